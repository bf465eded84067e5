/*
 * Shows the home discovery screen: a timed banner pager with indicator dots, four subject entries,
 * a two-column grid of recommended courses, a school grid and up to three news items. Taps are
 * routed to web, course and account screens. initActionbar wires the listeners and adapters and
 * then calls initdata. The initdata response fills each section and is cached, so a later failed
 * request can redraw the recommendation, subject and banner parts from the cache. A background
 * executor advances the banner every three seconds through a main-thread Handler, and account
 * actions go through toBounTellAc, whose server check reports back through typeHandler.
 */
package cn.ixrevel.drmonline.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.FindAdapter;
import cn.ixrevel.drmonline.adapter.base.MyRvViewHolder;
import cn.ixrevel.drmonline.adapter.base.MySimpleRvAdapter;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.FindBean;
import cn.ixrevel.drmonline.bean.HotNewBean;
import cn.ixrevel.drmonline.bean.MUserInfo;
import cn.ixrevel.drmonline.bean.SchoolAndHotNewBean;
import cn.ixrevel.drmonline.bean.SchoolListBean;
import cn.ixrevel.drmonline.inner.MyClickListener;
import cn.ixrevel.drmonline.ui.ActivtyMycourse;
import cn.ixrevel.drmonline.ui.BoundTellActivity;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.ui.CustomerServiceWebViewActivity;
import cn.ixrevel.drmonline.ui.MyMessageActivity;
import cn.ixrevel.drmonline.ui.MyOrdersActivity;
import cn.ixrevel.drmonline.ui.PersonalActivity;
import cn.ixrevel.drmonline.ui.SearchFragment;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.LoadingUtils;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.ToastUtils;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.utils.ViewFindUtils;
import cn.ixrevel.drmonline.view.DividerGridItemDecoration;
import cn.ixrevel.drmonline.view.DividerItemDecoration;
import cn.ixrevel.drmonline.view.FindFrPullToRefreshLayout;
import cn.ixrevel.drmonline.view.LoginFragmentDialog;
import cn.ixrevel.drmonline.view.PullToRefreshLayout;
import cn.ixrevel.drmonline.view.PullableScrollView;
import cn.ixrevel.drmonline.widget.CircleImageView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 发现界面
 */
