/*
 * Shows the user's orders as a paged, pull-to-refresh list that can be filtered by payment state
 * from a dropdown popup. onCreate binds the views, hands the adapter the shared mOrders list and
 * mState, and one second later calls getMyOrder. getMyOrder requests the current page for the
 * current pay_status, appends the results to mOrders and advances page. A filter change or
 * pull-to-refresh first calls parameterInitialize so the list restarts at page 1, while load-more
 * keeps the current page. Taps on the title or arrow toggle the popup, and a "pay_finish" event
 * closes the activity.
 */
package cn.ixrevel.drmonline.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.MyOrderAdapter;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.OrderBean;
import cn.ixrevel.drmonline.bean.PageParameterBean;
import cn.ixrevel.drmonline.bean.State;
import cn.ixrevel.drmonline.inner.MyClickListener;
import cn.ixrevel.drmonline.utils.AnimationUtil;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.LoadingUtils;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.view.PayStatePop;
import cn.ixrevel.drmonline.view.PullToRefreshLayout;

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

@SuppressWarnings("ALL")
public class MyOrdersActivity extends BaseFragmentActivity {

    @Bind(R.id.iv_arrow)
    ImageView iv_arrow;
    @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.layout_actionbar)
    RelativeLayout layout_actionbar;
    @Bind(R.id.ll_order_empty)
    LinearLayout ll_order_empty;
    @Bind(R.id.ll_no_net)
    LinearLayout ll_no_net;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rv_my_order)
    RecyclerView rv_my_order;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout refresh_view;

    /**
     * Filter popup: its onCheck callback resets and refetches the list, and its dismiss listener
     * turns the arrow back.
     */
    private PayStatePop mPayStatePop;

    /**
     * The adapter is given this same list through setLists; getMyOrder appends to it and
     * parameterInitialize clears it.
     */
    private List<OrderBean> mOrders = new ArrayList<>();
    /**
     * Passes the current pay_status to the adapter; it is updated whenever the filter changes.
     */
    private State mState = new State();

    private MyOrderAdapter myOrderAdapter;
    private PageParameterBean parameterBean;

    /**
     * One-based number of the next page to request; it advances only after a response with code 0
     * that does not hit the empty-list return.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Starts as "-1"; onCheck sets it to the chosen state as text, so choosing 2 sends "2" with
     * the request.
     */
    private String pay_status = "-1";

    private Animation rotate;
    /**
     * Runs the delayed first load; onDestroy removes its pending callbacks so that load cannot run
     * after the activity is destroyed.
     */
    private Handler handler = new Handler();

    /**
     * Each call flips fillAfter. One call keeps the rotated end state; the next replays the
     * rotation and lets the arrow return afterwards. Opening and closing the popup must each call
     * this exactly once to keep the arrow in step.
     */
    private void setArrowRotateAnim() {
        rotate.setFillAfter(!rotate.getFillAfter());
        iv_arrow.startAnimation(rotate);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotate.setInterpolator(new LinearInterpolator());
        tv_title.setText(R.string.order_all);
        iv_arrow.setVisibility(View.VISIBLE);
        iv_arrow.setImageResource(R.mipmap.icon_red_arrows);
        rv_my_order.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myOrderAdapter = new MyOrderAdapter(this);
        rv_my_order.setAdapter(myOrderAdapter);
        rv_my_order.setNestedScrollingEnabled(false);
        // The status is set before setLists so the adapter starts with the "-1" filter.
        mState.setStatus(pay_status);
        myOrderAdapter.setLists(mOrders, mState);
        // Routes a tap by status. Order status "0", or "1" with pay status "0", opens
        // CourseOrdersActivity with the bean as a serializable extra. Status "1" with pay status
        // "2" opens the details of the first listed course. Statuses "2" and "3", and all other
        // combinations, do nothing.
        myOrderAdapter.setPayClick(new MyClickListener<OrderBean>() {
            @Override
            public void onClick(OrderBean bean, int index) {
                if (bean.getOrder_status().equals("0")) {
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("OrderBean", bean);
                    startActivity(new Intent(MyOrdersActivity.this, CourseOrdersActivity.class).putExtras(mBundle));
                } else if (bean.getOrder_status().equals("1") && bean.getPay_status().equals("0")) {
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("OrderBean", bean);
                    startActivity(new Intent(MyOrdersActivity.this, CourseOrdersActivity.class).putExtras(mBundle));
                } else if (bean.getOrder_status().equals("2") || bean.getOrder_status().equals("3")) {
                } else if (bean.getOrder_status().equals("1") && bean.getPay_status().equals("2")) {
                    Intent intent = new Intent(MyOrdersActivity.this, CourseDetailsActivity.class);
                    intent.putExtra("course_id", bean.getCourse_list().get(0).getCourse_id());
                    startActivity(intent);
                }
            }
        });
        refresh_view.setOnRefreshListener(new MyListener());
        refresh_view.setStateTextColor(getResources().getColor(R.color.txt_annotation_color));
        mPayStatePop = new PayStatePop(this);
        // Choosing 2 or 0 shows its own title, and any other value shows the all-orders title.
        // parameterInitialize runs before the fetch, so the new filter starts from page 1 with an
        // empty list.
        mPayStatePop.setCheck(new PayStatePop.OnStateCheck() {
            @Override
            public void onCheck(int state) {
                if (state == 2) {
                    tv_title.setText(R.string.order_ed);
                } else if (state == 0) {
                    tv_title.setText(R.string.order_ing);
                } else {
                    tv_title.setText(R.string.order_all);
                }
                parameterInitialize();
                pay_status = state + "";
                mState.setStatus(pay_status);
                getMyOrder();
            }
        });
        // Every dismissal, whether by outside tap or by myClick, turns the arrow back here, so
        // myClick does not rotate it when closing.
        mPayStatePop.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setArrowRotateAnim();
            }
        });
        // The first load waits 1000 ms and shows the loading dialog, which getMyOrder shows again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingUtils.showDG(MyOrdersActivity.this);
                getMyOrder();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    @OnClick({R.id.ll_left, R.id.tv_reload, R.id.iv_arrow, R.id.tv_title, R.id.tv_hot})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
            case R.id.tv_title:
                // Closing turns the arrow back in the popup's dismiss listener.
                if (mPayStatePop.getPopupWindow().isShowing()) {
                    mPayStatePop.getPopupWindow().dismiss();
                } else {
                    // Opening rotates the arrow first, then shows the popup under the action bar.
                    setArrowRotateAnim();
                    mPayStatePop.getPopupWindow().showAsDropDown(layout_actionbar);
                }
                break;
            case R.id.ll_left:
                onBackPressed();
                break;
            // Leaves this screen, then posts 2 with the tag "changeTab" for whatever subscriber
            // handles that tag.
            case R.id.tv_hot:
                onBackPressed();
                EventBus.getDefault().post(2,"changeTab");
                break;
            // Retries with the current page and filter without resetting the list.
            case R.id.tv_reload:
                LoadingUtils.showDG(this);
                getMyOrder();
                break;
        }
    }

    /**
     * The network check only shows or hides the no-network panel; the request is sent either way.
     * A non-zero total appends page_items, refreshes the adapter and advances page. A zero total
     * with an empty list shows the empty panel and returns without advancing page. A non-zero code
     * also shows the empty panel.
     */
    public void getMyOrder() {
        LoadingUtils.showDG(this);
        try {
            // Any exception from the connectivity check is swallowed, and the request still goes
            // out.
            if (!Util.isNetworkConnected(this)) {
                LoadingUtils.closeDG();
                ll_no_net.setVisibility(View.VISIBLE);
            } else {
                if (ll_no_net.isShown()) {
                    ll_no_net.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
        Http.myOrder(user_id, pay_status, page + "", pageSize + "", new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                LogUtils.d("请求接口（订单列表）" + pay_status + "\n" + getRequestUrl());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String body = responseInfo.result;
                LogUtils.i("MyOrder " + body);
                // The body is turned back into a String by decoding its platform-default bytes as
                // UTF-8.
                byte[] bytes = body.getBytes();
                try {
                    String utf8Body = new String(bytes, "UTF-8");
                    JSONObject object = new JSONObject(utf8Body);
                    int code = object.getInt("code");
                    if (code == 0) {
                        JSONObject data = object.getJSONObject("data");
                        parameterBean = GsonTools.changeGsonToBean(data.getString("page_info"), PageParameterBean.class);
                        // The total is compared as text, so only the exact string "0" counts as
                        // empty.
                        if (!parameterBean.getTotal().equals("0")) {
                            if (ll_order_empty.isShown()) {
                                ll_order_empty.setVisibility(View.GONE);
                            }
                            List<OrderBean> orderBeen = GsonTools.fromJsonArray(data.getString("page_items"), OrderBean.class);
                            if (!orderBeen.isEmpty() && pay_status.equals("0")) {
                                // only keep orders that are still awaiting payment
                                for (OrderBean bean : orderBeen) {
                                    if (bean.getOrder_status().equals("0") || (bean.getOrder_status().equals("1") && bean.getPay_status().equals("0"))) {
                                        mOrders.add(bean);
                                    }
                                }
                            } else {
                                mOrders.addAll(orderBeen);
                            }
                        } else {
                            // A zero total with orders already listed skips this return, so the
                            // adapter is refreshed and page still advances.
                            if (mOrders == null || mOrders.size() == 0) {
                                ll_order_empty.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                        LogUtils.i("MyOrder === " + mOrders.size());
                        myOrderAdapter.setLists(mOrders, mState);
                        // The layout animation plays only for the first page of a list, not for
                        // appended pages.
                        if (page == 1) {
                            AnimationUtil.setLayoutAnimation(MyApplication.getContext(), rv_my_order);
                        }
                        page++;
                    } else {
                        ll_order_empty.setVisibility(View.VISIBLE);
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
            public void onFailure(HttpException error, String msg) {
                LoadingUtils.closeDG();
                // A failed request closes the dialog and shows an error dialog tagged "myorders";
                // page and the list are left unchanged.
                Util.showErrorDialog("网络异常", getSupportFragmentManager(), "myorders");
            }
        });
    }


    /**
     * Resets paging to the first page and empties the shared list. The list's child views are
     * removed directly, and the adapter only sees the change at the next setLists.
     */
    public void parameterInitialize() {
        page = 1;
        if (mOrders != null) {
            mOrders.clear();
            try {
                rv_my_order.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any "pay_finish" event closes this screen; the posted string is not used.
     */
    @Subscriber(tag = "pay_finish")
    public void finishThis(String mobile) {
       finish();
    }
    /**
     * Both callbacks wait 1000 ms on a new Handler before acting.
     */
    class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    parameterInitialize();
                    // Without page info from an earlier response, a refresh still fetches and ends
                    // with result 0.
                    if (parameterBean != null) {
                        // The request is started either way. A known total of "0" ends the
                        // refresh with result 1, otherwise the indicator ends with 0 at once,
                        // before the response arrives.
                        if (parameterBean.getTotal().equals("0")) {
                            getMyOrder();
                            pullToRefreshLayout.refreshFinish(1);
                        } else {
                            getMyOrder();
                            pullToRefreshLayout.refreshFinish(0);
                        }
                    } else {
                        getMyOrder();
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (parameterBean != null) {
                        // page is the next page to load. With page 3, pageSize 10 and total 25, 30
                        // - 25 = 5 < 10, so page 3 is fetched. With a total of 20, 30 - 20 = 10,
                        // so loading ends with result 1 and no request is made.
                        if ((page * pageSize) - Integer.parseInt(parameterBean.getTotal()) < 10) {
                            getMyOrder();
                            pullToRefreshLayout.loadmoreFinish(0);
                        } else {
                            pullToRefreshLayout.loadmoreFinish(1);
                        }
                    } else {
                        // With no page info yet, load-more fetches anyway and reports result 0.
                        getMyOrder();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
