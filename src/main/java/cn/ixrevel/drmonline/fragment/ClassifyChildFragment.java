/*
 * Shows the course list for one category with paging. getData requests page number page with
 * PAGE_SIZE items, and showData either replaces or appends the result and advances page. showCache
 * replays the stored first page when offline or when a first-page request fails. Pull-to-refresh
 * and the reload button reset page to 1, while load-more asks noMorePage first. Callbacks return
 * early once the fragment is detached. Each change of state leaves exactly one of the list, the
 * empty view and the no-network view visible.
 */
package cn.ixrevel.drmonline.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.ClassifyChildAdapter;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.CourseBean;
import cn.ixrevel.drmonline.bean.PageParameterBean;
import cn.ixrevel.drmonline.inner.MyClickListener;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.view.PullToRefreshLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部课程-》某一分类的课程列表（cat_id为"0"时为全部），每页10条，下拉刷新、上拉加载。
 * 第1页的数据按分类缓存，无网络或请求失败时显示缓存的列表。
 */
public class ClassifyChildFragment extends Fragment {
    private static final String ARG_CAT_ID = "cat_id";
    private static final int PAGE_SIZE = 10;

    /**
     * Stays "0" (all courses) unless the argument holds a non-empty string.
     */
    private String catId = "0";
    /**
     * 下一次请求的页码：从1开始，收到非空的一页后加1
     */
    private int page = 1;
    private PageParameterBean parameterBean;
    /**
     * Accumulates every loaded page; the same list object is handed to the adapter each time.
     */
    private ArrayList<CourseBean> resultData = new ArrayList<>();
    private ClassifyChildAdapter adapter;
    private Util util = new Util();

    private PullToRefreshLayout refresh_view;
    private RecyclerView recyclerview;
    private LinearLayout ll_no_net;
    private LinearLayout ll_order_empty;

