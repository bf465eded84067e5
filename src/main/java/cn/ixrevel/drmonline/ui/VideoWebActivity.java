/*
 * Shows the page named by the intent's "url" extra in a WebView under a custom action bar titled
 * from the "title" extra, and handles HTML5 full-screen video. When the page asks for a custom
 * view, onShowCustomView forces landscape, hides the bar, switches the window to full screen and
 * swaps the WebView out of its parent for the video view; suping undoes each of these steps. The
 * two paths share myView, myCallback and fullScreen. Calls to fullScreenChange must come in pairs,
 * because it flips the mode rather than setting it. WebView pause, resume and a delayed destroy
 * follow the activity lifecycle.
 */
package cn.ixrevel.drmonline.ui;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.utils.LoadingUtils;

import com.lidroid.xutils.util.LogUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class VideoWebActivity extends BaseActivity {

    @Bind(R.id.web_view)
    WebView webView;
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.ll_left)
    LinearLayout ll_left;
    @Bind(R.id.layout_actionbar)
    RelativeLayout layout_actionbar;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    /**
     * The video view handed over by onShowCustomView while it occupies the WebView's slot; null
     * while the page is shown normally.
     */
    private View myView = null;
    /**
     * Callback for the custom view now shown; when it is non-null, onShowCustomView refuses
     * further requests, and suping invokes it once and then clears it.
     */
    private WebChromeClient.CustomViewCallback myCallback = null;
    /**
     * Window full-screen state that fullScreenChange toggles; it starts false to match the window
     * as created.
     */
    boolean fullScreen = false;
    private SystemBarTintManager tintManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since window features cannot be requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base_web);
        // The translucent status flag exists from API 19, and the tint manager then paints the
        // status bar area in title_color. Below 19 tintManager stays null, which fullScreenChange
        // checks before using it.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(VideoWebActivity.this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.title_color);
        }
        // Binding has to happen before initWeb and the listeners below, which all use the bound
        // fields.
        ButterKnife.bind(this);
        initWeb();
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Initial title from the intent; onPageFinished later replaces it with the loaded page's
        // own title.
        title.setText(getIntent().getStringExtra("title"));
        // iv_back is made visible only in full screen, so this button leaves video mode instead of
        // closing the activity.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                suping();
            }
        });
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void initWeb() {
        // The loading dialog opened here is closed by onProgressChanged once progress reaches 100.
        LoadingUtils.showDG(this);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Drops these three named JavaScript interfaces from the WebView, so pages run with
        // JavaScript enabled but without access to them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // Wide viewport together with overview mode lays the page out at its declared width and
        // starts it zoomed out to fit the screen.
        mWebSettings.setUseWideViewPort(true);
        // GBK is used to decode pages that declare no encoding of their own.
        mWebSettings.setDefaultTextEncodingName("GBK");
        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                title.setText(view.getTitle());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the final value of 100 closes the dialog; a load that never reaches it
                // leaves the dialog open.
                if (newProgress == 100) {
                    LoadingUtils.closeDG();
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Landscape is requested and the bar hidden before the duplicate check below, so a
                // refused second request still runs these steps; fullScreenChange runs only when
                // the bar was showing, which keeps it paired with the call in suping.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                if (layout_actionbar.isShown()) {
                    layout_actionbar.setVisibility(View.GONE);
                    fullScreenChange();
                }
                // If a custom view is already held, the new request is refused through its own
                // callback and the view shown stays.
                if (myCallback != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                long id = Thread.currentThread().getId();
                LogUtils.v("rong debug in showCustomView Ex: " + id);
                // The video view takes the WebView's place in the same parent; suping later adds
                // the WebView to the video view's parent, which relies on both being this group.
                ViewGroup parent = (ViewGroup) webView.getParent();
                String s = parent.getClass().getName();
                LogUtils.v("rong debug Ex: " + s + view.getClass().toString());
                // Swap the web view for the full-screen video view
                parent.removeView(webView);
                view.setBackgroundColor(getResources().getColor(R.color.bg_color));
                parent.addView(view);
                myView = view;
                myCallback = callback;
            }

            @Override
            public void onHideCustomView() {
                long id = Thread.currentThread().getId();
                LogUtils.v("rong debug in hideCustom Ex: " + id);
                // A close requested by the page follows the same restore path as the full-screen
                // back button.
                suping();
            }
        });
        webView.requestFocus();
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    // Leaves full-screen video and restores the web view
    private void suping() {
        // Does nothing when no video view is held.
        if (myView != null) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // The bar is shown and full screen toggled back only if the bar is hidden, matching
            // the single toggle made on entry.
            if (!layout_actionbar.isShown()) {
                layout_actionbar.setVisibility(View.VISIBLE);
                fullScreenChange();
            }
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
            }
            try {
                // The WebView is put back before the video view is removed. Any failure, such as
                // the video view having no parent, is swallowed, and myView is cleared regardless.
                ViewGroup parent = (ViewGroup) myView.getParent();
                parent.addView(webView);
                parent.removeView(myView);
            } catch (Exception ignored) {
            }
            myView = null;
        }
    }

    /**
     * Flips between the two window modes according to fullScreen. Leaving full screen clears
     * FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, hides iv_back and restores the title_color tint.
     * Entering it sets both flags, makes the tint transparent, shows iv_back and hides the
     * navigation bar.
     */
    public void fullScreenChange() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullScreen) {
            fullScreen = false;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            iv_back.setVisibility(View.GONE);
            if (tintManager != null)
                tintManager.setStatusBarTintResource(R.color.title_color);
        } else {
            fullScreen = true;
            if (tintManager != null)
                tintManager.setStatusBarTintResource(R.color.transparent);
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            iv_back.setVisibility(View.VISIBLE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Delay before the WebView is destroyed in onDestroy, taken from the system's zoom-controls
     * timeout.
     */
    private static final long ZOOM_CONTROLS_TIMEOUT = ViewConfiguration.getZoomControlsTimeout();

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause and onResume exist from API 11, hence the guard; they pass the
        // activity's pause and resume on to the page.
        if (Build.VERSION.SDK_INT >= 11)
            webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Waiting the zoom-controls timeout lets the built-in zoom controls enabled in initWeb
            // go away before destroy runs; the view is hidden and its children removed first. An
            // exception thrown while scheduling is printed, not rethrown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.setVisibility(View.GONE);
                    webView.removeAllViews();
                    webView.destroy();
                }
            }, ZOOM_CONTROLS_TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 11)
            webView.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }
}
