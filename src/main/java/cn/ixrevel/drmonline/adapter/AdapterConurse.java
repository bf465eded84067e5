/*
 * Feeds an ExpandableListView with courses as groups and each course's courseware as children, and
 * sends download actions for a child row to an IService. The info flag picks one of two
 * renderings: when it is 1, groups show a percentage and children show download state icons,
 * highlight and watch-count colouring; with any other value children are drawn grey with the
 * download area hidden. Callers set currentParentPosition and currentPosition together to mark one
 * highlighted child. changList merges fresh look counts into the held list in place. The adapter
 * keeps the caller's list reference rather than a copy, so edits made here and by the caller are
 * shared.
 */
package cn.ixrevel.drmonline.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.CourseList;
import cn.ixrevel.drmonline.bean.CourseSeware;
import cn.ixrevel.drmonline.bean.CourseWare;
import cn.ixrevel.drmonline.inner.IService;
import cn.ixrevel.drmonline.utils.DBHelper;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.view.DowloadDialog;
import cn.ixrevel.drmonline.view.GifView;
import cn.ixrevel.drmonline.widget.RoundProgressBar;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterConurse extends BaseExpandableListAdapter {
    private CourseSeware cou;
    /**
     * Rendering mode: 1 enables percentages, download controls and highlight; 0 (the default) or
     * any other value gives the plain grey rows.
     */
    private int info = 0;
    List<CourseList> lists = new ArrayList<>();
    DBHelper dbHelper = new DBHelper();
    /**
     * Together with currentParentPosition this names the one highlighted child; -1 in either
     * matches no row, so nothing is highlighted until both are set.
     */
    int currentPosition = -1;
    public int currentParentPosition = -1;
    private IService iService;

    public AdapterConurse(IService iService, List<CourseList> findmodule) {
        this.lists = findmodule;
        this.iService = iService;
    }

    /**
     * Copies look_count from changList into the held courses that share a course_id. Courseware is
     * paired by index u, and a count is copied only when both sides have the same courseware_id at
     * that index. For each matching course, changList's courseware list must be at least as long
     * as the held one. Only the data changes; no notify call is made, so the caller must refresh
     * the list to see it.
     */
    public void changList(List<CourseList> changList) {
        for (int i = 0; i < lists.size(); i++) {
            for (int y = 0; y < changList.size(); y++) {
                if (lists.get(i).getCourse_id().equals(changList.get(y).getCourse_id())) {
                    for (int u = 0; u < lists.get(i).getCourseware_list().size(); u++) {
                        // Matching by index rather than by search means a reordered incoming list
                        // simply skips the rows whose ids no longer line up.
                        if (lists.get(i).getCourseware_list().get(u).getCourseware_id().equals(changList.get(y).getCourseware_list().get(u).getCourseware_id())) {
                            LogUtils.i("changPlayProgress" + lists.get(i).getCourseware_list().get(u).getCourseware_id() + "+++" + changList.get(y).getCourseware_list().get(u).getCourseware_id());
                            lists.get(i).getCourseware_list().get(u).setLook_count(changList.get(y).getCourseware_list().get(u).getLook_count());
                        }
                    }
                }
            }
        }
    }

    public int getInfo() {
        return info;
    }

    public void setInfo(int info) {
        LogUtils.i("info " + info);
        this.info = info;
    }

    @Override
    public int getGroupCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty list gives 0; otherwise each group is expected to carry a non-null
        // courseware list.
        return lists == null || lists.size() == 0 ? 0 : lists.get(groupPosition).getCourseware_list().size();
    }

    @Override
    public CourseList getGroup(int groupPosition) {
        return lists == null ? null : lists.get(groupPosition);
    }

    @Override
    public CourseWare getChild(int groupPosition, int childPosition) {
        // Returns null when either the course list or the group's courseware list is null, instead
        // of throwing.
        return lists == null ? null : lists.get(groupPosition).getCourseware_list() == null ? null : lists.get(groupPosition).getCourseware_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The parent row comes through MyViewHolder.get, which is handed the recycled convertView
        // and the group layout id.
        MyViewHolder holder = MyViewHolder.get(convertView, parent, R.layout.item_discover_parent);
        CourseList group = getGroup(groupPosition);
        holder.setText(R.id.tv_me_item, group.getCourse_name());
        // The percentage text is written only in mode 1; the arrow icon below follows the expanded
        // state in both modes.
        if (info == 1) {
            holder.setText(R.id.tv_baifen, group.getVideo_setbacks() + "%");
        }
        holder.setImageResource(R.id.iv_parent_arrow, isExpanded ? R.mipmap.unfold : R.mipmap.pull);
        return holder.getmConvertView();
    }

    /**
     * Starts the download only when a network connection is present; with no connection the call
     * does nothing and shows nothing.
     */
    public void isNoNetConnection(CourseWare courseWare) {
        if (Util.isNetworkConnected(MyApplication.getContext())) {
            iService.startdownload(courseWare);
        }
    }

    /**
     * 被选中item一级目录position
     * 用于调整多个item一起改变
     *
     * @param currentParentPosition
     */
    public void setCurrentParentPosition(int currentParentPosition) {
        this.currentParentPosition = currentParentPosition;
    }

    /**
     * 被选中item二级目录position
     * 用于多个状态被改变，只选中第一个
     *
     * @param position
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // This local cou shadows the field of the same name and is the object the click listener
        // below acts on.
        final CourseWare cou = getGroup(groupPosition).getCourseware_list().get(childPosition);
        ViewHolder holders = null;
        // Standard view recycling: views are looked up once per inflated row and cached in the
        // tag.
        if (convertView == null) {
            holders = new ViewHolder();
            convertView = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_list_course, null, false);
            holders.iv_child_item = (ImageView) convertView.findViewById(R.id.iv_child_item);
            holders.tv_child_content = (TextView) convertView.findViewById(R.id.tv_child_content);
            holders.lay_download = (RelativeLayout) convertView.findViewById(R.id.lay_download);
            holders.iv_download = (ImageView) convertView.findViewById(R.id.iv_download);
            holders.iv_downloadgif = (GifView) convertView.findViewById(R.id.iv_downloadgif);
            holders.ll_conurse_item_layout = (LinearLayout) convertView.findViewById(R.id.conerse_item_layout);
            holders.roundProgressBar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar);
            holders.video_time_tv = (TextView) convertView.findViewById(R.id.video_time_tv);
            convertView.setTag(holders);
        } else {
            holders = (ViewHolder) convertView.getTag();
        }
        // Mode 1: the download icon reflects downloadtype: 0 not downloaded, 1 in progress (ring),
        // 2 complete, 3 animated gif. Any other value leaves the views as the recycled row had
        // them.
        if (info == 1) {
            holders.lay_download.setVisibility(View.VISIBLE);
            if (cou.getDownloadtype() == 0) {
                holders.iv_download.setImageResource(R.mipmap.download);
                holders.iv_download.setVisibility(View.VISIBLE);
                holders.iv_downloadgif.setVisibility(View.GONE);
                holders.roundProgressBar.setVisibility(View.GONE);
            } else if (cou.getDownloadtype() == 1) {
                // Progress is downloadtime / sumtime * 100; for example 30 of 120 gives 25.0,
                // drawn as 25. Both values go through string concatenation so any numeric type
                // parses. A sumtime of 0 yields Infinity, which the int cast turns into
                // Integer.MAX_VALUE, or NaN (cast to 0) when both are 0.
                double percent = (Double.parseDouble("" + cou.getDownloadtime()) / Double.parseDouble("" + cou.getSumtime())) * 100;
                holders.roundProgressBar.setVisibility(View.VISIBLE);
                holders.roundProgressBar.setProgress((int) percent);
                holders.iv_download.setVisibility(View.GONE);
                holders.iv_downloadgif.setVisibility(View.GONE);
            } else if (cou.getDownloadtype() == 2) {
                holders.iv_download.setImageResource(R.mipmap.ic_course_detail_download_complete);
                holders.iv_download.setVisibility(View.VISIBLE);
                holders.iv_downloadgif.setVisibility(View.GONE);
                holders.roundProgressBar.setVisibility(View.GONE);
            } else if (cou.getDownloadtype() == 3) {
                holders.iv_downloadgif.setMovieResource(R.raw.gif);
                holders.iv_download.setVisibility(View.GONE);
                holders.iv_downloadgif.setVisibility(View.VISIBLE);
                holders.roundProgressBar.setVisibility(View.GONE);
            }

            // A non-empty upload time other than "0" disables the row, hides the download area and
            // shows the upload time in place of the duration, on a plain background.
            if (!(TextUtils.isEmpty(cou.getUpload_time()) || "0".equals(cou.getUpload_time()))) {
                holders.ll_conurse_item_layout.setEnabled(false);
                holders.ll_conurse_item_layout.setBackgroundResource(R.color.white);
                holders.iv_child_item.setImageResource(R.mipmap.ic_course_detail_play);
                holders.lay_download.setVisibility(View.GONE);
                holders.tv_child_content.setTextColor(MyApplication.getContext().getResources().getColor(R.color.txt_annotation_color));
                holders.video_time_tv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.txt_annotation_color));
                holders.video_time_tv.setText(cou.getUpload_time());
            } else {
                holders.ll_conurse_item_layout.setEnabled(true);
                // Both indices must match, since child positions repeat across groups; the first
                // child of every group has childPosition 0.
                if (currentPosition == childPosition && currentParentPosition == groupPosition) {//change item state
                    holders.ll_conurse_item_layout.setBackgroundResource(R.color.bg_course_detail_item);
                    holders.iv_child_item.setImageResource(R.mipmap.ic_course_detial_suspend);
                } else {
                    holders.ll_conurse_item_layout.setBackgroundResource(R.color.white);
                    holders.iv_child_item.setImageResource(R.mipmap.ic_course_detail_play);
                }
                String ms, cs;
                // Video time is whole seconds split into zero-padded mm:ss; for example 125 gives
                // m=2, c=5, shown as "02:05". Minutes are not capped, so 6000 gives "100:00".
                int m = Integer.valueOf(cou.getVideo_time()) / 60;
                int c = Integer.valueOf(cou.getVideo_time()) % 60;
                if (m < 10) {
                    ms = "0" + m;
                } else {
                    ms = m + "";
                }
                if (c < 10) {
                    cs = "0" + c;
                } else {
                    cs = c + "";
                }
                holders.video_time_tv.setText(ms + ":" + cs);
                holders.tv_child_content.setTextColor(MyApplication.getContext().getResources().getColor(R.color.txt_33));
                holders.video_time_tv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.txt_33));
            }
            // Runs after the branches above and overrides the text colours they set: unwatched
            // items (count 0) get one colour and watched items another, whatever the upload or
            // highlight state.
            if (cou.getLook_count() == 0) {
                holders.tv_child_content.setTextColor(MyApplication.getContext().getResources().getColor(R.color.course_order_pay_text));
                holders.video_time_tv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.course_order_pay_text));
            } else {
                holders.tv_child_content.setTextColor(MyApplication.getContext().getResources().getColor(R.color.item_course_txt_color));
                holders.video_time_tv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.item_course_txt_color));
            }
        } else {
            // Any mode other than 1: the icon is tinted and all text is grey. Rows are not
            // disabled here, and the download area is hidden at the end.
            holders.iv_child_item.setColorFilter(MyApplication.getContext().getResources().getColor(R.color.item_course_txt_color));
            holders.tv_child_content.setTextColor(MyApplication.getContext().getResources().getColor(R.color.txt_annotation_color));
            holders.video_time_tv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.txt_annotation_color));
            // Same upload-time rule as in mode 1: a non-empty value other than "0" replaces the
            // duration text.
            if (!(TextUtils.isEmpty(cou.getUpload_time()) || "0".equals(cou.getUpload_time()))) {
                holders.video_time_tv.setVisibility(View.VISIBLE);
                holders.video_time_tv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.txt_annotation_color));
                holders.iv_download.setVisibility(View.GONE);
                holders.video_time_tv.setText(cou.getUpload_time());
            } else {
                String ms, cs;
                int m = Integer.valueOf(cou.getVideo_time()) / 60;
                int c = Integer.valueOf(cou.getVideo_time()) % 60;
                if (m < 10) {
                    ms = "0" + m;
                } else {
                    ms = m + "";
                }
                if (c < 10) {
                    cs = "0" + c;
                } else {
                    cs = c + "";
                }
                holders.video_time_tv.setText(ms + ":" + cs);
                holders.video_time_tv.setTextColor(MyApplication.getContext().getResources().getColor(R.color.txt_annotation_color));
                holders.tv_child_content.setTextColor(MyApplication.getContext().getResources().getColor(R.color.txt_annotation_color));
            }
            // The download area is hidden in this mode, so the click listener set below cannot be
            // reached from these rows.
            holders.lay_download.setVisibility(View.GONE);
        }
        holders.tv_child_content.setText(cou.getCourseware_name());
        // The listener is replaced on every bind so that it acts on the courseware of the current
        // binding, not on the item a recycled row showed before.
        holders.lay_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only state 0 starts a download, subject to the network checks; state 1 cancels,
                // state 3 deletes from both the service and the local database, and state 2
                // ignores the click.
                if (cou.getDownloadtype() == 0) {
                    //判断网络是否连接
                    if (Util.isNetworkConnected(MyApplication.getContext())) {
                        //判断是否允许2g 3g进行下载
                        String iswf = SPHelper.getDefaultJsonString(MyApplication.getContext(), "allowstarx", "0");
                        // The "allowstarx" preference defaults to "0", meaning downloads start
                        // only when getNetWorkStatus returns 1; any other status shows an error
                        // dialog through Util.couc's fragment manager.
                        if ("0".equals(iswf)) {
                            int type = Util.getNetWorkStatus(MyApplication.getContext());
                            if (type == 1) {
                                iService.startdownload(cou);
                            } else {
                                Util.showErrorDialog(MyApplication.getContext().getString(R.string.allowstart_err_dow), Util.couc.getSupportFragmentManager(), "msg");
                            }
                        } else if ("1".equals(iswf)) {
                            // "1" starts the download on any connection type; a preference value
                            // other than "0" or "1" does nothing.
                            iService.startdownload(cou);
                        }
                    } else {
                        Util.showErrorDialog(MyApplication.getContext().getString(R.string.download_err), Util.couc.getSupportFragmentManager(), "msg");
                    }

                } else if (cou.getDownloadtype() == 1) {
                    // A tap during a download cancels it at once, without the confirmation offered
                    // by showAgainDialog.
                    iService.cancel(cou);
                } else if (cou.getDownloadtype() == 3) {
                    // The service delete is followed by removing the stored record, so the item no
                    // longer persists as downloaded.
                    iService.delete(cou);
                    dbHelper.deleteData(cou);
                }
            }
        });
        return convertView;
    }

    /**
     * Shows a confirmation dialog for cou: the cancel button only dismisses it, and the confirm
     * button dismisses it and then cancels that item's download through the service.
     */
    public void showAgainDialog(final CourseWare cou) {
        final DowloadDialog againDialog;
        againDialog = DowloadDialog.create();
        againDialog.show(Util.couc.getSupportFragmentManager(), "AgainDialog");
        againDialog.setAgainOnclickListener(new DowloadDialog.AgainOnclickListener() {
            @Override
            public void AgainCancel() {
                againDialog.dismiss();
            }

            @Override
            public void AgainLogin() {
                againDialog.dismiss();
                iService.cancel(cou);
            }
        });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches one child row's views so that findViewById runs once per inflated row rather than on
     * every bind.
     */
    private class ViewHolder {
        public ImageView iv_child_item;
        public TextView tv_child_content;
        public TextView video_time_tv;
        public TextView tv_download;
        public RelativeLayout lay_download;
        public ImageView iv_download;
        public GifView iv_downloadgif;
        public LinearLayout ll_conurse_item_layout;
        public RoundProgressBar roundProgressBar;
    }
}
