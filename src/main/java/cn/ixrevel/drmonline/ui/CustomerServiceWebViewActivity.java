/*
 * Shows a web page in a full-screen WebView under a title bar whose left button acts as back.
 * onCreate reads the address and optional title from the intent, fills the title bar, then
 * configures the WebView and loads the address. Back steps through the WebView's history before
 * closing the screen. The WebView is paused, resumed and destroyed along with the activity.
 */
package cn.ixrevel.drmonline.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.ixrevel.drmonline.R;

/**
 * 网页界面（客服、轮播图、专题、分校网站和资讯等链接）。
 * extras："live_url"要打开的地址；"title"标题，没有时先显示应用名，页面加载完后显示页面标题。
 */
public class CustomerServiceWebViewActivity extends BaseFragmentActivity implements View.OnClickListener {
    private WebView webView;
    private TextView tv_title;
    private String url;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_web);
        // Either extra may be missing. A null url loads nothing, and a null title leaves the app
        // name showing until a page reports its own title.
        url = getIntent().getStringExtra("live_url");
        title = getIntent().getStringExtra("title");
        // initView must run before initWeb, because initWeb uses webView and the client's
        // onPageFinished writes to tv_title.
        initView();
        initWeb();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.web_view);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ll_left).setOnClickListener(this);
        tv_title.setText(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
    }

    public void initWeb() {
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // These named interfaces are removed so scripts in the loaded page cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        // Together with the wide viewport, pages are laid out at their declared width and zoomed
        // out to fit the screen.
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {

            // Every link is loaded back into this same WebView. No other app is opened.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true marks the navigation as handled here, so the WebView does not
                // also start its own.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 没有传入标题时显示页面的标题
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(view.getTitle())) {
                    tv_title.setText(view.getTitle());
                }
            }
        });

        webView.requestFocus();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_left) {
            // The title-bar button goes through onBackPressed so it also walks back through page
            // history first.
            onBackPressed();
        }
    }

    /**
     * 网页能后退时先后退，否则关闭界面
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Detaching from the parent before destroy() leaves no destroyed WebView in the view
            // tree. Nulling the field afterwards makes the null checks in onPause, onResume and
            // onBackPressed skip it.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
