/*
 * Shows the user's courses in a list under two tabs, purchased and free, each tied to its own
 * request type string. Selecting a tab, resuming, tapping reload or returning with RESULT_OK all
 * call getMycourse, which requests the list through Http.GetMyCourse. A good reply fills the
 * shared adapter, saves the result JSON under a per-type key in SPHelper, and toggles the empty
 * and no-network views. A failed request replays that saved JSON, or shows the no-network view
 * when nothing is saved. Two flags let each tab play the list animation once, until a reload
 * re-arms it.
 */
package cn.ixrevel.drmonline.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.MyCourseAdapter;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.MyCourse;
import cn.ixrevel.drmonline.bean.MyCourseBean;
import cn.ixrevel.drmonline.bean.TabEntity;
import cn.ixrevel.drmonline.utils.AnimationUtil;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.LoadingUtils;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.Util;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程页面
 */
public class ActivtyMycourse extends BaseFragmentActivity {
    @Bind(R.id.rv_my_course)
    RecyclerView rv_my_course;
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.ll_no_consult)
    LinearLayout ll_no_consult;
    @Bind(R.id.ll_no_net)
    LinearLayout ll_no_net;
    @Bind(R.id.commontablayout)
    CommonTabLayout commontablayout;
    /**
     * A single adapter serves both tabs, so each accepted reply replaces whatever list the other
     * tab left in it.
     */
    MyCourseAdapter mCourseAdapter;

    /**
     * Holds the latest parsed reply for each tab; apart from being assigned, only their
     * user_lack_info and course list are read.
     */
    private MyCourse myCourse;
    private MyCourse myCourseforFree;

    /**
     * These two strings are sent as the request type and are also compared with equals to pick the
     * tab-specific branches and storage keys.
     */
    private String chargeCourseType = "get_mobile_user_course";
    private String freeCourseType = "get_mobile_user_free_course";
    /**
     * Starts on the purchased type and is reassigned on tab selection and in onResume; reload and
     * activity results reuse it.
     */
    private String Type = chargeCourseType;
    /**
     * The title order fixes the mapping used throughout: position 0 is the purchased type, and any
     * other position is the free one.
     */
    private String[] mTitles = {"已购买", "公开课"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private OnTabSelectListener onTabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(final int position) {
            Type = position == 0 ? chargeCourseType : freeCourseType;
            // The request goes out 200 ms after the tab changes and uses whatever Type holds when
            // the delay ends.
            commontablayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getMycourse(Type);
                }
            },200);
        }

        @Override
        public void onTabReselect(int position) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycourse);
        ButterKnife.bind(this);
        title.setText(R.string.mycourse_title);
        rv_my_course.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL,false));
        mCourseAdapter = new MyCourseAdapter(this);
        rv_my_course.setAdapter(mCourseAdapter);
        initCommonTab();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting to a Handler runs the request after onResume returns; the null check skips it
        // once unbind has cleared the tab layout.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (commontablayout != null){
                    Type = commontablayout.getCurrentTab()==0?chargeCourseType:freeCourseType;
                    getMycourse(Type);
                }

            }
        });
    }

    public void initCommonTab() {
        // Adds one TabEntity per title, giving two tabs in mTitles order.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        commontablayout.setTabData(mTabEntities);
        commontablayout.setOnTabSelectListener(onTabSelectListener);
    }

    @OnClick({R.id.ll_left, R.id.tv_reload})
    public void myClick(View view) {
        if (view.getId() == R.id.ll_left) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_reload) {
            // Reload re-arms the animation flag of the current type only, so the refreshed list
            // can animate again.
            if (this.Type.equals(chargeCourseType)){
                chargeCourseTypeAnimation = true;
            }else if(this.Type.equals(freeCourseType)){
                freeCourseTypeAnimation = true;
            }
            getMycourse(this.Type);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields that were set up in onCreate.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; a RESULT_OK from CompleteInformationAc, started below with
        // code 1, reloads the current tab after 200 ms.
        if (resultCode == RESULT_OK)
            commontablayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                getMycourse(Type);
                }
                    },200);
    }
    /**
     * Both flags start true, so the first non-empty list of each type animates; showing it sets
     * the flag false until a reload sets it true again. For example, the first purchased load
     * animates, while later loads from onResume do not.
     */
    private boolean chargeCourseTypeAnimation = true;
    private boolean freeCourseTypeAnimation = true;
    public void getMycourse(final String type) {
        // The callbacks branch on the parameter type, not the field Type, so a reply is handled
        // for the tab it was requested for even if the user has switched tabs since.
        Http.GetMyCourse(user_id, type, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                LogUtils.d("请求接口（课程列表）"+getRequestUrl());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String result = responseInfo.result;
                LogUtils.i("MyCourse "+result);
                // The reply is encoded with the platform default charset and decoded as UTF-8
                // before parsing.
                byte[] bytes = result.getBytes();
                try {
                    result = new String(bytes, "UTF-8");
                    JSONObject jo = new JSONObject(result);
                    int code = jo.getInt("code");
                    // Any other code leaves the list and the empty and no-network views as they
                    // were, and shows no message.
                    if (code == 200) {
                        if (ll_no_net.isShown()) ll_no_net.setVisibility(View.GONE);
                        JSONObject object = jo.getJSONObject("result");
                        ArrayList<MyCourseBean> lists;
                        // An empty result object shows the empty view and empties the list.
                        if (object.length() == 0) {
                            if(!ll_no_consult.isShown())
                            ll_no_consult.setVisibility(View.VISIBLE);
                            mCourseAdapter.setLists(new ArrayList<MyCourseBean>());
                        } else {
                            lists = new ArrayList<>();
                            //json解析
                            List<MyCourseBean> courses;
                            if (type.equals(chargeCourseType)) {
                                // Gson turns the result object into a MyCourse; a user_lack_info
                                // of 1 opens CompleteInformationAc with request code 1, which
                                // leads back into onActivityResult.
                                myCourse = GsonTools.changeGsonToBean(object.toString(), MyCourse.class);
                                if (myCourse.getUser_lack_info()==1) {
                                    startActivityForResult(new Intent(ActivtyMycourse.this, CompleteInformationAc.class), 1);
                                }
                                courses = myCourse.getCourse_list();
                            }else {
                                myCourseforFree = GsonTools.changeGsonToBean(object.toString(), MyCourse.class);
                                if (myCourseforFree.getUser_lack_info()==1) {
                                    startActivityForResult(new Intent(ActivtyMycourse.this, CompleteInformationAc.class), 1);
                                }
                                courses = myCourseforFree.getCourse_list();
                            }
                            // For an empty or absent list, the empty view is shown and the adapter
                            // gets a new empty list. Nothing is saved, so the stored JSON keeps
                            // the last non-empty reply for this type.
                            if (courses == null || courses.size() == 0) {
                                if(!ll_no_consult.isShown())ll_no_consult.setVisibility(View.VISIBLE);
                                mCourseAdapter.setLists(lists);
                            } else {
                                if (type.equals(chargeCourseType)) {
                                    // The result object is saved under a per-type key, so
                                    // onFailure can show this list when a later request fails.
                                    SPHelper.putDefaultJsonString(MyApplication.getContext(),
                                            SPHelper.SEACH_CHARGE_MYCOURSE_JSON,
                                            jo.getJSONObject("result").toString());
                                } else {
                                    SPHelper.putDefaultJsonString(MyApplication.getContext(),
                                            SPHelper.SEACH_FREE_MYCOURSE_JSON,
                                            jo.getJSONObject("result").toString());
                                }
                                if(courses.size()>0){
                                    if (ll_no_consult.isShown()) ll_no_consult.setVisibility(View.GONE);
                                    mCourseAdapter.setLists(courses);
                                    if (type.equals(chargeCourseType) && chargeCourseTypeAnimation){
                                        chargeCourseTypeAnimation = false;
                                        AnimationUtil.setLayoutAnimation(MyApplication.getContext(),rv_my_course);
                                    }else if(type.equals(freeCourseType) && freeCourseTypeAnimation){
                                        freeCourseTypeAnimation = false;
                                        AnimationUtil.setLayoutAnimation(MyApplication.getContext(),rv_my_course);
                                    }
                                }else {
                                    if(!ll_no_consult.isShown())ll_no_consult.setVisibility(View.VISIBLE);
                                }

                            }
                        }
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
                // With nothing stored for this type, the default "" is returned and the no-network
                // branch below runs.
                String mycourseJson = "";
                if (type.equals(chargeCourseType)){
                    mycourseJson = SPHelper.getDefaultJsonString(MyApplication.getContext(), SPHelper.SEACH_CHARGE_MYCOURSE_JSON, "");
                }else {
                    mycourseJson = SPHelper.getDefaultJsonString(MyApplication.getContext(), SPHelper.SEACH_FREE_MYCOURSE_JSON, "");
                }
                if (!"".equals(mycourseJson)) {
                    try {
                        ArrayList<MyCourseBean> lists;
                        lists = new ArrayList<>();
                        //json解析
                        List<MyCourseBean> courses;
                        // The stored JSON goes through the same parsing as a live reply, so an
                        // offline load can also open CompleteInformationAc.
                        if (type.equals(chargeCourseType)) {
                            myCourse = GsonTools.changeGsonToBean(mycourseJson, MyCourse.class);
                            if (myCourse.getUser_lack_info()==1) {
                                startActivityForResult(new Intent(ActivtyMycourse.this, CompleteInformationAc.class), 1);
                            }
                            courses = myCourse.getCourse_list();
                        }else {
                            myCourseforFree = GsonTools.changeGsonToBean(mycourseJson, MyCourse.class);
                            if (myCourseforFree.getUser_lack_info()==1) {
                                startActivityForResult(new Intent(ActivtyMycourse.this, CompleteInformationAc.class), 1);
                            }
                            courses = myCourseforFree.getCourse_list();
                        }
                        // With an empty stored list, the empty view is shown but the adapter keeps
                        // what it already held.
                        if (courses == null || courses.size() == 0) {
                            if (ll_no_net.isShown()) ll_no_net.setVisibility(View.GONE);
                            if(!ll_no_consult.isShown())ll_no_consult.setVisibility(View.VISIBLE);
                        } else {
                            if (ll_no_consult.isShown()) ll_no_consult.setVisibility(View.GONE);
                            if (ll_no_net.isShown()) ll_no_net.setVisibility(View.GONE);
                            mCourseAdapter.setLists(courses);
                            if (type.equals(chargeCourseType) && chargeCourseTypeAnimation){
                                chargeCourseTypeAnimation = false;
                                AnimationUtil.setLayoutAnimation(MyApplication.getContext(),rv_my_course);
                            }else if(type.equals(freeCourseType) && freeCourseTypeAnimation){
                                freeCourseTypeAnimation = false;
                                AnimationUtil.setLayoutAnimation(MyApplication.getContext(),rv_my_course);
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // With nothing stored, an error dialog tagged "lose" is shown along with the
                    // no-network view.
                    Util.showErrorDialog("网络异常", ActivtyMycourse.this.getSupportFragmentManager(), "lose");
                    if(ll_no_net != null && !ll_no_net.isShown())ll_no_net.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
