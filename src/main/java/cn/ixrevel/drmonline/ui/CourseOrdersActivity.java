/*
 * Runs checkout for a single course: it shows the course, collects buyer details, creates an
 * order, pays for it through WeChat Pay or Alipay, and then polls the server until the payment is
 * confirmed. onCreate picks a mode from three facts: whether the course is a big class
 * (is_big_class 1) or a small class (0), whether a user is stored, and whether a phone is stored.
 * It keeps that mode in the static types field, and chooseShowView shows the matching panels. The
 * billing button hands types to clickConfirm, which quick-logs-in, binds a phone, or calls
 * addOrder directly; a successful addOrder sets orderId and isPay, so the next press calls pay
 * instead. Region ids arrive through the EventBus address tag, Alipay reports through mHandler and
 * WeChat through a callback set on WXPayEntryActivity, and both payment paths end in
 * getOrderPayState or PayResultActivity.
 */
package cn.ixrevel.drmonline.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.alipay.PayResult;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.CityInfo;
import cn.ixrevel.drmonline.bean.CourseDetailInfo;
import cn.ixrevel.drmonline.bean.CourseInfoBean;
import cn.ixrevel.drmonline.bean.DistrictList;
import cn.ixrevel.drmonline.bean.MUserInfo;
import cn.ixrevel.drmonline.bean.OrderBean;
import cn.ixrevel.drmonline.bean.OrderInfo;
import cn.ixrevel.drmonline.bean.ProvinceInfo;
import cn.ixrevel.drmonline.bean.UserInfoBean;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.LoadingUtils;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.ToastUtils;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.view.AddressSelectionDialog;
import cn.ixrevel.drmonline.view.FragmentMessageDialog;
import cn.ixrevel.drmonline.view.LoginFragmentDialog;
import cn.ixrevel.drmonline.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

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

/**
 * Registered with EventBus from onCreate until onDestroy, so the Subscriber methods for the
 * order_id, pay_finish and address tags can run only while this screen exists.
 */
public class CourseOrdersActivity extends BaseFragmentActivity {
    /**
     * Holds the latest verification-code countdown; each call to timer replaces it with a new
     * running timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * The big-class form values, copied from the edit fields by clickConfirm. The quickLogin and
     * bindPhoneNumber callbacks read them later, after their request returns, to build the
     * addOrder call.
     */
    public String userPhoneNumber;
    public String userName;
    public String userQQNumber;
    public String userEmail;
    public String userAddress;
    /**
     * Stored login read from SPHelper. After a quick login or a phone binding it is replaced with
     * the newly saved user, and its user id is sent with every order, payment and polling request.
     */
    public MUserInfo userInfo;
    /**
     * Set only when the CourseDetails extra is present, and sent as the course id by every
     * addOrder call made from clickConfirm and the login and binding callbacks.
     */
    private String courserId;
    /**
     * ALIPAY doubles as the Message.what that aliPay uses to hand the Alipay result to mHandler.
     */
    private static final int ALIPAY = 1;
    private static final int WEIXIN = 2;
    /**
     * WeChat Pay is preselected; the two card clicks in orderclick switch this value and swap the
     * check images to match.
     */
    private int pay_type = WEIXIN;
    /**
     * Non-null only when the screen is opened with an OrderBean extra for an existing order; the
     * billing click then goes straight to pay and skips clickConfirm.
     */
    private OrderBean orderBean;
    private String orderManey;
    /**
     * Order serial used for paying and polling. It stays empty until an order exists, and
     * onKeyDown uses that emptiness to choose between a plain back and the leave-payment dialog.
     */
    private String orderId;
    private OrderInfo orderInfo;
    /**
     * Phone stored under user_phone, read once in onCreate; an empty value is what sends a
     * logged-in user into the bind-phone modes 3 and 4.
     */
    private String moblePhone;
    private LoginFragmentDialog logindialog;
    /**
     * Profile fetched by getUserInfo; when parsed, it prefills the big-class form through
     * initUserInfoView.
     */
    private UserInfoBean mUserInfo;
    private AddressSelectionDialog dialog;
    /**
     * From the CourseDetails extra. onCreate reads its course info whenever no OrderBean was
     * passed, so such callers must supply it.
     */
    private CourseDetailInfo courseDetails;
    public String userPhoneNumber1;
    public String userVerificationCode1;
    /**
     * Result code handed to PayResultActivity: 0 after a reported success, -1 after a failure.
     */
    private int pay_result ;
    public String userVerificationCode;
        /**
         * Screen mode code. 0 is a guest on a big class, 1 a logged-in big class with a phone, 2 a
         * guest on a small class, 3 a logged-in big class without a phone, 4 a logged-in small
         * class without a phone, and 5 a logged-in small class with a phone. Being static, it is
         * shared by every instance of this activity.
         */
        private static int types ;
    /**
     * Region ids sent with addOrder. They are filled either from the profile in initUserInfoView
     * or from the address event in getChoiceAddress, and stay null until one of those runs.
     */
    protected String mCurrentProviceid;
    /**
     * Last status read by getOrderPayState: 0 means paid and 1 means not yet paid.
     */
    private int orderPayState;
    private String isMyOrderList = null;
    /**
     * Counts unpaid replies from getOrderPayState. Once it passes 5, the payment is reported as
     * failed, and nothing in this class resets it.
     */
    private int questTime =0;
    /**
     * Set true once addOrder gets a status 0 reply, so the billing button then pays the new
     * orderId instead of submitting the form again.
     */
    private boolean isPay = false;
    protected String mCurrentCityId;

    /**
     * Empty until a region is chosen; initUserInfoView writes 0 instead when the profile has a
     * city but no district id.
     */
    protected  String mCurrentDistrictId = "";


