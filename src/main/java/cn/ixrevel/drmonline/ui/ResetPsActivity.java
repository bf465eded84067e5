/*
 * Resets a password using a verification code sent to the phone number passed in the intent. Text
 * watchers and focus listeners run verifyPs and verifyQrps, which enable or grey out the reset
 * button, show right or wrong marks, and set the static isPress flag. A reset tap sends the
 * request only when the code field is non-empty and isPress is true. Requesting a code calls
 * Http.fogetps_ems, and on code 0 it starts a 60-second countdown both here and on the first entry
 * of Util.aic. A successful reset sets result 2 and finishes.
 */
package cn.ixrevel.drmonline.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.Util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPsActivity extends BaseFragmentActivity implements  TextWatcher {
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.et_ems)
    EditText et_ems;
    @Bind(R.id.et_newps)
    EditText et_newps;
    @Bind(R.id.et_affirmps)
    EditText et_affirmps;
    @Bind(R.id.iv_new_hit)
    ImageView iv_new_hit;
    @Bind(R.id.btn_getems)
    Button btn_getems;
    @Bind(R.id.btn_reset)
    TextView btn_reset;
    @Bind(R.id.iv_affirm_hit)
    ImageView iv_affirm_hit;
    @Bind(R.id.ll_hit_ems)
    LinearLayout ll_hit_ems;
    /**
     * Holds the timer most recently started by timer; each call replaces it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Read from the "phone" extra. If it is null or empty, the get-code tap does nothing.
     */
    private String phone;
    /**
     * Static, so it is shared by every instance; each new screen clears it in onCreate. It becomes
     * true only in verifyQrps, when the confirmation is at least 8 characters and equals the new
     * password. The reset tap sends the request only while it is true.
     */
    public static boolean isPress = false;
    @Override
    protected void onCreate( Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpsac);
        // The bound fields stay null until this call, so it must come before title and the
        // listeners are set up.
        ButterKnife.bind(this);
        // Cleared because the flag is static and may still be true from an earlier instance.
        isPress = false;
        phone = getIntent().getStringExtra("phone");
        title.setText("找回密码");
        // The activity watches all three fields, so an edit in any of them re-runs both checks
        // through afterTextChanged.
        et_ems.addTextChangedListener(this);
        et_newps.addTextChangedListener(this);
        et_affirmps.addTextChangedListener(this);
        et_newps.setOnFocusChangeListener(FocusChangeListener);
        et_affirmps.setOnFocusChangeListener(FocusChangeListener);
        et_ems.setOnFocusChangeListener(FocusChangeListener);
        //启动计时器
        if(!Util.aic.isEmpty()){
            NavigationAc ac = (NavigationAc) Util.aic.get(0);
            if(ac.SendMsg){
                timer(ac.countDown,btn_getems);
            }
        }
    }


    @OnClick({R.id.btn_getems,R.id.btn_reset,R.id.ll_left})
    public void resetOnclick(View v){
        switch(v.getId()){
            case R.id.ll_left:
                finish();
                break;
            case R.id.btn_getems:
                if(!TextUtils.isEmpty(phone)){
                    sendEMS(phone);
                }
                break;
            case R.id.btn_reset:
                // The code field is checked first; when it is empty, only the error dialog is
                // shown.
                if(!TextUtils.isEmpty(et_ems.getText().toString())){
                    if(isPress){
                        // The confirmation text is sent as the password, because isPress being
                        // true means it equals et_newps.
                        resetPs(phone,et_affirmps.getText().toString(),et_ems.getText().toString());
                    }else{
                      // Passing false makes a wrong mark visible even if it was hidden, so the
                      // user can see why the reset did not proceed.
                      verifyPs(et_newps,iv_new_hit,false);
                        verifyQrps(et_newps,et_affirmps,iv_affirm_hit,false);
                    }
                }else {
                    Util.showErrorDialog("验证码为空",getSupportFragmentManager(),"reset");
                }
                break;
        }
    }