    public static ClassifyChildFragment getInstance(String catId) {
        ClassifyChildFragment fragment = new ClassifyChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CAT_ID, catId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify_child, container, false);
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(ARG_CAT_ID))) {
            catId = getArguments().getString(ARG_CAT_ID);
        }
        initView(view);
        // Offline at creation means no request is made; the cached first page, or the no-network
        // view, shows instead.
        if (Util.isNetworkConnected(MyApplication.getContext())) {
            getData(null, false);
        } else {
            showCache();
        }
        return view;
    }

    private void initView(View view) {
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        ll_no_net = (LinearLayout) view.findViewById(R.id.ll_no_net);
        ll_order_empty = (LinearLayout) view.findViewById(R.id.ll_order_empty);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new ClassifyChildAdapter(MyApplication.getContext());
        recyclerview.setAdapter(adapter);
        adapter.setPayClick(new MyClickListener<CourseBean>() {
            @Override
            public void onClick(CourseBean courseBean, int position) {
                Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                intent.putExtra("course_id", courseBean.getCourse_id());
                startActivity(intent);
            }
        });
        refresh_view.setOnRefreshListener(new MyListener());
        view.findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload restarts at page 1 with no pull layout, so finishPull does nothing
                // afterwards.
                page = 1;
                getData(null, false);
            }
        });
    }

    private String cacheKey() {
        // For example, category 5 gives the key ClassifyChildFragment_5, so each category caches
        // its own first page.
        return ClassifyChildFragment.class.getSimpleName() + "_" + catId;
    }

    /**
     * 请求第page页
     *
     * @param pullLayout 下拉刷新或上拉加载时传入，请求结束后通知其结束；否则为null
     * @param loadMore   是否为上拉加载
     */
    private void getData(final PullToRefreshLayout pullLayout, final boolean loadMore) {
        // The requested page is captured now because showData changes page. The callback then
        // decides cache writes and list replacement from the page actually asked for.
        final int requestPage = page;
        Http.Course(catId, requestPage, PAGE_SIZE, "", new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                LogUtils.d("请求地址-分类课程：" + getRequestUrl());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The response can arrive after the fragment is detached, when its views and
                // fragment manager no longer apply, so it is dropped.
                if (!isAdded()) {
                    return;
                }
                // Stays FAIL for a non-zero code or any parse error, so the pull layout reports
                // failure in those cases.
                int result = PullToRefreshLayout.FAIL;
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getInt("code") == 0) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // Only page 1 refreshes the cache: the old entry is deleted, then the raw
                        // data object is stored.
                        if (requestPage == 1) {
                            util.DeleteJson(cacheKey());
                            util.AddJson(dataObject.toString(), cacheKey());
                        }
                        showData(dataObject, requestPage == 1);
                        result = PullToRefreshLayout.SUCCEED;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finishPull(pullLayout, loadMore, result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (!isAdded()) {
                    return;
                }
                finishPull(pullLayout, loadMore, PullToRefreshLayout.FAIL);
                // For page 1 with a cached copy, that copy shows and no dialog appears. For later
                // pages, or when the cache is empty, the code falls through to the error dialog.
                if (requestPage == 1 && showCache()) {
                    return;
                }
                // The no-network view replaces the list only when nothing has loaded; with pages
                // already shown, the list stays and only the dialog appears.
                if (resultData.isEmpty()) {
                    refresh_view.setVisibility(View.GONE);
                    ll_order_empty.setVisibility(View.GONE);
                    ll_no_net.setVisibility(View.VISIBLE);
                }
                Util.showErrorDialog("网络异常", getFragmentManager(), "classify");
            }
        });
    }

    /**
     * 显示一页数据（data对象：page_info、page_items）
     *
     * @param firstPage 为第1页时替换原列表，否则追加
     */
    private void showData(JSONObject dataObject, boolean firstPage) throws Exception {
        // A missing page_info or page_items makes the JSON getters throw; both callers catch that
        // and treat it as a failure.
        parameterBean = GsonTools.changeGsonToBean(dataObject.getJSONObject("page_info").toString(),
                PageParameterBean.class);
        JSONArray jsonarray = dataObject.getJSONArray("page_items");
        List<CourseBean> courses = GsonTools.fromJsonArray(jsonarray.toString(), CourseBean.class);
        // page is reset before counting, so a refreshed first page leaves page at 2 when it has
        // items, or at 1 when it is empty.
        if (firstPage) {
            resultData.clear();
            page = 1;
        }
        if (courses != null && !courses.isEmpty()) {
            resultData.addAll(courses);
            // An empty page leaves page unchanged, so the next load-more asks for the same page
            // again.
            page += 1;
        }
        // The whole accumulated list goes to the adapter each time, not just the new page.
        adapter.setLists(resultData);
        ll_no_net.setVisibility(View.GONE);
        if (resultData.isEmpty()) {
            refresh_view.setVisibility(View.GONE);
            ll_order_empty.setVisibility(View.VISIBLE);
        } else {
            ll_order_empty.setVisibility(View.GONE);
            refresh_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示缓存的第1页
     *
     * @return 是否有缓存
     */
    private boolean showCache() {
        String json = util.GetJson(cacheKey());
        if (!TextUtils.isEmpty(json)) {
            try {
                showData(new JSONObject(json), true);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        refresh_view.setVisibility(View.GONE);
        ll_order_empty.setVisibility(View.GONE);
        ll_no_net.setVisibility(View.VISIBLE);
        return false;
    }

    private void finishPull(PullToRefreshLayout pullLayout, boolean loadMore, int result) {
        if (pullLayout == null) {
            return;
        }
        if (loadMore) {
            pullLayout.loadmoreFinish(result);
        } else {
            pullLayout.refreshFinish(result);
        }
    }

    /**
     * 与搜索页相同：下一页整页都超出总数时没有更多
     */
    private boolean noMorePage() {
        // Without a usable total, load-more is always allowed.
        if (parameterBean == null || TextUtils.isEmpty(parameterBean.getTotal())) {
            return false;
        }
        try {
            // page is the next page to request. With a total of 25 after pages 1 to 3, page is 4,
            // and 40 minus 25 is 15, at least 10, so there is no more. After pages 1 and 2, page
            // is 3, and 30 minus 25 is 5, so page 3 loads items 21 to 25.
            return page * PAGE_SIZE - Integer.parseInt(parameterBean.getTotal()) >= PAGE_SIZE;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            page = 1;
            getData(pullToRefreshLayout, false);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (noMorePage()) {
                // Finishing with FAIL ends the load-more animation without sending any request.
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            } else {
                getData(pullToRefreshLayout, true);
            }
        }
    }
}
