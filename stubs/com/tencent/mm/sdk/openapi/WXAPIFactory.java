/*
 * Stand-in for the WeChat open SDK's API factory (not the real library). There is no WeChat
 * here, so billing answers unpaid: sendReq with a PayReq starts the app's
 * <package>.wxapi.WXPayEntryActivity with the pay response in the Intent, and handleIntent there
 * reports errCode -2 (user cancelled) to the handler's onResp. Only tests may switch the answer
 * to paid (errCode 0) with setPaidForTests(true).
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String TAG = "WXAPIFactory";
    private static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    private static volatile boolean paidForTests;

    /** For tests only: true makes every WeChat payment answer paid (errCode 0). */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context);
    }

    private static class StandInWXAPI implements IWXAPI {

        private final Context context;

        StandInWXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            int errCode = paidForTests ? 0 : -2;
            Log.d(TAG, "pay request " + ((PayReq) req).prepayId + " answers errCode " + errCode);
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
            intent.putExtra(EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
            intent.putExtra(EXTRA_ERR_CODE, errCode);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null
                    || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, paidForTests ? 0 : -2);
            handler.onResp(resp);
            return true;
        }
    }
}
