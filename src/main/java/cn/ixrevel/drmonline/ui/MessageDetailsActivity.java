/*
 * Shows a single message. A pushed message loads its live_url directly into the web view, while
 * any other message is fetched from the server by id. In that case the HTML content goes into the
 * web view, and the title and time go into text views. The non-push path waits one second, shows a
 * loading dialog and calls getMyMessaage, which records the loaded message id in isUpId. onDestroy
 * posts that id on EventBus under "upMessageList", but only if a message was actually loaded.
 */
package cn.ixrevel.drmonline.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.bean.MessageBean;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.LoadingUtils;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.view.ScrollWebView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.simple.eventbus.EventBus;

public class MessageDetailsActivity extends BaseFragmentActivity {

    @Bind(R.id.webview)
    ScrollWebView web_view;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.ll_left)
    LinearLayout ll_left;
    @Bind(R.id.tv_detail_tiltl)
    TextView tv_detail_tiltl;
    @Bind(R.id.tv_detail_time)
    TextView tv_detail_time;
    @Bind(R.id.tv_detail_content)
    TextView tv_detail_content;
    @Bind(R.id.ll_no_net)
    LinearLayout ll_no_net;
    private MessageBean messagebean;
    private String id;
    /**
     * "-1" means no message has loaded yet. Any other value is the loaded message's id and gets
     * posted when the screen is destroyed.
     */
    private String isUpId = "-1";
    private String live_url;
    private boolean isPush = false;//是否是推送
    /**
     * Runs the delayed load on the main thread. Its queue is cleared in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // Registered before the views are bound and unregistered at the end of onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        tv_title.setText("消息详情");
        id = getIntent().getStringExtra("id");
        isPush = getIntent().getBooleanExtra("isPush", false);
        live_url = getIntent().getStringExtra("live_url");
        // Non-push: after 1000 ms, show the loading dialog and fetch the message. Push: load
        // live_url only when it is non-empty, otherwise the page stays blank.
        if (isPush != true) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    LoadingUtils.showDG(MessageDetailsActivity.this);
                    getMyMessaage();
                }
            }, 1000);
        } else {
            if (!TextUtils.isEmpty(live_url))
                initWeb(live_url);
        }
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending callbacks are removed first, so leaving within the first second cancels the
        // fetch before it starts.
        handler.removeCallbacksAndMessages(null);
        // A message that was never loaded leaves isUpId at "-1", so no update is posted.
        if (!isUpId.equals("-1")) {
            EventBus.getDefault().post(isUpId, "upMessageList");
        }
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null bean leaves the page unchanged.
     */
    private void setPageParameter(MessageBean messagebean) {
        if (messagebean != null) {
            initWeb(messagebean.getContent());
            tv_detail_tiltl.setText(messagebean.getTitle());
            tv_detail_time.setText(messagebean.getAdd_time());
        }
    }

    /**
     * 显示webview
     **/
    public void initWeb(String webUrl) {
        web_view.getSettings().setJavaScriptEnabled(true);

        // Three JavaScript interfaces are removed by name before any page loads.
        web_view.removeJavascriptInterface("searchBoxJavaBridge_");
        web_view.removeJavascriptInterface("accessibility");
        web_view.removeJavascriptInterface("accessibilityTraversal");
        // In push mode the webUrl argument is ignored and the live_url field is loaded. Otherwise
        // webUrl holds HTML content, not a URL, and is rendered with a null base URL.
        if (isPush == true) {
            web_view.loadUrl(live_url);
        } else {
            web_view.loadDataWithBaseURL(null, changeImgWidth(webUrl), "text/html", "utf-8", null);
        }

    }

    //图片和pre宽度设为100%
    public static String changeImgWidth(String htmlContent) {
        // Jsoup parses the input as a full document, so the returned string includes html, head
        // and body wrappers.
        Document doc_Dis = Jsoup.parse(htmlContent);
        Elements ele_Img = doc_Dis.getElementsByTag("img");
        Elements ele_pre = doc_Dis.getElementsByTag("pre");
        if (ele_Img.size() != 0) {
            for (Element element : ele_Img) {
                // The style attribute is replaced, not merged. For example, <img src="a.png"
                // style="height:10px"> becomes <img src="a.png" style="width:100%">.
                element.attr("style", "width:100%");
            }
        }
        // Each pre element gets the same full-width style as the images.
        for (Element element : ele_pre) {
            element.attr("style", "width:100%");
        }
        return doc_Dis.toString();
    }

    /**
     * 我的消息
     */
    public void getMyMessaage() {
        // The network check only shows or hides the no-network row, and any exception it throws is
        // swallowed. The request below is sent either way.
        try {
            /*如果没有网络*/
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
        // The request is keyed by user_id and the "id" extra read in onCreate.
        Http.getMessageDetail(user_id, this.id, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading dialog closes first, so it closes on every successful response, even
                // one that fails to parse.
                LoadingUtils.closeDG();
                String body = responseInfo.result;
                LogUtils.i("Message " + body);
                byte[] bytes = body.getBytes();
                JSONObject object = null;
                try {
                    object = new JSONObject(body);
                    int code = object.getInt("code");
                    // This endpoint uses 200 for success and puts its error text under "message".
                    if (code != 200) {
                        Util.showErrorDialog(object.getString("message"), getSupportFragmentManager(), "Message");
                        return;
                    } else {
                        // result.info is turned into a MessageBean through Gson. Its id replaces
                        // the "-1" sentinel before the page is filled.
                        JSONObject data = object.getJSONObject("result").getJSONObject("info");
                        messagebean = GsonTools.changeGsonToBean(data.toString(), MessageBean.class);
                        isUpId = messagebean.getId();
                        setPageParameter(messagebean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the loading dialog closes and a network-error dialog tagged
                // "myorders" is shown.
                LoadingUtils.closeDG();
                Util.showErrorDialog("网络异常", getSupportFragmentManager(), "myorders");
            }
        });
    }
}
