/*
 * Shows one course's chapters and coursewares in an expandable list, and starts playback of a
 * tapped courseware once network, preference and purchase checks pass. The course data comes
 * either from the serialized "courseDetails" argument through initData, or from setInfo.
 * adapterConurse is only assigned in onServiceConnected, after AppDownloadService binds, so every
 * handler that touches the adapter depends on that callback having run. The selected group and
 * child live in the adapter; clicks, the PlayNextOrPre and CurrentPosition events, and the saved
 * previous courseware all update them. Download broadcasts replace matching entries in cou_list,
 * and onDestroy undoes the EventBus registration, receiver and binding made in onCreateView.
 */
package cn.ixrevel.drmonline.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.AdapterConurse;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.CourseDetailInfo;
import cn.ixrevel.drmonline.bean.CourseList;
import cn.ixrevel.drmonline.bean.CourseWare;
import cn.ixrevel.drmonline.inner.IService;
import cn.ixrevel.drmonline.service.AppDownloadService;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.utils.DBHelper;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.view.ScrollExpandableListView;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 课程Fragment
 *
 */
public class ConlistFr extends Fragment
{
    /**
     * Looked up with findViewById rather than by ButterKnife, so it is set before ButterKnife.bind
     * runs.
     */
    ScrollExpandableListView exp_lv;
    AdapterConurse           adapterConurse;
    CourseDetailInfo         courseDetails;
    private String                   groupid;
    private String                   course_id;
    /**
     * Holds the courseware from the most recent download broadcast.
     */
    private CourseWare courseWare;
    /**
     * getArguments() returns null when the fragment was created without a bundle, and the
     * getSerializable call here then throws. Any course data given through setInfo is overwritten
     * when the bundle holds courseDetails.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        EventBus.getDefault().register(this);
        View view = View.inflate(getActivity(), R.layout.fragment_conlistfr, null);
        exp_lv = (ScrollExpandableListView) view.findViewById(R.id.exp_lv);
        ButterKnife.bind(this, view);
        courseDetails = (CourseDetailInfo) getArguments().getSerializable("courseDetails");
        if (courseDetails != null)
        {
            initData(courseDetails);
        }
        exp_lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                CourseWare courseware = adapterConurse.getChild(groupPosition, childPosition);

                // Only coursewares whose upload_time is empty or "0" react to a tap. Any other tap
                // is still consumed through the return true below, with no change.
                if(TextUtils.isEmpty(courseware.getUpload_time()) || "0".equals(courseware.getUpload_time()))
                {
                    // With info at 0, its default, taps do nothing. info comes from order_buy_num
                    // in the course details, or from setInfo.
                    if (info != 0)
                    {
                        // The selection moves before any check runs, so the highlight changes even
                        // when a dialog then blocks playback.
                        adapterConurse.setCurrentPosition(childPosition);
                        adapterConurse.setCurrentParentPosition(groupPosition);
                        // A network status of 0 shows the net_hit dialog unless the courseware's
                        // downloadtype is 2.
                        if (Util.getNetWorkStatus(MyApplication.getContext()) == 0 && courseware.getDownloadtype()!=2)
                        {
                            Util.showErrorDialog(getString(R.string.net_hit), getFragmentManager(), "msg");
                        }
                        else
                        {
                            // "allowstar" defaults to "1", which plays whatever the network. "0"
                            // plays only on network type 1 or downloadtype 2. Any other value
                            // plays nothing.
                            String iswf = SPHelper.getDefaultJsonString(MyApplication.getContext(), "allowstar", "1");
                            if ("0".equals(iswf))
                            {
                                int type = Util.getNetWorkStatus(MyApplication.getContext());
                                if (type == 1 || courseware.getDownloadtype()==2)
                                {
                                    statrVideo(groupPosition, childPosition);
                                }
                                else
                                {
                                    // When playback is refused, the dialog appears only if
                                    // video_free_time is not "0" or info is 1. Otherwise the tap
                                    // ends silently. video_free_time must be non-null here.
                                    if (!courseware.getVideo_free_time().equals("0") || info==1)
                                    {
                                        Util.showErrorDialog(getString(R.string.allowstart_err), getFragmentManager(), "msg");
                                    }
                                }

                            }
                            else if ("1".equals(iswf))
                            {
                                statrVideo(groupPosition, childPosition);
                            }
                        }
                        adapterConurse.notifyDataSetChanged();
                    }
                }
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });
        //注册广播 等待来自service的通知
        IntentFilter filter = new IntentFilter();
        // MyBroadcastReciver only receives intents carrying this action.
        filter.addAction("cn.ixrevel.drmonline.download");
        receiver = new MyBroadcastReciver();
        getActivity().registerReceiver(receiver, filter);
        Intent intent = new Intent(getActivity(), AppDownloadService.class);
        getActivity().startService(intent);
        // The bind goes through the Application context, and onDestroy must unbind through that
        // same context.
        getActivity().getApplication().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // isBind turns true when binding is requested, before the connection exists. onDestroy
        // therefore also checks iService.
        isBind = true;
        return view;
    }
    /**
     * The boolean payload chooses the direction: true for the previous group, false for the next.
     */
    @Subscriber(tag="PlayNextOrPre")
    public void PlayNextOrPre(boolean previous){
        playAdjacentGroup(previous);
    }


