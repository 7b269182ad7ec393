/*
 * Manages one Bluetooth serial link to a printer as a small state machine guarded by this object's
 * lock. write(String) either starts a ConnectThread for a printer address or sends text; a
 * successful connect hands the socket to a ConnectedThread, which reads continuously and either
 * forwards data to the handler or completes a pending readBytes. Every state change and event is
 * posted to the caller's handler, and a failure of the current thread reports a message and falls
 * back to listen. Threads pass themselves into the callbacks so that work from a cancelled thread
 * is ignored.
 */
package com.printer.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.UUID;

/**
 * 蓝牙通信类：与打印机的经典蓝牙串口（SPP/RFCOMM）连接。
 * States: 0 none, 1 listen (no link, waiting for a printer address), 2 connecting, 3 connected.
 * Posts to the handler: 1 state change (arg1 = state), 2 bytes read (obj, arg1 = length),
 * 3 bytes written (obj), 4 device name (data "device_name"), 5 message (data "toast").
 */
public class PrinterConnection {

	private static final String TAG = "PrinterConnection";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private final Handler handler;
	private ConnectThread connectThread;
	private ConnectedThread connectedThread;
	/**
	 * Read and written only while holding this object's lock.
	 */
	private int state = 0;

	public PrinterConnection(Context context, Handler handler) {
		this.handler = handler;
	}

	public synchronized int getState() {
		return state;
	}

	private synchronized void setState(int state) {
		this.state = state;
		handler.obtainMessage(1, state, -1).sendToTarget();
	}

	/** Drops any link and waits for a printer address, see {@link #write(String)}. */
	public synchronized void start() {
		// Closing both threads' sockets makes their blocking calls fail, and the identity checks
		// then ignore their late callbacks.
		cancelThreads();
		setState(1);
	}

	public synchronized void stop() {
		cancelThreads();
		setState(0);
	}

	/**
	 * A Bluetooth address (PrintService.sendText(address), as BlueToothPrinter.bind does) connects to
	 * that printer; other text is sent to the printer in GBK.
	 */
	public void write(String text) {
		// Text that passes the Bluetooth address check is always taken as a connect request and
		// never printed.
		if (BluetoothAdapter.checkBluetoothAddress(text)) {
			connect(adapter.getRemoteDevice(text));
		} else {
			// Printer text goes out as GBK bytes, where a Chinese character takes two bytes.
			write(text.getBytes(Charset.forName("GBK")));
		}
	}

	/** Sends the bytes when connected; otherwise they are dropped. */
	public void write(byte[] bytes) {
		ConnectedThread link;
		synchronized (this) {
			// State and thread are read together under the lock, but the socket write runs outside
			// it so a slow write does not block state changes.
			if (state != 3) return;
			link = connectedThread;
		}
		link.write(bytes);
	}

	/**
	 * Sends the request and waits for the printer's reply.
	 *
	 * @return the reply, or null when none came within timeoutMillis
	 * @throws IOException when not connected or the write fails
	 */
	public byte[] readBytes(byte[] request, int timeoutMillis) throws IOException {
		ConnectedThread link;
		synchronized (this) {
			// Unlike write, a missing link is an error here, because the caller is waiting for an
			// answer.
			if (state != 3) throw new IOException("not connected");
			link = connectedThread;
		}
		// Runs outside this lock, since the wait can last the whole timeout.
		return link.request(request, timeoutMillis);
	}

	private synchronized void connect(BluetoothDevice device) {
		// Any earlier attempt or link is closed first, so at most one printer is connected.
		cancelThreads();
		connectThread = new ConnectThread(device);
		connectThread.start();
		// The new thread cannot report back before this line, because connected and linkEnded need
		// the lock held here; state 2 therefore always comes before 3 or the fall back to 1.
		setState(2);
	}

	private synchronized void connected(ConnectThread from, BluetoothSocket socket, BluetoothDevice device) throws IOException {
		// A newer connect or stop has replaced this attempt while it was connecting, so its socket
		// is closed and nothing is reported.
		if (connectThread != from) {
			socket.close();
			return;
		}
		// If the stream getters throw, the exception reaches ConnectThread.run, which closes the
		// socket and reports the failure while connectThread still points at that thread.
		ConnectedThread link = new ConnectedThread(socket);
		connectThread = null;
		connectedThread = link;
		link.start();
		Message msg = handler.obtainMessage(4);
		Bundle bundle = new Bundle();
		bundle.putString("device_name", device.getName());
		msg.setData(bundle);
		handler.sendMessage(msg);
		setState(3);
	}

