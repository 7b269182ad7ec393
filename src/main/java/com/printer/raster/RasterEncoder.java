/*
 * Turns an Android bitmap into GS v 0 raster commands for a printer whose width is
 * PrintService.widthBytes * 8 dots. toRasterBytes fits the image to that width and paints it on a
 * white canvas. It then thresholds each pixel to one print bit, packs eight bits per byte, pads
 * the height to a multiple of 24 rows and puts an 8-byte header before each 24-row band.
 * ditherToMono is an alternative front end: it makes a black-and-white bitmap by error diffusion,
 * which then goes through the same path.
 */
package com.printer.raster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.printer.bluetooth.PrintService;

/**
 * 将位图转换为打印机可用的数据：缩放、二值化、抖动以及拼接光栅位图指令。
 */
public class RasterEncoder {

	/** 将位图转换为光栅位图指令流<br>
	 * 1、先处理像素点数据，再拼接指令和数据<br>
	 * @param bitmap
	 * @return 打印的二进制流
	 */
	public static synchronized byte[] toRasterBytes(Bitmap bitmap) {
		
		//缩放到不超过打印宽度
		int height = bitmap.getHeight();
		// Passing the image's own height as the limit means only the width rule in fitBitmap can
		// scale the image here.
		Bitmap fitted = fitBitmap(bitmap, PrintService.widthBytes * 8, height);

		// 绘制到打印宽度的白色画布上
		Bitmap canvasBitmap = Bitmap.createBitmap(PrintService.widthBytes * 8, fitted.getHeight(), Bitmap.Config.RGB_565);
		// The fitted image is drawn at the left edge of a full-width white canvas. Narrower images
		// are therefore padded white on the right, and every row has exactly widthBytes * 8
		// pixels.
		Canvas canvas = new Canvas(canvasBitmap);
		Paint paint = new Paint();
		canvas.drawColor(Color.WHITE);// white background
		canvas.drawBitmap(fitted, 0.0F, 0.0F, paint);
		fitted.recycle();
		
		if (canvasBitmap != null) {
			//Size before buffers
			int width = canvasBitmap.getWidth();
			int heightCrop = canvasBitmap.getHeight();
			int[] pixels = new int[width * heightCrop];
			canvasBitmap.getPixels(pixels, 0, width, 0, 0, width, heightCrop);
			canvasBitmap.recycle();

			// Yields 1 for each dark dot and 0 for each light dot.
			byte[] bit = thresholdPixels(pixels, width, heightCrop);
			//output binary stream
			byte[] result = new byte[pixels.length / 8];
			int resultByteCount = 0;
			int k = 7;
			byte tempResult = 0;
			// Bits are packed most significant first: pixel j lands in bit 7 - (j % 8) of byte j /
			// 8. Because the canvas width is a multiple of 8, each row fills whole bytes.
			for (int j = 0; j < width * heightCrop; j++) {
				byte offset = (byte) (bit[j] << k);
				tempResult += offset;
				k--;
				if (k < 0) {
					k = 7;
				}
				// 8 point equal 1 byte
				if (j % 8 == 7) {
					result[resultByteCount] = tempResult;
					resultByteCount++;
					tempResult = 0;
				}
			}
			if (k != 7) {
				result[resultByteCount] = tempResult;
			}

			//concatenation+print
			int xL = width / 8;
			// Example: a height of 50 gives 50 % 24 = 2, so 22 rows of zero bytes (48 * 22 = 1056
			// at the default width) are appended. That makes 72 rows, or three bands of 24.
			int heightPlus = heightCrop % 24;	
			heightPlus = 24 - heightPlus;
			int size = xL * heightPlus;
			byte[] prefix = new byte[size];				//zero= noPrinted
			int width2 = width / 8;
			byte[] codecontent = new byte[pixels.length / 8 + size];
			System.arraycopy(result, 0, codecontent, 0, result.length);
			System.arraycopy(prefix, 0, codecontent, width * heightCrop / 8, prefix.length);

			// 每24行一块，每块前加8字节指令头
			int blocks = heightCrop / 24;
			// One extra header slot is reserved when the last band is partial. For a height of 50,
			// blocks is 2, so the array is 3 * 8 + 3456 bytes.
			byte[] data = new byte[heightCrop % 24 != 0 ? (blocks + 1) * 8 + codecontent.length : blocks * 8 + codecontent.length];

			// GS v 0 光栅位图指令头：宽度字节数(低、高)，每块高24行
			byte[] bufferContent = new byte[] { 29, 118, 48, 0, (byte) (width2 & 0xff), (byte) (width2 >> 8), (byte) 24,(byte) 0 };
			
			// Each band is 8 header bytes (GS v 0, mode 0, width in bytes low then high, height 24
			// low then high) followed by width2 * 24 data bytes. A band's destination is its
			// source offset plus 8 bytes for each earlier header. For a height of 50, the third
			// band starts at j = 48: source 2304, destination 2320.
			for (int j = 0; j < heightCrop; j += 24) {
				int srcPos = j * width2;
				int dstPos = ((j / 24) * 8) + srcPos;
				System.arraycopy(bufferContent, 0, data, dstPos, 8);
				System.arraycopy(codecontent, srcPos, data, dstPos + 8, width2 * 24);
			}

			return data;
		} else {
			return null;
		}
	}

