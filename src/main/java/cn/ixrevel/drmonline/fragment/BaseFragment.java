/*
 * Template for subclasses. The view from getLayout() is inflated without attaching to the
 * container, and ButterKnife binds its fields. The two setup hooks run only in onActivityCreated,
 * so they can rely on both the bound views and the host activity.
 */
package cn.ixrevel.drmonline.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.ixrevel.drmonline.utils.Util;

import org.simple.eventbus.EventBus;

/**
 * Fragment基类：填充getLayout()并绑定控件；界面就绪后依次调用initActionbar()、navigation()。
 * 视图销毁时解绑控件，并注销子类在initActionbar里注册的EventBus。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Each fragment instance gets its own Util helper, available to subclasses.
     */
    protected Util util = new Util();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initActionbar();
        navigation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    /**
     * @return 界面布局id
     */
    public abstract int getLayout();

    /**
     * 控件绑定后初始化界面和数据
     */
    public abstract void initActionbar();

    /**
     * 初始化导航（标题栏）
     */
    public abstract void navigation();
}
