/*
 * Reads and writes images and text on external storage. Bitmaps are saved as JPEG under the
 * configured image directory, loaded back by path, or re-encoded as JPEG and returned as Base64,
 * optionally URL-encoded. Most operations first check that storage is mounted and the target
 * exists, and return null, false or an empty string instead of throwing. Text goes through
 * writeLines, which saveStringToFile uses to append entries to files in the log directory.
 */
package com.mivevio.parkcharge.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.LogUtils;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.config.DataSettings;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ImageFileUtils {
    /**
     * Returns null for an empty path, unmounted storage, a missing file, or a file that
     * BitmapFactory cannot decode.
     */
    public static Bitmap loadBitmap(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        if (!isExternalStorageMounted()) {
            return null;
        }
        if (!fileExists(imagePath)) {
            return null;
        }
        return BitmapFactory.decodeFile(imagePath);
    }

    public static boolean saveBitmap(Bitmap bitmap, String fileName, int quality) {
        if (null == bitmap)
            return false;
        if (!isExternalStorageMounted()) {
            return false;
        }
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        // The image directory is created on demand; fileName is joined onto it, so it must be a
        // bare name or a relative path.
        File dirFile = new File(DataSettings.StoragePaths.imageDir);

        if (!dirFile.exists() && !dirFile.mkdirs()) {
            return false;
        }

        File saveFile = new File(DataSettings.StoragePaths.imageDir + File.separator + fileName);
        try {
            if (!saveFile.exists())
                if (!saveFile.createNewFile())
                    return false;
            // FileOutputStream without append truncates, so an existing file with the same name is
            // overwritten.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFile));
            // quality is the JPEG quality, from 0 to 100, passed to Bitmap.compress.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
            bos.close();
            return true;
        } catch (FileNotFoundException e) {
            LogUtils.e("FileUtil", "error occurred while operation FileOutputStream : " + ActivityUtils.getStackTraceString(e));
        } catch (IOException e) {
            LogUtils.e("FileUtil", "error occurred while close BufferedOutputStream : " + ActivityUtils.getStackTraceString(e));
        }
        return false;
    }

    public static boolean isExternalStorageMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            return true;
        }
        return false;
    }

    public static boolean fileExists(String filePath) {
        // All three conditions must hold, so unmounted storage reports every file as missing.
        return isExternalStorageMounted() && !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    public static void deleteFile(String filePath) {
        if (fileExists(filePath)) {
            new File(filePath).delete();
        }
    }

    public static String bitmapToBase64(String imagePath) {
        if (!fileExists(imagePath)) {
            return "";
        }

        // An image that cannot be decoded yields an empty string.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The image is re-encoded as JPEG at quality 80 whatever its source format, and then
        // recycled.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        bitmap.recycle();
        // NO_WRAP keeps the Base64 on one line, without the line breaks Android's default flags
        // insert every 76 characters.
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);


    }

    public static String bitmapToUrlEncodedBase64(String imagePath) {
        String base64String;
        if (!fileExists(imagePath)) {
            return "";
        }

        base64String = bitmapToBase64(imagePath);

        try {
            // URL encoding turns '+', '/' and '=' into percent escapes so the text survives a form
            // body or query string; null is returned only if UTF-8 is unsupported.
            return java.net.URLEncoder.encode(base64String, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void saveStringToFile(String content, String fileName) {
        // Files live in AppState.logDir, created if needed; each call appends content to fileName.
        File file = new File(AppState.logDir);
        if (!file.exists() && !file.mkdirs()) {
            return;
        }
        File file1 = new File(file,fileName);
        try {
            if (!file1.exists() && !file1.createNewFile()) {
                return;
            }
            writeLines(file1,new String[]{content},true);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins lines with newlines and adds no trailing newline; in append mode a newline is written
     * first so new text starts on its own line, e.g. appending {"a","b"} writes "\na\nb".
     */
    public static boolean writeLines(File file, String[] lines, boolean fileAppend) {
        if (file == null || lines == null) {
            return false;
        }
        if (!isExternalStorageMounted()) {
            return false;
        }
        BufferedWriter bw = null;
        boolean success = false;
        try {
            bw = new BufferedWriter(new FileWriter(file, fileAppend));
            if (fileAppend) {
                bw.newLine();
            }
            int i = 0;
            for (; i < lines.length - 1; i++) {
                bw.write(lines[i]);
                bw.newLine();
            }
            bw.write(lines[i]);
            success = true;

        } catch (IOException e) {
            // The finally block still runs and closes the writer before false is returned.
            return false;

        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    // a failed close counts as a failed write
                    success = false;
                }
            }
        }
        return success;

    }

}
