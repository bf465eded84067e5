/*
 * Tests CourseOrdersActivity in each form state it picks: logged-in user, guest big class, guest
 * small class, user with no phone, WeChat user with no phone, and a course already bought.
 * orderScreen starts the screen through orderIntent, and the flag is 1 in the big-class cases and
 * 0 in the small-class ones. A test fills fields, clicks tv_billing and waits until the pay
 * section pay_way_ll is shown, then checks the price and the address. SMS codes are read back from
 * the test server with lastSmsCode, and turn moves the region wheels so their listeners fire.
 */
package cn.ixrevel.drmonline.order;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.CourseDetailsActivity;
import cn.ixrevel.drmonline.ui.CourseOrdersActivity;
import cn.ixrevel.drmonline.utils.SPHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: ordering a paid course in CourseOrdersActivity, in each state the screen picks. */
public class CourseOrderTest extends OrderTestBase {

    @Test
    public void loggedInUserOrdersBigClassFromDetailPage() {
        // User 1 is logged in and has a phone, so the form is prefilled and the phone row stays
        // hidden.
        loginUser1();
        CourseDetailsActivity detail = start(CourseDetailsActivity.class,
                new Intent(context, CourseDetailsActivity.class).putExtra("course_id", "110"));
        await(() -> shown(detail, R.id.ll_order));
        click(detail, R.id.ll_order);
        CourseOrdersActivity order = follow(detail, CourseOrdersActivity.class);
        // the form is prefilled from getUserInfo
        await(() -> "张晓明".equals(text(order, R.id.et_user_name)));
        // The region field shows province, city and district joined by commas, while the pay
        // section's address_tv joins them with the street and no separators.
        assertText("北京市,北京市,朝阳区", order, R.id.tv_province_address);
        assertFalse(shown(order, R.id.user_phone_ll));
        click(order, R.id.tv_billing);
        await(() -> shown(order, R.id.pay_way_ll));
        assertText("支付", order, R.id.tv_title);
        assertText("¥1580", order, R.id.total_price_tv);
        assertText("北京市朝阳区建国路88号", order, R.id.address_tv);
    }

    @Test
    public void guestBigClassLogsInWithCodeAndPicksRegion() {
        // With no login, course 102 with flag 1 shows the quick-login block in place of the
        // prefilled form.
        CourseOrdersActivity order = orderScreen("102", 1);
        assertTrue(shown(order, R.id.quick_login_take_order_ll));
        type(order, R.id.user_phone_et, "13700137007");
        // Typing a complete phone number is what makes the code button clickable.
        assertTrue(order.findViewById(R.id.btn_ems).isClickable());
        click(order, R.id.btn_ems);
        // The button's text changes once the countdown starts, which shows the code request was
        // accepted.
        await(() -> text(order, R.id.btn_ems).startsWith("重新获取"));
        type(order, R.id.et_ems, server.lastSmsCode("13700137007"));
        type(order, R.id.et_user_name, "王小二");
        type(order, R.id.et_qq_number, "10001");
        type(order, R.id.et_email_number, "wang@example.com");
        type(order, R.id.et_address, "南山大道1号");
        // region: 广东省 / 深圳市 / 南山区 on the wheels of AddressSelectionDialog
        DialogFragment dialog = regionDialog(order, () -> order.findViewById(R.id.region_address_ll).performClick());
        // Each wheel is set by index, and each change fires the wheel's listener, which refills
        // the wheel below it; with these indexes the assertion below expects 广东省,深圳市,南山区.
        turn(dialog, R.id.views_address_province, 2);
        turn(dialog, R.id.views_address_city, 1);
        turn(dialog, R.id.views_address_district, 1);
        dialog.getDialog().findViewById(R.id.views_picker_confirm).performClick();
        // Idling runs the work the confirm click posts to the main looper, before the region text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertText("广东省,深圳市,南山区", order, R.id.tv_province_address);

        click(order, R.id.tv_billing);
        await(() -> shown(order, R.id.pay_way_ll));
        assertText("王小二", order, R.id.address_name_tv);
        assertText("13700137007", order, R.id.address_phone_tv);
        assertText("广东省深圳市南山区南山大道1号", order, R.id.address_tv);
        // After a guest orders, the saved user info holds the phone that was typed, which shows
        // the code login also logged the user in.
        assertEquals("13700137007", SPHelper.getUserInfo(context).getMobile_phone());
    }

    @Test
    public void guestSmallClassChecksPhoneAndCode() {
        // Course 104 with flag 0 shows the small-class block, whose fields end in 1.
        CourseOrdersActivity order = orderScreen("104", 0);
        assertTrue(shown(order, R.id.user_info_linearlayout));
        // The checks run in order: an empty phone is rejected first, then a short one, and billing
        // repeats the same phone check before it looks at the code.
        click(order, R.id.btn_ems1);
        assertEquals("手机号不能为空", toast());
        type(order, R.id.user_phone_et1, "1370013");
        click(order, R.id.btn_ems1);
        assertEquals("输入正确的手机号", toast());
        click(order, R.id.tv_billing);
        assertEquals("输入正确的手机号", toast());
        type(order, R.id.user_phone_et1, "13700137008");
        click(order, R.id.btn_ems1);
        await(() -> text(order, R.id.btn_ems1).equals("重新获取(60s)"));
        // Picks a code that cannot match the one sent: 111111 if the server sent 000000, and
        // 000000 otherwise.
        type(order, R.id.et_ems1, "000000".equals(server.lastSmsCode("13700137008")) ? "111111" : "000000");
        click(order, R.id.tv_billing);
        await(() -> "验证码错误或已过期".equals(toast()));
        type(order, R.id.et_ems1, server.lastSmsCode("13700137008"));
        click(order, R.id.tv_billing);
        await(() -> shown(order, R.id.pay_way_ll));
        // The small-class order has no address section, and its price is ¥399.
        assertFalse(shown(order, R.id.address_info_ll));
        assertText("¥399", order, R.id.total_price_tv);
    }

