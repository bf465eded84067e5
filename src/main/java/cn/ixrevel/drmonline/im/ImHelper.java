/*
 * Connects the app user to the ECDevice IM SDK. init() either starts SDK initialization with the
 * singleton as the init listener, or, if the SDK is already initialized, calls onInitialized()
 * directly. onInitialized() runs loginIm(), which builds login parameters from the stored user and
 * registers this object for connection callbacks. A connection failure with code 175004 logs the
 * user out; loginOut() tears down the app session, the SDK login and SDK initialization in that
 * order.
 */
package cn.ixrevel.drmonline.im;

import android.util.Log;

import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.MUserInfo;
import cn.ixrevel.drmonline.ui.ActivitySetting;
import cn.ixrevel.drmonline.utils.ActUtil;
import cn.ixrevel.drmonline.utils.Md5EncryptionHelper;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.view.LoginOutDialog;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;

public class ImHelper implements ECDevice.OnECDeviceConnectListener, ECDevice.InitListener{

    /**
     * Single shared instance, created lazily by getInstance() and also passed to the SDK as its
     * init and connect listener.
     */
    private static ImHelper imHelper;

    private ImHelper(){

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ImHelper getInstance(){
        if (imHelper == null){
            synchronized (ImHelper.class){
                if (imHelper == null){
                    imHelper = new ImHelper();
                }
            }
        }
        return imHelper;
    }

    /**
     * If the SDK is already initialized, nothing calls back, so onInitialized() is invoked here to
     * reach loginIm() on both paths.
     */
    public static synchronized void init(){
        if (ECDevice.isInitialized() == false) {
            ECDevice.initial(MyApplication.getContext(),getInstance());
        } else {
            getInstance().onInitialized();
        }
    }

    public void loginIm() {
            ECInitParams params = ECInitParams.createParams();
            MUserInfo userInfo = SPHelper.getUserInfo(MyApplication.getContext());
            // The IM user id is the MD5 of the app's user id, so each app account maps to one
            // fixed IM account.
            params.setUserid(Md5EncryptionHelper.getMD5(userInfo.getUser_id()));
            params.setAppKey("YOUR_APP_KEY");
            params.setToken("YOUR_APP_TOKEN");
            params.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
            params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
            // The listener is set before login() so connection results of this login reach
            // onConnectState().
            ECDevice.setOnDeviceConnectListener(this);
            ECDevice.login(params);
    }

    @Override
    public void onConnect() {
    }

    @Override
    public void onDisconnect(ECError ecError) {
    }

    @Override
    public void onConnectState(ECDevice.ECConnectState state, ECError error) {
        // Only a failed or successful connection is handled; other states are ignored.
        if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
            if (error.errorCode == 175004) {
                // 175004：退出登录并提示错误信息
                loginOut();
                // The dialog is shown on the activity ActUtil reports as the top one, after logout
                // has already begun.
                new LoginOutDialog(ActUtil.getInstance().getTopActivity())
                        .setContent(error.errorMsg)
                        .show();
            } else {
                Log.i("cecece","==其他登录失败,错误码：" + error.errorCode);
            }
        }else if (state == ECDevice.ECConnectState.CONNECT_SUCCESS){
            Log.i("cecece","==登陆成功");
        }
    }

    @Override
    public void onInitialized() {
        Log.i("cecece","onInitialized");
        // Uses the same class lock as init() and getInstance(), so a login does not interleave
        // with a concurrent init() call.
        synchronized (ImHelper.class){
            loginIm();
        }
    }

    @Override
    public void onError(Exception exception) {
        Log.i("cecece","onInitializedexception" + exception.getMessage());
    }

    /**
     * Static so it can run without the instance. unInitial() comes last, so a later init() goes
     * through ECDevice.initial again rather than straight to login.
     */
    public static void loginOut(){
        ActivitySetting.loginOut();
        ECDevice.logout(new ECDevice.OnLogoutListener() {

            @Override
            public void onLogout() {

                Log.i("cecece","退出登录");
            }
        });
        ECDevice.unInitial();
    }
}
