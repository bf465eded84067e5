/*
 * Shows a form for reviewing a course, with a text box and a star rating, and posts the review to
 * the server. onCreate binds the views, reads courseId from the launching intent and tracks the
 * rating through a listener. The submit tap checks the text and the rating, then calls addev,
 * whose callback parses the JSON reply. On code 200 it shows a success dialog, posts an EventBus
 * event tagged refreshCourseDetail and closes the screen; other outcomes show an error dialog. The
 * submitting flag, shared by the tap handler and the callbacks, blocks duplicate posts.
 */
package cn.ixrevel.drmonline.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.widget.RatingBar;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 课程详情-课程评价
 */
public class CommentEditActivity extends BaseFragmentActivity {
    @Bind(R.id.ll_left)
    LinearLayout ll_left;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.comment_activity)
    TextView comment_activity;
    @Bind(R.id.big_ratingbar)
    RatingBar big_ratingbar;
    @Bind(R.id.et_advice)
    EditText et_advice;


    /**
     * Starts at 5, so a review sent without touching the stars carries the rank "5.0"; only the
     * rating listener changes it.
     */
    private float ratingbarNum = 5;
    private String courseId;
    /** True while a submit is pending or has succeeded, so that a second tap posts nothing. */
    private boolean submitting;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_edit);
        // Must follow setContentView, because the binder finds the views in the inflated layout.
        ButterKnife.bind(this);
        // Null when the extra is absent, and then the submit tap sends nothing.
        courseId = getIntent().getStringExtra("courseId");
        initView();

    }

    private void initView() {
        comment_activity.setVisibility(View.VISIBLE);
        tv_title.setText("写评论");
        tv_right.setText("提交");

        big_ratingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                ratingbarNum = ratingCount;
            }
        });

    }


    /**
     * The rating bar is routed here as well, but no case matches its id, so tapping it takes no
     * action in this method.
     */
    @OnClick({R.id.ll_left, R.id.tv_right, R.id.big_ratingbar})
    public void commentClick(View view) {
        switch (view.getId()) {

            case R.id.ll_left:
                InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imms.hideSoftInputFromWindow(et_advice.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_right://提交
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_advice.getWindowToken(), 0);

                // Trimmed, so text made only of spaces counts as empty and gets the eva_err
                // dialog.
                String ed = et_advice.getText().toString().trim();
                if (ed.equals("")) {
                    Util.showErrorDialog(getString(R.string.eva_err), getSupportFragmentManager(), "eva");
                    return;
                }
                if (ratingbarNum == 0) {
                    Util.showErrorDialog(getString(R.string.eva_err_1), getSupportFragmentManager(), "eva");
                    return;
                }
                // The flag is set before the request, so a second tap before the reply arrives
                // posts nothing.
                if (!TextUtils.isEmpty(courseId) && !submitting) {
                    submitting = true;
                    // The float becomes text by concatenation: 3.5f gives "3.5" and 5f gives
                    // "5.0".
                    addev(courseId, ed, ratingbarNum + "");

                }


                break;
        }

    }


    public void addev(String id,String content,String comment_rank) {
        Http.AddEvalute(id, content, comment_rank, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                byte[] ptext = str.getBytes();

                try {
                    String value = new String(ptext, "UTF-8");
                    JSONObject object = new JSONObject(value);
                    // getInt throws JSONException if code is missing. Any code other than 200
                    // clears the flag, so the user can retry after reading the server's message.
                    if (object.getInt("code") != 200) {
                        submitting = false;
                        Util.showErrorDialog(object.getString("message"), getSupportFragmentManager(), "eva");
                    } else {
                        Util.showErrorDialog("发表评论成功", getSupportFragmentManager(), "eva");
                        // The flag stays set here, so no second post can start before the screen
                        // closes.
                        EventBus.getDefault().post("refreshCourseDetail","refreshCourseDetail");
                        finish();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks code or message: the screen stays open.
                    e.printStackTrace();
                    submitting = false;
                    Util.showErrorDialog("网络异常", getSupportFragmentManager(), "eva");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure clears the flag, so the same review can be submitted again.
                submitting = false;
                Util.showErrorDialog("网络异常", getSupportFragmentManager(), "eva");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

}
