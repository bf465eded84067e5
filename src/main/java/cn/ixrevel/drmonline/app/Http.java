/*
 * Turns each server endpoint into one static call. Each method lists its form fields as name/value
 * pairs, and params folds them into a RequestParams. post then sends the form with a new HttpUtils
 * to the base URL plus "api/" plus the endpoint name, and the caller's callback gets the response
 * text. The base URL and the logged-in user id are read from settings on every call, so a changed
 * server address or a new login applies to the next request. Each request stands alone; no
 * endpoint needs another to run first.
 */
package cn.ixrevel.drmonline.app;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Map;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.utils.SPHelper;

/**
 * 服务器接口：每个接口一个方法，全部以 POST 表单发送到 {服务器地址}api/{接口名}。
 * 服务器地址取设置项 server_url，默认值为资源 R.string.server_url。
 * 没有用户参数的接口自动附带当前登录用户的 user_id（未登录为空）。
 */
public class Http {

    /** 课程分享页：HTTP_SHARE_URL + course_id + ".html" */
    public static String HTTP_SHARE_URL = getBaseUrl() + "share/course/";

    /** 服务器地址，以 "/" 结尾 */
    public static String getBaseUrl() {
        // Read on every call. HTTP_SHARE_URL, by contrast, is computed once when the class is
        // first loaded and keeps the address set at that moment.
        String url = SPHelper.getDefaultString(MyApplication.getContext(), "server_url",
                MyApplication.getContext().getString(R.string.server_url));
        // A value without a trailing slash gets one appended, so adding "api/login" never joins
        // host and path without a separator; a value that already ends in "/" is left as is.
        return url.endsWith("/") ? url : url + "/";
    }

    /** 当前登录用户的 id，未登录为空串 */
    private static String userId() {
        String id = SPHelper.getUserInfo(MyApplication.getContext()).getUser_id();
        // A missing id is sent as an empty string rather than left out, so the user_id field is
        // always present in these forms.
        return id == null ? "" : id;
    }