    /**
     * Jumps a whole group, not a single child. Previous selects the last child of the preceding
     * group, and next selects the first child of the following group. Example: at group 2 of 4,
     * previous with group 1 holding 3 children gives group 1, child 2, while next gives group 3,
     * child 0. At group 0 going back, or at the last group going forward, it returns with nothing
     * changed.
     */
    private void playAdjacentGroup(boolean previous)
    {
        int current_group_position = adapterConurse.currentParentPosition;
        int current_child_position = 0;

        if (previous)
        {
            if (current_group_position == 0)
            {
                return;
            }
            else
            {
                current_group_position -= 1;
                current_child_position = adapterConurse.getChildrenCount(current_group_position) - 1;
            }
        }
        else
        {
            if (current_group_position == adapterConurse.getGroupCount() - 1)
            {
                return;
            }
            else
            {
                current_group_position += 1;
                current_child_position = 0;
            }
        }
        CourseWare courseware = adapterConurse.getChild(current_group_position, current_child_position);
        adapterConurse.setCurrentPosition(current_child_position);
        adapterConurse.setCurrentParentPosition(current_group_position);
        // This repeats the tap handler's network and "allowstar" checks, but without its
        // upload_time and info gate.
        if (Util.getNetWorkStatus(MyApplication.getContext()) == 0 && courseware.getDownloadtype()!=2)
        {
            Util.showErrorDialog(getString(R.string.net_hit), getFragmentManager(), "msg");
        }
        else
        {
            String iswf = SPHelper.getDefaultJsonString(MyApplication.getContext(), "allowstar", "1");
            if ("0".equals(iswf))
            {
                int type = Util.getNetWorkStatus(MyApplication.getContext());
                if (type == 1 || courseware.getDownloadtype()==2)
                {
                    statrVideo(current_group_position, current_child_position);
                }
                else
                {
                    if (!courseware.getVideo_free_time().equals("0") || info==1)
                    {
                        Util.showErrorDialog(getString(R.string.allowstart_err), getFragmentManager(), "msg");
                    }
                }

            }
            else if ("1".equals(iswf))
            {
                statrVideo(current_group_position, current_child_position);
            }
        }
        adapterConurse.notifyDataSetChanged();
    }


    /**
     * Only the child index changes here. The selected group stays as it was.
     */
    @Subscriber(tag = "CurrentPosition")
    public void getCurrentPosition(int postion)
    {
        adapterConurse.setCurrentPosition(postion);
        adapterConurse.notifyDataSetChanged();
    }

