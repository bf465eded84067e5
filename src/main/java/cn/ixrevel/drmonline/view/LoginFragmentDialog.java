/*
 * Shows a full-screen login dialog over a background video, with two modes, phone plus SMS code
 * (types 1) and account plus password (types 2), and a registration form. create stores the
 * caller's handler and starting mode in static fields; onCreateView binds views, sizes the panels
 * and attaches the dialog as the TextWatcher of all eight inputs, and onActivityCreated shows the
 * chosen mode and stretches the window. Every click arrives in loginonclick, which switches modes,
 * validates input and starts the requests in userLogin, userRegister and sendEMS. Their callbacks
 * parse a JSON envelope and either show an error hint or save the user and post a login event,
 * while text changes recompute which buttons are enabled and a countdown keeps send-code disabled.
 */
package cn.ixrevel.drmonline.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.MUserInfo;
import cn.ixrevel.drmonline.im.ImHelper;
import cn.ixrevel.drmonline.ui.AgreementActivity;
import cn.ixrevel.drmonline.ui.ForgetPsActivity;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.utils.AnimationUtil;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.JPushUtils;
import cn.ixrevel.drmonline.utils.LoadingUtils;
import cn.ixrevel.drmonline.utils.Md5EncryptionHelper;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.ShareUtil;
import cn.ixrevel.drmonline.utils.StorageUtils;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.utils.UtilSnackbar;
import cn.ixrevel.drmonline.utils.ViewFindUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class LoginFragmentDialog extends DialogFragment implements TextWatcher{
    /**
     * Static, so the handler passed to create is shared by every instance and survives past any
     * single dialog.
     */
    private static Handler mHandler;
    @Bind(R.id.et_login_user)
    EditText et_login_user;
    @Bind(R.id.et_login_ps)
    EditText et_login_ps;
    @Bind(R.id.et_register_phone)
    EditText et_register_phone;
    @Bind(R.id.et_register_ems)
    EditText et_register_ems;
    @Bind(R.id.et_register_ps)
    EditText et_register_ps;
    @Bind(R.id.et_register_qrps)
    EditText et_register_qrps;
    @Bind(R.id.fl_shortcut_login)
    LinearLayout fl_shortcut_login;
    @Bind(R.id.fl_login)
    LinearLayout fl_login;
    @Bind(R.id.tv_shortcut_login)
    TextView tv_shortcut_login;
    @Bind(R.id.tv_account_login)
    TextView tv_account_login;
    @Bind(R.id.tv_forgetps)
    TextView tv_forgetps;
    @Bind(R.id.ll_hit)
    LinearLayout ll_hit;
    @Bind(R.id.tell_hit)
    TextView tell_hit;
    @Bind(R.id.iv_ps_hit)
    ImageView ps_hit;
    @Bind(R.id.iv_affirm_hit)
    ImageView affirm_hit;
    @Bind(R.id.iv_check)
    ImageView iv_check;
    @Bind(R.id.login)
    TextView login;
    @Bind(R.id.register)
    TextView register;
    @Bind(R.id.ll_login)
    TextView ll_login;
    @Bind(R.id.ll_register)
    TextView ll_register;
    @Bind(R.id.tv_login_hit)
    TextView tv_login_hit;
    @Bind(R.id.tv_shortcut_hit)
    TextView tv_shortcut_hit;
    @Bind(R.id.et_shortcut_phone)
    EditText et_shortcut_phone;
    @Bind(R.id.et_shortcut_note)
    EditText et_shortcut_note;
    @Bind(R.id.tv_shortcut_note)
    TextView tv_shortcut_note;
    @Bind(R.id.relativelayout)
    RelativeLayout relativelayout;
    @Bind(R.id.ll_hit_ems)
    LinearLayout ll_hit_ems;//验证码关联Hint
    @Bind(R.id.ll_head)
    LinearLayout ll_head;//用户登陆头部图片区域
    @Bind(R.id.ll_center)
    LinearLayout ll_center;//用户登陆中间区域
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;//用户登陆底部区域
    @Bind(R.id.rl_title)
    RelativeLayout rl_title;//状态栏区域
    /**
     * Set in init through findViewById, since the binder only attaches a click listener to this id
     * and stores no field for it.
     */
    public Button btn_register_ems;
    public Button btn_forget_ems;
    /**
     * Current mode, static and shared by all instances: 1 is shortcut phone-and-code login, 2 is
     * account-and-password login; written by create and by the mode-switch clicks, read by the
     * button-state, hint and login code.
     */
    private static int types;
    /**
     * Non-null only while a send-code countdown runs; JudgeBtnLoginState treats null as permission
     * to enable the send-code button, and onFinish sets it back to null.
     */
    private CountDownTimer countDownTimer;

    private boolean isLoginPs = false;//用户当前输入的密码是否合法
    private boolean isRegisterPs = false;//注册时用户输入密码是否合法
    private boolean isForgetPs = false;//忘记密码时用户输入密码是否合法
    private boolean isCheck = true;//用户是否勾选协议
    CustomVideoView customVideoView;
    private FrameLayout fl;
    /**
     * The style is set in the constructor so it applies both to instances from create and to ones
     * the framework recreates through the no-argument constructor.
     */
    public LoginFragmentDialog() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LoginDialogAnimationTheme);
    }

    /**
     * The values go into static fields rather than fragment arguments, so a later call replaces
     * them for any dialog already showing.
     */
    public static LoginFragmentDialog create(Handler handler, int type) {
        mHandler = handler;
        types = type;
        return new LoginFragmentDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loginfragmentdialog, container, false);// 加载布局
        // Binding must precede init and addListener, which dereference the bound fields.
        ButterKnife.bind(this, view);
        init(view);
        addListener();
        // Relies on init having assigned customVideoView.
        StarVideo();
        return view;
    }

    /**
     * Sizes the panels from the screen height in pixels using integer division: content gets the
     * full height, head one seventh, center four sevenths, bottom two sevenths. For 1920 px that
     * gives head 274, center 1097 and bottom 548, totalling 1919.
     */
    public void init(View view) {
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        //动态调整界面高度（排除状态栏高度后）
        RelativeLayout rl = (RelativeLayout) ViewFindUtils.find(view, R.id.rl_content);
        ViewGroup.LayoutParams para = rl.getLayoutParams();
        ViewGroup.LayoutParams paraCenter = ll_center.getLayoutParams();
        ViewGroup.LayoutParams paraBottom = ll_bottom.getLayoutParams();
        ViewGroup.LayoutParams paraHead = ll_head.getLayoutParams();
        para.height = dm.heightPixels;
        paraHead.height = dm.heightPixels / 7;
        paraCenter.height = dm.heightPixels * 4 / 7;
        paraBottom.height = dm.heightPixels * 2 / 7;
        rl.setLayoutParams(para);
        ll_center.setLayoutParams(paraCenter);
        ll_bottom.setLayoutParams(paraBottom);

        customVideoView= (CustomVideoView) view.findViewById(R.id.customvideoview);
        btn_register_ems = (Button) view.findViewById(R.id.btn_register_ems);
        // Focus listeners validate the registration fields when the user leaves them, separate
        // from the per-keystroke checks in onTextChanged.
        et_register_phone.setOnFocusChangeListener(focusChangeListener);
        et_register_ems.setOnFocusChangeListener(focusChangeListener);
        et_register_ps.setOnFocusChangeListener(focusChangeListener);
    }
    private void StarVideo() {
        // Builds an android.resource URI from the package name and a fixed numeric resource id;
        // onResume also calls this method, so playback restarts each time the dialog resumes.
        customVideoView.playVideo(Uri.parse("android.resource://" + getActivity().getPackageName() + "/2131558400"));
    }
    @OnClick({R.id.rl_content, R.id.iv_cancel, R.id.tv_weixin_login, R.id.btn_register_ems, R.id.tv_shortcut_login, R.id.ll_login, R.id.tv_account_login, R.id.tv_forgetps, R.id.ll_register, R.id.isagren, R.id.tv_xy, R.id.tv_shortcut_note})
    public void loginonclick(View view) {
        switch (view.getId()) {
            case R.id.tv_shortcut_login:
                // The shared types is written before changeFr because JudgeBtnLoginState, which
                // changeFr calls, and the later login and hint code read types rather than the
                // argument.
                types = 1;
                changeFr(types);

                break;
            case R.id.tv_shortcut_note:
                // Only emptiness is checked here; unlike the register send-code path, the phone
                // number format is not checked before sending.
                if (!TextUtils.isEmpty(et_shortcut_phone.getText().toString().trim())) {
                    sendEMS(et_shortcut_phone.getText().toString().trim());
                } else {
                    showLoginErrorHint("手机号不能为空");
                }
                break;
            case R.id.tv_account_login:
                types = 2;
                changeFr(types);
                break;
            case R.id.iv_cancel:
                // Treats the first entry of Util.aic as the NavigationAc and resets its user
                // fragment's info before closing the dialog.
                NavigationAc ac = (NavigationAc) Util.aic.get(0);
                if (ac.userfragment != null) {
                    ac.userfragment.userInfo = new MUserInfo();//清空身份信息
                }
                this.dismiss();
                hideInputFromwindow();
                break;
            case R.id.tv_weixin_login:
                ShareUtil shareUtil = new ShareUtil(getActivity());
                // Starts third-party authorization for the WEIXIN platform through ShareUtil; the
                // result is not handled in this method.
                shareUtil.oauth(getFragmentManager(), SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_forgetps://忘记密码
                startActivityForResult(new Intent(getActivity(), ForgetPsActivity.class), 1);
                break;
            case R.id.ll_register://注册
                // Checks run in order and stop at the first failure: length under 8, then a
                // mismatch with the confirm field, then the unticked agreement; for example
                // abc12345 against abc12346 passes the length check and fails on the mismatch.
                if (et_register_ps.getText().toString().length() < 8) {
                    showLoginErrorHint("密码长度不能小于8位");
                } else if (!et_register_ps.getText().toString().equals(et_register_qrps.getText().toString())) {
                    showLoginErrorHint("两次密码输入不一致");
                } else if (!isCheck) {
                    showLoginErrorHint("用户协议未勾选");
                } else {
                    userRegister(et_register_phone.getText().toString(), et_register_ps.getText().toString(), et_register_ems.getText().toString(), et_register_qrps.getText().toString());
                }
                break;
            case R.id.ll_login://登录
                String user=null;
                // Shortcut mode sends the phone and the SMS code; any other types value sends the
                // account and password fields.
                if (types==1) {
                    user= et_shortcut_phone.getText().toString().trim();
                }else {
                    user= et_login_user.getText().toString().trim();
                }
                userLogin(user, types==1?et_shortcut_note.getText().toString().trim(): et_login_ps.getText().toString().trim());
                break;
            case R.id.tv_xy://协议阅读
                startActivity(new Intent(MyApplication.getContext(), AgreementActivity.class));
                break;
            case R.id.btn_register_ems://注册生成验证码
                // The register path checks both emptiness and phone format with Util.isMobileNO,
                // showing a different hint for each failure.
                if (!TextUtils.isEmpty(et_register_phone.getText().toString())) {
                    if (Util.isMobileNO(et_register_phone.getText().toString())) {
                        hideTellHit();//隐藏手机号输入错误的提示
                        sendEMS(et_register_phone.getText().toString());
                    } else {
                        showTellHit("输入正确的手机号");
                    }
                } else {
                    showTellHit("手机号不能为空");
                }

                break;
            case R.id.rl_content://输入面板消失
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(customVideoView.getWindowToken(), 0);

                break;
            case R.id.isagren:
                // Toggles the agreement flag and swaps the icon: ticked shows checkxieyi, unticked
                // shows choice.
                if (isCheck) {
                    isCheck = false;
                    iv_check.setImageResource(R.mipmap.choice);
                } else {
                    isCheck = true;
                    iv_check.setImageResource(R.mipmap.checkxieyi);
                }
                break;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the dialog has been created, so getDialog() and its window are available
        // here, unlike in onCreateView; any types other than 2 shows the shortcut panel.
        if (types == 2) {
            changeFr(2);
        } else
            changeFr(1);

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above the window draws behind the system bars, which is why the title
            // is pushed down by the status bar height below.
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        Window window = getDialog().getWindow();
        //去除dialog默认的padding
        window.setBackgroundDrawable(new ColorDrawable());
        //设置dialog的位置和大小
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        //设置对话框的透明程度背景(非布局的透明度)
        lp.dimAmount = 0.1f;
        //设置对话框置灰（重要）
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Applies the changed attributes to the dialog window.
        getDialog().onWindowAttributesChanged(lp);
        //设置点击和dialog之外的区域无响应
        getDialog().setCanceledOnTouchOutside(false);
        //设置dialog的宽度
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);// 获取屏幕分辨率
        int screenWidth = metric.widthPixels;
        // Width is set again to the measured screen width in pixels, keeping the height just set
        // to MATCH_PARENT.
        getDialog().getWindow().setLayout(screenWidth, getDialog().getWindow().getAttributes().height);
        //状态栏填充（返回）
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimension does not exist, in which case the
        // title keeps its layout margins.
        if (resourceId > 0) {
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            LogUtils.d("顶部状态栏高度" + statusBarHeight);
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Offsets the title bar by the status bar height so it is not drawn under the status
            // bar.
            para.setMargins(0, statusBarHeight, 0, 0);
            rl_title.setLayoutParams(para);
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence ss, int start, int before, int count) {
        // The same watcher serves all eight inputs and does not check which one changed, so every
        // keystroke recomputes the login and register states from all fields.
        JudgeBtnLoginState();
        String rg_phone = et_register_phone.getText().toString();
        String rg_ems = et_register_ems.getText().toString();
        String registerps = et_register_ps.getText().toString();
        String registerstr = stringFilter(registerps.toString());
        String registerqrps = et_register_qrps.getText().toString();
        String registerqrstr = stringFilter(registerqrps.toString());
        // Password format and confirmation are checked on each keystroke; the final true argument
        // is passed through to Util.verifyPs and Util.verifyQrps.
        Util.verifyPs(et_register_ps, ps_hit, true);//验证密码（密码格式）
        Util.verifyQrps(et_register_ps, et_register_qrps, affirm_hit, true);//验证确认密码
        //注册页面按钮状态切换
        if (rg_phone.trim().equals("")||rg_ems.trim().equals("")||registerps.trim().equals("")||registerqrps.trim().equals("")) {
            ll_register.setEnabled(false);
            register.setTextColor(this.getResources().getColor(R.color.white));
            register.setBackground(this.getResources().getDrawable(R.drawable.button_no));
        }
        if (!rg_phone.trim().equals("")&&!rg_ems.trim().equals("")&&!registerps.trim().equals("")&&!registerqrps.trim().equals("")) {
            ll_register.setEnabled(true);
            register.setTextColor(this.getResources().getColor(R.color.white));
            register.setBackground(this.getResources().getDrawable(R.drawable.btn_cricle_red));
        }
        // Strips everything but ASCII letters and digits from both password fields, for example ab
        // c#1 becomes abc1; setText fires this watcher again, but the second pass finds the text
        // already filtered, so the rewrite does not repeat.
        if (!registerps.equals(registerstr)) {//判断内容是否被修改
            et_register_ps.setText(registerstr);//改变字符串
            // setText resets the cursor, so it is moved to the end to let typing continue.
            et_register_ps.setSelection(registerstr.length());//设置光标位置
        }
        if (!registerqrps.equals(registerqrstr)) {//判断内容是否被修改
            et_register_qrps.setText(registerqrstr);//改变字符串
            et_register_qrps.setSelection(registerqrstr.length());//设置光标位置
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
/**
 * 用户登陆
 */
    //用户登录
    public void userLogin(String user, String ps) {
        String if_fast=null;
        if (types==1) {
            if_fast="2";
            Http.Login(if_fast, user, ps, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LoadingUtils.closeDG();
                    String result = responseInfo.result;
                    LogUtils.i("login " + result);
                    // Converts the result to bytes in the platform default charset and decodes
                    // them as UTF-8; when the default charset is UTF-8 the text is unchanged.
                    byte[] bytes = result.getBytes();
                    try {
                        String text = new String(bytes, "UTF-8");
                        JSONObject obj = new JSONObject(text);
                        int code = obj.getInt("code");
                        // There are two error levels: a code other than 200 carries message at the
                        // top level, and a non-zero status carries msg inside result.
                        if (code != 200) {
                            showLoginErrorHint(obj.getString("message"));//返回错误信息提示
                        } else {
                            JSONObject result1 = obj.getJSONObject("result");
                            int status = result1.getInt("status");
                            if (status != 0) {

                                    showLoginErrorHint(result1.getString("msg"));//返回错误信息提示

                            } else {
                                // On success it clears the weixin_login flag, stores the phone and
                                // the raw user JSON, sets the push alias to the MD5 of the user
                                // id, posts the login event and records the sign-in with the
                                // analytics agent.
                                SPHelper.putDefaultBoolean(MyApplication.getContext(), "weixin_login", false);
                                JSONObject result2 = result1.getJSONObject("result");
                                SPHelper.putDefaultString(MyApplication.getContext(), "user_phone", result2.getString("mobile_phone"));
                                MUserInfo mUserInfo = GsonTools.changeGsonToBean(result2.toString(), MUserInfo.class);
                                LogUtils.d("user:" + mUserInfo.toString());
                                SPHelper.saveUserInfo(MyApplication.getContext(), result2.toString());
                                //使用极光进行用户登录注册
                                String md5Alias = Md5EncryptionHelper.getMD5(mUserInfo.getUser_id());
                                new JPushUtils().setAlias(md5Alias);
                                sendLoginEvent();
                                MobclickAgent.onProfileSignIn(result2.getString("mobile_phone"));
                                //创建目录
                                StorageUtils.createUserDirectory(SPHelper.getUserInfo(MyApplication.getContext()).getUser_id());
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Any request failure shows a generic network error dialog instead of an
                    // inline hint.
                    Util.showErrorDialog("网络异常", getFragmentManager(), "mycar");

                }
            });
        }else {
            // Account login uses the same envelope and success steps, but here the user info is
            // saved before it is parsed.
            if_fast="3";
            Http.Login(if_fast, user, ps, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    byte[] bytes = result.getBytes();
                    try {
                        String text = new String(bytes, "UTF-8");
                        JSONObject obj = new JSONObject(text);
                        int code = obj.getInt("code");
                        if (code != 200) {
                            showLoginErrorHint(obj.getString("message"));//返回错误信息提示

                        } else {
                            JSONObject result1 = obj.getJSONObject("result");
                            int status = result1.getInt("status");
                            if (status != 0) {
                                showLoginErrorHint(result1.getString("msg"));//返回错误信息提示
                            } else {
                                SPHelper.putDefaultBoolean(MyApplication.getContext(), "weixin_login", false);
                                JSONObject result2 = result1.getJSONObject("result");
                                SPHelper.putDefaultString(MyApplication.getContext(), "user_phone", result2.getString("mobile_phone"));
                                SPHelper.saveUserInfo(MyApplication.getContext(), result2.toString());
                                MUserInfo mUserInfo = GsonTools.changeGsonToBean(result2.toString(), MUserInfo.class);
                                //使用极光进行用户登录注册
                                String md5Alias = Md5EncryptionHelper.getMD5(mUserInfo.getUser_id());
                                new JPushUtils().setAlias(md5Alias);
                                sendLoginEvent();
                                MobclickAgent.onProfileSignIn(result2.getString("mobile_phone"));//统计用户id
                                //创建目录
                                StorageUtils.createUserDirectory(SPHelper.getUserInfo(MyApplication.getContext()).getUser_id());
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Util.showErrorDialog("网络异常", getFragmentManager(), "lose");
                }
            });
        }

    }

    /**
     * 通知im等其他组件用户登录事件
     */
    private void sendLoginEvent() {
        //登录成功IM需要初始化
        ImHelper.init();
        EventBus.getDefault().post(1, "LoginMessage");
    }

    //用户注册
    public void userRegister(final String mobile, final String ps, final String ems, String qrps) {
        Http.register(mobile, ems, ps, qrps, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                byte[] bytes = result.getBytes();
                try {
                    String text = new String(bytes, "UTF-8");
                    JSONObject obj = new JSONObject(text);
                    int code = obj.getInt("code");
                    if (code != 0) {
                        showLoginErrorHint(obj.getString("msg"));//返回错误信息提示
                    } else {
                        userLogin(mobile, types == 1 ? ems : ps);//自动登录沿用当前登录方式：验证码登录时用注册的验证码
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Util.showErrorDialog("网络异常", getFragmentManager(), "lose");
            }
        });
    }

    public void getEMS() {


    }


    //发送验证码
    public void sendEMS(String phone) {
        // The code type 1 is used for both the shortcut and register buttons, and on success the
        // countdown always runs on tv_shortcut_note, whichever button asked.
        Http.GetCheckCode(phone, "1", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                byte[] bytes = result.getBytes();
                try {
                    String text = new String(bytes, "UTF-8");
                    JSONObject obj = new JSONObject(text);
                    int code = obj.getInt("code");
                    if (code != 200) {
                        showLoginErrorHint(obj.getString("message"));//返回错误信息提示
                    } else {
                        JSONObject result2 = obj.getJSONObject("result");
                        int status = result2.getInt("status");
                        if (status != 0) {
                            showLoginErrorHint(result2.getString("msg"));//返回错误信息提示
                        } else {
                            // A successful send clears any visible shortcut hint.
                            if (tv_shortcut_hit.isShown()) tv_shortcut_hit.setVisibility(View.GONE);
                            timer(90, tv_shortcut_note);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Util.showErrorDialog("网络异常", getFragmentManager(), "lose");
            }
        });
    }

    /**
     * All eight inputs share this dialog as their TextWatcher; focus validation is attached
     * separately in init.
     */
    private void addListener() {
        et_login_ps.addTextChangedListener(this);
        et_login_user.addTextChangedListener(this);
        et_register_phone.addTextChangedListener(this);
        et_register_ems.addTextChangedListener(this);
        et_register_ps.addTextChangedListener(this);
        et_register_qrps.addTextChangedListener(this);
        et_shortcut_phone.addTextChangedListener(this);
        et_shortcut_note.addTextChangedListener(this);
    }




    public void changeFr(int type) {//切换快捷登录和用户登录界面
        //根据type改变显示快捷登录或者是用户密码登录界面
        fl_login.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        fl_shortcut_login.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        tv_account_login.setVisibility(type == 2 ? View.GONE : View.VISIBLE );
        tv_shortcut_login.setVisibility(type == 1 ? View.GONE : View.VISIBLE );
        tv_forgetps.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        if (type == 2) {
            // The outgoing panel gets the disappear animation and the incoming one the appear
            // animation.
            fl_shortcut_login.setAnimation(AnimationUtil.disappearAnimationSet());
            fl_login.setAnimation(AnimationUtil.appearAnimationSet());
        }
        if (type == 1) {
            fl_login.setAnimation(AnimationUtil.disappearAnimationSet());
            fl_shortcut_login.setAnimation(AnimationUtil.appearAnimationSet());
        }
        JudgeBtnLoginState();//切换界面要根据账号的情况看是否需要点亮登录按钮
    }

    /**
     * Removes every character outside ASCII letters and digits, so Pass1! gives Pass1 and an empty
     * string stays empty.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字
        String regEx = "[^a-zA-Z0-9]";

        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
    /**
     * Enables login when both fields of the current mode are non-blank. In shortcut mode it also
     * enables send-code only when the phone is non-empty and no countdown is running.
     */
    private void JudgeBtnLoginState() {
        String loginps = et_login_ps.getText().toString();
        String user = et_login_user.getText().toString();
        String shortcut_phone = et_shortcut_phone.getText().toString().trim();
        String shortcut_note = et_shortcut_note.getText().toString().trim();
        //状态根据当前登录方式types确定
        if (types == 2) {
            setBtnLoginState(!loginps.trim().equals("") && !user.trim().equals(""));
        } else {
            setBtnLoginState(!shortcut_phone.equals("") && !shortcut_note.equals(""));
            if (shortcut_phone.trim().length() > 0 && countDownTimer == null) {
                setBtnSendMsnBg(true);
            } else {
                setBtnSendMsnBg(false);
            }
        }
    }
    private void setBtnSendMsnBg(boolean isEnabled) {
        tv_shortcut_note.setEnabled(isEnabled);
        // The send-code background is dark grey when enabled and light grey when disabled, with a
        // 5 dp corner radius.
        setBgGradientRadius(isEnabled ? "#4A4A4A" : "#d8d8d8", tv_shortcut_note, 5);
    }
    private void setBtnLoginState(boolean isEnabled) {//登陆按钮点亮控制
        ll_login.setEnabled(isEnabled);
        // The enabled color is ARGB with alpha 0x80, so the login background is about half
        // transparent.
        setBgGradientRadius(isEnabled ? "#80E13430" : "#d8d8d8", login, 5);
    }
    private void setBgGradientRadius(String colors, View view, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(colors));
        // The radius is given in dp and scaled by screen density, for example 5 at density 3.0
        // gives 15 px.
        gradientDrawable.setCornerRadius(getActivity().getResources().getDisplayMetrics().density * radius);
        view.setBackground(gradientDrawable);
    }
    /**
     * 注册输入框失去焦点时校验
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.et_register_phone:
                    if (!hasFocus) {
                        // An empty phone and a badly formatted phone each show their own hint, and
                        // a valid phone hides it.
                        if (!TextUtils.isEmpty(et_register_phone.getText().toString())) {
                            if (Util.isMobileNO(et_register_phone.getText().toString())) {
                                hideTellHit();
                            } else {
                                showTellHit("输入正确的手机号");
                            }
                        } else {
                            showTellHit("手机号不能为空");
                        }

                    }
                    break;
                case R.id.et_register_ems:
                    if (!hasFocus) {
                        Util.verifyPs(et_register_ps, ps_hit, false);
                    }
                    break;
                case R.id.et_register_qrps:
                    if (!hasFocus) {
                        Util.verifyQrps(et_register_ps, et_register_qrps, affirm_hit, false);
                    }
                    break;
            }
        }
    };
    /**
     * Shared by the focus check and the send-code click so both report phone errors in the same
     * place.
     */
    public void showTellHit(String hit) {//为了显示和隐藏两处地方
        ll_hit.setVisibility(View.VISIBLE);
        tell_hit.setText(hit);
    }

    /**
     * Writes the message to both hint views but makes visible only the one for the current types;
     * with any other value both stay hidden.
     */
    public void showLoginErrorHint(String hit) {//快捷登录,普通登录Hint显示
        tv_shortcut_hit.setVisibility(types == 1 ? View.VISIBLE : View.GONE);
        tv_login_hit.setVisibility(types == 2 ? View.VISIBLE : View.GONE);
        tv_shortcut_hit.setText(hit);
        tv_login_hit.setText(hit);
    }

    public void hideInputFromwindow() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    public void hideTellHit() {
        // INVISIBLE rather than GONE keeps the hint's space in the layout, so the fields around it
        // do not move when it toggles.
        ll_hit.setVisibility(View.INVISIBLE);
    }

    //倒数计时
    public void timer(int time, final TextView tv) {
        // Ticks once a second for time seconds; l / 1000 truncates, so with 89500 ms left the
        // label reads 89s.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long l) {
                tv.setText("重新获取(" + l / 1000 + "s)");
                // Each tick disables send-code, and JudgeBtnLoginState also keeps it disabled
                // while countDownTimer is set.
                setBtnSendMsnBg(false);
            }

            @Override
            public void onFinish() {
                tv.setText("获取验证码");
                setBtnSendMsnBg(true);
                // Clearing the field lets JudgeBtnLoginState enable send-code again.
                countDownTimer = null;
            }
        };
        countDownTimer.start();
    }

    /**
     * 消息提示
     */
    public void showDialogHit(String content) {
        // Shows the message as a snackbar anchored on the scrollview inside the dialog's view.
        UtilSnackbar.showSimple(getView().findViewById(R.id.scrollview), content);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no tick or finish callback runs after the dialog is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (customVideoView != null) {
            // Stopping is posted to the video view's queue with a 300 ms delay instead of
            // happening at the moment of dismissal.
            customVideoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    customVideoView.stopPlayback();
                }
            },300);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics resume and pause calls are paired across onResume and onPause.
        MobclickAgent.onResume(getActivity());
        if (customVideoView != null) {
            StarVideo();
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        if (customVideoView != null) {

            // Playback is paused here, and StarVideo starts it again in onResume.
            customVideoView.pause();

        }
    }
}
