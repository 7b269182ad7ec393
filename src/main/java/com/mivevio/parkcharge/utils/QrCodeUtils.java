/*
 * Encodes text with ZXing's QR writer into a bit matrix and copies it pixel by pixel into an ARGB
 * bitmap of the requested size.
 */
package com.mivevio.parkcharge.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.blankj.utilcode.util.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成：把文字编码成黑白二维码位图（屏幕显示、保存和小票打印共用）。
 */
public class QrCodeUtils {

    /**
     * @return a width x height black-on-white QR bitmap of the UTF-8 content, or null when it
     * cannot be encoded
     */
    public static Bitmap encodeQrCode(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module leaves more of the bitmap for the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // The writer scales the code to the requested width and height, so the matrix has
            // exactly those dimensions.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            LogUtils.e(e);
            return null;
        }
        // Row-major with one int per pixel: pixel (x, y) sits at y * width + x, e.g. (3, 2) in a
        // 200-wide image at 403.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A stride of width matches the row-major layout of the array.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
