/*
 * Shows the evaluation page for the saved user and keeps it matched to that user. load() builds
 * the URL from the base URL and user id and records the id in loadedUserId. onResume compares the
 * current saved id with that record and reloads on a change. loadCeping lets a caller trigger
 * loading whether or not the view exists yet. The WebView is torn down in onDestroyView, and the
 * record is reset on every view creation.
 */
package cn.ixrevel.drmonline.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.MUserInfo;
import cn.ixrevel.drmonline.utils.SPHelper;

/**
 * 在线测评：登录用户的测评页面（网页）。
 * loadCeping()可在界面创建前调用，此时在界面创建后加载。
 */
public class CePingFragment extends Fragment {
    private WebView web_view;
    /**
     * 当前页面所属的用户，未加载时为null
     */
    private String loadedUserId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ceping, container, false);
        web_view = (WebView) view.findViewById(R.id.web_view);
        initWeb();
        // Reset because the new WebView has no page; if load() returns early for a logged-out
        // user, null stays, so a later login counts as a change in onResume.
        loadedUserId = null;
        // 首次显示或之前调用过loadCeping：登录用户直接加载
        load();
        return view;
    }

    private void initWeb() {
        WebSettings mWebSettings = web_view.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // These three names are removed from the WebView's JavaScript interfaces before any page
        // runs script.
        web_view.removeJavascriptInterface("searchBoxJavaBridge_");
        web_view.removeJavascriptInterface("accessibility");
        web_view.removeJavascriptInterface("accessibilityTraversal");
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading in the same WebView and returning true keeps every link inside this
                // fragment instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 换了用户时重新加载
        if (web_view != null && !TextUtils.equals(getUserId(), loadedUserId)) {
            load();
        }
    }

    /**
     * 加载测评页（登录后调用）
     */
    public void loadCeping() {
        if (web_view != null) {
            load();
        }
        // 界面未创建时，onCreateView中加载
    }

    private void load() {
        String userId = getUserId();
        // With a missing or empty id nothing loads, and loadedUserId keeps its old value.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // For example, user id 42 gives the base URL followed by ceping?user_id=42.
        web_view.loadUrl(Http.getBaseUrl() + "ceping?user_id=" + userId);
        loadedUserId = userId;
    }

    private String getUserId() {
        MUserInfo userInfo = SPHelper.getUserInfo(MyApplication.getContext());
        // A missing profile gives null, which load() treats as logged out.
        return userInfo == null ? null : userInfo.getUser_id();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (web_view != null) {
            // The WebView is detached from its parent before destroy, then set to null so onResume
            // and loadCeping skip it until a new view is made.
            if (web_view.getParent() instanceof ViewGroup) {
                ((ViewGroup) web_view.getParent()).removeView(web_view);
            }
            web_view.destroy();
            web_view = null;
        }
    }
}
