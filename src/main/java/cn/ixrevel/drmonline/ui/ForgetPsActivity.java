/*
 * Screen where the user enters a phone number to get a password-reset SMS code and then continue
 * to ResetPsActivity. Typing enables or disables the next button, and both losing focus and
 * pressing next check the number with Util.isMobileNO, showing the result in the hint row. On
 * next, if the number matches the stored "forgetmobile" value and the NavigationAc at Util.aic
 * index 0 has SendMsg set, the request is skipped. Otherwise sendEMS calls Http.fogetps_ems, and
 * when the server reports success it starts a 60-unit timer on that NavigationAc, saves the number
 * and opens ResetPsActivity. When ResetPsActivity returns result code 2, this screen finishes with
 * result 1.
 */
package cn.ixrevel.drmonline.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import cn.ixrevel.drmonline.widget.SwipeBackLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPsActivity extends BaseFragmentActivity implements TextWatcher {
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.et_forget_ph)
    EditText et_forget_ph;
    @Bind(R.id.ll_hit)
    LinearLayout ll_hit;
    @Bind(R.id.tell_hit)
    TextView tell_hit;
    @Bind(R.id.btn_next)
    TextView btn_next;

    private SwipeBackLayout layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpsac);
        ButterKnife.bind(this);
        // With the activity registered as the watcher, every edit runs onTextChanged, which
        // toggles btn_next.
        et_forget_ph .addTextChangedListener(this);
        title.setText("找回密码");
        et_forget_ph .setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The check runs only when focus leaves the field. Empty text shows the "cannot be
                // empty" hint, an invalid number shows the "enter a correct number" hint, and a
                // valid number hides the hint row.
                if(!hasFocus){
                    if(!TextUtils.isEmpty(et_forget_ph.getText().toString())){
                        if(Util.isMobileNO(et_forget_ph.getText().toString())){
                            showTellHit(false,"");
                        }else{
                            showTellHit(true, "输入正确手机号");

                        }
                    }else{
                        showTellHit(true, "手机号不能为空");

                    }

                }
            }
        });
    }
    /**
     * isHit true makes ll_hit visible with content. false sets it to GONE, and callers pass "" to
     * clear the old message.
     */
    private void  showTellHit(boolean isHit,String content){
        ll_hit.setVisibility(isHit?View.VISIBLE:View.GONE);
        tell_hit.setText(content);
    }
    @OnClick({R.id.btn_next, R.id.ll_left})
    public void forgetOnclick(View view) {
        if (view.getId() == R.id.btn_next) {
            // The first element of Util.aic is cast to NavigationAc. Its SendMsg flag here and its
            // timer in sendEMS are state shared across screens.
            NavigationAc nac =(NavigationAc) Util.aic.get(0);
            String mobile=SPHelper.getDefaultString(MyApplication.getContext(), "forgetmobile", "");
            // Example: "forgetmobile" holds 13800000000, the field holds the same number and
            // SendMsg is true, so ResetPsActivity opens with that number and no new SMS request is
            // made.
            if (mobile.equals(et_forget_ph .getText().toString())
                    &&nac.SendMsg
                    ){
                startActivityForResult(new Intent(this, ResetPsActivity.class).putExtra("phone",
                        SPHelper.getDefaultString(MyApplication.getContext(), "forgetmobile", "")),2);
                return;
            }
            // Reached when the shortcut does not apply. Only a non-empty, valid number triggers
            // sendEMS, and the hint is hidden first.
            if(!TextUtils.isEmpty(et_forget_ph.getText().toString())){
                if(Util.isMobileNO(et_forget_ph.getText().toString())){
                    showTellHit(false,"");
                    sendEMS(et_forget_ph.getText().toString());
                }else{
                    showTellHit(true, "输入正确的手机号");
                }
            }else{
                showTellHit(true, "手机号不能为空");
            }
          
        }
        // A separate check rather than an else. The two ids differ, so a click matches at most one
        // branch.
        if (view.getId() == R.id.ll_left) {
            finish();
        }
    }

    public void sendEMS(final String mobile) {
        Http.fogetps_ems(mobile, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String body = responseInfo.result;
                // The body is encoded with the platform default charset and decoded back as UTF-8
                // before JSON parsing.
                byte[] bytes = body.getBytes();
                JSONObject object = null;
                try {
                    String json = new String(bytes, "UTF-8");
                    object = new JSONObject(json);
                    int code = object.getInt("code");
                    // Code 0 means success here. Any other code shows the server's "msg" in an
                    // error dialog tagged "lose" and stays on this screen.
                    if (code != 0) {
                        Util.showErrorDialog(object.getString("msg"), getSupportFragmentManager(), "lose");
                        return;
                    } else {
                        ((NavigationAc) Util.aic.get(0)).timer(60);
                        SPHelper.putDefaultString(MyApplication.getContext(), "forgetmobile", mobile);
                        startActivityForResult(new Intent(ForgetPsActivity.this, ResetPsActivity.class).putExtra("phone",mobile), 2);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Util.showErrorDialog("网络异常", ForgetPsActivity.this.getSupportFragmentManager(), "lose");
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures show the same network-error dialog as a bad JSON body.
                Util.showErrorDialog("网络异常", ForgetPsActivity.this.getSupportFragmentManager(), "lose");
            }
        });
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; any result code 2 passes result 1 on to this screen's
        // caller and closes it.
        if (resultCode==2) {
            setResult(1);
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fields are unbound only after the superclass teardown has run.
        ButterKnife.unbind(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is read from the field rather than from s, but both hold the same current text.
        String  ph = et_forget_ph.getText().toString();
        // Whitespace counts as empty. "  " disables the button with the button_no background,
        // while " 1" enables it with btn_cricle_red. The text stays white either way.
        if (ph.trim().equals("")) {
            btn_next.setEnabled(false);
            btn_next.setTextColor(getResources().getColor(R.color.white));
            btn_next.setBackground(getResources().getDrawable(R.drawable.button_no));
        } else if (!ph.trim().equals("")) {
            btn_next.setEnabled(true);
            btn_next.setTextColor(getResources().getColor(R.color.white));
            btn_next.setBackground(getResources().getDrawable(R.drawable.btn_cricle_red));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
