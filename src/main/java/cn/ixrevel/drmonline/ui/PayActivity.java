/*
 * Runs the checkout screen for one order. It reads order_id and money from the starting intent,
 * lets the user pick WeChat Pay or Alipay, asks the server for signed payment data through
 * Http.getPayInfo, and passes that data to the matching SDK. Both payment paths end the same way:
 * they set pay_result to 0 or -1 and open PayResultActivity with the order id and pay_type. WeChat
 * reports back through the callback handed to WXPayEntryActivity, while Alipay runs on a worker
 * thread and returns through mHandler. Leaving early goes through a confirmation dialog that posts
 * EventBus tags, including pay_finish_pay, which this activity also subscribes to so it can close
 * itself.
 */
package cn.ixrevel.drmonline.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.alipay.PayResult;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.utils.LoadingUtils;
import cn.ixrevel.drmonline.utils.ToastUtils;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.view.FragmentMessageDialog;
import cn.ixrevel.drmonline.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PayActivity extends BaseFragmentActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_check_weixin)
    ImageView iv_check_weixin;
    @Bind(R.id.iv_check_alipay)
    ImageView iv_check_alipay;
    @Bind(R.id.tv_all_price)
    TextView tv_all_price;
    private String order_id;
    private String money;
    /**
     * pay_type values, sent on as the payWay extra. PayResultActivity maps 1 to Alipay and 2 to
     * WeChat, so these numbers must stay in step with it.
     */
    private static final int WEIXIN = 2;
    private static final int ALIPAY = 1;
    private static final String WX_APPID = "YOUR_WX_APP_ID";
    /**
     * Starts as WEIXIN, so tapping pay without touching either check mark requests wxpay_app.
     */
    private int pay_type = WEIXIN;
    /**
     * 0 after a confirmed payment, -1 otherwise. It is passed to PayResultActivity as the
     * pay_result extra.
     */
    private int pay_result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        // Registering lets finishThis receive the pay_finish_pay event. onDestroy undoes this
        // registration.
        EventBus.getDefault().register(this);
        tv_title.setText(R.string.pay);
        order_id = getIntent().getStringExtra("order_id");
        money = getIntent().getStringExtra("money");
        // The price is shown only when money is non-empty. It is the caller's string prefixed with
        // the yuan sign, e.g. money "99.00" is shown as ￥99.00.
        if (!TextUtils.isEmpty(money)) {
            tv_all_price.setText("￥" + money);
        }
        // Without an order id there is nothing to pay for, so the screen is told to close.
        if (TextUtils.isEmpty(order_id)) {
            this.finish();
        }
        LogUtils.i("order_id ==" + order_id);
        // The callback gets the WeChat response code. 0 counts as success and any other code as
        // failure. Both cases open PayResultActivity with request code 1, carrying pay_result, the
        // order id and pay_type.
        WXPayEntryActivity.setWxPay(new WXPayEntryActivity.WxPay() {
            @Override
            public void onWxPay(int code, String msg) {
                if (code == 0) {// 判断 errCode 为 0，处理相关的业务逻辑即可。
                    pay_result = 0;
                    PayActivity.this.finish();
                } else {
                    pay_result = -1;
                    LogUtils.e("微信支付结果：" + code + "  " + msg);
                }
                startActivityForResult(new Intent(PayActivity.this, PayResultActivity.class).putExtra("pay_result", pay_result)
                        .putExtra("orderId", order_id).putExtra("payWay", pay_type), 1);
            }
        });
    }

    /**
     * Undoes the EventBus registration and the view binding made in onCreate.
     */
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.btn_left, R.id.tv_pay,R.id.tv_agree,R.id.iv_check_alipay,R.id.iv_check_weixin})
    public void myClick(View v) {
        // One handler serves all five clickable views wired by the view binder and dispatches on
        // the view id.
        switch (v.getId()) {
            case R.id.btn_left:
                back();
                break;
            case R.id.tv_pay:
                getPayInfo();
                break;
            case R.id.tv_agree:
                startActivity(new Intent(this, AgreementActivity.class).putExtra("agreement_type", 1));
                break;
            case R.id.iv_check_alipay:
                // Only a change of method swaps the two check images. Tapping the method that is
                // already chosen does nothing.
                if (pay_type != ALIPAY) {
                    pay_type = ALIPAY;
                    iv_check_alipay.setImageResource(R.mipmap.icon_gou_red_check);
                    iv_check_weixin.setImageResource(R.mipmap.icon_gou_red_nomal);
                }
                break;
            case R.id.iv_check_weixin:
                if (pay_type != WEIXIN) {
                    pay_type = WEIXIN;
                    iv_check_weixin.setImageResource(R.mipmap.icon_gou_red_check);
                    iv_check_alipay.setImageResource(R.mipmap.icon_gou_red_nomal);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a confirmation dialog. The listener passed to it posts the closing events and opens
     * MyOrdersActivity.
     */
    private void back() {
        FragmentMessageDialog.create(getResources().getString(R.string.back_title), getResources().getString(R.string.pay_back_message),
                getResources().getString(R.string.back_ok), getResources().getString(R.string.back_cancel))
                .setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // pay_finish is posted at once and pay_finish_pay half a second later.
                        // finishThis listens for pay_finish_pay, so this screen stays open while
                        // MyOrdersActivity is being started.
                        EventBus.getDefault().post("", "pay_finish");
                        final Handler mHdler = new Handler();
                        mHdler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post("", "pay_finish_pay");
                            }

                        }, 500);
                        PayActivity.this.startActivity(new Intent(PayActivity.this, MyOrdersActivity.class));
                    }
                }).show(getSupportFragmentManager(), "pay_back");
    }

    /**
     * The request names the method as alipay_app or wxpay_app from pay_type. The reply's
     * data.pay_data has a different shape for each method: a string for Alipay and an object for
     * WeChat.
     */
    private void getPayInfo() {
        LoadingUtils.showDG(this);
        String pay = null;
        if (pay_type == ALIPAY) {
            pay = "alipay_app";
        } else {
            pay = "wxpay_app";
        }
        // user_id is inherited from BaseFragmentActivity.
        Http.getPayInfo(user_id, order_id, pay, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading dialog is closed before parsing, so it goes away whatever the parse
                // outcome.
                LoadingUtils.closeDG();
                String result = responseInfo.result; // 返回的内容
                LogUtils.i("getPayInfo " + result);
                // The body is turned into bytes and decoded again as UTF-8 before JSON parsing.
                byte[] bytes = result.getBytes();
                String utf8 = null;
                try {
                    utf8 = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(utf8);
                    int code = jsonObject.getInt("code");
                    // This endpoint signals success with code 0 and carries the error text in msg,
                    // which is shown as a toast.
                    if (code != 0) {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    } else {
                        JSONObject jo = jsonObject.getJSONObject("data");
                        if (pay_type == ALIPAY) {
                            String pay_data = jo.getString("pay_data");
                            aliPay(pay_data);
                        } else {
                            JSONObject pay_data = jo.getJSONObject("pay_data");
                            LogUtils.i("getPayInfo  ---  " + pay_data + " ");
                            payWeixin(pay_data);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Util.showErrorDialog("网络异常", getSupportFragmentManager(), "pay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingUtils.closeDG();
                Util.showErrorDialog("网络异常", getSupportFragmentManager(), "pay");
            }
        });
    }

    /**
     * Copies the seven signed fields from pay_data into a PayReq. A missing key throws
     * JSONException before anything is sent and shows an error toast instead. The outcome of a
     * request that is sent is handled by the WxPay callback registered in onCreate.
     */
    private void payWeixin(JSONObject pay_data) {
        PayReq req = new PayReq();
        try {
            req.appId = pay_data.getString("appid");
            req.partnerId = pay_data.getString("partnerid");
            req.prepayId = pay_data.getString("prepayid");
            req.nonceStr = pay_data.getString("noncestr");
            req.timeStamp = pay_data.getString("timestamp");
            req.packageValue = pay_data.getString("package");
            req.sign = pay_data.getString("sign");
            // The API object is created with the WX_APPID constant, while req.appId is taken from
            // the server reply.
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, WX_APPID);
            msgApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showShort("微信支付错误！");
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result string
     * is posted to mHandler so it is handled on the main thread.
     */
    private void aliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * The handler is created during field initialisation, which happens on the main thread. So
     * handleMessage runs on the main thread, where the toasts and activity calls are made.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    LogUtils.e("error:" + msg.obj);
                    // PayResult parses the raw result string. Only resultStatus decides the
                    // outcome below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        pay_result = 0;
                        PayActivity.this.finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        pay_result = -1;
                        // A pending status still leaves pay_result at -1. It differs from an
                        // outright failure only in its toast.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showShort("支付结果确认中");
                        } else {
                            ToastUtils.showShort("支付失败");
                        }
                    }
                    // Every status reaches this step, so the result screen opens after each Alipay
                    // return. For example, status 8000 sends pay_result -1 and payWay 1.
                    startActivityForResult(new Intent(PayActivity.this, PayResultActivity.class).putExtra("pay_result", pay_result)
                        .putExtra("orderId", order_id).putExtra("payWay", pay_type), 1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives pay_finish_pay, which is posted by back() here and by PayResultActivity after a
     * successful payment, and closes this screen.
     */
    @Subscriber(tag = "pay_finish_pay")
    public void finishThis(String string) {
        finish();
        LogUtils.i("已关闭");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is intercepted and sent to the confirmation dialog.
        // Returning true keeps the system from also closing the activity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 点击返回键 的操作
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    back();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
