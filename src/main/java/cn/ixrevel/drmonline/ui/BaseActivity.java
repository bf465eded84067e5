/*
 * Pairs each lifecycle step with its counterpart. The activity joins the ActUtil stack in onCreate
 * and leaves it in onDestroy. MobclickAgent onResume and onPause bracket the time the page is in
 * front. Subclasses must call super in each override to keep the pairs intact.
 */
package cn.ixrevel.drmonline.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.ixrevel.drmonline.utils.ActUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * 界面基类：加入Activity栈，统计页面（友盟）
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActUtil.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
