/*
 * Keeps the same stack and analytics pairing as BaseActivity, on FragmentActivity. It also reads
 * user_id from SPHelper in onCreate and again in onResume, so a login or logout made on another
 * screen shows up when this one returns.
 */
package cn.ixrevel.drmonline.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.ixrevel.drmonline.utils.ActUtil;
import cn.ixrevel.drmonline.utils.SPHelper;

import com.umeng.analytics.MobclickAgent;

/**
 * 界面基类：user_id取自保存的登录用户（未登录为null或""），创建和回到前台时刷新；
 * 加入Activity栈，统计页面（友盟）
 */
public class BaseFragmentActivity extends FragmentActivity {

    protected String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActUtil.getInstance().addActivity(this);
        user_id = SPHelper.getUserInfo(this).getUser_id();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed inside super.onResume, so subclass code placed after that call sees the
        // current id.
        user_id = SPHelper.getUserInfo(this).getUser_id();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActUtil.getInstance().removeActivitiyFromStack(this);
    }
}
