/*
 * Supplies the two tabs of a course detail pager, an intro page and a catalogue page. Titles come
 * from mTitles, and getItem builds a new fragment on each call.
 */
package cn.ixrevel.drmonline.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.ixrevel.drmonline.bean.CourseDetailInfo;
import cn.ixrevel.drmonline.fragment.ConlistFr;
import cn.ixrevel.drmonline.fragment.DetailsFr;

/**
 * Description: 课程-》基本信息列表页
 */
public class CourseDetailsPageAdapter extends FragmentStatePagerAdapter {
    /**
     * description:Tab标题
     */
    private String[] mTitles = {"简介", "目录"};

    public CourseDetailsPageAdapter(Context context, CourseDetailInfo courseDetails, FragmentManager fm) {
        super(fm);
        this.mContext = context;
        courseDetail = courseDetails;
    }

    private final Context mContext;
    private CourseDetailInfo courseDetail;
    private ConlistFr conlistFr;
    private int iscourse;

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position
     */
    @Override
    public Fragment getItem(int position) {
        // Position 0 builds DetailsFr and 1 builds ConlistFr, keeping the newest instance in
        // conlistFr. Any other position gets an empty Fragment, so adding a title to mTitles also
        // needs a case here.
        switch (position) {
            case 0:
                return new DetailsFr();
            case 1:
                conlistFr = new ConlistFr();
                return conlistFr;
        }
        return new Fragment();
    }

    @Override
    public int getCount() {

        // The tab count comes from the title array, which also feeds getPageTitle, so the two stay
        // in step.
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
