/*
 * Runs a phone-binding screen that the back key can't leave: the user enters a mobile number,
 * requests a code and submits both. Clicks go through boundOnclick, which checks the number and
 * then calls SendEms or boundPh. Both send their request through Http and read the reply as a JSON
 * envelope whose code must be 200 and whose result.status must be 0. The "weixin_login" preference
 * chooses the request flag and the binding endpoint; a successful bind clears it, stores the
 * phone, posts "WXLoginSuccess" and closes. The activity is also the TextWatcher that enables the
 * submit button, and countDownTimer is shared between the code request and onDestroy.
 */
package cn.ixrevel.drmonline.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.MUserInfo;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.Util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 绑定手机号
 */

public class BoundTellActivity extends BaseActivity implements TextWatcher {
    //返回键
    @Bind(R.id.ll_left)
    LinearLayout ll_left;

    //标题
    @Bind(R.id.tv_title)
    TextView title;
    //验证码 提示
    @Bind(R.id.ll_hit_ems)
    LinearLayout ll_hit_ems;

    @Bind(R.id.et_bound_ems)
    EditText et_bound_ems;

    @Bind(R.id.et_bound_ph)
    EditText et_bound_ph;

    //手机号码 提示
    @Bind(R.id.ll_hit)
    LinearLayout ll_hit;

    @Bind(R.id.tell_hit)
    TextView tell_hit;

    //获取验证码按钮
    @Bind(R.id.btn_bound_ems)
    Button btn_bound_ems;
    //下一步按钮
    @Bind(R.id.btn_bound)
    TextView btn_bound;

    /**
     * Holds the countdown started after a successful code request so onDestroy can cancel it. It
     * stays null until the first such request.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar with a white tint is set up only from KitKat on. Older
        // devices skip both the tint and the top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.white);
            // 内容放在状态栏下面（高度由NavigationAc保存）
            findViewById(android.R.id.content).setPadding(0, Integer.parseInt(SPHelper.getDefaultString(this, "statusbar_height", "0")), 0, 0);
        }
        setContentView(R.layout.boundtellactivity);
        ButterKnife.bind(this);
        // Both inputs use this activity as their TextWatcher, so a change to either one reruns
        // onTextChanged, which checks the two fields together.
        et_bound_ems.addTextChangedListener(this);
        et_bound_ph.addTextChangedListener(this);
        title.setText("安全验证");
        // The back area keeps its space in the layout but is hidden, and onKeyDown swallows the
        // back key, so this screen closes itself only after a successful bind.
        ll_left.setVisibility(View.INVISIBLE);

        et_bound_ems.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The check runs only when focus leaves the field. A code whose length is anything
                // but 6, including empty, shows the code hint, and exactly 6 characters hides it.
                // For example, "12345" shows the hint and "123456" hides it.
                if (!hasFocus) {
                    if (et_bound_ems.getText().toString().length() != 6) {
                        ll_hit_ems.setVisibility(View.VISIBLE);
                    } else {
                        ll_hit_ems.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        et_bound_ph.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Empty input shows the empty-number hint text. A non-empty number that fails
                    // Util.isMobileNO shows the format hint, and a passing number hides the row.
                    if (!TextUtils.isEmpty(et_bound_ph.getText().toString())) {
                        if (Util.isMobileNO(et_bound_ph.getText().toString())) {
                            ll_hit.setVisibility(View.INVISIBLE);
                        } else {
                            ll_hit.setVisibility(View.VISIBLE);
                            tell_hit.setText(R.string.mobile_format_hit);
                        }
                    } else {
                        ll_hit.setVisibility(View.VISIBLE);
                        tell_hit.setText(R.string.mobile_null_hit);
                    }
                }
            }
        });
    }

    /**
     * 计时器
     *
     * @param time 倒计时秒数
     * @param view 显示倒计时的按钮
     */
    public void timer(int time, final Button view) {
        // millisInFuture is seconds times 1000, so timer(60, ...) counts down 60000 ms in 1000 ms
        // steps. Each tick shows the whole seconds left by integer division; for example, 59500 ms
        // shows 59s.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
                // Every tick repaints the button gray and makes it unclickable, so no new code
                // request can start while the countdown runs. onFinish restores the red style and
                // the clickability.
                view.setBackground(getResources().getDrawable(R.drawable.btn_cricle_gray));
                view.setClickable(false);
            }

