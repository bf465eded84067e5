/*
 * Shows the user-centre screen and keeps it in step with the stored login state. initview picks
 * one of four states from the user id it is given and the stored user_phone: logged out,
 * WeChat-only, account without a bound phone, or fully logged in. It runs on view creation, after
 * logins and on event-bus messages. Clicks arrive in userFrOnclick, and screens that need a bound
 * phone pass through toBounTellAc, which opens them at once, opens binding or login, or starts the
 * isBound server check. The answer to that check comes back through typeHandler with the
 * onclickType saved earlier, while mHandler carries the login dialog's result. Bus registration
 * and view binding last from onCreateView to onDestroy, and onResume refreshes VIP data.
 */
package cn.ixrevel.drmonline.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.MUserInfo;
import cn.ixrevel.drmonline.bean.UserInfoBean;
import cn.ixrevel.drmonline.im.ImHelper;
import cn.ixrevel.drmonline.ui.AboutActivity;
import cn.ixrevel.drmonline.ui.ActivitySetting;
import cn.ixrevel.drmonline.ui.ActivtiyAdvice;
import cn.ixrevel.drmonline.ui.ActivtyMycourse;
import cn.ixrevel.drmonline.ui.BoundTellActivity;
import cn.ixrevel.drmonline.ui.MyMessageActivity;
import cn.ixrevel.drmonline.ui.MyOrdersActivity;
import cn.ixrevel.drmonline.ui.PersonalActivity;
import cn.ixrevel.drmonline.utils.AnimationUtil;
import cn.ixrevel.drmonline.utils.GsonTools;
import cn.ixrevel.drmonline.utils.LoadingUtils;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.view.AgainDialog;
import cn.ixrevel.drmonline.view.LoginFragmentDialog;
import cn.ixrevel.drmonline.widget.CircleImageView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 用户中心
 */
public class UserFragment extends Fragment {
    @Bind(R.id.tv_bound)
    TextView tv_bound;
    @Bind(R.id.ll_head_login)
    RelativeLayout ll_head_login;
    @Bind(R.id.iv_header_login) CircleImageView iv_header_login;
    @Bind(R.id.tv_name_login)
    TextView tv_name_login;
    @Bind(R.id.tv_title) TextView tv_title;
    @Bind(R.id.btn_left)
    ImageView btn_left;
    @Bind(R.id.iv_user_message)
    ImageView iv_user_message;
    @Bind(R.id.tv_account_login) TextView tv_account_login;
    @Bind(R.id.layout_vip)
    LinearLayout layout_vip;
    @Bind(R.id.tv_vip_date)
    TextView tv_vip_date;
    private TextView tv_name;
    private LinearLayout ll_top;
    public LinearLayout ll_login;
    public ImageView iv_header;
    private LinearLayout ll_head;
    private TextView tv_mobile;
    public int viewCreated;
    /**
     * Records which gated screen toBounTellAc was asked for: 1 orders, 2 messages, 3 personal, 4
     * courses. typeHandler reads it to open that screen once the asynchronous bind check replies
     * with message 6.
     */
    public int onclickType=0;
    /**
     * Assigned only by showLoginDialog. The login paths dismiss it once the login succeeds.
     */
    public LoginFragmentDialog dialog;
    /**
     * Cached copy of the stored user. It is reloaded in onViewCreated, in initview for real ids
     * and after a login, and the layout methods read the name and VIP data from it.
     */
    public MUserInfo userInfo;
    /**
     * Handed to LoginFragmentDialog. Message 1 means the login finished: the stored user is
     * reloaded, the dialog closed and the screen redrawn. Phone binding is then requested with
     * request code 3 when the user has no mobile number.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    userInfo = SPHelper.getUserInfo(MyApplication.getContext());
                    dialog.dismiss();
                    initview(userInfo.getUser_id());
                    if (TextUtils.isEmpty(userInfo.getMobile_phone())) {
                        startActivityForResult(new Intent(getActivity(), BoundTellActivity.class), 3);
                    }
                    break;
            }
        }
    };
    /**
     * Receives isBound's outcome. Message 3 (server code -102) opens phone binding. Message 6 (a
     * phone was found and stored) opens the screen recorded in onclickType; messages is started
     * for a result under request code 100.
     */
    private Handler typeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    startActivityForResult(new Intent(getActivity(), BoundTellActivity.class), 3);
                    break;
                case 6:
                    if (onclickType==1){
                        startActivity(new Intent(getActivity(), MyOrdersActivity.class));
                    }
                    if (onclickType==2){
                        startActivityForResult(new Intent(getActivity(), MyMessageActivity.class),100);
                    }
                    if (onclickType==3){
                        startActivity(new Intent(getActivity(), PersonalActivity.class));
                    }
                    if (onclickType==4){
                        startActivity(new Intent(getActivity(), ActivtyMycourse.class));
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so no container layout params apply. Binding
        // must come before the tv_title and btn_left calls because those fields are null until
        // then.
        View view = View.inflate(getActivity(), R.layout.userfragment, null);
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroy. Until then, the @Subscriber methods receive events
        // posted on the default bus.
        EventBus.getDefault().register(this);
        tv_title.setText("我的");
        btn_left.setVisibility(View.GONE);
        iv_header = (ImageView) view.findViewById(R.id.iv_header);
        ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
        ll_head = (LinearLayout) view.findViewById(R.id.ll_head);
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);