//    计时器
    public void timer(int time,final Button view){
        // The time is given in seconds and converted to milliseconds, with a tick every second.
        // For time 60 the total is 60000 ms, and a tick at 59400 ms shows 59 because of integer
        // division.
        countDownTimer = new CountDownTimer(time*1000, 1000){

            @Override
            public void onTick(long millisUntilFinished) {
                view.setText( "重新获取(" + millisUntilFinished / 1000 + "s)");
                view.setBackground( getResources().getDrawable(R.drawable.btn_cricle_gray));
                // The button cannot be clicked during the countdown; onFinish restores the red
                // background and the clickability.
                view.setClickable( false);
            }
            @Override
            public void onFinish() {
                view.setText( "获取验证码");
                view.setBackground( getResources().getDrawable(R.drawable.btn_cricle_red));
                view.setClickable( true);
            }

        };
        countDownTimer.start();
    }


    /**
     * Shared by the three fields and acts only when a field loses focus, so hints appear after the
     * user leaves a field.
     */
    private View.OnFocusChangeListener FocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(!hasFocus){
                switch (v.getId()){
                    case R.id.et_newps:
                        verifyPs(et_newps,iv_new_hit,false);
                        break;
                    case R.id.et_affirmps:
                        verifyQrps(et_newps,et_affirmps,iv_affirm_hit,false);
                        break;
                    case R.id.et_ems:
                        // The code must be exactly 6 characters: "12345" shows the hint and
                        // "123456" hides it. INVISIBLE keeps the hint's layout space.
                        if(et_ems.getText().toString().length()!=6){
                            ll_hit_ems.setVisibility(View.VISIBLE);
                        }else{
                            ll_hit_ems.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
            }
        }
    };
    /**
     * The reset button is enabled only when all three trimmed fields are non-empty. The mark on et
     * is hidden when et is empty, shows right at 8 or more characters, and shows wrong below 8,
     * which also clears isPress. The mark uses untrimmed length, so three spaces count as 3 for
     * the mark but 0 for the button.
     */
    public void verifyPs(EditText et,ImageView img,boolean flag){
        int newps = et.getText().length();
        int emsl = et_ems.getText().toString().trim().length();
        int newl = et_newps.getText().toString().trim().length();
        int affl = et_affirmps.getText().toString().trim().length();
        if(emsl!=0&&newl!=0&&affl!=0) {
            if (emsl!=0||newl!=0||affl!=0) {
                btn_reset.setEnabled(true);
                btn_reset.setTextColor(getResources().getColor(R.color.white));
                btn_reset.setBackground(getResources().getDrawable(R.drawable.btn_cricle_red));
            }
        }else{
            btn_reset.setEnabled(false);
            btn_reset.setTextColor(getResources().getColor(R.color.white));
            btn_reset.setBackground(getResources().getDrawable(R.drawable.button_no));
        }
       // At 7 characters the mark shows wrong and isPress becomes false. At 8 it shows right but
       // leaves isPress alone, since verifyQrps decides it.
       if (newps==0){
            img.setVisibility(View.INVISIBLE);
        }else if (newps>=8){
            img.setVisibility(View.VISIBLE);
            img.setImageResource(R.mipmap.right);
        }else{
           // With flag true (called while typing), the visibility is left as it was and only the
           // image changes.
           if(!flag){
               img.setVisibility(View.VISIBLE);
           }
            isPress = false;
            img.setImageResource(R.mipmap.wrong);
        }
    }

    /**
     * Static, so it works only on its arguments and the static isPress. isPress becomes true only
     * when the confirmation has at least 8 characters and equals the new password exactly:
     * "abcdefgh" against "abcdefgh" gives true, and against "abcdefgH" gives false.
     */
    public static void verifyQrps(EditText et,EditText qr,ImageView img,boolean flag){
        int newps = et.getText().length();
        int affirmps = qr.getText().length();
        String registerps = et.getText().toString();
        String registerqrps = qr.getText().toString();
        if (affirmps==0){
            img.setVisibility(View.INVISIBLE);
        }else if (affirmps>=8){
            img.setVisibility(View.VISIBLE);
            if(affirmps == newps&& registerps.equals(registerqrps)){
                img.setImageResource(R.mipmap.right);
                isPress = true;
            }else{
                img.setImageResource(R.mipmap.wrong);
                isPress = false;
            }
        }else{
            if(!flag){
                img.setVisibility(View.VISIBLE);
            }
            isPress = false;
            img.setImageResource(R.mipmap.wrong);
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String registerps =et_newps.getText().toString();
        // Both fields are passed through Util.stringFilter. A field is rewritten only when the
        // filter changed its text.
        String registerstr = Util.stringFilter(registerps.toString());
        String registerqrps = et_affirmps.getText().toString();
        String registerqrstr = Util.stringFilter(registerqrps.toString());
        // if contains special characters
        if (!registerps.equals(registerstr)) {
            // setText fires this watcher again; on that pass the text already equals the filtered
            // result, so no rewrite follows.
            et_newps.setText(registerstr);
            // Set the cursor at the last character
            et_newps.setSelection(registerstr.length());
        }
        if (!registerqrps.equals(registerqrstr)) {
            et_affirmps.setText(registerqrstr);
            // Set the cursor at the last character
            et_affirmps.setSelection(registerqrstr.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit with flag true, so the marks update while typing without showing a
        // wrong mark that is currently hidden.
        verifyPs(et_newps,iv_new_hit,true);
        verifyQrps(et_newps,et_affirmps,iv_affirm_hit,true);
    }
    /**
     * 发送验证码
     * @param mobile
     */
    public void sendEMS(final String mobile){
        Http.fogetps_ems(mobile, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                byte[] bytes = result.getBytes();
                String str = null;
                try {
                    str = new String(bytes, "UTF-8");
                    // The body is parsed as JSON. Code 0 means success; any other code shows the
                    // server's msg in a dialog.
                    JSONObject object = new JSONObject(str);
                    int code = object.getInt("code");
                    if (code!=0){
                        Util.showErrorDialog(object.getString("msg"),getSupportFragmentManager(),"ems");
                    }else{
                        ((NavigationAc)Util.aic.get(0)).timer(60);
                        SPHelper.putDefaultString(MyApplication.getContext(),"forgetmobile",mobile);
                        timer(60,btn_getems);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure shows a generic network error dialog, and the button stays
                // clickable.
                Util.showErrorDialog("网络异常",getSupportFragmentManager(),"lose");
            }
        });
    }
    /**
     * 用验证码重置密码
     * @param mobile
     * @param password
     * @param ems
     */
    public void resetPs(final String mobile, String password, String ems){
       // Sends the phone number, the new password and the code together; the reply uses the same
       // code/msg JSON shape as sendEMS.
       Http.fogetps(mobile, password,ems, new RequestCallBack<String>() {
           @Override
           public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
               byte[] bytes = result.getBytes();
               String str = null;
               try {
                   str = new String(bytes, "UTF-8");
                   JSONObject object = new JSONObject(str);
                   int code = object.getInt("code");
                   if (code!=0){
                       Util.showErrorDialog(object.getString("msg"),getSupportFragmentManager(),"lose");
                   }else{
                       // Result code 2 is set only on success, just before closing the screen.
                       setResult(2);
                       finish();
                   }
               } catch (UnsupportedEncodingException e) {
                   e.printStackTrace();
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }

           @Override
           public void onFailure(HttpException error, String msg) {
               Util.showErrorDialog("网络异常",getSupportFragmentManager(),"lose");
           }
       });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the activity is destroyed.
        ButterKnife.unbind(this);
    }
}