            @Override
            public void onFinish() {
                view.setText("获取验证码");
                view.setBackground(getResources().getDrawable(R.drawable.btn_cricle_red));
                view.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is set or cleared. The other window flags keep their
        // values because the change uses |= and &= ~ on the existing flags.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if no code was ever sent. Cancelling it stops later ticks from
        // touching the button after the views are unbound.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        ButterKnife.unbind(this);
    }

    /**
     * Handles the three bound click sources by id. Submit and code request run the same phone
     * checks in the same order: empty first, then Util.isMobileNO, and only a passing number hides
     * ll_hit and goes on. Submit also needs a non-empty code before boundPh gets the phone, the
     * saved user's id and the code. A click on ll_left matches neither branch and does nothing.
     */
    @OnClick({R.id.btn_bound_ems, R.id.btn_bound, R.id.ll_left})
    public void boundOnclick(View view) {
        //绑定手机号
        if (view.getId() == R.id.btn_bound) {
            //验证输入手机号码
            if (!TextUtils.isEmpty(et_bound_ph.getText().toString())) {
                //验证输入的手机格式
                if (Util.isMobileNO(et_bound_ph.getText().toString())) {
                    ll_hit.setVisibility(View.INVISIBLE);
                    // Only an empty code blocks the bind here; the code's length is not checked on
                    // this path.
                    if(et_bound_ems.getText().length() == 0){
                        Util.showErrorDialog("验证码为空！",getSupportFragmentManager(),"bound");
                    } else {
                        //获取用户登录的信息
                        MUserInfo userInfo = SPHelper.getUserInfo(BoundTellActivity.this);
                        //执行绑定
                        boundPh(et_bound_ph.getText().toString(), userInfo.getUser_id(), et_bound_ems.getText().toString());
                    }

                } else {
                    ll_hit.setVisibility(View.VISIBLE);
                    tell_hit.setText(R.string.mobile_format_hit);
                }
            } else {
                ll_hit.setVisibility(View.VISIBLE);
                tell_hit.setText(R.string.mobile_null_hit);
            }
        }
        //验证码获取
        if (view.getId() == R.id.btn_bound_ems) {
            //验证输入手机号码
            if (!TextUtils.isEmpty(et_bound_ph.getText().toString())) {
                //验证输入的手机格式
                if (Util.isMobileNO(et_bound_ph.getText().toString())) {
                    ll_hit.setVisibility(View.INVISIBLE);
                    //获取用户登录的信息
                    SPHelper.getUserInfo(BoundTellActivity.this);
                    //获取验证码
                    SendEms(et_bound_ph.getText().toString());
                } else {
                    ll_hit.setVisibility(View.VISIBLE);
                    tell_hit.setText(R.string.mobile_format_hit);
                }
            } else {
                ll_hit.setVisibility(View.VISIBLE);
                tell_hit.setText(R.string.mobile_null_hit);
            }
        }
    }

