/*
 * Shows the outcome of a payment started in PayActivity. onCreate reads pay_result, payWay and
 * orderId from the intent, then handleView fetches the order from the server and fills the price,
 * method and message views from it. A pay_result of -1 requests the order with status 0 and draws
 * the failure layout. Any other value requests status 2 and draws the success layout. Leaving
 * through tv_result or btn_left does one of two things: it posts the success events and opens
 * ActivtyMycourse, or it hands pay_result back as the activity result.
 */
package cn.ixrevel.drmonline.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.bean.MUserInfo;
import cn.ixrevel.drmonline.bean.OrderInfo;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.LoadingUtils;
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

public class PayResultActivity extends BaseFragmentActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_success)
    TextView tv_success;
    @Bind(R.id.tv_message)
    TextView tv_message;
    @Bind(R.id.tv_result)
    TextView tv_result;
    @Bind(R.id.iv_result)
    ImageView iv_result;
    @Bind(R.id.pay_price)
    TextView tvPayPrice;
    @Bind(R.id.pay_way)
    TextView tvPayWay;
    @Bind(R.id.pay_way_img)
    ImageView pay_way_img;
    @Bind(R.id.big_course)
    LinearLayout big_course;
    @Bind(R.id.iv_show)
    TextView show_text;
    @Bind(R.id.pay_info_ll)
    LinearLayout pay_info_ll;
    /**
     * 0 for success and -1 for failure. It defaults to -1 when the extra is absent, so a missing
     * result shows the failure layout.
     */
    private int result_state;
    /**
     * 1 means Alipay and 2 means WeChat, as PayActivity sets it. It defaults to WeChat when the
     * extra is absent.
     */
    private int payWay;
    private String orderId;
    private String payPrice;
    public MUserInfo userInfo;
    private OrderInfo orderInfo;
    private int isBigCourse;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        ButterKnife.bind(this);
        // Loaded before handleView because the order request needs the user id.
        userInfo = SPHelper.getUserInfo(this);
        tv_title.setText(R.string.pay);
        result_state = getIntent().getIntExtra("pay_result", -1);
        payWay = getIntent().getIntExtra("payWay", 2);
        orderId = getIntent().getStringExtra("orderId");
        handleView();
    }

    /**
     * payStutes is sent with the order query and also picks the layout. 0 draws the failure
     * layout, and any other value draws the success layout.
     */
    private void getOrderInfo(final int payStutes, String user_id, String order_id) {
        LoadingUtils.showDG(this);
        Http.getOrder(payStutes, user_id, order_id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String result = responseInfo.result; // 返回的内容
                LogUtils.i("createOrder " + result);
                byte[] bytes = result.getBytes();
                String utf8 = null;
                try {
                    utf8 = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(utf8);
                    int code = jsonObject.getInt("code");
                    // Unlike the pay-info call in PayActivity, this endpoint signals success with
                    // code 200. It carries error text in message and the order in result.
                    if (code != 200) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                    } else {
                        JSONObject jo = jsonObject.getJSONObject("result");
                        // If the Gson conversion yields null, every view keeps its layout
                        // defaults.
                        orderInfo = GsonTools.changeGsonToBean(jo.toString(), OrderInfo.class);
                        if (orderInfo != null) {
                            if (payStutes == 0) {
                                // The failure layout hides pay_info_ll, tv_message and show_text.
                                // It shows the failure text and icon and relabels tv_result as a
                                // return-to-order button.
                                pay_info_ll.setVisibility(View.GONE);
                                tv_success.setVisibility(View.VISIBLE);
                                tv_success.setText("支付失败");
                                tv_message.setVisibility(View.GONE);
                                tv_result.setText("返回订单");
                                show_text.setVisibility(View.GONE);
                                tvPayPrice.setText(getString(R.string.money,orderInfo.getTotal_fee()));
                                // payWay values other than 1 or 2 leave the method text and icon
                                // unset.
                                if (payWay == 1) {
                                    tvPayWay.setText("支付宝支付");
                                    pay_way_img.setImageResource(R.mipmap.icon_pay_alipay);
                                } else if (payWay == 2) {
                                    tvPayWay.setText("微信支付");
                                    pay_way_img.setImageResource(R.mipmap.icon_pay_weixin);
                                }
                                iv_result.setImageResource(R.mipmap.icon_pay_faile);
                            } else {
                                // big_course is shown only when is_big_class is exactly 1.
                                if (orderInfo.getIs_big_class()==1) {
                                    big_course.setVisibility(View.VISIBLE);
                                } else {
                                    big_course.setVisibility(View.GONE);
                                }
                                tvPayPrice.setText(getString(R.string.money,orderInfo.getTotal_fee()));
                                // The message uses the teacher QQ value of the first course in the
                                // order. An empty course list throws here and the generic catch
                                // swallows it, so the payment method text and icon below stay
                                // unset.
                                tv_message.setText(getString(R.string.pay_message_with_big_course_qq,orderInfo.getCourse_list().get(0).getBig_class_teacher_qq()));
                                if (payWay == 1) {
                                    tvPayWay.setText("支付宝支付");
                                    pay_way_img.setImageResource(R.mipmap.icon_pay_alipay);
                                } else if (payWay == 2) {
                                    tvPayWay.setText("微信支付");
                                    pay_way_img.setImageResource(R.mipmap.icon_pay_weixin);
                                }
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingUtils.closeDG();
                // A failed request closes the loading dialog and shows the network-error dialog.
                Util.showErrorDialog("网络异常", getSupportFragmentManager(), "mycar");
            }
        });
    }


    @OnClick({R.id.btn_left, R.id.tv_result})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
            case R.id.tv_result:
                // On success, pay_finish_pay closes PayActivity and the other tags reach their
                // subscribers. ActivtyMycourse is then started, and this screen finishes 500 ms
                // later.
                if (result_state == 0) {
                    EventBus.getDefault().post("", "pay_finish");
                    EventBus.getDefault().post("", "pay_finish_pay");
                    EventBus.getDefault().post(true, "WXLoginSuccess");
                    EventBus.getDefault().post("paySuccess", "paySuccess");
                    startActivity(new Intent(this, ActivtyMycourse.class));
                    final Handler mHdler = new Handler();
                    mHdler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PayResultActivity.this.finish();
                        }

                    }, 500);
                } else {
                    // On failure, pay_result itself becomes the result code, so -1 from
                    // PayActivity comes back as the code of that startActivityForResult call.
                    setResult(result_state);
                    this.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps the intent result to the order query. -1 becomes status 0 and any other value becomes
     * status 2, e.g. pay_result 0 calls getOrderInfo(2, user id, orderId) and draws the success
     * layout.
     */
    private void handleView() {
        if (result_state == -1) {
            getOrderInfo(0, userInfo.getUser_id(), orderId);
        } else {
            getOrderInfo(2, userInfo.getUser_id(), orderId);
        }
    }

}
