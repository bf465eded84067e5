/*
 * Full-screen dialog that binds a mobile number to the signed-in account: the user enters a
 * number, requests a verification code, then confirms. Views are bound in onCreateView, where the
 * stored user info is also loaded. The weixin_login preference decides which server call binds the
 * number, and on success EventBus events are posted before the dialog closes. A CountDownTimer
 * field locks the code button for 60 seconds after a code is sent and is cancelled when the dialog
 * is cancelled or destroyed.
 */
package cn.ixrevel.drmonline.view;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.MUserInfo;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.ToastUtils;
import cn.ixrevel.drmonline.utils.Util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class BindMobilePhoneFragment extends DialogFragment {

    /**
     * These fields must stay non-private because the ViewBinder assigns them directly.
     */
    @Bind(R.id.user_phone_ll)
    LinearLayout user_phone_ll;
    @Bind(R.id.user_phone_et)
    EditText user_phone_et;
    @Bind(R.id.order_user_info_confirm)
    Button bindPhoneConfirm;
    /**
     * Filled from the text fields on each confirm click, before any validation runs.
     */
    public String userPhoneNumber;
    public String userVerificationCode;
    /**
     * Loaded from SPHelper in onCreateView; its user id is read on every confirm click but sent
     * only on the userBund path.
     */
    public MUserInfo userInfo;
    @Bind(R.id.ems_ll)
    LinearLayout ems_ll;
    @Bind(R.id.btn_ems)
    Button btn_ems;
    @Bind(R.id.et_ems)
    EditText et_ems;
    /**
     * Set by timer and cancelled on dialog cancel and in onDestroy; it stays null until the first
     * code is sent.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public BindMobilePhoneFragment() {
        // The style is set in the constructor so it is in place before the dialog is created;
        // STYLE_NO_TITLE drops the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LoginAnimationTheme);
    }

    public static BindMobilePhoneFragment create() {
        return new BindMobilePhoneFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 全屏
        Window window = getDialog().getWindow();
        // An empty ColorDrawable replaces the default dialog background, so the layout can fill
        // the window edge to edge.
        window.setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 0.5 dims the activity behind to half; FLAG_DIM_BEHIND has to be set for dimAmount to
        // take effect.
        wl.dimAmount = 0.5f;
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().onWindowAttributesChanged(wl);
        // 取消时停止倒计时并返回
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Cancelling the dialog also presses back on the host activity, so the user leaves
                // that screen as well.
                getActivity().onBackPressed();
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bind_moble_phone_dialog, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // User info is reloaded each time the view is created, so bindPhoneNumber sends the
        // current user id.
        userInfo = SPHelper.getUserInfo(getActivity());
        return view;
    }

    @OnClick({R.id.order_user_info_confirm, R.id.btn_ems})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.order_user_info_confirm:
                userPhoneNumber = user_phone_et.getText().toString();
                userVerificationCode = et_ems.getText().toString();
                // Only the number is checked, first non-empty and then Util.isMobileNO; the
                // verification code is sent as typed, even when empty.
                if (!TextUtils.isEmpty(user_phone_et.getText().toString())) {
                    if (Util.isMobileNO(user_phone_et.getText().toString())) {
                        bindPhoneNumber(userPhoneNumber, userInfo.getUser_id(), userVerificationCode);
                    } else {
                        ToastUtils.showShort("输入正确的手机号");
                    }
                } else {
                    ToastUtils.showShort("手机号不能为空");
                }
                break;
            case R.id.btn_ems:
                // Runs the same two checks as confirm, so a code is requested only for a number
                // that passes isMobileNO.
                if (!TextUtils.isEmpty(user_phone_et.getText().toString())) {
                    if (Util.isMobileNO(user_phone_et.getText().toString())) {
                        sendEMS(user_phone_et.getText().toString());
                    } else {
                        ToastUtils.showShort("输入正确的手机号");
                    }
                } else {
                    ToastUtils.showShort("手机号不能为空");
                }
                break;
        }
    }

    private void bindPhoneNumber(final String phonenumber, String userId, String checkNumber) {
        // The weixin_login preference picks the endpoint: weiXinBund with the stored unionid, or
        // userBund with the user id.
        boolean isWX = SPHelper.getDefaultBoolean(MyApplication.getContext(), "weixin_login", false);
        if (isWX) {
            String unionid = SPHelper.getDefaultString(MyApplication.getContext(), "unionid", "");
            Http.weiXinBund(unionid, phonenumber, checkNumber, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Success needs code 200 with result.status 0; a non-zero status is explained
                    // by result.msg, and a non-200 code by the top-level message.
                    String msg = responseInfo.result;
                    byte[] b = msg.getBytes();
                    try {
                        org.json.JSONObject json;
                        LogUtils.d("onSuccess_message:" + msg);
                        // Re-decodes the bytes from getBytes as UTF-8; Android's default charset
                        // is UTF-8, so the text comes back unchanged.
                        msg = new String(b, "UTF-8");
                        json = new org.json.JSONObject(msg);
                        if (json.getInt("code") == 200) {
                            JSONObject jsonObject = json.getJSONObject("result");
                            if (jsonObject.getInt("status") == 0) {
                                // With weixin_login cleared, later bind and code requests take the
                                // userBund path and the non-weixin type code.
                                SPHelper.putDefaultBoolean(MyApplication.getContext(), "weixin_login", false);
                                SPHelper.putDefaultString(MyApplication.getContext(), "user_phone", phonenumber);
                                // The nested result.result object replaces the stored user info as
                                // a whole, while userBund only updates the phone.
                                SPHelper.saveUserInfo(MyApplication.getContext(), jsonObject.getJSONObject("result").toString());
                                // Two events with different tags: WXLoginSuccess carries true, and
                                // courseDetail_refresh carries the text BindMobilePhone.
                                EventBus.getDefault().post(true, "WXLoginSuccess");
                                EventBus.getDefault().post("BindMobilePhone", "courseDetail_refresh");
                                dismiss();
                            } else {
                                Util.showErrorDialog(jsonObject.getString("msg"), getFragmentManager(), "sendems");
                            }
                        } else {
                            Util.showErrorDialog(json.getString("message"), getFragmentManager(), "sendems");
                        }
                    } catch (UnsupportedEncodingException e) {
                        // Malformed JSON or a missing key lands here or in the next catch; nothing
                        // is shown and the dialog stays open.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Transport failures show a generic network-error dialog tagged lose, apart
                    // from the server's own error dialogs tagged sendems.
                    Util.showErrorDialog("网络异常", getFragmentManager(), "lose");
                }
            });
        } else {
            Http.userBund(phonenumber, userId, checkNumber, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException e, String s) {
                    Util.showErrorDialog("网络异常", getFragmentManager(), "lose");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String msg = responseInfo.result;
                    byte[] b = msg.getBytes();
                    try {
                        org.json.JSONObject json;
                        LogUtils.d("onSuccess_message:" + msg);
                        msg = new String(b, "UTF-8");
                        json = new org.json.JSONObject(msg);
                        if (json.getInt("code") == 200) {
                            JSONObject jsonObject = json.getJSONObject("result");
                            if (jsonObject.getInt("status") == 0) {
                                // This path adds the phone to the existing user info and posts
                                // only the BindMobilePhone event.
                                SPHelper.putDefaultString(MyApplication.getContext(), "user_phone", phonenumber);
                                SPHelper.saveUserPhone(MyApplication.getContext(), phonenumber);
                                EventBus.getDefault().post("BindMobilePhone", "BindMobilePhone");
                                dismiss();
                            } else {
                                Util.showErrorDialog(jsonObject.getString("msg"), getFragmentManager(), "sendems");
                            }
                        } else {
                            Util.showErrorDialog(json.getString("message"), getFragmentManager(), "sendems");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //获取验证码
    public void sendEMS(String mobile) {
        boolean isWX = SPHelper.getDefaultBoolean(MyApplication.getContext(), "weixin_login", false);
        String type_ems;
        // The type code sent with the request follows the same weixin_login flag that
        // bindPhoneNumber uses.
        if (isWX) {
            type_ems = "1";
        } else {
            type_ems = "4";
        }
        Http.GetCheckCode(mobile, type_ems, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.showShort("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String msg = responseInfo.result;
                byte[] b = msg.getBytes();
                try {
                    msg = new String(b, "UTF-8");
                    org.json.JSONObject json = new org.json.JSONObject(msg);
                    // Only code 200 is handled; any other code leaves the button enabled and shows
                    // nothing.
                    if (json.getInt("code") == 200) {
                        JSONObject jsonObject = json.getJSONObject("result");
                        if (jsonObject.getInt("status") == 0) {
                            // The 60-second lock starts only after the server accepts the request,
                            // so a failed send can be retried at once.
                            timer(60, btn_ems);
                        } else {
                            ToastUtils.showShort(jsonObject.getString("msg"));
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void timer(final int time, final Button view) {
        //设置总时间time秒，间隔1秒
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,400 ms left shows 59s; the text, background
                // and clickable state are set again on every tick.
                view.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
                // setBackground needs API 16, which is the reason for the TargetApi annotations.
                view.setBackground(getResources().getDrawable(R.drawable.btn_cricle_gray));
                // An unclickable button blocks a second code request, and with it a second timer,
                // while the countdown runs.
                view.setClickable(false);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onFinish() {
                view.setText("获取验证码");
                // When time runs out, the label and the red background come back and the button is
                // enabled again.
                view.setBackground(getResources().getDrawable(R.drawable.btn_cricle_red));
                view.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks, which would otherwise call getResources on a fragment that is no
        // longer attached.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
