/*
 * File helpers: read a whole file into a String, and check whether external storage is mounted.
 * DATE_FORMAT is a shared year/month/day pattern using slashes. Both methods report failure
 * through their return values, null or false, instead of throwing.
 */
package com.pridelin.WeatherForecast.util;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;

public class FileUtils {

    /**
     * SimpleDateFormat instances are not thread-safe, so concurrent callers sharing this one need
     * their own synchronisation.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd");
    private static int sizeLimit = 144;
    private static String cachedText = null;

    public static String readFileToString(File file) {
        InputStream is = null;
        ByteArrayOutputStream bao = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file));
            bao = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int curLen;
            // The file is read in 8 KB chunks until read returns -1 at end of file.
            while ((curLen = is.read(buf)) != -1) {
                bao.write(buf, 0, curLen);
            }
            // The bytes are decoded with the platform default charset.
            return bao.toString();
        } catch (Throwable e) {
        } finally {
            // Both streams are closed even after a failure, and errors while closing are ignored.
            try {
                if (bao != null) bao.close();
                if (is != null) is.close();
            } catch (Throwable e) {
            }
        }
        // This is reached only after an exception, so null means the file could not be read.
        return null;
    }

    /*
    * check external SdCard if mounted
    * */
    public static boolean isExternalStorageMounted() {
        boolean result = false;
        try {
            // Only MEDIA_MOUNTED counts; a read-only mount returns false.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
