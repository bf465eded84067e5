/*
 * Runs a keyword course search screen. The search widget calls onSearch, which resets paging and
 * fetches page 1 through getData. The refresh and load-more gestures and the reload button fetch
 * again with the same keyword. Results accumulate in resultData, which the list adapter displays
 * and the item click reads by index. The static PAGE holds the next page to request and moves
 * forward only on a successful, non-empty answer. A grid shows the saved search history, and views
 * are bound in onCreate before initViews, which needs them set.
 */
package cn.ixrevel.drmonline.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.adapter.SeachListAdapter;
import cn.ixrevel.drmonline.adapter.SearchResultAdapter;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.CourseBean;
import cn.ixrevel.drmonline.bean.PageParameterBean;
import cn.ixrevel.drmonline.inner.MyClickListener;
import cn.ixrevel.drmonline.utils.AnimationUtil;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.view.PullToRefreshLayout;
import cn.ixrevel.drmonline.widget.SearchView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseFragmentActivity implements
		SearchView.SearchViewListener {
	@Bind(R.id.main_search_layout)
	SearchView searchView;
	@Bind(R.id.listnums)
	TextView listnums;
	private View view;
	@Bind(R.id.refresh_view)
	PullToRefreshLayout refresh_view;
	@Bind(R.id.ll_order_empty)
	LinearLayout ll_order_empty;
	@Bind(R.id.ll_no_net)
	LinearLayout ll_no_net;
	@Bind(R.id.tv_empty_nums)
	TextView tv_empty_nums;
	@Bind(R.id.tv_empty_order)
	TextView tv_empty_order;
	@Bind(R.id.iv_order_empty)
	ImageView iv_order_empty;
	@Bind(R.id.tv_hot)
	TextView tv_hot;
	/**
	 * These paging fields are static, so their values are shared by every instance of this screen
	 * and persist after it is closed, for as long as the process lives.
	 */
	private static int PAGE_SIZE = 10;
	private static int PAGE = 1;
	private static String CAT_ID = "";
	private static String SEARCH = "";

	@Bind(R.id.recyclerview)
	RecyclerView recyclerview;
	// 结果List
	private ArrayList<CourseBean> resultData = new ArrayList<CourseBean>();
	// 默认显示的热门数量
	private static int DEFAULT_HINT_SIZE = 4;
	private static int hintSize = DEFAULT_HINT_SIZE;

	// 热门适配器
	private SeachListAdapter hintAdapter;
	// 热门数据
	private List<String> hintData;
	// 自动补全列表适配器
	private SeachListAdapter autoCompleteAdapter;
	// 数据库自动补全数据
	private List<String> autoCompleteData;
	// 数据库为补全数据的缓存变量
	private List<CourseBean> dbData;
	private GridAdapter resultAdapter;
	private SearchResultAdapter adapter;
	public List<String> list = new ArrayList<String>();
	/**
	 * Set from page_info of the last response with code 0 and stays null until one arrives;
	 * refresh, load-more and reload treat null as not yet searched and always request.
	 */
	private PageParameterBean parameterBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchfragment);
		ButterKnife.bind(this);
		initViews();
		setHistoryGv();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Shows the saved history, entries each preceded by "DRMHIS", leaving out blanked entries.
	 */
	public void setHistoryGv() {
		// The same list object is handed to a fresh GridAdapter on each call, so clearing it first
		// keeps old entries from showing twice. For example, "DRMHISjavaDRMHIS DRMHISpython"
		// splits into "", "java", " ", "python", and only "java" and "python" are kept, untrimmed.
		list.clear();
		for (String s : SPHelper.getDefaultString(this, SPHelper.SEACH_HISTOTY, "").split("DRMHIS")) {
			if (!TextUtils.isEmpty(s.trim())) {
				list.add(s);
			}
		}
		resultAdapter = new GridAdapter(this, list, 0);
		((GridView) findViewById(R.id.gv_history)).setAdapter(resultAdapter);
	}

	private void initViews() {
		searchView.setSearchViewListener(this, recyclerview);
		refresh_view.setOnRefreshListener(new MyListener());
		recyclerview.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false));
		recyclerview.setNestedScrollingEnabled(false);
		adapter = new SearchResultAdapter(MyApplication.getContext());
		recyclerview.setAdapter(adapter);
		adapter.setPayClick(new MyClickListener<CourseBean>() {
			@Override
			public void onClick(CourseBean e, int option) {
				Intent intent = new Intent(SearchFragment.this,
						CourseDetailsActivity.class);
				// option is used as an index into resultData and e is ignored, so option has to be
				// the item's position in the list passed to adapter.setLists, which is resultData
				// itself.
				intent.putExtra("course_id",
						resultData.get(option).getCourse_id());
				startActivity(intent);
			}
		});
		searchView.ivDelete.setVisibility(View.INVISIBLE);
	}

	private void initData() {
		getAutoCompleteData(null);
	}

	/**
	 * Backs the history grid. With type 1 each item is a CourseBean drawn in the course card
	 * layout; with any other type each item is a String drawn in the text-only layout, and
	 * setHistoryGv uses type 0. The type is fixed per adapter, so recycled rows always come from
	 * the same layout.
	 */
	public class GridAdapter extends BaseAdapter {
		List<?> mlist = new ArrayList<>();
		Context mContext;
		private CourseBean courseBean;
		private String content = "";
		int mtype;

		public GridAdapter(Context context, List<?> list, int type) {
			this.mContext = context;
			this.mlist = list;
			this.mtype = type;
		}

		@Override
		public int getCount() {
			return mlist == null ? 0 : mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (mtype == 1) {
				courseBean = (CourseBean) mlist.get(position);
			} else {
				content = (String) mlist.get(position);
			}

			ViewHolder holder;
			if (convertView == null) {
				if (mtype == 1) {
					convertView = View.inflate(mContext,
							R.layout.class_griditem, null);// 从xml里加载布局
				} else {
					convertView = View.inflate(mContext,
							R.layout.histroy_griditem, null);// 从xml里加载布局
				}
				holder = new ViewHolder(convertView);
				convertView.setTag(holder); // 设置ViewHolder内容
			} else {
				holder = (ViewHolder) convertView.getTag(); // 获取ViewHolder内容
			}
			holder.ll_list.setVisibility(View.VISIBLE);
			if (mtype == 1) {
				holder.ll_text.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(
						courseBean.getCourse_banner_img(), holder.iv_head,
						Util.imageOptions(R.mipmap.infigure));
				holder.tv_title.setText(courseBean.getCourse_name());
				holder.txt_person_num.setText(SearchFragment.this.getString(
						R.string.person, courseBean.getOrder_num()));
				// Only the exact string "0.00" selects the free label; any other price string,
				// such as "0", is formatted with R.string.money.
				if ("0.00".equals(courseBean.getPrice())) {
					holder.tv_price
							.setText(SearchFragment.this.getString(R.string.free));
				} else {
					holder.tv_price.setText(SearchFragment.this.getString(
							R.string.money, courseBean.getPrice()));
				}
				holder.tv_content.setText(courseBean.getCourse_brief());
			} else {
				holder.ll_text.setVisibility(View.VISIBLE);
				holder.text.setText(content);
			}

			return convertView;
		}

		public final class ViewHolder {
			@Bind(R.id.iv_head)
			ImageView iv_head;
			@Bind(R.id.tv_title)
			TextView tv_title;
			@Bind(R.id.tv_content)
			TextView tv_content;
			@Bind(R.id.tv_price)
			TextView tv_price;
			@Bind(R.id.txt_person_num)
			TextView txt_person_num;
			@Bind(R.id.ll_list)
			LinearLayout ll_list;
			@Bind(R.id.ll_text)
			LinearLayout ll_text;
			@Bind(R.id.text)
			TextView text;

			public ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}

	/**
	 * Appends a wrap-content label to the end of layout, using the id exactly as given, so callers
	 * must keep ids distinct if they later look labels up by id.
	 */
	public void creatNewTextView(Context context, String content,
			LinearLayout layout, int id) {
		TextView textview = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		textview.setText(content);
		textview.setTextSize(2.1311657E09F);
		textview.setPadding(5, 5, 5, 5);
		textview.setGravity(Gravity.CENTER);
		textview.setTextColor(getResources().getColor(R.color.red_big_colour));
		textview.setLayoutParams(params);
		textview.setId(id);
		layout.addView(textview);
	}

	/**
	 * 获取自动补全数据
	 */
	private void getAutoCompleteData(String result) {

		// The first call only creates the empty list with room for hintSize entries; later calls
		// empty it instead, so the adapter created once below keeps working on the same list
		// object and only needs notifying.
		if (autoCompleteData == null) {
			// 初始化
			autoCompleteData = new ArrayList<String>(hintSize);
		} else {
			autoCompleteData.clear();
			int count = 0;
			for (int i = 0; i < dbData.size() && count < hintSize; i++) {
			}
		}

		// 刷新ListView
		if (autoCompleteAdapter == null) {
			autoCompleteAdapter = new SeachListAdapter(this, autoCompleteData);
		} else {
			autoCompleteAdapter.notifyDataSetChanged();
		}
	}

	private void getResultData(String search) {
		// The list is emptied and the adapter notified before the request, so stale rows disappear
		// at once. The keyword is kept in the static SEARCH so refresh, load-more and reload
		// repeat it.
		resultData.clear();
		adapter.notifyDataSetChanged();
		SEARCH = search;
		PAGE = 1;
		getData(CAT_ID, SEARCH, true);
	}

	/**
	 * 按关键字请求搜索结果的当前页
	 * 
	 * @param id
	 * @param search
	 * @param flag 是否播放列表动画
	 */
	private void getData(String id, final String search, final boolean flag) {
		// The page number is captured when the request is sent, so onSuccess can tell whether PAGE
		// has moved on in the meantime.
		final int page = PAGE;
		Http.Course(id, PAGE, PAGE_SIZE, search,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						LogUtils.d("请求地址-搜索结果：" + getRequestUrl());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String string = responseInfo.result;
						byte[] bytes;
						try {
							bytes = string.getBytes();
							string = new String(bytes, "UTF-8");
							JSONObject jsonObject = new JSONObject(string);
							int code = jsonObject.getInt("code");
							// A nonzero code leaves the list, page and panels unchanged without
							// any message, and so does the answer for a page that is no longer the
							// next one (a repeated pull, or a reset since it was sent).
							if (code == 0 && page == PAGE) {
								ll_no_net.setVisibility(View.GONE);
								JSONObject dataObject = jsonObject
										.getJSONObject("data");
								JSONObject pageobject = dataObject
										.getJSONObject("page_info");
								parameterBean = GsonTools.changeGsonToBean(
										pageobject.toString(),
										PageParameterBean.class);
								// total is compared as the string "0"; a match shows the
								// empty-result panel and leaves PAGE unchanged.
								if (parameterBean.getTotal().equals("0")) {
									refresh_view.setVisibility(View.GONE);
									ll_order_empty.setVisibility(View.VISIBLE);
									tv_empty_order.setText("你搜索的课程真的没有~");
									tv_empty_nums.setVisibility(View.VISIBLE);
									iv_order_empty
											.setImageResource(R.mipmap.icon_no_search);
									tv_hot.setText("一个都没有哦");
									setTxtNumsColor(tv_empty_nums, "共0条搜索结果");
								} else {
									refresh_view.setVisibility(View.VISIBLE);
									if (ll_order_empty.isShown()) {
										ll_order_empty.setVisibility(View.GONE);
									}
									JSONArray jsonarray = dataObject
											.getJSONArray("page_items");
									List<CourseBean> orsearchArray = GsonTools
											.fromJsonArray(jsonarray.toString(),
													CourseBean.class);
									// New items are appended rather than replacing the list, so
									// load-more grows it; refresh and new searches rely on
									// resultData having been cleared first.
									resultData.addAll(orsearchArray);
									listnums.setText(getString(
											R.string.searchlistnum,
											parameterBean.getTotal()));
									setTxtNumsColor(listnums, listnums.getText()
											.toString());
									adapter.setLists(resultData);
									if (flag) {
										AnimationUtil.setLayoutAnimation(
												MyApplication.getContext(),
												recyclerview);
									}
									// PAGE advances only here, so after a failed, rejected or
									// empty response the next load requests the same page again.
									PAGE += 1;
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
					public void onFailure(HttpException error, String strMsg) {
						// Failure hides both the results and the empty panel and shows the
						// no-network panel with an error dialog; that panel is hidden again only
						// by a later response with code 0.
						refresh_view.setVisibility(View.GONE);
						ll_order_empty.setVisibility(View.GONE);
						ll_no_net.setVisibility(View.VISIBLE);
						Util.showErrorDialog("网络异常",
								getSupportFragmentManager(), "search");
					}
				});

	}

	/**
	 * Colours the text between the first "共" and the first "条". For "共0条搜索结果" the start is 0 + 1 =
	 * 1 and the end is 2, so only "0" turns green. If "条" is missing or comes before "共", setSpan
	 * throws, and the catch blocks in getData absorb the exception.
	 */
	private void setTxtNumsColor(TextView txt, String string) {
		SpannableString mspannableString = new SpannableString(string);
		ForegroundColorSpan span = new ForegroundColorSpan(
				Color.parseColor("#60BE87"));
		mspannableString.setSpan(span, string.indexOf("共") + 1,
				string.indexOf("条"),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		txt.setText(mspannableString, TextView.BufferType.SPANNABLE);
	}

	@Override
	public void onRefreshAutoComplete(String text) {
	}

	@Override
	public void onSearch(String text) {
		// 更新result数据
		getResultData(text);
	}

	@Override
	public void isHitView(boolean isHit, int seachType) {
		recyclerview.setVisibility(isHit ? View.VISIBLE : View.GONE);
		listnums.setVisibility(isHit ? View.VISIBLE : View.GONE);
	}

	@Override
	public void isStateView(boolean isSatate, int mCurrentstate) {

	}

	@Override
	public void onSearchClick() {
		findViewById(R.id.gv_history).setVisibility(View.VISIBLE);
	}

	class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// The Handler runs this 1000 ms later on the looper of the thread calling onRefresh.
			// parameterInitialize clears the list and resets to page 1 before the last total is
			// checked, so a refresh after an empty search clears everything and finishes with
			// status 1 without sending a request.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					parameterInitialize();
					if (parameterBean != null) {
						if (parameterBean.getTotal().equals("0")) {
							pullToRefreshLayout.refreshFinish(1);
						} else {
							getData(CAT_ID, SEARCH, true);
							// refreshFinish is called as soon as getData returns, not from the
							// request callbacks, so the gesture ends regardless of the response.
							pullToRefreshLayout.refreshFinish(0);
						}
					} else {
						getData(CAT_ID, SEARCH, true);
						pullToRefreshLayout.refreshFinish(0);
					}
				}
			}.sendEmptyMessageDelayed(0, 1000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (parameterBean != null) {
						// PAGE is the next page to fetch, so this tests whether that page would
						// start past the total. With PAGE_SIZE 10 and total 25: after three pages
						// PAGE is 4 and 40 - 25 = 15 >= 10, so loading stops with status 1. After
						// two pages PAGE is 3 and 30 - 25 = 5, so page 3 is requested.
						if (PAGE * PAGE_SIZE
								- Integer.parseInt(parameterBean.getTotal()) >= PAGE_SIZE) {
							pullToRefreshLayout.loadmoreFinish(1);
						} else {
							getData(CAT_ID, SEARCH, false);
							pullToRefreshLayout.loadmoreFinish(0);
						}
					} else {
						getData(CAT_ID, SEARCH, false);
						pullToRefreshLayout.loadmoreFinish(0);
					}
				}
			}.sendEmptyMessageDelayed(0, 1000);
		}
	}

	@OnClick(R.id.tv_reload)
	public void searchOnclick(View v) {
		switch (v.getId()) {
		case R.id.tv_reload:
			// Reload restarts from page 1 with the stored keyword, but after a search that found
			// nothing it only clears the list and sends no request.
			parameterInitialize();
			if (parameterBean != null) {
				if (!parameterBean.getTotal().equals("0")) {
					getData(CAT_ID, SEARCH, true);
				}
			} else {
				getData(CAT_ID, SEARCH, true);
			}
			break;
		}
	}

	/**
	 * 请求的参数初始化
	 */

	public void parameterInitialize() {
		// Callers fetch right after this, so the next response rebuilds the list from page 1.
		PAGE = 1;
		resultData.clear();
		adapter.notifyDataSetChanged();
	}
}
