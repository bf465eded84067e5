/*
 * Collects contact and mailing details for a course order in a full-screen dialog, then places the
 * order through a chain of HTTP calls. A static create call picks one of five modes.
 * chooseShowView applies the mode's layout, and clickConfirm uses the mode to validate input and
 * choose quick login, phone binding or a direct order, with addOrder last on each successful path.
 * Region data requested in onCreateView fills the lookup maps handed to AddressSelectionDialog,
 * and the chosen region comes back through EventBus into getChoiceAddress. Both code buttons share
 * one CountDownTimer field, which cancel and destroy stop.
 */
package cn.ixrevel.drmonline.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.CityInfo;
import cn.ixrevel.drmonline.bean.DistrictList;
import cn.ixrevel.drmonline.bean.MUserInfo;
import cn.ixrevel.drmonline.bean.ProvinceInfo;
import cn.ixrevel.drmonline.bean.UserInfoBean;
import cn.ixrevel.drmonline.ui.CourseOrdersActivity;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.LoadingUtils;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.ToastUtils;
import cn.ixrevel.drmonline.utils.Util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OrderUserInformationDialog extends DialogFragment {

    /**
     * Static, so the mode and preset user of the most recent create call apply to every instance,
     * including one the system recreates. Values 0 to 4 select layouts in chooseShowView and
     * actions in clickConfirm; any other value makes both do nothing.
     */
    private static int types;
    /**
     * May be null; onCreateView fills in the form only when it is set.
     */
    private static UserInfoBean userInfoBean;
    private List<ProvinceInfo> provinceList = new ArrayList<>();
    private List<CityInfo> cityList = new ArrayList<>();
    /**
     * Only areaList gets an initial list. districtList starts null and is reassigned for each city
     * while initProvinceDatas walks the data.
     */
    private List<DistrictList> districtList, areaList = new ArrayList<>();
    private String courserId, orderId;
    public MUserInfo  userInfo;
    /**
     * Holds only the most recently started code countdown. Starting another one replaces the
     * reference, and onCancel and onDestroy cancel whichever timer is stored.
     */
    private CountDownTimer countDownTimer;

    /**
     * clickConfirm fills these from the form and the network callbacks read them again, so the
     * order carries the values present when confirm was tapped.
     */
    public String userPhoneNumber,userPhoneNumber1,  userQQNumber, userName,
            userVerificationCode, userEmail, userAddress,userVerificationCode1;

    @Bind(R.id.user_quick_order_tv)
    TextView user_quick_order_tv;
    @Bind(R.id.mailing_instructions_tv)
    TextView mailing_instructions_tv;
    @Bind(R.id.user_phone_ll)
    LinearLayout user_phone_ll;
    @Bind(R.id.user_phone_et)
    EditText user_phone_et;
    @Bind(R.id.ems_ll)
    LinearLayout ems_ll;
    @Bind(R.id.btn_ems)
    Button btn_ems;
    @Bind(R.id.et_ems)
    EditText et_ems;
    @Bind(R.id.user_name_ll)
    LinearLayout user_name_ll;
    @Bind(R.id.et_user_name)
    EditText et_user_name;
    @Bind(R.id.qq_number_ll)
    LinearLayout qq_number_ll;
    @Bind(R.id.et_qq_number)
    EditText et_qq_number;
    @Bind(R.id.email_ll)
    LinearLayout email_ll;
    @Bind(R.id.et_email_number)
    EditText et_email_number;
    @Bind(R.id.address_ll)
    LinearLayout region_ll;
    @Bind(R.id.et_address)
    EditText et_address;
    @Bind(R.id.order_user_info_confirm)
    Button userInfoConfirm;
    @Bind(R.id.user_info_scrollview)
    ScrollView user_info_scrollview;
    @Bind(R.id.user_info_linearlayout)
    LinearLayout user_info_linearlayout;
    @Bind(R.id.user_phone_et1)
    EditText user_phone_et1;
    @Bind(R.id.et_ems1)
    EditText et_ems1;
    @Bind(R.id.btn_ems1)
    Button btn_ems1;

    @Bind(R.id.region_address_ll)
    LinearLayout region_address_ll;
    @Bind(R.id.tv_province_address)
    TextView tv_province_address;



    //省份数组
    protected String[] mProvinceDatas;
    // 城市id
    protected String mCurrentCityId;
    // 省份id
    protected String mCurrentProviceid;
    //地区id
    protected String mCurrentDistrictId = "";
    //省份ID
    protected Map<String, String> mProvinceDataMap = new HashMap<>();
    //key-市名,value-id
    protected Map<String, String> mCitisIdMap = new HashMap<>();
    //key-省份  value-市名
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    //key-县 区id
    protected Map<String, String> mDistrictIdMap = new HashMap<>();
    //key-市名,value-县区名
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();
    //key-市名,value-id
    protected Map<String, String[]> mDistrictIdMapWithCity = new HashMap<>();
    protected Map<String, Map<String, Map<String, Map<String, String>>>> mAllMap = new HashMap<>();

    /**
     * Each tap on the region row creates and shows a new picker, and this field keeps the latest
     * one.
     */
    private AddressSelectionDialog dialog;

    /**
     * The style is set in the constructor so it is in place before onCreate builds the dialog; the
     * system also uses this no-argument constructor when recreating the fragment.
     */
    public OrderUserInformationDialog() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LoginAnimationTheme);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Writes its arguments into the static fields before constructing the instance, so call it
     * just before showing the dialog; the new object stores nothing of its own from these
     * arguments.
     */
    public static OrderUserInformationDialog create(int type, UserInfoBean userinfo) {
        userInfoBean = userinfo;
        types = type;
        return new OrderUserInformationDialog();
    }

    /**
     * The host must be a CourseOrdersActivity, or the cast throws. The course id read here goes
     * with every addOrder call.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        courserId = ((CourseOrdersActivity) activity).getCourseId();
    }

    /**
     * Views are bound first because initUserInfoView writes into them. Registering with EventBus
     * lets getChoiceAddress receive region strings, and onDestroy holds the matching unregister.
     * The region request starts here and fills the lookup maps only when its reply arrives.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_user_info_dialog, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        if (userInfoBean != null) {
            initUserInfoView(userInfoBean);
        }
        // userInfo is read from stored preferences; its user id is sent with the address request
        // and later with direct orders.
        userInfo = SPHelper.getUserInfo(getActivity());
        getAllAddressList(userInfo.getUser_id());
        return view;
    }

    /**
     * The phone text is always set, even when empty, while the other fields keep their layout text
     * unless the bean has a non-empty value. getProvince, getCity and getDistrict are dereferenced
     * without a null check, so the bean must carry all three region objects.
     */
    private void initUserInfoView(UserInfoBean userInfoBean) {
        user_phone_et.setText(userInfoBean.getMobile_phone());
        if (!TextUtils.isEmpty(userInfoBean.getTrue_name())) {
            et_user_name.setText(userInfoBean.getTrue_name());
        }
        if (!TextUtils.isEmpty(userInfoBean.getQq())) {
            et_qq_number.setText(userInfoBean.getQq());
        }
        if (!TextUtils.isEmpty(userInfoBean.getEmail())) {
            et_email_number.setText(userInfoBean.getEmail());
        }
        if (!TextUtils.isEmpty(userInfoBean.getAddress())) {
            et_address.setText(userInfoBean.getAddress());
        }
        // A region counts as preset when either the province or the city name is non-empty.
        // Otherwise the row only shows a hint, and the ids stay at their initial values: null,
        // null and an empty string.
        if (!TextUtils.isEmpty(userInfoBean.getProvince().getRegion_name()) || !TextUtils.isEmpty(userInfoBean.getCity().getRegion_name())){
            String privince = userInfoBean.getProvince().getRegion_name();
            String city = userInfoBean.getCity().getRegion_name();
            String district = "";
            if (TextUtils.isEmpty(userInfoBean.getDistrict().getRegion_name())){
                district ="" ;
            }else {
                district = userInfoBean.getDistrict().getRegion_name();
            }
            if (TextUtils.isEmpty(privince)){
                privince = "";
            }
            if (TextUtils.isEmpty(city)){
                city = "";
            }
            if (TextUtils.isEmpty(district)){
                district = "";
            }
            // Missing parts become empty strings so the commas stay in place; for example,
            // province P, city C and no district show as "P,C,".
            tv_province_address.setText(privince+","+city+","+district);
            mCurrentProviceid = userInfoBean.getProvince().getRegion_id();
            mCurrentCityId = userInfoBean.getCity().getRegion_id();
            // An empty district id is replaced with "0" here, while the field's initial value is
            // an empty string.
            if (TextUtils.isEmpty(userInfoBean.getDistrict().getRegion_id())){
                mCurrentDistrictId = "0";
            }else{
                mCurrentDistrictId = userInfoBean.getDistrict().getRegion_id();
            }
        }else{
            tv_province_address.setHint("请选择");
        }

    }

    /**
     * The generated binder also wires every id listed here. Ids with no case below, such as the
     * edit fields, fall through the switch and do nothing.
     */
    @OnClick({R.id.user_quick_order_tv, R.id.mailing_instructions_tv, R.id.user_phone_et, R.id.btn_ems, R.id.et_ems,
            R.id.et_user_name, R.id.et_qq_number, R.id.et_email_number, R.id.et_address, R.id.order_user_info_confirm,
            R.id.user_phone_et1, R.id.et_ems1, R.id.btn_ems1, R.id.region_address_ll, R.id.textView, R.id.ems_tv,
            R.id.name_tv, R.id.qq_tv, R.id.email_tv, R.id.province_address_tv, R.id.address_tv, R.id.phone1_tv,
            R.id.ems_tv1})
    public void orderUserInfoClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ems:
                // An empty phone field gets its own message before the Util.isMobileNO check. Only
                // a number that passes both checks reaches sendEMS, together with the button that
                // will show the countdown.
                if (!TextUtils.isEmpty(user_phone_et.getText().toString())) {
                    if (Util.isMobileNO(user_phone_et.getText().toString())) {
                        sendEMS(user_phone_et.getText().toString(), btn_ems);
                    } else {
                        ToastUtils.showShort("输入正确的手机号");
                    }
                } else {
                    ToastUtils.showShort("手机号不能为空");
                }
                break;
            // Same checks for the second layout's phone field and its code button.
            case R.id.btn_ems1:
                if (!TextUtils.isEmpty(user_phone_et1.getText().toString())) {
                    if (Util.isMobileNO(user_phone_et1.getText().toString())) {
                        sendEMS(user_phone_et1.getText().toString(), btn_ems1);
                    } else {
                        ToastUtils.showShort("输入正确的手机号");
                    }
                } else {
                    ToastUtils.showShort("手机号不能为空");
                }
                break;
            // Confirm acts on the static mode, not on anything about the clicked view.
            case R.id.order_user_info_confirm:
                clickConfirm(types);
                break;

            // Taps on labels and text views hide the soft keyboard for the window that holds the
            // tapped view.
            case R.id.province_address_tv:
            case R.id.ems_tv1:
            case R.id.address_tv:
            case R.id.textView:
            case R.id.ems_tv:
            case R.id.name_tv:
            case R.id.qq_tv:
            case R.id.email_tv:
            case R.id.user_quick_order_tv:
            case R.id.phone1_tv:
            case R.id.mailing_instructions_tv:
            case R.id.infomation_ll:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.region_address_ll:
                if (mProvinceDatas != null || mCitisDatasMap != null || mDistrictDatasMap != null || provinceList != null) {
                    // The picker gets the province array and lookup maps that initProvinceDatas
                    // fills, and is shown on the host activity's fragment manager.
                    dialog = AddressSelectionDialog.create(mProvinceDatas, mProvinceDataMap, mCitisIdMap, mCitisDatasMap, mDistrictDatasMap, mDistrictIdMapWithCity, provinceList, mDistrictIdMap);
                    dialog.show(getActivity().getSupportFragmentManager(), "AddressSelectionDialog");
                } else {
                    ToastUtils.showShort("获取数据有误！");
                }
                break;
        }
    }

    /**
     * The mode's layout is applied here, after onCreateView has bound the views and once getDialog
     * can supply the window to size.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        chooseShowView(types);
        Window window = getDialog().getWindow();
        // An empty ColorDrawable replaces the default background. Width and height set to fill the
        // parent, with a 0.5 dim behind, make the dialog cover the screen over a half-dimmed host.
        window.setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = LinearLayout.LayoutParams.FILL_PARENT;
        wl.height = LinearLayout.LayoutParams.FILL_PARENT;
        wl.dimAmount = 0.5f;
        wl.flags = wl.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().onWindowAttributesChanged(wl);
        // Cancelling the dialog, for example with the back key, stops the pending countdown and
        // then also backs out of the host activity.
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                getActivity().onBackPressed();
            }
        });
    }

    /* 发送EMS */
    public void sendEMS(String mobile,final View view) {
        // The inner if/else is unbraced, and the last else pairs with the user-id check. The type
        // is therefore "4" only when the user id is non-empty and the weixin_login flag is false;
        // it is "1" when there is no user id or the flag is true.
        String type;
        if (!TextUtils.isEmpty(userInfo.getUser_id()))
            if (!SPHelper.getDefaultBoolean(MyApplication.getContext(), "weixin_login", false)) {
                type = "4";
            } else {
                type = "1";
            }
        else {
            type = "1";
        }
        // The reply is JSON. Only code 200 with result.status 0 counts as sent and starts a
        // 60-second countdown. A non-zero status shows result.msg, and any other code or
        // unparsable body is dropped without a message.
        Http.GetCheckCode(mobile, type, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String message = responseInfo.result;
                // The text is turned into bytes with the platform default charset and read back as
                // UTF-8, which gives the same string when the default is UTF-8; the other
                // callbacks repeat this step.
                byte[] bytes = message.getBytes();
                try {
                    String messages = new String(bytes, "UTF-8");
                    JSONObject object = new JSONObject(messages);
                    int codes = object.getInt("code");
                    if (codes == 200) {
                        JSONObject o = object.getJSONObject("result");
                        int status = o.getInt("status");
                        if (status != 0) {
                            String msg = o.getString("msg");
                            ToastUtils.showShort(msg);
                        } else {
                            // The countdown runs on btn_ems when the request came from it, and on
                            // btn_ems1 for any other view.
                            if (view == btn_ems){
                                timer(60,btn_ems);
                            }else {
                                timer(60,btn_ems1);
                            }

                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.showShort("网络异常");
            }
        });


    }

    /**
     * time is in seconds: 60 gives a 60000 ms timer that ticks every second. Each tick shows the
     * whole seconds left by integer division (42500 ms shows 42), greys the button and blocks
     * clicks. onFinish restores the text, the red background and clickability.
     */
    public void timer(int time,final Button view){
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            // setBackground exists only from API 16, as the annotation marks. The button is set
            // unclickable on every tick, not just the first.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText("重新获取(" + (millisUntilFinished / 1000) + "s)");
                view.setBackground(getResources().getDrawable(R.drawable.btn_cricle_gray));
                view.setClickable(false);
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onFinish() {
                view.setText("获取验证码");
                view.setBackground(getResources().getDrawable(R.drawable.btn_cricle_red));
                view.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Each mode sets only the views it names and leaves the rest as the layout defines them; any
     * other value changes nothing. Mode 1 never touches the scroll view and hides the phone and
     * code rows, which matches clickConfirm's mode 1 reading no phone or code.
     */
    private void chooseShowView(int types) {
        switch (types) {
            case 0: //手机登录状态
                user_info_scrollview.setVisibility(View.VISIBLE);
                user_quick_order_tv.setVisibility(View.VISIBLE);
                user_info_linearlayout.setVisibility(View.GONE);
                mailing_instructions_tv.setVisibility(View.VISIBLE);
                break;
            case 1://手机登录邮资哟出点击
                user_quick_order_tv.setVisibility(View.GONE);
                mailing_instructions_tv.setVisibility(View.VISIBLE);
                user_info_linearlayout.setVisibility(View.GONE);
                mailing_instructions_tv.setText(R.string.mailing_instructions);
                ems_ll.setVisibility(View.GONE);
                user_phone_ll.setVisibility(View.GONE);
                break;
            // Modes 2 and 4 show user_info_linearlayout instead of the scroll view, and
            // clickConfirm reads user_phone_et1 and et_ems1 for them.
            case 2:
                user_info_scrollview.setVisibility(View.GONE);
                user_quick_order_tv.setVisibility(View.VISIBLE);
                user_info_linearlayout.setVisibility(View.VISIBLE);
                mailing_instructions_tv.setVisibility(View.GONE);
                break;
            case 3://邮寄
                mailing_instructions_tv.setVisibility(View.VISIBLE);
                mailing_instructions_tv.setText(R.string.mailing_instructions);
                user_info_scrollview.setVisibility(View.VISIBLE);
                user_quick_order_tv.setVisibility(View.GONE);
                user_info_linearlayout.setVisibility(View.GONE);
                mailing_instructions_tv.setVisibility(View.VISIBLE);
                break;
            // Mode 4 differs from mode 2 only in showing the mailing instructions and hiding the
            // quick-order text.
            case 4://邮寄
                mailing_instructions_tv.setVisibility(View.VISIBLE);
                mailing_instructions_tv.setText(R.string.mailing_instructions);
                user_info_scrollview.setVisibility(View.GONE);
                user_quick_order_tv.setVisibility(View.GONE);
                user_info_linearlayout.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Reads the form for the current mode, validates it and starts the next call. Modes 0 and 2
     * log in with the code, modes 3 and 4 bind the phone to the account, and mode 1 orders
     * directly. Each path calls addOrder once its request succeeds; modes 2 and 4 send an empty
     * name, QQ, email and address.
     */
    private void clickConfirm(int types) {
        switch (types) {
            case 0: //手机登录状态
                userPhoneNumber = user_phone_et.getText().toString();
                userName = et_user_name.getText().toString();
                userQQNumber = et_qq_number.getText().toString();
                userVerificationCode = et_ems.getText().toString();
                userEmail = et_email_number.getText().toString();
                userAddress = et_address.getText().toString();
                // Email is format-checked only when it is non-empty. An empty email passes this
                // check but then fails the required-field check below, so either way it must be
                // filled in.
                if (!TextUtils.isEmpty(userEmail) && !Util.isEmail(userEmail)) {
                    ToastUtils.showShort("请输入正确的邮箱!");
                } else {
                    // All six fields are required. The region ids are taken from the current
                    // selection without any check.
                    if (!TextUtils.isEmpty(userPhoneNumber) && !TextUtils.isEmpty(userName) &&
                            !TextUtils.isEmpty(userQQNumber) && !TextUtils.isEmpty(userVerificationCode) &&
                            !TextUtils.isEmpty(userEmail) && !TextUtils.isEmpty(userAddress)) {
                        quickLogin(types, userPhoneNumber, userVerificationCode);
                    } else {
                        ToastUtils.showShort("带星号的信息不能为空");
                    }
                }
                break;
            case 1://手机登录邮资哟出点击
                userName = et_user_name.getText().toString();
                userQQNumber = et_qq_number.getText().toString();
                userEmail = et_email_number.getText().toString();
                userAddress = et_address.getText().toString();
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userQQNumber) &&
                        !TextUtils.isEmpty(userEmail) && !TextUtils.isEmpty(userAddress)) {
                    // Ordering directly relies on the stored user id. The order id argument is an
                    // empty string in every addOrder call in this class.
                    addOrder(userInfo.getUser_id(), courserId, "", userName, userQQNumber, userEmail, mCurrentProviceid, mCurrentCityId, mCurrentDistrictId, userAddress);
                } else {
                    ToastUtils.showShort("带星号的信息不能为空");
                }
                break;
            // Both values are read, but only the phone is validated here; the code goes to
            // quickLogin as typed.
            case 2:
                userPhoneNumber1 = user_phone_et1.getText().toString();
                userVerificationCode1 = et_ems1.getText().toString();
                if (!TextUtils.isEmpty(user_phone_et1.getText().toString())) {
                    if (Util.isMobileNO(user_phone_et1.getText().toString())) {
                        quickLogin(types, userPhoneNumber1, userVerificationCode1);
                    } else {
                        ToastUtils.showShort("输入正确的手机号");
                    }
                } else {
                    ToastUtils.showShort("手机号不能为空");
                }
                break;
            case 3://邮寄
                userPhoneNumber = user_phone_et.getText().toString();
                userName = et_user_name.getText().toString();
                userQQNumber = et_qq_number.getText().toString();
                userVerificationCode = et_ems.getText().toString();
                userEmail = et_email_number.getText().toString();
                userAddress = et_address.getText().toString();
                if (!TextUtils.isEmpty(userEmail) && !Util.isEmail(userEmail)) {
                    ToastUtils.showShort("请输入正确的邮箱!");
                } else {
                    if (!TextUtils.isEmpty(userPhoneNumber) && !TextUtils.isEmpty(userName) &&
                            !TextUtils.isEmpty(userQQNumber) && !TextUtils.isEmpty(userVerificationCode) &&
                            !TextUtils.isEmpty(userEmail) && !TextUtils.isEmpty(userAddress)) {
                        // Mode 3 binds the phone to the current user instead of logging in, and
                        // the collected fields go into the order once the bind succeeds.
                        bindPhoneNumber(types, userPhoneNumber, userInfo.getUser_id(), userVerificationCode);
                    } else {
                        ToastUtils.showShort("带星号的信息不能为空");
                    }
                }
                break;
            case 4:
                userPhoneNumber1 = user_phone_et1.getText().toString();
                userVerificationCode1 = et_ems1.getText().toString();
                if (!TextUtils.isEmpty(user_phone_et1.getText().toString())) {
                    if (Util.isMobileNO(user_phone_et1.getText().toString())) {
                        // The literal 4 equals types here, since this case runs only when types is
                        // 4.
                        bindPhoneNumber(4, userPhoneNumber1, userInfo.getUser_id(), userVerificationCode1);
                    } else {
                        ToastUtils.showShort("输入正确的手机号");
                    }
                } else {
                    ToastUtils.showShort("手机号不能为空");
                }
                break;
        }
    }

    /**
     * The weixin_login flag picks the endpoint: weiXinBund with the stored unionid, or userBund
     * with the user id; userId is not sent on the first path. On success both paths store the
     * phone, call addOrder for types 3 and 4, and dismiss.
     */
    private void bindPhoneNumber(final int type,final String phonenumber, String userId, String checkNumber) {
        if (SPHelper.getDefaultBoolean(MyApplication.getContext(), "weixin_login", false)) {
            //绑定手机号
            String unionid = SPHelper.getDefaultString(MyApplication.getContext(), "unionid", "");
            Http.weiXinBund(unionid, phonenumber, checkNumber, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String str = responseInfo.result;
                    byte[] bytes = str.getBytes();
                    try {
                        LogUtils.d("onSuccess_message:" + str);
                        String s = null;
                        s = new String(bytes, "UTF-8");
                        JSONObject object = new JSONObject(s);
                        int codes = object.getInt("code");
                        if (codes == 200) {
                            JSONObject o = object.getJSONObject("result");
                            int status = o.getInt("status");
                            // A non-zero status shows the server's msg in an error dialog and
                            // leaves this dialog open.
                            if (status != 0) {
                                String msg = o.getString("msg");
                                Util.showErrorDialog(msg,getFragmentManager(), "sendems");
                            } else {
                                // Clearing weixin_login sends later code requests and binds down
                                // the non-weixin paths. The returned user record replaces the
                                // stored one before userInfo is read back from it for the order.
                                SPHelper.putDefaultBoolean(MyApplication.getContext(),"weixin_login",false);
                                SPHelper.putDefaultString(MyApplication.getContext(), "user_phone", phonenumber);
                                SPHelper.saveUserInfo(MyApplication.getContext(), o.getJSONObject("result").toString());
                                if (4 == type){
                                    userInfo = SPHelper.getUserInfo(getActivity());
                                    addOrder(userInfo.getUser_id(), courserId, "", "", "", "", mCurrentProviceid, mCurrentCityId, mCurrentDistrictId, "");
                                }else if (3 == type){
                                    userInfo = SPHelper.getUserInfo(getActivity());
                                    addOrder(userInfo.getUser_id(), courserId, "", userName, userQQNumber, userEmail, mCurrentProviceid, mCurrentCityId, mCurrentDistrictId, userAddress);
                                }
                                dismiss();
                            }
                        } else {
                            // Any code other than 200 shows the top-level message field; a reply
                            // without that field throws JSONException, which is only printed.
                            Util.showErrorDialog(object.getString("message"),getFragmentManager(), "sendems");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Util.showErrorDialog("网络异常",getFragmentManager(), "lose");
                }
            });

        } else {
            //绑定手机号
            Http.userBund(phonenumber, userId, checkNumber, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String str = responseInfo.result;
                    byte[] bytes = str.getBytes();
                    try {
                        LogUtils.d("onSuccess_message:" + str);
                        String s = null;
                        s = new String(bytes, "UTF-8");
                        JSONObject object = new JSONObject(s);
                        int codes = object.getInt("code");
                        if (codes == 200) {
                            JSONObject o = object.getJSONObject("result");
                            int status = o.getInt("status");
                            if (status != 0) {
                                String msg = o.getString("msg");
                                Util.showErrorDialog(msg,getActivity().getSupportFragmentManager(), "sendems");
                            } else {
                                SPHelper.putDefaultString(MyApplication.getContext(), "user_phone", phonenumber);
                                SPHelper.saveUserPhone(MyApplication.getContext(), phonenumber);
                                // This branch stores the phone number, also in the saved user
                                // record, and posts "BindMobilePhone".
                                EventBus.getDefault().post("BindMobilePhone", "BindMobilePhone");
                                if (4 == type){
                                    userInfo = SPHelper.getUserInfo(getActivity());
                                    addOrder(userInfo.getUser_id(), courserId, "", "", "", "", mCurrentProviceid, mCurrentCityId, mCurrentDistrictId, "");
                                }else if (3 == type){
                                    userInfo = SPHelper.getUserInfo(getActivity());
                                    addOrder(userInfo.getUser_id(), courserId, "", userName, userQQNumber, userEmail, mCurrentProviceid, mCurrentCityId, mCurrentDistrictId, userAddress);
                                }
                                dismiss();
                            }
                        } else {
                            Util.showErrorDialog(object.getString("message"),getActivity().getSupportFragmentManager(), "sendems");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                    Util.showErrorDialog("网络异常",getActivity().getSupportFragmentManager(), "lose");
                }
            });
        }
    }

    /**
     * Logs in with phone and code; the first argument "2" is passed as is. Success is judged only
     * by result.status, and the top-level code is not read.
     */
    private void quickLogin(final int key,String userPhoneNumbers, String userVerificationCodes) {
        Http.quickLogin("2", userPhoneNumbers, userVerificationCodes, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String result = responseInfo.result;
                LogUtils.i("login " + result);
                byte[] bytes = result.getBytes();
                String s = null;
                try {
                    s = new String(bytes, "UTF-8");
                    JSONObject s2 = new JSONObject(s);
                    JSONObject object = s2.getJSONObject("result");
                    // With status 0, the nested result object is the user record. Its mobile_phone
                    // is stored and weixin_login cleared, and the record is both parsed into
                    // userInfo and saved before true is posted under WXLoginSuccess.
                    if (object.getInt("status") == 0) {
                        JSONObject result1 = object.getJSONObject("result");
                        SPHelper.putDefaultString(MyApplication.getContext(), "user_phone", result1.getString("mobile_phone"));
                        SPHelper.putDefaultBoolean(MyApplication.getContext(), "weixin_login", false);
                        userInfo = GsonTools.changeGsonToBean(result1.toString(), MUserInfo.class);
                        SPHelper.saveUserInfo(MyApplication.getContext(), result1.toString());
                        EventBus.getDefault().post(true, "WXLoginSuccess");
                        // key 2 orders with empty profile fields and key 0 with the values
                        // clickConfirm collected; any other key logs in without ordering.
                        if (2 == key){
                            addOrder(userInfo.getUser_id(), courserId, "", "", "", "", mCurrentProviceid, mCurrentCityId, mCurrentDistrictId, "");
                        }else if (key == 0){
                            addOrder(userInfo.getUser_id(), courserId, "", userName, userQQNumber, userEmail, mCurrentProviceid, mCurrentCityId, mCurrentDistrictId, userAddress);
                        }
                    } else {
                        // A non-zero status shows the top-level message, read from s2 rather than
                        // from the nested result.
                        ToastUtils.showShort(s2.getString("message"));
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
                Util.showErrorDialog("网络异常",getActivity().getSupportFragmentManager(), "mycar");

            }
        });
    }

    /**
     * Sends the order with the given profile and region ids. Success is code 200 with
     * result.status 0, where result.data is the new order id; it is posted under order_id, then
     * the countdown is cancelled and the dialog dismissed. A non-zero status shows msg, posts
     * refreshCourseDetail and backs the host out. Any other code only shows the message as a
     * toast.
     */
    private void addOrder(String user_id, String course_id, String order_id, String username
            , String qqNamber, String email, String province_id, String city_id, String district_id, String address) {
        // Modes 3 and 4 dismiss the dialog before the reply, so the reply uses the host taken here.
        final FragmentActivity activity = getActivity();
        Http.addOrder(user_id, course_id, order_id, username, qqNamber, email, province_id, city_id, district_id, address, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String result = responseInfo.result;
                LogUtils.i("AddOrder " + result.toString());
                byte[] bytes = result.getBytes();
                String s = null;
                JSONObject obj = null;
                try {
                    s = new String(bytes, "UTF-8");
                    obj = new JSONObject(s);
                    if (obj.getInt("code") == 200) {
                        JSONObject data = obj.getJSONObject("result");
                        int state = data.getInt("status");
                        String msg = data.getString("msg");
                        if (state == 0) {
                            orderId = data.getString("data");
                            // Subscribers on the order_id tag receive the id as a String.
                            EventBus.getDefault().post(orderId, "order_id");
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            getDialog().dismiss();
                        } else {
                            Util.showErrorDialog(msg,activity.getSupportFragmentManager(), "");
                            EventBus.getDefault().post("refreshCourseDetail", "refreshCourseDetail");
                            activity.onBackPressed();
                        }
                    } else {
                        ToastUtils.showShort(obj.getString("message"));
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
                Util.showErrorDialog("网络异常",activity.getSupportFragmentManager(), "mycar");
            }
        });
    }

    /**
     * Loads the whole province tree for the user and hands it to initProvinceDatas. If the code is
     * not 200, the maps stay as they were and the message is shown as a toast.
     */
    private void getAllAddressList(String user_id) {
        Http.getSystemAllAddress(user_id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String result = responseInfo.result;
                LogUtils.i("address " + result.toString());
                byte[] bytes = result.getBytes();
                String s = null;
                JSONObject obj = null;
                try {
                    s = new String(bytes, "UTF-8");
                    obj = new JSONObject(s);
                    if (obj.getInt("code") == 200) {
                        JSONArray data = obj.getJSONArray("result");
                        // GsonTools turns the result array into ProvinceInfo beans, each carrying
                        // its cities, and each city its districts.
                        provinceList = GsonTools.fromJsonArray(data.toString(), ProvinceInfo.class);
                        if (provinceList.size() > 0 || provinceList != null) {
                            initProvinceDatas(provinceList);
                        }
                    } else {
                        ToastUtils.showShort(obj.getString("message"));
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
                Util.showErrorDialog("网络异常",getActivity().getSupportFragmentManager(), "mycar");
            }
        });
    }

    /**
     * Flattens the province tree into name-keyed lookups: province name to id, city name to id,
     * province name to city names, city name to district names and to district ids, and city plus
     * district name to district id. Because keys are names, a later city sharing a name with an
     * earlier one replaces its entries. Nothing here clears the maps, so a second call adds to
     * them while mProvinceDatas is replaced.
     */
    private void initProvinceDatas(List<ProvinceInfo> list) {
        mProvinceDatas = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ProvinceInfo provinceModel = new ProvinceInfo();

            // 省份id and name
            mProvinceDataMap.put(list.get(i).getName(), list.get(i).getId());
            // 省
            mProvinceDatas[i] = list.get(i).getName();
            // 市
            List<CityInfo> cityList = list.get(i).getCityInfo_list();
            String[] cityNames = new String[cityList.size()];
            for (int j = 0; j < cityList.size(); j++) {
                // 遍历市下面所有区/县的数据
                cityNames[j] = cityList.get(j).getName();
                mCitisIdMap.put(cityList.get(j).getName(), cityList.get(j).getId());
                // 区域
                districtList = cityList.get(j).getDistrict_list();
                String[] distrinctNameArray = new String[districtList.size()];
                String[] distrinctIdArray = new String[districtList.size()];
                DistrictList[] distrinctArray = new DistrictList[districtList.size()];
                for (int k = 0; k < districtList.size(); k++) {
                    // 区域id and name
                    mDistrictIdMap.put(cityList.get(j).getName() + districtList.get(k).getName(), districtList.get(k).getId());
                    // Each district is copied into a new DistrictList. The name and id arrays
                    // share index k, so position k of one matches position k of the other for the
                    // picker.
                    DistrictList districtModel = new DistrictList(districtList.get(k).getId(), districtList.get(k).getName());
                    distrinctArray[k] = districtModel;
                    distrinctNameArray[k] = districtModel.getName();
                    distrinctIdArray[k] = districtModel.getId();
                }
                // 区域id
                mDistrictIdMapWithCity.put(cityNames[j], distrinctIdArray);
                // 区域name
                mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
            }
            // 市name
            mCitisDatasMap.put(list.get(i).getName(), cityNames);

        }

    }

    /**
     * Cancels the countdown so its ticks stop touching the button, and unregisters from EventBus
     * to match the register in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives a region string posted under the address tag, in the form
     * text*provinceId/cityId&districtId$. For example, "P,C,D*11/22&33$" shows "P,C,D" and sets
     * the ids to "11", "22" and "33".
     */
    @Subscriber(tag = "address")
    public void getChoiceAddress(String address){
        // The display text ends at the first '*', while each id is cut between the last
        // occurrences of its markers. A string missing any of '*', '/', '&' or '$', or with them
        // out of that order, makes substring throw.
        String  substring = address.substring(0, address.indexOf("*"));
        mCurrentProviceid = address.substring(address.lastIndexOf("*")+1,address.lastIndexOf("/"));
        mCurrentCityId = address.substring(address.lastIndexOf("/")+1,address.lastIndexOf("&"));
        mCurrentDistrictId = address.substring(address.lastIndexOf("&")+1,address.lastIndexOf("$"));
        tv_province_address.setText(substring);
    }

}
