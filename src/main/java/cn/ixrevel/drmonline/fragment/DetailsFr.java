/*
 * Reads the CourseDetailInfo argument once, in onCreateView, and renders its intro. showIntro
 * picks the content field, and shows the no-details text when it is empty or the argument is
 * missing. Otherwise it wraps the HTML fragment in a full page loaded against the server base URL.
 * The WebView is detached and destroyed together with the view.
 */
package cn.ixrevel.drmonline.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.bean.CourseDetailInfo;
import cn.ixrevel.drmonline.bean.CourseInfoBean;

/**
 * 课程详情-》简介：显示课程介绍（参数"courseDetails"为CourseDetailInfo）。
 * 优先用手机版介绍course_mobile_content，没有时用course_content，再没有时用course_brief。
 */
public class DetailsFr extends Fragment {
    private WebView web_view;
    private TextView tv_no_details;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details, container, false);
        web_view = (WebView) view.findViewById(R.id.web_view);
        tv_no_details = (TextView) view.findViewById(R.id.tv_no_details);
        web_view.removeJavascriptInterface("searchBoxJavaBridge_");
        web_view.removeJavascriptInterface("accessibility");
        web_view.removeJavascriptInterface("accessibilityTraversal");
        // A missing bundle or key leaves this null, which leads to the no-details text.
        CourseDetailInfo courseDetails = null;
        if (getArguments() != null) {
            courseDetails = (CourseDetailInfo) getArguments().getSerializable("courseDetails");
        }
        showIntro(courseDetails);
        return view;
    }

    private void showIntro(CourseDetailInfo courseDetails) {
        String content = null;
        if (courseDetails != null && courseDetails.getCourse_info() != null) {
            CourseInfoBean info = courseDetails.getCourse_info();
            if (!TextUtils.isEmpty(info.getCourse_mobile_content())) {
                content = info.getCourse_mobile_content();
            } else if (!TextUtils.isEmpty(info.getCourse_content())) {
                content = info.getCourse_content();
            } else {
                // course_brief is taken even when empty; the emptiness check below then shows the
                // no-details text.
                content = info.getCourse_brief();
            }
        }
        if (TextUtils.isEmpty(content)) {
            web_view.setVisibility(View.GONE);
            tv_no_details.setVisibility(View.VISIBLE);
            return;
        }
        tv_no_details.setVisibility(View.GONE);
        web_view.setVisibility(View.VISIBLE);
        // 图片按屏幕宽度缩放
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + content + "</body></html>";
        // The base URL lets relative image and link paths in the content resolve against the
        // server.
        web_view.loadDataWithBaseURL(Http.getBaseUrl(), html, "text/html", "UTF-8", null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is detached and destroyed, then nulled, so no later call reaches it.
        if (web_view != null) {
            if (web_view.getParent() instanceof ViewGroup) {
                ((ViewGroup) web_view.getParent()).removeView(web_view);
            }
            web_view.destroy();
            web_view = null;
        }
    }
}
