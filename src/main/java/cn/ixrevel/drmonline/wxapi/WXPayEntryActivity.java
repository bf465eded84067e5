/*
 * Receives pay results from the WeChat SDK. The SDK parses the launching Intent, and any later one
 * through onNewIntent, then calls onResp. onResp forwards pay results to the static listener and
 * always finishes the page. Intents the SDK does not handle close the page at once.
 */
package cn.ixrevel.drmonline.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页。The pay result arrives in the Intent; it is handed to the WxPay listener
 * set by the paying screen and the page closes. It shows no layout.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * A static field shared by every instance, so results go to whichever screen called setWxPay
     * last; while it is null, results are dropped but the page still closes.
     */
    private static WxPay wxPay;

    private IWXAPI api;

    /**
     * 支付结果监听，code 为 0 表示支付成功。
     */
    public interface WxPay {
        void onWxPay(int code, String msg);
    }

    public static void setWxPay(WxPay pay) {
        wxPay = pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new Intent so getIntent returns the latest one.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXPayEntryActivity", "微信支付回调 errCode = " + resp.errCode);
        // Only pay responses are forwarded; other response types just close the page.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && wxPay != null) {
            String msg = resp.errStr;
            if (TextUtils.isEmpty(msg)) {
                // These messages are used only when the SDK gives no errStr: code 0 maps to
                // success, -2 to a user cancel, and anything else to failure.
                msg = resp.errCode == 0 ? "支付成功" : resp.errCode == -2 ? "用户取消" : "支付失败";
            }
            wxPay.onWxPay(resp.errCode, msg);
        }
        // Runs for every response, forwarded or not.
        finish();
    }
}
