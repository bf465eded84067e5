/*
 * Helpers shared across screens: one-button dialogs and toasts, phone, email and password-field
 * checks, a global double-click guard, network state, version name, APK install, image-loader
 * options and a small JSON cache in SQLite. Each JSON cache method opens the database through
 * DatabaseManager and calls closeDatabase in finally, even when DBService throws. aic and couc are
 * public static fields that other screens read and write directly.
 */
package cn.ixrevel.drmonline.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.db.AppDBHelper;
import cn.ixrevel.drmonline.db.DBService;
import cn.ixrevel.drmonline.db.DatabaseManager;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.view.FragmentMessageDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具：提示框、校验、网络状态、图片加载、json缓存
 */
public class Util {

    /**
     * 已打开的主界面（NavigationAc），其他界面通过它操作首页
     */
    public static List<Activity> aic = new ArrayList<>();
    /**
     * 当前的课程详情界面
     */
    public static CourseDetailsActivity couc;

    /**
     * 两次点击间隔小于此值视为重复点击（毫秒）
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * 上次有效点击的时间，-1表示还没有点击过
     */
    private static long lastClickTime = -1;

    /**
     * 显示只有“确定”按钮的提示框。界面已销毁时不显示，状态已保存后也能显示（异步回调里调用）。
     */
    public static void showErrorDialog(String msg, FragmentManager fm, String tag) {
        // A dialog added to a destroyed manager would fail, so it is dropped instead.
        if (fm == null || fm.isDestroyed()) {
            return;
        }
        FragmentMessageDialog dialog = FragmentMessageDialog.create(null, msg,
                MyApplication.getContext().getString(R.string.core_dialog_ok), null);
        // commitAllowingStateLoss lets this run after onSaveInstanceState. The price is that the
        // dialog may not come back if the activity is recreated.
        fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // Matches exactly 11 digits: a leading 1, then a digit from 3 to 9, then nine more digits.
        // A number starting with 12 fails at the second digit.
        return mobiles.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    }

    /**
     * @return true 表示与上次点击间隔过短（重复点击），调用方应忽略这次点击
     */
    public static boolean isFastClick() {
        // elapsedRealtime is monotonic, so changing the wall clock cannot distort the interval.
        long time = SystemClock.elapsedRealtime();
        long interval = time - lastClickTime;
        // lastClickTime is -1 until the first click, so the first call always passes, and a zero
        // interval is not treated as fast. For example, clicks at 1000 and 1300 ms give 300 < 500,
        // so the second is rejected. A third at 1600 ms is measured from 1000, gives 600 and is
        // accepted.
        if (lastClickTime >= 0 && 0 < interval && interval < FAST_CLICK_INTERVAL) {
            return true;
        }
        // Only accepted clicks move the timestamp. Because it is static, a click on any button
        // blocks a click on any other within 500 ms.
        lastClickTime = time;
        return false;
    }

    /**
     * @return 网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @return 0 无网络，1 WIFI，2 移动网络（及其他网络）
     */
    public static int getNetWorkStatus(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any other connected type, such as Ethernet or Bluetooth, is reported as 2.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 2;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which both callers
        // report as not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * @return 当前版本名，取不到时为""
     */
    public static String getASVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 交给系统安装器安装下载好的apk
     */
    public static void install(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a context that is not an activity, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This MIME type routes the intent to the system package installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 加载中、地址为空、加载失败都显示resId
     */
    public static DisplayImageOptions imageOptions(int resId) {
        // Both memory and disk caching are on, so a repeated URL is served from cache instead of
        // being downloaded again.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * 加载圆角图片
     *
     * @param cornerRadius 圆角半径（px）
     * @param margin       图片边距（px）
     * @param resId        加载中、失败时的占位图
     */
    public void setRoundedImage(String url, int cornerRadius, int margin, int resId, ImageView imageView) {
        // Uses the same placeholder and caching options as imageOptions, plus a displayer that
        // rounds the corners of the decoded bitmap.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(cornerRadius, margin))
                .build();
        // ImageLoader must already be initialised with a configuration, otherwise displayImage
        // throws IllegalStateException.
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 只保留字母和数字
     */
    public static String stringFilter(String str) {
        // Removes every character other than ASCII letters and digits, so "ab-12 c" becomes
        // "ab12c". A null str throws NullPointerException in matcher.
        Pattern p = Pattern.compile("[^a-zA-Z0-9]");
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 密码格式提示：空时隐藏，8位及以上显示对号，不足8位显示错号。
     * flag为true（输入中）时只换图标，不把隐藏的提示显示出来。
     */
    public static void verifyPs(EditText et, ImageView img, boolean flag) {
        int length = et.getText().length();
        if (length == 0) {
            img.setVisibility(View.INVISIBLE);
        } else if (length >= 8) {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(R.mipmap.right);
        } else {
            // Say an empty field hid the icon and the user then types "abc". With flag true the
            // icon switches to wrong but stays hidden; with flag false it also becomes visible.
            if (!flag) {
                img.setVisibility(View.VISIBLE);
            }
            img.setImageResource(R.mipmap.wrong);
        }
    }

    /**
     * 确认密码提示：空时隐藏，8位及以上且与密码一致显示对号，否则显示错号。
     * flag为true（输入中）时不足8位只换图标，不把隐藏的提示显示出来。
     */
    public static void verifyQrps(EditText et, EditText qr, ImageView img, boolean flag) {
        String ps = et.getText().toString();
        String qrps = qr.getText().toString();
        if (qrps.length() == 0) {
            img.setVisibility(View.INVISIBLE);
        } else if (qrps.length() >= 8) {
            img.setVisibility(View.VISIBLE);
            // The confirmation is compared with the password only once it has 8 or more
            // characters. For example, "password1" against "password2" shows the wrong icon.
            img.setImageResource(ps.equals(qrps) ? R.mipmap.right : R.mipmap.wrong);
        } else {
            if (!flag) {
                img.setVisibility(View.VISIBLE);
            }
            img.setImageResource(R.mipmap.wrong);
        }
    }

    /**
     * @return 登录用户的id，未登录为""
     */
    public String getUserId() {
        // The user is read from SPHelper on every call, so a login or logout is reflected at once.
        String userId = SPHelper.getUserInfo(MyApplication.getContext()).getUser_id();
        return userId == null ? "" : userId;
    }

    /**
     * 缓存一份json（按type和当前用户保存）
     */
    public void AddJson(String json, String type) {
        // The database is opened before the try, so if opening fails, closeDatabase is not called.
        SQLiteDatabase db = openJsonDb();
        try {
            new DBService().addJson(db, json, type);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public void DeleteJson(String type) {
        SQLiteDatabase db = openJsonDb();
        try {
            new DBService().deleteOneJson(db, type);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * @return 缓存的json，没有时为""
     */
    public String GetJson(String type) {
        SQLiteDatabase db = openJsonDb();
        try {
            return new DBService().GetJson(db, type);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    private SQLiteDatabase openJsonDb() {
        // DatabaseManager is initialised before every open, so the cache methods need no separate
        // setup. Each openDatabase here is matched by one closeDatabase in the calling method.
        DatabaseManager.initializeInstance(AppDBHelper.getInstance(MyApplication.getContext()));
        return DatabaseManager.getInstance().openDatabase();
    }
}
