/*
 * Screen for changing the account password. Three fields take the old password, the new one and
 * its confirmation, and a reset button sends them through Http.ResetPw. Every edit runs
 * onTextChanged, which filters all three fields, and then afterTextChanged, which revalidates
 * them; losing focus revalidates the field that lost it. The validators share the static isPress
 * flag and enable the button only when it is set and the old password is non-empty. The request
 * callback shows the server's message and closes the screen on code 200.
 */
package cn.ixrevel.drmonline.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.utils.Util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改更改密码页面
 *
 */
public class ModificationPsActivity extends BaseFragmentActivity implements TextWatcher{

    /**
     * 标题
     */
    @Bind(R.id.tv_title) TextView title;

    /**
     * 原密码输入编辑框
     */
    @Bind(R.id.et_oldps) EditText et_oldps;

    /**
     * 新密码输入编辑框
     */
    @Bind(R.id.et_newps) EditText et_newps;

    /**
     * 确认新密码输入编辑框
     */
    @Bind(R.id.et_affirmps) EditText et_affirmps;

    /**
     * 重置按钮
     */
    @Bind(R.id.btn_reset) TextView btn_reset;

    /**
     * 重置按钮
     */
    @Bind(R.id.ll_btn_reset) TextView ll_btn_reset;

    /**
     * 新密码是否符合要求检测
     */
    @Bind(R.id.iv_new_hit) ImageView iv_new_hit;

    /**
     * 确认新密码是否符合要求检测
     */
    @Bind(R.id.iv_affirm_hit) ImageView iv_affirm_hit;

    /**
     * 原密码是否正确检测
     */
    @Bind(R.id.iv_old_hit) ImageView iv_old_hit;