	/** A failed or lost link of the current thread is reported and the connection waits again. */
	private synchronized void linkEnded(Thread from, String text) {
		// Ignores reports from threads already cancelled or replaced, e.g. the read that fails
		// after stop closed its socket.
		if (from != connectThread && from != connectedThread) return;
		Message msg = handler.obtainMessage(5);
		Bundle bundle = new Bundle();
		bundle.putString("toast", text);
		msg.setData(bundle);
		handler.sendMessage(msg);
		start();
	}

	/**
	 * Callers hold the lock; each thread's socket is closed and its reference dropped.
	 */
	private void cancelThreads() {
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
	}

	private static void close(BluetoothSocket socket) {
		try {
			if (socket != null) socket.close();
		} catch (IOException e) {
			Log.e(TAG, "close failed", e);
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice device;
		/**
		 * Set on the connecting thread and read by cancel on another thread, hence volatile.
		 */
		private volatile BluetoothSocket socket;

		ConnectThread(BluetoothDevice device) {
			this.device = device;
		}

		@Override
		public void run() {
			// A running discovery competes with the connect for the radio, so it is stopped first.
			adapter.cancelDiscovery();
			try {
				socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
				socket.connect();
				connected(this, socket, device);
			} catch (IOException e) {
				// The socket is still null if creating it threw; close handles that.
				close(socket);
				linkEnded(this, "Unable to connect device");
			}
		}

		void cancel() {
			close(socket);
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket socket;
		private final InputStream in;
		private final OutputStream out;
		private final Object replyLock = new Object();
		private boolean awaitingReply;
		private byte[] reply;

		ConnectedThread(BluetoothSocket socket) throws IOException {
			this.socket = socket;
			in = socket.getInputStream();
			out = socket.getOutputStream();
		}

		@Override
		public void run() {
			byte[] buffer = new byte[1024];
			try {
				while (true) {
					int length = in.read(buffer);
					// End of stream counts as a lost link, the same as a read error.
					if (length < 0) throw new IOException("stream closed");
					// The buffer is reused by the next read, so each delivery gets its own copy of
					// just the bytes read.
					byte[] data = Arrays.copyOf(buffer, length);
					synchronized (replyLock) {
						// A reply that readBytes waits for goes to it, not to the handler.
						if (awaitingReply) {
							reply = data;
							awaitingReply = false;
							replyLock.notifyAll();
							continue;
						}
					}
					// Data that no readBytes is waiting for goes to the handler as message 2.
					handler.obtainMessage(2, length, -1, data).sendToTarget();
				}
			} catch (IOException e) {
				linkEnded(this, "Device connection was lost");
			}
		}

		void write(byte[] bytes) {
			try {
				out.write(bytes);
				// Posted only after a successful write; a failure is logged and the caller is not
				// told.
				handler.obtainMessage(3, -1, -1, bytes).sendToTarget();
			} catch (IOException e) {
				Log.e(TAG, "write failed", e);
			}
		}

		byte[] request(byte[] packet, int timeoutMillis) throws IOException {
			synchronized (replyLock) {
				reply = null;
				// Set under the lock before writing, so even an immediate reply cannot slip past
				// to the handler: the reader needs this lock to check the flag.
				awaitingReply = true;
				out.write(packet);
				long end = SystemClock.uptimeMillis() + timeoutMillis;
				long left;
				try {
					// Loops against spurious wakeups and recomputes the time left, e.g. with 1000
					// ms asked and a wakeup at 300 ms it waits 700 ms more; wait releases the lock
					// so the reader can deliver.
					while (reply == null && (left = end - SystemClock.uptimeMillis()) > 0) {
						replyLock.wait(left);
					}
				} catch (InterruptedException e) {
					// The interrupt flag is restored and whatever reply has come, possibly null,
					// is returned.
					Thread.currentThread().interrupt();
				}
				// Cleared so that, after a timeout, later data goes to the handler again.
				awaitingReply = false;
				return reply;
			}
		}

		void cancel() {
			close(socket);
		}
	}
}
