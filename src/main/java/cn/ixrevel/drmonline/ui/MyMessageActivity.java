package cn.ixrevel.drmonline.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.MyMessageAdapter;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.MessageBean;
import cn.ixrevel.drmonline.bean.PageInfo;
import cn.ixrevel.drmonline.inner.MyClickListener;
import cn.ixrevel.drmonline.utils.AnimationUtil;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.LoadingUtils;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.view.PullToRefreshLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyMessageActivity extends BaseFragmentActivity {
    @Bind(R.id.rv_my_Message)
    RecyclerView rv_my_Message;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @Bind(R.id.layout_actionbar)
    RelativeLayout layout_actionbar;
    @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.ll_message_empty)
    LinearLayout ll_message_empty;
    @Bind(R.id.iv_check)
    ImageView iv_check;
    @Bind(R.id.ll_no_net)
    LinearLayout ll_no_net;
    private Util util = new Util();
    private int page = 1;
    private int pageSize = 10;
    private String status = "0";
    private MyMessageAdapter myMessageAdapter;
    private PageInfo pageinfo;
    private List<MessageBean> messagebeansAll = new ArrayList<>();
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        tv_title.setText(R.string.mymessage);
        rv_my_Message.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myMessageAdapter = new MyMessageAdapter(this);
        rv_my_Message.setAdapter(myMessageAdapter);
        myMessageAdapter.setLists(messagebeansAll);
        myMessageAdapter.setPayClick(new MyClickListener<MessageBean>() {
            @Override
            public void onClick(MessageBean t, int position) {
                if (!TextUtils.isEmpty(t.getId())) {
                    startActivity(new Intent(MyMessageActivity.this, MessageDetailsActivity.class).putExtra("id", t.getId()));
                }
            }
        });
        refresh_view.setOnRefreshListener(new MyListener());
        refresh_view.setStateTextColor(MyMessageActivity.this.getResources().getColor(R.color.txt_annotation_color));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingUtils.showDG(MyMessageActivity.this);
                getMyMessaage();
            }
        }, 1000);
    }

    @Subscriber(tag = "upMessageList")
    public void upMessageList(String id) {
        if (messagebeansAll.size() != 0) {
            for (int i = 0; i < messagebeansAll.size(); i++) {
                if (id.equals(messagebeansAll.get(i).getId())) {
                    messagebeansAll.get(i).setIs_read("1");
                }
            }
        }
        myMessageAdapter.setLists(status.equals("1") ? getUnReadList(messagebeansAll) : messagebeansAll);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.ll_left, R.id.tv_reload, R.id.ll_select, R.id.tv_label_read})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.tv_reload:
                LoadingUtils.showDG(MyMessageActivity.this);
                page = 1;
                messagebeansAll.clear();
                getMyMessaage();
                break;
            case R.id.ll_select:
                if (messagebeansAll.size() != 0) {
                    status = status.equals("0") ? "1" : "0";
                    iv_check.setImageResource(status.equals("1") ? R.mipmap.icon_circle_checked : R.mipmap.icon_circle_unchecked);
                    myMessageAdapter.setLists(status.equals("1") ? getUnReadList(messagebeansAll) : messagebeansAll);
                    myMessageAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_label_read:
                LoadingUtils.showDG(MyMessageActivity.this);
                postMessageIsReadAll();
                break;
            default:
                break;
        }
    }

    //过滤出未读消息
    private List<MessageBean> getUnReadList(List<MessageBean> messagebeansAll) {
        List<MessageBean> messagebeans_unread = new ArrayList<>();
        for (MessageBean messagebean : messagebeansAll) {
            if (messagebean.getIs_read().equals("0")) {
                messagebeans_unread.add(messagebean);
            }
        }
        return messagebeans_unread;
    }

    public void getMyMessaage() {
        Http.getMessage(user_id, page + "", pageSize + "", status, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String result = responseInfo.result;
                LogUtils.i("Message " + result);
                byte b[] = result.getBytes();
                try {
                    String results = new String(b, "UTF-8");
                    JSONObject obj = new JSONObject(results);
                    if (obj.getInt("code") != 200) {
                        Util.showErrorDialog(obj.getString("message"), getSupportFragmentManager(), "Message");
                    } else {
                        if (ll_no_net.isShown()) {
                            ll_no_net.setVisibility(View.GONE);
                        }
                        util.DeleteJson(MyMessageActivity.class.getSimpleName() + page);
                        util.AddJson(results, MyMessageActivity.class.getSimpleName() + page);
                        JSONObject result_obj = obj.getJSONObject("result");
                        JSONObject page_info = result_obj.getJSONObject("page_info");
                        pageinfo = GsonTools.changeGsonToBean(page_info.toString(), PageInfo.class);
                        if (pageinfo != null) {
                            if (pageinfo.getSum_row().equals("0") && !status.equals("1")) {
                                if (!ll_message_empty.isShown())
                                    ll_message_empty.setVisibility(View.VISIBLE);
                            } else {
                                if (ll_message_empty.isShown())
                                    ll_message_empty.setVisibility(View.GONE);
                                JSONArray jsonArray = result_obj.getJSONArray("list");
                                List<MessageBean> messagebeans = GsonTools.fromJsonArray(jsonArray.toString(), MessageBean.class);
                                messagebeansAll.addAll(messagebeans);
                                myMessageAdapter.setLists(status.equals("1") ? getUnReadList(messagebeansAll) : messagebeansAll);
                                if (page == 1) {
                                    AnimationUtil.setLayoutAnimation(MyApplication.getContext(), rv_my_Message);
                                }
                                page++;
                            }
                        } else {
                            if (!ll_message_empty.isShown())
                                ll_message_empty.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LoadingUtils.closeDG();
                if (ll_no_net == null) {
                    return;
                }
                String messageJson = util.GetJson(MyMessageActivity.class.getSimpleName() + page);
                if (!TextUtils.isEmpty(messageJson)) {
                    try {
                        if (ll_no_net.isShown()) {
                            ll_no_net.setVisibility(View.GONE);
                        }
                        JSONObject obj = new JSONObject(messageJson);
                        JSONObject result = obj.getJSONObject("result");
                        JSONObject page_info = result.getJSONObject("page_info");
                        pageinfo = GsonTools.changeGsonToBean(page_info.toString(), PageInfo.class);
                        if (pageinfo != null) {
                            if (pageinfo.getSum_row().equals("0") && !status.equals("1")) {
                                ll_message_empty.setVisibility(View.VISIBLE);
                            } else {
                                ll_message_empty.setVisibility(View.GONE);
                                JSONArray jsonArray = result.getJSONArray("list");
                                List<MessageBean> messagebeans = GsonTools.fromJsonArray(jsonArray.toString(), MessageBean.class);
                                messagebeansAll.addAll(messagebeans);
                                myMessageAdapter.setLists(status.equals("1") ? getUnReadList(messagebeansAll) : messagebeansAll);
                                if (page == 1) {
                                    AnimationUtil.setLayoutAnimation(MyApplication.getContext(), rv_my_Message);
                                }
                                page++;
                            }
                        } else {
                            ll_message_empty.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (pageinfo != null && messagebeansAll != null) {
                    Util.showErrorDialog("网络异常", getSupportFragmentManager(), "myorders");
                } else {
                    if (!ll_no_net.isShown()) {
                        ll_no_net.setVisibility(View.VISIBLE);
                    }
                    if (ll_message_empty.isShown()) {
                        ll_message_empty.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 消息全部已读
     */
    private void postMessageIsReadAll() {
        if (!Util.isNetworkConnected(this)) {
            LoadingUtils.closeDG();
        }
        Http.postMessageIsRead(user_id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String result = responseInfo.result;
                LogUtils.i("Message " + result);
                byte b[] = result.getBytes();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("code") != 200) {
                        Util.showErrorDialog(obj.getString("message"), getSupportFragmentManager(), "Message");
                    } else {
                        LogUtils.d("Message:" + obj.getJSONObject("result").getString("msg"));
                        if (messagebeansAll.size() != 0) {
                            for (int i = 0; i < messagebeansAll.size(); i++) {
                                messagebeansAll.get(i).setIs_read("1");
                            }
                        }
                        myMessageAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LoadingUtils.closeDG();
                Util.showErrorDialog("网络异常", getSupportFragmentManager(), "myorders");
            }
        });
    }

    //分页重置参数
    public void parameterInitialize() {
        page = 1;
        if (messagebeansAll != null) {
            messagebeansAll.clear();
            rv_my_Message.removeAllViews();
        }
    }

    /**
     * 下拉刷新上拉加载更多
     */
    class MyListener implements PullToRefreshLayout.OnRefreshListener {
        /**
         * 下拉刷新
         */
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (rv_my_Message == null) {
                        return;
                    }
                    parameterInitialize();
                    if (pageinfo != null) {
                        if (pageinfo.getPages() == 0) {
                            getMyMessaage();
                            pullToRefreshLayout.refreshFinish(1);
                        } else {
                            page = 1;
                            messagebeansAll.clear();
                            getMyMessaage();
                            pullToRefreshLayout.refreshFinish(0);
                        }
                    } else {
                        getMyMessaage();
                        /**
                         *    pageinfo.getPages()     总页数
                         *    list.size()             每页数量
                         *    pageinfo.getSum_row     总行数
                         * */
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

        /**
         * 上拉加载更多
         */
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (pageinfo != null) {
                        if (page <= pageinfo.getPages()) {
                            getMyMessaage();
                            pullToRefreshLayout.loadmoreFinish(0);
                        } else {
                            // 没有更多数据，就不显示loading视图
                            pullToRefreshLayout.loadmoreFinish(1);
                        }
                    } else {
                        getMyMessaage();
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