    private static RequestParams params(String... nameValues) {
        RequestParams params = new RequestParams();
        // Arguments are read as name, value pairs. An odd trailing name has no value and is
        // dropped, so ("a", "1", "b") sends only a=1.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            // A null value is sent as an empty string, so callers may pass null fields.
            params.addBodyParameter(nameValues[i], nameValues[i + 1] == null ? "" : nameValues[i + 1]);
        }
        return params;
    }

    private static void post(String api, RequestParams params, RequestCallBack<String> callBack) {
        // A new HttpUtils is built for each request, so no client settings carry over between
        // calls.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, getBaseUrl() + "api/" + api, params, callBack);
    }

    // ---------------------------------------------------------------- 首页、课程

    /** 首页数据 */
    public static void shouye(RequestCallBack<String> callBack) {
        post("shouye", params("user_id", userId()), callBack);
    }

    /** 校区与热点资讯 */
    public static void getSchoolAndHotNew(RequestCallBack<String> callBack) {
        post("getSchoolAndHotNew", params("user_id", userId()), callBack);
    }

    /** 课程分类 */
    public static void getCouresList(RequestCallBack<String> callBack) {
        post("getCouresList", params("user_id", userId()), callBack);
    }

    /** 课程列表（分类、关键字，分页） */
    public static void Course(String cat_id, int page, int page_size, String keyword, RequestCallBack<String> callBack) {
        // page and page_size are ints here and are turned into text, while Evalute and myOrder
        // take them as strings already.
        post("course", params("cat_id", cat_id, "page", String.valueOf(page), "page_size", String.valueOf(page_size),
                "keyword", keyword, "user_id", userId()), callBack);
    }

    /** 课程详情 */
    public static void getCouresDetail(String user_id, String course_id, RequestCallBack<String> callBack) {
        // Sends the caller's user_id, not the stored login, so the id sent may differ from
        // userId().
        post("getCouresDetail", params("user_id", user_id, "course_id", course_id), callBack);
    }

    /** 课件播放/下载地址 */
    public static void DowloadUrl(String course_id, String courseware_id, RequestCallBack<String> callBack) {
        post("dowloadUrl", params("course_id", course_id, "courseware_id", courseware_id, "user_id", userId()), callBack);
    }

    /** 上传观看进度：[{course_id, courseware_id, browsing_time}] */
    public static void UpdateVideoProgress(String info, RequestCallBack<String> callBack) {
        // info goes out as one string field; it is not built or checked here, so callers serialize
        // the list themselves.
        post("updateVideoProgress", params("info", info, "user_id", userId()), callBack);
    }

    /** 课程评论列表 */
    public static void Evalute(String course_id, String page, String page_size, RequestCallBack<String> callBack) {
        post("evalute", params("course_id", course_id, "page", page, "page_size", page_size, "user_id", userId()), callBack);
    }

    /** 发表评论 */
    public static void AddEvalute(String course_id, String content, String rank, RequestCallBack<String> callBack) {
        post("addEvalute", params("course_id", course_id, "content", content, "rank", rank, "user_id", userId()), callBack);
    }

    /** 我的课程：type 为 get_mobile_user_course（付费）或 get_mobile_user_free_course（免费） */
    public static void GetMyCourse(String user_id, String type, RequestCallBack<String> callBack) {
        post("getMyCourse", params("user_id", user_id, "type", type), callBack);
    }

    // ---------------------------------------------------------------- 登录、注册、绑定

    /** 登录：if_fast 1 微信（user 为 unionid）、2 短信验证码、3 密码 */
    public static void Login(String if_fast, String user, String pwd, RequestCallBack<String> callBack) {
        // No user_id field is added to this form.
        post("login", params("if_fast", if_fast, "user", user, "pwd", pwd), callBack);
    }

    /** 下单时的快捷登录（手机号 + 验证码） */
    public static void quickLogin(String if_fast, String mobile, String code, RequestCallBack<String> callBack) {
        post("quickLogin", params("if_fast", if_fast, "mobile", mobile, "code", code), callBack);
    }

    /** 注册 */
    public static void register(String mobile, String code, String pwd, String pwd2, RequestCallBack<String> callBack) {
        post("register", params("mobile", mobile, "code", code, "pwd", pwd, "pwd2", pwd2), callBack);
    }

    /** 发送短信验证码：type 1 注册/登录/微信绑定，4 绑定手机 */
    public static void GetCheckCode(String mobile, String type, RequestCallBack<String> callBack) {
        post("getCheckCode", params("mobile", mobile, "type", type), callBack);
    }

    /** 是否已绑定手机号 */
    public static void isMoblieBound(String user_id, RequestCallBack<String> callBack) {
        post("isMoblieBound", params("user_id", user_id), callBack);
    }

    /** 账号绑定手机号 */
    public static void userBund(String mobile, String user_id, String code, RequestCallBack<String> callBack) {
        post("userBund", params("mobile", mobile, "user_id", user_id, "code", code), callBack);
    }

    /** 微信账号绑定手机号 */
    public static void weiXinBund(String unionid, String mobile, String code, RequestCallBack<String> callBack) {
        post("weiXinBund", params("unionid", unionid, "mobile", mobile, "code", code), callBack);
    }

    /** 忘记密码：发送验证码 */
    public static void fogetps_ems(String mobile, RequestCallBack<String> callBack) {
        post("fogetpsEms", params("mobile", mobile), callBack);
    }

    /** 忘记密码：用验证码设置新密码 */
    public static void fogetps(String mobile, String pwd, String code, RequestCallBack<String> callBack) {
        post("fogetps", params("mobile", mobile, "pwd", pwd, "code", code), callBack);
    }

    /** 修改密码 */
    public static void ResetPw(String old, String pwd, RequestCallBack<String> callBack) {
        // The new password goes out under the key "new" and the current one under "old", for the
        // stored login's user_id.
        post("resetPw", params("old", old, "new", pwd, "user_id", userId()), callBack);
    }

    // ---------------------------------------------------------------- 个人资料

    /** 个人资料 */
    public static void getUserInfo(RequestCallBack<String> callBack) {
        post("getUserInfo", params("user_id", userId()), callBack);
    }

    /** 修改个人资料 */
    public static void setUserInfo(Map<String, String> map, RequestCallBack<String> callBack) {
        // user_id is added first, then each map entry in the map's iteration order, with null
        // values sent as empty strings.
        RequestParams params = params("user_id", userId());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        post("setUserInfo", params, callBack);
    }

    /** 上传头像 */
    public static void uploadImg(File file, RequestCallBack<String> callBack) {
        RequestParams params = params("user_id", userId());
        // The file travels as body parameter "file" next to user_id.
        params.addBodyParameter("file", file);
        post("uploadImg", params, callBack);
    }

    /** 兴趣标签：operate_type 1 添加，2 移除 */
    public static void handleLabel(String label_id, int operate_type, RequestCallBack<String> callBack) {
        // operate_type is turned from an int into text.
        post("handleLabel", params("label_id", label_id, "operate_type", String.valueOf(operate_type), "user_id", userId()), callBack);
    }

    /** 省市区 */
    public static void getSystemAllAddress(String user_id, RequestCallBack<String> callBack) {
        post("getSystemAllAddress", params("user_id", user_id), callBack);
    }

    /** 校区列表 */
    public static void getSchoolList(RequestCallBack<String> callBack) {
        post("getSchoolList", params("user_id", userId()), callBack);
    }

    /** 完善资料 */
    public static void completeInfo(String user_id, String true_name, String email, String province, String city,
                                    String district, String address, String wechat, String school_id,
                                    RequestCallBack<String> callBack) {
        post("completeInfo", params("user_id", user_id, "true_name", true_name, "email", email, "province", province,
                "city", city, "district", district, "address", address, "wechat", wechat, "school_id", school_id), callBack);
    }

    // ---------------------------------------------------------------- 订单、支付、购物车

    /** 下单（免费课程直接开通） */
    public static void addOrder(String user_id, String course_id, String order_id, String true_name, String qq,
                                String email, String province_id, String city_id, String district_id, String address,
                                RequestCallBack<String> callBack) {
        post("addOrder", params("user_id", user_id, "course_id", course_id, "order_id", order_id, "true_name", true_name,
                "qq", qq, "email", email, "province_id", province_id, "city_id", city_id, "district_id", district_id,
                "address", address), callBack);
    }

    /** 订单信息 */
    public static void getOrder(int type, String user_id, String order_sn, RequestCallBack<String> callBack) {
        // type is turned from an int into text, while the other two fields pass through unchanged.
        post("getOrder", params("type", String.valueOf(type), "user_id", user_id, "order_sn", order_sn), callBack);
    }

    /** 支付参数：pay_code 为 alipay_app 或 wxpay_app */
    public static void getPayInfo(String user_id, String order_sn, String pay_code, RequestCallBack<String> callBack) {
        post("getPayInfo", params("user_id", user_id, "order_sn", order_sn, "pay_code", pay_code), callBack);
    }

    /** 订单支付状态：result.status 0 已支付，1 未支付 */
    public static void getOrderPayState(String user_id, String order_sn, RequestCallBack<String> callBack) {
        post("getOrderPayState", params("user_id", user_id, "order_sn", order_sn), callBack);
    }

    /** 我的订单：pay_status -1 全部，0 未支付，2 已支付 */
    public static void myOrder(String user_id, String pay_status, String page, String page_size, RequestCallBack<String> callBack) {
        post("myOrder", params("user_id", user_id, "pay_status", pay_status, "page", page, "page_size", page_size), callBack);
    }

    /** 购物车 */
    public static void myCart(String user_id, RequestCallBack<String> callBack) {
        post("myCart", params("user_id", user_id), callBack);
    }

    /** 删除购物车中的课程 */
    public static void deleteCart(String user_id, String rec_id, RequestCallBack<String> callBack) {
        post("deleteCart", params("user_id", user_id, "rec_id", rec_id), callBack);
    }

    /** 购物车结算生成订单 */
    public static void createOrder(String user_id, RequestCallBack<String> callBack) {
        post("createOrder", params("user_id", user_id), callBack);
    }

    // ---------------------------------------------------------------- 消息、反馈、更新

    /** 消息列表：status 0 全部，1 未读 */
    public static void getMessage(String user_id, String page, String page_size, String status, RequestCallBack<String> callBack) {
        post("getMessage", params("user_id", user_id, "page", page, "page_size", page_size, "status", status), callBack);
    }

    /** 消息详情（标为已读） */
    public static void getMessageDetail(String user_id, String id, RequestCallBack<String> callBack) {
        post("getMessageDetail", params("user_id", user_id, "id", id), callBack);
    }

    /** 全部消息标为已读 */
    public static void postMessageIsRead(String user_id, RequestCallBack<String> callBack) {
        post("postMessageIsRead", params("user_id", user_id), callBack);
    }

    /** 意见反馈 */
    public static void AddAdvice(String content, RequestCallBack<String> callBack) {
        // content and the stored user id are the only fields.
        post("addAdvice", params("content", content, "user_id", userId()), callBack);
    }

    /** 版本更新 */
    public static void update(RequestCallBack<String> callBack) {
        // Sends only user_id, which is empty when nobody is logged in.
        post("update", params("user_id", userId()), callBack);
    }
}
