/*
 * Shows the detail page for one course and plays its videos. initdata fetches the course by id and
 * user id, caches the JSON, parses it into `hot`, hands it to three fragments through initData,
 * and sets the price, purchase and player views from the price and the order info value (0 or 1).
 * Playback is resolved by isDownLoad, which uses either a local file or a URL from getDowloadUrl,
 * and then startPlayer. Progress is kept in a local SQLite table and uploaded as JSON; rows are
 * deleted once the upload returns code 0. ButterKnife.bind must run before initdata and
 * installListener, because both use bound views. onDestroy relies on `list` and `vPosition` as
 * left by the last playback.
 */
package cn.ixrevel.drmonline.ui;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.CourseDetailInfo;
import cn.ixrevel.drmonline.bean.CourseList;
import cn.ixrevel.drmonline.bean.CourseWare;
import cn.ixrevel.drmonline.bean.MUserInfo;
import cn.ixrevel.drmonline.bean.PrevWare;
import cn.ixrevel.drmonline.bean.VideoRecord;
import cn.ixrevel.drmonline.db.AppDBHelper;
import cn.ixrevel.drmonline.db.DBService;
import cn.ixrevel.drmonline.db.DatabaseManager;
import cn.ixrevel.drmonline.fragment.ConlistFr;
import cn.ixrevel.drmonline.fragment.DetailsFr;
import cn.ixrevel.drmonline.utils.DBHelper;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.LoadingUtils;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.ScreenListener;
import cn.ixrevel.drmonline.utils.TimeUtil;
import cn.ixrevel.drmonline.utils.ToastUtils;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.view.BindMobilePhoneFragment;
import cn.ixrevel.drmonline.view.LoginFragmentDialog;
import cn.ixrevel.drmonline.view.ScrollChangedScrollView;
import cn.ixrevel.drmonline.view.ShareDialog;
import cn.ixrevel.drmonline.widget.AlertDialog;

import com.bumptech.glide.Glide;
import com.dou361.ijkplayer.bean.VideoijkBean;
import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.widget.PlayerView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @Description:课程简介
 */
public class CourseDetailsActivity extends BaseActivity {
    private static final int SHOWANIMATION = 1;
    private static final int HITALIMATION = 2;
    private static final int SHOWVIDEO = 3;
    private static final int HITVIDEO = 4;

    /**
     * The three cards are the scroll targets for tabs 0, 1 and 2. Their getTop() values decide
     * where a tab tap scrolls and which tab a scroll position highlights.
     */
    @Bind(R.id.course_detail_cd)
    CardView course_detail_cd;

    @Bind(R.id.course_video_cd)
    CardView course_video_cd;

    @Bind(R.id.course_comment_cd)
    CardView course_comment_cd;

    /**
     * Holds the three tabs added in onCreate. Tab index 0, 1 and 2 maps to the detail, catalogue
     * and comment cards.
     */
    @Bind(R.id.sliding_tabs)
    TabLayout mTabLayout;
    @Bind(R.id.view_line)
    View view_line;
    /**
     * showEmpty switches between this layout, ll_content and ll_no_net. initdata shows this one
     * when the server answers with one particular error message.
     */
    @Bind(R.id.ly_no_course)
    LinearLayout ll_no_course;
    @Bind(R.id.ll_content)
    LinearLayout ll_content;
    @Bind(R.id.ll_no_net)
    LinearLayout ll_no_net;
    /**
     * Shown only when the order info is 1, and hidden when it is 0.
     */
    @Bind(R.id.download_list_iv)
    ImageView download_list_iv;

