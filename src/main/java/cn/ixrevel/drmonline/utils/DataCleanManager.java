/*
 * Measures and empties the app's internal and external cache directories. getCacheSize sums both
 * trees recursively and formats the byte total with FileUtils.formatSize. cleanInternalCache
 * deletes everything under both directories but keeps the directories themselves.
 */
package cn.ixrevel.drmonline.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存大小计算与清除（内部缓存目录和外部缓存目录）
 */
public class DataCleanManager {

    private DataCleanManager() {
    }

    /**
     * @return 缓存总大小，如 "0MB"、"512.0KB"、"1.2MB"
     */
    public static String getCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable, and
        // getFolderSize counts that as 0.
        size += getFolderSize(context.getExternalCacheDir());
        return FileUtils.formatSize(size);
    }

    /**
     * 清除内部缓存和外部缓存目录下的全部内容（目录本身保留）
     */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory or on an I/O error, so such a
        // directory counts as empty.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are removed first because File.delete only removes an empty directory.
                deleteContents(f);
            }
            f.delete();
        }
    }
}
