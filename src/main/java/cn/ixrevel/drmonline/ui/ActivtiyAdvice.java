/*
 * Lets the user type feedback and submit it with the title bar's right-hand button. A click not
 * rejected by Util.isFastClick hides the keyboard and calls setAdcice, which checks the text and,
 * if it passes, shows a loading dialog and calls addAdvice. addAdvice sends the text through
 * Http.AddAdvice; its success and failure callbacks both close that dialog, then either show an
 * error dialog or, on code 200, clear the field, post an event and leave the screen.
 */
package cn.ixrevel.drmonline.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.utils.LoadingUtils;
import cn.ixrevel.drmonline.utils.Util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 反馈意见
 */
public class ActivtiyAdvice extends BaseFragmentActivity {
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.ll_left)
    LinearLayout ll_left;
    @Bind(R.id.et_advice)
    public EditText et_advice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        // Binding must follow setContentView, since the four fields are looked up in that layout
        // and stay null until then.
        ButterKnife.bind(this);
        title.setText(R.string.advice_title);
        tv_right.setText(R.string.commit_advice);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Util.isFastClick())
                {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The edit field's window token tells the input method service which window's
                    // keyboard to hide.
                    imm.hideSoftInputFromWindow(et_advice.getWindowToken(), 0);
                    setAdcice();
                }

            }
        });
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Empty text and text shorter than five characters each stop with an error dialog and send
     * nothing; for example "abcd" (length 4) gets the second message, while "abcde" is sent.
     */
    public void setAdcice()
    {
        String  content= et_advice.getText().toString();
        if("".equals(content)|| content==null)
        {
            Util.showErrorDialog("内容不能为空",this.getSupportFragmentManager(),"advice");
        }else if(content.length()<5)
        {
            Util.showErrorDialog("不少于5个字",this.getSupportFragmentManager(),"advice");
        }else
        {
            // The dialog opened here is closed by the request callbacks below.
            LoadingUtils.showDG(this);
            addAdvice(content);
        }
    }

    public void addAdvice(String content)
    {
        Http.AddAdvice(content, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                LogUtils.d(getRequestUrl());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String result = responseInfo.result;
                // The reply is encoded with the platform's default charset and decoded again as
                // UTF-8 before it is parsed.
                byte[] bytes = result.getBytes();
                // A reply that is not JSON or has no code shows the same message as a failed
                // request. The loading dialog is already closed and the screen stays open.
                try {
                    result = new String(bytes, "UTF-8");
                    JSONObject jo = new JSONObject(result);
                    int code = jo.getInt("code");
                    // Any code other than 200 shows the reply's own message text; if that key is
                    // absent, the JSONException branch shows the network message instead.
                    if(code!=200)
                    {
                        String message = jo.getString("message");
                        Util.showErrorDialog(message,ActivtiyAdvice.this.getSupportFragmentManager(),"advice");
                    }else
                    {
                        et_advice.setText("");
                        // The event carries the tag "showErrorDialog", so only subscribers
                        // registered under that tag receive it.
                        EventBus.getDefault().post("反馈成功","showErrorDialog");
                        onBackPressed();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Util.showErrorDialog("网络异常",ActivtiyAdvice.this.getSupportFragmentManager(),"advice");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The typed text is left in place, so the user can submit again.
                LoadingUtils.closeDG();
                Util.showErrorDialog("网络异常",ActivtiyAdvice.this.getSupportFragmentManager(),"advice");
            }
        });

    }


}