        // tv_mobile shows the stored phone number in the logged-in layout.
        tv_mobile = (TextView) view.findViewById(R.id.tv_user_phone_login);
        tv_name = (TextView) view.findViewById(R.id.tv_name);


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userInfo = SPHelper.getUserInfo(getActivity());
        viewCreated=1;
        boolean isWxLogin = SPHelper.getDefaultBoolean(MyApplication.getContext(), "weixin_login", false);
        // A stored WeChat flag without a user id gives the "WEIXIN" state, which initview treats
        // as a marker rather than a real id. A stored id gives the account state, and anything
        // else gives the logged-out state. userInfo is dereferenced directly here, so
        // SPHelper.getUserInfo must return an object.
        if (isWxLogin && TextUtils.isEmpty(userInfo.getUser_id())){
            initview("WEIXIN");

        }else if (!TextUtils.isEmpty(userInfo.getUser_id())){
            initview(userInfo.getUser_id());
        }else {
            initview("");
        }
    }
    /**
     * Gate for screens that need a bound phone. It returns 1 only when the stored user has an id
     * and a stored user_phone, so the caller can open its screen directly. Otherwise it returns -1
     * after starting another path. Example: a stored id with an empty user_phone while online
     * calls isBound and returns -1; the screen opens later through typeHandler message 6, using
     * the type saved in onclickType.
     */
    public int toBounTellAc(int type){
        int click= -1;
        // Saved before any branch so that the delayed typeHandler path knows which screen was
        // requested.
        onclickType=type;
        MUserInfo userInfo = SPHelper.getUserInfo(getActivity());
        String user_phone = SPHelper.getDefaultString(MyApplication.getContext(), "user_phone", "");
        boolean isWxLogin = SPHelper.getDefaultBoolean(MyApplication.getContext(), "weixin_login", false);
        // WeChat-only session with neither a phone nor an account id, so binding is the only way
        // forward.
        if (isWxLogin && TextUtils.isEmpty(user_phone)&& TextUtils.isEmpty(userInfo.getUser_id())){
            startActivityForResult(new Intent(MyApplication.getContext(), BoundTellActivity.class),3);
            return click;

        }else LogUtils.d(userInfo.toString());
        if (userInfo!=null){
            if (!TextUtils.isEmpty(userInfo.getUser_id())&&TextUtils.isEmpty(user_phone)){
                // Online, the server is asked whether a phone is bound. The answer arrives
                // asynchronously, so click stays -1 and the caller does nothing now.
                if (Util.isNetworkConnected(MyApplication.getContext())){
                    isBound(userInfo.getUser_id(),  getFragmentManager(), typeHandler);
                }else {
                    // Offline, the check cannot run, so binding is opened directly.
                    startActivityForResult(new Intent(MyApplication.getContext(), BoundTellActivity.class), 3);
                    return click;
                }
            }else if(!TextUtils.isEmpty(userInfo.getUser_id())&&!TextUtils.isEmpty(user_phone)){
                click=1;
            }else {
                // No user id, so the login dialog is shown instead.
                showLoginDialog(1);
            }
        }else {
            LogUtils.d("未登录状态");
            showLoginDialog(1);
        }
        return click;
    }
    /**
     * true shows the unread message icon; false shows the normal one.
     */
    @Subscriber(tag = "have_new_message")
    public void getNewMessage(boolean newMessage) {
        if (newMessage) {
            iv_user_message.setImageResource(R.mipmap.icon_my_message_unread);
        } else {
            iv_user_message.setImageResource(R.mipmap.ic_me_my_message);
        }
    }

    /**
     * After a WeChat login, starts the IM helper and closes any open login dialog. It then redraws
     * either as a full account, using the id from Util, or as the WeChat-only state.
     */
    @Subscriber(tag = "WXLoginSuccess")
    public void WXLoginSuccess(boolean hasUserId) {
        ImHelper.init();
        if (dialog != null) dialog.dismiss();
        if (hasUserId) {
            initview(new Util().getUserId());
        } else {
            initview("WEIXIN");
        }
    }
    /**
     * Every bound click arrives here. Util.isFastClick drops rapid repeats on top of the
     * listeners' own debouncing. Screens needing a bound phone go through toBounTellAc and open
     * only when it returns 1. Feedback and settings use request code 1, and binding uses 3.
     */
    @OnClick({R.id.tv_bound, R.id.ll_head_login,R.id.ll_mycourse, R.id.ll_myshopcart, R.id.ll_myorder, R.id.ll_about, R.id.tv_account_login, R.id.ll_setting, R.id.ll_feedback})
    public void userFrOnclick(View view) {
        if (Util.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_bound:
                startActivityForResult(new Intent(getActivity(), BoundTellActivity.class), 3);
                break;
            case R.id.ll_head_login:
                if (toBounTellAc(3)==1){
                    startActivity(new Intent(getActivity(), PersonalActivity.class));
                }
                break;
            case R.id.ll_mycourse:
                if (toBounTellAc(4)==1){
                    startActivity(new Intent(getActivity(), ActivtyMycourse.class));
                }
                break;
            case R.id.ll_feedback:
                startActivityForResult(new Intent(getActivity(), ActivtiyAdvice.class), 1);
                break;
            case R.id.ll_myshopcart:
                // The message icon is reset to read before the gate runs, so it shows as read even
                // if the message screen is never reached.
                iv_user_message.setImageResource(R.mipmap.ic_me_my_message);
                if (toBounTellAc(2)==1){
                    startActivity(new Intent(getActivity(), MyMessageActivity.class));
                }
                break;
            case R.id.ll_myorder:
                if (toBounTellAc(1)==1){
                    startActivity(new Intent(getActivity(), MyOrdersActivity.class));
                }
                break;
            case R.id.ll_setting:
                startActivityForResult(new Intent(getActivity(), ActivitySetting.class), 1);
                break;
            case R.id.ll_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.tv_account_login:
                showLoginDialog(1);
                break;
        }
    }

    /**
     * A count above zero shows the unread icon; zero or a negative count shows the normal one.
     */
    @Subscriber(tag = "upIvMessage")
    public void upIvMessage(int which) {
        if (which > 0) {
            iv_user_message.setImageResource(R.mipmap.icon_my_message_unread);
        } else {
            iv_user_message.setImageResource(R.mipmap.ic_me_my_message);
        }
    }
    /**
     * Does the same as mHandler's case 1 for logins announced on the bus, but only for loginType 1
     * and only when a dialog exists.
     */
    @Subscriber(tag = "LoginMessage")
    public void LoginMessage(int loginType) {
        if (loginType == 1) {
            userInfo = SPHelper.getUserInfo(MyApplication.getContext());
            if (dialog!=null)
            dialog.dismiss();
            initview(userInfo.getUser_id());
            if (TextUtils.isEmpty(userInfo.getMobile_phone())) {
                startActivityForResult(new Intent(getActivity(), BoundTellActivity.class), 3);
            }
        }
    }

    /**
     * Shows a loading dialog and asks the server whether user_id has a bound phone. Code 0 stores
     * data.mobile_phone as user_phone and posts 6, code -102 posts 3, and any other code shows the
     * server's msg in an error dialog. After an HTTP failure or unparsable JSON, the loading
     * dialog is closed and nothing is posted, so the caller's pending screen does not open.
     */
    public void isBound(String user_id, final FragmentManager fragmentManager, final Handler handler) {
        LoadingUtils.showDG(getActivity());
        Http.isMoblieBound(user_id, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                LoadingUtils.closeDG();
                String loginInfo = stringResponseInfo.result;
                // getBytes uses the platform default charset, which is UTF-8 on Android, so
                // decoding as UTF-8 gives back the same text.
                byte[] bytes = loginInfo.getBytes();

                try {
                    String json = new String(bytes, "UTF-8");
                    org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        String data = jsonObject.getJSONObject("data").getString("mobile_phone");
                        SPHelper.putDefaultString(MyApplication.getContext(), "user_phone", data);
                        // handler is the typeHandler passed in by toBounTellAc, so 6 leads to the
                        // screen chosen by onclickType.
                        sendMSG(6, handler);
                    } else if (code == -102) {
                        sendMSG(3, handler);
                    } else {
                        String msg = jsonObject.getString("msg");
                        Util.showErrorDialog(msg, fragmentManager, "msg");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingUtils.closeDG();
            }
        });
    }
    /**
     * Posts a bare message with only what set. The handler runs it on the looper it was created
     * with.
     */
    public void sendMSG(int what,Handler handler){
        Message msg=new Message();
        msg.what=what;
        handler.sendMessage(msg);
    }
    /**
     * Creates a new dialog on each call and keeps it in dialog. mHandler lets the dialog report a
     * finished login as message 1.
     */
    public void showLoginDialog(int type) {
        dialog = LoginFragmentDialog.create(mHandler, type);
        dialog.show(getFragmentManager(), "LoginFragmentDialog");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }
    /**
     * State for an account with a user id but no stored phone: shows the header area with name,
     * avatar and bind prompt, and hides the logged-in header.
     */
    private void showBoundLayout() {
        ll_head_login.setVisibility(View.GONE);
        ll_top.setVisibility(View.VISIBLE);
        tv_bound.setVisibility(View.VISIBLE);
        ll_login.setVisibility(View.VISIBLE);
        tv_name.setVisibility(View.VISIBLE);
        tv_account_login.setVisibility(View.GONE);
        tv_name.setText(userInfo.getUser_name());
        String avatar = SPHelper.getDefaultString(MyApplication.getContext(), "avatar", "");
        setIv_header(avatar);
        ll_login.setAnimation(AnimationUtil.disappearAniation());
        ll_login.setAnimation(AnimationUtil.disappearAniation());
        tv_name.setAnimation(AnimationUtil.appearAniation());
    }
    /**
     * Full logged-in state: shows the stored phone, the VIP row and the logged-in header. The
     * avatar falls back from the stored avatar path to the user's head image when the path is
     * empty. The name falls back from userInfo to the WeChat nickname when the user name is empty.
     */
    private void showLoginLayout() {
        String mobile = SPHelper.getDefaultString(MyApplication.getContext(), "user_phone", "");
        String avatar = SPHelper.getDefaultString(MyApplication.getContext(), "avatar", "");
        tv_mobile.setText(mobile);
        tv_name.setVisibility(View.VISIBLE);
        ll_head_login.setVisibility(View.VISIBLE);
        ll_login.setVisibility(View.GONE);
        ll_top.setVisibility(View.GONE);
        showVip(userInfo);
        if (!TextUtils.isEmpty(avatar))
            setIv_header_login(avatar);
        else setIv_header_login(SPHelper.getUserInfo(MyApplication.getContext()).getUser_head_img());
        if (TextUtils.isEmpty(userInfo.getUser_name()))
            tv_name_login.setText(SPHelper.getDefaultString(MyApplication.getContext(), "wxin_nickname", ""));
        else
            tv_name_login.setText(userInfo.getUser_name());
        ll_login.setAnimation(AnimationUtil.disappearAniation());
        ll_login.setAnimation(AnimationUtil.disappearAniation());
        tv_name.setAnimation(AnimationUtil.appearAniation());
    }
    /**
     * WeChat-only state with the same visibility as showBoundLayout. The name and avatar come from
     * the stored WeChat nickname and headerimg_url instead of the account.
     */
    private void showWeXinLayout() {
        ll_head_login.setVisibility(View.GONE);
        ll_top.setVisibility(View.VISIBLE);
        tv_bound.setVisibility(View.VISIBLE);
        ll_login.setVisibility(View.VISIBLE);
        tv_name.setVisibility(View.VISIBLE);
        tv_account_login.setVisibility(View.GONE);
        tv_name.setText(SPHelper.getDefaultString(MyApplication.getContext(), "wxin_nickname", ""));
        String avatar = SPHelper.getDefaultString(MyApplication.getContext(), "headerimg_url", "");
        setIv_header(avatar);
        ll_login.setAnimation(AnimationUtil.disappearAniation());
        ll_login.setAnimation(AnimationUtil.disappearAniation());
        tv_name.setAnimation(AnimationUtil.appearAniation());
    }
    /**
     * The VIP row shows only when is_enjoy is exactly "1", with enjoy_end as its text. Null user
     * info, an empty flag or any other value hides the row.
     */
    private void showVip(MUserInfo userInfo) {
        if (userInfo!=null && TextUtils.isEmpty(userInfo.getIs_enjoy())==false && userInfo.getIs_enjoy().equals("1"))
        {tv_vip_date.setText(userInfo.getEnjoy_end());
            layout_vip.setVisibility(View.VISIBLE);}
        else
            layout_vip.setVisibility(View.GONE);
    }

    /**
     * Logged-out state: clears the avatar with an empty URI, hides the name and bind prompt, and
     * shows the login button.
     */
    private void showOutLayout() {
        setIv_header("");
        tv_name.setVisibility(View.GONE);
        tv_bound.setVisibility(View.GONE);
        ll_top.setVisibility(View.VISIBLE);
        ll_login.setVisibility(View.VISIBLE);
        ll_head_login.setVisibility(View.GONE);
        tv_account_login.setVisibility(View.VISIBLE);
    }
    public void setIv_header_login(String iv_header) {
        if (iv_header.contains("file://")) {
            ImageSize mImageSize = new ImageSize(1000, 1500); // 目标图片的宽和高
            ImageLoader.getInstance().loadImage(iv_header, mImageSize, Util.imageOptions(R.mipmap.head), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            iv_header_login.setImageBitmap(loadedImage);
                        }
                    }
            );
        } else ImageLoader.getInstance().displayImage(iv_header, iv_header_login, Util.imageOptions(R.mipmap.head));
    }

    /**
     * Same loading rule as setIv_header_login, but for the header image of the non-logged-in
     * layouts. The parameter shadows the field, so UserFragment.this and this are used to reach
     * the view.
     */
    public void setIv_header(String iv_header) {
        if (iv_header.contains("file://")) {
            ImageSize mImageSize = new ImageSize(1000, 1500); // 目标图片的宽和高
            ImageLoader.getInstance().loadImage(iv_header, mImageSize, Util.imageOptions(R.mipmap.head), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            UserFragment.this.iv_header.setImageBitmap(loadedImage);
                        }
                    }
            );
        } else
            ImageLoader.getInstance().displayImage(iv_header, this.iv_header, Util.imageOptions(R.mipmap.head));
    }
    /**
     * A real id reloads userInfo and then shows the bound layout when no phone is stored, or the
     * logged-in layout when one is. The literal "WEIXIN" shows the WeChat layout, and an empty id
     * the logged-out layout. user_id must not be null, because the WEIXIN test calls equals on it.
     */
    public void initview(String user_id){
        String mobile = SPHelper.getDefaultString(MyApplication.getContext(), "user_phone", "");
        if (!TextUtils.isEmpty(user_id)&&!user_id.equals("WEIXIN")) {
            userInfo = SPHelper.getUserInfo(MyApplication.getContext());
            if (mobile.isEmpty()) {
                showBoundLayout();
            } else {
                showLoginLayout();
            }
        } else if (user_id.equals("WEIXIN")){
            showWeXinLayout();
        } else showOutLayout();
    }

    /**
     * The event carries a user id or "WEIXIN". Any exception thrown while redrawing is caught and
     * ignored.
     */
    @Subscriber(tag = "courseDetail_refresh")
    public void refreshView(String what){
        try {
            initview(what);}catch (Exception e){}
    }

    /**
     * Offers a new login. Cancel clears all stored preferences through SPHelper.clearSp. Login
     * closes this dialog and opens the login dialog.
     */
    public void showAgainDialog() {
        final AgainDialog againDialog = AgainDialog.create();
        againDialog.show(getFragmentManager(), "AgainDialog");
        againDialog.setAgainOnclickListener(new AgainDialog.AgainOnclickListener() {
            @Override
            public void AgainCancel() {
                SPHelper.clearSp(MyApplication.getContext());
                againDialog.dismiss();
            }

            @Override
            public void AgainLogin() {
                againDialog.dismiss();
                showLoginDialog(1);
            }
        });
    }
    /**
     * Each time the screen returns to the foreground with a stored account id and phone, the VIP
     * status is fetched again from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        MUserInfo users = SPHelper.getUserInfo(getActivity());
        String mobile = SPHelper.getDefaultString(MyApplication.getContext(), "user_phone", "");
        if (!TextUtils.isEmpty(users.getUser_id()) &&!TextUtils.isEmpty(mobile) ){ getUserInfo(users); }
    }

    /**
     * On code 200, parses result into UserInfoBean. Only when is_enjoy differs from the stored
     * copy are the new flag and end date written into users, saved as JSON and shown in the VIP
     * row. Example: stored "0" and server "1" saves and shows the VIP date; equal flags leave
     * storage untouched even if enjoy_end changed.
     */
    private void getUserInfo(final MUserInfo users) {
       Http.getUserInfo( new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
           @Override
           public void onSuccess(ResponseInfo<String> stringResponseInfo) {
               String userInfoJson = stringResponseInfo.result;
               LoadingUtils.closeDG();
               byte[] bytes = userInfoJson.getBytes();

               try {
                   String json = new String(bytes, "UTF-8");
                   JSONObject jsonObject = new JSONObject(json);
                   int code = jsonObject.getInt("code");
                   if (code == 200) {
                       String result = jsonObject.getString("result");
                       UserInfoBean mUserInfo = GsonTools.changeGsonToBean(result, UserInfoBean.class);
                        // The comparison reads users first, so a null is_enjoy in the stored copy
                        // throws and is caught by the generic catch below.
                        if (!users.getIs_enjoy().equals(mUserInfo.getIs_enjoy())){
                           users.setIs_enjoy(mUserInfo.getIs_enjoy());
                           users.setEnjoy_end(mUserInfo.getEnjoy_end());
                            String gsonString = GsonTools.createGsonString(users);
                            SPHelper.saveUserInfo(getContext(),gsonString);
                            showVip(users);
                        }
                   }
               } catch (UnsupportedEncodingException e) {
                   e.printStackTrace();
               } catch (JSONException e) {
                   e.printStackTrace();
               }catch (Exception e) {
                   e.printStackTrace();
               }
           }

           @Override
           public void onFailure(HttpException e, String s) {

           }
       });

    }


}
