/*
 * Hosts the main screen: four tab fragments share one container, setTab shows the chosen one and
 * hides the rest, and changeState swaps the bottom icons to match. Tab changes come from
 * bottom-row clicks, EventBus events ("changeTab" and the two login tags) and activity results.
 * onCreate also prunes download records whose video file is gone, starts and binds a service,
 * registers a "network.state" receiver, and asks the server for the latest version, which can lead
 * to an update dialog, an APK download and an install. The layout must be set and the views bound
 * before initView runs, because changeState writes to the bound image views.
 */
package cn.ixrevel.drmonline.ui;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.CourseWare;
import cn.ixrevel.drmonline.bean.MUserInfo;
import cn.ixrevel.drmonline.fragment.CePingFragment;
import cn.ixrevel.drmonline.fragment.ConsultFragment;
import cn.ixrevel.drmonline.fragment.FindFragment;
import cn.ixrevel.drmonline.fragment.UserFragment;
import cn.ixrevel.drmonline.utils.ActivityCollector;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.view.LoginFragmentDialog;
import cn.ixrevel.drmonline.view.UpdateDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 *  主页总框架
 */
public class NavigationAc extends BaseActivity implements UpdateDialog.AgainOnclickListener {

    /**
     * Assigned by the view binder's bind during onCreate and set back to null by unbind in
     * onDestroy.
     */
    @Bind(R.id.iv_find)
    ImageView iv_find;
    @Bind(R.id.iv_consult)
    ImageView iv_consult;
    @Bind(R.id.iv_user)
    ImageView iv_user;
    @Bind(R.id.iv_ceping)
    ImageView iv_ceping;
    @Bind(R.id.tv_find)
    TextView tv_find;
    @Bind(R.id.tv_consult)
    TextView tv_consult;
    @Bind(R.id.tv_user)
    TextView tv_user;
    //返回键退出
    private long exitTime;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private MyBroadcastReciver reciver;
    private int LOGIN_NUM = 0;
    /**
     * True while the countdown started by timer is ticking, and false once it finishes; countDown
     * holds the whole seconds that remain.
     */
    public boolean SendMsg = false;
    public int countDown = 0;
    public CountDownTimer countDownTimer;
    private LoginFragmentDialog loginFragmentDialog;
    private boolean isPush = false;
    private String push_url;
    /**
     * The order in which initView fills this list fixes the tab indices used everywhere: 0 find, 1
     * ceping, 2 consult, 3 user.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();    //fragment集合
    /**
     * -1 means no tab has been shown yet; otherwise setTab compares it to the requested index and
     * returns early when they match.
     */
    private int cuurentFragmentPosition = -1; // 当前显示的Fragment类型
    private int fragmentContainId = -1; // 所有Fragment存放在的容器类别

    public FindFragment findFragment;
    public CePingFragment cePingFragment;
    public ConsultFragment consultfragment;
    public UserFragment userfragment;
    public FrameLayout fl;
    /**
     * Static, so every instance shares one value, which initView sets from whichever activity ran
     * it last.
     */
    public static FrameLayout maxfl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityCollector.addActivity(this,getClass());//把当前activity存入内存中统一管理

