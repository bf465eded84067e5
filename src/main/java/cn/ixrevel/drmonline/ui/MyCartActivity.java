/*
 * Shows the user's shopping cart and lets them remove courses or check out. onCreate binds the
 * views, attaches an adapter with a delete callback and registers with EventBus. One second later
 * it shows a loading dialog and calls getCart, which checks connectivity, requests the cart,
 * parses the JSON and switches between the content and empty-cart panels. A successful deleteCart
 * reloads through getCart. Checkout through createOrder opens PayActivity with the order number
 * and amount, then refreshes the cart 300 ms later. A "pay_finish" event closes the screen. mCarts
 * and mCartBean hold the latest parsed cart and are shared by the adapter and the labels.
 */
package cn.ixrevel.drmonline.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.MyCartAdapter;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.bean.CartBean;
import cn.ixrevel.drmonline.inner.MyClickListener;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.LoadingUtils;
import cn.ixrevel.drmonline.utils.ToastUtils;
import cn.ixrevel.drmonline.utils.Util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

///////////////////////////////////////////////////////////////////////////
//--------------------------购物车界面--------------------------//
///////////////////////////////////////////////////////////////////////////
public class MyCartActivity extends BaseFragmentActivity {

    /**
     * These fields are filled by MyCartActivity$$ViewBinder during ButterKnife.bind, so they are
     * usable only after that call in onCreate.
     */
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_num)
    TextView tv_num;
    @Bind(R.id.tv_all_price)
    TextView tv_all_price;
    @Bind(R.id.tv_billing)
    TextView tv_billing;
    @Bind(R.id.rv_course)
    RecyclerView rv_course;
    @Bind(R.id.ll_content)
    LinearLayout ll_content;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.ll_cart_empty)
    LinearLayout ll_cart_empty;
    @Bind(R.id.ll_no_net)
    LinearLayout ll_no_net;

    /**
     * Starts as an empty list so the adapter has something to show before the first response;
     * getCart replaces the reference with the parsed list rather than adding to it.
     */
    private List<CartBean.CourseListEntity> mCarts = new ArrayList<>();

    /**
     * Holds the last successfully parsed cart and supplies the total and course count for the
     * labels.
     */
    private CartBean mCartBean;
    private MyCartAdapter mMyCartAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        // Registration is paired with the unregister in onDestroy and is what lets finishThis
        // receive the "pay_finish" event.
        EventBus.getDefault().register(this);//注册EventBus
        // Must follow setContentView because the binder looks the ids up in that layout, and must
        // precede any use of tv_title or rv_course.
        ButterKnife.bind(this);
        tv_title.setText(R.string.myshopcart);
        rv_course.setLayoutManager(new LinearLayoutManager(MyCartActivity.this, LinearLayoutManager.VERTICAL, false));
        mMyCartAdapter = new MyCartAdapter(MyCartActivity.this);
        rv_course.setAdapter(mMyCartAdapter);
        mMyCartAdapter.setLists(mCarts);
        // A delete tap passes only the item's rec_id to the server; the list is not changed
        // locally but reloaded after the server confirms.
        mMyCartAdapter.setDeleteListener(new MyClickListener<CartBean.CourseListEntity>() {
            @Override
            public void onClick(CartBean.CourseListEntity bean, int pos) {
                deleteCart(bean.getRec_id());//删除购物车
            }
        });

        // The first load waits 1000 ms; the Handler is created on the main thread, so the runnable
        // runs there and may touch views and show the dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingUtils.showDG(MyCartActivity.this);//启动对话框
                getCart();//获取购物车列表
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

    /**
     * One handler for the four ids wired by the binder, dispatched on the clicked view's id.
     */
    @OnClick({R.id.btn_left, R.id.tv_billing, R.id.tv_empty_cart, R.id.tv_reload})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                onBackPressed();
                break;
            case R.id.tv_billing:
                createOrder();
                break;
            case R.id.tv_empty_cart:
                // Result code 100 is set before finish so the launching screen receives it with
                // the result.
                setResult(100);
                finish(); //继续购物
                break;
            case R.id.tv_reload:
                // Reload repeats the start-up sequence, and getCart hides the no-network panel
                // once a connection is found.
                LoadingUtils.showDG(MyCartActivity.this);//启动对话框
                getCart();
                break;
            default:
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //--------------------------网络请求--------------------------//
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 购物车列表
     */
    private void getCart() {
        // With no connection, the dialog is closed, the no-network panel shown and nothing is
        // requested; with one, a visible panel is hidden so the results can show.
        if (!Util.isNetworkConnected(this)) {//判断网络是否有连接
            LoadingUtils.closeDG();//关闭对话框
            ll_no_net.setVisibility(View.VISIBLE);
            return;
        } else {//有网络那么我们判断一下布局是否显示
            if (ll_no_net.isShown())
                ll_no_net.setVisibility(View.GONE);
        }

        // Both callbacks close the loading dialog first, so it is dismissed whether the request
        // succeeds, fails or returns an error code.
        Http.myCart(user_id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();//关闭对话框
                String result = responseInfo.result;
                LogUtils.i("MyCart " + result);
                // The response is turned into bytes with the default charset and rebuilt as UTF-8
                // before parsing; the UnsupportedEncodingException catch covers this step.
                byte[] bytes = result.getBytes();
                try {
                    result = new String(bytes, "UTF-8");
                    JSONObject resultObj = new JSONObject(result);
                    // The response carries code, msg and data; any code other than 0 only shows
                    // msg, and the panels keep their previous state.
                    int code = resultObj.getInt("code");
                    //如果code不为0，那么就出错了
                    if (code != 0)
                        ToastUtils.showShort(resultObj.getString("msg"));
                    else {
                        JSONObject data = resultObj.getJSONObject("data");
                        mCartBean = GsonTools.changeGsonToBean(data.getString("cart_fullinfo"), CartBean.class);
                        mCarts = mCartBean.getCourse_list();

                        // A null list and an empty list are both treated as an empty cart: the
                        // bottom bar and content are hidden and the empty panel is shown.
                        if (mCarts == null || mCarts.size() == 0) {
                            ll_bottom.setVisibility(View.GONE);
                            ll_content.setVisibility(View.GONE);
                            ll_cart_empty.setVisibility(View.VISIBLE);
                        } else {
                            ll_bottom.setVisibility(View.VISIBLE);
                            ll_content.setVisibility(View.VISIBLE);
                            ll_cart_empty.setVisibility(View.GONE);

                            // With a total of 199 and three courses, the adapter gets "199",
                            // tv_num shows "共3门课" and tv_all_price shows "￥199元".
                            mMyCartAdapter.setAll_price("" + mCartBean.getTotal());
                            mMyCartAdapter.setLists(mCarts);
                            tv_num.setText("共" + mCartBean.getCourse_list().size() + "门课");//课的数量
                            tv_all_price.setText("￥" + mCartBean.getTotal() + "元");//总价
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
            public void onFailure(HttpException e, String msg) {
                LoadingUtils.closeDG();//关闭对话框
                // The tag "mycar" identifies the error dialog in the fragment manager.
                Util.showErrorDialog("网络异常", getSupportFragmentManager(), "mycar");
            }
        });
    }

    /**
     * 删除购物车列表
     *
     * @param rec_id
     */
    private void deleteCart(String rec_id) {
        // No loading dialog is shown for deletion, and the refresh triggered on success does not
        // open one either.
        Http.deleteCart(user_id, rec_id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtils.i("MyCart " + result);
                byte[] bytes = result.getBytes();
                try {
                    result = new String(bytes, "UTF-8");
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.getInt("code");
                    //如果code不为0，那么就出错了
                    if (code != 0)
                        ToastUtils.showShort(resultObj.getString("msg"));
                    else {
                        ToastUtils.showShort(R.string.delete_success);
                        // Reloading instead of removing the row locally lets the count and total
                        // come from the server's updated cart.
                        getCart();//删除购物车后重刷一下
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
            public void onFailure(HttpException e, String msg) {
                // On failure the list is left as it was, so the item still shows until a later
                // reload.
                Util.showErrorDialog("网络异常", getSupportFragmentManager(), "mycar");
            }
        });
    }

    /**
     * 结算（生成订单）
     */
    private void createOrder() {
        // The dialog is opened before the request and closed at the start of both callbacks.
        LoadingUtils.showDG(MyCartActivity.this);//启动对话框
        Http.createOrder(user_id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();//关闭对话框
                String result = responseInfo.result;
                LogUtils.i("createOrder " + result);
                byte[] bytes = result.getBytes();
                try {
                    result = new String(bytes, "UTF-8");
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.getInt("code");
                    //如果code不为0，那么就出错了
                    if (code != 0)
                        ToastUtils.showShort(resultObj.getString("msg"));
                    else {
                        JSONObject data = resultObj.getJSONObject("data");
                        JSONObject order_info = data.getJSONObject("order_info");
                        String order_sn = order_info.getString("order_sn");
                        String order_amount = order_info.getString("order_amount");
                        // PayActivity opens only when order_sn is non-empty, receiving it as
                        // "order_id" and the amount string as "money"; the cart refresh below is
                        // scheduled either way.
                        if (!TextUtils.isEmpty(order_sn))
                            startActivity(new Intent(MyCartActivity.this, PayActivity.class)
                                    .putExtra("order_id", order_sn).putExtra("money", order_amount));

                        // The refresh waits 300 ms after a successful order, so the list reflects
                        // the cart as the server holds it once the order exists.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getCart();//生成订单后刷新一下购物车列表
                            }
                        }, 300);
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
            public void onFailure(HttpException e, String msg) {
                LoadingUtils.closeDG();//关闭对话框
                Util.showErrorDialog("网络异常", getSupportFragmentManager(), "mycar");
            }
        });
    }

    /**
     * Runs when an event tagged "pay_finish" is posted, which closes the cart screen; it depends
     * on the registration made in onCreate.
     */
    @Subscriber(tag = "pay_finish")
    public void finishThis(String mobile) {
        finish();
    }
}
