/*
 * Shows one subject page in a WebView. onCreate reads the serializable "bean" extra and closes at
 * once when it is null; otherwise it sets the title from the bean's name and loads its link. Links
 * clicked inside the page load in the same WebView, and the left header area acts as back.
 */
package cn.ixrevel.drmonline.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.bean.FindBean;
import cn.ixrevel.drmonline.utils.ViewFindUtils;

public class SpecialWebActivity extends BaseFragmentActivity implements View.OnClickListener{
	private WebView webView;
	private FindBean.SubjectListBean bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special);
		bean = (FindBean.SubjectListBean) getIntent().getExtras().getSerializable("bean");
		if (bean == null) {
			onBackPressed();
			// Returning here stops initView and initWeb from running, since both read bean.
			return;
		}
		initView();
		initWeb();
	}

	private void initView() {
		webView = (WebView) ViewFindUtils.find(getWindow().getDecorView(), R.id.web_view);
		TextView tv_title = (TextView) ViewFindUtils.find(getWindow().getDecorView(), R.id.tv_title);
		ViewFindUtils.find(getWindow().getDecorView(),R.id.ll_left).setOnClickListener(this);
		tv_title.setText(bean.getName());

	}

	public void initWeb() {

		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		mWebSettings.setSupportZoom(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setUseWideViewPort(true);
		// GBK applies only to pages that do not declare their own encoding.
		mWebSettings.setDefaultTextEncodingName("GBK");
		mWebSettings.setSupportMultipleWindows(false);
		mWebSettings.setLoadsImagesAutomatically(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setPluginState(WebSettings.PluginState.ON);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every link inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});

		webView.requestFocus();
		webView.loadUrl(bean.getLinks());
	}

	@Override
	public void onClick(View v) {
		// Only ll_left registers this listener in initView, and a tap on it acts as back.
		if(v.getId()==R.id.ll_left){
			onBackPressed();
		}
	}
}