        // Stored as a String under the default preferences; onWindowFocusChanged stores a second
        // measurement separately as an int.
        SPHelper.putDefaultString(MyApplication.getContext(),"statusbar_height",String.valueOf(getStatusBarHeight()));
        EventBus.getDefault().register(this);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19. The content view is then padded down by
        // the status bar height so it does not draw under the now-translucent bar.
        if(Build.VERSION.SDK_INT >= 19){
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.txt_small_color);
            // 内容放在状态栏下面
            findViewById(android.R.id.content).setPadding(0, getStatusBarHeight(), 0, 0);
        }

        // Must come before ButterKnife.bind and the findViewById calls. Otherwise the ids are not
        // in the view tree and the required-view lookups throw.
        setContentView(R.layout.navigationac);
        fl = (FrameLayout) findViewById(R.id.fl);

        ButterKnife.bind(this);

        isPush = getIntent().getBooleanExtra("isPush",false);
        //点击通知栏，跳转到资讯
        push_url = getIntent().getStringExtra("live_url");
        // A tap on a notification opens the message details on top only when both the flag and a
        // non-empty URL are present. This activity still finishes its setup underneath.
        if (isPush && !TextUtils.isEmpty(push_url)){
            Intent intent = new Intent(NavigationAc.this,MessageDetailsActivity.class);
            intent.putExtra("live_url",push_url);
            intent.putExtra("isPush",true);
            startActivity(intent);
        }

        /**
         *  进入主界面，将下载的数据和文件夹做比较
         */
        DbDownloadComparison();
        /**
         *  进入主界面就开始运行下载服务。
         */
        starDowloadService();
        /**
         * 注册广播系统
         */
        registerMyReceiver();
        /**
         * 加载默认显示的页面
         */
        initView();
        Util.aic.add(this);

    }

    @Override
    protected void onDestroy() {
        // Set before anything else so that a version response arriving after destruction is
        // stopped by the check in showCheck.
        isDestroy = true;
        super.onDestroy();

        ActivityCollector.removeActivity(this);//移除对应activity

        ButterKnife.unbind(this); //解绑控件
        // Pairs with the registration in registerMyReceiver during onCreate.
        unregisterReceiver(reciver);
        //注销eventbus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Deletes every stored download record whose expected file
     * "drmpnline<course_id>-<courseware_id>.mp4" is missing from the per-user folder on external
     * storage. For example, course 12 with courseware 3 needs drmpnline12-3.mp4. It changes the
     * database only.
     */
    public void DbDownloadComparison() {
        List<CourseWare> DbBeans = MyApplication.dbHelper.QueryData(getApplicationContext());
        // A query result holding exactly one null element is treated as "no records", and nothing
        // is checked.
        if (DbBeans.size() == 1 && DbBeans.get(0) == null) {

        } else {
            //SD卡里的文件
            File files = new File(Environment.getExternalStorageDirectory() + "/drmpnline/" + SPHelper.getUserInfo(getApplicationContext()).getUser_id());
            //删除没有对应视频文件的下载记录
            File[] allfiles = files.listFiles();
            if (DbBeans.size() > 0) {
                for (int i = 0; i < DbBeans.size(); i++) {
                    boolean hava = false;
                    CourseWare movieBean = DbBeans.get(i);
                    String dburl = "drmpnline" + movieBean.getCourse_id() + "-" + movieBean.getCourseware_id() + ".mp4";
                    // listFiles returns null when the folder is missing or is not a directory;
                    // then hava stays false for every record, so every record is deleted.
                    if (allfiles != null) {
                        for (File file : allfiles) {
                            // Keeps only the text after the last '/', which is the bare file name
                            // to compare against the expected name.
                            String sdurl = file.toString().substring(file.toString().lastIndexOf("/") + 1, file.toString().length());//sd里的视频地址
                            if (dburl.equals(sdurl)) {
                                hava = true;
                            }

                        }
                    }
                    if (!hava) {
                        // The later elements shift down one slot, so i is stepped back to keep the
                        // next record from being skipped.
                        DbBeans.remove(movieBean);
                        MyApplication.dbHelper.deleteData(movieBean);
                        i--;
                    }
                }
            }


            if (allfiles != null) {
                for (File file : allfiles) {
                    String sdurl = file.toString().substring(file.toString().lastIndexOf("/") + 1, file.toString().length());//sd里的视频地址
                    for (int k = 0; k < DbBeans.size(); k++) {
                        CourseWare movieBean = DbBeans.get(k);
                        String dburl = "drmpnline" + movieBean.getCourse_id() + "-" + movieBean.getCourseware_id() + ".mp4";
                        if (sdurl.equals(dburl)) {
                        }
                    }

                }
            }
        }
    }

    private ServiceConnection conn = new ServiceConnection() {

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        }
    };

    /**
     * 获取statebar高度
     * @return
     */
    public int getStatusBarHeight() {
        // getIdentifier returns 0 when the platform has no such resource, in which case the height
        // stays 0.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * 全屏
     */
    private void applyCompat() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * 透明状态栏
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit is set or cleared; all other window flags keep their
        // values.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // With focus, the top of the visible display frame equals the space taken by the status
        // bar, and it is saved as an int under "window_top_height".
        if (hasFocus) {
            // 获得状态栏高度
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            SPHelper.putDefaultInt(NavigationAc.this,"window_top_height", statusBarHeight);

        }

    }
    /**
     * 初始化数据
     */
    private void initView() {

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        consultfragment = new ConsultFragment();
        cePingFragment = new CePingFragment();
        findFragment = new FindFragment();
        userfragment = new UserFragment();

        // List order defines the indices passed to setTab and changeState.
        fragmentList.add(findFragment);
        fragmentList.add(cePingFragment);
        fragmentList.add(consultfragment);
        fragmentList.add(userfragment);

        fragmentContainId = R.id.fl;
        // The find tab is shown and highlighted first. changeState needs the bound views, which is
        // why initView runs after ButterKnife.bind.
        setTab(0);
        changeState(0);

        maxfl = (FrameLayout) findViewById(R.id.maxfl);

        // Starts the asynchronous version check; any dialog appears later, from the response
        // callback.
        updateVersion();
    }

    /**
     * 显示指定位置的fragment，隐藏其余的
     * @param index
     */
    public void setTab(int index) {
        transaction = fragmentManager.beginTransaction();
        // Guards against use before initView has created the manager and filled the list.
        if (fragmentManager == null || fragmentList == null || fragmentList.size() == 0) {
            return;
        }
        // Asking for the tab that is already showing does nothing here. The find row's scroll
        // reset in NaAcAOnclick still runs, because it happens before this call.
        if (cuurentFragmentPosition != -1 && cuurentFragmentPosition == index) {
            return;
        }

        // A local transaction that shadows the field and is used only to add the fragment if
        // needed.
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        //探索fragment集合中是否已经添加了该fragment
        Fragment frl = fragmentList.get(index);
        // Adding a fragment that is already added throws IllegalStateException, so a fragment
        // shown before only has onResume called directly.
        if (frl.isAdded()) {
            frl.onResume();
        } else{
            transaction.add(fragmentContainId, frl);
        }

        // Each fragment gets its own show or hide transaction. commitAllowingStateLoss avoids the
        // IllegalStateException a plain commit raises after onSaveInstanceState, at the cost of
        // possibly losing that change from the saved state.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i); //fragment
            FragmentTransaction ft = this.fragmentManager.beginTransaction();
            if (index == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);

            }
            ft.commitAllowingStateLoss();
        }
        transaction.commitAllowingStateLoss();
        // Remembered so that the next request for the same index returns early.
        cuurentFragmentPosition = index;
    }

    /**
     * The four row ids are the ones the view binder wires to this method; it tells them apart by
     * view id.
     */
    @OnClick({R.id.ll_zixun, R.id.ll_user, R.id.ll_find, R.id.ll_ceping})
    public void NaAcAOnclick(View view) {
        switch (view.getId()) {
            //资讯
            case R.id.ll_zixun:
                setTab(2);
                changeState(2);
                break;
            //精准首页
            case R.id.ll_find:
                findFragment.setScrollviewPosition();
                setTab(0);
                changeState(0);
                break;
            //在线测评
            case R.id.ll_ceping:
                MUserInfo userInfo = SPHelper.getUserInfo(NavigationAc.this);
                // The user counts as not logged in when there is no stored user, or the user id or
                // mobile phone is empty. In that case a login dialog opens instead of the tab, and
                // its reference is kept so loginSuccess can finish the switch.
                if (userInfo==null || TextUtils.isEmpty(userInfo.getUser_id()) || TextUtils.isEmpty(userInfo.getMobile_phone())){
                    //未登录,唤起登录弹窗
                    loginFragmentDialog = LoginFragmentDialog.create(null,1);
                    loginFragmentDialog.show(getSupportFragmentManager(),"LoginFragmentDialog");
                }else {
                    setTab(1);
                    changeState(1);
                }
                break;
            //我的
            case R.id.ll_user:
                // changeState and setTab touch separate state, so calling them in this order has
                // the same effect as the other tabs' order.
                changeState(3);
                setTab(3);
                break;
        }
    }

    /**
     * 收到登录的信息
     * @param type
     */
    @Subscriber(tag = "LoginMessage")
    public void LoginMessage(int type) {
        // The int payload is ignored; every "LoginMessage" event is handled the same way.
        loginSuccess();
    }

    @Subscriber(tag = "WXLoginSuccess")
    public void WXLoginSuccess(boolean isSuccess){
        if(isSuccess){
            loginSuccess();
        }
    }

    private void loginSuccess() {
        // Acts only once a tap on the ceping row has created the dialog. The field is not cleared
        // after dismiss, so later login events also switch to tab 1 and reload the ceping page.
        if (loginFragmentDialog != null) {
            setTab(1);
            changeState(1);
            loginFragmentDialog.dismiss();
            cePingFragment.loadCeping();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode, so any activity started for a result
        // that returns 1, 2 or 100 triggers these branches.
        switch (resultCode){
            //修改密码成功后弹窗
            case 1:
                Util.showErrorDialog("密码重置成功", getSupportFragmentManager(), "ok");
                break;
            //退出登录，跳转首页
            case 2:
                if (userfragment!=null){
                    userfragment.initview("");
                }
                break;
            case 100:
                LogUtils.i("触发change_course");
                setTab(2);
                changeState(2);
                break;
        }
    }

    @Subscriber(tag = "showErrorDialog")
    public void showErrorDialog(final String toastMsg){
        // new Handler() uses the looper of the thread delivering the event; the 200 ms delay
        // postpones the dialog by that much.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showErrorDialog(toastMsg, getSupportFragmentManager(), "");
            }
        },200);
    }

    /**
     * 接收底部栏跳转
     * @param page
     */
    @Subscriber(tag = "changeTab")
    public void changeTab(int page) {
        // page must be 0–3. Any other value makes fragmentList.get in setTab throw
        // IndexOutOfBoundsException, unless it equals the current position.
        LogUtils.i("jumpActivity"+page);
        setTab(page);
        changeState(page);
    }

    /**
     * 改变tab状态
     * @param index
     */
    public void changeState(int index){
        // Any index outside 0–3 leaves all four icons unchanged.
        switch (index) {
            case 0:
                //选中首页
                iv_find.setImageResource(R.mipmap.icon_home_select);
                iv_ceping.setImageResource(R.mipmap.ceping_unselect);
                iv_consult.setImageResource(R.mipmap.icon_course_unselect);
                iv_user.setImageResource(R.mipmap.icon_me_unselect);
                break;
            case 1:
                iv_find.setImageResource(R.mipmap.icon_home_unselect);
                iv_ceping.setImageResource(R.mipmap.ceping_select);
                iv_consult.setImageResource(R.mipmap.icon_course_unselect);
                iv_user.setImageResource(R.mipmap.icon_me_unselect);
                break;
            case 2:
                //选中课程表
                iv_find.setImageResource(R.mipmap.icon_home_unselect);
                iv_ceping.setImageResource(R.mipmap.ceping_unselect);
                iv_consult.setImageResource(R.mipmap.icon_coursegray_select);
                iv_user.setImageResource(R.mipmap.icon_me_unselect);
                break;
            case 3:
                iv_find.setImageResource(R.mipmap.icon_home_unselect);
                iv_ceping.setImageResource(R.mipmap.ceping_unselect);
                iv_consult.setImageResource(R.mipmap.icon_course_unselect);
                iv_user.setImageResource(R.mipmap.icon_me_select);
                break;
        }
    }

    /**
     * 广播----连接网络
     */
    public void registerMyReceiver() {

        // "network.state" is an app-defined action rather than a system broadcast. The receiver
        // lives on this activity and is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("network.state");//网络状态改变的广播
        reciver = new MyBroadcastReciver();
        registerReceiver(reciver, filter);


    }

    /**
     * 广播接收者---连接网络
     */
    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("network.state")) {
                String name = intent.getStringExtra("state");
                if (name.equals("connect")) {
                    if (!TextUtils.isEmpty(SPHelper.getDefaultString(NavigationAc.this,"user_number",""))) {
                    }
                } else if (name.equals("disconnect")) {
                }
            }
        }
    }
    public void starDowloadService() {

        // Setting the package lets startService accept the intent; from API 21 on, startService
        // throws IllegalArgumentException for an implicit service intent.
        Intent intent = new Intent();
        intent.setPackage("com.sage.hedonicmentality");
        intent.setAction("com.sage.hedonicmentality.myservice");

        startService(intent);

        //当前activit和service建立联系 Context.BIND_AUTO_CREATE自动绑定 绑定
        getApplication().bindService(intent, conn, Context.BIND_AUTO_CREATE);

    }
    public String url = "";
    public String version="";
    private UpdateDialog updatedialog;
    public ProgressDialog progressDialog; //进度条
    private boolean isDestroy = false;
    /**
     * Expects JSON with code 0 and a data object holding url, version, force and detail. It stores
     * url and version in fields for the download step and shows the update dialog only when the
     * installed version name compares as older.
     */
    public void updateVersion(){

        Http.update(new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                LogUtils.d("请求接口（版本更新）" + getRequestUrl());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                byte[] bs = result.getBytes();
                try {
                    String json = new String(bs,"UTF-8");
                    JSONObject     jsonObject;

                    jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code ==0){
                        url = jsonObject.getJSONObject("data").getString("url");
                        version = jsonObject.getJSONObject("data").getString("version");
                        int force = jsonObject.getJSONObject("data").getInt("force");
                        String detail = jsonObject.getJSONObject("data").getString("detail");
                        String versionName = Util.getASVersionName(MyApplication.getContext());
                        // For example, an installed "1.9" against a server "1.10" gives -1, so the
                        // dialog is shown; equal versions give 0, so nothing is shown.
                        if(compareVersion(versionName, version)<0){
                            showCheck(version,detail,force);
                        }
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Any request failure shows the "网络异常" dialog.
                Util.showErrorDialog("网络异常", getSupportFragmentManager(), "lose");
            }
        });
    }
    /**
     * Compares dotted versions part by part as numbers, so "1.9" is older than "1.10". A missing
     * part counts as 0, and a part counts by its leading digits only.
     */
    private static int compareVersion(String a, String b) {
        // The dot is escaped because split takes a regex. Example: "2.0" against "2.0.1" differs
        // only at index 2, where 0 - 1 < 0, so the result is -1.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = versionPart(x, i) - versionPart(y, i);
            if (d != 0) {
                return d < 0 ? -1 : 1;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        // Removes everything from the first non-digit onward, so "3beta" becomes 3 and "beta"
        // becomes 0. A part larger than Long.MAX_VALUE makes parseLong throw
        // NumberFormatException.
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
    /**
     *      版本更新检测 刷新ui
     */
    private void showCheck(String num,String detail,int foreUpdate) {
        // The dialog is built once, so later calls reuse the version, detail and force values from
        // the first call.
        if (updatedialog == null) {
            updatedialog = UpdateDialog.create(num,detail,foreUpdate);
            updatedialog.setAgainOnclickListener(this);
        }
        // Skips showing once onDestroy has run, because the fragment manager of a destroyed
        // activity cannot show a dialog.
        if (!isDestroy) {
            updatedialog.show(getSupportFragmentManager(), "check");
        }


    }
    /**
     * 下载
     */
    private void downloading(String url) {
        String apk_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mentality/apk/";
        if (!new File(apk_dir).exists()) {
            new File(apk_dir).mkdirs();
        }
        // The file name is the text after the last '='. For example, "...?f=app.apk" saves as
        // "app.apk". With no '=', lastIndexOf gives -1, and the whole URL becomes the name.
        final String downPath = apk_dir + url.substring(url.lastIndexOf("=") + 1, url.length());
        HttpUtils http = new HttpUtils();
        http.download(url, downPath, true, false, new RequestCallBack<File>() {//第四个参数为是否使用文件名
            @Override
            public void onStart() {
                LogUtils.i("downloadonStart=");
                progressDialog = new ProgressDialog(NavigationAc.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage("下载中...");
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

                // Sizes are scaled to KiB to fit setMax's int; a 20 MiB file gives a maximum of
                // 20480.
                progressDialog.setMax((int)(total/1024));

                progressDialog.setProgress((int)(current/1024));
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {

                try {
                    progressDialog.dismiss();
                    LogUtils.i("download=onSuccess="+ responseInfo.result.getPath());
                    //强制安装
                    Util.install(new File(responseInfo.result.getPath()),MyApplication.getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {

                progressDialog.dismiss();
                LogUtils.i("download=onFailure="+msg);
                // With this message the file already at downPath is treated as complete and
                // installed from there; any other failure only closes the dialog.
                if("maybe the file has downloaded completely".equals(msg)){
                   Util.install(new File(downPath), MyApplication.getContext());
                }
            }
        });
    }
    @Override
    public void AgainCancel() {

        updatedialog.dismiss();
    }
    /**
     * 点击下载版本更新
     */
    @Override
    public void AgainLogin() {
        // url was filled by the version response; this runs when the update dialog's confirm
        // button calls back.
        downloading(url);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()== KeyEvent.ACTION_DOWN){
            if (fragmentManager.getBackStackEntryCount()== 0){
                // exitTime starts at 0, so the first press always shows the toast. Example: a
                // press at t=10000 records 10000; a press at 11500 differs by 1500 ≤ 2000, so the
                // app finishes and exits.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    //2秒内按下返回键，则退出程序
                    Toast.makeText(getApplicationContext(), "再按一次退出应用!", Toast.LENGTH_SHORT)
                            .show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
            }else if (fragmentManager.getBackStackEntryCount()>0){
                fragmentManager.popBackStack();
            }
            // The back press is consumed in both branches, so the default back handling never
            // runs.
            result = true;
        }else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    public void restartAPP() {
        Intent intent = new Intent(this, NavigationAc.class);
        // CLEAR_TOP plus the process kill below starts a fresh process with this screen; the start
        // request goes to the system before the kill.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        /** 杀掉以前的进程 */
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    public void timer(int time) {
        //倒计时
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDown = (int) millisUntilFinished / 1000;
                SendMsg = true;
            }

            @Override
            public void onFinish() {
                countDown = 0;
                SendMsg = false;
            }
        };
        countDownTimer.start();
    }


}