    /**
     * Province names in server order, built by initProvinceDatas; it is null until the address
     * list request succeeds.
     */
    protected String[] mProvinceDatas;
    /**
     * key - 省名 value - 省id
     */
    protected Map<String, String> mProvinceDataMap = new HashMap<String, String>();
    /**
     * key - 省名 value - 市名
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * City name to city id. Because the key is the name alone, a later city with the same name
     * replaces the earlier id.
     */
    protected Map<String, String> mCitisIdMap = new HashMap<String, String>();
    /**
     * key - 市 values - 区
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /**
     * key - 市名+区名 value - 区id
     */
    protected Map<String, String> mDistrictIdMap = new HashMap<String, String>();
    /**
     * key - 市 value - 区id
     */
    protected Map<String, String[]> mDistrictIdMapWithCity= new HashMap<String, String[]>();
    /**
     * Starts empty and is replaced by the parsed list on a successful address request; this same
     * list is handed to AddressSelectionDialog.
     */
    private List<ProvinceInfo> provinceList = new ArrayList<>();
    /**
     * Scratch reference reused for each city's districts while initProvinceDatas loops.
     */
    private List<DistrictList> districtList;
    @Bind(R.id.iv_consult)
    ImageView iv_consult;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.btn_ems)
    Button btn_ems;
    @Bind(R.id.btn_ems1)
    Button btn_ems1;
    @Bind(R.id.ems_ll)
    LinearLayout ems_ll;
    @Bind(R.id.email_ll)
    LinearLayout email_ll;
    @Bind(R.id.qq_number_ll)
    LinearLayout qq_number_ll;
    @Bind(R.id.region_address_ll)
    LinearLayout region_address_ll;
    /**
     * Bound under this field name to check_info_tv; its text is switched to the confirm-info label
     * for a logged-in big-class user with a phone.
     */
    @Bind(R.id.check_info_tv)
    TextView style_text_default;
    @Bind(R.id.course_ll)
    LinearLayout course_ll;
    @Bind(R.id.ll_content)
    LinearLayout ll_content;
    @Bind(R.id.ll_no_net)
    LinearLayout ll_no_net;
    @Bind(R.id.ll_cart_empty)
    LinearLayout ll_cart_empty;
    @Bind(R.id.tv_consult)
    TextView tv_consult;
    @Bind(R.id.tv_price)
    TextView tv_price;
    @Bind(R.id.user_phone_ll)
    LinearLayout user_phone_ll;
    /**
     * Shown by chooseShowView only in modes 2 and 4, the small-class modes that still need a
     * phone.
     */
    @Bind(R.id.user_info_linearlayout)
    LinearLayout user_info_linearlayout;
    @Bind(R.id.address_info_ll)
    LinearLayout address_info_ll;
    @Bind(R.id.pay_way_ll)
    LinearLayout pay_way_ll;
    /**
     * Shown by chooseShowView in modes 0, 1 and 3, the big-class modes; in mode 1 its phone and
     * code rows are hidden.
     */
    @Bind(R.id.quick_login_take_order_ll)
    LinearLayout quick_login_take_order_ll;
    @Bind(R.id.wechar_cardview)
    CardView wechar_cardview;
    @Bind(R.id.ali_pay_vardview)
    CardView ali_pay_vardview;
    @Bind(R.id.iv_check_weixin)
    ImageView iv_check_weixin;
    @Bind(R.id.iv_check_alipay)
    ImageView iv_check_alipay;
    /**
     * The main action button. EditChangeListen enables or greys it, its label becomes the pay
     * label once an order exists, and orderclick routes it to pay or clickConfirm.
     */
    @Bind(R.id.tv_billing)
    TextView tv_billing;
    @Bind(R.id.address_tv)
    TextView address_tv;
    @Bind(R.id.address_ll)
    LinearLayout region_ll;
    @Bind(R.id.address_name_tv)
    TextView address_name_tv;
    @Bind(R.id.address_phone_tv)
    TextView address_phone_tv;
    @Bind(R.id.total_price_tv)
    TextView total_price_tv;
    @Bind(R.id.user_name_ll)
    LinearLayout user_name_ll;
    @Bind(R.id.tv_province_address)
    TextView tv_province_address;
    @Bind(R.id.user_phone_et)
    EditText user_phone_et;
    @Bind(R.id.user_phone_et1)
    EditText user_phone_et1;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.et_user_name)
    EditText et_user_name;
    @Bind(R.id.et_qq_number)
    EditText et_qq_number;
    @Bind(R.id.et_email_number)
    EditText et_email_number;
    @Bind(R.id.et_ems)
    EditText et_ems;
    @Bind(R.id.et_ems1)
    EditText et_ems1;
    @Bind(R.id.et_address)
    EditText et_address;
    /**
     * One click handler for all of these ids; each id's action is chosen by the switch below.
     */
    @OnClick({R.id.tv_empty_cart,R.id.wechar_cardview,R.id.ali_pay_vardview,R.id.tv_billing,R.id.region_address_ll
            , R.id.btn_ems,R.id.btn_ems1 , R.id.email_tv, R.id.name_tv, R.id.qq_tv, R.id.address_tv, R.id.ll_left,R.id.tv_reload,R.id.tv_title
            ,R.id.ems_tv,R.id.ems_tv1,R.id.infomation_ll,R.id.phone1_tv,R.id.textView,R.id.province_address_tv})
    public void orderclick(View v) {
        switch (v.getId()){
            case R.id.tv_empty_cart:
                // Result code 100 tells the caller that the empty-cart link was used before this
                // screen closed.
                setResult(100);
                finish();
                break;
            case R.id.ll_left:

                onBackPressed();
                break;
            case R.id.region_address_ll:
                if(mProvinceDatas == null && mCitisDatasMap == null && mDistrictDatasMap == null && provinceList == null){
                    ToastUtils.showShort("获取数据有误！");
                    return;
                }
                // Gives the dialog all the lookup tables built by initProvinceDatas. The chosen
                // region reaches this activity through getChoiceAddress on the address tag.
                dialog = AddressSelectionDialog.create(mProvinceDatas,mProvinceDataMap,mCitisIdMap, mCitisDatasMap,
                        mDistrictDatasMap, mDistrictIdMapWithCity,
                        provinceList,mDistrictIdMap
                );
                dialog.show(getSupportFragmentManager(),"AddressSelectionDialog");

                break;
            case R.id.address_tv:
            case R.id.textView:
            case R.id.name_tv:
            case R.id.qq_tv:
            case R.id.email_tv:
            case R.id.infomation_ll:
            case R.id.phone1_tv:
            case R.id.ems_tv1:
            case R.id.ems_tv:
            case R.id.province_address_tv:
                // Tapping a label or the info area only hides the soft keyboard, using this
                // clicked view's window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //关闭软键盘
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                break;
            case R.id.btn_ems:
                // A code is requested only when the phone field is non-empty and passes
                // Util.isMobileNO; otherwise a toast names the problem and nothing is sent.
                if(!TextUtils.isEmpty(user_phone_et.getText().toString())){
                    if(Util.isMobileNO(user_phone_et.getText().toString())){
                        sendEMS(user_phone_et.getText().toString(),btn_ems);
                    }else{
                        ToastUtils.showShort("输入正确的手机号");
                    }

                }else{
                    ToastUtils.showShort("手机号不能为空");
                }
                break;
            // The same checks for the small-class phone field, with the countdown shown on
            // btn_ems1.
            case R.id.btn_ems1:
                if(!TextUtils.isEmpty(user_phone_et1.getText().toString())){
                    if(Util.isMobileNO(user_phone_et1.getText().toString())){
                        sendEMS(user_phone_et1.getText().toString(),btn_ems1);
                    }else{
                        ToastUtils.showShort("输入正确的手机号");
                    }

                }else{
                    ToastUtils.showShort("手机号不能为空");
                }
                break;
            case R.id.tv_reload:
                // Reload only shows the loading dialog; no request is started from here.
                LoadingUtils.showDG(this);
                break;
            case R.id.wechar_cardview:
                // The guard skips the image swap when the chosen method is already selected.
                if(pay_type!=WEIXIN){
                    pay_type = WEIXIN;
                   iv_check_weixin.setImageResource(R.mipmap.ic_course_order_pay);
                    iv_check_alipay.setImageResource(R.mipmap.ic_course_order_pay_nomal);
                }

                break;
            case R.id.ali_pay_vardview:
                if(pay_type!=ALIPAY){
                    pay_type = ALIPAY;
                        iv_check_alipay.setImageResource(R.mipmap.ic_course_order_pay);
                    iv_check_weixin.setImageResource(R.mipmap.ic_course_order_pay_nomal);
                }
                break;
            case R.id.tv_billing:

                // An existing order from the intent, or one created earlier by addOrder (isPay),
                // is paid directly with orderId; otherwise the form for the current mode is
                // submitted.
                if (orderBean != null){//判断我的课程支付跳转过的相关操作

                    pay(userInfo.getUser_id(),orderId,pay_type);
                    return;
                }
                if (isPay){

                    pay(userInfo.getUser_id(),orderId,pay_type);
                    return;
                }
                clickConfirm(types);
                break;
            default:
                break;

        }
    }
    /**
     * 倒计时 获取验证码
     * @param time
     * @param btn
     */
    public void timer(int time , final Button btn){
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onTick(long millisUntilFinished) {
                String end = millisUntilFinished/1000+"s";
                btn.setText("重新获取(" + end + ")");
                // Setting the button unclickable on every tick keeps it locked for the whole
                // countdown.
                btn.setBackground(getResources().getDrawable(R.drawable.btn_cricle_gray));
                btn.setClickable(false);

            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onFinish() {
                btn.setText("获取验证码");
                btn.setBackground(getResources().getDrawable(R.drawable.btn_cricle_gray_d));
                btn.setClickable(true);

            }
        };
        countDownTimer.start();

    }
    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run after setContentView and before any bound view is touched
        // below, or the bound fields would still be null.
        setContentView(R.layout.activity_my_cart);
        // Registering early lets an order_id or address event posted while this screen is open
        // reach it.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        isMyOrderList = getIntent().getStringExtra("isMyOrderList");
        orderBean = (OrderBean) getIntent().getSerializableExtra("OrderBean");
        userInfo = SPHelper.getUserInfo(this);

        moblePhone = SPHelper.getDefaultString (MyApplication.getContext(), "user_phone", "");
        courseDetails = (CourseDetailInfo) getIntent().getSerializableExtra("CourseDetails");
        // Both code buttons start disabled; EditChangeListen enables one once its phone field has
        // text.
        btn_ems.setClickable(false);
        btn_ems1.setClickable(false);


        tv_title.setText(R.string.choose_course);
        // The region tables are loaded only for a stored user, because the request needs a user
        // id.
        if(userInfo != null){
            getAllAddressList(userInfo.getUser_id());
        }

        if (courseDetails != null){
            courserId = courseDetails.getCourse_info().getCourse_id();
            showChooseCourse(courseDetails.getCourse_info());
        }
        // Paying an existing order: its first course is shown, the order is fetched with the
        // stored user's id, and the button is enabled as the pay button. A stored user is
        // therefore required on this path.
        if (orderBean != null){
            showChooseCourseForMyOrder(orderBean);
            orderId = orderBean.getOrder_sn();
            getOrderInfo(0,userInfo.getUser_id(),orderId);
            tv_title.setText("支付");
            tv_billing.setText("支付");
            tv_billing.setBackgroundResource(R.color.red_essential_colour);
            total_price_tv.setVisibility(View.VISIBLE);
            tv_billing.setEnabled(true);

        }else {
            //判断课程是否是大班
            if (1 == courseDetails.getCourse_info().getIs_big_class()){

                    // Big class: a stored user with a phone gets the profile fetch (mode 1 is set
                    // when it returns), a stored user without a phone gets mode 3, and no user
                    // gets mode 0.
                    if(null != userInfo && !TextUtils.isEmpty(userInfo.getUser_id()) ){ //有登录状态


                        if(!TextUtils.isEmpty(userInfo.getUser_id()) && TextUtils.isEmpty(moblePhone)){ //没有绑定手机号
                            chooseShowView(3);
                            types = 3;

                        }else if(!TextUtils.isEmpty(userInfo.getUser_id()) && !TextUtils.isEmpty(moblePhone) ){
                            style_text_default.setText("确认信息");
                            getUserInfo();
                        }
                    }else {//无登录状态
                        chooseShowView(0);
                        types = 0;
                    }
                    // Every big-class field shares the same watcher logic, so the button states
                    // are recomputed on each edit.
                    user_phone_et.addTextChangedListener(new EditChangeListen());
                    et_user_name.addTextChangedListener(new EditChangeListen()); //姓名监听
                    et_qq_number.addTextChangedListener(new EditChangeListen()); //qq监听
                    et_email_number.addTextChangedListener(new EditChangeListen()); //邮箱监听
                    et_address.addTextChangedListener(new EditChangeListen()); //详细地址监听
            //判断课程是否是小班
            }else if(0 == courseDetails.getCourse_info().getIs_big_class()){
                if(userInfo != null && !TextUtils.isEmpty(userInfo.getUser_id())){
                    if(!TextUtils.isEmpty(userInfo.getUser_id()) && TextUtils.isEmpty(moblePhone)){//有登录状态
                        chooseShowView(4);
                        types = 4;
                        user_phone_et1.addTextChangedListener(new EditChangeListen());
                    }else if(!TextUtils.isEmpty(userInfo.getUser_id()) && !TextUtils.isEmpty(moblePhone)){
                        // A logged-in small-class user with a phone needs no form, so the order is
                        // placed at once with empty profile and region fields and the button is
                        // enabled for payment.
                        addOrder(userInfo.getUser_id(), courseDetails.getCourse_info().getCourse_id(), "", "", "", "", "", "", "","");
                        types = 5;
                        tv_billing.setBackgroundResource(R.color.red_essential_colour);
                        tv_billing.setEnabled(true);

                    }
                } else {
                    chooseShowView(2);
                    types = 2;
                    user_phone_et1.addTextChangedListener(new EditChangeListen());//小班手机号监听
                }
            }
        }
        //底部按钮禁止顶起
        final Rect r= new Rect();

        // When the visible frame's bottom differs from the root height, as when the soft keyboard
        // covers part of the window, the bottom bar is hidden. For example, a root height of 1800
        // with a visible bottom of 1100 hides it, and the bar returns once the two are equal
        // again.
        findViewById(R.id.layout_root).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                CourseOrdersActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int defaultBottom = findViewById(R.id.layout_root).getHeight();
                int visible = r.bottom;
                if (defaultBottom != visible) {
                    findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
                }


            }
        });

    }

    /**
     * Fetches the profile. Only a code 200 reply whose result parses to a UserInfoBean switches to
     * mode 1 and fills the form; any other reply leaves the view as onCreate set it, and a network
     * failure shows an error dialog.
     */
    private void getUserInfo() {
        LoadingUtils.showDG(this);
        Http.getUserInfo(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String message = responseInfo.result;
                LoadingUtils.closeDG();
                // The reply is turned back into a string as UTF-8 before it is parsed; every
                // response handler here repeats this step.
                byte[] bytes = message.getBytes();
                try {
                    String utf = new String(bytes, "UTF-8");
                    LogUtils.i("getUserInfo " + utf);
                    JSONObject obj = new JSONObject(utf);
                    if (obj.getInt("code") == 200) {
                        mUserInfo = GsonTools.changeGsonToBean(obj.getString("result"),
                                UserInfoBean.class);
                        if (mUserInfo != null) {
                            chooseShowView(1);
                            types = 1;
                            initUserInfoView(mUserInfo);
                        }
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
            public void onFailure(HttpException error, String msg) {
                LoadingUtils.closeDG();
                Util.showErrorDialog("网络异常",getSupportFragmentManager(),"personal");

            }
        });
    }
    /**
     * Fills the address summary and total from the fetched order, then re-picks the layout from
     * the order's class: 1 gives the big-class after-order layout with watchers, and 0 gives the
     * small-class layout with payment enabled.
     */
    private void initView(OrderInfo orderInfo1) {
        address_name_tv.setText(orderInfo1.getConsignee());
        address_phone_tv.setText(orderInfo1.getMobile());
        address_tv.setText(orderInfo1.getCity_info()+orderInfo1.getAddress());
        total_price_tv.setText(getString(R.string.money,orderInfo1.getTotal_fee()));
        //大班
        if ( 1 == orderInfo1.getIs_big_class()){
            showAfterTakeOrder(1);
            user_phone_et.addTextChangedListener(new EditChangeListen());
            et_user_name.addTextChangedListener(new EditChangeListen());
            et_qq_number.addTextChangedListener(new EditChangeListen());
            et_email_number.addTextChangedListener(new EditChangeListen());
            et_address.addTextChangedListener(new EditChangeListen());
        }else if(orderInfo1.getIs_big_class() == 0 ){
            //小班
            showAfterTakeOrder(5);
            tv_billing.setBackgroundResource(R.color.red_essential_colour);
            tv_billing.setEnabled(true);

        }
    }

    /**
     * Returns null when the screen was opened without course details.
     */
    public String getCourseId(){
        return (courseDetails != null?courseDetails.getCourse_info().getCourse_id():null);
    }

    /**
     * 网络请求省市区信息
     */
    private void getAllAddressList(String user_id) {

        Http.getSystemAllAddress(user_id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String message = responseInfo.result;
                LogUtils.i("address "+message.toString());
                byte[] bytes = message.getBytes();
                try {
                    String utf = new String(bytes, "UTF-8");
                    JSONObject obj = new JSONObject(utf);
                    if (obj.getInt("code") == 200) {
                        JSONArray result = obj.getJSONArray("result");
                        provinceList = GsonTools.fromJsonArray(result.toString(), ProvinceInfo.class);
                        if(provinceList.size() > 0 || provinceList != null){
                            initProvinceDatas(provinceList);
                        }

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
            public void onFailure(HttpException error, String msg) {
                Util.showErrorDialog("网络异常",getSupportFragmentManager(),"mycar");
            }
        });

    }

    //解析数据
    private void initProvinceDatas(List<ProvinceInfo> provinceList) {
        mProvinceDatas = new String[provinceList.size()];
        for (int i = 0; i < provinceList.size(); i++) {
            ProvinceInfo provinceModel = new ProvinceInfo();
            mProvinceDataMap.put(provinceList.get(i).getName(), provinceList.get(i).getId());
            mProvinceDatas[i] = provinceList.get(i).getName();
            List<CityInfo> cityList = provinceList.get(i).getCityInfo_list();
            String[] cityNames = new String[cityList.size()];
            for (int j = 0; j < cityList.size(); j++) {
                cityNames[j] = cityList.get(j).getName();
                mCitisIdMap.put(cityList.get(j).getName(), cityList.get(j).getId());
                districtList = cityList.get(j).getDistrict_list();
                // The name and id arrays are filled at the same index k, so position k in one
                // matches position k in the other.
                String[] distrinctNameArray = new String[districtList.size()];
                String[] distrinctIdArray = new String[districtList.size()];
                DistrictList[] distrinctArray = new DistrictList[districtList.size()];
                for (int k = 0; k < districtList.size(); k++) {
                    mDistrictIdMap.put(cityList.get(j).getName() + districtList.get(k).getName(),districtList.get(k).getId());
                    DistrictList districtModel = new DistrictList(districtList.get(k).getId(), districtList.get(k).getName());
                    distrinctArray[k] = districtModel;
                    distrinctNameArray[k] = districtModel.getName();
                    distrinctIdArray[k] = districtModel.getId();
                }

                mDistrictIdMapWithCity.put(cityNames[j], distrinctIdArray);
                mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
            }
            mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
        }
    }
    /**
     * Layout once an order exists. All cases hide the form panels and show the payment panel; the
     * big-class modes also show the address summary. A value not listed leaves the views
     * unchanged.
     */
    private void showAfterTakeOrder(int statu) {

        switch (statu) {
            case 1://大班登陆状态
            case 3://大班登录但未绑定手机号
            case 0://大班游客模式
                quick_login_take_order_ll.setVisibility(View.GONE);
                user_info_linearlayout.setVisibility(View.GONE);
                address_info_ll.setVisibility(View.VISIBLE);
                pay_way_ll.setVisibility(View.VISIBLE);
                break;
            case 5://小班提交成功后的状态
            case 2://小班游客模式
            case 4://小班登陆状态
                user_info_linearlayout.setVisibility(View.GONE);
                quick_login_take_order_ll.setVisibility(View.GONE);
                address_info_ll.setVisibility(View.GONE);
                pay_way_ll.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 判断显示的布局
     *
     * @param status
     */
    private void chooseShowView(int status) {
        switch (status) {
            //游客模式
            case 0:
                quick_login_take_order_ll.setVisibility(View.VISIBLE);
                user_info_linearlayout.setVisibility(View.GONE);
                address_info_ll.setVisibility(View.GONE);
                pay_way_ll.setVisibility(View.GONE);
                break;
            //登录状态
            case 1:
                quick_login_take_order_ll.setVisibility(View.VISIBLE);
                user_info_linearlayout.setVisibility(View.GONE);
                address_info_ll.setVisibility(View.GONE);
                pay_way_ll.setVisibility(View.GONE);
                ems_ll.setVisibility(View.GONE);
                user_phone_ll.setVisibility(View.GONE);
                break;
            //游客模式小班
            case 2:
                user_info_linearlayout.setVisibility(View.VISIBLE);
                quick_login_take_order_ll.setVisibility(View.GONE);
                address_info_ll.setVisibility(View.GONE);
                pay_way_ll.setVisibility(View.GONE);

                break;
            //登录但未绑定手机号的大班
            case 3:
                quick_login_take_order_ll.setVisibility(View.VISIBLE);
                user_info_linearlayout.setVisibility(View.GONE);
                address_info_ll.setVisibility(View.GONE);
                pay_way_ll.setVisibility(View.GONE);

                break;
            //登陆状态小班
            case 4:
                user_info_linearlayout.setVisibility(View.VISIBLE);
                quick_login_take_order_ll.setVisibility(View.GONE);
                address_info_ll.setVisibility(View.GONE);
                pay_way_ll.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 确认按钮的点击事件
     *
     * @param status
     */
    private void clickConfirm(int status) {
        switch (status) {
            //游客模式大班
            case 0:
                userPhoneNumber = user_phone_et.getText().toString();
                userName = et_user_name.getText().toString();
                userQQNumber = et_qq_number.getText().toString();
                userVerificationCode = et_ems.getText().toString();
                userEmail = et_email_number.getText().toString();
                userAddress = et_address.getText().toString();
                // Email format is checked only when the field is non-empty; the required-field
                // check that follows then rejects an empty email anyway.
                if(!TextUtils.isEmpty(userEmail)){
                    if(!Util.isEmail(userEmail)){
                        ToastUtils.showShort("请输入正确的邮箱!");
                        break;
                    }
                }
                // All six big-class fields must be filled before the guest logs in with the phone
                // and code; the order is then placed from quickLogin's callback.
                if (!TextUtils.isEmpty(userPhoneNumber) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userQQNumber) && !TextUtils.isEmpty(userVerificationCode)
                        && !TextUtils.isEmpty(userEmail) && !TextUtils.isEmpty(userAddress)) {
                    quickLogin(status, userPhoneNumber,userVerificationCode);
                } else {
                    ToastUtils.showShort("带星号的信息不能为空");
                }
                break;
            //登陆状态大班
            case 1:
                userName = et_user_name.getText().toString();
                userQQNumber = et_qq_number.getText().toString();
                userEmail = et_email_number.getText().toString();
                userAddress = et_address.getText().toString();
                // A logged-in user with a phone skips login and code entry. The region ids are
                // sent as they stand, which is null if no region was ever chosen or loaded.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userQQNumber) &&
                        !TextUtils.isEmpty(userEmail) && !TextUtils.isEmpty(userAddress)) {
                    addOrder(userInfo.getUser_id(), courserId, "", userName,
                            userQQNumber, userEmail, mCurrentProviceid, mCurrentCityId, mCurrentDistrictId, userAddress);

                } else {
                    ToastUtils.showShort("带星号的信息不能为空");
                }
                break;

            //游客模式小班
            case 2:
                userPhoneNumber1 = user_phone_et1.getText().toString();
                userVerificationCode1 = et_ems1.getText().toString();
                // Only the phone is validated for a small-class guest; the code is passed to
                // quickLogin as typed.
                if(!TextUtils.isEmpty(user_phone_et1.getText().toString())){
                    if(Util.isMobileNO(user_phone_et1.getText().toString())){
                        quickLogin(status,userPhoneNumber1,userVerificationCode1);
                    }else{
                        ToastUtils.showShort("输入正确的手机号");
                    }

                }else{
                    ToastUtils.showShort("手机号不能为空");
                }
                break;

            //登录状态下没有绑定手机号的状态
            case 3:
                userPhoneNumber = user_phone_et.getText().toString();
                userName = et_user_name.getText().toString();
                userQQNumber = et_qq_number.getText().toString();
                userVerificationCode = et_ems.getText().toString();
                userEmail = et_email_number.getText().toString();
                userAddress = et_address.getText().toString();
                if(!TextUtils.isEmpty(userEmail)){
                    if(!Util.isEmail(userEmail)){
                        ToastUtils.showShort("请输入正确的邮箱!");
                        break;
                    }
                }
                if (!TextUtils.isEmpty(userPhoneNumber) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userQQNumber) && !TextUtils.isEmpty(userVerificationCode)
                        && !TextUtils.isEmpty(userEmail) && !TextUtils.isEmpty(userAddress)) {
                    // Same checks as mode 0, but the phone is bound to the stored account instead
                    // of logging in.
                    bindPhoneNumber(status,userPhoneNumber,userInfo.getUser_id(),userVerificationCode);
                } else {
                    ToastUtils.showShort("带星号的信息不能为空");
                }
                break;
            case 4:
                userPhoneNumber1 = user_phone_et1.getText().toString();
                userVerificationCode1 = et_ems1.getText().toString();
                if(!TextUtils.isEmpty(user_phone_et1.getText().toString())){
                    if(Util.isMobileNO(user_phone_et1.getText().toString())){
                        // Binds the small-class phone to the stored account; the order follows in
                        // the binding callback.
                        bindPhoneNumber(status,userPhoneNumber1,userInfo.getUser_id(),userVerificationCode1);
                    }else{
                        ToastUtils.showShort("输入正确的手机号");
                    }

                }else{
                    ToastUtils.showShort("手机号不能为空");
                }
                break;
        }
    }

    /**
     * 快速登录
     *
     * @param tpye
     */
    private void quickLogin(final int tpye, String userPhoneNumbers, String userVerificationCodes) {

        Http.quickLogin("2", userPhoneNumbers,userVerificationCodes, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String message = responseInfo.result;
                LogUtils.i("login " + message);
                byte[] bytes = message.getBytes();
                try {
                    String utf = new String(bytes, "UTF-8");
                    JSONObject obj = new JSONObject(utf);
                    JSONObject result = obj.getJSONObject("result");
                    if (result.getInt("status") != 0) {
                        ToastUtils.showShort(result.getString("msg"));
                    } else {
                        JSONObject userJson = result.getJSONObject("result");
                        SPHelper.putDefaultString(MyApplication.getContext(), "user_phone", userJson.getString("mobile_phone"));
                        SPHelper.putDefaultBoolean(MyApplication.getContext(), "weixin_login", false);//登录完成，清除微信登录标记
                        userInfo =  GsonTools.changeGsonToBean(userJson.toString(), MUserInfo.class);
                        SPHelper.saveUserInfo(MyApplication.getContext(),userJson.toString());


                        // Announces the login on the WXLoginSuccess tag before the order is
                        // placed.
                        EventBus.getDefault().post(true,"WXLoginSuccess");
                        if ( 2 == tpye){
                            addOrder(userInfo.getUser_id(), courserId, "", "", "", "", mCurrentProviceid, mCurrentCityId, mCurrentDistrictId,"");
                        }else if (tpye ==0){
                            addOrder(userInfo.getUser_id(), courserId, "", userName, userQQNumber, userEmail, mCurrentProviceid, mCurrentCityId, mCurrentDistrictId,userAddress);

                        }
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
            public void onFailure(HttpException error, String msg) {
                Util.showErrorDialog("网络异常",getSupportFragmentManager(),"mycar");

            }
        });

    }

    /**
     * Binds phonenumber using the checkNumber code. A WeChat login (weixin_login true) binds by
     * the stored unionid through weiXinBund; any other login binds by userId through userBund.
     * Either way, a code 200 reply with status 0 stores the phone, reloads userInfo and places the
     * order, with an empty profile for mode 4 and the collected fields for mode 3. Failures show
     * the server's message in a dialog.
     */
    private void bindPhoneNumber(final int type , final String phonenumber , String userId, String checkNumber) {
        if(SPHelper.getDefaultBoolean(MyApplication.getContext(),"weixin_login",false)){
            final String unionid = SPHelper.getDefaultString(MyApplication.getContext(),"unionid","");
            Http.weiXinBund(unionid, phonenumber,checkNumber, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String message = responseInfo.result;
                    byte[] bytes = message.getBytes();
                    try {
                        LogUtils.d("onSuccess_message:" + message);
                        String utf = new String(bytes, "UTF-8");
                        JSONObject obj = new JSONObject(utf);
                        if (obj.getInt("code") != 200) {
                            Util.showErrorDialog(obj.getString("message"),getSupportFragmentManager(),"sendems");
                        } else {
                            JSONObject result = obj.getJSONObject("result");
                            if (0 != result.getInt("status")) {
                                Util.showErrorDialog(result.getString("msg"),getSupportFragmentManager(),"sendems");
                            }else{
                                //绑定成功
                                SPHelper.putDefaultBoolean(MyApplication.getContext(),"weixin_login",false);
                                SPHelper.putDefaultString(MyApplication.getContext(),"user_phone",phonenumber);
                                JSONObject userJson = result.getJSONObject("result");
                                // The WeChat branch saves the whole returned user, so the reload
                                // below picks up the bound account.
                                SPHelper.saveUserInfo(MyApplication.getContext(),userJson.toString());
                                if (4 == type){
                                    userInfo = SPHelper.getUserInfo(MyApplication.getContext());
                                    addOrder(userInfo.getUser_id(), courserId, "", "", "", "", mCurrentProviceid, mCurrentCityId, mCurrentDistrictId,"");

                                }else if (3 == type){
                                    userInfo = SPHelper.getUserInfo(MyApplication.getContext());
                                    addOrder(userInfo.getUser_id(), courserId, "", userName, userQQNumber, userEmail, mCurrentProviceid, mCurrentCityId, mCurrentDistrictId,userAddress);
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
                public void onFailure(HttpException error, String msg) {
                    Util.showErrorDialog("网络异常",getSupportFragmentManager(),"lose");
                }
            });

        }else{
            Http.userBund(phonenumber, userId,checkNumber, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String message = responseInfo.result;
                    byte[] bytes = message.getBytes();
                    try {
                        LogUtils.d("onSuccess_message:" + message);
                        String utf = new String(bytes, "UTF-8");
                        JSONObject obj = new JSONObject(utf);
                        if (obj.getInt("code") != 200) {
                            Util.showErrorDialog(obj.getString("message"),getSupportFragmentManager(),"sendems");
                        } else {
                            JSONObject result = obj.getJSONObject("result");
                            if (0 != result.getInt("status")) {
                                Util.showErrorDialog(result.getString("msg"),getSupportFragmentManager(),"sendems");
                            }else{
                                //绑定成功
                                SPHelper.putDefaultString(MyApplication.getContext(),"user_phone",phonenumber);
                                // This branch updates only the stored phone, so the reload below
                                // keeps the same user id.
                                SPHelper.saveUserPhone(MyApplication.getContext(),phonenumber);
                                // This path adds the phone to the stored user and announces the
                                // binding through the BindMobilePhone event instead.
                                EventBus.getDefault().post("BindMobilePhone","BindMobilePhone");
                                if (4 == type){
                                    userInfo = SPHelper.getUserInfo(MyApplication.getContext());
                                    addOrder(userInfo.getUser_id(), courserId, "", "", "", "", mCurrentProviceid, mCurrentCityId, mCurrentDistrictId,"");

                                }else if (3 == type){
                                    userInfo = SPHelper.getUserInfo(MyApplication.getContext());
                                    addOrder(userInfo.getUser_id(), courserId, "", userName, userQQNumber, userEmail, mCurrentProviceid, mCurrentCityId, mCurrentDistrictId,userAddress);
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
                public void onFailure(HttpException error, String msg) {
                    Util.showErrorDialog("网络异常",getSupportFragmentManager(),"lose");
                }
            });
        }
        }
    /**
     * 初始化userInfo界面
     *
     * @param irBean
     */
    private void initUserInfoView(UserInfoBean irBean) {
        user_phone_et.setText(irBean.getMobile_phone());
        if (!TextUtils.isEmpty(irBean.getTrue_name())) {
            et_user_name.setText(irBean.getTrue_name());
        }
        if (!TextUtils.isEmpty(irBean.getQq())) {
            et_qq_number.setText(irBean.getQq());
        }
        if (!TextUtils.isEmpty(irBean.getEmail())) {
            et_email_number.setText(irBean.getEmail());
        }
        if (!TextUtils.isEmpty(irBean.getAddress())) {
            et_address.setText(irBean.getAddress());
        }
        if (TextUtils.isEmpty(irBean.getProvince().getRegion_name()) && TextUtils.isEmpty(irBean.getCity().getRegion_name())) {
            tv_province_address.setHint("请选择");
        } else {
            String privince = irBean.getProvince().getRegion_name();
            String city = irBean.getCity().getRegion_name();
            String district = "";
            if (!TextUtils.isEmpty(irBean.getDistrict().getRegion_name())) {
                district = irBean.getDistrict().getRegion_name();
            }
            if (TextUtils.isEmpty(privince)) privince = "";
            if (TextUtils.isEmpty(city)) city = "";
            if (TextUtils.isEmpty(district)) district = "";
            tv_province_address.setText(privince + "," + city + "," + district);
            mCurrentProviceid = irBean.getProvince().getRegion_id();
            mCurrentCityId = irBean.getCity().getRegion_id();
            if (TextUtils.isEmpty(irBean.getDistrict().getRegion_id())) {
                mCurrentDistrictId = "0";
            } else {
                mCurrentDistrictId = irBean.getDistrict().getRegion_id();
            }
        }
    }

    /**
     * Unregistering pairs with the register call in onCreate, so a destroyed screen receives no
     * more events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示详情
     *
     * @param courseInfoBean
     */
    private void showChooseCourse(CourseInfoBean courseInfoBean) {
        tv_consult.setText(courseInfoBean.getCourse_name());
        tv_price.setText(getString(R.string.money,courseInfoBean.getPrice()));
        new Util().setRoundedImage(courseInfoBean.getCourse_img(), 10, 5, R.mipmap.infigure, iv_consult);

    }

    /**
     * //判断我的课程支付显示的view
     */
    private void showChooseCourseForMyOrder(final OrderBean orderBean1) {
        tv_consult.setText(orderBean1.getCourse_list().get(0).getCourse_name());
        tv_price.setText(getString(R.string.money,orderBean1.getCourse_list().get(0).getPrice()));
        ImageLoader.getInstance().displayImage(orderBean1.getCourse_list().get(0).getCourse_mobile_banner_img(), iv_consult);
        course_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Util.isFastClick()){
                    Intent intent = new Intent(CourseOrdersActivity.this,CourseDetailsActivity.class);
                    intent.putExtra("course_id",orderBean1.getCourse_list().get(0).getCourse_id());
                    CourseOrdersActivity.this.startActivity(intent);
                }
            }
        });

    }


    /**
     * //下订单操作
     */
    private void addOrder(String user_id, String course_id,
                          String order_id, String username, String qqNamber
            , String email, String province_id, String city_id, String district_id,String address) {
        Http.addOrder(user_id, course_id, order_id, username, qqNamber, email, province_id, city_id, district_id,address, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String message = responseInfo.result;
                LogUtils.i("MyCart " + message);
                byte[] bytes = message.getBytes();
                try {
                    String utf = new String(bytes, "UTF-8");
                    JSONObject obj = new JSONObject(utf);
                    if (obj.getInt("code") != 200) {
                        ToastUtils.showShort(obj.getString("message"));
                    } else {
                        JSONObject resultObject = obj.getJSONObject("result");
                        String msg = resultObject.getString("msg");
                        int status = resultObject.getInt("status");
                        // orderId is taken from data before status is checked, so it is
                        // overwritten even when the order is refused.
                        orderId = resultObject.getString("data");
                        if (status != 0) {
                            EventBus.getDefault().post("refreshCourseDetail","refreshCourseDetail");
                            if(!TextUtils.isEmpty(msg)){
                                ToastUtils.showShort(msg);
                            }
                            finish();
                        } else {
                            isPay = true;
                            tv_billing.setText("支付");
                            tv_title.setText("支付");
                            total_price_tv.setVisibility(View.VISIBLE);
                           getOrderInfo(0,userInfo.getUser_id(),orderId);
                        }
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
            public void onFailure(HttpException error, String msg) {
                Util.showErrorDialog("网络异常",getSupportFragmentManager(),"mycar");

            }
        });

    }

    /**
     * EventBus entry that loads a given order: userInfo is re-read from storage first because the
     * order is fetched with the stored user's id.
     */
    @Subscriber(tag = "order_id")
    public void getOrderId(String orderId1){
        orderId = orderId1;
        userInfo = SPHelper.getUserInfo(this);
        getOrderInfo(0,userInfo.getUser_id(),orderId);
        LogUtils.i("userInfo.getUser_id()"+userInfo.getUser_id());
    }
    /**
     * Fetches one order, with i passed through unchanged (0 at every call here). On a code 200
     * reply that parses, showAfterTakeOrder(types) runs first and initView then calls
     * showAfterTakeOrder again from the order's class, so the later call decides the final layout.
     */
    private void getOrderInfo(int i, final String user_id,final String orderId) {
        LoadingUtils.showDG(this);
        Http.getOrder(i,user_id, orderId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String message = responseInfo.result;
                LogUtils.i("createOrder " + message);
                byte[] bytes = message.getBytes();
                try {
                    String utf = new String(bytes, "UTF-8");
                    JSONObject obj = new JSONObject(utf);
                    if (obj.getInt("code") == 200) {
                        JSONObject resultObj = obj.getJSONObject("result");
                        orderInfo = GsonTools.changeGsonToBean(resultObj.toString(),OrderInfo.class);
                        if (orderInfo != null){
                            showAfterTakeOrder(types );
                            initView(orderInfo);
                        }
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
            public void onFailure(HttpException error, String msg) {
                LoadingUtils.closeDG();
                Util.showErrorDialog("网络异常",getSupportFragmentManager(),"mycar");

            }
        });
    }
    /**
     * Asks the server for payment parameters on the chosen channel. This reply uses code 0 for
     * success, with msg and data keys. Alipay receives pay_data as a string for aliPay, while
     * WeChat receives it as an object that is sent as a request, after which the result callback
     * is installed.
     */
    private void pay(String user_id, String order_sn,final int payType){
        LoadingUtils.showDG(this);
        String pay ;
        if(payType==ALIPAY){
            pay="alipay_app";
        }else {
            pay="wxpay_app";
        }

        Http.getPayInfo(user_id, order_sn, pay, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String message = responseInfo.result;
                LogUtils.i("getPayInfo " + message);
                byte[] bytes = message.getBytes();
                try {
                    String utf = new String(bytes, "UTF-8");
                    JSONObject obj = new JSONObject(utf);
                    int code = obj.getInt("code");
                    if (0 != code) {
                        ToastUtils.showShort(obj.getString("msg"));
                    } else {
                        JSONObject jsonObject = obj.getJSONObject("data");
                        if(payType==ALIPAY){
                            String orderInfo = jsonObject.getString("pay_data");
                            aliPay(orderInfo);
                        }else {//微信支付
                            JSONObject wx_json_info = jsonObject.getJSONObject("pay_data");//微信支付参数
                            LogUtils.i("getPayInfo"+"  ---  "+wx_json_info+" ");
                            payWeixin(wx_json_info);
                            // 设置微信支付结果回调
                            WeiXinPay();
                        }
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
            public void onFailure(HttpException error, String msg) {
                LoadingUtils.closeDG();
                Util.showErrorDialog("网络异常",getSupportFragmentManager(),"pay");

            }
        });

    }

    /**
     * 调起微信支付
     *
     * @param res
     */
    private void payWeixin(JSONObject res) {
        PayReq req = new PayReq();
        try {
            req.appId = res.getString("appid");
            req.partnerId = res.getString("partnerid");
            req.prepayId = res.getString("prepayid");
            req.nonceStr = res.getString("noncestr");
            req.timeStamp = res.getString("timestamp");
            req.packageValue = res.getString("package");
            req.sign = res.getString("sign");

            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            msgApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showShort("微信支付错误！");
        }
    }



    /**
     * 微信支付
     */
    private void WeiXinPay() {

        WXPayEntryActivity.setWxPay(new WXPayEntryActivity.WxPay() {
            @Override
            public void onWxPay(int res, final String msg) {

                if (res == 0) {
                    pay_result=0;
                    getOrderPayState(userInfo.getUser_id(),orderId);

                } else {
                    pay_result = -1;
                    LogUtils.e("微信支付结果：" + res + "  " + msg);
                    startActivityForResult(new Intent(CourseOrdersActivity.this,PayResultActivity.class).
                            putExtra("pay_result", pay_result).
                            putExtra("payWay", pay_type).
                            putExtra("orderId", orderId),1);
                }
            }
        });


    }
    /**
     * Created with the no-argument Handler while the activity is constructed, so results posted
     * from the Alipay thread are handled on that thread's looper, the main one.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case ALIPAY:

                    //进行判断是否支付成功
                    LogUtils.e("error:"+msg.obj);
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // Only 9000 is taken as success and confirmed by polling the server. 8000 and
                    // every other status are reported with pay_result -1 after their toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        pay_result = 0;
                        getOrderPayState(userInfo.getUser_id(),orderId);
                    } else {
                        pay_result = -1;
                        // "8000" 表示支付结果确认中，其他值按支付失败处理
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showShort("支付结果确认中");

                        } else {
                            ToastUtils.showShort("支付失败");
                        }
                        startActivityForResult(new Intent(CourseOrdersActivity.this,PayResultActivity.class).
                                putExtra("pay_result", pay_result).
                                putExtra("payWay", pay_type).
                                putExtra("orderId", orderId),1);
                    }
                    break;
            }

        }
    };

    /**
     * 支付宝支付
     * @param orderInfo
     */
    private void aliPay(String orderInfo) {

        final String payInfo = orderInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(CourseOrdersActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = ALIPAY;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Closes the screen on pay_finish, including the event that back() posts from this same
     * activity.
     */
    @Subscriber(tag = "pay_finish")
    public void finishThis (String s){
        finish();
    }
    /**
     * Consumes the back key. Without an order it goes back normally; once an order exists, back
     * asks for confirmation before leaving payment.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (TextUtils.isEmpty(orderId)){
                onBackPressed();
            }else {
                back();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Confirming posts pay_finish at once, which closes this and any other subscriber, posts
     * pay_finish_pay 500 ms later, and opens MyOrdersActivity. Cancelling is left to
     * FragmentMessageDialog.
     */
    private void back() {
        FragmentMessageDialog dialog1 = FragmentMessageDialog.create(
                getResources().getString(R.string.back_title),
                getResources().getString(R.string.pay_back_message),
                getResources().getString(R.string.back_ok),
                getResources().getString(R.string.back_cancel)
        ).setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知界面的回调
                EventBus.getDefault().post("","pay_finish");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post("","pay_finish_pay");
                    }
                },500);
                 startActivity(new Intent(CourseOrdersActivity.this,MyOrdersActivity.class));



            }
        });
        dialog1.show(getSupportFragmentManager(), "pay_back");
    }

    /**
     * 获取订单支付状态   已支付 0     未支付 1
     * @param user_id
     * @param order_id
     */
    private void getOrderPayState(final String user_id, final String order_id) {
        Http.getOrderPayState(user_id, order_id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingUtils.closeDG();
                String message = responseInfo.result;
                byte[] bytes = message.getBytes();
                LogUtils.i("getOrderPayState"+message);
                try {
                    String utf = new String(bytes, "UTF-8");
                    JSONObject obj = new JSONObject(utf);
                    if (obj.getInt("code") != 200) {
                        ToastUtils.showShort(obj.getString("message"));
                    } else {
                        JSONObject resultObject = obj.getJSONObject("result");
                        orderPayState = resultObject.getInt("status");
                        if(orderPayState==0){
                            startActivityForResult(new Intent(CourseOrdersActivity.this,PayResultActivity.class).
                                    putExtra("pay_result", pay_result).
                                    putExtra("payWay", pay_type).
                                    putExtra("orderId", orderId),1);
                        }else if (1 == orderPayState){
                            questTime = questTime+1;
                            if (questTime > 5){
                                ToastUtils.showShort("支付失败");
                                startActivityForResult(new Intent(CourseOrdersActivity.this,PayResultActivity.class).
                                        putExtra("pay_result", -1).
                                        putExtra("payWay", pay_type).
                                        putExtra("orderId", orderId),1);

                            }else{
                                //状态还没有改变，1秒后重新查询
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The retry reads userInfo and the orderId field, not this
                                        // call's parameters.
                                        getOrderPayState(userInfo.getUser_id(),orderId);
                                    }
                                },1000);
                            }

                        }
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
            public void onFailure(HttpException error, String msg) {
                LoadingUtils.closeDG();
                Util.showErrorDialog("网络异常",getSupportFragmentManager(),"mycar");

            }
        });
    }
    /**
     * Parses the address event. The text before the first asterisk is displayed, the province id
     * lies between the last asterisk and the last slash, the city id between the last slash and
     * the last ampersand, and the district id between the last ampersand and the last dollar sign.
     * For example, "P C D*11/22&33$" shows P C D with ids 11, 22 and 33. A string missing any
     * marker makes substring throw.
     */
    @Subscriber(tag = "address")
    public void getChoiceAddress(String addres){
        String province = addres.substring(0,addres.indexOf("*"));
        mCurrentProviceid = addres.substring(addres.lastIndexOf("*") + 1, addres.lastIndexOf("/")); //省id
        mCurrentCityId = addres.substring(addres.lastIndexOf("/") + 1, addres.lastIndexOf("&"));  //市id
        mCurrentDistrictId = addres.substring(addres.lastIndexOf("&")+1,addres.lastIndexOf("$")); //区id
        tv_province_address.setText(province);
    }

    /**
     * One watcher type shared by every watched field. Each edit rereads all the fields rather than
     * s, so the result does not depend on which field changed.
     */
    public class EditChangeListen implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Reads courseDetails, so it relies on the screen having been opened with course
            // details.
            if(1 == courseDetails.getCourse_info().getIs_big_class()){//大班

                if(null != userInfo && !TextUtils.isEmpty(userInfo.getUser_id()) && !TextUtils.isEmpty(moblePhone)){//有登录状态
                    // For a logged-in user with a bound phone the phone field is not part of this
                    // check. Without one, the phone row is shown and handled as for a guest.
                    if(TextUtils.isEmpty(et_user_name.getText().toString())&&
                            TextUtils.isEmpty(et_qq_number.getText().toString()) &&
                            TextUtils.isEmpty(et_ems.getText().toString()) && TextUtils.isEmpty(et_email_number.getText().toString())
                            && TextUtils.isEmpty(et_address.getText().toString())){
                        tv_billing.setBackgroundResource(R.color.gray_secondary_color);
                        tv_billing.setEnabled(false);
                    }else{
                        tv_billing.setBackgroundResource(R.color.red_essential_colour);
                        tv_billing.setEnabled(true);
                    }

                }else {//没有登录状态或未绑定手机号
                        // The send-code button is usable exactly when the phone field has text.
                        // The billing button is enabled when any of the six fields, the phone
                        // included, has text.
                        if (TextUtils.isEmpty(user_phone_et.getText())) {
                            btn_ems.setBackgroundResource(R.drawable.btn_cricle_gray);
                            btn_ems.setClickable(false);

                        } else {
                            btn_ems.setBackgroundResource(R.drawable.btn_cricle_gray_d);
                            btn_ems.setClickable(true);

                        }
                        if ( TextUtils.isEmpty(user_phone_et.getText().toString())&& TextUtils.isEmpty(et_user_name.getText().toString())&&
                                TextUtils.isEmpty(et_qq_number.getText().toString()) &&
                                TextUtils.isEmpty(et_ems.getText().toString()) && TextUtils.isEmpty(et_email_number.getText().toString())
                                && TextUtils.isEmpty(et_address.getText().toString())){
                            tv_billing.setBackgroundResource(R.color.gray_secondary_color);
                            tv_billing.setEnabled(false);
                        }else{
                            tv_billing.setBackgroundResource(R.color.red_essential_colour);
                            tv_billing.setEnabled(true);
                        }
                }
            }
            else{//小班

                // For a small class, the phone field alone drives both the send-code button and
                // the billing button.
                if (TextUtils.isEmpty(user_phone_et1.getText())) {
                    btn_ems1.setBackgroundResource(R.drawable.btn_cricle_gray);
                    btn_ems1.setClickable(false);
                    tv_billing.setBackgroundResource(R.color.gray_secondary_color);
                    tv_billing.setEnabled(false);

                } else {
                    btn_ems1.setBackgroundResource(R.drawable.btn_cricle_gray_d);
                    btn_ems1.setClickable(true);
                    tv_billing.setBackgroundResource(R.color.red_essential_colour);
                    tv_billing.setEnabled(true);

                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }


    }
    /**
     * Requests a verification code for mobile. Type 4 is used when a non-WeChat user is stored
     * (binding), and type 1 otherwise. Only a code 200 reply with status 0 starts the 60-second
     * countdown on the button matching view, compared by identity. Other replies are ignored, and
     * a network failure shows a toast.
     */
    public void sendEMS(final String mobile , final View view){
        String mailtype;
        if(userInfo != null && !TextUtils.isEmpty(userInfo.getUser_id()) &&
                !SPHelper.getDefaultBoolean(MyApplication.getContext(), "weixin_login", false)){ //绑定手机号验证码发送
            mailtype = "4";
        }else {
            mailtype = "1";

        }
        Http.GetCheckCode(mobile,mailtype, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String message = responseInfo.result;
                byte[] bytes = message.getBytes();
                try {
                    String utf = new String(bytes, "UTF-8");
                    JSONObject obj = new JSONObject(utf);
                    if (obj.getInt("code") == 200) {
                        JSONObject result = obj.getJSONObject("result");
                        int status = result.getInt("status");
                        if (status == 0){
                            if ( view == btn_ems){
                                timer(60 , btn_ems);
                            }else {
                                timer(60 , btn_ems1);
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
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showShort("网络异常");
            }
        });

    }
}
