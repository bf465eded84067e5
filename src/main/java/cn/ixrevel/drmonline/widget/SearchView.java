/*
 * Builds a search bar from an input field, a clear button and a back button, and reports to a
 * SearchViewListener and to the SearchFragment that is its context. Submitting non-blank text from
 * the keyboard starts a search. The trimmed query is then saved to a history kept in shared
 * preferences as one string joined by a separator, and the fragment is asked to refresh its
 * history. setSearchViewListener must be called before any click, because the click handlers call
 * the listener without a null check.
 */
package cn.ixrevel.drmonline.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.ui.SearchFragment;
import cn.ixrevel.drmonline.utils.SPHelper;

/**
 * 自定义SearchView
 */
public class SearchView extends LinearLayout implements View.OnClickListener {
    /**
     * This is cast to SearchFragment on submit and on back, so the view must be inflated with a
     * SearchFragment context or those paths throw ClassCastException.
     */
    private Context mContext;
    public EditText etInput;// 搜索框
    public LinearLayout ivDelete;// 删除键
    private TextView search_btn_back;// 返回键
    private LinearLayout ll_left;

    /**
     * 传递进来的RecyclerView
     */
    private RecyclerView mdataList;


    /**
     * 搜索回调接口
     */
    private SearchViewListener mListener;

    /**
     * 设置搜索回调接口
     */
    public void setSearchViewListener(SearchViewListener listener,RecyclerView mdataList) {
        this.mListener = listener;
        this.mdataList=mdataList;
    }

    /**
     * 搜索视图
     *
     * @param context
     * @param attrs
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        LayoutInflater.from(context).inflate(R.layout.search_layout, this);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        etInput = (EditText) findViewById(R.id.search_et_input);
        ivDelete = (LinearLayout) findViewById(R.id.search_iv_delete);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        search_btn_back = (TextView) findViewById(R.id.search_btn_back);

        etInput.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        search_btn_back.setOnClickListener(this);

        etInput.addTextChangedListener(new EditChangedListener());
        etInput.setOnClickListener(this);
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Done and Send all submit; the method returns true for every action, so
                // the editor's default handling never runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) {
                    // 先隐藏键盘
                    String content = etInput.getText().toString();
                    // Blank or whitespace-only input does nothing. onSearch receives the untrimmed
                    // text, while the history stores the trimmed text.
                    if (!TextUtils.isEmpty(content.trim())) {
                        notifyStartSearching(etInput.getText().toString());
                        String history = SPHelper.getDefaultString(MyApplication.getContext(), SPHelper.SEACH_HISTOTY, "");
                        // Each entry is written with a leading DRMHIS, so split gives an empty
                        // first element: "DRMHISaDRMHISb" yields ["", "a", "b"].
                        String[] s = history.split("DRMHIS");
                        // Counts exact matches with the trimmed query; any match skips saving, so
                        // repeated queries are not stored twice.
                        int matches = 0;
                        for (int i = 0; i < s.length; i++) {
                            if(s[i].equals(etInput.getText().toString().trim())){
                                matches+=1;
                            }
                        }
                        if (matches == 0) {
                            // Empty segments, from the leading separator or from earlier
                            // evictions, are not counted as entries.
                            int strCount = 0;
                            for (int i = 0; i < s.length; i++) {
                                if (!TextUtils.isEmpty(s[i].trim())) {
                                    strCount += 1;
                                }
                            }
                            // With 15 or more entries, the first non-empty one is blanked before
                            // the new query is appended, which holds the count at 15. The blanked
                            // slot stays behind as an empty segment.
                            if (strCount >= 15) {
                                for (int i = 0; i < s.length; i++) {
                                    if (!TextUtils.isEmpty(s[i].trim())) {
                                        s[i] = "";
                                        break;
                                    }
                                }
                                // Every element, blank ones included, is written back with its
                                // separator: ["", "a", "b"] becomes "DRMHISDRMHISaDRMHISb" before
                                // the new entry is added.
                                StringBuffer buffer = new StringBuffer();
                                for (int i = 0; i < s.length; i++) {
                                    buffer.append("DRMHIS" + s[i]);
                                }
                                buffer.append("DRMHIS" + etInput.getText().toString().trim());
                                SPHelper.putDefaultString(MyApplication.getContext(), SPHelper.SEACH_HISTOTY, buffer.toString());
                            } else {
                                StringBuffer buffer = new StringBuffer();
                                // With fewer than 15 entries, the trimmed new entry is appended to
                                // the existing string unchanged.
                                buffer.append(history + "DRMHIS" + etInput.getText().toString().trim());
                                SPHelper.putDefaultString(MyApplication.getContext(), SPHelper.SEACH_HISTOTY, buffer.toString());
                            }
                            // Both branches refresh the fragment's history and report
                            // isHitView(true, 1), whether or not the query was new.
                            SearchFragment searchFragment= (SearchFragment) mContext;
                            searchFragment.setHistoryGv();
                            mListener.isHitView(true,1);
                        } else {
                            SearchFragment searchFragment= (SearchFragment) mContext;
                            searchFragment.setHistoryGv();
                            mListener.isHitView(true,1);
                        }
                    }
                }
                return true;
            }
        });


    }

    /**
     * 通知监听者 进行搜索操作
     * @param text
     */
    private void notifyStartSearching(String text) {
        // Without a listener the search is skipped silently, but the keyboard is still hidden.
        if (mListener != null) {
            mListener.onSearch(text);
        }
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_et_input:
                // 点击搜索框时弹出历史页面
                mListener.onSearchClick();
                break;
            case R.id.search_iv_delete:
                // Clearing the text also fires onTextChanged, which hides the delete button;
                // setting GONE here gives the same result.
                etInput.setText("");
                ivDelete.setVisibility(GONE);
                mListener.isHitView(false,2);
                mListener.isStateView(false,1);
                break;
            case R.id.search_btn_back:
                // Hides the keyboard first, then hands back navigation to the SearchFragment that
                // hosts this view.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                SearchFragment searchFragment= (SearchFragment) mContext;
                searchFragment.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 搜索框文字变化监听器
     */
    private class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // "".endsWith(x) is true only when x is empty, so the delete button shows whenever the
            // field holds any text, even spaces.
            if (!"".endsWith(s.toString())) {
                ivDelete.setVisibility(VISIBLE);
            } else {
                ivDelete.setVisibility(GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 搜索回调接口
     */
    public interface SearchViewListener {
        /**
         * 开始搜索回调方法
         *
         * @param text 搜索框当前输入内容
         */
        void onSearch(String text);

        void onRefreshAutoComplete(String text);

        /**
         * 搜索框点击时回调
         */
        void onSearchClick();
        void isHitView(boolean isHit,int isStateView);
        void isStateView(boolean isHit,int isStateView);
    }

}
