/*
 * Shows the full course catalog as tabs in a ViewPager. The first tab, "全部", always holds category
 * "0", and each server category gets one ClassifyChildFragment after it. getTitle requests the
 * category list. On code 200 it caches the result array under the class's simple name and builds
 * the tabs. On failure it rebuilds from that cache, or, when the cache is empty, shows the
 * no-network panel and an error dialog. Taps on the search area and the reload button reach
 * consultOncick through the generated ViewBinder. MyPagerAdapter reads mFragments and mTitles
 * directly, and initSlidingTab refills both before creating each new adapter.
 */
package cn.ixrevel.drmonline.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.Cat;
import cn.ixrevel.drmonline.ui.SearchFragment;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.utils.ViewFindUtils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultFragment extends Fragment
{
    /**
     * Replaced by every successful load or cache read.
     */
    public List<Cat> beans = new ArrayList<>();
    private TextView       title;
    private ImageView      iv_right;
    private LinearLayout   ll_left;
    private SlidingTabLayout slidingtablayout;
    private ViewPager        viewPager;
    private MyPagerAdapter   mAdapter;
    private ArrayList<Fragment> mFragments  = new ArrayList<>();
    private ArrayList<String>   mTitles     = new ArrayList<>();
    /**
     * ll_no_net is shown when a load fails with no cache, and hidden after a successful load.
     */
    private LinearLayout        ll_no_net, ll_order_empty;
    /**
     * An instance whose GetJson, AddJson and DeleteJson calls keep the cached category JSON.
     */
    public  Util util = new Util();
    private ImageView           iv_state;

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = View.inflate(getActivity(), R.layout.consultfragment, null);
        // Binding comes before initview, and the request starts immediately, so tabs appear only
        // after a response or the cache fallback.
        ButterKnife.bind(this, view);
        initview(view);
        getTitle();
        return view;
    }

    public void initview(View view)
    {
        title = ViewFindUtils.find(view, R.id.tv_title);
        iv_right = ViewFindUtils.find(view, R.id.iv_share);
        ll_left = ViewFindUtils.find(view, R.id.ll_left);
        viewPager = ViewFindUtils.find(view, R.id.viewpager);
        ll_no_net = ViewFindUtils.find(view, R.id.ll_no_net);
        slidingtablayout = ViewFindUtils.find(view, R.id.slidingtablayout);
        title.setText("全部课程");
        // The left control is hidden. The right icon shows search, and taps on ll_right open it.
        ll_left.setVisibility(View.INVISIBLE);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.mipmap.icon_top_search);
    }


    /**
     * Clearing both lists stops reloads from piling up tabs. Example: two categories give three
     * tabs, "全部" plus the two category names. A fresh adapter is created on getFragmentManager(),
     * the manager that holds this fragment.
     */
    public void initSlidingTab(List<Cat> beans)
    {
        mFragments.clear();
        mTitles.clear();
        mFragments.add(ClassifyChildFragment.getInstance("0"));
        mTitles.add("全部");
        for (Cat cat : beans)
        {
            mFragments.add(ClassifyChildFragment.getInstance(cat.getCat_id()));
            mTitles.add(cat.getCat_name());

        }
        mAdapter = new MyPagerAdapter(getFragmentManager());
        viewPager.setAdapter(mAdapter);
        slidingtablayout.setViewPager(viewPager);

    }

    /**
     * ll_right opens SearchFragment, launched as an activity through an Intent. tv_reload repeats
     * the category request.
     */
    @OnClick({R.id.tv_reload, R.id.ll_right})
    public void consultOncick(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_right:
                startActivity(new Intent(MyApplication.getContext(), SearchFragment.class));
                break;
            case R.id.tv_reload:
                getTitle();
                break;
        }
    }

    public void getTitle()
    {

        Http.getCouresList(new RequestCallBack<String>()
        {

            @Override
            public void onStart()
            {
                super.onStart();
                LogUtils.d("请求地址（全部课程分类列表）" + this.getRequestUrl());
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                String str = responseInfo.result;
                byte[] bytes = str.getBytes();
                try
                {
                    // The response goes through a byte round-trip. With Android's UTF-8 default
                    // charset, the text comes back unchanged.
                    String json = new String(bytes, "UTF-8");
                    LogUtils.d("v:" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    // Any code other than 200 leaves the tabs and panels as they were. A missing
                    // "code" field throws a JSONException, which is caught below.
                    if (jsonObject.getInt("code") == 200)
                    {
                        if (ll_no_net.isShown())
                        {
                            ll_no_net.setVisibility(View.GONE);
                        }
                        JSONArray result = jsonObject.getJSONArray("result");
                        // The previous cache entry is deleted before the new result array is
                        // stored under "ConsultFragment".
                        util.DeleteJson(ConsultFragment.class.getSimpleName());
                        util.AddJson(jsonObject.getJSONArray("result").toString(), ConsultFragment.class.getSimpleName());
                        beans = GsonTools.fromJsonArray(result.toString(), Cat.class);
                        initSlidingTab(beans);
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                // Fallback to the last cached category array. A parse error in the cache is
                // swallowed, and the panel is not shown.
                String json = util.GetJson(ConsultFragment.class.getSimpleName());
                if (!TextUtils.isEmpty(json))
                {
                    try
                    {
                        beans = GsonTools.fromJsonArray(json, Cat.class);
                        initSlidingTab(beans);
                   }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    ll_no_net.setVisibility(View.VISIBLE);
                    Util.showErrorDialog("网络异常", getFragmentManager(), "lose");
                }
            }
        });


    }

    /**
     * Sizes, titles and pages are read live from the outer lists. The manager is kept so pages can
     * be shown and hidden.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter
    {
        FragmentManager fm;

        public MyPagerAdapter(FragmentManager fm)
        {
            super(fm);
            this.fm = fm;
        }

        @Override
        public int getCount()
        {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position)
        {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Showing the page after super undoes the hide applied in destroyItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fm.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // super is not called, so the page stays attached and is only hidden. The page is
            // taken from mFragments by position rather than from the object argument.
            Fragment fragment = mFragments.get(position);
            fm.beginTransaction().hide(fragment).commit();
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {

        super.onViewCreated(view, savedInstanceState);

    }
}
