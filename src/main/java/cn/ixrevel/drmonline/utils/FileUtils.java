/*
 * Small file helpers that turn a path string into a File and format byte counts for display with
 * one decimal place.
 */
package cn.ixrevel.drmonline.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * @return 路径对应的文件，路径为空时为null
     */
    public static File getFileByPath(String filePath) {
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }

    /**
     * @return 文件大小，如 "35.6MB"；文件不存在时为 "0MB"
     */
    public static String getFileSize(File file) {
        if (file == null || !file.isFile()) {
            return formatSize(0);
        }
        return formatSize(file.length());
    }

    /**
     * 字节数格式化：0为 "0MB"，不足1KB为 "xB"，以下依次为KB、MB、GB（一位小数）
     */
    static String formatSize(long size) {
        // Both zero and negative sizes print as "0MB".
        if (size <= 0) {
            return "0MB";
        }
        if (size < 1024) {
            return size + "B";
        }
        // Each step divides by 1024. For example, 1536 bytes gives 1.5 and prints "1.5KB", and
        // 5242880 bytes gives 5120 KB, then 5.0 MB, and prints "5.0MB".
        double kb = size / 1024.0;
        if (kb < 1024) {
            // Locale.CHINA keeps the decimal separator a dot whatever the device locale is.
            return String.format(Locale.CHINA, "%.1fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.CHINA, "%.1fMB", mb);
        }
        return String.format(Locale.CHINA, "%.1fGB", mb / 1024.0);
    }
}