    /**
     * Shown when the order info is 1 and hidden when it is 0. The two branches toggle it together
     * with the price views.
     */
    @Bind(R.id.ly_isgm)
    LinearLayout ly_isgm;
    @Bind(R.id.tv_abstract)
    TextView tv_abstract;
    @Bind(R.id.tv_study)
    TextView tv_study;
    @Bind(R.id.iv_share)  //分享
    ImageView iv_share;
    @Bind(R.id.iv_customer_service)  //客服
    ImageView iv_customer_service;
    @Bind(R.id.tv_sprice)
    TextView tv_sprice;
    @Bind(R.id.tv_smarket_price)
    TextView tv_smarket_price;//市场价钱
    @Bind(R.id.tv_teachername)
    TextView tv_teachername;
    /**
     * Label for the last studied courseware, filled from the prev ware's name through the scxd
     * string.
     */
    @Bind(R.id.tv_order_c)
    TextView tv_order_c;
    @Bind(R.id.ll_add)
    LinearLayout ll_add;//加入学习单
    @Bind(R.id.ll_order)
    LinearLayout ll_order;//订单
    @Bind(R.id.ll_techerdetails)
    LinearLayout ll_techerdetails;
    @Bind(R.id.layout_actionbar)
    RelativeLayout layout_actionbar;
    /**
     * Receives the course image from getCourse_img() through ImageLoader at the end of each load
     * path.
     */
    @Bind(R.id.viewPager)
    ImageView viewPager;//图片
    @Bind(R.id.share_course_iv)
    ImageView share_course_iv;//分享图标
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.edit_comment_iv)
    ImageView edit_comment_iv;//评论图标
    /**
     * Read in onScreenOn: while input is restricted by the lock screen the player is only resumed,
     * otherwise the current ware is resolved again.
     */
    private KeyguardManager mKeyguardManager;
    private boolean isAttention = true;

    /**
     * Course id from the "course_id" intent extra. It is reused for reloads and forms the suffix
     * of the cached-JSON preference key.
     */
    public String id;
    public MUserInfo userInfo;
    /**
     * Starts as an empty CourseDetailInfo and is replaced by each parsed response. teacherOnclick
     * ignores clicks while it is null, and updateSchedule, updatePrevWare and starvidio read its
     * course list and prev ware.
     */
    private CourseDetailInfo hot = new CourseDetailInfo();
    FragmentTransaction fragmentTransactionCourseDetial;
    FragmentTransaction fragmentTransactionCourseVideo;
    FragmentTransaction fragmentTransactionCourseComment;
    //    操作数据库
    private DBService dbService;

    @Bind(R.id.viewpager)
    ViewPager mViewPager;

    @Bind(R.id.sv_body_container)
    ScrollChangedScrollView sv_bodyContainer;
    @Bind(R.id.ll_to_sc)
    RelativeLayout ll_to_sc;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    private boolean isRefresh = false;
    private ConlistFr conlistfr;// 目录
    private DetailsFr detailsfr;
    // 评论
    private EvaluateActivity evaluateActivity;

    /**
     * The full wake lock is created in onCreate, acquired in onResume and released in onPause, so
     * it is held only while the activity is resumed.
     */
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;

    private boolean Screen = false;
    private FragmentManager fm;
    /**
     * Server video length in seconds, set from video_time in getDowloadUrl. isDownLoad sets it to
     * -1 for local files, which disables the near-end rule in the record listeners.
     */
    private int serveVideoTime = -1;
    /**
     * Courseware list of the group being played, with vPosition as the index into it. isDownLoad
     * and starvidio replace it, and the record listeners, onScreenOn and onDestroy read it.
     */
    private List<CourseWare> list = new ArrayList<CourseWare>();
    private List<PrevWare> prevWareList;
    private String[] dates;
    private String[] times;
    /**
     * Last resolved source. The getDowloadUrl failure path replays these values unchanged.
     */
    private String VideoUrl = "";
    private String Title = "";
    private String courseWareId = "";
    private String moblePhone;
    /**
     * Resume position in seconds, set by compareProgress. It is multiplied by 1000 before being
     * passed to startPlay, and the resume prompt formats it for display.
     */
    private int progress = 0;
    private int tab_type = 1;
    private int scrollTo = 0;
    /**
     * Request code used when CommentEditActivity is started from the comment icon.
     */
    public int TO_COMMENT_ACTIVITY = 111;
    /**
     * Left and right margin of each tab in dip. setIndicator converts it with the screen density,
     * for example 20 × 3.0 = 60 px.
     */
    private int TAB_MARGIN_DIP = 20;

    private TranslateAnimation mShowAction;
    private TranslateAnimation tAction;
    private ScaleAnimation sAction;
    private int searchLayoutTop;
    SystemBarTintManager tintManager;

    DBHelper dbHelper = new DBHelper();

    /**
     * Runs the resume prompt: message 17 shows it and message 34 counts the seconds. Pending
     * messages are removed when the user chooses to continue and in onDestroy.
     */
    private MyHandler handler;

    /**
     * Message 1 closes the login dialog and reloads the page. It then posts the stored mobile
     * phone under "courseDetail_refresh", or opens BoundTellActivity with request code 3 when
     * there is no phone.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SPHelper.getUserInfo(MyApplication.getContext());
            switch (msg.what) {
                case 1:
                    MUserInfo loginUserInfo = SPHelper.getUserInfo(MyApplication.getContext());
                    dialog.dismiss();
                    initdata(id, userId);
                    if (!TextUtils.isEmpty(loginUserInfo.getMobile_phone())) {
                        EventBus.getDefault().post(loginUserInfo.getMobile_phone(), "courseDetail_refresh");
                    } else {
                        startActivityForResult(new Intent(CourseDetailsActivity.this, BoundTellActivity.class), 3);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves the other window flags as
     * they are. The flag exists from API 19, which is why onCreate checks the SDK version first.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private PlayerView player;
    private String cover;
    private View rootView;
    /**
     * Resume prompt. Its positive button seeks to the saved position and stops the countdown, so
     * the countdown cannot restart playback from 0 afterwards.
     */
    private AlertDialog continueDialog;
    private ScreenListener screenListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set first, because it is used further down to obtain the
        // KeyguardManager.
        mContext = this;
        handler = new MyHandler(this);
        continueDialog = AlertDialog.createDialog(this)
                .setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // progress is in seconds and startPlay takes milliseconds, so 90 s becomes
                        // 90000.
                        player.startPlay(progress * 1000);
                        // Drops the queued message 34 ticks. Without this, the fifth tick would
                        // call startPlay(0) and jump back to the beginning.
                        handler.removeCallbacksAndMessages(null);
                    }
                });
        Util.couc = this;
        // Registers the @Subscriber methods below. onDestroy unregisters them.
        EventBus.getDefault().register(this);
        getLayoutInflater();
        // The same root view becomes the content view and is passed to PlayerView, so the player
        // works on views inside this layout.
        rootView = LayoutInflater.from(this).inflate(R.layout.teacherdetailsac, null);
        //状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(Color.argb(0, 0, 0, 0));//通知栏所需颜色
        }
        setContentView(rootView);
        //获取一个电源管理器对象
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        //第一个参数为电源锁级别，第二个是日志tag
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        //获取系统服务KEYGUARD_SERVICE，返回一个KeyguardManager对象，用于判断锁屏状态
        mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);

        // The override makes the orientation toggle flip between portrait and landscape, based on
        // the current screen orientation.
        player = new PlayerView(this, rootView) {
            @Override
            public PlayerView toggleProcessDurationOrientation() {
                return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public PlayerView setPlaySource(List<VideoijkBean> list) {
                return super.setPlaySource(list);
            }
        };
        //创建一个广播接口
        screenListener = new ScreenListener(MyApplication.getContext());
        // On screen on, if the keyguard is not restricting input and something has been played,
        // the current ware is resolved again through isDownLoad. While the device is still locked,
        // only player.onResume() runs.
        screenListener.begin(new ScreenListener.ScreenStateListener() {//注册监听屏幕的变化

            @Override
            public void onUserPresent() {
            }

            @Override
            public void onScreenOn() {
                Screen = true;
                LogUtils.e("onScreenOn" + Screen);

                if (!mKeyguardManager.inKeyguardRestrictedInputMode()) {
                    if (list !=null && list.size() != 0)
                        isDownLoad(list, vPosition);
                } else {
                    if (player != null) {
                        LogUtils.e("onScreenOn" + progress);
                        player.onResume();
                    }
                }
            }

            @Override
            public void onScreenOff() {
                Screen = false;
                LogUtils.e("onScreenOff" + Screen);
            }
        });


        dbService = new DBService();
        // userId comes from the saved user info and is later passed to every initdata call made
        // from this activity.
        userInfo = SPHelper.getUserInfo(this);
        userId = userInfo.getUser_id();
        moblePhone = SPHelper.getDefaultString(MyApplication.getContext(), "user_phone", "");
        dbService = new DBService();
        // Binds the annotated fields. Everything below, including initdata and its callbacks,
        // depends on them being non-null.
        ButterKnife.bind(this);
        //获取详情id
        id = getIntent().getStringExtra("course_id");


        iv_share.setVisibility(View.VISIBLE);
        // The three tabs are added in the same order as the cards that installListener scrolls to.
        mTabLayout.addTab(mTabLayout.newTab().setText("详情"));
        mTabLayout.addTab(mTabLayout.newTab().setText("目录"));
        mTabLayout.addTab(mTabLayout.newTab().setText("评论"));
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ca1e2e"));
        // Applies the tab margins. This must run after the tabs exist, because setIndicator
        // iterates the current tab views.
        setIndicator(this, mTabLayout, TAB_MARGIN_DIP, TAB_MARGIN_DIP);

        // Starts the first load. installListener then wires the tab-scroll sync.
        initdata(id, userId);
        installListener();

    }

    /**
     * Uses reflection to read TabLayout's private "mTabStrip" field, which is the LinearLayout
     * holding the tab views. Each tab is then given equal weight and the dip margins converted to
     * pixels. The context must be a CourseDetailsActivity, because getDisplayMetrics casts it.
     */
    public static void setIndicator(Context context, TabLayout tabs, int leftDip,
                                    int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The int cast truncates the result: 20 dip at density 1.5 gives 30 px, and at density
        // 2.625 it gives 52 px.
        int left = (int) (getDisplayMetrics(context).density * leftDip);
        int right = (int) (getDisplayMetrics(context).density * rightDip);
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 makes every tab share the strip width equally after its
            // margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Casts the context to CourseDetailsActivity. Any other Context type throws
     * ClassCastException.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((CourseDetailsActivity) context).getWindowManager()
                .getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    //所有数据的传递，引入fragment
    private void initData(CourseDetailInfo courseDetails) {
        fm = getSupportFragmentManager();

        fragmentTransactionCourseDetial = fm.beginTransaction();
        detailsfr = new DetailsFr();
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseDetails", courseDetails);
        detailsfr.setArguments(bundle);
        fragmentTransactionCourseDetial.replace(R.id.fragment_detailsfr, detailsfr);
        fragmentTransactionCourseDetial.commitAllowingStateLoss();

        fragmentTransactionCourseVideo = fm.beginTransaction();
        conlistfr = new ConlistFr();
        Bundle bundles = new Bundle();
        bundles.putSerializable("courseDetails", courseDetails);
        conlistfr.setArguments(bundles);
        fragmentTransactionCourseVideo.replace(R.id.fragment_conlistfr, conlistfr);
        fragmentTransactionCourseVideo.commitAllowingStateLoss();

        //评论
        fragmentTransactionCourseComment = fm.beginTransaction();
        evaluateActivity = new EvaluateActivity();
        Bundle bundlecomment = new Bundle();
        // The comment fragment receives only the course id and the integer order info, not the
        // whole detail object.
        bundlecomment.putString("ECourseid", courseDetails.getCourse_info().getCourse_id());
        bundlecomment.putInt("Einfo", courseDetails.getOrder_buy_num().getInfo());

        evaluateActivity.setArguments(bundlecomment);
        fragmentTransactionCourseComment.replace(R.id.fragment_comment, evaluateActivity);
        fragmentTransactionCourseComment.commitAllowingStateLoss();
    }

    /**
     * Adds 0.5 before truncating so that the result rounds: 10 dp at density 2.75 gives 27.5 + 0.5
     * = 28 px.
     */
    private int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Any non-empty result scrolls back to the detail card, offset by 10 px to match the tab-tap
     * scroll.
     */
    @Subscriber(tag = "closeWebview")
    public void closeWebview(String result) {
        if (!TextUtils.isEmpty(result))
            sv_bodyContainer .smoothScrollTo(0,course_detail_cd.getTop()+10);
    }

    @Subscriber(tag = "isShowComment")
    public void isShowCommentIcon(boolean isShow) {

        if (isShow) {

            edit_comment_iv.setVisibility(View.VISIBLE);
        } else {

            edit_comment_iv.setVisibility(View.GONE);
        }

    }

    /**
     * 显示数据
     */
    private void showEmpty() {
        // When offline, closes the loading dialog and shows the no-network layout. Otherwise it
        // shows the content. The not-found layout is hidden in both cases, so an earlier not-found
        // state is cleared.
        if (!Util.isNetworkConnected(this)) {
            LoadingUtils.closeDG();
            if (ll_content.isShown()) {
                ll_content.setVisibility(View.GONE);
            }
            ll_no_net.setVisibility(View.VISIBLE);
            ll_no_course.setVisibility(View.GONE);
        } else {
            if (ll_no_net.isShown()) {
                ll_no_net.setVisibility(View.GONE);
            }
            ll_no_course.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Current user id. It is set in onCreate and in LoginMessage, and paySuccessRefresh and
     * teacherOnclick pass it to initdata.
     */
    private String userId;

    /**
     * Shows a loading dialog and requests the course detail. A code of 200 fills the page and
     * caches the JSON. Any other code shows the server message. A network failure can rebuild the
     * page from the cache.
     */
    public void initdata(final String id, final String userId) {

        LoadingUtils.showDG(this);
        Http.getCouresDetail( userId, id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String response = responseInfo.result;
                // The response is turned into bytes with the platform default charset and decoded
                // as UTF-8 before being parsed as JSON.
                byte[] bytes = response.getBytes();
                try {
                    String json = new String(bytes, "UTF-8");
                    JSONObject object = new JSONObject(json);
                    int code = object.getInt("code");
                    if (code != 200) {
                        Util.showErrorDialog(object.getString("message"), getSupportFragmentManager(), "cdet");
                        // Only this exact server message reveals the not-found layout. Other
                        // errors show just the dialog.
                        if (object.getString("message").equals("课程信息不存在")) {
                            ll_no_course.setVisibility(View.VISIBLE);
                        }
                    } else {

                        showEmpty();
                        JSONObject data = object.getJSONObject("result");
                        if (hot != null) {
                            hot = null;
                        }

                        hot = GsonTools.changeGsonToBean(data.toString(),
                                CourseDetailInfo.class);

                        // Caches the raw result under SEACH_DETAJSON plus the course id. onFailure
                        // reads this key when the "iscourse" extra is 1.
                        SPHelper.putDefaultJsonString(MyApplication.getContext(), SPHelper.SEACH_DETAJSON + id, data.toString());
                        if (hot != null) {

                            // Stamps every courseware in every group with the course id as its
                            // group course id before the fragments receive the object.
                            for (int i = 0; i < hot.getCourse_list().size(); i++)
                                for (int j = 0; j < hot.getCourse_list().get(i).getCourseware_list().size(); j++)
                                    hot.getCourse_list().get(i).getCourseware_list().get(j).setGroup_course_id(hot.getCourse_info().getCourse_id());//添加组课ID
                            initData(hot);//传方法
                        }

                        // A missing or non-numeric price leaves 0.0, so the course is shown with
                        // the free layout. For example, "abc" or null is treated as 0.
                        double price = 0.0d;
                        try {
                            price = Double.parseDouble(hot.getCourse_info().getPrice());
                        } catch (Exception e) {}

                        // The player thumbnail and movie setup run only when course_mobile_img is
                        // non-empty.
                        if (!TextUtils.isEmpty(hot.getCourse_info().getCourse_mobile_img())) {
                            cover = hot.getCourse_info().getCourse_mobile_img();
                            player.showThumbnail(new OnShowThumbnailListener() {
                                @Override
                                public void onShowThumbnail(ImageView ivThumbnail) {
                                    Glide.with(MyApplication.getContext())
                                            .load(cover)
                                            .placeholder(R.color.color_black)
                                            .error(R.color.color_black)
                                            .into(ivThumbnail);
                                }
                            });
                            // Only the stored value "0" sets the network-type flag to true. Every
                            // other value, including the "" default, sets it to false.
                            String iswf = SPHelper.getDefaultJsonString(MyApplication.getContext(), "allowstar", "");
                            boolean isNetWork = false;
                            if ("0".equals(iswf)) {//点点打开播放
                                isNetWork = true;
                            } else {//免流插件
                                isNetWork = false;
                            }
                            // When is_movie is 1, the player is configured for the course movie.
                            // Tapping the cover hides it and plays from 0 ms, and the back button
                            // finishes the activity. Otherwise touch is disabled and only the top
                            // bar is shown.
                            if (hot.getCourse_info().getIs_movie() == 1) {
                                player.getVideoListLearnTitle().setText(hot.getCourse_info().getMovie_name());
                                player.setTitle(hot.getCourse_info().getMovie_name())
                                        .setProcessDurationOrientation(0)
                                        .setScaleType(0)
                                        .forbidTouch(false)
                                        .hideMenu(true)
                                        .hideCenterPlayer(true)
                                        .hideVideoName(true)
                                        .setPlaySource(hot.getCourse_info().getMovie_url())
                                        .setPlayerBackListener(new OnPlayerBackListener() {
                                            @Override
                                            public void onPlayerBack() {
                                                finish();
                                            }
                                        }).setNetWorkTypeTie(isNetWork);
                                player.setisAudition(true);
                                player.getPlayerView().setVisibility(View.VISIBLE);
                                player.getPlayerView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        player.getVideoListLearnTitle().setVisibility(View.GONE);
                                        player.getPlayerView().setVisibility(View.GONE);
                                        player.startPlay(0);
                                    }
                                });
                            } else {
                                player.forbidTouch(true).getTopBarView().setVisibility(View.VISIBLE);
                            }


                        }

                        // Free courses show the add-to-study button and hide the order button, the
                        // market price and the divider. Paid courses show the reverse and format
                        // both prices with the money string.
                        if (price == 0) {
                            tv_sprice.setText("免费");
                            tv_sprice.setTextColor(getResources().getColor(R.color.yellow_secondary_color));
                            tv_smarket_price.setVisibility(View.GONE);
                            ll_order.setVisibility(View.GONE);
                            ll_add.setVisibility(View.VISIBLE);
                            view_line.setVisibility(View.GONE);
                        } else {
                            ll_order.setVisibility(View.VISIBLE);
                            tv_sprice.setTextColor(getResources().getColor(R.color.red_essential_colour));
                            view_line.setVisibility(View.VISIBLE);
                            tv_smarket_price.setVisibility(View.VISIBLE);
                            ll_add.setVisibility(View.GONE);
                            tv_sprice.setText(getString(R.string.money, hot.getCourse_info().getPrice()));
                            tv_smarket_price.setText(getString(R.string.money, hot.getCourse_info().getMarket_price()));
                        }

                        // Order info 0 keeps the price visible and shows the validity months from
                        // limit_month. Order info 1 hides prices and the bottom bar and shows
                        // valid_time. Other values change nothing here.
                        if (hot.getOrder_buy_num().getInfo() == 0) {
                            ly_isgm.setVisibility(View.GONE);
                            download_list_iv.setVisibility(View.GONE);
                            edit_comment_iv.setVisibility(View.GONE);
                            iv_customer_service.setVisibility(View.VISIBLE);
                            tv_sprice.setVisibility(View.VISIBLE);
                            if (price != 0) {
                                tv_smarket_price.setVisibility(View.VISIBLE);
                                view_line.setVisibility(View.VISIBLE);
                            }
                            tv_abstract.setText(getString(R.string.youxiaoqi, hot.getCourse_info().getLimit_month()));
                        } else if (hot.getOrder_buy_num().getInfo() == 1) {

                            ly_isgm.setVisibility(View.VISIBLE);
                            download_list_iv.setVisibility(View.VISIBLE);
                            iv_customer_service.setVisibility(View.GONE);
                            edit_comment_iv.setVisibility(View.VISIBLE);
                            tv_sprice.setVisibility(View.GONE);
                            tv_smarket_price.setVisibility(View.GONE);
                            view_line.setVisibility(View.GONE);
                            ll_bottom.setVisibility(View.GONE);
                            tv_abstract.setText("课程有效期至：" + hot.getOrder_buy_num().getValid_time());
                            // When a prev ware is recorded, tapping the player cover resumes that
                            // ware through starvidio.
                            if (hot.getPrev_ware().getInfo() != 0) {
                                ll_to_sc.setVisibility(View.GONE);//上次学习
                                tv_order_c.setText(getString(R.string.scxd, hot.getPrev_ware().getCourseware_name()));
                                player.getVideoListLearnTitle().setText(getString(R.string.scxd, hot.getPrev_ware().getCourseware_name()));
                                player.getPlayerView().setVisibility(View.VISIBLE);
                                player.getPlayerView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        player.getVideoListLearnTitle().setVisibility(View.GONE);
                                        player.getPlayerView().setVisibility(View.GONE);
                                        starvidio();//上次学习
                                    }
                                });
                            }
                            ll_add.setVisibility(View.GONE);
                        }

                        tv_teachername.setText(hot.getCourse_info().getCourse_name());

                        // Empty counts are treated as 0, and the study count is their sum: "120"
                        // and "30" give 150. A non-numeric count throws, and the outer catch then
                        // skips the rest of this block.
                        int Order_num =0, Hot_number = 0;
                        if (!TextUtils.isEmpty(hot.getCourse_info().getOrder_num()))
                            Order_num = Integer.valueOf(hot.getCourse_info().getOrder_num());
                        if (!TextUtils.isEmpty(hot.getCourse_info().getHot_number()))
                            Hot_number = Integer.valueOf(hot.getCourse_info().getHot_number());
                        int sum = Order_num + Hot_number;
                        tv_study.setText(getString(R.string.peoplestudy,sum+""));
                        ImageLoader.getInstance().displayImage(hot.getCourse_info().getCourse_img(), viewPager);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LoadingUtils.closeDG();
                showEmpty();
                Util.showErrorDialog("网络异常", getSupportFragmentManager(), "cdet");
                if (getIntent().getIntExtra("iscourse", 0) == 1) {
                    String cojson = SPHelper.getDefaultJsonString(MyApplication.getContext(), SPHelper.SEACH_DETAJSON + id, "");
                    if (!"".equals(cojson)) {
                        if (ll_no_net.isShown()) {
                            ll_no_net.setVisibility(View.GONE);
                        }
                        ll_no_course.setVisibility(View.GONE);
                        // Forces the content layout visible, because the cached data replaces the
                        // network result.
                        ll_content.setVisibility(View.VISIBLE);
                        try {
                            hot = GsonTools.changeGsonToBean(cojson, CourseDetailInfo.class);
                            SPHelper.putDefaultJsonString(MyApplication.getContext(), SPHelper.SEACH_DETAJSON + id, cojson);
                            if (hot != null)
                                initData(hot);
                            double price = 0.0d;
                            try {
                                price = Double.parseDouble(hot.getCourse_info().getPrice());
                            } catch (Exception e) {}

                            // Unlike the success path, this path loads the thumbnail with
                            // ImageLoader and a failure image, and the player is not put into
                            // audition mode.
                            if (!TextUtils.isEmpty(hot.getCourse_info().getCourse_mobile_img())) {
                                cover = hot.getCourse_info().getCourse_mobile_img();
                                player.showThumbnail(new OnShowThumbnailListener() {
                                    @Override
                                    public void onShowThumbnail(ImageView ivThumbnail) {
                                        ImageLoader.getInstance().displayImage(cover, ivThumbnail, Util.imageOptions(R.mipmap.load_be_defeated));
                                    }
                                });

                                String iswf = SPHelper.getDefaultJsonString(MyApplication.getContext(), "allowstar", "");
                                boolean isNetWork = false;
                                if ("0".equals(iswf)) {//点点打开播放
                                    isNetWork = true;
                                } else {//免流插件
                                    isNetWork = false;
                                }
                                if (hot.getCourse_info().getIs_movie() == 1) {
                                    player.getVideoListLearnTitle().setText(hot.getCourse_info().getMovie_name());
                                    player.setTitle(hot.getCourse_info().getMovie_name())
                                            .setProcessDurationOrientation(0)
                                            .setScaleType(0)
                                            .forbidTouch(false)
                                            .hideMenu(true)
                                            .hideCenterPlayer(true)
                                            .hideVideoName(true)
                                            .setPlaySource(hot.getCourse_info().getMovie_url())
                                            .setPlayerBackListener(new OnPlayerBackListener() {
                                                @Override
                                                public void onPlayerBack() {
                                                    finish();
                                                }
                                            }).setNetWorkTypeTie(isNetWork);
                                    player.getPlayerView().setVisibility(View.VISIBLE);
                                    player.getPlayerView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            player.getVideoListLearnTitle().setVisibility(View.GONE);
                                            player.getPlayerView().setVisibility(View.GONE);
                                            player.startPlay(0);
                                        }
                                    });

                                } else {
                                    player.forbidTouch(true).getTopBarView().setVisibility(View.VISIBLE);
                                }


                            }

                            if (price == 0) {
                                tv_sprice.setText("免费");
                                tv_sprice.setTextColor(getResources().getColor(R.color.yellow_secondary_color));
                                tv_smarket_price.setVisibility(View.GONE);
                                ll_order.setVisibility(View.GONE);
                                ll_add.setVisibility(View.VISIBLE);
                                view_line.setVisibility(View.GONE);
                            } else {
                                ll_order.setVisibility(View.VISIBLE);
                                tv_sprice.setTextColor(getResources().getColor(R.color.red_essential_colour));
                                view_line.setVisibility(View.VISIBLE);
                                tv_smarket_price.setVisibility(View.VISIBLE);
                                ll_add.setVisibility(View.GONE);
                                tv_sprice.setText(getString(R.string.money, hot.getCourse_info().getPrice()));
                                tv_smarket_price.setText(getString(R.string.money, hot.getCourse_info().getMarket_price()));
                            }

                            // In this path the prev ware cover is given no click listener. The
                            // validity text always uses limit_month, and the study count shows
                            // only order_num.
                            if (hot.getOrder_buy_num().getInfo() == 0) {
                                ly_isgm.setVisibility(View.GONE);
                                download_list_iv.setVisibility(View.GONE);
                                edit_comment_iv.setVisibility(View.GONE);
                                tv_sprice.setVisibility(View.VISIBLE);
                                iv_customer_service.setVisibility(View.VISIBLE);
                                if (price != 0) {
                                    tv_smarket_price.setVisibility(View.VISIBLE);
                                    view_line.setVisibility(View.VISIBLE);
                                }
                            } else if (hot.getOrder_buy_num().getInfo() == 1) {
                                ly_isgm.setVisibility(View.VISIBLE);
                                download_list_iv.setVisibility(View.VISIBLE);
                                iv_customer_service.setVisibility(View.GONE);
                                edit_comment_iv.setVisibility(View.VISIBLE);
                                tv_sprice.setVisibility(View.GONE);
                                tv_smarket_price.setVisibility(View.GONE);
                                view_line.setVisibility(View.GONE);
                                ll_bottom.setVisibility(View.GONE);

                                if (hot.getPrev_ware().getInfo() != 0) {
                                    ll_to_sc.setVisibility(View.GONE);//上次学习
                                    tv_order_c.setText(getString(R.string.scxd, hot.getPrev_ware().getCourseware_name()));
                                    player.getVideoListLearnTitle().setText(getString(R.string.scxd, hot.getPrev_ware().getCourseware_name()));
                                }
                                ll_add.setVisibility(View.GONE);
                            }
                            tv_abstract.setText(getString(R.string.youxiaoqi, hot.getCourse_info().getLimit_month()));
                            tv_teachername.setText(hot.getCourse_info().getCourse_name());
                            tv_study.setText(getString(R.string.peoplestudy, hot.getCourse_info().getOrder_num()));
                            ImageLoader.getInstance().displayImage(hot.getCourse_info().getCourse_img(), viewPager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        showEmpty();
                }
            }
        });

    }

    /**
     * One handler for every clickable view in the page. It returns early while Util.isFastClick()
     * is true or no detail is loaded.
     */
    @OnClick({R.id.ll_add, R.id.ll_to_sc, R.id.btn_left, R.id.ll_order, R.id.ll_left, R.id.download_list_iv,
            R.id.tv_right, R.id.share_course_iv, R.id.tv_reload, R.id.edit_comment_iv, R.id.iv_customer_service})
    public void teacherOnclick(View view) {
        if (Util.isFastClick() || hot == null)
            return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.ll_order:
            //点击订单通过网络判断是否提示
                if (!Util.isNetworkConnected(this)) {
                    ToastUtils.showShort("请检查网络！");
                    return;
                }
                addCart(2);

                break;
            case R.id.ll_to_sc://上次学习
                starvidio();
                break;

            case R.id.ll_add:
                // A WeChat login with neither a phone nor a user id goes to phone binding. A user
                // with an id and a bound phone adds the order directly, and one without a phone
                // binds it first. Anyone else gets login dialog type 1. The phone and user info
                // are re-read on each tap.
                boolean isWxLogin = SPHelper.getDefaultBoolean(MyApplication.getContext(), "weixin_login", false);
                userInfo = SPHelper.getUserInfo(this);
                moblePhone = SPHelper.getDefaultString(MyApplication.getContext(), "user_phone", "");
                if (isWxLogin && TextUtils.isEmpty(moblePhone) && TextUtils.isEmpty(userInfo.getUser_id())) {
                    startActivityForResult(new Intent(CourseDetailsActivity.this, BoundTellActivity.class), 3);
                } else if (userInfo != null && !TextUtils.isEmpty(userInfo.getUser_id())) {
                    if (!TextUtils.isEmpty(moblePhone)) {
                        addOrder();
                    } else {
                        startActivityForResult(new Intent(CourseDetailsActivity.this, BoundTellActivity.class), 3);
                    }
                } else {
                    showLoginDialog(1);
                }
                break;
            case R.id.iv_customer_service://客服

                // Opens the customer-service page inside the app's web view, passing the
                // customerService URL and a title.
                Intent intents = new Intent(this, CustomerServiceWebViewActivity.class);
                intents.putExtra("live_url", customerService);
                intents.putExtra("title", "客服");
                startActivity(intents);

                break;
            case R.id.share_course_iv://分享
                ShareDialog shareDialog = ShareDialog.create(hot.getCourse_info());
                shareDialog.show(getSupportFragmentManager(), "shareDialog");
                break;
            case R.id.ll_left:
                finish();
                break;
            // Retry button of the empty and offline layouts. It repeats the full load.
            case R.id.tv_reload:
                initdata(id, userId);
                break;
            case R.id.download_list_iv:
                Intent intent = new Intent(this, DownLoadListActivity.class);
                intent.putExtra("courseDetails", hot);
                startActivity(intent);
                break;

            case R.id.edit_comment_iv:
                // Result code TO_COMMENT_ACTIVITY (111) identifies this launch when
                // CommentEditActivity returns.
                Intent  commentEditActivityIntent= new Intent(this, CommentEditActivity.class);
                commentEditActivityIntent.putExtra("courseId", hot.getCourse_info().getCourse_id());
                startActivityForResult(commentEditActivityIntent, TO_COMMENT_ACTIVITY);
                break;
            default:
                break;

        }
    }

    private BindMobilePhoneFragment bindMobilePhoneFragment;

    /**
     * After a phone has been bound, re-reads the phone and user info and then adds the order that
     * the add tap was waiting for.
     */
    @Subscriber(tag = "BindMobilePhone")
    public void bindMobilePhone(String BindMobilePhone) {
        if (!TextUtils.isEmpty(BindMobilePhone)) {
            //绑定手机号后进行添加订单
            moblePhone = SPHelper.getDefaultString(MyApplication.getContext(), "user_phone", "");
            userInfo = SPHelper.getUserInfo(this);
            addOrder();
        }
    }


    LoginFragmentDialog dialog;

    /**
     * Reloads using the course id from the loaded detail rather than the intent extra.
     */
    @Subscriber(tag = "paySuccess")
    public void paySuccessRefresh(String result) {
        if (!TextUtils.isEmpty(result)) {
            isRefresh = true;
            initdata(hot.getCourse_info().getCourse_id(), userId);

        }
    }

    /**
     * Only the first startPlayer call shows the resume prompt. Later calls seek straight to the
     * saved position. sendTime counts the prompt's seconds.
     */
    private boolean isFirstPlay = true;
    private int sendTime = 0;

    /**
     * Holds the activity only weakly, so the delayed prompt messages do not keep a finished
     * activity reachable.
     */
    private static class MyHandler extends Handler {

        private WeakReference<CourseDetailsActivity> weakReference;

        public MyHandler(CourseDetailsActivity activity) {
            weakReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final CourseDetailsActivity activity = weakReference.get();
            switch (msg.what) {
                // Shows the prompt with the saved position and queues the first one-second tick.
                case 17:
                    activity.continueDialog.setSubMessage("您上次播放至" + TimeUtil.getTimeForShow(activity.progress) + " ，是否继续观看，5秒内点击继续观看，我们将为您跳至该节点?").show();
                    activity.handler.sendEmptyMessageDelayed(34, 1000);
                    break;
                // Ticks arrive one second apart. Ticks 1 to 4 queue another, and tick 5, about
                // five seconds after the prompt, starts playback at 0 and closes the prompt.
                case 34:
                    activity.sendTime++;
                    if (activity.sendTime < 5)
                        activity.handler.sendEmptyMessageDelayed(34, 1000);
                    else {
                        activity.player.startPlay(0);
                        activity.continueDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 打开登录对话框
     */
    public void showLoginDialog(int type) {
        dialog = LoginFragmentDialog.create(null, type);
        dialog.show(getSupportFragmentManager(), "LoginFragmentDialog");
    }

    /**
     * 登录信息返回
     *
     * @param what
     */
    @Subscriber(tag = "LoginMessage")
    public void LoginMessage(int what) {
        if (what == 1) {
            userInfo = SPHelper.getUserInfo(MyApplication.getContext());
            userId = userInfo.getUser_id();
            initdata(id, userId);
            if (dialog != null)
                dialog.dismiss();
            if (TextUtils.isEmpty(userInfo.getMobile_phone())) {
                startActivityForResult(new Intent(CourseDetailsActivity.this, BoundTellActivity.class), 3);
            }

        }
    }

    /**
     * Wraps the code in a new Message and sends it to the given handler right away.
     */
    public void sendMSG(int what, Handler handler) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * Asks the server whether the user has a bound phone. Code 0 stores data.mobile_phone under
     * "user_phone" and sends 6, and code -102 sends 3. Other codes show the "msg" text. This
     * endpoint uses "data" and "msg", unlike the detail call.
     */
    public void isBound(String user_id, final FragmentManager fragmentManager, final Handler handler) {
        LoadingUtils.showDG(this);
        Http.isMoblieBound(user_id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String response = responseInfo.result;
                byte[] bytes = response.getBytes();
                try {
                    String json = new String(bytes, "UTF-8");
                    JSONObject object = new JSONObject(json);
                    int code = object.getInt("code");
                    if (code == 0) {
                        JSONObject obj = object.getJSONObject("data");
                        String moblie = obj.getString("mobile_phone");
                        SPHelper.putDefaultString(MyApplication.getContext(), "user_phone", moblie);
                        sendMSG(6, handler);
                    } else if (code == -102) {
                        sendMSG(3, handler);
                    } else
                        Util.showErrorDialog(object.getString("msg"), fragmentManager, "msg");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingUtils.closeDG();
                Util.showErrorDialog("网络异常", fragmentManager, "lose");
            }
        });
    }

    public int onclickType = 0;
    /**
     * Message 3 opens phone binding with request code 3. Message 6 opens the page chosen by
     * onclickType: 1 opens orders, 2 opens course orders with request code 100, 3 opens personal
     * and 4 opens my courses. Other values open nothing.
     */
    private Handler typeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:

                    startActivityForResult(new Intent(CourseDetailsActivity.this, BoundTellActivity.class), 3);
                    break;

                case 6:
                    if (onclickType == 1) {
                        startActivity(new Intent(CourseDetailsActivity.this, MyOrdersActivity.class));
                    }
                    if (onclickType == 2) {
                        startActivityForResult(new Intent(CourseDetailsActivity.this, CourseOrdersActivity.class), 100);
                    }
                    if (onclickType == 3) {
                        startActivity(new Intent(CourseDetailsActivity.this, PersonalActivity.class));
                    }

                    if (onclickType == 4) {

                        startActivity(new Intent(CourseDetailsActivity.this, ActivtyMycourse.class));

                    }
                    break;
            }


        }
    };

    /**
     * 预约添加订单
     */
    public void addCart(int type) {

        // The type argument plays no part here. The loaded detail is passed under "CourseDetails".
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("CourseDetails", hot);
        startActivity(new Intent(CourseDetailsActivity.this, CourseOrdersActivity.class).putExtras(mBundle));
    }

    /**
     * Shows the loading dialog and updates the offline layout. The order request is sent whether
     * or not a network is present. Code 200 reloads the page with the same course and user, so the
     * purchase views switch to order info 1.
     */
    private void addOrder() {
        //判断网络
        LoadingUtils.showDG(this);
        // Returns when the views are not bound.
        if (ll_no_net == null) {
            return;
        }
        if (!Util.isNetworkConnected(this)) {
            LoadingUtils.closeDG();
            ll_no_net.setVisibility(View.VISIBLE);
        } else {
            if (ll_no_net.isShown()) {
                ll_no_net.setVisibility(View.GONE);
            }
        }
        Http.addOrder(userInfo.getUser_id(), hot.getCourse_info().getCourse_id(),
                "", "", "", "", "", "", "", "", new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LoadingUtils.closeDG();
                        String response = responseInfo.result;
                        byte[] bytes = response.getBytes();
                        try {
                            String json = new String(bytes, "UTF-8");
                            JSONObject object = new JSONObject(json);
                            int code = object.getInt("code");
                            if (code == 200) {
                                isRefresh = true;
                                initdata(hot.getCourse_info().getCourse_id(), userInfo.getUser_id());


                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        LoadingUtils.closeDG();
                        Util.showErrorDialog("网络异常", getSupportFragmentManager(), "cdet");
                    }
                });
    }

    /**
     * Shows an error dialog when no "user_number" is stored.
     */
    private void chooseAddress() {
        String phone = SPHelper.getDefaultString(this, "user_number", "");
        if (TextUtils.isEmpty(phone)) {
            Util.showErrorDialog("请先登陆，再预约！", getSupportFragmentManager(), "cdet");
        }
    }

    /**
     * Adds the fragment over ll_techerdetails under the given tag and puts it on the back stack,
     * so Back removes it. Animation 1 and 2 select different enter and exit sets, and any other
     * value uses none.
     */
    public static void addFr(Fragment fr, String classname, FragmentManager fm, int animation) {
        FragmentTransaction transaction = fm.beginTransaction();
        if (animation == 1) {
            transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_in, R.anim.back_left_in, R.anim.back_right_out);
        } else if (animation == 2) {
            transaction.setCustomAnimations(R.anim.anim_ins, R.anim.anim_ins, R.anim.y_anim_in, R.anim.y_anim_out);
        }
        transaction.add(R.id.ll_techerdetails, fr, classname);
        transaction.addToBackStack(null);
        transaction.show(fr);
        transaction.commit();
    }

    /**
     * Download type 2 plays the local file, built as external storage/drmpnline/<user
     * id>/drmpnline<course id>-<courseware id>.mp4. For example, course 12 and courseware 34 give
     * "drmpnline12-34.mp4". Any other type fetches the URL first. Both paths store list and
     * vPosition, so postion must be a valid index into list.
     */
    public void isDownLoad(List<CourseWare> list, int postion) {

        if (list.get(postion).getDownloadtype() == 2) {//下载
            vPosition = postion;
            this.list = list;
            String videoName = "drmpnline" + list.get(vPosition).getCourse_id() + "-" + list.get(vPosition).getCourseware_id() + ".mp4";
            VideoUrl = Environment.getExternalStorageDirectory() + "/drmpnline/" + SPHelper.getUserInfo(MyApplication.getContext()).getUser_id() + "/" + videoName;
            Title = list.get(vPosition).getCourseware_name();
            courseWareId = list.get(vPosition).getCourseware_id();
            serveVideoTime = -1;// 本地视频没有服务器时长
            startPlayer(Title, VideoUrl, vPosition, true, courseWareId);
        } else {
            LogUtils.i("822vPosition" + postion);
            this.list = list;
            vPosition = postion;
            getDowloadUrl(list.get(postion), postion);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with acquire in onResume, so the screen stays on only while the page is in the
        // foreground.
        wakeLock.release();// 释放屏幕常亮
        // Records whether the screen was on at pause time.
        Screen = powerManager.isScreenOn();
        LogUtils.e("onPause" + Screen);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        wakeLock.acquire();
        LogUtils.e("onResume" + progress);
        LogUtils.e("onResume" + Screen);
    }

    /**
     * Index of the current ware in `list`. It is shared by the player listeners, onScreenOn and
     * onDestroy.
     */
    private int vPosition;

    /**
     * Saves the current position in seconds. A missing row is always added. An existing row is
     * updated only when the position is above 0, so a player already at 0 cannot wipe a stored
     * value. All rows are then uploaded. The event bus, the screen receiver and the queued resume
     * prompt ticks are released first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        screenListener.unregisterListener();
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            try {
                //状态记录
                if (SelectVideoRecordIsNull(list.get(vPosition))) { //添加数据表
                    // getCurrentPosition is in milliseconds and the table stores seconds: 125400
                    // ms is saved as "125".
                    addVideoRecordDB(list.get(vPosition), String.valueOf(player.getCurrentPosition() / 1000));
                } else {
                    //更新数据表
                    if ((player.getCurrentPosition() / 1000) > 0) {
                        updateVideoRecordDB(list.get(vPosition), String.valueOf(player.getCurrentPosition() / 1000));
                        list.get(vPosition).setBrowsing_time(String.valueOf(player.getCurrentPosition() / 1000));
                    }

                }
                if (SelectAllVideoRecord().size() != 0)
                    updateVideoProgress(TransForm(sortList(SelectAllVideoRecord())));

            } catch (Exception e) {
            }

            player.setPostion(vPosition);
            player.onDestroy();
        }
        // The prev ware and the progress states are updated only when a ware list has been played.
        if (list != null && list.size() != 0) {

            updatePrevWare(list.get(vPosition));
            updateSchedule(list);
        }

    }

    /**
     * Copies every record in input order. Both branches add the record, so the user-id and ware
     * comparison does not change the result.
     */
    public List<VideoRecord> sortList(List<VideoRecord> records) {
        List<VideoRecord> videoRecords = new ArrayList<>();
        String userid = SPHelper.getUserInfo(MyApplication.getContext()).getUser_id();
        if (TextUtils.isEmpty(userid)) {
            userid = SPHelper.getDefaultString(MyApplication.getContext(), "device_uuid", "");
        }
        for (int i = 0; i < records.size(); i++) {
            if (userid.equals(records.get(i).getUserid()) && list.get(vPosition).getCourse_id().equals(records.get(i).getCourse_id())
                    && list.get(vPosition).getCourseware_id().equals(records.get(i).getCourseware_id())) {
                VideoRecord record = records.get(i);
                videoRecords.add(record);
            } else {
                VideoRecord record = records.get(i);
                videoRecords.add(record);
            }
        }

        return videoRecords;
    }

    /**
     * Uploads the JSON array of progress rows. Code 0 deletes every local row, so the table keeps
     * only progress the server has not confirmed. A failed or rejected upload leaves the rows for
     * the next upload.
     */
    public void updateVideoProgress(String info) {
        LogUtils.d("changevideo:上传进度:" + info.toString());
        Http.UpdateVideoProgress(info, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String response = responseInfo.result;
                LogUtils.d("onSuccess:" + response.toString());
                byte[] bytes = response.getBytes();
                try {
                    String json = new String(bytes, "UTF-8");
                    JSONObject object = new JSONObject(json);
                    int code = object.getInt("code");
                    if (code == 0) {
                        DeleteVideoRecordAll();
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


    /**
     * Gets the resume second from compareProgress, configures the player for the given source and
     * either shows the first-time prompt or seeks directly. Both progress listeners are installed
     * again on every call.
     */
    private void startPlayer(String title, String url, int position, boolean isDownload, String courseWareId) {
        LogUtils.i("962vPosition" + position);
        progress = compareProgress(position);
        LogUtils.d("changevideo:对比后进度1" + progress);
        if (player == null) {
            player = new PlayerView(this, rootView) {
                @Override
                public PlayerView toggleProcessDurationOrientation() {
                    return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                @Override
                public PlayerView setPlaySource(List<VideoijkBean> list) {
                    return super.setPlaySource(list);
                }
            };
        }

        String iswf = SPHelper.getDefaultJsonString(MyApplication.getContext(), "allowstar", "");
        boolean isNetWork = false;
        // Local files always use false. Streamed files follow the stored "allowstar" value.
        if (isDownload) {//播放本地视频不需要走免流插件
            isNetWork = false;
        } else {
            if ("0".equals(iswf)) {//点点打开播放
                isNetWork = true;
            } else {//免流插件
                isNetWork = false;
            }
        }

        LogUtils.i("isNetWorkurl" + url);

        player.setTitle(title)
                .setProcessDurationOrientation(0)
                .setScaleType(0)
                .forbidTouch(false)
                .hideMenu(true)
                .hideCenterPlayer(true)
                .hideVideoName(true)
                .setPlaySource(url)
                .setPlayerBackListener(new OnPlayerBackListener() {
                    @Override
                    public void onPlayerBack() {
                        finish();
                    }
                })
                .setPostion(position)
                .setVideoListSize(list.size())
                .setNetWorkTypeTie(isNetWork);
        // On the first play, message 17 shows the resume prompt instead of starting. The prompt's
        // button or the five-second countdown then starts playback.
        if (isFirstPlay) {
            sendTime = 0;
            handler.sendEmptyMessage(17);
            isFirstPlay = false;
        } else player.startPlay(progress * 1000);//秒*1000转换为毫秒

        //播放进度方法
        player.setVideoRecordListener(new PlayerView.VideoRecordListener() {
            @Override
            public void record(int postion, int progress, boolean post, int videoTime) { //服务器记录
                try {
                    // Reports of 0 ms or less are ignored, and so is exactly 1000 ms, the value
                    // written to mark a finished video. A missing row is created, and an existing
                    // row is updated after the near-end rule below.
                    if (!(progress <= 0) && progress != 1000) {
                        if (SelectVideoRecordIsNull(list.get(postion))) //添加数据表
                        {
                            addVideoRecordDB(list.get(postion), String.valueOf(progress / 1000));
                            LogUtils.e(("changevideo:添加视频记录:(record)") + list.get(postion).getId());
                        } else {
                            //更新数据表
                            list.get(postion).setBrowsing_time(String.valueOf(progress / 1000));
                            // serveVideoTime is the server duration in seconds, -1 for a local
                            // file, which skips this rule. Within five
                            // seconds of the end, the stored value becomes 1000 ms, which is 1
                            // second. For a 600 s video and a report of 597000 ms, 600 - 597 = 3,
                            // so "1" is saved instead of "597". When post is set, this replacement
                            // is skipped.
                            if (serveVideoTime > 0 && serveVideoTime - (progress / 1000) < 5 && !post) {
                                progress = 1000;
                                LogUtils.d("changevideo:视频播放完了:(record)");
                            }
                            updateVideoRecordDB(list.get(postion), String.valueOf(progress / 1000));
                            LogUtils.d("changevideo:设置进度:(record)" + (progress / 1000));
                        }
                    }
                    // When the post flag is set, every stored row is uploaded, whether or not this
                    // report was saved.
                    if (post)//结束标志位
                    {

                        if (SelectAllVideoRecord().size() != 0)
                            updateVideoProgress(TransForm(sortList(SelectAllVideoRecord())));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        player.setVideoChangeListener(new PlayerView.VideoChangeListener() {
            @Override
            public void change(int postion, int progress, int videoTime) {
                try {
                    if (progress > 0 && progress != 1000) {
                        if (SelectVideoRecordIsNull(list.get(vPosition))) //添加数据表
                        {
                            addVideoRecordDB(list.get(vPosition), String.valueOf(progress / 1000));
                            LogUtils.e(("changevideo:添加视频记录:(change)") + list.get(vPosition).getId());
                        } else {
                            //更新数据表
                            list.get(vPosition).setBrowsing_time(String.valueOf(progress / 1000));
                            // Same five-second end rule as in record, but without the post
                            // exception.
                            if (serveVideoTime > 0 && serveVideoTime - (progress / 1000) < 5) {
                                progress = 1000;
                                LogUtils.d("changevideo:视频播放完了:(change)");
                            }
                            updateVideoRecordDB(list.get(vPosition), String.valueOf(progress / 1000));
                            LogUtils.d("changevideo:设置进度:(change)" + (progress / 1000));
                        }
                    }

                    if (SelectAllVideoRecord().size() != 0)
                        updateVideoProgress(TransForm(sortList(SelectAllVideoRecord())));//更新进度

                    vPosition = postion;
                    LogUtils.i("1061vPosition" + vPosition);
                    EventBus.getDefault().post(vPosition, "CurrentPosition");
                    isDownLoad(list, vPosition);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds [{course_id, courseware_id, browsing_time}] from the rows. The progress is parsed and
     * reprinted, so "007" is sent as "7", and a non-numeric progress throws NumberFormatException.
     */
    public String TransForm(List<VideoRecord> videoRecords) throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < videoRecords.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("course_id", videoRecords.get(i).getCourse_id());
            object.put("courseware_id", videoRecords.get(i).getCourseware_id());
            object.put("browsing_time", String.valueOf(Integer.parseInt(videoRecords.get(i).getProgress())));
            array.put(object);
        }

        return array.toString();
    }

    /**
     * Chooses the resume second between the server browsing_time on the ware and the local row.
     * When a row exists, a larger server value or a server value of 0 wins and is written back.
     * Otherwise the local value is used. For example, server 120 with local 90 gives 120, server
     * 60 with local 90 gives 90, and server 0 with local 90 gives 0.
     */
    public int compareProgress(int postion) {
        VideoRecord records = SelectVideoRecord(list.get(postion));
        if (records != null) {
            if (!TextUtils.isEmpty(list.get(postion).getBrowsing_time())) {
                if (Integer.parseInt(list.get(postion).getBrowsing_time()) > Integer.parseInt(records.getProgress()) || Integer.parseInt(list.get(postion).getBrowsing_time()) == 0) {//服务器端进行对比
                    progress = Integer.parseInt(list.get(postion).getBrowsing_time());
                    LogUtils.d("changevideo" + "更新本地进度:" + progress);
                    updateVideoRecordDB(list.get(postion), String.valueOf(progress));
                } else {
                    //取本地相对应的进度
                    progress = Integer.parseInt(records.getProgress());
                    LogUtils.d("changevideo:取本地进度" + progress);
                }
            } else {
                //取本地相对应的进度
                progress = Integer.parseInt(records.getProgress());
                LogUtils.d("changevideo:取本地进度" + progress);
            }
        } else {
            // Without a local row, one is created from the server value, with an empty value
            // stored as "0", and the server value, or 0 when empty, is returned.
            addVideoRecordDB(list.get(postion), list.get(postion).getBrowsing_time());
            if (TextUtils.isEmpty(list.get(postion).getBrowsing_time())) {
                progress = (0);
                LogUtils.d("changevideo:" + progress);
            } else {
                progress = Integer.parseInt(list.get(postion).getBrowsing_time());
                LogUtils.d("changevideo:取服务器进度" + progress);
            }

        }
        return progress;
    }

    /**
     * Requests the streaming data for one ware. With code 0 and a non-empty download_url, it
     * stores the title, id and length, copies the server browsing_time onto the ware at vPosition
     * and starts the player. An empty URL plays nothing.
     */
    public void getDowloadUrl(final CourseWare courseWare, final int position) {
        LogUtils.i("1137vPosition" + position);
        Http.DowloadUrl(courseWare.getCourse_id(), courseWare.getCourseware_id(),
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String response = responseInfo.result;
                        byte[] bytes = response.getBytes();
                        try {
                            String json = new String(bytes, "UTF-8");
                            JSONObject object = new JSONObject(json);
                            LogUtils.i("banner " + json);
                            int code = object.getInt("code");
                            if (code == 0) {
                                JSONObject msgObject = object.getJSONObject("data");
                                JSONObject courseInfo = msgObject.getJSONObject("courseware_info");
                                CourseWare courseware_info = GsonTools.changeGsonToBean(courseInfo.toString(),
                                        CourseWare.class);
                                if (!TextUtils.isEmpty(courseware_info.getDownload_url())) {
                                    vPosition = position;
                                    VideoUrl = courseware_info.getDownload_url();
                                    Title = courseware_info.getCourseware_name();
                                    courseWareId = courseware_info.getCourseware_id();
                                    // video_time must be numeric here. A parse failure is caught
                                    // below, and then nothing is played.
                                    serveVideoTime = Integer.parseInt(courseware_info.getVideo_time());
                                    LogUtils.d("changevideo:" + Title + "/" + "服务器进度:" + courseware_info.getBrowsing_time());
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(vPosition).getId().equals(list.get(i).getId()))
                                        {
                                            list.get(vPosition).setBrowsing_time(courseware_info.getBrowsing_time());
                                        }
                                    }
                                    LogUtils.i("1162vPosition" + vPosition);
                                    startPlayer(Title, VideoUrl, vPosition, false, courseWareId);
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed request replays the last resolved URL and title.
                        startPlayer(Title, VideoUrl, vPosition, false, courseWareId);
                    }
                });
    }

    /**
     * Each database helper follows the same steps: it initializes DatabaseManager with the
     * AppDBHelper singleton, opens, runs one DBService call and closes. Every open is matched by a
     * close in the same method.
     */
    public VideoRecord SelectVideoRecord(CourseWare courseWare) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        VideoRecord record = dbService.selectOneVideo(db, courseWare);
        DatabaseManager.getInstance().closeDatabase();
        return record;
    }

    public List<VideoRecord> SelectAllVideoRecord() {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        List<VideoRecord> record = dbService.selectAllVideo(db);
        DatabaseManager.getInstance().closeDatabase();
        return record;
    }

    /**
     * An empty progress is stored as "0".
     */
    public void addVideoRecordDB(CourseWare ware, String progress) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        progress = TextUtils.isEmpty(progress) ? "0" : progress;
        dbService.addVideo(db, setVideoRecord(ware, progress));
        DatabaseManager.getInstance().closeDatabase();
    }

    public void updateVideoRecordDB(CourseWare ware, String progress) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        progress = TextUtils.isEmpty(progress) ? "0" : progress;
        dbService.updateVideo(db, setVideoRecord(ware, progress));
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * True when DBService finds no row for this ware.
     */
    public boolean SelectVideoRecordIsNull(CourseWare ware) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        VideoRecord record = dbService.selectOneVideo(db, ware);
        DatabaseManager.getInstance().closeDatabase();
        return record == null ? true : false;
    }

    /**
     * Deletes every stored progress row, for all users. It is called only after the server has
     * accepted an upload.
     */
    public void DeleteVideoRecordAll() {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        db = DatabaseManager.getInstance().openDatabase();
        dbService.deleteAllVideoRecord(db);
        DatabaseManager.getInstance().closeDatabase();
    }

    private SQLiteDatabase db;

    /**
     * Guests are stored under the "device_uuid" preference when no user id is saved, so their
     * progress still gets its own rows. An empty progress becomes "0".
     */
    private VideoRecord setVideoRecord(CourseWare ware, String progress) {

        String userid = SPHelper.getUserInfo(MyApplication.getContext()).getUser_id();
        if (TextUtils.isEmpty(userid)) {
            userid = SPHelper.getDefaultString(MyApplication.getContext(), "device_uuid", "");
        }
        progress = TextUtils.isEmpty(progress) ? "0" : progress;
        VideoRecord videoRecord = new VideoRecord(ware.getId(), ware.getDownload_url(), progress, ware.getCourse_id(), ware.getCourseware_id(), userid, ware.getCourseware_name(), "0");
        return videoRecord;
    }

    /**
     * Advances look_count for each ware. dulation is the time left in ms, from video_time and
     * browsing_time in seconds. 2 is final and never changed here. 1 becomes 2 when
     * dulation is under 6000. 0 becomes 2 under 6000, or becomes 1 when dulation is positive and
     * below video_time × 1000.
     */
    public void updateSchedule(List<CourseWare> list) {
        for (int i = 0; i < list.size(); i++) {
            // Empty times become "0" so that parseInt does not throw.
            if ("".equals(list.get(i).getVideo_time()))
                list.get(i).setVideo_time("0");
            if ("".equals(list.get(i).getBrowsing_time()))
                list.get(i).setBrowsing_time("0");
            // Example: a video_time of 600 and a browsing_time of 597 leave 3000 ms, so a state of
            // 0 or 1 becomes 2. A browsing_time of 300 leaves 300000 ms, so 0 becomes 1.
            long dulation = Integer.parseInt(list.get(i).getVideo_time()) * 1000 - Integer.parseInt(list.get(i).getBrowsing_time()) * 1000;//计算剩余时间

            if (list.get(i).getLook_count() != 2) {
                if (list.get(i).getLook_count() == 1) {
                    if (dulation < 6000)//快播误差大
                        list.get(i).setLook_count(2);
                } else if (list.get(i).getLook_count() == 0) {
                    if (dulation < 6000)
                        list.get(i).setLook_count(2);
                    else if (Integer.parseInt(list.get(i).getVideo_time()) * 1000 > dulation && dulation > 0)
                        list.get(i).setLook_count(1);
                }

            }
        }

        //同步CourseDetail中的数据
        List<CourseList> cou_list = hot.getCourse_list();
        for (int i = 0; i < cou_list.size(); i++) {//循环头
            List<CourseWare> cour = cou_list.get(i).getCourseware_list();
            if (list.size() > 0 && cour.size() > 0 && cour.get(0).getCourse_id().equals(list.get(0).getCourse_id())) {
                cou_list.get(i).setCourseware_list(list);
            }
        }
        EventBus.getDefault().post(cou_list, "changPlayProgress");

    }

    /**
     * Copies the current ware's course id, courseware id and name into the prev ware of the loaded
     * detail, and refreshes the last-studied label. Exceptions from the view updates are ignored.
     */
    public void updatePrevWare(CourseWare ware) {
        PrevWare prevWare = hot.getPrev_ware();
        prevWare.setCourse_id(ware.getCourse_id());
        prevWare.setCourseware_id(ware.getCourseware_id());
        prevWare.setCourseware_name(ware.getCourseware_name());
        hot.setPrev_ware(prevWare);
        try {
            if (hot.getPrev_ware().getInfo() != 0) {//上次学习
                ll_to_sc.setVisibility(View.GONE);//上次学习
            }
            tv_order_c.setText(getString(R.string.scxd, hot.getPrev_ware().getCourseware_name()));
        } catch (Exception e) {}

    }


    /**
     * Resumes the prev ware. A copy found in the local download list is played from the file even
     * without a network. Otherwise the network status and the "allowstar" setting, which defaults
     * to "1" here, must allow streaming. The first matching ware is then played through
     * isDownLoad.
     */
    public void starvidio() {
        int isdow = 0;
        PrevWare prevWare = hot.getPrev_ware();
        List<CourseWare> downloadBeans = dbHelper.QueryKCData(prevWare.getCourse_id());//本地下载列表
        for (int i = 0; i < downloadBeans.size(); i++) {
            if (downloadBeans.get(i).getCourseware_id().equals(prevWare.getCourseware_id())) {//课件ID相同
                isdow = 1;
            }
        }

        // Network status 0 blocks playback unless a local copy exists.
        if (Util.getNetWorkStatus(MyApplication.getContext()) == 0 && isdow != 1) {
            Util.showErrorDialog(getString(R.string.net_hit), getSupportFragmentManager(), "msg");
        } else {
            String iswf = SPHelper.getDefaultJsonString(MyApplication.getContext(), "allowstar", "1");
            // With "allowstar" set to "0" and no local copy, only network status 1 may stream.
            if ("0".equals(iswf) && isdow != 1) {
                int type = Util.getNetWorkStatus(MyApplication.getContext());
                if (type != 1) {
                    Util.showErrorDialog(getString(R.string.allowstart_err), getSupportFragmentManager(), "msg");
                    return;
                }
            }
            courseList = hot.getCourse_list();
            for (int i = 0; i < courseList.size(); i++) {
                List<CourseWare> wares = new ArrayList<>();
                for (int j = 0; j < courseList.get(i).getCourseware_list().size(); j++) {
                    CourseWare courseWare = courseList.get(i).getCourseware_list().get(j);
                    if (prevWare.getCourseware_id().equals(courseWare.getCourseware_id()) && prevWare.getCourse_id().equals(courseWare.getCourse_id())) {
                        ArrayList<CourseWare> lists = (ArrayList<CourseWare>) courseList.get(i).getCourseware_list();
                        // Marking the ware as download type 2 makes isDownLoad build the local
                        // path instead of requesting a URL.
                        if (isdow == 1) lists.get(j).setDownloadtype(2);//如果有本地文件的  本地播放
                        list = lists;
                        isDownLoad(lists, j);
                        return;
                    }
                }
            }
        }
    }

    private Context mContext;
    private List<CourseList> courseList;

    /**
     * Passed as the "live_url" extra when the customer-service icon is tapped.
     */
    private String customerService = "http://tb.53kf.com/webCompany.php?arg=YOUR_53KF_COMPANY_ID&style=1&kf=service@kefu.example";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards rotation to the player so that it can change its own layout.
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first. The activity handles it only when the player does
        // not consume it.
        if (player != null && player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * tagFlag becomes true on a finger down and false on a tab tap, so the smooth scroll started
     * by a tab tap does not move the tab indicator. lastTagIndex is the last section seen while
     * scrolling.
     */
    private boolean tagFlag = false;
    private int lastTagIndex = 0;

    public void installListener() {
        sv_bodyContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so that the scroll view still handles the touch itself.
                if(event.getAction()== MotionEvent.ACTION_DOWN)
                    tagFlag=true;
                return false;
            }
        });
        sv_bodyContainer.setScrollViewListener(new ScrollChangedScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                scrollRefreshNavigationTag(scrollView);
            }

            @Override
            public void onScrollStop(boolean stop) {
            }
        });

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Scrolls to the chosen card plus 10 px, which puts the scroll position strictly
                // past that card's top.
                tagFlag = false;
                int scrollY = 0;
                switch (tab.getPosition()) {
                    case 0:
                        scrollY = course_detail_cd.getTop();
                        break;
                    case 1:
                        scrollY = course_video_cd.getTop();
                        break;
                    case 2:
                        scrollY = course_comment_cd.getTop();
                        break;
                }
                sv_bodyContainer .smoothScrollTo(0,scrollY+10);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Checks the cards from the bottom up against the scroll position. For card tops of 0, 800 and
     * 1600, a scrollY of 900 selects tab 1 and 1700 selects tab 2. At or above the detail card's
     * top nothing changes.
     */
    private void scrollRefreshNavigationTag(ScrollView scrollView) {
        if (scrollView != null) {
            int scrollY = scrollView.getScrollY();
            if (scrollY > course_comment_cd.getTop()) {
                refreshContent2NavigationFlag(2);
            } else if (scrollY > course_video_cd.getTop()) {
                refreshContent2NavigationFlag(1);
            } else {
                if (scrollY > course_detail_cd.getTop()) {
                    refreshContent2NavigationFlag(0);
                }
            }
        }
    }

    private boolean content2NavigateFlagInnerLock = false;

    /**
     * Acts once each time the section changes. Repeated scroll events in the same section are
     * ignored, and the indicator moves only if the scroll was started by a touch.
     */
    private void refreshContent2NavigationFlag(int currentTagIndex) {
        if (lastTagIndex != currentTagIndex)
            content2NavigateFlagInnerLock = false;
        if (!content2NavigateFlagInnerLock) {
            content2NavigateFlagInnerLock = true;
            if(tagFlag) {
                LogUtils.i("currentTagIndex" + currentTagIndex);
                mTabLayout.setScrollPosition(currentTagIndex, 0, true);
            }
        }
        lastTagIndex = currentTagIndex;
    }

    /**
     * A non-empty result reloads the page with the latest saved user id. The local userId shadows
     * the field, so the field keeps its old value.
     */
    @Subscriber(tag = "refreshCourseDetail")
    public void refreshCourseDetail(String result) {
        LogUtils.i("refreshCourseDetail1" + result);
        if (!TextUtils.isEmpty(result)) {
            LogUtils.i("refreshCourseDetail"+result);
            userInfo = SPHelper.getUserInfo(this);
            String userId = userInfo.getUser_id();
            initdata(id, userId);
        }
    }
}