public class FindFragment extends BaseFragment implements View.OnTouchListener {
    /**
     * 轮播图指示点集合
     */
    private ImageView[] imageViews;
    /**
     * 轮播图指示点
     */
    private ImageView imageView;
    /**
     * 轮播图指示点的父布局
     */
    @Bind(R.id.ll_point_group)
    LinearLayout group;
    /**
     * 发现界面的轮播图
     */
    @Bind(R.id.viewpagers)
    ViewPager viewPager;
    @Bind(R.id.scrollview)
    PullableScrollView scrollview;
    @Bind(R.id.inotification_alert)
    LinearLayout inotification_alert;
    @Bind(R.id.iv_fen1)
    CircleImageView iv_fen1;
    @Bind(R.id.iv_fen2)
    CircleImageView iv_fen2;
    @Bind(R.id.iv_fen3)
    CircleImageView iv_fen3;
    @Bind(R.id.iv_fen4)
    CircleImageView iv_fen4;
    @Bind(R.id.tv_fen1)
    TextView tv_fen1;
    @Bind(R.id.tv_fen2)
    TextView tv_fen2;
    @Bind(R.id.tv_fen3)
    TextView tv_fen3;
    @Bind(R.id.tv_fen4)
    TextView tv_fen4;
    @Bind(R.id.ll_search)
    LinearLayout ll_search;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.iv_message)
    ImageView iv_message;
    @Bind(R.id.refresh_view)
    FindFrPullToRefreshLayout refresh_view;
    @Bind(R.id.ll_no_net)
    LinearLayout ll_no_net;
    @Bind(R.id.lay_01)
    LinearLayout lay_01;
    @Bind(R.id.lay_02)
    LinearLayout lay_02;

    @Bind(R.id.lay_03)
    LinearLayout lay_03;
    @Bind(R.id.lay_04)
    LinearLayout lay_04;
    @Bind(R.id.more_information_tv)
    TextView more_information_tv;
    @Bind(R.id.hotspot_information_list)
    RecyclerView hotspot_information_recyclerView;
    @Bind(R.id.item_more_information_tv)
    TextView item_more_information_tv;
    @Bind(R.id.school_recyclerview)
    RecyclerView school_recyclerview;

    HotapotInformationAdapter hotapotInformationAdapter;
    SchoolCityAdapter schoolCityAdapter;
    FindAdapter adapter;
    public MUserInfo userInfo;
    private boolean isStop = false;
    /**
     * Holds the banner pages. GuidePageAdapter reads this field directly, so viewpagershow
     * replaces it only together with a new adapter, and getviewpage sizes the dot array from it.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();
    private CountDownTimer countDownTimer;
    /**
     * Index the banner timer moves to next. ViewPagerTask writes it on the executor thread and
     * handler reads it.
     */
    private int currentItem = 0;
    private Thread th;
    /**
     * Single-thread timer that drives ViewPagerTask. It is created on the first non-empty banner
     * list and shut down in onDestroy.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private ImageView iv;
    List<String> cityList = new ArrayList<>();
    /**
     * The last login dialog shown, kept so that LoginMessage can dismiss it after a successful
     * login.
     */
    private LoginFragmentDialog dialog;
    private List<SchoolListBean> schoolListBeanList = new ArrayList<>();
    private List<HotNewBean> hotNewBeanList = new ArrayList<>();
    /**
     * Link for both news "more" buttons. When it is empty or null those buttons do nothing.
     */
    private String moreHotNewListUrl;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * creates the fragment. ViewPagerTask posts to it so that the pager only moves on that thread.
     * The null check covers ticks that arrive after the view fields have been cleared.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (viewPager != null) {
                viewPager.setCurrentItem(currentItem);
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.findfragment;
    }


    @Subscriber(tag = "upIvMessage")
    public void upIvMessage(int count) {
        // Any positive unread count shows the unread icon; zero or a negative count restores the
        // plain icon.
        iv_message.setImageResource(count > 0 ? R.mipmap.icon_top_message_unread : R.mipmap.icon_top_message);
    }

    @Override
    public void initActionbar() {
        // Registering here is what makes this fragment's @Subscriber methods receive events.
        EventBus.getDefault().register(this);
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyApplication.getContext(), SearchFragment.class));
            }
        });
        refresh_view.setOnRefreshListener(new MyListener());

        // Two-column course grid. Nested scrolling is turned off so the grid scrolls with the
        // outer pull-to-refresh scroll view instead of on its own.
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerview.setNestedScrollingEnabled(false);
        adapter = new FindAdapter(getActivity());
        recyclerview.setAdapter(adapter);

        // Starts the scroll view 20 px down, the same offset setScrollviewPosition returns to.
        scrollview.scrollTo(0, 20);
        adapter.setClick(adapterListener);
        // The four subject entries use this fragment as touch listener to show and hide their
        // press covers. Their clicks are handled separately by findOnclick.
        lay_01.setOnTouchListener(this);
        lay_02.setOnTouchListener(this);
        lay_03.setOnTouchListener(this);
        lay_04.setOnTouchListener(this);

        // Called last so that the response callbacks find the adapter and listeners already in
        // place.
        initdata();
    }

    /**
     * Fills the school grid and the news list from the home payload. Each section is set up only
     * when its list has items, so an empty list keeps what was shown before. When a section is set
     * up, a new layout manager, divider and adapter are attached. The more-news link is read even
     * when the news list is empty.
     */
    private void initHoteView(FindBean findBean) {
        schoolListBeanList = findBean.getWebsite_list();
        hotNewBeanList = findBean.getContent_list();
        moreHotNewListUrl=findBean.getContent_list_link();
        if (schoolListBeanList != null && schoolListBeanList.size() != 0) {
            // Three columns. SchoolCityAdapter sizes each cell from a third of this view's width.
            school_recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            school_recyclerview.addItemDecoration(new DividerGridItemDecoration(getActivity()));
            schoolCityAdapter = new SchoolCityAdapter(getActivity());
            school_recyclerview.setAdapter(schoolCityAdapter);
            schoolCityAdapter.setLists(schoolListBeanList);
            schoolCityAdapter.setSchoolCityClick(schoolCityListener);

        }
        if (hotNewBeanList != null && hotNewBeanList.size() != 0) {
            hotspot_information_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            hotspot_information_recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            hotapotInformationAdapter = new HotapotInformationAdapter(getActivity());
            hotspot_information_recyclerView.setAdapter(hotapotInformationAdapter);
            hotapotInformationAdapter.setLists(hotNewBeanList);
            hotapotInformationAdapter.setHotInformationClick(hotInformationListener);
        }
    }

    private FindBean findBean;
    private SchoolAndHotNewBean schoolAndHotNewBean;

    /**
     * Fetches the school and news block on its own. A code other than 200 shows the server message
     * as a toast. Otherwise the result object is parsed into schoolAndHotNewBean only, and the
     * views are not touched. A request failure closes the loading dialog and shows a network error
     * dialog.
     */
    private void getSchoolAndHotNews() {
        Http.getSchoolAndHotNew(new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                LogUtils.d("请求地址（校区啦啦啦啦啦）" + getRequestUrl());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String body = responseInfo.result;
                // Re-decodes the body's bytes as UTF-8 before the JSON envelope is parsed.
                byte[] bytes = body.getBytes();
                LogUtils.i("getOrderPayState" + body);
                try {
                    String result = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(result);
                    // 200 is the only success code this callback accepts.
                    if (jsonObject.getInt("code") != 200) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                    } else {
                        JSONObject resultJson = jsonObject.getJSONObject("result");
                        schoolAndHotNewBean = GsonTools.changeGsonToBean(resultJson.toString(), SchoolAndHotNewBean.class);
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
            public void onFailure(HttpException e, String s) {
                LoadingUtils.closeDG();
                Util.showErrorDialog("网络异常", getFragmentManager(), "mycar");
            }
        });

    }

    /**
     * Loads the home payload. On code 200 the result object replaces the cached copy and drives
     * every section. On any other code the server message is shown in an error dialog and nothing
     * changes. Also runs from pull-to-refresh and from the reload button.
     */
    public void initdata() {
        Http.shouye(new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String body = responseInfo.result;
                byte[] bytes = body.getBytes();
                try {
                    String result = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") != 200) {
                        Util.showErrorDialog(jsonObject.getString("message"), getFragmentManager(), "find");
                    } else {
                        JSONObject resultJson = jsonObject.getJSONObject("result");
                        // The cache is keyed by this class's simple name. The old entry is deleted
                        // before the new one is added, so only one copy is kept.
                        util.DeleteJson(FindFragment.class.getSimpleName());
                        util.AddJson(jsonObject.getJSONObject("result").toString(),FindFragment.class.getSimpleName());
                        findBean = GsonTools.changeGsonToBean(resultJson.toString(), FindBean.class);
                        // A successful load hides the no-network panel that the failure path may
                        // have shown.
                        if (ll_no_net.isShown()) {
                            ll_no_net.setVisibility(View.GONE);
                        }
                        // The course grid is only replaced when the payload has at least one
                        // recommendation; otherwise the previous courses stay.
                        if (findBean!=null&&findBean.getCourse_recommen_list()!=null&&findBean.getCourse_recommen_list().size() > 0) {
                            adapter.setLists(findBean.getCourse_recommen_list());
                        }

                        // A null or empty subject or banner list leaves that section as it was.
                        subjectList = findBean.getSubject_list();
                        lunboList = findBean.getLunbo_list();
                        // The school and news block embedded in the home payload overwrites
                        // whatever getSchoolAndHotNews stored.
                        schoolAndHotNewBean=findBean.getWebsite_content();
                        setBtnSubject(subjectList);
                        getviewpage(lunboList);
                        initHoteView(findBean);

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Falls back to the cached result from the last successful load. Only the
            // recommendations, subjects and banners are redrawn from it, and the school and news
            // sections keep their current state. With no cache, the no-network panel and an error
            // dialog are shown instead.
            @Override
            public void onFailure(HttpException e, String s) {
                // 网络失败时使用缓存的数据
                String json = util.GetJson(FindFragment.class.getSimpleName());
                 if (!TextUtils.isEmpty(json)) {

                    findBean=GsonTools.changeGsonToBean(json,FindBean.class);
                    if (findBean.getCourse_recommen_list()!=null&&findBean.getCourse_recommen_list().size()>0) {
                        adapter.setLists(findBean.getCourse_recommen_list());
                    }
                    subjectList = findBean.getSubject_list();
                    lunboList=findBean.getLunbo_list();
                    setBtnSubject(subjectList);
                    getviewpage(lunboList);
                } else {
                    ll_no_net.setVisibility(View.VISIBLE);
                    Util.showErrorDialog("网络异常", getFragmentManager(), "find");

                }
            }
        });
    }

    //登录成功后，未绑定手机号则跳转到绑定页面
    @Subscriber(tag = "LoginMessage")
    public void LoginMessage(int what) {
        // Only what == 1 is acted on. The stored user is reloaded before the phone check, so the
        // check sees the user who just logged in.
        if (what == 1) {
            userInfo = SPHelper.getUserInfo(MyApplication.getContext());
            // dialog is the one showLoginDialog opened; it stays null if this fragment never
            // showed one.
            if (dialog != null) { //如果用户已登录窗口，dismiss掉
                dialog.dismiss();
            }
            if (TextUtils.isEmpty(userInfo.getMobile_phone())) {
                Intent intent = new Intent(getActivity(), BoundTellActivity.class);
                startActivityForResult(intent, 3);
            }
        }
    }

    /**
     * 從新設定4個入口
     *
     * @param subject_list
     */
    private void setBtnSubject(List<FindBean.SubjectListBean> subject_list) {
        // Maps list positions 0 to 3 onto the four entry labels and icons, and ignores items past
        // the fourth. With fewer than four items, the remaining entries keep their previous text
        // and image. Example: three subjects fill entries 1 to 3 and leave entry 4 as it was.
        if (subject_list != null && !subject_list.isEmpty()) {
            for (int i = 0; i < subject_list.size(); i++) {
                FindBean.SubjectListBean subjectListBean = subject_list.get(i);
                if (i == 0) {
                    tv_fen1.setText(subjectListBean.getName());
                    ImageLoader.getInstance().displayImage(subjectListBean.getImg_path(), iv_fen1);
                } else if (i == 1) {
                    tv_fen2.setText(subjectListBean.getName());
                    ImageLoader.getInstance().displayImage(subjectListBean.getImg_path(), iv_fen2);
                } else if (i == 2) {
                    tv_fen3.setText(subjectListBean.getName());
                    ImageLoader.getInstance().displayImage(subjectListBean.getImg_path(), iv_fen3);

                } else if (i == 3) {
                    tv_fen4.setText(subjectListBean.getName());
                    ImageLoader.getInstance().displayImage(subjectListBean.getImg_path(), iv_fen4);

                }
            }
        }
    }

    private List<FindBean.LunboListBean> lunboList = new ArrayList<>();

    /**
     * Rebuilds the indicator dots after the pages: one dot per entry in pageViews, with the first
     * one highlighted. When the list is null or empty, viewpagershow keeps the old pages, so the
     * dots are rebuilt for those old pages rather than cleared.
     */
    public void getviewpage(List<FindBean.LunboListBean> lunboList) {
        viewpagershow(lunboList);
        try {
            // A new array sized to the current pages, which onPageSelected indexes by page
            // position.
            imageViews = new ImageView[pageViews.size()];
        } catch (Exception e) {
        }
        //将小圆点的图片添加到ll_group布局里
        group.removeAllViews();
        //默认第一张图显示
        for (int i = 0; i < pageViews.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 0, 0);
            imageView = new ImageView(getActivity());
            // addView below applies the wrap-content params with the 10 px left margin, which
            // replace these fixed 10 by 10 params.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.mipmap.icon_yellow_lunbo);

            } else {
                imageViews[i].setBackgroundResource(R.mipmap.page_cover);
            }
            group.addView(imageViews[i], layoutParams);
        }
    }

    //用于给viewPager填充布局的
    private void viewpagershow(List<FindBean.LunboListBean> lunboList) {
        // A null or empty list leaves the pager, its adapter and its pages unchanged. Otherwise
        // every call inflates new pages and sets a new adapter.
        if (lunboList != null && !lunboList.isEmpty()) {
            // The new list replaces pageViews, which is read by the GuidePageAdapter set below.
            pageViews = new ArrayList<View>();
            for (int i = 0; i < lunboList.size(); i++) {
                final FindBean.LunboListBean bean = lunboList.get(i);

                View view = View.inflate(getActivity(), R.layout.viewpager_item, null);
                iv = (ImageView) view.findViewById(R.id.iv_li1);
                ImageLoader.getInstance().displayImage(bean.getImg(), iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.getCurrentItem();
                        if (!TextUtils.isEmpty(bean.getUrl()) && bean.getUrl().length() > 7 && (bean.getUrl().contains("http://") || bean.getUrl().contains("https://"))) {
                            Intent intent = new Intent(getActivity(), CustomerServiceWebViewActivity.class);
                            intent.putExtra("live_url", bean.getUrl());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                            intent.putExtra("course_id", bean.getUrl());
                            startActivity(intent);
                        }
                    }
                });
                pageViews.add(view);
            }
            // A new adapter on every load keeps its page count in step with the replaced
            // pageViews.
            viewPager.setAdapter(new GuidePageAdapter());
            viewPager.setOnPageChangeListener(new GuidePageChangeListener());
            // The timer is created once for the fragment's lifetime, and later loads reuse it. The
            // first tick comes after 1 second, and each later tick 3 seconds after the previous
            // one ends.
            if (scheduledExecutorService == null) {
                scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 1, 3, TimeUnit.SECONDS);

            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isStop = true;
        // shutdownNow stops the banner timer so ViewPagerTask no longer runs once the fragment is
        // destroyed.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
    }

    /**
     * Receives clicks for the eight ids bound by the view binder. Subject entry N opens the web
     * view with the Nth subject's link and name only when subjectList holds at least N items; for
     * example, with two subjects lay_03 and lay_04 do nothing. Both news "more" buttons open
     * moreHotNewListUrl when it is not empty.
     */
    @OnClick({R.id.item_more_information_tv, R.id.more_information_tv, R.id.lay_01, R.id.lay_02, R.id.lay_03, R.id.lay_04, R.id.ll_message, R.id.tv_reload})
    public void findOnclick(View view) {
        switch (view.getId()) {
            case R.id.tv_reload:
                initdata();
                break;
            case R.id.ll_message:
                // Type 2 means messages. toBounTellAc returns 1 only for a bound user; otherwise
                // it has already started the login or binding flow, and typeHandler may open
                // messages later.
                if (toBounTellAc(2) == 1) {
                    Intent intent2 = new Intent(getActivity(), MyMessageActivity.class);
                    // Request code 100 marks this launch in any result callback.
                    startActivityForResult(intent2, 100);

                }
                break;
            case R.id.lay_01:
                if (subjectList != null && subjectList.size() >= 1) {
                    startActivity(new Intent(getActivity(), CustomerServiceWebViewActivity.class)
                            .putExtra("live_url", subjectList.get(0).getLinks())
                            .putExtra("title", subjectList.get(0).getName()));
                }

                break;
            case R.id.lay_02:
                if (subjectList != null && subjectList.size() >= 2) {
                    startActivity(new Intent(getActivity(), CustomerServiceWebViewActivity.class)
                            .putExtra("live_url", subjectList.get(1).getLinks())
                            .putExtra("title", subjectList.get(1).getName()));
                }
                break;
            case R.id.lay_03:
                if (subjectList != null && subjectList.size() >= 3) {
                    startActivity(new Intent(getActivity(), CustomerServiceWebViewActivity.class)
                            .putExtra("live_url", subjectList.get(2).getLinks())
                            .putExtra("title", subjectList.get(2).getName()));
                }
                break;
            case R.id.lay_04:
                if (subjectList != null && subjectList.size() >= 4) {
                    startActivity(new Intent(getActivity(), CustomerServiceWebViewActivity.class)
                            .putExtra("live_url", subjectList.get(3).getLinks())
                            .putExtra("title", subjectList.get(3).getName()));
                }
                break;
            case R.id.more_information_tv:
            case R.id.item_more_information_tv:
                if (!TextUtils.isEmpty(moreHotNewListUrl)) {
                    Intent intent = new Intent(getActivity(), CustomerServiceWebViewActivity.class);
                    intent.putExtra("live_url", moreHotNewListUrl);
                    intent.putExtra("isSchool", true);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void navigation() {

    }

    private int onclickType = 0;

    //验证是否绑定
    public int toBounTellAc(int type) {
        // Returns 1 only when both the stored user id and the stored user_phone preference are
        // non-empty. Every other path returns -1 after starting a follow-up. The type is kept in
        // onclickType so that, when a server check is needed, typeHandler can open the matching
        // screen (1 orders, 2 messages, 3 personal, 4 courses) once the server confirms a bound
        // phone.
        onclickType = type;
        MUserInfo userInfo = SPHelper.getUserInfo(getActivity());
        String user_phone = SPHelper.getDefaultString(MyApplication.getContext(), "user_phone", "");
        boolean weixin_login = SPHelper.getDefaultBoolean(MyApplication.getContext(), "weixin_login", false);
        // When the weixin_login flag is set and there is neither a phone nor a user id, the user
        // goes straight to the bind screen.
        if (weixin_login && TextUtils.isEmpty(user_phone)&& TextUtils.isEmpty(userInfo.getUser_id())
                ) {//第一次登陆微信（跳转到绑定手机号码页面）
            Intent intent = new Intent(MyApplication.getContext(), BoundTellActivity.class);
            startActivityForResult(intent, 3);
        } else {
            LogUtils.d(userInfo.toString());
            if (userInfo != null) {
                // Logged in but with no stored phone: the server is asked when a network is
                // available, otherwise the bind screen opens. In both cases the caller gets -1.
                if (!TextUtils.isEmpty(userInfo.getUser_id()) && TextUtils.isEmpty(user_phone)) {
                    if (Util.isNetworkConnected(MyApplication.getContext())) {
                        isBound(userInfo.getUser_id(), getFragmentManager(), typeHandler);
                    } else {
                        Intent intent = new Intent(MyApplication.getContext(), BoundTellActivity.class);
                        startActivityForResult(intent, 3);
                    }

                } else if (!TextUtils.isEmpty(userInfo.getUser_id()) && !TextUtils.isEmpty(user_phone)) {
                    return 1;
                } else {
                    // No user id, so the login dialog is shown.
                    showLoginDialog(1);
                }
            } else {
                LogUtils.d("未登录状态");
                showLoginDialog(1);
            }
        }
        return -1;
    }

    public void showLoginDialog(int loginType) {
        // Kept in dialog so that a later LoginMessage can dismiss it.
        dialog = LoginFragmentDialog.create(null, loginType);
        dialog.show(getFragmentManager(), "LoginFragmentDialog");
    }

    /**
     * Delivers only a what code. typeHandler reads it on its own thread.
     */
    public void sendMSG(int what, Handler resultHandler) {
        Message msg = new Message();
        msg.what = what;
        resultHandler.sendMessage(msg);
    }


    /**
     * Asks the server whether user_id has a bound phone and reports through resultHandler. Code 0
     * stores data.mobile_phone as user_phone and sends 6; code -102 sends 3; any other code shows
     * the server msg in an error dialog. The loading dialog is closed on both success and failure,
     * and a failed request sends nothing.
     */
    public void isBound(String user_id, final FragmentManager fm, final Handler resultHandler) {
        LoadingUtils.showDG(getActivity());
        Http.isMoblieBound(user_id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String body = responseInfo.result;
                byte[] bytes = body.getBytes();
                try {
                    String result = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject obj = jsonObject.getJSONObject("data");
                        String mobile = obj.getString("mobile_phone");
                        // With the phone stored, the next toBounTellAc call returns 1 without
                        // another request.
                        SPHelper.putDefaultString(MyApplication.getContext(), "user_phone", mobile);
                        sendMSG(6, resultHandler);
                    } else if (code == -102) {
                        sendMSG(3, resultHandler);
                    } else {
                        Util.showErrorDialog(jsonObject.getString("msg"), fm, "msg");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingUtils.closeDG();
            }
        });

    }

    /**
     * Shows the cover over a subject entry while it is pressed and hides covers again on release
     * or cancel. Returning false leaves the event unconsumed, so the entry's click listener still
     * calls findOnclick.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            // 手指按下操作
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    case R.id.lay_01:
                        // ViewFindUtils looks up the cover in the fragment's root view on every
                        // event.
                        ViewFindUtils.find(getView(), R.id.iv_fen1_cover).setVisibility(View.VISIBLE);
                        break;
                    case R.id.lay_02:
                        ViewFindUtils.find(getView(), R.id.iv_fen2_cover).setVisibility(View.VISIBLE);
                        break;

                    case R.id.lay_03:
                        ViewFindUtils.find(getView(), R.id.iv_fen3_cover).setVisibility(View.VISIBLE);
                        break;

                    case R.id.lay_04:
                        ViewFindUtils.find(getView(), R.id.iv_fen4_cover).setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                break;

            // 手指松开或者取消操作
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                switch (v.getId()) {
                    case R.id.lay_01:
                        ViewFindUtils.find(getView(), R.id.iv_fen1_cover).setVisibility(View.GONE);
                    case R.id.lay_02:
                        ViewFindUtils.find(getView(), R.id.iv_fen2_cover).setVisibility(View.GONE);

                    case R.id.lay_03:
                        ViewFindUtils.find(getView(), R.id.iv_fen3_cover).setVisibility(View.GONE);

                    case R.id.lay_04:
                        ViewFindUtils.find(getView(), R.id.iv_fen4_cover).setVisibility(View.GONE);
                    default:
                        break;
                }
            default:
                break;
        }

        return false;
    }

    /**
     * Pager adapter over the fragment's pageViews field. Each page view is its own key object, so
     * isViewFromObject compares identity.
     */
    class GuidePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The default position result keeps existing pages on a data change, so viewpagershow
         * changes the pages by setting a new adapter instead.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Uses the older View-based callbacks and casts the container to ViewPager to add and
         * remove the prebuilt pages.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No state is saved, so nothing is restored when the pager is recreated.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Highlights the dot for the selected page and resets every other dot. For 3 dots and
         * position 1, dot 1 turns yellow and dots 0 and 2 get the cover image. imageViews is
         * indexed by page position, so it must match the page count; getviewpage rebuilds it right
         * after the pages.
         */
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position].setBackgroundResource(R.mipmap.icon_yellow_lunbo);

                if (position != i) {
                    imageViews[i].setBackgroundResource(R.mipmap.page_cover);

                }
            }


        }
    }

    /**
     * Runs on the executor thread and only advances the index, wrapping to 0 when it reaches the
     * page count: with 3 pages it goes 1, 2, 0, 1. The page change itself is posted to handler.
     */
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            currentItem = currentItem + 1;
            if (currentItem == pageViews.size()) {
                currentItem = 0;
            }
            handler.obtainMessage().sendToTarget();
        }
    }

    class MyListener implements FindFrPullToRefreshLayout.OnRefreshListener {

        /**
         * After a one-second delay, reloads the page data and reports success at once, without
         * waiting for the request to finish.
         */
        @Override
        public void onRefresh(final FindFrPullToRefreshLayout pullToRefreshLayout) {
            //下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    initdata();
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            }.sendEmptyMessageDelayed(0, 1000);

        }

        /**
         * There is no paging. After one second it only redraws the course grid and reports FAIL to
         * end the load-more indicator.
         */
        @Override
        public void onLoadMore(final FindFrPullToRefreshLayout pullToRefreshLayout) {
            //加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

    }

    /**
     * Scrolls back smoothly to the 20 px offset used at startup.
     */
    public void setScrollviewPosition() {
        scrollview.smoothScrollTo(0, 20);
    }

    /**
     * Lists news items and forwards a row tap to clickListener with the item and its position.
     */
    public class HotapotInformationAdapter extends MySimpleRvAdapter<HotNewBean> {

        private Context mContext;

        public HotapotInformationAdapter(Context mContext) {
            this.mContext = mContext;
        }

        private MyClickListener<HotNewBean> clickListener;

        public void setHotInformationClick(MyClickListener<HotNewBean> listener) {
            clickListener = listener;
        }

        @Override
        public int layoutId(int viewType) {
            return R.layout.item_hot_information;
        }

        @Override
        public int getItemCount() {
            // Caps the list at three rows: 5 items show 3 rows, and 2 items show 2.
            return super.getItemCount() <= 3 ? super.getItemCount() : 3;
        }

        @Override
        public void handleData(MyRvViewHolder holder, final int position, final HotNewBean data) {
            LinearLayout item_hot_information = (LinearLayout) holder.getView(R.id.item_hot_information);
            TextView hot_information_title = (TextView) holder.getView(R.id.hot_information_title);
            TextView hot_information_context = (TextView) holder.getView(R.id.hot_information_context);
            ImageView hot_information_pic = (ImageView) holder.getView(R.id.hot_information_pic);
            TextView hot_information_time = (TextView) holder.getView(R.id.hot_information_time);
            TextView hot_information_statistics = (TextView) holder.getView(R.id.hot_information_statistics);
            hot_information_title.setText(data.getContent_name());
            hot_information_context.setText(data.getContent_description());
            ImageLoader.getInstance().displayImage(data.getContent_logo(), hot_information_pic);
            hot_information_time.setText(data.getContent_inputtime());
            // The count is joined with an empty string so it is set as text and not read as a
            // resource id.
            hot_information_statistics.setText(data.getContent_view() + "");
            item_hot_information.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a listener is set do nothing.
                    if (clickListener != null) {
                        clickListener.onClick(data, position);
                    }
                }
            });

        }
    }

    /**
     * School grid cells with an image and a name. A cell tap goes to clickListener.
     */
    public class SchoolCityAdapter extends MySimpleRvAdapter<SchoolListBean> {

        private Context context;

        public SchoolCityAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int layoutId(int viewType) {
            return R.layout.item_school_city;
        }

        @Override
        public void handleData(MyRvViewHolder holder, final int position, final SchoolListBean data) {

            TextView school_city_tv = (TextView) holder.getView(R.id.school_city_tv);
            LinearLayout school_city = (LinearLayout) holder.getView(R.id.school_city);
            ImageView school_image = (ImageView) holder.getView(R.id.school_city_im);
            // Each cell is a third of the recycler's width less 1 px, and its height keeps a
            // 354:322 width-to-height ratio. Example: a width of 1080 gives 1080 / 3 - 1 = 359,
            // and a height of 359 * 322 / 354 = 326 after integer division.
            int width = ((school_recyclerview.getWidth() / 3) - 1);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.height = width * 322 / 354;
            holder.itemView.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(data.getWebsite_image(), school_image);
            school_city_tv.setText(data.getWebsite_name());
            school_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(data, position);
                    }
                }
            });

        }

        private MyClickListener<SchoolListBean> clickListener;

        public void setSchoolCityClick(MyClickListener<SchoolListBean> listener) {
            clickListener = listener;
        }

    }

    /**
     * Opens the school's site in the web view with the isSchool flag. The tap is skipped when
     * Util.isFastClick returns true.
     */
    private MyClickListener<SchoolListBean> schoolCityListener = new MyClickListener<SchoolListBean>() {
        @Override
        public void onClick(SchoolListBean data, int position) {
            if (!Util.isFastClick()) {
                Intent intent = new Intent(getActivity(), CustomerServiceWebViewActivity.class);
                intent.putExtra("live_url", data.getWebsite_openurl());
                intent.putExtra("isSchool", true);
                startActivity(intent);
            }
        }
    };

    /**
     * Subjects from the latest payload. findOnclick reads this list to resolve the four entries,
     * which setBtnSubject drew from the same list.
     */
    private List<FindBean.SubjectListBean> subjectList = new ArrayList<>();
    /**
     * A recommended-course tap opens course details for that course id, unless Util.isFastClick
     * returns true.
     */
    private MyClickListener<FindBean.CourseRecommenListBean> adapterListener = new MyClickListener<FindBean.CourseRecommenListBean>() {
        @Override
        public void onClick(FindBean.CourseRecommenListBean data, int position) {
            if (!Util.isFastClick()) {
                Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                intent.putExtra("course_id", data.getCourse_id());
                startActivity(intent);
            }

        }
    };
    /**
     * A news tap opens the item's detail link in the web view with the isSchool flag, unless
     * Util.isFastClick returns true.
     */
    private MyClickListener<HotNewBean> hotInformationListener = new MyClickListener<HotNewBean>() {
        @Override
        public void onClick(HotNewBean data, int position) {
            if (!Util.isFastClick()) {
                Intent intent = new Intent(getActivity(), CustomerServiceWebViewActivity.class);
                intent.putExtra("live_url", data.getContent_detail_url());
                intent.putExtra("isSchool", true);
                startActivity(intent);
            }
        }
    };

    // 3：跳转绑定手机页面；6：已绑定，按点击类型跳转
    private Handler typeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 3:
                    startActivityForResult(new Intent(getActivity(), BoundTellActivity.class), 3);
                    break;
                case 6:
                    // onclickType is the value the last toBounTellAc call stored. Any other value
                    // opens nothing.
                    if (onclickType == 1) {
                        startActivity(new Intent(getActivity(), MyOrdersActivity.class));
                    }
                    if (onclickType == 2) {
                        startActivity(new Intent(getActivity(), MyMessageActivity.class));
                    }
                    if (onclickType == 3) {
                        startActivity(new Intent(getActivity(), PersonalActivity.class));
                    }
                    if (onclickType == 4) {
                        startActivity(new Intent(getActivity(), ActivtyMycourse.class));
                    }
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
