/*
 * Shows and edits the signed-in user's profile, and saves changes through `Http`. `onCreate` binds
 * the views, then requests the profile and the full province, city and district list in parallel.
 * When a request fails, it falls back to JSON cached by `Util`. The sex, education and address
 * pickers are dialogs that send their choice back through EventBus tags to the `@Subscriber`
 * methods. Those methods store the codes that `getData` later puts into the save request. The
 * avatar is changed in steps: a permission check, then the photo or gallery dialog, then
 * `onImageChosen`, then the crop activity, then `onActivityResult`, then `uploadImg`.
 */
package cn.ixrevel.drmonline.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.UserLabelAdapter;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.CityBean;
import cn.ixrevel.drmonline.bean.CityInfo;
import cn.ixrevel.drmonline.bean.DistrictList;
import cn.ixrevel.drmonline.bean.LabelBean;
import cn.ixrevel.drmonline.bean.MUserInfo;
import cn.ixrevel.drmonline.bean.ProvinceInfo;
import cn.ixrevel.drmonline.bean.UserInfoBean;
import cn.ixrevel.drmonline.inner.MyClickListener;
import cn.ixrevel.drmonline.utils.ActUtil;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.LoadingUtils;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.ToastUtils;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.view.AddressSelectionDialog;
import cn.ixrevel.drmonline.view.FragmentImgDialog;
import cn.ixrevel.drmonline.view.UserWheelViewDialog;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sage.imagechooser.BaseChoosePicVideoActivity;
import com.sage.imagechooser.api.ChosenImage;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as the listener for `FragmentImgDialog`, which calls `click` with the chosen option. The
 * base class delivers picked or captured images to `onImageChosen`.
 */
