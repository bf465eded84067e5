/*
 * Shows a course's comments as a paged list and posts new ones. onCreateView reads the course id,
 * binds views and asks for page 1; each reply to initdata sets sum_row, the footer, the empty
 * panel and comlis, then installs a new CommentAdapter. The footer click, pull-to-refresh and
 * loadMore share PAGE, PAGE_SIZE and sum_row. comment_type is broadcast as a boolean on EventBus
 * tag isShowComment, and a successful addev reloads page 1.
 */
package cn.ixrevel.drmonline.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.bean.Comment;
import cn.ixrevel.drmonline.bean.CommentLisetData;
import cn.ixrevel.drmonline.bean.PageParameterBean;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.LoadingUtils;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.view.PullToRefreshLayout;
import cn.ixrevel.drmonline.view.PullableListView;
import cn.ixrevel.drmonline.widget.CircleImageView;
import cn.ixrevel.drmonline.widget.RatingBar;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class EvaluateActivity extends Fragment {
	@Bind(R.id.ly_noword)
	LinearLayout ly_noword;
	@Bind(R.id.lv_mycourse)
	PullableListView lv_mycourse;
	@Bind(R.id.refresh_view)
	PullToRefreshLayout refresh_view;
	/**
	 * PAGE is 1-based. sum_row holds the server's total row count, not a page count.
	 * Paging compares PAGE * PAGE_SIZE against it: with 12 rows and size 5, pages 1, 2 and 3 load,
	 * and after page 3, 15 > 12 ends paging.
	 */
	public int PAGE = 1;
	public int PAGE_SIZE = 5;
	public int sum_row = 0;
	private String user_id;
	private String id = "";
	private ArrayList<Comment> comlis = new ArrayList<Comment>();
	private Comment commentInfo;
	@Bind(R.id.tv_tis)
	TextView tv_tis;
	/**
	 * Footer label and container, looked up by id instead of bound.
	 */
	TextView more;
	private PageParameterBean parameterBean;
	private View footView;
	/**
	 * From the Einfo argument, default 0; only logged.
	 */
	private int info=0;
	LinearLayout show_more;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Views must be bound before the calls below use them; the arguments must carry ECourseid,
		// sent as the course id by every request.
		View view=View.inflate(getActivity(), R.layout.activity_evaluate,null);
		ButterKnife.bind(this, view);
		EventBus.getDefault().register(this);
		user_id= SPHelper.getUserInfo(getActivity()).getUser_id();
		id=getArguments().getString("ECourseid");
		info=getArguments().getInt("Einfo",0);
		refresh_view.setOnRefreshListener(new MyListener());
		footView = inflater.inflate(R.layout.comment_list_foot, null);
		lv_mycourse.addFooterView(footView);
		show_more= (LinearLayout) view.findViewById(R.id.show_more);
		more= (TextView) view.findViewById(R.id.more);
		show_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors loadMore: with 12 rows and size 5, page 3 gives 15, neither below nor
				// equal to 12, so nothing happens; with 10 rows, page 2 gives 10 == 10 and only
				// sets the end-of-list text.
				if (PAGE * PAGE_SIZE < sum_row) {
					PAGE++;
					initdata();
				}else if (PAGE * PAGE_SIZE==sum_row){
					more.setText("没有更多评论");
				}
			}
		});
		LoadingUtils.showDG(getActivity());
		initdata();
		return view;
	}
	/**
	 * Sets or clears only the translucent-status bit, keeping the window's other flags.
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getActivity().getWindow();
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
	 * Requests page PAGE of PAGE_SIZE rows, so PAGE must be set first; the reply drives footer,
	 * empty panel and list.
	 */
	public void initdata() {
		Http.Evalute(id, PAGE + "", PAGE_SIZE + "", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String string = responseInfo.result;
				// Closed before parsing, so it goes away even if parsing throws.
				LoadingUtils.closeDG();
				byte[] mybyte = null;
				// getBytes uses the default charset, so the UTF-8 decode returns the same text
				// only when that default is UTF-8.
				mybyte = string.getBytes();
				String result = null;// 重新编码
				try {
					result = new String(mybyte, "UTF-8");
					LogUtils.i(info+" 评论 " + result);
					JSONObject object = new JSONObject(result);
					int code = object.getInt("code");
					// Any code but 200 leaves counters and views untouched.
					if (code == 200) {
						JSONObject obeject = object.getJSONObject("result");
						int comment_type = obeject.getInt("comment_type");
						CommentLisetData comm = GsonTools.changeGsonToBean(obeject.toString(), CommentLisetData.class);
						parameterBean = comm.getPage_info();
						// A non-numeric sum_row throws into the last catch, skipping all updates
						// below.
						sum_row=Integer.parseInt(comm.getPage_info().getSum_row());
						if(comment_type==0) {
							EventBus.getDefault().post(false, "isShowComment");
						}else{
							EventBus.getDefault().post(true, "isShowComment");
						}
						// Past the total the footer goes: page 1 of 3 rows gives 5 > 3. An exact
						// fit, page 2 of 10 rows, keeps it with the end-of-list text.
						if (PAGE * PAGE_SIZE > sum_row) {
							if (footView != null) {
								lv_mycourse.removeFooterView(footView);
							}
						}else if (PAGE * PAGE_SIZE==sum_row){
							more.setText("没有更多评论");
						}
						// An empty page, even a later one, hides the whole refresh view behind the
						// empty panel.
						if(comm.getComment_list()==null||comm.getComment_list().size()==0){
							ly_noword.setVisibility(View.VISIBLE);
							refresh_view.setVisibility(View.GONE);
						}else{
							ly_noword.setVisibility(View.GONE);
							refresh_view.setVisibility(View.VISIBLE);
							// Later pages append; page 1 replaces comlis with the parsed list,
							// detaching it from older adapters.
							if (PAGE != 1) {
								for (int i = 0; i < comm.getComment_list().size(); i++) {
									commentInfo = comm.getComment_list().get(i);
									comlis.add(commentInfo);
								}
							} else {
								comlis = comm.getComment_list();
							}
							lv_mycourse.setAdapter(new CommentAdapter(getActivity(),comlis));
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
			}
		});
	}

	/**
	 * Posts a ranked comment for the course and reports through a dialog tagged eva; on success it
	 * reopens the loading dialog, which page 1's reply closes.
	 */
	public void addev(String content, String comment_rank) {
		Http.AddEvalute(id, content, comment_rank, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String string = responseInfo.result;
				byte[] mybyte = null;
				mybyte = string.getBytes();
				String result = null;// 重新编码
				try {
					result = new String(mybyte, "UTF-8");
					JSONObject object = new JSONObject(result);
					int code = object.getInt("code");
					// Here code 0 means success, unlike the list request's 200; otherwise the
					// server's msg is shown.
					if (code != 0) {
						Util.showErrorDialog(object.getString("msg"), getActivity().getSupportFragmentManager(), "eva");
					}else {
						Util.showErrorDialog("发表评论成功", getActivity().getSupportFragmentManager(), "eva");
						LoadingUtils.showDG(getActivity());
						refresh();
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
				Util.showErrorDialog("网络异常", getActivity().getSupportFragmentManager(), "eva");
			}
		});
	}
	/**
	 * Clears comlis in place, so any adapter wrapping it empties too.
	 */
	public void parameterInitialize() {
		PAGE = 1;
		if(comlis!=null){
			comlis.clear();
		}
	}
	/**
	 * Reloads page 1, whose response replaces comlis.
	 */
	private void refresh() {
		PAGE=1;
		initdata();
	}
	private void loadMore() {
		if (PAGE * PAGE_SIZE < sum_row) {
			PAGE++;
			initdata();
		}
	}

	/**
	 * Both actions run one second later via a Handler on the calling thread's looper, and report
	 * their finish state before the reply arrives.
	 */
	class MyListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					parameterInitialize();
					comlis.clear();
					// The list shares comlis, so it is told of the clearing before it lays out again.
					lv_mycourse.setAdapter(new CommentAdapter(getActivity(),comlis));
					// A last reply with sum_row "0" finishes with state 1 and sends nothing; with
					// no reply yet parameterBean is null and page 1 is reloaded.
					if(parameterBean!=null){
					if (parameterBean.getSum_row().equals("0")) {
						pullToRefreshLayout.refreshFinish(1);
					} else {
						refresh();
						pullToRefreshLayout.refreshFinish(0);
					}
					}else {
						refresh();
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
					if(parameterBean!=null){
					// With 12 rows at page 3, 15 - 12 = 3 < 10, so state 0 is reported, yet
					// loadMore's check 15 < 12 sends no request; state 1 needs an overshoot of 10
					// or more.
					if ((PAGE * PAGE_SIZE) - (Integer.parseInt(parameterBean.getSum_row())) < 10) {
						loadMore();
						pullToRefreshLayout.loadmoreFinish(0);
					} else {
						pullToRefreshLayout.loadmoreFinish(1);
					}
					}else{
						loadMore();
						pullToRefreshLayout.loadmoreFinish(0);
					}
				}
			}.sendEmptyMessageDelayed(0, 1000);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Wraps the given list itself, not a copy, so clearing or appending to it changes what rows
	 * show.
	 */
	class CommentAdapter extends BaseAdapter {
		private final LayoutInflater Inflater;
		private final Context mcontext;
		private final ArrayList<Comment> mlist;

		public CommentAdapter(Context context, ArrayList<Comment> list) {
			Inflater = LayoutInflater.from(context);
			mcontext = context;
			mlist = list;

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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows keep their ViewHolder in the tag, so only new rows are inflated and
			// bound.
			if (convertView == null) {
				convertView = Inflater.inflate(R.layout.evalute_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Comment com = mlist.get(position);
			DisplayImageOptions options;
			// Rebuilt per row: default head while loading, for empty addresses and on failure,
			// cached in memory and on disk, 200 ms fade.
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.mipmap.default_head)
					.showImageForEmptyUri(R.mipmap.default_head)
					.showImageOnFail(R.mipmap.default_head).cacheInMemory(true)
					.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(200))
					.build();

			// Empty addresses skip the loader, which also replaces an image left on a recycled
			// row.
			if (!TextUtils.isEmpty(com.getUser_head_img())) {
				ImageLoader.getInstance().displayImage(com.getUser_head_img(),holder.evit_img, options);
			} else {
				holder.evit_img.setImageResource(R.mipmap.default_head);
			}
			holder.ecit_content.setText(com.getContent());
			holder.ecit_name.setText(com.getPerson());
			holder.small_ratingbar.setClickable(false);
			// An empty rating shows no stars. A non-numeric rating throws here.
			if (com.getComment_rating().length() > 0) {
				holder.small_ratingbar.setStar(Float.parseFloat(com.getComment_rating()));
			} else {
				holder.small_ratingbar.setStar(0);
			}
			holder.ecit_time.setText(com.getAdd_time());
			return convertView;
		}
		public final class ViewHolder {
			@Bind(R.id.evit_img)
			CircleImageView evit_img;
			@Bind(R.id.ecit_content)
			TextView ecit_content;
			@Bind(R.id.ecit_name)
			TextView ecit_name;
			@Bind(R.id.small_ratingbar)
			RatingBar small_ratingbar;
			@Bind(R.id.ecit_time)
			TextView ecit_time;
			/**
			 * Fills all five fields through the generated binder, failing if the row layout lacks
			 * one.
			 */
			public ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}
}
