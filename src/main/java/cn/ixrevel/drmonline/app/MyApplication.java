/*
 * At process start, onCreate saves the application context for static access and makes sure a
 * device id exists in settings. It then configures the shared image loader and sets up the
 * download database, which is reachable from then on through the static dbHelper.
 */
package cn.ixrevel.drmonline.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.ixrevel.drmonline.utils.DBHelper;
import cn.ixrevel.drmonline.utils.SPHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.UUID;

/**
 * 应用入口：保存全局Context，初始化下载数据库、图片加载器和设备标识
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; getContext returns null before that, and Http reads it on every request.
     */
    private static Context context;
    /**
     * 下载记录数据库（xUtils DbUtils），onCreate里初始化
     */
    public static DBHelper dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so holding it statically keeps no
        // Activity alive.
        context = getApplicationContext();
        initDeviceUuid();
        initImageLoader();
        dbHelper = new DBHelper();
        dbHelper.init(context);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 未登录时播放记录、下载记录都以device_uuid区分用户，首次启动时生成一次并保存
     */
    private void initDeviceUuid() {
        String uuid = SPHelper.getDefaultString(context, "device_uuid", "");
        // Generated only when nothing is stored, so the same id survives later launches until the
        // app's settings are cleared.
        if (TextUtils.isEmpty(uuid)) {
            SPHelper.putDefaultString(context, "device_uuid", UUID.randomUUID().toString());
        }
    }

    /**
     * 图片加载器：内存和磁盘都缓存
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Loader threads run two steps below normal priority, memory keeps only one decoded size
        // per image, and LIFO starts the most recently requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        // ImageLoader needs this init before its first display call.
        ImageLoader.getInstance().init(config);
    }
}