    /**
     * Unbinding happens only after onServiceConnected has set iService. The receiver is
     * unregistered in every case, matching its registration in onCreateView.
     */
    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        if (isBind && iService != null)
        {
            getActivity().getApplication().unbindService(connection);
            isBind = false;
        }
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }


    /**
     * Returns this so the call can be chained after construction. It must run before the service
     * connects for the list to reach the adapter. courseDetails stays null on this path, so no
     * previous courseware is restored.
     */
    public ConlistFr setInfo(int info, List<CourseList> cou_list, String groupid, String courseID)
    {
        this.cou_list = cou_list;
        this.groupid = groupid;
        this.course_id = courseID;
        this.info = info;
        return this;
    }




    /**
     * initData and setInfo replace this list wholesale. isdownload and the download receiver
     * change its elements in place.
     */
    List<CourseList> cou_list = new ArrayList<>();

    /**
     * When info is 1, it first merges the download states from the database into the list. The
     * previous-courseware search runs only if an adapter already exists. It uses TextUtils.equals,
     * so null ids simply fail to match.
     */
    private void initData(CourseDetailInfo courseDetails)
    {
        cou_list=courseDetails.getCourse_list();
        groupid=courseDetails.getCourse_info().getGroup_id();
        info=courseDetails.getOrder_buy_num().getInfo();
        course_id=courseDetails.getCourse_info().getCourse_id();
        if (info==1){
            isdownload();
        }
        if (adapterConurse != null){
            if ( courseDetails.getPrev_ware()!=null){
                for (int i = 0; i <courseDetails.getCourse_list().size() ; i++) {
                    if (TextUtils.equals(courseDetails.getCourse_list().get(i).getCourse_id(), courseDetails.getPrev_ware().getCourse_id())){
                        adapterConurse.setCurrentParentPosition(i);
                        // If several coursewares match, the last one wins, because the loop keeps
                        // going after a hit.
                        for (int j = 0; j <courseDetails.getCourse_list().get(i).getCourseware_list().size() ; j++){
                            if (TextUtils.equals(courseDetails.getCourse_list().get(i).getCourseware_list().get(j).getCourseware_id(), courseDetails.getPrev_ware().getCourseware_id())){
                                adapterConurse.setCurrentPosition(j);
                            }
                        }
                    }
                }
            }
            exp_lv.setAdapter(adapterConurse);
        }


    }

    private int info = 0;
    private boolean isBind = false;

    //进入视频详情
    public void statrVideo(int groupPosition, int childPosition)
    {
        // Plays only coursewares with an empty or "0" upload_time. When video_free_time is "0",
        // playback also needs info to be 1; otherwise it always proceeds. The group's courseware
        // list and the child index are handed to Util.couc.isDownLoad. Example: video_free_time
        // "0" with info 0 does nothing.
        CourseWare courseWare = adapterConurse.getChild(groupPosition,childPosition);
        if (TextUtils.isEmpty(courseWare.getUpload_time()) || "0".equals(courseWare.getUpload_time()))
        {
            if (courseWare.getVideo_free_time().equals("0")){
                if (info==1){
                    List<CourseWare> courseware_list = cou_list.get(groupPosition).getCourseware_list();
                    Util.couc.isDownLoad(courseware_list, childPosition);
                }
            }else {
                List<CourseWare> courseware_list = cou_list.get(groupPosition).getCourseware_list();
                Util.couc.isDownLoad(courseware_list, childPosition);
            }


        }
    }

    /**
     * Set when the service connects and passed into the adapter. Its being non-null also allows
     * onDestroy to unbind.
     */
    private IService iService;

    private ServiceConnection connection = new ServiceConnection()
    {
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            iService = (IService) service;
            // With an empty or null cou_list no adapter is created, and the list view stays
            // without an adapter.
            if (cou_list != null && cou_list.size() != 0)
            {
                adapterConurse = new AdapterConurse(iService, cou_list);
                adapterConurse.setInfo(info);
                // courseDetails is null when the list came from setInfo alone. Ids are compared with
                // equals, so course and courseware ids must be non-null here.
                if (courseDetails != null && courseDetails.getPrev_ware() != null){
                    for (int i = 0; i <courseDetails.getCourse_list().size() ; i++) {
                        if (courseDetails.getCourse_list().get(i).getCourse_id().equals(courseDetails.getPrev_ware().getCourse_id()))
                        {
                            adapterConurse.setCurrentParentPosition(i);
                            for (int j = 0; j <courseDetails.getCourse_list().get(i).getCourseware_list().size() ; j++){
                                if (courseDetails.getCourse_list().get(i).getCourseware_list().get(j).getCourseware_id().equals(courseDetails.getPrev_ware().getCourseware_id()))
                                {
                                    adapterConurse.setCurrentPosition(j);
                                }
                            }
                        }
                    }
                }
                exp_lv.setAdapter(adapterConurse);
                // Removes the dividers and opens the first group. cou_list is non-empty here, so
                // group 0 exists.
                exp_lv.setDivider(null);
                exp_lv.setDividerHeight(0);
                exp_lv.expandGroup(0);
            }
        }
    };
    /**
     * Database access used by isdownload to look up locally stored coursewares.
     */
    DBHelper dbHelper = new DBHelper();
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * For each course, it queries the stored coursewares by course_id and copies the downloadtype
     * onto matching list entries, but only when the stored value is 2 or 3. Example: a stored row
     * with type 3 sets the entry to 3, while a row with type 1 leaves the entry untouched.
     * Matching compares courseware ids with equals, so list ids must be non-null.
     */
    public void isdownload(){
        for (int i = 0; i <cou_list.size() ; i++) {
            List<CourseWare> downloadBeans = dbHelper.QueryKCData(cou_list.get(i).getCourse_id());
            for (int j = 0; j <cou_list.get(i).getCourseware_list().size() ; j++) {
                CourseWare ware = cou_list.get(i).getCourseware_list().get(j);

                    for (int k = 0; k <downloadBeans.size() ; k++) {
                        if (ware.getCourseware_id().equals(downloadBeans.get(k).getCourseware_id())){
                            if (downloadBeans.get(k).getDownloadtype()==2){
                                cou_list.get(i).getCourseware_list().get(j).setDownloadtype(2);
                            }else if(downloadBeans.get(k).getDownloadtype()==3)
                            {
                                cou_list.get(i).getCourseware_list().get(j).setDownloadtype(3);
                            }
                        }
                    }
            }
        }
    }



    /**
     * The new list goes only to the adapter's changList, and cou_list keeps its current reference.
     * notifyDataSetInvalidated is used instead of notifyDataSetChanged.
     */
    @Subscriber(tag="changPlayProgress")
    public void getChangProgress( List<CourseList > list)
    {
        adapterConurse.changList(list);
        adapterConurse.notifyDataSetInvalidated();
    }


    /**
     * Only a null or empty message triggers a refresh. Any other text is ignored.
     */
    @Subscriber(tag="refreshCourseList")
    public void refreshCourseList(String msg)
    {
        if (TextUtils.isEmpty(msg))
        {
            adapterConurse.notifyDataSetChanged();
        }
    }



    private MyBroadcastReciver receiver;

    /**
     * Updates one courseware in the list from each download broadcast it receives.
     */
    public class MyBroadcastReciver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {

            courseWare = (CourseWare) intent.getSerializableExtra("DownloadCourseWare");
            // The flag tested here was stored by the previous broadcast. This intent's own
            // isNetNoConnected value is read only afterwards.
            if (isNetNotConnection)
            {
                LogUtils.i("isNoNetConnection1" + courseWare);
                adapterConurse.isNoNetConnection(courseWare);
            }
            isNetNotConnection = intent.getBooleanExtra("isNetNoConnected", false);
            System.out.println("里面的广播收到了。。。" + courseWare.getDownloadtype());
            // Finds the course by course_id, then the courseware by courseware_id, and swaps the
            // received object into the list. The list refreshes once per match.
            for (int i = 0; i < cou_list.size(); i++)
            {

                if (courseWare.getCourse_id().equals(cou_list.get(i).getCourse_id()))
                {
                    for (int j = 0; j < cou_list.get(i).getCourseware_list().size(); j++)
                    {

                        if (courseWare.getCourseware_id().equals(cou_list.get(i).getCourseware_list().get(j).getCourseware_id()))
                        {

                        cou_list.get(i).getCourseware_list().set(j, courseWare);
                            adapterConurse.notifyDataSetChanged();
                        }
                    }

                }
            }
        }
    }
    /**
     * Written by each broadcast and read by the next one.
     */
    private boolean isNetNotConnection = false;

}
