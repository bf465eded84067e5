/*
 * Activity screen where a signed-in user completes a profile (name, email, WeChat, region,
 * detailed address and school) and then submits it. onCreate starts three independent requests:
 * the full province/city/district tree, which initProvinceDatas flattens into the name and id maps
 * handed to the region dialog; the current profile, which pre-fills the form; and the school list,
 * which builds the school picker. Choices arrive as EventBus events tagged "address" and
 * "school_choose", handled by getChoiceAddress and setSchool, which store the chosen ids. Every
 * text change or choice re-runs showConfirmButton, which enables submit only when six fields are
 * non-empty; completeAc then checks the email and posts through completeInfo.
 */
package cn.ixrevel.drmonline.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.bean.CityInfo;
import cn.ixrevel.drmonline.bean.DistrictList;
import cn.ixrevel.drmonline.bean.MUserInfo;
import cn.ixrevel.drmonline.bean.ProvinceInfo;
import cn.ixrevel.drmonline.bean.SchoolSiteBean;
import cn.ixrevel.drmonline.bean.UserInfoBean;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.LoadingUtils;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.ToastUtils;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.view.AddressSelectionDialog;
import cn.ixrevel.drmonline.view.UserWheelViewDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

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

public class CompleteInformationAc extends BaseActivity implements View.OnFocusChangeListener, TextWatcher {
	private boolean allow = false;
	@Bind(R.id.tv_title)
	TextView title;
	@Bind(R.id.ll_left)
	LinearLayout ll_left;
	@Bind(R.id.et_user_name)
	EditText et_user_name;
	@Bind(R.id.et_qq_number)
	EditText et_qq_number;
	@Bind(R.id.et_email_number)
	EditText et_email_number;
	@Bind(R.id.et_region)
	TextView et_region;
	@Bind(R.id.et_detailed_address)
	EditText et_detailed_address;
	@Bind(R.id.complete_submit)
	TextView complete_submit;
	@Bind(R.id.arrow_right)
	ImageView arrow_right;
	@Bind(R.id.et_wechat)EditText et_wechat;
	@Bind(R.id.tv_school)
	TextView tv_school;
	@Bind(R.id.layout_school)LinearLayout layout_school;
	@Bind(R.id.iv_school_arrow)ImageView iv_school_arrow;
	private AddressSelectionDialog dialog;
	private UserWheelViewDialog schoolDialog;
	private List<DistrictList>districtList;
	protected String mCurrentProviceid;
	protected String mCurrentCityId;
	/**
	 * Unlike the province and city ids, which start null, this starts as an empty string until the
	 * profile load or getChoiceAddress assigns all three.
	 */
	protected String mCurrentDistrictId = "";
	// 所有省
	protected String[] mProvinceDatas;
	// key - 省名称 value - 省ID
	protected Map<String, String> mProvinceDataMap = new HashMap<String, String>();
	// key - 省名称 values - 市名称
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	// key - 市名称 values - 市ID
	protected Map<String, String> mCitisIdMap = new HashMap<String, String>();
	// key - 市名称 values - 区名称
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/**
	 * The key is the city name joined directly to the district name (city "X" and district "Y"
	 * give "XY"), and the value is the district id; filled by initProvinceDatas.
	 */
	protected Map<String, String> mDistrictIdMap = new HashMap<String, String>();
	/**
	 * Maps a city name to the array of its district ids, in the same order as the names in
	 * mDistrictDatasMap, so index k in one matches index k in the other.
	 */
	protected Map<String, String[]> mDistrictIdMapWithCity = new HashMap<String, String[]>();
	private List<ProvinceInfo>provinceList;
	public MUserInfo userInfo;
	private String[]schoolStringArr;
	/**
	 * Set from the profile when it already has a school, or by setSchool from the picked name;
	 * completeInfo sends it even while it is still null.
	 */
	private String school_id;
	private UserInfoBean mUserInfo;
	/**
	 * getSchoolList appends to this list, and setSchool searches it by site name to turn a picked
	 * name back into an id.
	 */
	private List<SchoolSiteBean>schoolSiteBeanList=new ArrayList<SchoolSiteBean>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On KitKat and later the status bar is made translucent and tinted, so the content is
		// padded down by the height read from SPHelper. The stored value defaults to "0", meaning
		// no padding, when it was never saved.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// 使用颜色资源
			tintManager.setStatusBarTintResource(R.color.title_color);
			// 内容放在状态栏下面（高度由NavigationAc保存）
			findViewById(android.R.id.content).setPadding(0, Integer.parseInt(SPHelper.getDefaultString(this, "statusbar_height", "0")), 0, 0);
		}
		setContentView(R.layout.completeinformationac);
		provinceList = new ArrayList<ProvinceInfo>();
		// Registration lets the @Subscriber methods getChoiceAddress and setSchool receive tagged
		// events until onDestroy unregisters.
		EventBus.getDefault().register(this);
		// This must follow setContentView, because the binder looks the views up in the inflated
		// layout and fails on any missing id.
		ButterKnife.bind(this);
		userInfo = SPHelper.getUserInfo(this);
		// This request and the two started below run independently, so their callbacks can arrive
		// in any order.
		getAllAddressList(userInfo.getUser_id());
		title.setText(getString(R.string.completeinformation_title));
		// The back arrow is hidden and onKeyDown also swallows the back key. completeInfo calls
		// onBackPressed itself after a successful submit.
		ll_left.setVisibility(View.INVISIBLE);
		addEtListener();
		getUserInfo();
		getSchoolList();
	}

	/**
	 * Region and school are plain TextViews with no watcher, so getChoiceAddress, setSchool and
	 * the profile load re-check the submit button themselves.
	 */
	private void addEtListener() {
		et_user_name.setOnFocusChangeListener(this);
		et_email_number.setOnFocusChangeListener(this);
		et_detailed_address.setOnFocusChangeListener(this);
		et_user_name.addTextChangedListener(this);
		et_email_number.addTextChangedListener(this);
		et_detailed_address.addTextChangedListener(this);
		et_wechat.addTextChangedListener(this);
	}
	/**
	 * All three bound clickable views land here and are told apart by id; the checks are separate
	 * ifs, but only one id can match per click.
	 */
	@OnClick({ R.id.complete_submit, R.id.layout_school ,R.id.region_ll})
	public void completeAc(View v) {
		if (v.getId() == R.id.complete_submit) {
			String et_user_name_text = et_user_name.getText().toString()
					.trim();
			String et_wechat_text = et_wechat.getText().toString().trim();
			String et_email_text = et_email_number.getText().toString().trim();
			String et_region_text = et_region.getText().toString().trim();
			String et_address_text = et_detailed_address.getText().toString()
					.trim();
			// Only the email format is checked here, since showConfirmButton already keeps the
			// button disabled, and so unclickable, while any of its six fields is empty.
			if (!Util.isEmail(et_email_text)) {
				Util.showErrorDialog("邮箱格式错误！",
						getSupportFragmentManager(), "");
				return;
			}
			// The region is sent as the three stored ids set by the profile load or
			// getChoiceAddress, not as the displayed text.
			completeInfo(et_user_name_text, et_email_text, mCurrentProviceid,
					mCurrentCityId, mCurrentDistrictId, et_address_text,et_wechat_text);

		}
		if (v.getId() == R.id.region_ll) {
			if (mProvinceDatas == null && mCitisDatasMap == null
					&& mDistrictDatasMap == null && provinceList == null) {
				ToastUtils.showShort("获取数据有误！");
				return;
			}
			// The dialog receives the maps built by initProvinceDatas; if the address request has
			// not returned yet, they are still empty.
			dialog = AddressSelectionDialog.create(mProvinceDatas,
					mProvinceDataMap, mCitisIdMap, mCitisDatasMap,
					mDistrictDatasMap, mDistrictIdMapWithCity, provinceList,
					mDistrictIdMap);
			dialog.show(getSupportFragmentManager(), "AddressSelectionDialog");

		}
		// schoolDialog stays null until getSchoolList has received at least one school, so taps on
		// the row before that do nothing.
		if (v.getId()==R.id.layout_school&&schoolDialog!=null) {
			schoolDialog.show(getSupportFragmentManager(), "school_choose");
		}

	}

	private void getUserInfo() {
		// The loading dialog opened here is closed in both onSuccess and onFailure.
		LoadingUtils.showDG(this);
		Http.getUserInfo(
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						LogUtils.d(getRequestUrl());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s = responseInfo.result;
						LoadingUtils.closeDG();
						// The result is turned into bytes with the platform charset and decoded
						// again as UTF-8; on Android, whose default charset is UTF-8, this yields
						// the same text.
						byte[] bytes = s.getBytes();
						try {
							String myresiult = new String(bytes, "UTF-8");
							LogUtils.i("getUserInfo " + myresiult);
							JSONObject jsonObject = new JSONObject(myresiult);
							int code = jsonObject.getInt("code");
							// Any code other than 200 is treated as an error and its message is
							// shown, leaving the form unfilled.
							if (code != 200) {
								ToastUtils
										.showShort(jsonObject
												.getString("message"));
							} else {
								String result = jsonObject.getString("result");
								mUserInfo = GsonTools.changeGsonToBean(result,
										UserInfoBean.class);
								if (mUserInfo != null) {
									et_user_name.setText(mUserInfo.getTrue_name());
									et_email_number.setText(mUserInfo.getEmail());
									et_detailed_address.setText(mUserInfo
											.getAddress());
									et_wechat.setText(mUserInfo.getWechat());
									// A stored school fills the label and hides the arrow, but the
									// row keeps its click listener, so the school can still be
									// changed.
									if (!TextUtils.isEmpty(mUserInfo.getSite_name())) {
										tv_school.setText(mUserInfo.getSite_name());
										school_id = mUserInfo.getSchool_id();
										iv_school_arrow.setVisibility(View.GONE);
									}
									// The saved region is used only when province, city and
									// district all report info == 1. Otherwise the region stays
									// blank and must be picked, which keeps submit disabled.
									if (mUserInfo.getProvince().getInfo() == 1
											&& mUserInfo.getCity().getInfo() == 1
											&& mUserInfo.getDistrict().getInfo() == 1) {
										mCurrentProviceid = mUserInfo
												.getProvince().getRegion_id();
										mCurrentCityId = mUserInfo.getCity()
												.getRegion_id();
										mCurrentDistrictId = mUserInfo
												.getDistrict().getRegion_id();
										et_region.setText(mUserInfo
												.getProvince().getRegion_name()
												+ ","
												+ mUserInfo.getCity()
														.getRegion_name()
												+ ","
												+ mUserInfo.getDistrict()
														.getRegion_name());
										arrow_right.setVisibility(View.GONE);
									}
									showConfirmButton();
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
						Util.showErrorDialog("网络异常",
								getSupportFragmentManager(), "personal");

					}
				});
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Sets or clears only the translucent-status bit, leaving the window's other flags as they
		// were.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back-key press so the default handling never runs; other
		// keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_user_name:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fires on every edit in the four watched EditTexts, including setText from the profile
		// load, so the button state follows each change.
		showConfirmButton();
	}

	private void showConfirmButton() {
		String mName = et_user_name.getText().toString().trim();
		String mEmail =et_email_number.getText().toString().trim();
		String mRegion =et_region.getText().toString().trim();
		String mAddress = et_detailed_address.getText().toString().trim();
		String mWechatString = et_wechat.getText().toString().trim();
		String mSchool = tv_school.getText().toString().trim();
		//可以点击按钮
		if (!TextUtils.isEmpty(mName)&&!TextUtils.isEmpty(mEmail)&&!TextUtils.isEmpty(mRegion)&&!TextUtils.isEmpty(mAddress)&&!TextUtils.isEmpty(mWechatString)&&!TextUtils.isEmpty(mSchool)) {
			complete_submit.setEnabled(true);
			complete_submit.setBackgroundResource(R.drawable.btn_cricle_red);
		}else{
			complete_submit.setEnabled(false);
			complete_submit.setBackgroundResource(R.drawable.button_no);
		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public void completeInfo(String true_name, String email, String province,
			String city, String district, String address, String wechat) {
		// school_id is read from the field rather than passed in, so the latest value from the
		// profile or setSchool is sent.
		Http.completeInfo(new Util().getUserId(), true_name, email,
				province, city, district, address,wechat,school_id, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						LogUtils.d(getRequestUrl());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LoadingUtils.closeDG();
						String s = responseInfo.result;
						LogUtils.i("MyCourse " + s);
						byte[] bytes = s.getBytes();
						try {
							String myresult = new String(bytes, "UTF-8");
							JSONObject jsonObject = new JSONObject(myresult);
							int code = jsonObject.getInt("code");
							// A code of 200 alone does not close the screen. Only result.status ==
							// 0 shows the returned msg, reports RESULT_OK and leaves; with any
							// other status nothing happens and the screen stays open.
							if (code != 200) {
								Util.showErrorDialog(
										jsonObject.getString("message"),
										getSupportFragmentManager(), "");
							} else {
								JSONObject result_obj = jsonObject
										.getJSONObject("result");
								int status = result_obj.getInt("status");
								if (status == 0) {
									Util.showErrorDialog(
											result_obj.getString("msg"),
											getSupportFragmentManager(), "");
									setResult(RESULT_OK);
									// Called directly, since onKeyDown keeps the back key from
									// ever reaching this handling.
									onBackPressed();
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
						Util.showErrorDialog("网络异常",
								getSupportFragmentManager(), "");
					}
				});

	}

	private void getAllAddressList(String user_id) {
		Http.getSystemAllAddress(user_id, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LoadingUtils.closeDG();
				String s = responseInfo.result;

				LogUtils.i("address " + s.toString());
				byte[] bytes = s.getBytes();
				try {
					String myresiult = new String(bytes, "UTF-8");
					JSONObject jsonObject = new JSONObject(myresiult);
					int code = jsonObject.getInt("code");
					LogUtils.i("address " + code);
					if (code != 200) {
						ToastUtils.showShort(jsonObject.getString("message"));
					} else {
						// The result is an array of provinces, each holding its cities and each
						// city its districts; initProvinceDatas flattens it.
						JSONArray result = jsonObject.getJSONArray("result");
						provinceList = GsonTools.fromJsonArray(
								result.toString(), ProvinceInfo.class);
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

				Util.showErrorDialog("网络异常", getSupportFragmentManager(),
						"mycar");
			}
		});
	}

	// 组装数据
	private void initProvinceDatas(List<ProvinceInfo> provinceList) {
		// Builds lookups keyed by name. For example, province P (id 1) holding city C (id 2) with
		// district D (id 3) gives mProvinceDatas [P], mProvinceDataMap P→1, mCitisDatasMap P→[C],
		// mCitisIdMap C→2, mDistrictDatasMap C→[D], mDistrictIdMapWithCity C→[3] and
		// mDistrictIdMap "CD"→3. Because city keys use the name alone, a later city with a
		// repeated name replaces the earlier one's entries.
		mProvinceDatas = new String[provinceList.size()];
		for (int i = 0; i < provinceList.size(); i++) {
			// 遍历所有省的数据
			ProvinceInfo mProvinceModel = new ProvinceInfo();
			mProvinceDataMap.put(provinceList.get(i).getName(), provinceList
					.get(i).getId());
			mProvinceDatas[i] = provinceList.get(i).getName();
			List<CityInfo> cityInfos = provinceList.get(i).getCityInfo_list();

			String[] cityNames = new String[cityInfos.size()];
			for (int j = 0; j < cityInfos.size(); j++) {
				// 遍历省下面的所有市的数据
				cityNames[j] = cityInfos.get(j).getName();
				mCitisIdMap.put(cityInfos.get(j).getName(), cityInfos.get(j)
						.getId());
				// districtList is a field, so after the loops it still holds the districts of the
				// last city processed.
				districtList = cityInfos.get(j).getDistrict_list();
				String[] distrinctNameArray = new String[districtList.size()];
				String[] distrinctIdArray = new String[districtList.size()];
				DistrictList[] distrinctArray = new DistrictList[districtList
						.size()];
				for (int k = 0; k < districtList.size(); k++) {
					// 遍历市下面所有区/县的数据
					mDistrictIdMap.put(
							cityInfos.get(j).getName()
									+ districtList.get(k).getName(),
							districtList.get(k).getId());
					// Copying each district into one DistrictList object fills the name and id
					// arrays from the same source at the same index, keeping them parallel.
					DistrictList districtModel = new DistrictList(districtList
							.get(k).getId(), districtList.get(k).getName());
					distrinctArray[k] = districtModel;
					distrinctNameArray[k] = districtModel.getName();
					distrinctIdArray[k] = districtModel.getId();
				}
				// 市-区/县的数据，保存到mDistrictDatasMap
				mDistrictIdMapWithCity.put(cityNames[j], distrinctIdArray);
				mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
			}

			mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscriber(tag = "address")
	public void getChoiceAddress(String event) {
		// The event packs display text and ids as text*provinceId/cityId&districtId$. For example,
		// "A,B,C*11/22&33$" gives the text "A,B,C" and the ids "11", "22" and "33". An event
		// missing any marker makes substring throw.
		String showText = event.substring(0, event.indexOf("*"));
		mCurrentProviceid = event.substring(event.lastIndexOf("*") + 1, event.lastIndexOf("/"));
		mCurrentCityId = event.substring(event.lastIndexOf("/") + 1, event.lastIndexOf("&"));
		mCurrentDistrictId = event.substring(event.lastIndexOf("&") + 1, event.lastIndexOf("$"));
		et_region.setText(showText);
		arrow_right.setVisibility(View.GONE);
		showConfirmButton();
	}
	@Subscriber(tag = "school_choose")
	public void setSchool(String schoolName){
		int size = schoolSiteBeanList.size();
		// Maps the picked name back to an id using the first site with an equal name; if none
		// matches, school_id keeps its earlier value while the label still changes.
		for (int i = 0; i < size; i++) {
			if (schoolName.equals(schoolSiteBeanList.get(i).getSite_name())) {
				school_id = schoolSiteBeanList.get(i).getId();
				break;
			}
		}
		
		tv_school.setText(schoolName);
		iv_school_arrow.setVisibility(View.GONE);
		showConfirmButton();
	}
	private void getSchoolList(){
		Http.getSchoolList(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LoadingUtils.closeDG();
				String s = responseInfo.result;
				
					LogUtils.i("address " + s.toString());
					byte[] bytes = s.getBytes();
					try {
						String myresiult = new String(bytes, "UTF-8");
						JSONObject jsonObject = new JSONObject(myresiult);
						int code = jsonObject.getInt("code");
						LogUtils.i("address " + code);
						if (code != 200) {
							ToastUtils.showShort(jsonObject.getString("message"));
						} else {
							JSONArray result = jsonObject.getJSONArray("result");
							List<SchoolSiteBean> parseArray = GsonTools.fromJsonArray(result.toString(), SchoolSiteBean.class);
							// An empty or unparsed list leaves schoolDialog null, so taps on the
							// school row keep doing nothing.
							if (parseArray != null&&parseArray.size()>0) {
								schoolSiteBeanList.addAll(parseArray);
								int size = parseArray.size();
								schoolStringArr=new String[size];
								for (int i = 0; i < size; i++) {
									schoolStringArr[i]=schoolSiteBeanList.get(i).getSite_name();
								}
								// The dialog is created with the same tag, "school_choose", that
								// setSchool subscribes to.
								schoolDialog=UserWheelViewDialog.create(schoolStringArr, "school_choose");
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
				
				Util.showErrorDialog("网络异常", getSupportFragmentManager(),
						"");
			}

		});
	}
}
