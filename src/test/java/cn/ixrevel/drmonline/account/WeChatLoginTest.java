/*
 * Tests login through WeChat. Before each test a WeChat package is registered in the shadow
 * package manager. The WeChat identity comes from system properties that each test sets and the
 * after hook clears. A union id the server links to a phone logs straight in. A new union id logs
 * in without a phone and then binds one with an SMS code in BoundTellActivity.
 */
package cn.ixrevel.drmonline.account;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.BoundTellActivity;
import cn.ixrevel.drmonline.ui.NavigationAc;
import cn.ixrevel.drmonline.utils.SPHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeChatLoginTest extends AccountTest {

    @Before
    public void weChatInstalled() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Registers the package name com.tencent.mm so the app finds WeChat installed.
        shadowOf(context.getPackageManager()).installPackage(wx);
    }

    @After
    public void clearIdentity() {
        // System properties outlive a single test, so the identity is removed after each test to
        // keep it from reaching the next one.
        System.clearProperty("umeng.wechat.unionid");
        System.clearProperty("umeng.wechat.nickname");
        System.clearProperty("umeng.wechat.headimgurl");
    }

    @Test
    public void boundWeChatUserLogsInFromCepingTab() {
        // This union id is expected to map to user 1, whose phone is 13800138001.
        System.setProperty("umeng.wechat.unionid", "wx_union_zhang");
        NavigationAc ac = startApp();
        View login = openLogin(ac);
        click(login.findViewById(R.id.tv_weixin_login));
        await(() -> "1".equals(SPHelper.getUserInfo(context).getUser_id()));
        assertEquals("13800138001", SPHelper.getDefaultString(context, "user_phone", ""));
        assertNull(ac.getSupportFragmentManager().findFragmentByTag("LoginFragmentDialog"));
        assertTrue(ac.cePingFragment.isVisible());
    }

    @Test
    public void newWeChatUserBindsPhoneFromMyTab() {
        System.setProperty("umeng.wechat.unionid", "wx_union_new");
        System.setProperty("umeng.wechat.nickname", "小周");
        NavigationAc ac = startApp();
        // This time the dialog is opened from the My tab, whose fragment holds it in its dialog
        // field.
        click(ac.findViewById(R.id.ll_user));
        View me = ac.userfragment.getView();
        click(me.findViewById(R.id.tv_account_login));
        View login = ac.userfragment.dialog.getView();
        click(login.findViewById(R.id.tv_weixin_login));
        // A user with no phone gets the bind button on the My tab, and the WeChat nickname is
        // shown as the name.
        await(() -> me.findViewById(R.id.tv_bound).isShown());
        assertEquals("小周", text(me, R.id.tv_name));
        assertNull(ac.getSupportFragmentManager().findFragmentByTag("LoginFragmentDialog"));

        click(me.findViewById(R.id.tv_bound));
        Intent next = shadowOf(ac).getNextStartedActivity();
        assertEquals(BoundTellActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the next intent, so the test starts BoundTellActivity itself
        // with that intent.
        BoundTellActivity bound = start(BoundTellActivity.class, next);
        type(bound.getWindow().getDecorView(), R.id.et_bound_ph, "13700137003");
        click(bound.findViewById(R.id.btn_bound_ems));
        // The code is read back from the test server once the send has reached it.
        await(() -> server.lastSmsCode("13700137003") != null);
        type(bound.getWindow().getDecorView(), R.id.et_bound_ems, server.lastSmsCode("13700137003"));
        click(bound.findViewById(R.id.btn_bound));
        // A successful binding finishes the activity.
        await(bound::isFinishing);

        // The bound phone is saved both in the user info and as user_phone, and the My tab then
        // shows the logged-in header.
        assertEquals("13700137003", SPHelper.getUserInfo(context).getMobile_phone());
        assertEquals("13700137003", SPHelper.getDefaultString(context, "user_phone", ""));
        assertTrue(me.findViewById(R.id.ll_head_login).isShown());
    }
}