public class PersonalActivity extends BaseChoosePicVideoActivity implements FragmentImgDialog.ChooseClickListener {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_right)
    TextView tv_right;

    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.arrow_sex)
    ImageView arrow_sex;
    @Bind(R.id.txt_address)
    TextView txt_address;
    @Bind(R.id.arrow_address)
    ImageView arrow_address;
    @Bind(R.id.tv_education)
    TextView tv_education;
    @Bind(R.id.arrow_education)
    ImageView arrow_education;
    @Bind(R.id.et_nick_name)
    EditText et_nick_name;
    @Bind(R.id.et_real_name)
    EditText et_real_name;
    @Bind(R.id.et_address)
    EditText et_address;
    @Bind(R.id.et_id_number)
    EditText et_id_number;
    @Bind(R.id.et_work_unit)
    EditText et_work_unit;
    @Bind(R.id.tfl_label)
    TagFlowLayout tfl_label;
    @Bind(R.id.et_position)
    EditText et_position;
    @Bind(R.id.iv_header)
    ImageView iv_header;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * The stored login record from `SPHelper`, used here only to get the user id for the address
     * request.
     */
    private MUserInfo userInfo;
    /**
     * The profile parsed from the server or from the cached JSON. `handleUserInfo` reads it, and
     * it stays null until one of them succeeds.
     */
    private UserInfoBean mUserInfo;

    private OptionsPickerView<String> opv_education;
    private OptionsPickerView<String> opv_sex;
    private AddressSelectionDialog dialog;

    /**
     * Order matters: `initOption` turns a picked index into the code index+1.
     */
    private String[] SEX = {"男", "女"};
    /**
     * The position in this array plus one is the education code sent on save, as in
     * `setEducation`.
     */
    private String[] EDUCATION = {"初中", "高中", "大专", "本科", "硕士", "博士", "博士后"};

    private String nick_name;
    private String real_name;
    private String address;
    private String id_number;
    private String work_unit;
    private String position;
    private String sex;
    private String education;
    /**
     * The path of the image that is being cropped or uploaded. `onActivityResult` replaces it with
     * the cropped file's path before `uploadImg` reads it.
     */
    private String filepath;

    private UserLabelAdapter labelAdapter;

    private ArrayList<LabelBean> mLabelBean;

    private Util util;
    private UserWheelViewDialog wSexDialog;
    private UserWheelViewDialog wEducationDialog;

    //三级联动地址选择
    private ArrayList<CityBean> mCityBeen;
    /**
     * Stays null until `initProvinceDatas` has run at least once, which `myClick` checks before it
     * opens the address dialog.
     */
    protected String[] mProvinceDatas;

    /**
     * These three ids are sent on save. They stay empty until the profile has a complete address
     * or the address dialog sends a choice.
     */
    protected String mCurrentProviceid = "";//省份地区ID
    protected String mCurrentCityId = "";//城市地区ID
    protected String mCurrentDistrictId = "";//区县地区ID
    protected Map<String, String> mProvinceDataMap = new HashMap<String, String>();//省份地区名称Key+id
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();//省份名称Key+城市名称数组
    protected Map<String, String> mCitisIdMap = new HashMap<String, String>();//城市名称Key+id
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();//城市名称Key+区县名称数组
    /**
     * The key is the city name and the district name joined together with no separator, so that
     * districts with the same name in different cities keep separate ids.
     */
    protected Map<String, String> mDistrictIdMap = new HashMap<String, String>();//城市+区县名称Key+id
    protected Map<String, String[]> mDistrictIdMapWithCity = new HashMap<String, String[]>();//区县Id数组(通过城市)Key
    private List<ProvinceInfo> provinceList = new ArrayList<>();
    private List<DistrictList> districtList;

    private TagAdapter mTagAdapter;
    private String province;
    private String district;
    private String city;
    /**
     * Sent as the `operate_type` to `Http.handleLabel`, and later used to decide the new
     * `is_choose` state.
     */
    private static final int ADD_LABEL = 0x1;
    private static final int DELETE_LABEL = 0x2;


    private String img_url;

    /**
     * Both permissions are needed before the camera or gallery dialog is shown.
     */
    private String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, the status bar is made translucent. The content is then pushed down by
        // the height stored under `statusbar_height`, or by 0 when nothing is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.white);//通知栏所需颜色
            // 内容放在状态栏下面（高度由NavigationAc保存）
            findViewById(android.R.id.content).setPadding(0, Integer.parseInt(SPHelper.getDefaultString(this, "statusbar_height", "0")), 0, 0);
        }
        setContentView(R.layout.activity_person);
        // Must follow `setContentView`, since binding looks the ids up in that layout. Every view
        // field is null until this line runs.
        ButterKnife.bind(this);
        // Registration lets the @Subscriber methods below receive the "address", "SEX" and
        // "EDUCATION" events from the dialogs; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        util = new Util();
        mLabelBean = new ArrayList<>();
        tv_title.setText(R.string.personaldata);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.save);

        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerview.setNestedScrollingEnabled(false);
        labelAdapter = new UserLabelAdapter(this);
        recyclerview.setAdapter(labelAdapter);
        labelAdapter.setItemClick(clickListener);
        // `getUserInfo` is asynchronous, so `userInfo` on the next line comes from local storage
        // and does not wait for the request.
        getUserInfo();
        userInfo = SPHelper.getUserInfo(this);
        getAllAddressList(userInfo.getUser_id());
        ActUtil.getInstance().addActivity(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        ActUtil.getInstance().removeActivitiyFromStack(this);
    }


    @OnClick({R.id.iv_change_header, R.id.tv_right, R.id.tv_sex, R.id.txt_address, R.id.tv_education, R.id.ll_left})
    public void myClick(View v) {
        // Each id listed in `@OnClick` lands here. Sex and education open wheel dialogs whose tag
        // doubles as the EventBus tag of the reply.
        switch (v.getId()) {
            case R.id.iv_change_header:
                getPermission();
                break;
            case R.id.tv_sex:
                wSexDialog = UserWheelViewDialog.create(SEX, "SEX");
                wSexDialog.show(getSupportFragmentManager(), "SEX");
                break;
            case R.id.tv_education:
                wEducationDialog = UserWheelViewDialog.create(EDUCATION, "EDUCATION");
                wEducationDialog.show(getSupportFragmentManager(), "EDUCATION");

                break;
            case R.id.txt_address:
                // Address data may still be loading or may have failed. The tap then retries the
                // download instead of opening an empty dialog.
                if (mProvinceDatas == null || mCitisDatasMap == null || mDistrictDatasMap == null || provinceList == null) {
                    ToastUtils.showShort("获取数据有误！");
                    getAllAddressList(userInfo.getUser_id());
                    return;
                }
                // The dialog gets every lookup map built by `initProvinceDatas`. Its choice comes
                // back as the `"address"` event.
                dialog = AddressSelectionDialog.create(mProvinceDatas, mProvinceDataMap, mCitisIdMap, mCitisDatasMap, mDistrictDatasMap, mDistrictIdMapWithCity, provinceList, mDistrictIdMap);
                dialog.show(getSupportFragmentManager(), "AddressSelectionDialog");
                break;
            case R.id.tv_right:
                setUserInfo();
                break;
            case R.id.ll_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void getPermission() {
        // Runtime checks run only on API 22 and above. Older devices go straight to the picture
        // dialog.
        if (Build.VERSION.SDK_INT > 21) {
            List<String> list = new ArrayList<>();
            for (String per : permissions) {
                if (ActivityCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
                    list.add(per);
                }
            }
            // Only the permissions not yet granted are requested, under request code 0x111. If
            // both are already granted, the dialog opens at once.
            if (!list.isEmpty()) {
                String[] strings = list.toArray(new String[list.size()]);
                ActivityCompat.requestPermissions(this, strings, 0x111);
            } else {
                changeHead();
            }
        } else {
            changeHead();
        }
    }

    private MyClickListener<LabelBean> clickListener = new MyClickListener<LabelBean>() {
        @Override
        public void onClick(LabelBean b, int position) {
            // A label with `is_choose` equal to 1 is removed, and any other value adds it. For
            // example, tapping a label whose `is_choose` is 0 sends `ADD_LABEL`, which is 1.
            handleLabel(b.getIs_choose() == 1 ? DELETE_LABEL : ADD_LABEL, b, position);
        }
    };

    private void changeHead() {
        FragmentImgDialog.create(1, getResources().getStringArray(R.array.pics_choose)).setmChooseListener(PersonalActivity.this)
                .show(getSupportFragmentManager(), "pics");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of the result decides, so the picker opens when the first requested
        // permission was granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            changeHead();
        } else {
            ToastUtils.showLong("请先获取权限");
        }

    }

    private void getUserInfo() {
        LoadingUtils.showDG(PersonalActivity.this);
        Http.getUserInfo(new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                LogUtils.d("请求地址(个人资料)" + getRequestUrl());

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LoadingUtils.closeDG();
                byte[] bytes = result.getBytes();
                try {
                    String ret = new String(bytes, "UTF-8");
                    LogUtils.i("getUserInfo " + ret);
                    JSONObject jsonObject = new JSONObject(ret);
                    int code = jsonObject.getInt("code");
                    // This endpoint treats 200 as success, while the save, label and upload
                    // endpoints treat 0 as success.
                    if (code != 200) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                    } else {
                        //成功
                        util.DeleteJson("UserInfo");
                        // The raw result replaces the earlier cached copy under `UserInfo`, so
                        // `onFailure` can show the last good profile when offline.
                        util.AddJson(jsonObject.getString("result").toString(), "UserInfo");
                        mUserInfo = GsonTools.changeGsonToBean(jsonObject.getString("result"), UserInfoBean.class);
                        if (mUserInfo != null) {
                            handleUserInfo();
                        } else {
                            // A success response whose result can't be parsed closes the screen.
                            finish();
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
                // With no network, the cached profile is shown if there is one. Otherwise an error
                // dialog appears.
                String json = util.GetJson("UserInfo");
                if (!TextUtils.isEmpty(json)) {
                    mUserInfo = GsonTools.changeGsonToBean(json, UserInfoBean.class);
                    if (mUserInfo != null) {
                        handleUserInfo();
                    }
                } else
                    Util.showErrorDialog("网络异常", getSupportFragmentManager(), "personal");
            }
        });
    }

    private void getAllAddressList(String uid) {
        Http.getSystemAllAddress(uid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // This closes the loading dialog that `getUserInfo` opened, so whichever request
                // finishes first hides it.
                LoadingUtils.closeDG();

                String result = responseInfo.result;
                LogUtils.i("address " + result.toString());
                byte[] bytes = result.getBytes();
                try {
                    String ret = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(ret);
                    int code = jsonObject.getInt("code");
                    LogUtils.i("address " + code);
                    if (code != 200) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                    } else {
                        // The raw array is cached under `AllAddressList` before parsing, so
                        // `onFailure` can rebuild the maps from it.
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        util.DeleteJson("AllAddressList");
                        util.AddJson(jsonArray.toString(), "AllAddressList");
                        provinceList = GsonTools.fromJsonArray(jsonArray.toString(), ProvinceInfo.class);
                        if (provinceList.size() > 0 || provinceList != null) {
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
                // 网络失败时使用缓存的地址数据
                String json = util.GetJson("AllAddressList");
                if (!TextUtils.isEmpty(json)) {
                    try {
                        provinceList = GsonTools.fromJsonArray(json, ProvinceInfo.class);
                        if (provinceList.size() > 0 || provinceList != null) {
                            initProvinceDatas(provinceList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Flattens the province, city and district tree into the name-keyed arrays and maps the
     * address dialog uses. The maps are never cleared, so a repeat call overwrites entries with
     * the same key. A city name that appears in two provinces keeps only the last one's id and
     * districts. For example, a province with cities X and Y gives `mCitisDatasMap[province] = [X,
     * Y]`, and a city X with districts P and Q gives `mDistrictDatasMap[X] = [P, Q]`.
     */
    private void initProvinceDatas(List<ProvinceInfo> response) {
        mProvinceDatas = new String[response.size()];
        for (int provinceCount = 0; provinceCount < response.size(); provinceCount++) {           //设置省份地区sting和id
            ProvinceInfo model1 = new ProvinceInfo();
            model1 = response.get(provinceCount);
            // Province name maps to its id, in list order, alongside the name array.
            mProvinceDataMap.put(response.get(provinceCount).getName(), response.get(provinceCount).getId());            //省份地区key
            mProvinceDatas[provinceCount] = model1.getName();            //获取省份地区名
            List<CityInfo> cityInfos = model1.getCityInfo_list();            //获取城市列表
            String[] cityArray = new String[cityInfos.size()];
            for (int cityCount = 0; cityCount < cityInfos.size(); cityCount++) {            //设置城市地区的string和id
                cityArray[cityCount] = cityInfos.get(cityCount).getName();            //设置城市名称
                mCitisIdMap.put(cityInfos.get(cityCount).getName(), cityInfos.get(cityCount).getId());            //设置城市地区的Key名称
                districtList = cityInfos.get(cityCount).getDistrict_list();            //获取县或者区名称
                String[] distrinctNameArray = new String[districtList.size()];            //该城市
                String[] distrinctIdArray = new String[districtList.size()];            //该城市
                DistrictList[] distrinctArray = new DistrictList[districtList.size()];
                for (int districtCount = 0; districtCount < districtList.size(); districtCount++) {            //设置区或者县的string和id
                    // For example, city X with district P stores key `XP`.
                    mDistrictIdMap.put(cityInfos.get(cityCount).getName() + districtList.get(districtCount).getName(), districtList.get(districtCount).getId());            //设置区或者县名称对应的id
                    DistrictList districtModel = new DistrictList(districtList.get(districtCount).getId(), districtList.get(districtCount).getName());
                    distrinctArray[districtCount] = districtModel;
                    distrinctNameArray[districtCount] = districtModel.getName();
                    distrinctIdArray[districtCount] = districtModel.getId();
                }
                // The district ids are kept in the same order as the district names, so the same
                // index in each array refers to the same district.
                mDistrictIdMapWithCity.put(cityArray[cityCount], distrinctIdArray);//key是城市名称
                mDistrictDatasMap.put(cityArray[cityCount], distrinctNameArray);
            }
            // Stored after the inner loop, once `cityArray` is completely filled.
            mCitisDatasMap.put(response.get(provinceCount).getName(), cityArray);
        }
    }

    private void handleUserInfo() {
        tv_phone.setText(mUserInfo.getMobile_phone());
        sex = mUserInfo.getSexShow().equals("男") ? "1" : "0";
        tv_sex.setText(mUserInfo.getSexShow());
        arrow_sex.setVisibility(TextUtils.isEmpty(tv_sex.getText().toString()) ? View.VISIBLE : View.GONE);
        // The address text and current ids are set only when all three region parts report an info
        // value of 1. Otherwise the address stays empty and its arrow remains visible.
        if (mUserInfo.getProvince().getInfo() == 1 && mUserInfo.getCity().getInfo() == 1 && mUserInfo.getDistrict().getInfo() == 1) {
            mCurrentProviceid = mUserInfo.getProvince().getRegion_id();
            mCurrentCityId = mUserInfo.getCity().getRegion_id();
            mCurrentDistrictId = mUserInfo.getDistrict().getRegion_id();
            txt_address.setText(mUserInfo.getProvince().getRegion_name() + "," + mUserInfo.getCity().getRegion_name() + "," + mUserInfo.getDistrict().getRegion_name());
        }
        // Each arrow hint is shown only while its field has no text.
        arrow_address.setVisibility(TextUtils.isEmpty(txt_address.getText().toString()) ? View.VISIBLE : View.GONE);
        tv_education.setText(mUserInfo.getEducationShow());
        arrow_education.setVisibility(TextUtils.isEmpty(tv_education.getText().toString()) ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(SPHelper.getDefaultString(MyApplication.getContext(), "avatar", ""))) {
            ImageLoader.getInstance().displayImage(SPHelper.getDefaultString(MyApplication.getContext(), "avatar", ""), iv_header);
        } else {
            ImageLoader.getInstance().displayImage(mUserInfo.getUser_head_img(), iv_header);
        }

        // These are the raw codes that get sent on save. `sex` here replaces the value computed
        // from `getSexShow` above.
        sex = mUserInfo.getSex();
        province = mUserInfo.getProvince().getRegion_id();
        district = mUserInfo.getDistrict().getRegion_id();
        city = mUserInfo.getCity().getRegion_id();
        education = mUserInfo.getEducation();

        et_nick_name.setText(mUserInfo.getUser_name());
        et_real_name.setText(mUserInfo.getTrue_name());
        et_address.setText(mUserInfo.getAddress());
        et_id_number.setText(mUserInfo.getId_number());
        et_work_unit.setText(mUserInfo.getWork_unit());
        et_position.setText(mUserInfo.getPosition());

        // The label list is passed to the adapter only when it is non-empty.
        mLabelBean = (ArrayList<LabelBean>) mUserInfo.getLabel_all();
        if (mLabelBean != null && mLabelBean.size() > 0) {
            labelAdapter.setLists(mLabelBean);
        }


    }

    /**
     * Reads the text fields and returns the request map, or returns null after showing one toast
     * when a check fails. An empty ID number, nickname or real name skips its check. Sex,
     * education and the three region ids come from fields set by the loaded profile or the
     * pickers, not from the views.
     */
    private Map<String, String> getData() {
        Map<String, String> map = null;
        nick_name = et_nick_name.getText().toString().trim();
        real_name = et_real_name.getText().toString().trim();
        address = et_address.getText().toString().trim();
        id_number = et_id_number.getText().toString().trim();
        work_unit = et_work_unit.getText().toString().trim();
        position = et_position.getText().toString().trim();

        LogUtils.d("position" + position + "\t");

        // Accepts an older 15-digit layout or an 18-character layout, each with month and day
        // fields. For example, `123456199005171234` matches the second alternative: 6 digits, year
        // 1990, month 05, day 17, then 3 digits and a final check character, which may be X or x.
        String pattern = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$" +
                "|^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X|x)$";


        if (!TextUtils.isEmpty(id_number)) {
            //验证身份证号码
            Pattern p = Pattern.compile(pattern);
            //通过Pattern获得Matcher
            Matcher idNumMatcher = p.matcher(id_number);
            if (!idNumMatcher.matches()) {
                ToastUtils.showShort("请输入正确的身份证号");
                return map;
            }
        }

        int nlenth = nick_name.length();

        // Lengths are counted in chars. For example, a 1-character nickname fails here and nothing
        // is sent.
        if (!TextUtils.isEmpty(nick_name) && (nlenth < 2 || nlenth > 16)) {
            ToastUtils.showShort("用户名错误,请输入2-16个字");
        } else {
            int rlenth = real_name.length();
            LogUtils.i("长度 " + nlenth);
            if (!TextUtils.isEmpty(real_name) && (rlenth < 2 || rlenth > 8)) {
                ToastUtils.showShort("真实姓名错误,请输入2-8个字");
            } else {
                // The province, city and district values come from `mCurrent*` ids, which the
                // address dialog and the complete profile address set.
                map = new HashMap<>();
                map.put("user_name", nick_name);
                map.put("true_name", real_name);
                map.put("sex", sex);
                map.put("province", mCurrentProviceid);
                map.put("city", mCurrentCityId);
                map.put("district", mCurrentDistrictId);
                map.put("address", address);
                map.put("education", education);
                map.put("id_number", id_number);
                map.put("work_unit", work_unit);
                map.put("position", position);
            }
        }
        return map;

    }


    /**
     * Sends the form only when `getData` returns a map, so a validation failure ends here with its
     * toast already shown.
     */
    private void setUserInfo() {
        Map<String, String> map = getData();
        if (map != null) {
            LoadingUtils.showDG(PersonalActivity.this);
            Http.setUserInfo(map, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    LogUtils.d(getRequestUrl());
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    LoadingUtils.closeDG();
                    byte[] bytes = result.getBytes();
                    try {
                        String ret = new String(bytes, "UTF-8");
                        LogUtils.i("setUserInfo " + ret);
                        JSONObject jsonObject = new JSONObject(ret);
                        int code = jsonObject.getInt("code");
                        // A non-zero code returns the message under `msg`.
                        if (code != 0) {
                            ToastUtils.showShort(jsonObject.getString("msg"));
                        } else {
                            //成功
                            JSONObject data = jsonObject.getJSONObject("data");
                            // The returned user record replaces the stored login info that
                            // `onCreate` reads through `SPHelper.getUserInfo`.
                            SPHelper.saveUserInfo(MyApplication.getContext(), data.toString());
                            ToastUtils.showShort("修改成功");
                            // Posts `true` under the tag `WXLoginSuccess` so that subscribers
                            // elsewhere can refresh, then leaves the screen.
                            EventBus.getDefault().post(true, "WXLoginSuccess");
                            onBackPressed();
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
                    Util.showErrorDialog("网络异常", getSupportFragmentManager(), "personal");
                }
            });
        }
    }

    /**
     * Builds option pickers for education and sex whose listeners set the code to the picked index
     * plus one. For example, the second entry gives `"2"`.
     */
    private void initOption() {
        opv_education = new OptionsPickerView<>(this);
        opv_education.setPicker(getArrayByStr(EDUCATION));
        opv_education.setTitle("选择学历");
        opv_education.setCyclic(false);

        opv_sex = new OptionsPickerView<>(this);
        opv_sex.setPicker(getArrayByStr(SEX));
        opv_sex.setTitle("选择性别");
        opv_sex.setCyclic(false);

        opv_sex.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                sex = options1 + 1 + "";
                tv_sex.setText(SEX[options1]);
                if (arrow_sex.isShown()) {
                    arrow_sex.setVisibility(View.GONE);
                }
            }
        });
        opv_education.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                education = options1 + 1 + "";
                tv_education.setText(EDUCATION[options1]);
                if (arrow_education.isShown()) {
                    arrow_education.setVisibility(View.GONE);
                }

            }
        });
    }

    private ArrayList<String> getArrayByStr(String[] str) {
        ArrayList<String> list = new ArrayList<>();
        for (String s : str) {
            list.add(s);
        }
        return list;
    }

    /**
     * Toggles one label on the server. The local bean and row change only after a code of 0, so a
     * failed call leaves the checkbox state as it was.
     */
    private void handleLabel(final int operate_type, final LabelBean bean, final int position) {
        Http.handleLabel(bean.getLabel_id(), operate_type, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                byte[] bytes = result.getBytes();
                try {
                    String ret = new String(bytes, "UTF-8");
                    LogUtils.i("handleLabel " + ret);
                    JSONObject jsonObject = new JSONObject(ret);
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    } else {
                        //成功
                        if (operate_type == ADD_LABEL) {
                            bean.setIs_choose(1);
                        } else {
                            bean.setIs_choose(0);
                        }
                        labelAdapter.notifyItemChanged(position);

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
                Util.showErrorDialog("网络异常", getSupportFragmentManager(), "personal");
            }
        });
    }

    /**
     * A `which` of 0 starts the camera and 1 opens the gallery. Other values and `index` are
     * ignored. Either path returns through `onImageChosen`.
     */
    @Override
    public void click(int which, int index) {
        switch (which) {
            case 0:
                takePicture();
                break;
            case 1:
                chooseImage();
                break;
        }
    }

    @Override
    public void onImageChosen(ChosenImage image) {
        if (image != null) {
            String filePathOriginal = image.getFilePathOriginal();
            if (!TextUtils.isEmpty(filePathOriginal)) {
                File f = new File(filePathOriginal);
                // 原图不小于1MB时改用缩略图
                if (f.length() >= 1048576L) {
                    String filePathThumbnail = image.getFileThumbnail();
                    // The thumbnail is used only when its path is set and the file is non-empty.
                    // Otherwise the large original is still cropped. For example, a 3 MB original
                    // with an empty thumbnail path stays the original.
                    if (!TextUtils.isEmpty(filePathThumbnail) && new File(filePathThumbnail).length() > 0) {
                        f = new File(filePathThumbnail);
                    }
                }
                filepath = f.getAbsolutePath();
                Intent intent = new Intent(this, CropImageActivity.class);
                intent.putExtra("image_path", filepath);
                // The result is matched in `onActivityResult` by the result code `RESULT_CROP`,
                // not by this request code.
                startActivityForResult(intent, 998);
            } else {
                ToastUtils.showShort("获取图片失败");
            }
        } else {
            ToastUtils.showShort("获取图片失败");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Sets the translucent-status flag by OR-ing it into the window flags, or clears it by AND-ing
     * with the flag's complement, keeping the other flags.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Does nothing when no image path is set. The cropped file is sent as is.
     */
    private void uploadImg() {
        if (!TextUtils.isEmpty(filepath)) {
            Http.uploadImg(new File(filepath), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    byte[] bytes = result.getBytes();
                    try {
                        String ret = new String(bytes, "UTF-8");
                        JSONObject jsonObject = new JSONObject(ret);
                        int code = jsonObject.getInt("code");
                        if (code != 0) {
                            ToastUtils.showShort(jsonObject.getString("msg"));
                        } else {
                            // Saving the local path lets `handleUserInfo` show this avatar on
                            // later visits without waiting for the server image.
                            SPHelper.putDefaultString(MyApplication.getContext(), "avatar", "file://" + filepath);
                            EventBus.getDefault().post(true, "WXLoginSuccess");
                            ToastUtils.showShort("上传成功");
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
                    Util.showErrorDialog("网络异常", getSupportFragmentManager(), "personal");
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                // The cropped image is shown at once from its file and uploaded in the same step.
                case CropImageActivity.RESULT_CROP:
                    filepath = data.getStringExtra("image_path");
                    ImageLoader.getInstance().displayImage("file://" + filepath, iv_header);
                    uploadImg();
                    break;
            }
        }
    }

    /**
     * Receives the address dialog's choice as one delimited string. The display part ends at the
     * first `*`, and the three ids are cut out between the last `*`, `/`, `&` and `$`.
     */
    @Subscriber(tag = "address")
    public void getChoiceAddress(String address) {
        // For example, `A,B,C*11/1101&110101$` gives the text `A,B,C`, province id `11`, city id
        // `1101` and district id `110101`.
        String prov = address.substring(0, address.indexOf("*"));
        mCurrentProviceid = address.substring(address.lastIndexOf("*") + 1, address.lastIndexOf("/"));
        mCurrentCityId = address.substring(address.lastIndexOf("/") + 1, address.lastIndexOf("&"));
        mCurrentDistrictId = address.substring(address.lastIndexOf("&") + 1, address.lastIndexOf("$"));
        // The whole event string is stored, but `getData` replaces `address` with the `et_address`
        // text before any save.
        this.address = address;
        txt_address.setText(prov);
        if (arrow_address.isShown()) {
            arrow_address.setVisibility(View.GONE);
        }
    }

    @Subscriber(tag = "SEX")
    public void setSex(String sexName) {
        sex = sexName;
        // Stores "1" for "男" and "2" for anything else. The display text goes to tv_sex unchanged.
        sex = sexName.equals("男") ? "1" : "2";
        tv_sex.setText(sexName);
        if (arrow_sex.isShown()) {
            arrow_sex.setVisibility(View.GONE);
        }
    }

    /**
     * A name not in `EDUCATION` gives an `indexOf` of -1, so the code becomes `"0"`.
     */
    @Subscriber(tag = "EDUCATION")
    public void setEducation(String educationName) {
        // The chosen display text is sent on save as its code, 1 for the first name onwards.
        education = Arrays.asList(this.EDUCATION).indexOf(educationName) + 1 + "";
        tv_education.setText(educationName);
        if (arrow_education.isShown()) {
            arrow_education.setVisibility(View.GONE);
        }
    }


}