    /**
     * Static, so every instance of this screen shares it; onCreate clears what an earlier screen
     * left. Only verifyQrps sets it true, when the confirmation has at least 8 characters and
     * equals the new password. verifyNewPs clears it when the new password has 1 to 7 characters.
     */
    public static boolean isPress = false;//是否可点击重置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modificationps);
        ButterKnife.bind(this);
        isPress = false;
        title.setText(R.string.modification);
        // The activity itself watches all three fields, so an edit in any of them runs the filter
        // and all three validators.
        et_newps.addTextChangedListener(ModificationPsActivity.this);
        et_affirmps.addTextChangedListener(ModificationPsActivity.this);
        et_oldps.addTextChangedListener(ModificationPsActivity.this);
        // Focus loss passes isFirst false, so a too-short entry gets its wrong mark made visible,
        // which typing alone does not do.
        et_oldps.setOnFocusChangeListener(FocusChangeListener);
        et_newps.setOnFocusChangeListener(FocusChangeListener);
        et_affirmps.setOnFocusChangeListener(FocusChangeListener);
    }

    @OnClick({ R.id.ll_left, R.id.ll_btn_reset})
    public void resetOnclick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.ll_btn_reset:
                // While the flag is clear, a click only revalidates the confirmation with its mark
                // shown. The confirmation text is sent as the new password; it equals et_newps
                // whenever verifyQrps last set the flag.
                if(isPress){
                    resetPs(et_oldps.getText().toString(), et_affirmps.getText().toString());
                }else {
                    verifyQrps(false);//检测是否可点击重置状态
                }
                break;
        }
    }

    /**
     * 获取焦点事件处理
     */
    private View.OnFocusChangeListener FocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                switch (v.getId()) {
                    case R.id.et_newps:
                        verifyNewPs(false);
                        break;
                    case R.id.et_affirmps:
                        verifyQrps(false);
                        break;
                    case R.id.et_oldps:
                        verifyOldPs();
                        break;
                }
            }
        }
    };

    /**
     * 设置重置按钮状态
     */
    private void setBtnResetState(boolean allow) {
        ll_btn_reset.setEnabled(allow);
        // Red when allowed and grey otherwise, with 5 dp corners. The colour goes on btn_reset,
        // while the enabled state goes on ll_btn_reset.
        setBgGradientRadius(allow?"#E13430":"#d8d8d8",btn_reset,5);
    }

    /**
     * 设置图形的背景
     */
    private void setBgGradientRadius(String color,View label, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        // The radius is given in dp, so 5 at a density of 2.0 gives 10 px.
        drawable.setCornerRadius(getResources().getDisplayMetrics().density * radius);
        label.setBackground(drawable);
    }

    /**
     * 校验原密码的长度是否符合要求
     */
    private void verifyOldPs(){
        int oldps = et_oldps.getText().length();
        // The mark shows only for an empty old password. The button is enabled only if isPress is
        // still set and the old password has at least one character.
        iv_old_hit.setVisibility(0 == oldps?View.VISIBLE:View.INVISIBLE);
        setBtnResetState((isPress && oldps > 0) ? true : false);
    }

    /**
     * 验证确认密码的规范
     * @param isFirst 是否第一次进入
     */
    public void verifyQrps(boolean isFirst){
        int oldps = et_oldps.getText().length();//原密码长度
        int newps = et_newps.getText().length();
        int affirmps = et_affirmps.getText().length();//确认密码长度
        String registerps = et_newps.getText().toString();
        String registerqrps = et_affirmps.getText().toString();
        // There are three cases by confirmation length. Empty hides the mark and leaves isPress
        // unchanged; 8 or more compares it with the new password; 1 to 7 always counts as wrong.
        // For example, new and confirmation both "abcdefgh" give a right mark and set isPress,
        // while a 7-character confirmation clears it.
        if (0 == affirmps){
            iv_affirm_hit.setVisibility(View.INVISIBLE);
        } else if (affirmps >= 8){
            iv_affirm_hit.setVisibility(View.VISIBLE);
            if (affirmps == newps && registerps.equals(registerqrps)){
                iv_affirm_hit.setImageResource(R.mipmap.right);
                isPress = true;
            } else{
                iv_affirm_hit.setImageResource(R.mipmap.wrong);
                isPress = false;
            }
        } else{
            if (!isFirst) {//第一次进入不显示状态
                iv_affirm_hit.setVisibility(View.VISIBLE);
            }
            isPress = false;
            iv_affirm_hit.setImageResource(R.mipmap.wrong);
        }
        // With a 3-character old password and isPress set, this enables the button. With an empty
        // old password the button stays disabled even when the new passwords match.
        setBtnResetState((isPress && oldps > 0) ? true  : false);
    }

    /**
     * 验证新密码的规范
     * @param isFirst 是否第一次进入
     */
    public void verifyNewPs(boolean isFirst){
        int oldps = et_oldps.getText().length();//原密码长度
        int newps = et_newps.getText().length();//新密码不能为空
        // Only a 1 to 7 character new password clears isPress. Eight or more marks it right but
        // leaves the flag to verifyQrps, which checks the match.
        if (0 == newps){
            iv_new_hit.setVisibility(View.INVISIBLE);
        } else if (newps >= 8){
            iv_new_hit.setVisibility(View.VISIBLE);
            iv_new_hit.setImageResource(R.mipmap.right);
        } else{
            if (!isFirst) {//第一次进入不显示状态
                iv_new_hit.setVisibility(View.VISIBLE);
            }
            isPress = false;
            iv_new_hit.setImageResource(R.mipmap.wrong);
        }
        setBtnResetState(isPress && oldps > 0 ? true  : false);
    }

    /**
     * 重置密码
     * @param oldps//原密码
     * @param newps//新密码
     */
    public void resetPs(String oldps,String newps){
        Http.ResetPw(oldps, newps, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // After onDestroy the views are unbound and the screen is gone: nothing to show.
                if (iv_old_hit == null) return;
                // The body is turned into bytes and read back as UTF-8 before parsing. The JSON
                // must hold an integer code and a message, or the JSONException branch is taken.
                byte[] bytes = responseInfo.result.getBytes();
                String result;
                try {
                    result = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");

                    // On 200 the old-password mark is hidden, the server message shown and the
                    // screen closed. On 500 the old-password mark is shown along with the message,
                    // and any other code only shows the message.
                    if (code == 200) {
                        if(iv_old_hit.isShown()){
                            iv_old_hit.setVisibility(View.INVISIBLE);
                        }
                        Util.showErrorDialog(jsonObject.getString("message"), getSupportFragmentManager(),"lose");
                        onBackPressed();
                    }else {
                        if(code == 500) iv_old_hit.setVisibility(View.VISIBLE);
                        Util.showErrorDialog(jsonObject.getString("message"),getSupportFragmentManager(),"lose");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failures show a fixed network-error text whatever the exception.
                Util.showErrorDialog("网络异常",getSupportFragmentManager(),"lose");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound fields; the early return in onSuccess relies on this.
        ButterKnife.unbind(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 监听输入框输入时，进行键盘过滤
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for an edit in any field but filters all three. A field is rewritten only when
        // Util.stringFilter changes it, and its cursor is moved to the end. setText re-enters this
        // watcher, and the equality checks skip the rewrite once a field already matches its
        // filtered form.
        String registerps = et_newps.getText().toString();
        String registerstr = Util.stringFilter(registerps.toString());
        String oldps = et_oldps.getText().toString();
        String oldpsstr = Util.stringFilter(oldps.toString());
        String registerqrps = et_affirmps.getText().toString();
        String registerqrstr = Util.stringFilter(registerqrps.toString());
        if (!registerps.equals(registerstr)) {
            et_newps.setText(registerstr);
            et_newps.setSelection(registerstr.length());
        }
        if (!oldps.equals(oldpsstr)) {
            et_oldps.setText(oldpsstr);
            et_oldps.setSelection(oldpsstr.length());
        }
        if (!registerqrps.equals(registerqrstr)) {
            et_affirmps.setText(registerqrstr);
            et_affirmps.setSelection(registerqrstr.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Order matters: verifyNewPs may clear isPress, verifyQrps then sets it afresh from the
        // confirmation, and verifyOldPs sets the button from the final flag. Passing isFirst true
        // keeps short-entry wrong marks from being made visible while typing.
        verifyNewPs(true);
        verifyQrps(true);
        verifyOldPs();
    }
}