	/**  按亮度阈值把像素转换为每点1字节的0/1数组<br>
	 *  @return : binary stream
	 * @see <RasterEncoder#toRasterBytes(Bitmap)>
	 * @param width 位图宽度（像素）
	 * @param height 位图高度（像素）
	 * */
	public static synchronized byte[] thresholdPixels(int[] pixels, int width,int height) {
		byte[] gray = new byte[width * height];
		int[] dst = new int[width * height];
		int[] work = new int[width * height];
		int halfWidth = width / 2;
		int pos = 0;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				// These are luma weights on the red, green and blue channels. The result is
				// clamped before the comparison.
				int g = (((66 * ((pixels[pos] & 0x00ff0000) >> 16)
						+ 129 * ((pixels[pos] & 0x0000ff00) >> 8))
						+ 25 * (pixels[pos] & 0x000000ff) + 128) >> 8) + 16;
				g = g < 0 ? 0 : g;
				g = g > 255 ? 255 : g;
				// The byte cast turns the test into an upper limit: g from 16 to 127 gives 1,
				// while 128 to 255 become negative and give 0. Example: white (255,255,255) gives
				// ((56100 + 128) >> 8) + 16 = 235, so 0; black gives 16, so 1.
				gray[pos] = (byte) g > 0 ? (byte) 1 : (byte) 0;
				pos++;
			}
		}
		return gray;
	}

	/** 
	 * 
	 * @param bitmap 原始像素
	 * @param dstWidth 打印的宽度 为像素单位
	 * @param dstHeight 原位图的高度
	 * @return the bitmap
	 */
	public static synchronized Bitmap fitBitmap(Bitmap bitmap, int dstWidth,int dstHeight) {
		// 缩放后宽和高都会变化,故需调用Bitmap.getWidth/getHeight()获取实际值

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix;
		// A wider image is scaled uniformly by dstWidth / width. For example, 768 wide becomes 384
		// wide at scale 0.5, and its height is halved.
		if (width > dstWidth) {
			float scale = ((float) dstWidth) / width;

			matrix = new Matrix();
			matrix.postScale(scale, scale);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,true);
		} else if ((height > dstHeight) && (width < dstWidth)) {
			float scale = ((float) dstHeight) / height;
			matrix = new Matrix();
			matrix.postScale(scale, scale);

			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,true);
		} else {
			// Images that need no scaling are copied onto a white RGB_565 canvas, which flattens
			// any transparency to white.
			Bitmap background = Bitmap.createBitmap(width, height,Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(background);
			Paint paint = new Paint();
			canvas.drawColor(Color.WHITE);// white background
			canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
			return background;
		}

		return bitmap;
	}

	/** Dithering implements
	 * @param bitmap 原始位图，缩放到打印宽度后按误差扩散转换为黑白
	 * @return Dithered bitmap */
	public static synchronized Bitmap ditherToMono(Bitmap bitmap) {
		
		int height = bitmap.getHeight();
		bitmap = fitBitmap(bitmap, PrintService.widthBytes * 8, height);
		
		int width = bitmap.getWidth();
		int height2 = bitmap.getHeight();
		int[] pixels = new int[width * height2];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height2);
		// The pixels were copied out above, so the fitted bitmap is no longer needed.
		bitmap.recycle();

		// 取红色通道作为灰度值
		int[] gp = new int[pixels.length];
		for (int i = 0; i < height2; i++) {
			for (int j = 0; j < width; j++) {
				// Only the red channel is used as the grey level. For example, pure green
				// (0,255,0) reads as 0 and becomes black.
				int g = (pixels[(i * width +j)] & 0x00ff0000) >> 16;
				gp[i * width +j] = g;
			}
		}

		int gr;
		for (int i = 0; i < height2; i++) {
			for (int j = 0; j < width; j++) {
				int g = gp[i * width + j];

				// gr is the quantisation error. For g = 200 the dot is white and gr = -55, so the
				// right and lower neighbours each get -165 / 8 = -20 (Java truncates toward zero)
				// and the diagonal gets -55 / 4 = -13.
				if (g >= 128) {
					pixels[i * width + j] = 0xffffffff;
					gr = g - 255;
				} else {
					pixels[i * width + j] = 0xff000000;
					gr = g - 0;
				}
				// Neighbour values are not clamped, so accumulated error can push them below 0 or
				// above 255 before they are compared with 128.
				if (j < width - 1 && i < height2 - 1) {
					// 误差扩散：右 3/8，下 3/8，右下 1/4
					int qe3 = 3 * gr;
					gp[i * width + j + 1] += (qe3 / 8); // X+1
					gp[(i + 1) * width + j] += (qe3 / 8); // Y+1
					gp[(i + 1) * width + j + 1] += (gr / 4); // X+1, Y+1
				} else if (j == width - 1 && i < height2 - 1) {
					// 最右一列，只向下扩散
					gp[(i + 1) * width + j] += (3 * gr / 8); // Y+1
				} else if (j < width - 1 && i == height2 - 1) {
					// 最下一行，只向右扩散
					gp[i * width + j + 1] += (gr / 4); // X+1
				}
			}
		}
		// The result holds only opaque black or white pixels, at the fitted size.
		Bitmap cbitmap = Bitmap.createBitmap(width, height2,Bitmap.Config.RGB_565);
		cbitmap.setPixels(pixels, 0, width, 0, 0, width, height2);
		return cbitmap;
	}

}
