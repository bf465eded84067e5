/*
 * Shows a course's downloaded videos as an expandable list, one group per course with its
 * downloaded courseware as children, and lets the user select and delete them. onCreate reads the
 * course details from the intent, asks DBHelper for each course's downloaded rows and keeps only
 * courses that have some; initData then installs a new adapter over that list. Group and child
 * checkbox clicks keep the checked flags and the shared checkCourseList selection in step and turn
 * the delete button on or off. Confirming deletion runs deleteDownload for each selected item,
 * which removes the video file, the database row and the list entry, and then the view is rebuilt.
 */
package cn.ixrevel.drmonline.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.MyViewHolder;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.CourseDetailInfo;
import cn.ixrevel.drmonline.bean.CourseList;
import cn.ixrevel.drmonline.bean.CourseWare;
import cn.ixrevel.drmonline.utils.DBHelper;
import cn.ixrevel.drmonline.utils.FileUtils;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.StorageUtils;
import cn.ixrevel.drmonline.view.ScrollExpandableListView;
import cn.ixrevel.drmonline.widget.AlertDialog;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * @Description: 下载管理界面
 */
public class DownLoadListActivity extends BaseFragmentActivity{

    @Bind(R.id.download_list)
    ScrollExpandableListView download_list;
    @Bind(R.id.download_group_title)
    TextView download_group_title;
    @Bind(R.id.delete_download_tv)
    TextView delete_download_tv;
    @Bind(R.id.ly_noword)
    LinearLayout ly_noword;
    @Bind(R.id.data_view_l)
    LinearLayout data_view_l;
    @Bind(R.id.tv_title)
    TextView tv_title;

