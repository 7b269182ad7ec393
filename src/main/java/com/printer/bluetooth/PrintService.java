/*
 * Wraps a Bluetooth printer link. The constructor enables Bluetooth and starts a
 * PrinterConnection, and the write methods turn text or bitmaps into bytes and pass them to that
 * connection. The connection reports back through the handler field, which logs state changes,
 * fills the shared PrinterStatus from status replies and forwards events to the PrintCallback.
 * queryStatus and the handler cooperate through statusRequested: a query sets it, and the handler
 * then decodes the first byte of the next received data as status bits. Bitmaps go through
 * RasterEncoder, which reads widthBytes to size the raster.
 */
package com.printer.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.printer.raster.RasterEncoder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 蓝牙打印服务：连接打印机，发送文字和位图，并通过 {@link PrintCallback} 返回连接状态和收到的数据。
 * {@link PrintService#printBitmap(Bitmap)},
 * {@link PrintService#printText(String)}
 * 
 */
public class PrintService {

	
	/** 打印宽度（字节数），每字节对应8个点 */
	public static int widthBytes = 48;

	/**
	 * 记录上次连接设备的地址
	 */
	private static String deviceAddressKey = "device_address";

	/**
	 * Filled from what=4 messages and used only to label the connected-state log text.
	 */
	private String deviceName = null;
	/** 手持端的蓝牙适配接口 {@link BluetoothAdapter} */
	private BluetoothAdapter bluetoothAdapter = null;
	/** 蓝牙通信类 */
	private PrinterConnection connection = null;

	/**
	 * Used by encodeText; if the platform lacks this charset, the text falls back to the default
	 * encoding.
	 */
	private String charsetName = "GBK";
	/**
	 * Set by queryStatus and cleared by the handler once it has decoded the next received packet
	 * as status bits.
	 */
	private boolean statusRequested = false;
	
	
	/**支持向上返回机器状态
	 * 
	 * @see  PrintService#queryStatus() */
	PrinterStatus status = new PrinterStatus();
	
	/**
	 * May stay null; the handler checks it before every forward.
	 */
	PrintCallback callback = null;

	private Context context;

	/**
	 * The context must be an Activity whenever Bluetooth is off, because it is cast to start the
	 * enable request with request code 3. The handler field is initialised before this body runs,
	 * so it is ready to pass into the connection.
	 */
	public PrintService(Context context) {
		this.context = context;
		// 获得系统蓝牙适配器 手持端的接口
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// 如果蓝牙适配器为空，没有找到
		if (bluetoothAdapter == null) {
			Log.d("PrintService", "Bluetooth is not available");
			// Returning here leaves connection null, so no connection object exists for the other
			// methods.
			return;
		}

		// 蓝牙未开启或是被禁止
		if (!bluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			
			// 请求开启蓝牙需要以 Activity 作为 Context
			((Activity) this.context).startActivityForResult(enableIntent,3);
		}
		if (connection == null) {
			connection = new PrinterConnection(this.context, handler);
		}
		
		// The enable request is asynchronous, so if Bluetooth was off, isEnabled is still false
		// here and the connection is created but not started.
		if (connection != null && bluetoothAdapter.isEnabled()){
			// 如果尚未连接则启动服务
			if (connection.getState() == 0) {
				// Start the Bluetooth comm services
				connection.start();
			}
		}
	}
	
	
	
	
	public synchronized void setCallback(PrintCallback callback) {
		this.callback = callback;
	}
	
	
	/**
	 *  Check Printer Status
	 * 
	 * @return {@link PrinterStatus}<br> This Class Model <br>
	 *         上位机主动查询打印机状态，并用处理程序更新状态，{@link PrinterStatus} 有默认赋值
	 * */
	public synchronized PrinterStatus queryStatus() {
		// Bytes 27,118 are ESC v. The reply arrives later through the handler, so when this
		// returns, the object still holds the values from the previous reply, or its defaults.
		byte[] packet = new byte[] { 27, 118 };
		sendBytes(packet);					// query
		statusRequested = true;
		return status;
	}
	
	
	/** ESC v 状态查询，不做打印<br>
	 * 程序将判断打印机当前是否可以打印
	 * 
	 * @return 可以打印则返回true */
	private synchronized boolean checkReady() {
		byte[] packet = new byte[] { 27, 118 };

		try {
			// Ready means bit 0 of the first reply byte is clear. For example, reply 0x04 passes
			// even though bit 2 is set, while 0x01 fails. A null or empty reply, or an
			// IOException, yields false.
			byte[] result = connection.readBytes(packet, 300);
			if (result != null && result.length > 0 && ((result[0] >> 0) & 1) == 0){
				return true;
			}
		} catch (IOException e) {

			e.printStackTrace();
		}

		return false;
	}

	
	/** 检测当前是否连接
	 * @return true-Connection; false-No Connection
	 * */
	public synchronized boolean isConnected() {
		if (bluetoothAdapter != null && connection != null) {
			// State 3 is the connected state; the handler labels it the same way.
			if (connection.getState() == 3){
				return true;
			}else{
				return false;
			}
		} else {
			return false;
		}
	}
	
	
	/** 返回打印文字使用的字符编码 */
	public synchronized String getCharsetName(){
		return charsetName;
	}
	

	/**
	 * 发送文字到打印机 Sent text to the printer
	 * 
	 * @param text
	 *            打印的文字
	 */
	public synchronized void sendText(String text) {
		connection.write(text);
	}

	/**
	 * 停止当前连接
	 * 
	 * @return true-已停止连接；false-没有连接
	 */
	public synchronized boolean destroy() {
		if (connection != null) {
			connection.stop();
			Log.e("PrintService", "--- ON DESTROY ---");
			return true;
		} else
			return false;
	}

	/**
	 * @param buffer
	 *            打印的比特流
	 * @return true-写
	 */
	public synchronized boolean sendBytes(byte[] buffer) {
		return writeBytes(buffer);
	}

	/** 发送二进制流到打印机<br>
	 * 
	 * @param bytes
	 *            二进制流，单次写大于3840字节时，程序将处理为分包写
	 * @return 发送成功则返回true<br>
	 * */
	public synchronized boolean writeBytes(byte[] bytes) {
		if (bytes == null || bytes.length <= 0)
			return false;
		// Packets of up to 3840 bytes go straight to the connection, without the connected-state
		// check below.
		if (bytes.length <= 3840) {
			connection.write(bytes);
			return true;
		}
		// 检查Service是否连接
		if (connection.getState() != 3) {
			Log.d("PrintService", "not_connected");
			return false;
		}

		// 当有数据需要发送时
		if (bytes != null && bytes.length > 0) {
			// 以3840字节为单位分包发送
			if (bytes.length >= 3840) {
				final int DATA_SIZE = 3840;
				// Example: 8000 bytes are sent as three writes of 3840, 3840 and 320 bytes, with a
				// 1 ms sleep before each. The last buffer is sized to the bytes that remain.
				for (int i = 0; i < bytes.length; i += DATA_SIZE) {

					SystemClock.sleep(1);
					Log.d("PrintService", "writeSleep,send package no." + i);
					byte[] buffer = new byte[DATA_SIZE];
					if (bytes.length - i < DATA_SIZE) {
						buffer = new byte[bytes.length - i];
					}
					System.arraycopy(bytes, i, buffer, 0, buffer.length);
					// 发送本次包数据
					connection.write(buffer);
				}
				return true;
			}
			// 不足一个包则直接发送
			else {
				connection.write(bytes);
			}

		}
		return true;

	}

	/**
	 * 打印字符串
	 * 
	 * @param text
	 *            要打印的字符串
	 * @return 打印完成时为真
	 */
	public synchronized boolean printText(String text) {
		// The result comes from sendBytes, so it reports that the bytes were handed to the
		// connection, not that printing finished.
		return sendBytes(encodeText(text));
	}

	/**
	 * 将位图打印出来<p>
	 * 先转换为光栅数据，等待打印机就绪后发送
	 * 
	 * @param bitmap
	 *            要打印的图片
	 * @return 打印完成时为真
	 */
	public synchronized boolean printBitmap(Bitmap bitmap) {
		byte[] graphics = RasterEncoder.toRasterBytes(bitmap);
		if (graphics != null && graphics.length > 0) {

			// 最多查询100次，每次间隔100ms
			for (int i = 0; i < 100; ++i) {
				SystemClock.sleep(100);
				if (checkReady())
					break;
			}
			return sendBytes(graphics);
		}
		return false;
	}

	/**
	 * Print the bitmap after dithering it to black and white
	 * 
	 * @param bitmap
	 *            the bitmap
	 * @return true
	 */
	public synchronized boolean printDitheredBitmap(Bitmap bitmap) {
		// The dithered bitmap is already at the print width, so the fitting inside printBitmap
		// redraws it without changing its size.
		return printBitmap(RasterEncoder.ditherToMono(bitmap));
	}

	/**
	 * 将文本转成指定字符编码的二进制流
	 * 
	 * @param text
	 *            用户控制文本
	 * @return 发送的二进制流
	 */
	private synchronized byte[] encodeText(String text) {
		byte[] packet;
		try {
			packet = text.getBytes(getCharsetName());
		} catch (UnsupportedEncodingException e) {
			// The fallback uses the platform default charset.
			packet = text.getBytes();
		}
		return packet;
	}

	/**
	 *  响应连接Handler<p>
	 *  1.连接状态变化<p>
	 *  2.收到的打印机数据
	 */
	private final Handler handler = new Handler() {
		// Handler() with no Looper binds to the thread that constructs the PrintService, so that
		// thread needs a Looper and every message runs on it. The what values are 1 state change,
		// 2 data read, 3 data written, 4 device name and 5 notice text.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1: // 连接状态变化
				Log.i("PrintService", "MESSAGE_STATE_CHANGE: " + msg.arg1);
				String str = "";
				switch (msg.arg1) {
				case 3:
					str = "connected_to " + deviceName;
					Log.d("PrintService", str);
					// Connecting triggers a status query, so the first reply fills the status
					// bits.
					queryStatus();
					break;
				case 2:
					str = "connecting";
					Log.d("PrintService", str);
					break;
				case 1:
				case 0:
					str = "not_connected";
					Log.d("PrintService", str);
					break;
				}
				if(callback != null ){
					Log.d("PrintService", "icallBack " +str);
					// Forwards the raw state code with its label. States 1 and 0 both map to
					// not_connected; any other code passes an empty label.
					callback.onConnectionEvent(msg.arg1, str);
				} 
				break;
			case 3: // 已写出数据
				byte[] writeBuf = (byte[]) msg.obj;
				new String(writeBuf);
				break;
			case 2: // 收到打印机数据
				byte[] readBuf = (byte[]) msg.obj;
				int receiveSize = msg.arg1;
				// Only the first arg1 bytes of the buffer are valid, and they are decoded with the
				// platform default charset.
				String message = new String(readBuf, 0, msg.arg1);
				
				// Paper status is 1 only when the reply text contains No Paper, and 0 otherwise.
				// It is updated on every read, not only after a query.
				status.setPaperStatus(!message.contains("No Paper") ? 0 : 1);
					
				if (statusRequested) {
					statusRequested = false;
					// 状态字节的低4位依次为：盖子、走纸、缺纸、脱机
					byte info = readBuf[0];
					// Example: a status byte of 0x05 sets cover open 1, feeding 0, paper out 1 and
					// offline 0.
					status.setCoverOpen((byte) ((info >> 0) & 1));
					status.setFeeding((byte) ((info >> 1) & 1));
					status.setPaperOut((byte) ((info >> 2) & 1));
					status.setOffline((byte) ((info >> 3) & 1));
				}
				Log.d("PrintService", "MESSAGE_READ SIZE:" + receiveSize);
				if(callback != null ){
					// Code 10 marks received data, which keeps it apart from the connection states
					// 0 to 3.
					callback.onConnectionEvent(10, message);
				}
				break;
			case 4: // 设备名称
				deviceName = msg.getData().getString("device_name");
				Log.d("PrintService", "Connected to " + deviceName);
				break;
			case 5: // 提示信息
				Log.d("PrintService", msg.getData().getString("toast"));
				break;
			}
		}
	};

}