    /**
     * 获取验证码
     */
    public void SendEms(String mobile) {
        // The flag sent with the code request is "4" by default and "1" when the "weixin_login"
        // preference is true.
        String flag = "4";
        if (SPHelper.getDefaultBoolean(MyApplication.getContext(), "weixin_login", false)) {
            //微信登录
            flag = "1";
        }
        Http.GetCheckCode(mobile, flag, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String message = responseInfo.result;
                byte bytes[] = message.getBytes();
                try {
                    String message_utf = new String(bytes, "UTF-8");
                    // Failure is checked at two levels. A code other than 200 shows the top-level
                    // message, and a status other than 0 inside result shows result.msg. Only when
                    // both pass does the 60-second countdown start on btn_bound_ems.
                    JSONObject jsonObject = new JSONObject(message_utf);
                    // 根据获取数据进行操作
                    if (jsonObject.getInt("code") != 200) {
                        Util.showErrorDialog(jsonObject.getString("message"), getSupportFragmentManager(), "sendems");
                    } else {
                        JSONObject result = jsonObject.getJSONObject("result");
                        if (result.getInt("status") != 0) {
                            Util.showErrorDialog(result.getString("msg"), getSupportFragmentManager(), "sendems");
                        } else {
                            //开始计时
                            timer(60, btn_bound_ems);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    // A malformed reply or a missing key ends here with only a printed stack
                    // trace, so no dialog appears and no countdown starts.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Every transport failure shows the same fixed dialog tagged "lose", whatever the
                // error or message.
                Util.showErrorDialog("网络异常", getSupportFragmentManager(), "lose");
            }
        });
    }


    /**
     * 执行绑定操作
     */
    public void boundPh(final String mobile, String user_id, String code) {
        // When "weixin_login" is true, the bind uses the stored "unionid" (empty if unset) and
        // user_id is not sent. Otherwise userBund sends the phone, user_id and code.
        if (SPHelper.getDefaultBoolean(MyApplication.getContext(), "weixin_login", false)) {
            String unionid = SPHelper.getDefaultString(MyApplication.getContext(), "unionid", "");
            Http.weiXinBund(unionid, mobile, code, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String message = responseInfo.result;
                    byte bytes[] = message.getBytes();
                    try {
                        LogUtils.d("onSuccess_message:" + message);
                        String message_utf = new String(bytes, "UTF-8");
                        JSONObject jsonObject = new JSONObject(message_utf);
                        // 根据获取数据进行操作
                        if (jsonObject.getInt("code") != 200) {
                            Util.showErrorDialog(jsonObject.getString("message"), getSupportFragmentManager(), "sendems");
                        } else {
                            JSONObject result = jsonObject.getJSONObject("result");
                            if (result.getInt("status") != 0) {
                                Util.showErrorDialog(result.getString("msg"), getSupportFragmentManager(), "sendems");
                            } else {
                                //状态置为F,绑定结束
                                SPHelper.putDefaultBoolean(MyApplication.getContext(), "weixin_login", false);
                                // On success this path clears the WeChat flag, stores the phone
                                // and replaces the saved user with the nested result.result
                                // object, then posts "WXLoginSuccess" with true.
                                SPHelper.putDefaultString(MyApplication.getContext(), "user_phone", mobile);
                                SPHelper.saveUserInfo(MyApplication.getContext(), result.getJSONObject("result").toString());
                                EventBus.getDefault().post(true, "WXLoginSuccess");
                                // onBackPressed is called directly, so it does not pass through
                                // onKeyDown, and the blocked back key does not stop this exit.
                                onBackPressed();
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
                    Util.showErrorDialog("网络异常", getSupportFragmentManager(), "lose");
                }
            });
        } else {
            Http.userBund(mobile, user_id, code, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String message = responseInfo.result;
                    byte bytes[] = message.getBytes();
                    try {
                        LogUtils.d("onSuccess_message:" + message);
                        String message_utf = new String(bytes, "UTF-8");
                        JSONObject jsonObject = new JSONObject(message_utf);
                        // 根据获取数据进行操作
                        if (jsonObject.getInt("code") != 200) {
                            Util.showErrorDialog(jsonObject.getString("message"), getSupportFragmentManager(), "sendems");
                        } else {
                            JSONObject result = jsonObject.getJSONObject("result");
                            if (result.getInt("status") != 0) {
                                Util.showErrorDialog(result.getString("msg"), getSupportFragmentManager(), "sendems");
                            } else {
                                //状态置为F,绑定结束
                                SPHelper.putDefaultBoolean(MyApplication.getContext(), "weixin_login", false);
                                // This path also writes "user_phone" and clears the WeChat flag,
                                // but it keeps the saved user record and updates only its phone.
                                SPHelper.putDefaultString(MyApplication.getContext(), "user_phone", mobile);
                                SPHelper.saveUserPhone(MyApplication.getContext(), mobile);

                                // This path posts the same "WXLoginSuccess" event as the WeChat
                                // path and closes after adding the phone to the saved user.
                                EventBus.getDefault().post(true, "WXLoginSuccess");
                                // This path closes with finish, while the WeChat path leaves
                                // through onBackPressed.
                                finish();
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
                    Util.showErrorDialog("网络异常", getSupportFragmentManager(), "lose");
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are read again on each change, whichever one fired, so the button state
        // always reflects the pair.
        String phone = et_bound_ph.getText().toString();
        String ems = et_bound_ems.getText().toString();
        // The submit button is enabled only when both trimmed texts are non-empty. For example,
        // phone "12" with code "  " stays disabled, while "12" with "1" enables it, because the
        // number format is checked only on click.
        if (phone.trim().equals("") || ems.trim().equals("")) {
            btn_bound.setEnabled(false);
            btn_bound.setTextColor(getResources().getColor(R.color.white));
            btn_bound.setBackground(getResources().getDrawable(R.drawable.button_no));
        } else {
            if (!phone.trim().equals("") && !ems.trim().equals("")) {
                btn_bound.setEnabled(true);
                btn_bound.setTextColor(getResources().getColor(R.color.white));
                btn_bound.setBackground(getResources().getDrawable(R.drawable.btn_cricle_red));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is consumed. Every other key, and the back key's up
        // event, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 屏蔽返回键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