    @Test
    public void codeTimerRunsSixtySecondsAndStarredFieldsAreRequired() {
        // Billing with only a phone typed fails on the starred fields; once an email is typed, its
        // format is checked next.
        CourseOrdersActivity order = orderScreen("102", 1);
        type(order, R.id.user_phone_et, "13700137009");
        click(order, R.id.tv_billing);
        assertEquals("带星号的信息不能为空", toast());
        type(order, R.id.et_email_number, "not-an-email");
        click(order, R.id.tv_billing);
        assertEquals("请输入正确的邮箱!", toast());

        click(order, R.id.btn_ems);
        // While the countdown runs the button reads 60s and cannot be clicked.
        await(() -> text(order, R.id.btn_ems).equals("重新获取(60s)"));
        assertFalse(order.findViewById(R.id.btn_ems).isClickable());
        // After 30 of the 60 seconds the label starts with "重新获取(3"; after 31 more seconds, 61 in
        // all, the label returns to its first text and the button can be clicked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(text(order, R.id.btn_ems).startsWith("重新获取(3"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertText("获取验证码", order, R.id.btn_ems);
        assertTrue(order.findViewById(R.id.btn_ems).isClickable());
    }

    @Test
    public void userWithoutPhoneBindsItThenOrders() {
        // seed user 3 has no phone; not a WeChat login, so userBund binds by user id
        SPHelper.saveUserInfo(context, "{\"user_id\":\"3\",\"mobile_phone\":\"\"}");
        CourseOrdersActivity order = orderScreen("104", 0);
        assertTrue(shown(order, R.id.user_info_linearlayout));
        type(order, R.id.user_phone_et1, "13700137010");
        click(order, R.id.btn_ems1);
        await(() -> server.lastSmsCode("13700137010") != null);
        type(order, R.id.et_ems1, server.lastSmsCode("13700137010"));
        click(order, R.id.tv_billing);
        await(() -> shown(order, R.id.pay_way_ll));
        // A successful bind stores the new phone under the key user_phone.
        assertEquals("13700137010", SPHelper.getDefaultString(context, "user_phone", ""));
        assertText("¥399", order, R.id.total_price_tv);
    }

    @Test
    public void weChatUserWithoutPhoneBindsByUnionidThenOrdersBigClass() {
        // The WeChat flag and unionid make the bind use the unionid; the phone row is then shown
        // inside the big-class form.
        SPHelper.saveUserInfo(context, "{\"user_id\":\"3\",\"mobile_phone\":\"\"}");
        SPHelper.putDefaultBoolean(context, "weixin_login", true);
        SPHelper.putDefaultString(context, "unionid", "wx_union_wang");
        CourseOrdersActivity order = orderScreen("110", 1);
        assertTrue(shown(order, R.id.user_phone_ll));
        type(order, R.id.user_phone_et, "13700137011");
        assertTrue(order.findViewById(R.id.btn_ems).isClickable());
        click(order, R.id.btn_ems);
        await(() -> server.lastSmsCode("13700137011") != null);
        type(order, R.id.et_ems, server.lastSmsCode("13700137011"));
        type(order, R.id.et_user_name, "王五");
        type(order, R.id.et_qq_number, "20002");
        type(order, R.id.et_email_number, "w5@example.com");
        type(order, R.id.et_address, "某路2号");
        click(order, R.id.tv_billing);
        await(() -> shown(order, R.id.pay_way_ll));
        assertText("王五", order, R.id.address_name_tv);
        assertText("13700137011", order, R.id.address_phone_tv);
        // The default given is true, so a false result means the screen stored false in the
        // weixin_login flag.
        assertFalse(SPHelper.getDefaultBoolean(context, "weixin_login", true));
    }

    @Test
    public void courseAlreadyBoughtClosesTheScreenWithServerMessage() {
        loginUser1();
        // User 1 has already bought course 101, so the screen finishes itself and shows the
        // server's message as a toast.
        CourseOrdersActivity order = orderScreen("101", 0);
        await(order::isFinishing);
        assertEquals("您已购买过该课程", toast());
    }

    private CourseOrdersActivity orderScreen(String courseId, int bigClass) {
        return start(CourseOrdersActivity.class, orderIntent(courseId, bigClass));
    }

    /**
     * Reads the text of a view in the activity; the view must be a TextView, or the cast throws.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Turns a wheel as a finger would: the value changes and the wheel's listener hears of it. */
    private static void turn(DialogFragment dialog, int pickerId, int value) {
        // NumberPicker's private setValueInternal is called with true as its second argument so
        // the value-change listener runs, which a plain setValue call would not do.
        NumberPicker picker = (NumberPicker) dialog.getDialog().findViewById(pickerId);
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }
}
