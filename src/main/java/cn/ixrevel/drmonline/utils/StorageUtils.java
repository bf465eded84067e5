/*
 * Helpers for external storage, network state and APK install, each working alone from
 * Environment, StatFs, ConnectivityManager or the Context passed in. The methods keep no state
 * between calls. The two directory helpers build a two-level folder under the storage root, so
 * createDirectory has to run before createUserDirectory. Every storage check here looks only at
 * whether the storage state is MEDIA_MOUNTED.
 */
package cn.ixrevel.drmonline.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.File;

public class StorageUtils {

	private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
	private String[] allUrl={
			"http://file.liqucn.com/upload/2014/yinyue/com.kugou.android_7.0.5_liqucn.com.apk",
			"http://sj1.xp510.com:801/down/kuwoplayer.xp510.apk",
			"http://fast.yingyonghui.com/bcac2b9cf4967cbb8ccd2c14c1bfaa5d/54753d19/apk/2266649/com.sds.android.ttpod.1415934073470.apk",
			"http://fast.yingyonghui.com/3117682454d6d9a7ff628ce9b6654782/54753cb2/apk/2274816/com.tencent.qqmusic.1416379122863.apk",
			"http://fast.yingyonghui.com/4fa514effb49a6349532a01db37fea91/547540ec/apk/2278138/com.youdao.dict.1416589588213.apk",
			"http://downshouji.pp4000.com/android/tiantiankupao.apk",
			"http://fast.yingyonghui.com/70893c74c94ed6e277379e5f10bcc33e/54753a13/apk/2208537/org.cocos2dx.FishingJoy2.1411370060571.apk",
			"http://fast.yingyonghui.com/0f683df4324694916ba3391fcec7b70f/5475405f/apk/2246883/com.tmall.wireless.1414485746029.apk",
			"http://download.apk3.com/soft/201409/jrtt3.6.2.apk",
			"http://fast.yingyonghui.com/138c3856da4e4f6ee4d4a9392838d635/54753a23/apk/2276036/com.tencent.ttpic.1416452419886.apk",
			"http://d3.vipcn.org/v6/sjj/taobao_trip.apk",
			"http://d3.vipcn.org/v6/wm/jdccgj.apk",
			"http://down.alicdn.diyiapp.com/apk/1411/06/daotachuanqi.apk",
			"http://dxa.newhua.com/down/zhaopin_zhilian.apk",
			"http://d4.hackhome.org/h8/sqj/baidutieba.apk",
			"http://pc1.gamedog.cn/big/game/dongzuo/447227/xiaohuangrenkp_yxdog.apk"};
	
	
	/**
	 * True only when the external storage state is MEDIA_MOUNTED, the same test isSDCardPresent
	 * makes, so a read-only mount (MEDIA_MOUNTED_READ_ONLY) returns false.
	 */
	public static boolean isSdCardWrittenable() {
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	/** 判断 sd卡是否已插 */
	public static boolean isSDCardPresent() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	/* 删除文件 */
	public boolean delete(String fileName) {
		// The name is taken as a path; a relative name resolves against the process working
		// directory, not the storage root.
		File file = new File(fileName);
		// A file that is already gone counts as deleted, as the callers only need it gone.
		boolean isDelete = file.delete() || !file.exists();
		if (isDelete) {
			System.out.println("删除成功！！");
		} else {
			System.out.println("删除失败！！");
		}
		return isDelete;
	}

	// 在SD卡上创建目录
	public static void createDirectory() {
		// mkdir makes only the last path level and its result is ignored, so a failure leaves no
		// trace; nothing is done when the folder already exists as a directory.
		File file = new File(Environment.getExternalStorageDirectory()+ "/drmpnline");
		if (file.exists()) {
			if (!file.isDirectory()) {
				file.mkdir();
			}
		} else {
			if (!file.exists()) {
				file.mkdir();
			}
		}

	}

	// 在SD卡上创建用户目录
	public static void createUserDirectory(String user) {
		// mkdir creates just the user folder, so the drmpnline parent from createDirectory must
		// already exist or this quietly does nothing.
		File file = new File(Environment.getExternalStorageDirectory()+ "/drmpnline/"+user);
		if (file.exists()) {
			if (!file.isDirectory()) {
				file.mkdir();
			}
		} else {
			if (!file.exists()) {
				file.mkdir();
			}
		}

	}

	// whether the SD card is available and is writeable or not.
	public void Sdcradisavailable(Context mContext) {
		// Reports through a long toast and returns nothing, so callers cannot branch on the
		// outcome.
		if (isSDCardPresent() == false) {
			Toast.makeText(mContext, "未发现SD卡", Toast.LENGTH_LONG).show();
		} else {
			if (isSdCardWrittenable() == false) {
				Toast.makeText(mContext, "SD卡不能读写", Toast.LENGTH_LONG).show();
			}
		}
	}

	/* 安装APK */
	public boolean installAPK(Context context, String apkName) {
		// The APK is looked up by file name in the IdealApk folder under the storage root.
		String fileName = Environment.getExternalStorageDirectory()
				+ "/IdealApk/" + apkName;
		File file = new File(fileName);
		boolean result = file.exists();
		if (result) {
			Uri uri = Uri.fromFile(new File(fileName));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets the install screen start from a non-Activity context such as the
			// application context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// When the file is missing, nothing is started and the method returns false; true only
			// means the install intent was sent.
			context.startActivity(intent);
		}
		return result;
	}

	/**
	 * 检测当的网络（WLAN、3G/2G）状态
	 * 
	 * @param context
	 *            Context
	 * @return true 表示网络可用
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo is null when no network is active, which falls through to
			// false, as does a null context.
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * get current wifi connect state
	 */
	public boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				// isConnected, not isAvailable: Wi-Fi can be available without an active connection.
				return mWiFiNetworkInfo.isConnected();
			}
		}
		return false;
	}

	/**
	 * 取SD卡的总容量 单位MB
	 */
	public long getSDAllSize() {

		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());

		// Both values are held as longs before multiplying, so large cards don't overflow:
		// 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, and /1024/1024 truncates that
		// to 3906 MB.
		long blockSize = sf.getBlockSize();

		long allBlocks = sf.getBlockCount();

		// 返回SD卡大小

		return (allBlocks * blockSize) / 1024 / 1024; // 单位MB

	}

	/**
	 * SD卡的剩余容量是否大于给定的字节数
	 */
	public boolean getSDFreeSize(String size) {

		File path = Environment.getExternalStorageDirectory();

		StatFs sf = new StatFs(path.getPath());

		long blockSize = sf.getBlockSize();

		long freeBlocks = sf.getAvailableBlocks();

		// size is a decimal byte count; a null or non-numeric string throws NumberFormatException
		// here.
		long apksize=Long.parseLong(size);
		
		long SDFreeSize=freeBlocks * blockSize;
		
		// The comparison is strictly greater: 1000 free blocks of 4096 bytes give 4,096,000, so
		// size "4096000" returns false.
		return SDFreeSize>apksize;

	}


}
