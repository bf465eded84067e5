/*
 * Formats server timestamps given in seconds as date-time text, and playback positions given in
 * seconds as clock text.
 */
package cn.ixrevel.drmonline.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * 服务器时间戳（秒）转 "yyyy-MM-dd HH:mm"
     */
    public static String getStringNowDate(long seconds) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. Date
        // expects milliseconds, hence the multiplication by 1000.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date(seconds * 1000L));
    }

    /**
     * 播放进度（秒）转 "mm:ss"，满一小时为 "hh:mm:ss"
     */
    public static String getTimeForShow(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hour = seconds / 3600;
        // For example, 3725 s gives hour 1, minute 125 / 60 = 2 and second 5, so it prints
        // "01:02:05". 125 s gives "02:05".
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }
}