    /**
     * Stays null while no course has downloads; the delete button is hidden in that case, so
     * deleteDownload, which notifies this adapter, is not reached from the screen.
     */
    private DownLoadListAdapter downLoadListAdapter;
    CourseDetailInfo courseDetails;
    /**
     * The groups the adapter shows; the adapter holds this same list, so removals made here appear
     * after notifyDataSetChanged.
     */
    List<CourseList> downloadCourseList = new ArrayList<>();
    DBHelper dbHelper=new DBHelper();
    /**
     * Scratch reference to the courseware most recently toggled, shared by both checkbox handlers.
     */
    private CourseWare checkCourseWare;
    /**
     * Current selection to delete; both checkbox handlers add and remove items here, and the
     * delete button is enabled only while it is non-empty.
     */
    private List<CourseWare> checkCourseList = new ArrayList<>();
    String videoName;
    /**
     * Built once, when the activity object is created, from the stored user's ID; deleteDownload
     * builds the same directory inline, so both must keep the same layout. Example: user ID 5
     * gives external storage plus "/drmpnline/5/".
     */
    final String videoDir = Environment.getExternalStorageDirectory() + "/drmpnline/"
            + SPHelper.getUserInfo(MyApplication.getContext()).getUser_id() + "/";
    private StorageUtils storageUtils = new StorageUtils();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        tv_title.setText("下载管理");
        dbHelper.deleteSameData();
        // The caller must pass a CourseDetailInfo under the "courseDetails" extra; its course info
        // gives the group header title and its course list the courses to query.
        courseDetails=(CourseDetailInfo)getIntent().getSerializableExtra("courseDetails");
        download_group_title.setText(courseDetails.getCourse_info().getCourse_name());
        for (int i=0;i<courseDetails.getCourse_list().size();i++){
            String courseID=courseDetails.getCourse_list().get(i).getCourse_id();
            String courseName=courseDetails.getCourse_list().get(i).getCourse_name();
            List<CourseWare> downloadBeans = dbHelper.QueryKCData(courseID);
            LogUtils.i("downloadBeans"+downloadBeans);
            // Courses with no downloaded rows are left out, so every group has at least one
            // courseware when the screen opens.
            if(downloadBeans!=null && downloadBeans.size()!= 0) {
                downloadCourseList.add(new CourseList(courseID, courseName, downloadBeans));
            }
        }
        // With no downloaded courses the empty layout replaces the list and the delete button is
        // hidden; initData is skipped, which matters because it expands group 0.
        if(downloadCourseList==null || downloadCourseList.size()==0){
            data_view_l.setVisibility(View.GONE);
            ly_noword.setVisibility(View.VISIBLE);
            delete_download_tv.setVisibility(View.GONE);
        }else {
            data_view_l.setVisibility(View.VISIBLE);
            ly_noword.setVisibility(View.GONE);
            delete_download_tv.setVisibility(View.VISIBLE);
            initData(downloadCourseList);
        }
    }

    //初始化数据
    private void initData(List<CourseList> list) {
         downLoadListAdapter = new DownLoadListAdapter(list);
         download_list.setAdapter(downLoadListAdapter);
         download_list.setDivider(null);
         download_list.setDividerHeight(0);
         // Opens the first group; both callers reach this only with a non-empty list.
         download_list.expandGroup(0);
    }

    @OnClick({R.id.delete_download_tv, R.id.ll_left})
    public void downloadClick( View v){
        switch (v.getId()){
            case R.id.ll_left:
                finish();
                break;

            case R.id.delete_download_tv:
                LogUtils.i("checkCourseList"+checkCourseList.toString());
                AlertDialog.createDialog(DownLoadListActivity.this).setSubMessage("真的要删除吗?")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Backwards, as deleteDownload drops each deleted courseware from the selection.
                            for (int i=checkCourseList.size()-1 ;i>=0;i--){
                                CourseWare deleteCourseWare = checkCourseList.get(i);
                                deleteDownload(deleteCourseWare);
                            }
                            // When every selected file was removed the selection is empty, so the
                            // button is greyed and disabled; items whose file could not be deleted
                            // stay selected.
                            if (checkCourseList.size()==0){
                                delete_download_tv.setBackgroundResource(R.color.comment_ratingbar_color_gray);
                                delete_download_tv.setEnabled(false);
                            }
                            // Courses left with no courseware lose their group. Example: groups A
                            // with two items and B with one, B's item deleted: B is removed at
                            // j=1, j drops to 0 and then rises to 1, and the loop ends with only
                            // A.
                            for (int j=0;j<downloadCourseList.size();j++){
                                if (downloadCourseList.get(j).getCourseware_list() == null || downloadCourseList.get(j).getCourseware_list().size()==0) {
                                    downloadCourseList.remove(downloadCourseList.get(j));
                                    // 删除后下一项移到当前位置
                                    j--;
                                    LogUtils.i("downloadCourseList"+downloadCourseList.toString());
                                }
                            }
                            LogUtils.i("downloadCourseListwwwww"+downloadCourseList.toString());
                            // Same visibility switch as onCreate; when groups remain, initData
                            // installs a new adapter over the trimmed list and re-expands the
                            // first group.
                            if(downloadCourseList==null || downloadCourseList.size()==0){
                                data_view_l.setVisibility(View.GONE);
                                ly_noword.setVisibility(View.VISIBLE);
                                delete_download_tv.setVisibility(View.GONE);
                            }else {
                                data_view_l.setVisibility(View.VISIBLE);
                                ly_noword.setVisibility(View.GONE);
                                delete_download_tv.setVisibility(View.VISIBLE);
                                initData(downloadCourseList);
                            }
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("否",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                break;
            }
    }

    public void deleteDownload(CourseWare deleteCourseWare){
        // Example: course ID 12 and courseware ID 7 give "drmpnline12-7.mp4" in the current user's
        // folder; getChildView reads the size from a file named the same way.
        String videoName = "drmpnline" + deleteCourseWare.getCourse_id() + "-" + deleteCourseWare.getCourseware_id() + ".mp4";
        final String fileName = Environment.getExternalStorageDirectory() + "/drmpnline/"
                + SPHelper.getUserInfo(MyApplication.getContext()).getUser_id() + "/"
                + videoName;
        boolean delete =storageUtils.delete(fileName);

        // The database row, the selection and the in-memory lists change only when the file was
        // removed; otherwise the item stays on screen and a toast is shown.
        if (delete){
            dbHelper.deleteData(deleteCourseWare);
            checkCourseList.remove(deleteCourseWare);
            // Matching is by courseware ID across every group rather than by object identity.
            for (int i=0;i<downloadCourseList.size();i++){     //从群组里遍历
                for (int j=0;j<downloadCourseList.get(i).getCourseware_list().size();j++){   //从子页面里面遍历
                    if (deleteCourseWare.getCourseware_id().equals(downloadCourseList.get(i).getCourseware_list().get(j).getCourseware_id())){
                        downloadCourseList.get(i).getCourseware_list().remove(j);
                    }
                }
            }
        }else{
            Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_LONG).show();
        }
        // These steps run whether or not the file was removed: the item's download type is reset
        // to 0, a "refreshCourseDetail" event is posted for subscribers of that tag, and the
        // adapter redraws.
        deleteCourseWare.setDownloadtype(0);
        EventBus.getDefault().post("refreshCourseDetail", "refreshCourseDetail");
        downLoadListAdapter.notifyDataSetChanged();
    }


    public class DownLoadListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener{
        /**
         * Holds the activity's downloadCourseList by reference, so group and child indexes here
         * follow the activity's removals.
         */
        List<CourseList> Grouplists = new ArrayList<CourseList>();

        public DownLoadListAdapter(List<CourseList> findmodule){
            Grouplists=findmodule;
        }
        /**
         * 获得group的数量
         */
        @Override
        public int getGroupCount() {
            // A null list counts as zero groups; the other methods use the list without a null
            // check.
            return Grouplists == null ? 0:Grouplists.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return Grouplists.get(groupPosition).getChildrenCount();
        }

        @Override
        public CourseList getGroup(int groupPosition) {
            return Grouplists.get(groupPosition);
        }

        @Override
        public CourseWare getChild(int groupPosition, int childPosition) {
            return Grouplists.get(groupPosition).getChildItem(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // IDs are plain positions, so after a removal an ID names a slot rather than a
            // particular course.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            MyViewHolder holder=MyViewHolder.get(convertView, parent, R.layout.download_expandable_group_item);
            CourseList group=getGroup(groupPosition);
            holder.setText(R.id.course_group_name, group.getCourse_name());
            // The arrow icon follows the expanded state; the checkbox shows the group's stored
            // flag and gets a fresh listener bound to this position every time the row is drawn,
            // so a recycled row acts on the right group.
            holder.setImageResource(R.id.iv_parent_arrow, isExpanded?R.mipmap.unfold:R.mipmap.pull);
            holder.setCBCheck(R.id.checkbox_group, group.getChecked());
            holder.getView(R.id.checkbox_group).setOnClickListener(new Group_CheckBox_Click(groupPosition));
            return holder.getmConvertView();
        }

        class Group_CheckBox_Click implements View.OnClickListener {
            private int groupPosition;

            Group_CheckBox_Click(int groupPosition) {
                this.groupPosition = groupPosition;
            }

            @Override
            public void onClick(View v) {

                // Toggling the group pushes its new state onto every child. Checking adds a child
                // to the selection only if it is absent, so a child that was already selected is
                // not listed twice; unchecking removes each child.
                Grouplists.get(groupPosition).toggle();
                int childrenCount = Grouplists.get(groupPosition).getChildrenCount();
                boolean groupIsChecked = Grouplists.get(groupPosition).getChecked();
                LogUtils.i("childrenCount2"+ groupIsChecked);
                for (int i = 0; i < childrenCount; i++) {
                    checkCourseWare = Grouplists.get(groupPosition).getCourseware_list().get(i);
                    checkCourseWare.setChecked(groupIsChecked);
                    if(groupIsChecked){
                        if (!checkCourseList.contains(checkCourseWare)){
                            checkCourseList.add(checkCourseWare);
                        }
                        LogUtils.e("一级目录　add２　content->" + checkCourseWare.toString() + "    地址－>" + checkCourseWare.hashCode());

                    }else {
                        checkCourseList.remove(checkCourseWare);
                        LogUtils.e("一级目录　remove　content->" + checkCourseWare.toString() + "    地址－>" + checkCourseWare.hashCode());
                    }
                }
                // The delete button is red and enabled while anything is selected, grey and
                // disabled otherwise; handleClick applies the same rule.
                if (checkCourseList!=null && checkCourseList.size()!=0){
                    delete_download_tv.setBackgroundResource(R.color.red_essential_colour);
                    delete_download_tv.setEnabled(true);
                }else {
                    delete_download_tv.setBackgroundResource(R.color.comment_ratingbar_color_gray);
                    delete_download_tv.setEnabled(false);
                }
                notifyDataSetChanged();
            }
        }


        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Rows are recycled through a ViewHolder kept in the view's tag, so the three child
            // views are looked up only when a new row is inflated.
            CourseWare child = Grouplists.get(groupPosition).getCourseware_list().get(childPosition);
            ViewHolder holders;
            if (convertView == null) {
                holders = new ViewHolder();
                convertView = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.download_expandable_item, null, false);
                holders.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
                holders.course_name=(TextView) convertView.findViewById(R.id.course_name);
                holders.course_memory=(TextView) convertView.findViewById(R.id.course_memory);
                convertView.setTag(holders);
            } else {
                holders = (ViewHolder)convertView.getTag();
            }
            // Courseware with a look count of 0 uses one text color and any other count the other,
            // for both name and size.
            if (child.getLook_count()==0){
                holders.course_name.setTextColor(MyApplication.getContext().getResources().getColor(R.color.course_order_pay_text));
                holders.course_memory.setTextColor(MyApplication.getContext().getResources().getColor(R.color.course_order_pay_text));

            }else{
                holders.course_name.setTextColor(MyApplication.getContext().getResources().getColor(R.color.item_course_txt_color));
                holders.course_memory.setTextColor(MyApplication.getContext().getResources().getColor(R.color.item_course_txt_color));

            }
            // Reuses the videoName field as scratch; the file name must follow the same pattern as
            // in deleteDownload.
            videoName = "drmpnline" + child.getCourse_id() + "-" + child.getCourseware_id() + ".mp4";
            holders.course_name.setText(child.getCourseware_name());
            // The size text comes from the file on disk at videoDir plus the name built above, not
            // from the database.
            holders.course_memory.setText(FileUtils.getFileSize(FileUtils.getFileByPath(videoDir + videoName)));
            holders.checkbox.setChecked(child.getChecked());
            holders.checkbox.setOnClickListener(new Child_CheckBox_Click(groupPosition, childPosition));
            return convertView;
        }

        private class ViewHolder {
            public CheckBox checkbox;
            public TextView course_name;
            public TextView course_memory;
        }


        class Child_CheckBox_Click implements View.OnClickListener {
            private int childPosition;
            private int groupPosition;

            Child_CheckBox_Click(int groupPosition, int childPosition) {
                this.groupPosition = groupPosition;
                this.childPosition = childPosition;
            }

            @Override
            public void onClick(View v) {
                handleClick(childPosition,groupPosition);

            }
        }

        public void handleClick(int childPosition,int groupPosition){
            // Child state drives the group: after this child is toggled, the group is checked only
            // if every child is. Example: with three children and two checked, checking the third
            // checks the group; unchecking any one unchecks it.
            checkCourseWare= Grouplists.get(groupPosition).getCourseware_list().get(childPosition);
            checkCourseWare.toggle();
            int childrenCount = Grouplists.get(groupPosition).getChildrenCount();

            boolean childrenAllIsChecked = true;
            for (int j = 0; j < childrenCount; j++) {
                if (!Grouplists.get(groupPosition).getCourseware_list().get(j).getChecked()) {
                    childrenAllIsChecked = false;
                    break;
                }
            }

            // The toggled child joins the selection when it becomes checked and leaves it when it
            // becomes unchecked.
            if(checkCourseWare.getChecked()){
                checkCourseList.add(checkCourseWare);
                LogUtils.e("二级目录　add1　content->" + checkCourseWare.toString() + "    地址－>" + checkCourseWare.hashCode());
            }else{
                checkCourseList.remove(checkCourseWare);
                LogUtils.e("二级目录　add1　content->" + checkCourseWare.toString() + "    地址－>" + checkCourseWare.hashCode());
            }
            LogUtils.i("childrenCount1"+ childrenAllIsChecked + childrenCount);

            Grouplists.get(groupPosition).setChecked(childrenAllIsChecked);
            if (checkCourseList!=null && checkCourseList.size()!=0){
                delete_download_tv.setBackgroundResource(R.color.red_essential_colour);
                delete_download_tv.setEnabled(true);
            }else {
                delete_download_tv.setBackgroundResource(R.color.comment_ratingbar_color_gray);
                delete_download_tv.setEnabled(false);
            }

            notifyDataSetChanged();
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            handleClick(childPosition,groupPosition);
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for child clicks to be delivered.
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
