/*
 * Measures and clears the app's internal cache directory, and the external cache directory as well
 * when external storage is mounted. Sizes are summed in bytes by recursive walks. The total is
 * handed to CommonUtil.formatFileSize with the pattern "0".
 */
package com.pridelin.WeatherForecast.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheUtils {
    public static String getCacheSize(Context ctx) {
        // 获取到内部缓存的大小
        long cacheSize = getDirSize(ctx.getCacheDir());
        // The external cache is counted only when the storage state is exactly mounted; otherwise
        // it adds 0.
        cacheSize += Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? getDirSize(ctx.getExternalCacheDir()) : 0;
        return CommonUtil.formatFileSize(cacheSize, "0");
    }

    public static void clearCache(Context context) {
        // This deletes the cache directory itself along with its contents, not only the files
        // inside it.
        deleteRecursive(context.getCacheDir());
        // 是否有外置SD卡，如果有删除外部磁盘缓存
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursive(context.getExternalCacheDir());
        }
    }

    public static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // The loop stops at the first child that fails to delete and returns false, leaving
            // the remaining entries in place.
            for (String child : children) {
                boolean success = deleteRecursive(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir != null && dir.delete();
    }

    /**
     * 获得缓存文件的总大小，单位：byte
     */
    public static long getDirSize(File dir) {
        long size = 0;
        try {
            // listFiles gives null for a plain file or an unreadable directory. The resulting
            // exception is caught, and the bytes counted so far are returned, which is 0 for a
            // null dir.
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    size += getDirSize(file);
                } else {
                    size += file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

}
