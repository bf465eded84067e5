/* Stand-in for the customised ijkplayer PlayerView (a video renderer): it decodes and shows no video. It holds the
   play source, the lesson index and the play position, advances the position once a second while "playing", and
   reports the position through VideoRecordListener (every 5 s of play, on pause, and with post=true on destroy)
   and VideoChangeListener (when its previous/next lesson buttons switch lessons). The duration is unknown, so
   videoTime is always 0 and playback never ends by itself. Its views (status, thumbnail, cover with the "last
   studied" title, top bar) go into the ViewGroup with id app_video_box of the given root view when there is one
   (not the real library). */
package com.dou361.ijkplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dou361.ijkplayer.bean.VideoijkBean;
import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlayerView {
    private static final int TICK_MS = 1000;
    private static final int RECORD_EVERY_TICKS = 5;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final FrameLayout mBox;
    private final TextView mStatus;
    private final ImageView mThumbnail;
    private final FrameLayout mCover;
    private final TextView mLearnTitle;
    private final LinearLayout mTopBar;
    private final TextView mTitleView;
    private final TextView mPrev;
    private final TextView mNext;
    private final TextView mFullScreen;

    private final List<VideoijkBean> mSources = new ArrayList<>();
    private long mPosition;
    private boolean mPlaying;
    private boolean mResumeOnResume;
    private boolean mDestroyed;
    private int mTicks;

    private int mPostion;
    private int mVideoListSize;
    private boolean mNetWorkTypeTie;
    private boolean mAudition;
    private boolean mForbidTouch;
    private boolean mHideMenu;
    private boolean mHideCenterPlayer;
    private int mScaleType;
    private int mProcessDurationOrientation;

    private OnPlayerBackListener mPlayerBackListener;
    private VideoRecordListener mVideoRecordListener;
    private VideoChangeListener mVideoChangeListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            mPosition += TICK_MS;
            mTicks++;
            showStatus("播放中 " + formatTime(mPosition));
            mHandler.postDelayed(this, TICK_MS);
            if (mTicks % RECORD_EVERY_TICKS == 0) {
                record(false);
            }
        }
    };

    public PlayerView(Activity activity, View rootView) {
        this.mActivity = activity;
        Context context = activity;

        mBox = new FrameLayout(context);
        mBox.setBackgroundColor(Color.BLACK);

        mThumbnail = new ImageView(context);
        mThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBox.addView(mThumbnail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mStatus = new TextView(context);
        mStatus.setTextColor(Color.WHITE);
        mStatus.setGravity(Gravity.CENTER);
        mBox.addView(mStatus, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mCover = new FrameLayout(context);
        mCover.setVisibility(View.GONE);
        TextView play = new TextView(context);
        play.setText("▶");
        play.setTextColor(Color.WHITE);
        play.setTextSize(36);
        mCover.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLearnTitle = new TextView(context);
        mLearnTitle.setTextColor(Color.WHITE);
        mLearnTitle.setGravity(Gravity.CENTER);
        mCover.addView(mLearnTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mBox.addView(mCover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTopBar = new LinearLayout(context);
        mTopBar.setOrientation(LinearLayout.HORIZONTAL);
        mTopBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barButton(context, "返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayerBackListener != null) {
                    mPlayerBackListener.onPlayerBack();
                }
            }
        });
        mTopBar.addView(back);
        mTitleView = barButton(context, "");
        mTopBar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mPrev = barButton(context, "上一节");
        mPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTo(mPostion - 1);
            }
        });
        mNext = barButton(context, "下一节");
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTo(mPostion + 1);
            }
        });
        mFullScreen = barButton(context, "全屏");
        mFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.setRequestedOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                toggleProcessDurationOrientation();
            }
        });
        mTopBar.addView(mPrev);
        mTopBar.addView(mNext);
        mTopBar.addView(mFullScreen);
        mBox.addView(mTopBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        updateListButtons();

        int boxId = activity.getResources().getIdentifier("app_video_box", "id", activity.getPackageName());
        View container = boxId == 0 || rootView == null ? null : rootView.findViewById(boxId);
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(mBox, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private static TextView barButton(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(20, 20, 20, 20);
        tv.setSingleLine(true);
        return tv;
    }

    public PlayerView setTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    public PlayerView setProcessDurationOrientation(int portrait) {
        mProcessDurationOrientation = portrait;
        return this;
    }

    public PlayerView toggleProcessDurationOrientation() {
        return setProcessDurationOrientation(mProcessDurationOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE or SCREEN_ORIENTATION_PORTRAIT, from the current configuration.
     */
    public int getScreenOrientation() {
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public PlayerView setScaleType(int showType) {
        mScaleType = showType;
        return this;
    }

    /**
     * There are no touch gestures here; the flag is kept.
     */
    public PlayerView forbidTouch(boolean forbidTouch) {
        mForbidTouch = forbidTouch;
        return this;
    }

    public PlayerView hideMenu(boolean isHide) {
        mHideMenu = isHide;
        return this;
    }

    public PlayerView hideCenterPlayer(boolean isHide) {
        mHideCenterPlayer = isHide;
        return this;
    }

    public PlayerView hideVideoName(boolean isHide) {
        mTitleView.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    /**
     * One source.
     */
    public PlayerView setPlaySource(String url) {
        VideoijkBean bean = new VideoijkBean();
        bean.setUrl(url);
        List<VideoijkBean> list = new ArrayList<>();
        list.add(bean);
        return setPlaySource(list);
    }

    /**
     * Stops any playback and takes the new sources; the position goes back to 0.
     */
    public PlayerView setPlaySource(List<VideoijkBean> list) {
        stopTick();
        mResumeOnResume = false;
        mSources.clear();
        if (list != null) {
            mSources.addAll(list);
        }
        mPosition = 0;
        showStatus("");
        return this;
    }

    public PlayerView setPlayerBackListener(OnPlayerBackListener listener) {
        mPlayerBackListener = listener;
        return this;
    }

    public PlayerView showThumbnail(OnShowThumbnailListener onShowThumbnailListener) {
        if (onShowThumbnailListener != null) {
            onShowThumbnailListener.onShowThumbnail(mThumbnail);
        }
        return this;
    }

    /**
     * Index of the current lesson in the caller's list; it is the index passed to the listeners.
     */
    public PlayerView setPostion(int postion) {
        mPostion = postion;
        updateListButtons();
        return this;
    }

    public PlayerView setVideoListSize(int size) {
        mVideoListSize = size;
        updateListButtons();
        return this;
    }

    /**
     * true: play only on Wi-Fi (startPlay refuses on any other network).
     */
    public PlayerView setNetWorkTypeTie(boolean isGNetWork) {
        mNetWorkTypeTie = isGNetWork;
        return this;
    }

    public void setisAudition(boolean audition) {
        mAudition = audition;
    }

    /**
     * Starts "playing" the current source at the given position in milliseconds. Nothing plays without a source,
     * for a local file that does not exist, or off Wi-Fi when setNetWorkTypeTie(true) was set; a status says why.
     */
    public PlayerView startPlay(int position) {
        if (mDestroyed) {
            return this;
        }
        stopTick();
        mResumeOnResume = false;
        mPosition = Math.max(0, position);
        mTicks = 0;
        String url = mSources.isEmpty() ? null : mSources.get(0).getUrl();
        if (url == null || url.length() == 0) {
            showStatus("没有可播放的视频");
            return this;
        }
        if (url.startsWith("file://") || url.startsWith("/")) {
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            if (!new File(path).exists()) {
                showStatus("视频文件不存在");
                return this;
            }
        } else if (mNetWorkTypeTie && !isWifi()) {
            showStatus("当前为非WiFi网络，已设置仅在WiFi下播放");
            return this;
        }
        mThumbnail.setVisibility(View.GONE);
        mPlaying = true;
        showStatus("播放中 " + formatTime(mPosition));
        mHandler.postDelayed(mTick, TICK_MS);
        return this;
    }

    /**
     * Pauses and records the position; onResume plays on from it.
     */
    public PlayerView pausePlay() {
        if (mPlaying) {
            stopTick();
            mResumeOnResume = true;
            showStatus("已暂停 " + formatTime(mPosition));
            record(false);
        }
        return this;
    }

    public PlayerView onResume() {
        if (mResumeOnResume && !mDestroyed) {
            mResumeOnResume = false;
            mPlaying = true;
            showStatus("播放中 " + formatTime(mPosition));
            mHandler.postDelayed(mTick, TICK_MS);
        }
        return this;
    }

    /**
     * Stops for good and records the position with post = true (end of the session).
     */
    public PlayerView onDestroy() {
        stopTick();
        mResumeOnResume = false;
        if (!mDestroyed) {
            mDestroyed = true;
            record(true);
        }
        return this;
    }

    public PlayerView onConfigurationChanged(Configuration newConfig) {
        mFullScreen.setText(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "退出全屏" : "全屏");
        return this;
    }

    /**
     * In landscape (full screen) Back returns to portrait and is used up; otherwise false.
     */
    public boolean onBackPressed() {
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    /**
     * Play position in milliseconds.
     */
    public long getCurrentPosition() {
        return mPosition;
    }

    /**
     * The cover over the player (hidden at first); the app shows it and starts playing on its click.
     */
    public View getPlayerView() {
        return mCover;
    }

    /**
     * The "last studied" line on the cover.
     */
    public TextView getVideoListLearnTitle() {
        return mLearnTitle;
    }

    public View getTopBarView() {
        return mTopBar;
    }

    public PlayerView setVideoRecordListener(VideoRecordListener listener) {
        mVideoRecordListener = listener;
        return this;
    }

    public PlayerView setVideoChangeListener(VideoChangeListener listener) {
        mVideoChangeListener = listener;
        return this;
    }

    /**
     * Leaves the current lesson for the lesson at the given index: playback stops and the listener gets the new
     * index with the position reached in the old one; the app then loads and starts the new source.
     */
    private void changeTo(int postion) {
        if (postion < 0 || postion >= mVideoListSize || mVideoChangeListener == null) {
            return;
        }
        stopTick();
        mResumeOnResume = false;
        mVideoChangeListener.change(postion, (int) mPosition, 0);
    }

    private void record(boolean post) {
        if (mVideoRecordListener != null) {
            mVideoRecordListener.record(mPostion, (int) mPosition, post, 0);
        }
    }

    private void stopTick() {
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
    }

    private void updateListButtons() {
        mPrev.setVisibility(mVideoListSize > 1 && mPostion > 0 ? View.VISIBLE : View.GONE);
        mNext.setVisibility(mVideoListSize > 1 && mPostion < mVideoListSize - 1 ? View.VISIBLE : View.GONE);
    }

    private void showStatus(String text) {
        mStatus.setText(text);
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static String formatTime(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * postion: index of the lesson; progress: its position in ms; post: true at the end of the session (the app
     * then uploads its records); videoTime: duration in seconds (0 here: unknown).
     */
    public interface VideoRecordListener {
        void record(int postion, int progress, boolean post, int videoTime);
    }

    /**
     * postion: index of the lesson to switch to; progress: the position reached in the lesson being left, in ms;
     * videoTime: its duration in seconds (0 here: unknown).
     */
    public interface VideoChangeListener {
        void change(int postion, int progress, int videoTime);
    }
}
