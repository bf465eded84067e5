/* Stand-in for the app's own course server (not the real service): the endpoints, computed from the
   in-memory state seeded from seed.json. */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import server.Model.*;

/**
 * Endpoints of the stub server. Two reply styles, as the app's callers read them:
 * R200 {code:200, message, result} (action endpoints nest result:{status, msg, result|data}) and
 * R0 {code:0, msg, data}. Every handler runs under the lock of this object.
 */
class Api {

    /** A parsed request: form fields, uploaded files and the base URL the client used. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String base = "";

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    private static final long DAY = 24L * 3600 * 1000;
    private static final long SMS_VALID_MS = 10 * 60 * 1000;
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final String[] SEX_SHOW = {"", "男", "女"};
    private static final String[] EDUCATION_SHOW = {"", "初中", "高中", "大专", "本科", "硕士", "博士", "博士后"};

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Seed s;
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final List<String[]> advices = new ArrayList<>();
    /** Uploaded avatars by file name, served under /uploads/. */
    final Map<String, byte[]> uploads = new HashMap<>();
    private int userSeq;
    private int orderSeq;
    private int recSeq;
    private int uploadSeq;

    Api() {
        s = loadSeed();
        long now = System.currentTimeMillis();
        for (User u : s.users) {
            userSeq = Math.max(userSeq, toInt(u.user_id, 0));
            if (u.enjoy_days > 0) u.enjoy_end = date(now + u.enjoy_days * DAY);
        }
        for (Order o : s.orders) {
            o.add_time = time(now - o.days_ago * DAY);
            if ("2".equals(o.pay_status)) o.pay_time = o.add_time;
        }
        for (Comment c : s.comments) c.add_time = time(now - c.days_ago * DAY);
        for (Message m : s.messages) m.add_time = time(now - m.days_ago * DAY);
        for (News n : s.home.news) n.content_inputtime = date(now - n.days_ago * DAY);
        for (CartItem c : s.carts) recSeq = Math.max(recSeq, toInt(c.rec_id, 0));
    }

    private static Seed loadSeed() {
        InputStream in = Api.class.getResourceAsStream("/server/seed.json");
        if (in == null) throw new IllegalStateException("seed.json not on the class path (/server/seed.json)");
        try {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    // ------------------------------------------------------------------ test hooks

    synchronized String lastSmsCode(String mobile) {
        String[] c = smsCodes.get(mobile);
        return c == null ? null : c[0];
    }

    synchronized boolean markOrderPaid(String orderSn) {
        Order o = order(orderSn);
        if (o == null) return false;
        payOrder(o, o.pay_code.isEmpty() ? "test" : o.pay_code);
        return true;
    }

    synchronized List<String[]> advices() {
        return new ArrayList<>(advices);
    }

    // ------------------------------------------------------------------ dispatch

    synchronized JsonObject handle(String name, Req r) {
        switch (name) {
            case "shouye": return shouye(r);
            case "getSchoolAndHotNew": return r200(websiteContent(r));
            case "getCouresList": return r200(gson.toJsonTree(s.categories));
            case "course": return course(r);
            case "getCouresDetail": return courseDetail(r);
            case "dowloadUrl": return downloadUrl(r);
            case "updateVideoProgress": return updateProgress(r);
            case "evalute": return comments(r);
            case "addEvalute": return addComment(r);
            case "getMyCourse": return myCourse(r);
            case "login": return login(r.get("if_fast"), r.get("user"), r.get("pwd"), r);
            case "quickLogin": return login(r.get("if_fast"), r.get("mobile"), r.get("code"), r);
            case "register": return register(r);
            case "getCheckCode": return checkCode(r);
            case "isMoblieBound": return mobileBound(r);
            case "userBund": return userBind(r);
            case "weiXinBund": return weixinBind(r);
            case "fogetpsEms": return forgetSms(r);
            case "fogetps": return forgetReset(r);
            case "resetPw": return resetPassword(r);
            case "getUserInfo": return userInfo(r);
            case "setUserInfo": return setUserInfo(r);
            case "uploadImg": return uploadImg(r);
            case "handleLabel": return handleLabel(r);
            case "getSystemAllAddress": return r200(gson.toJsonTree(s.regions));
            case "getSchoolList": return r200(gson.toJsonTree(s.schools));
            case "completeInfo": return completeInfo(r);
            case "addOrder": return addOrder(r);
            case "getOrder": return getOrder(r);
            case "getPayInfo": return payInfo(r);
            case "getOrderPayState": return payState(r);
            case "myOrder": return myOrder(r);
            case "myCart": return myCart(r);
            case "deleteCart": return deleteCart(r);
            case "createOrder": return createOrder(r);
            case "getMessage": return messages(r);
            case "getMessageDetail": return messageDetail(r);
            case "postMessageIsRead": return messagesRead(r);
            case "addAdvice": return addAdvice(r);
            case "update": return update(r);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ home and catalogue

    private JsonObject shouye(Req r) {
        JsonObject res = new JsonObject();
        JsonArray rec = new JsonArray();
        for (Course c : s.courses) {
            if (c.recommend != 1) continue;
            JsonObject o = new JsonObject();
            o.addProperty("course_id", c.course_id);
            o.addProperty("course_name", c.course_name);
            o.addProperty("course_mobile_banner_img", courseImg(r, c));
            o.addProperty("course_mobile_img", courseImg(r, c));
            o.addProperty("price", c.price);
            o.addProperty("market_price", c.market_price);
            o.addProperty("order_num", String.valueOf(orderNum(c)));
            rec.add(o);
        }
        res.add("course_recommen_list", rec);
        JsonArray subjects = new JsonArray();
        for (Subject sub : s.home.subjects) {
            JsonObject o = new JsonObject();
            o.addProperty("name", sub.name);
            o.addProperty("img_path", abs(r, sub.img_path));
            o.addProperty("links", abs(r, sub.links));
            subjects.add(o);
        }
        res.add("subject_list", subjects);
        JsonArray banners = new JsonArray();
        for (Banner b : s.home.banners) {
            JsonObject o = new JsonObject();
            o.addProperty("img", abs(r, b.img));
            // A course id stays as it is; a page path becomes a full URL.
            o.addProperty("url", course(b.url) != null ? b.url : abs(r, b.url));
            banners.add(o);
        }
        res.add("lunbo_list", banners);
        JsonObject site = websiteContent(r);
        res.add("website_content", site);
        res.add("website_list", site.get("website_list"));
        res.add("content_list", site.get("content_list"));
        res.add("content_list_link", site.get("content_list_link"));
        return r200(res);
    }

    private JsonObject websiteContent(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("content_list_link", abs(r, "page/news"));
        JsonArray news = new JsonArray();
        for (News n : s.home.news) {
            JsonObject j = new JsonObject();
            j.addProperty("content_id", n.content_id);
            j.addProperty("content_name", n.content_name);
            j.addProperty("content_view", n.content_view);
            j.addProperty("content_inputtime", n.content_inputtime);
            j.addProperty("content_logo", abs(r, n.content_logo));
            j.addProperty("content_description", n.content_description);
            j.addProperty("content_detail_url", abs(r, "page/news/" + n.content_id));
            news.add(j);
        }
        o.add("content_list", news);
        JsonArray sites = new JsonArray();
        for (Website w : s.home.websites) {
            JsonObject j = new JsonObject();
            j.addProperty("website_id", w.website_id);
            j.addProperty("website_name", w.website_name);
            j.addProperty("website_image", abs(r, w.website_image));
            j.addProperty("website_openurl", abs(r, "page/site/" + w.website_code));
            j.addProperty("website_code", w.website_code);
            sites.add(j);
        }
        o.add("website_list", sites);
        return o;
    }

    private JsonObject course(Req r) {
        String cat = r.get("cat_id");
        if (!cat.isEmpty() && !"0".equals(cat) && cat(cat) == null) return e0(1, "课程分类不存在");
        String kw = r.get("keyword").toLowerCase(Locale.ROOT);
        List<Course> hits = new ArrayList<>();
        for (Course c : s.courses) {
            if (!cat.isEmpty() && !"0".equals(cat) && !cat.equals(c.cat_id)) continue;
            if (!kw.isEmpty() && !(c.course_name + " " + c.course_brief + " " + c.teacher_name).toLowerCase(Locale.ROOT).contains(kw)) continue;
            hits.add(c);
        }
        int page = Math.max(1, toInt(r.get("page"), 1));
        int size = Math.max(1, toInt(r.get("page_size"), 10));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            Course c = hits.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("course_id", c.course_id);
            o.addProperty("course_name", c.course_name);
            o.addProperty("course_brief", c.course_brief);
            o.addProperty("course_banner_img", courseImg(r, c));
            o.addProperty("course_mobile_banner_img", courseImg(r, c));
            // The list screens show "免费" only for the decimal text "0.00".
            o.addProperty("price", String.format(Locale.ROOT, "%.2f", cents(c.price) / 100.0));
            o.addProperty("market_price", c.market_price);
            o.addProperty("order_num", String.valueOf(orderNum(c)));
            o.addProperty("cat_id", c.cat_id);
            items.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("page_info", pageInfo(hits.size(), page, size));
        data.add("page_items", items);
        return r0(data);
    }

    private JsonObject courseDetail(Req r) {
        Course c = course(r.get("course_id"));
        if (c == null) return e200(404, "课程信息不存在");
        User u = user(r.get("user_id"));
        Order bought = u == null ? null : boughtOrder(u, c);
        JsonObject res = new JsonObject();
        JsonObject buy = new JsonObject();
        buy.addProperty("info", bought != null ? 1 : 0);
        buy.addProperty("valid_time", bought != null ? date(validUntil(bought, c)) : "");
        buy.addProperty("oale_time", bought != null ? String.valueOf(Math.max(0, (validUntil(bought, c) - System.currentTimeMillis()) / DAY)) : "");
        buy.addProperty("order_sn", bought != null ? bought.order_sn : "");
        res.add("order_buy_num", buy);

        JsonObject info = new JsonObject();
        info.addProperty("course_id", c.course_id);
        info.addProperty("course_name", c.course_name);
        info.addProperty("course_banner_img", courseImg(r, c));
        info.addProperty("course_mobile_banner_img", courseImg(r, c));
        info.addProperty("course_img", courseImg(r, c));
        info.addProperty("course_mobile_img", courseImg(r, c));
        info.addProperty("cat_id", c.cat_id);
        Cat cat = cat(c.cat_id);
        info.addProperty("group_name", cat == null ? "" : cat.cat_name);
        info.addProperty("teacher_name", c.teacher_name);
        info.addProperty("create_time", c.create_time);
        info.addProperty("market_price", c.market_price);
        info.addProperty("price", c.price);
        info.addProperty("clicks", String.valueOf(orderNum(c) * 3 + c.hot_number));
        info.addProperty("order_num", String.valueOf(orderNum(c)));
        info.addProperty("comment_num", String.valueOf(commentsOf(c).size()));
        info.addProperty("limit_month", c.limit_month);
        info.addProperty("course_content", c.course_content);
        info.addProperty("course_mobile_content", "<p>" + esc(c.course_content) + "</p>");
        info.addProperty("course_brief", c.course_brief);
        info.addProperty("course_video_time", totalSeconds(c));
        info.addProperty("video_setbacks", u == null ? "0" : String.valueOf(percent(u, c)));
        info.addProperty("is_big_class", c.is_big_class);
        info.addProperty("hot_number", String.valueOf(c.hot_number));
        info.addProperty("is_movie", c.is_movie);
        info.addProperty("movie_name", c.is_movie == 1 ? c.movie_name : "");
        info.addProperty("movie_url", c.is_movie == 1 ? abs(r, "files/intro" + c.course_id + ".mp4") : "");
        res.add("course_info", info);

        JsonObject prev = new JsonObject();
        Progress last = u == null ? null : lastProgress(u, c);
        Ware lastWare = last == null ? null : ware(last.courseware_id);
        prev.addProperty("info", lastWare != null ? 1 : 0);
        prev.addProperty("course_id", lastWare != null ? chapterOfWare(lastWare.courseware_id).course_id : "");
        prev.addProperty("courseware_id", lastWare != null ? lastWare.courseware_id : "");
        prev.addProperty("courseware_name", lastWare != null ? lastWare.courseware_name : "");
        res.add("prev_ware", prev);

        JsonArray chapters = new JsonArray();
        for (Chapter ch : c.chapters) {
            JsonObject o = new JsonObject();
            o.addProperty("course_id", ch.course_id);
            o.addProperty("course_name", ch.course_name);
            o.addProperty("teacher_name", ch.teacher_name);
            o.addProperty("video_setbacks", u == null ? 0 : percent(u, ch.wares));
            JsonArray wl = new JsonArray();
            for (Ware w : ch.wares) {
                JsonObject j = wareJson(r, c, w, u);
                j.addProperty("order_sn", bought != null ? bought.order_sn : "");
                j.addProperty("valid_time", bought != null ? date(validUntil(bought, c)) : "");
                wl.add(j);
            }
            o.add("courseware_list", wl);
            chapters.add(o);
        }
        res.add("course_list", chapters);
        return r200(res);
    }

    private JsonObject wareJson(Req r, Course c, Ware w, User u) {
        JsonObject j = new JsonObject();
        j.addProperty("id", w.courseware_id);
        // A lesson's course_id is its chapter's (the app groups downloads and progress by it).
        j.addProperty("course_id", chapterOfWare(w.courseware_id).course_id);
        j.addProperty("courseware_id", w.courseware_id);
        j.addProperty("courseware_name", w.courseware_name);
        Progress p = u == null ? null : progress(u, w.courseware_id);
        j.addProperty("browsing_time", p == null ? "0" : p.browsing_time);
        j.addProperty("video_time", w.video_time);
        j.addProperty("video_free_time", w.video_free_time);
        j.addProperty("is_end", w.is_end);
        j.addProperty("upload_time", w.upload_time);
        j.addProperty("look_count", p == null ? 0 : 1);
        j.addProperty("info_sort_order", w.courseware_id);
        return j;
    }

    private JsonObject downloadUrl(Req r) {
        Ware w = ware(r.get("courseware_id"));
        Course c = w == null ? null : courseOfWare(w.courseware_id);
        if (c == null || !(c.course_id.equals(r.get("course_id")) || chapterOfWare(w.courseware_id).course_id.equals(r.get("course_id")))) return e0(1, "课件不存在");
        if (!w.upload_time.isEmpty() && !"0".equals(w.upload_time)) return e0(1, "课件尚未上传");
        User u = user(r.get("user_id"));
        boolean bought = u != null && boughtOrder(u, c) != null;
        if (!bought && "0".equals(w.video_free_time)) return e0(1, u == null ? "请先登录" : "请先购买课程");
        JsonObject info = wareJson(r, c, w, u);
        info.addProperty("download_url", abs(r, "files/" + w.courseware_id + ".mp4"));
        JsonObject data = new JsonObject();
        data.add("courseware_info", info);
        return r0(data);
    }

    private JsonObject updateProgress(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return e0(1, "请先登录");
        JsonArray arr;
        try {
            arr = JsonParser.parseString(r.get("info")).getAsJsonArray();
        } catch (Exception e) {
            return e0(1, "进度数据格式错误");
        }
        int n = 0;
        for (JsonElement el : arr) {
            JsonObject o = el.getAsJsonObject();
            String wid = str(o, "courseware_id");
            Ware w = ware(wid);
            Course c = w == null ? null : courseOfWare(wid);
            if (c == null) continue;
            int secs = Math.max(0, toInt(str(o, "browsing_time"), 0));
            int len = toInt(w.video_time, 0);
            if (len > 0) secs = Math.min(secs, len);
            Progress p = progress(u, wid);
            if (p == null) {
                p = new Progress();
                p.user_id = u.user_id;
                p.course_id = c.course_id;
                p.courseware_id = wid;
                s.progress.add(p);
            }
            p.browsing_time = String.valueOf(secs);
            p.updated = System.currentTimeMillis() + n;
            n++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", n);
        return r0(data);
    }

    // ------------------------------------------------------------------ comments

    private JsonObject comments(Req r) {
        Course c = course(r.get("course_id"));
        if (c == null) return e200(404, "课程信息不存在");
        User me = user(r.get("user_id"));
        List<Comment> all = commentsOf(c);
        Collections.reverse(all);
        int page = Math.max(1, toInt(r.get("page"), 1));
        int size = Math.max(1, toInt(r.get("page_size"), 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            Comment cm = all.get(i);
            User u = user(cm.user_id);
            JsonObject o = new JsonObject();
            o.addProperty("user_head_img", u == null ? "" : abs(r, u.user_head_img));
            o.addProperty("content", cm.content);
            o.addProperty("person", u == null ? "匿名用户" : displayName(u));
            o.addProperty("comment_rating", cm.comment_rating);
            o.addProperty("add_time", cm.add_time);
            list.add(o);
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        res.addProperty("comment_type", me != null && boughtOrder(me, c) != null ? 1 : 0);
        JsonObject pi = new JsonObject();
        pi.addProperty("sum_row", String.valueOf(all.size()));
        pi.addProperty("total", String.valueOf(all.size()));
        pi.addProperty("pages", (all.size() + size - 1) / size);
        res.add("page_info", pi);
        return r200(res);
    }

    private JsonObject addComment(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return e200(401, "请先登录");
        Course c = course(r.get("course_id"));
        if (c == null) return e200(404, "课程信息不存在");
        String content = r.get("content");
        if (content.isEmpty()) return e200(400, "评论内容不能为空");
        float rank;
        try {
            rank = Float.parseFloat(r.get("rank"));
        } catch (NumberFormatException e) {
            rank = 0;
        }
        if (rank <= 0 || rank > 5) return e200(400, "请选择评分");
        if (boughtOrder(u, c) == null) return e200(403, "购买课程后才能评论");
        Comment cm = new Comment();
        cm.course_id = c.course_id;
        cm.user_id = u.user_id;
        cm.content = content;
        cm.comment_rating = String.valueOf(rank);
        cm.add_time = time(System.currentTimeMillis());
        s.comments.add(cm);
        return msg200("评论成功");
    }

    // ------------------------------------------------------------------ my courses

    private JsonObject myCourse(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return e200(401, "请先登录");
        String type = r.get("type");
        boolean free;
        if ("get_mobile_user_course".equals(type)) free = false;
        else if ("get_mobile_user_free_course".equals(type)) free = true;
        else return e200(400, "课程类型错误");
        JsonArray list = new JsonArray();
        boolean bigClass = false;
        for (Course c : s.courses) {
            if (boughtOrder(u, c) == null) continue;
            if (c.is_big_class == 1) bigClass = true;
            if (isFree(c) != free) continue;
            JsonObject o = new JsonObject();
            o.addProperty("course_id", c.course_id);
            o.addProperty("course_name", c.course_name);
            o.addProperty("course_mobile_banner_img", courseImg(r, c));
            o.addProperty("video_setbacks", String.valueOf(percent(u, c)));
            o.addProperty("is_live", c.is_live);
            list.add(o);
        }
        JsonObject res = new JsonObject();
        res.addProperty("user_lack_info", bigClass && lacksInfo(u) ? 1 : 0);
        res.add("course_list", list);
        return r200(res);
    }

    private boolean lacksInfo(User u) {
        return u.true_name.isEmpty() || u.email.isEmpty() || u.province.isEmpty() || u.school_id.isEmpty();
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject login(String ifFast, String account, String secret, Req r) {
        if ("3".equals(ifFast)) {
            User u = null;
            for (User x : s.users) {
                if (!account.isEmpty() && (account.equals(x.mobile_phone) || account.equals(x.user_name))) u = x;
            }
            if (u == null || u.password.isEmpty() || !u.password.equals(secret)) return status200(1, "账号或密码错误", null, null);
            return status200(0, "登录成功", "result", loginUser(r, u));
        }
        if ("2".equals(ifFast)) {
            if (!MOBILE.matcher(account).matches()) return status200(1, "手机号格式不正确", null, null);
            if (!codeOk(account, secret)) return status200(1, "验证码错误或已过期", null, null);
            User u = userByMobile(account);
            if (u == null) u = newUser(account, "");
            return status200(0, "登录成功", "result", loginUser(r, u));
        }
        if ("1".equals(ifFast)) {
            if (account.isEmpty()) return e200(400, "微信授权信息缺失");
            User u = userByUnionid(account);
            if (u == null || u.mobile_phone.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("unionid", account);
                return status200(1, "请绑定手机号", "result", o);
            }
            return status200(0, "登录成功", "result", loginUser(r, u));
        }
        return e200(400, "登录方式错误");
    }

    private JsonObject register(Req r) {
        String mobile = r.get("mobile");
        if (!MOBILE.matcher(mobile).matches()) return e0(1, "手机号格式不正确");
        if (userByMobile(mobile) != null) return e0(1, "该手机号已注册");
        if (!codeOk(mobile, r.get("code"))) return e0(1, "验证码错误或已过期");
        String pwd = r.get("pwd");
        if (pwd.length() < 8) return e0(1, "密码长度不能小于8位");
        if (!pwd.equals(r.get("pwd2"))) return e0(1, "两次密码输入不一致");
        User u = newUser(mobile, pwd);
        JsonObject data = new JsonObject();
        data.addProperty("user_id", u.user_id);
        return r0(data, "注册成功");
    }

    private JsonObject checkCode(Req r) {
        String mobile = r.get("mobile");
        if (!MOBILE.matcher(mobile).matches()) return status200(1, "手机号格式不正确", null, null);
        String type = r.get("type");
        if (!"1".equals(type) && !"4".equals(type)) return status200(1, "验证码类型错误", null, null);
        sendSms(mobile);
        return status200(0, "验证码已发送", null, null);
    }

    private JsonObject mobileBound(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return e0(1, "用户不存在");
        if (u.mobile_phone.isEmpty()) return e0(-102, "未绑定手机号");
        JsonObject data = new JsonObject();
        data.addProperty("mobile_phone", u.mobile_phone);
        return r0(data);
    }

    private JsonObject userBind(Req r) {
        String mobile = r.get("mobile");
        User u = user(r.get("user_id"));
        if (u == null) return status200(1, "用户不存在", null, null);
        if (!MOBILE.matcher(mobile).matches()) return status200(1, "手机号格式不正确", null, null);
        if (!codeOk(mobile, r.get("code"))) return status200(1, "验证码错误或已过期", null, null);
        User other = userByMobile(mobile);
        if (other != null && other != u) return status200(1, "该手机号已被其他账号绑定", null, null);
        u.mobile_phone = mobile;
        return status200(0, "绑定成功", "result", loginUser(r, u));
    }

    private JsonObject weixinBind(Req r) {
        String unionid = r.get("unionid");
        String mobile = r.get("mobile");
        if (unionid.isEmpty()) return status200(1, "微信授权信息缺失", null, null);
        if (!MOBILE.matcher(mobile).matches()) return status200(1, "手机号格式不正确", null, null);
        if (!codeOk(mobile, r.get("code"))) return status200(1, "验证码错误或已过期", null, null);
        User byMobile = userByMobile(mobile);
        User byUnion = userByUnionid(unionid);
        User u;
        if (byMobile != null) {
            if (!byMobile.unionid.isEmpty() && !byMobile.unionid.equals(unionid)) {
                return status200(1, "该手机号已绑定其他微信", null, null);
            }
            if (byUnion != null && byUnion != byMobile) byUnion.unionid = "";
            byMobile.unionid = unionid;
            u = byMobile;
        } else if (byUnion != null) {
            byUnion.mobile_phone = mobile;
            u = byUnion;
        } else {
            u = newUser(mobile, "");
            u.unionid = unionid;
        }
        return status200(0, "绑定成功", "result", loginUser(r, u));
    }

    private JsonObject forgetSms(Req r) {
        String mobile = r.get("mobile");
        if (!MOBILE.matcher(mobile).matches()) return e0(1, "手机号格式不正确");
        if (userByMobile(mobile) == null) return e0(1, "该手机号未注册");
        sendSms(mobile);
        return r0(new JsonObject(), "验证码已发送");
    }

    private JsonObject forgetReset(Req r) {
        String mobile = r.get("mobile");
        User u = userByMobile(mobile);
        if (u == null) return e0(1, "该手机号未注册");
        if (!codeOk(mobile, r.get("code"))) return e0(1, "验证码错误或已过期");
        String pwd = r.get("pwd");
        if (pwd.length() < 6 || pwd.length() > 20) return e0(1, "密码长度应为6-20位");
        u.password = pwd;
        return r0(new JsonObject(), "密码已重置");
    }

    private JsonObject resetPassword(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return e200(401, "请先登录");
        if (u.password.isEmpty() || !u.password.equals(r.get("old"))) return e200(500, "原密码错误");
        String pwd = r.get("new");
        if (pwd.length() < 6 || pwd.length() > 20) return e200(400, "新密码长度应为6-20位");
        u.password = pwd;
        return msg200("密码修改成功");
    }

    // ------------------------------------------------------------------ profile

    private JsonObject userInfo(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return e200(401, "用户不存在");
        return r200(profile(r, u));
    }

    private JsonObject profile(Req r, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.user_id);
        o.addProperty("user_name", u.user_name);
        o.addProperty("true_name", u.true_name);
        o.addProperty("mobile_phone", u.mobile_phone);
        o.addProperty("user_head_img", abs(r, u.user_head_img));
        o.addProperty("sex", u.sex);
        o.addProperty("sexShow", show(SEX_SHOW, u.sex));
        o.addProperty("education", u.education);
        o.addProperty("educationShow", show(EDUCATION_SHOW, u.education));
        o.addProperty("email", u.email);
        o.addProperty("qq", u.qq);
        o.addProperty("wechat", u.wechat);
        o.addProperty("address", u.address);
        o.addProperty("id_number", u.id_number);
        o.addProperty("work_unit", u.work_unit);
        o.addProperty("position", u.position);
        o.addProperty("school_id", u.school_id);
        School sc = school(u.school_id);
        o.addProperty("site_name", sc == null ? "" : sc.site_name);
        o.addProperty("is_enjoy", enjoy(u));
        o.addProperty("enjoy_end", u.enjoy_end);
        Province p = province(u.province);
        City c = p == null ? null : city(p, u.city);
        District d = c == null ? null : district(c, u.district);
        o.add("province", region(u.province, p == null ? null : p.name));
        o.add("city", region(u.city, c == null ? null : c.name));
        o.add("district", region(u.district, d == null ? null : d.name));
        JsonArray labels = new JsonArray();
        for (Label l : s.labels) {
            JsonObject j = new JsonObject();
            j.addProperty("label_id", l.label_id);
            j.addProperty("label_name", l.label_name);
            j.addProperty("color", l.color);
            j.addProperty("is_choose", u.labels.contains(l.label_id) ? 1 : 0);
            labels.add(j);
        }
        o.add("label_all", labels);
        return o;
    }

    private JsonObject region(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("region_id", name == null ? "" : id);
        o.addProperty("region_name", name == null ? "" : name);
        o.addProperty("info", name == null ? 0 : 1);
        return o;
    }

    private JsonObject setUserInfo(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return e0(1, "请先登录");
        String name = r.get("user_name");
        if (!name.isEmpty() && (name.length() < 2 || name.length() > 16)) return e0(1, "用户名错误,请输入2-16个字");
        String trueName = r.get("true_name");
        if (!trueName.isEmpty() && (trueName.length() < 2 || trueName.length() > 8)) return e0(1, "真实姓名错误,请输入2-8个字");
        String sex = r.get("sex");
        if (!sex.isEmpty() && !"1".equals(sex) && !"2".equals(sex)) return e0(1, "性别错误");
        String edu = r.get("education");
        if (!edu.isEmpty() && show(EDUCATION_SHOW, edu).isEmpty()) return e0(1, "学历错误");
        String err = checkRegion(r.get("province"), r.get("city"), r.get("district"));
        if (err != null) return e0(1, err);
        u.user_name = name;
        u.true_name = trueName;
        u.sex = sex;
        u.education = edu;
        u.province = r.get("province");
        u.city = r.get("city");
        u.district = r.get("district");
        u.address = r.get("address");
        u.id_number = r.get("id_number");
        u.work_unit = r.get("work_unit");
        u.position = r.get("position");
        return r0(loginUser(r, u), "修改成功");
    }

    private JsonObject uploadImg(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return e0(1, "请先登录");
        if (r.files.isEmpty()) return e0(1, "没有收到图片");
        String field = r.files.keySet().iterator().next();
        byte[] bytes = r.files.get(field);
        if (bytes.length == 0) return e0(1, "图片为空");
        String fn = r.fileNames.get(field);
        String ext = fn != null && fn.toLowerCase(Locale.ROOT).endsWith(".png") ? "png" : "jpg";
        String name = "avatar_" + u.user_id + "_" + (++uploadSeq) + "." + ext;
        uploads.put(name, bytes);
        u.user_head_img = "uploads/" + name;
        JsonObject data = new JsonObject();
        data.addProperty("user_head_img", abs(r, u.user_head_img));
        return r0(data, "上传成功");
    }

    private JsonObject handleLabel(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return e0(1, "请先登录");
        String id = r.get("label_id");
        Label label = null;
        for (Label l : s.labels) if (l.label_id.equals(id)) label = l;
        if (label == null) return e0(1, "标签不存在");
        String type = r.get("operate_type");
        if ("1".equals(type)) {
            if (!u.labels.contains(id)) u.labels.add(id);
        } else if ("2".equals(type)) {
            u.labels.remove(id);
        } else {
            return e0(1, "操作类型错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("label_id", id);
        data.addProperty("is_choose", u.labels.contains(id) ? 1 : 0);
        return r0(data, "操作成功");
    }

    private JsonObject completeInfo(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return status200(1, "请先登录", null, null);
        String trueName = r.get("true_name");
        if (trueName.length() < 2 || trueName.length() > 8) return status200(1, "请填写2-8个字的真实姓名", null, null);
        String email = r.get("email");
        if (!email.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) return status200(1, "请填写正确的邮箱", null, null);
        if (r.get("province").isEmpty() || r.get("city").isEmpty() || r.get("district").isEmpty()) return status200(1, "请选择所在地区", null, null);
        String err = checkRegion(r.get("province"), r.get("city"), r.get("district"));
        if (err != null) return status200(1, err, null, null);
        if (school(r.get("school_id")) == null) return status200(1, "请选择校区", null, null);
        u.true_name = trueName;
        u.email = email;
        u.province = r.get("province");
        u.city = r.get("city");
        u.district = r.get("district");
        u.address = r.get("address");
        u.wechat = r.get("wechat");
        u.school_id = r.get("school_id");
        return status200(0, "资料已保存", null, null);
    }

    // ------------------------------------------------------------------ orders and payment

    private JsonObject addOrder(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return status200(1, "请先登录", "data", "");
        Course c = course(r.get("course_id"));
        if (c == null) return status200(1, "课程信息不存在", "data", "");
        if (boughtOrder(u, c) != null) return status200(1, "您已购买过该课程", "data", "");
        String err = checkRegion(r.get("province_id"), r.get("city_id"), r.get("district_id"));
        if (err != null) return status200(1, err, "data", "");
        if (!r.get("true_name").isEmpty()) u.true_name = r.get("true_name");
        if (!r.get("qq").isEmpty()) u.qq = r.get("qq");
        if (!r.get("email").isEmpty()) u.email = r.get("email");
        if (!r.get("province_id").isEmpty()) {
            u.province = r.get("province_id");
            u.city = r.get("city_id");
            u.district = r.get("district_id");
        }
        if (!r.get("address").isEmpty()) u.address = r.get("address");
        Order o = order(r.get("order_id"));
        if (o == null || !o.user_id.equals(u.user_id) || !"0".equals(o.pay_status) || !o.course_ids.contains(c.course_id)) {
            o = null;
            for (Order x : s.orders) {
                if (x.user_id.equals(u.user_id) && "1".equals(x.order_status) && "0".equals(x.pay_status)
                        && x.course_ids.size() == 1 && x.course_ids.contains(c.course_id)) o = x;
            }
        }
        if (o == null) {
            o = newOrder(u, Collections.singletonList(c.course_id));
        }
        o.consignee = u.true_name.isEmpty() ? displayName(u) : u.true_name;
        o.mobile = u.mobile_phone;
        o.province = u.province;
        o.city = u.city;
        o.district = u.district;
        o.address = u.address;
        if (isFree(c)) {
            payOrder(o, "free");
            return status200(0, "报名成功", "data", o.order_sn);
        }
        return status200(0, "下单成功", "data", o.order_sn);
    }

    private JsonObject getOrder(Req r) {
        User u = user(r.get("user_id"));
        Order o = order(r.get("order_sn"));
        if (u == null || o == null || !o.user_id.equals(u.user_id)) return e200(404, "订单不存在");
        JsonObject res = new JsonObject();
        res.addProperty("order_sn", o.order_sn);
        res.addProperty("order_status", o.order_status);
        res.addProperty("pay_status", o.pay_status);
        res.addProperty("consignee", o.consignee);
        res.addProperty("mobile", o.mobile);
        res.addProperty("city_info", regionNames(o.province, o.city, o.district));
        res.addProperty("address", o.address);
        res.addProperty("total_fee", money(total(o)));
        int big = 0;
        JsonArray list = new JsonArray();
        for (String id : o.course_ids) {
            Course c = course(id);
            if (c.is_big_class == 1) big = 1;
            JsonObject j = orderCourse(r, c);
            j.addProperty("is_big_class", c.is_big_class);
            j.addProperty("big_class_teacher_qq", c.big_class_teacher_qq);
            list.add(j);
        }
        res.addProperty("is_big_class", big);
        res.add("course_list", list);
        return r200(res);
    }

    private JsonObject payInfo(Req r) {
        User u = user(r.get("user_id"));
        Order o = order(r.get("order_sn"));
        if (u == null || o == null || !o.user_id.equals(u.user_id)) return e0(1, "订单不存在");
        if (!"1".equals(o.order_status)) return e0(1, "订单已取消");
        if ("2".equals(o.pay_status)) return e0(1, "订单已支付");
        String code = r.get("pay_code");
        String subject = course(o.course_ids.get(0)).course_name + (o.course_ids.size() > 1 ? "等" + o.course_ids.size() + "门课程" : "");
        long now = System.currentTimeMillis();
        JsonObject data = new JsonObject();
        if ("alipay_app".equals(code)) {
            TreeMap<String, String> p = new TreeMap<>();
            p.put("app_id", s.pay.alipay_app_id);
            p.put("method", "alipay.trade.app.pay");
            p.put("charset", "utf-8");
            p.put("sign_type", "RSA2");
            p.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(now)));
            p.put("version", "1.0");
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", o.order_sn);
            biz.addProperty("total_amount", money(total(o)));
            biz.addProperty("subject", subject);
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            p.put("biz_content", biz.toString());
            String plain = join(p, false);
            // With Alipay, an RSA2 sign is an RSA signature over these sorted pairs, made with the
            // merchant's private key and Base64-encoded. This stub instead stores the lowercase
            // hex SHA-256 digest of the unencoded pairs followed by "&key=" and the WeChat Pay
            // key, while sign_type still reads RSA2.
            p.put("sign", hex("SHA-256", plain + "&key=" + s.pay.wx_key));
            data.addProperty("pay_data", join(p, true));
        } else if ("wxpay_app".equals(code)) {
            TreeMap<String, String> p = new TreeMap<>();
            p.put("appid", s.pay.wx_appid);
            p.put("partnerid", s.pay.wx_partnerid);
            // With WeChat Pay, the prepayid is returned by its unified-order API. Here it is made
            // locally from "wx", the current time to the second, and the first 16 hex digits of an
            // MD5 over the order number followed by the total in cents.
            p.put("prepayid", "wx" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(now))
                    + hex("MD5", o.order_sn + total(o)).substring(0, 16));
            p.put("noncestr", hex("MD5", o.order_sn + now + random.nextLong()).substring(0, 32));
            p.put("timestamp", String.valueOf(now / 1000));
            p.put("package", "Sign=WXPay");
            p.put("sign", hex("MD5", join(p, false) + "&key=" + s.pay.wx_key).toUpperCase(Locale.ROOT));
            data.add("pay_data", gson.toJsonTree(p));
        } else {
            return e0(1, "不支持的支付方式");
        }
        o.pay_code = code;
        return r0(data);
    }

    private JsonObject payState(Req r) {
        User u = user(r.get("user_id"));
        Order o = order(r.get("order_sn"));
        if (u == null || o == null || !o.user_id.equals(u.user_id)) return e200(404, "订单不存在");
        boolean paid = "2".equals(o.pay_status);
        return status200(paid ? 0 : 1, paid ? "已支付" : "未支付", null, null);
    }

    private JsonObject myOrder(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return e0(1, "请先登录");
        String ps = r.get("pay_status");
        if (!"-1".equals(ps) && !"0".equals(ps) && !"2".equals(ps)) return e0(1, "订单状态错误");
        List<Order> hits = new ArrayList<>();
        for (Order o : s.orders) {
            if (!o.user_id.equals(u.user_id)) continue;
            boolean unpaid = "0".equals(o.order_status) || ("1".equals(o.order_status) && "0".equals(o.pay_status));
            boolean paid = "1".equals(o.order_status) && "2".equals(o.pay_status);
            if ("0".equals(ps) && !unpaid) continue;
            if ("2".equals(ps) && !paid) continue;
            hits.add(o);
        }
        Collections.sort(hits, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                return b.add_time.compareTo(a.add_time);
            }
        });
        int page = Math.max(1, toInt(r.get("page"), 1));
        int size = Math.max(1, toInt(r.get("page_size"), 10));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            Order o = hits.get(i);
            JsonObject j = new JsonObject();
            j.addProperty("order_sn", o.order_sn);
            j.addProperty("order_status", o.order_status);
            j.addProperty("pay_status", o.pay_status);
            j.addProperty("add_time", o.add_time);
            j.addProperty("total_fee", money(total(o)));
            JsonArray cl = new JsonArray();
            for (String id : o.course_ids) cl.add(orderCourse(r, course(id)));
            j.add("course_list", cl);
            items.add(j);
        }
        JsonObject data = new JsonObject();
        data.add("page_info", pageInfo(hits.size(), page, size));
        data.add("page_items", items);
        return r0(data);
    }

    private JsonObject orderCourse(Req r, Course c) {
        JsonObject j = new JsonObject();
        j.addProperty("course_id", c.course_id);
        j.addProperty("course_name", c.course_name);
        j.addProperty("course_mobile_banner_img", courseImg(r, c));
        j.addProperty("price", c.price);
        return j;
    }

    private JsonObject myCart(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return e0(1, "请先登录");
        JsonArray list = new JsonArray();
        long total = 0;
        for (CartItem ci : s.carts) {
            if (!ci.user_id.equals(u.user_id)) continue;
            Course c = course(ci.course_id);
            JsonObject j = new JsonObject();
            j.addProperty("rec_id", ci.rec_id);
            j.addProperty("course_id", c.course_id);
            j.addProperty("course_name", c.course_name);
            j.addProperty("goods_price", c.price);
            j.addProperty("course_mobile_banner_img", courseImg(r, c));
            list.add(j);
            total += cents(c.price);
        }
        JsonObject full = new JsonObject();
        full.addProperty("total", money(total));
        full.add("course_list", list);
        JsonObject data = new JsonObject();
        data.addProperty("cart_fullinfo", full.toString());
        return r0(data);
    }

    private JsonObject deleteCart(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return e0(1, "请先登录");
        String rec = r.get("rec_id");
        for (int i = 0; i < s.carts.size(); i++) {
            CartItem ci = s.carts.get(i);
            if (ci.rec_id.equals(rec) && ci.user_id.equals(u.user_id)) {
                s.carts.remove(i);
                return r0(new JsonObject(), "删除成功");
            }
        }
        return e0(1, "购物车中没有该课程");
    }

    private JsonObject createOrder(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return e0(1, "请先登录");
        List<String> ids = new ArrayList<>();
        List<CartItem> mine = new ArrayList<>();
        for (CartItem ci : s.carts) {
            if (!ci.user_id.equals(u.user_id)) continue;
            mine.add(ci);
            Course c = course(ci.course_id);
            if (boughtOrder(u, c) == null && !ids.contains(c.course_id)) ids.add(c.course_id);
        }
        if (mine.isEmpty()) return e0(1, "购物车为空");
        s.carts.removeAll(mine);
        if (ids.isEmpty()) return e0(1, "购物车中的课程都已购买");
        Order o = newOrder(u, ids);
        o.consignee = u.true_name.isEmpty() ? displayName(u) : u.true_name;
        o.mobile = u.mobile_phone;
        JsonObject info = new JsonObject();
        info.addProperty("order_sn", o.order_sn);
        info.addProperty("order_amount", money(total(o)));
        if (total(o) == 0) payOrder(o, "free");
        JsonObject data = new JsonObject();
        data.add("order_info", info);
        return r0(data, "订单已生成");
    }

    private Order newOrder(User u, List<String> courseIds) {
        Order o = new Order();
        long now = System.currentTimeMillis();
        o.order_sn = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(now)) + String.format(Locale.ROOT, "%04d", ++orderSeq);
        o.user_id = u.user_id;
        o.course_ids = new ArrayList<>(courseIds);
        o.order_status = "1";
        o.pay_status = "0";
        o.add_time = time(now);
        s.orders.add(o);
        return o;
    }

    private void payOrder(Order o, String code) {
        o.order_status = "1";
        o.pay_status = "2";
        o.pay_code = code;
        o.pay_time = time(System.currentTimeMillis());
    }

    // ------------------------------------------------------------------ messages, advice, update

    private JsonObject messages(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return e200(401, "请先登录");
        boolean unreadOnly = "1".equals(r.get("status"));
        List<Message> hits = new ArrayList<>();
        for (Message m : s.messages) {
            if (m.user_id.equals(u.user_id) && (!unreadOnly || "0".equals(m.is_read))) hits.add(m);
        }
        Collections.sort(hits, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                return b.add_time.compareTo(a.add_time);
            }
        });
        int page = Math.max(1, toInt(r.get("page"), 1));
        int size = Math.max(1, toInt(r.get("page_size"), 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            JsonObject j = messageJson(r, hits.get(i));
            // The list gives the time in seconds (the app formats it); the detail gives it formatted.
            j.addProperty("add_time", String.valueOf(seconds(hits.get(i).add_time)));
            list.add(j);
        }
        JsonObject res = new JsonObject();
        JsonObject pi = new JsonObject();
        pi.addProperty("pages", (hits.size() + size - 1) / size);
        pi.addProperty("sum_row", String.valueOf(hits.size()));
        res.add("page_info", pi);
        res.add("list", list);
        return r200(res);
    }

    private JsonObject messageJson(Req r, Message m) {
        JsonObject j = new JsonObject();
        j.addProperty("id", m.id);
        j.addProperty("title", m.title);
        j.addProperty("add_time", m.add_time);
        j.addProperty("is_read", m.is_read);
        j.addProperty("content", m.content.replace("{base}", r.base));
        return j;
    }

    private JsonObject messageDetail(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return e200(401, "请先登录");
        for (Message m : s.messages) {
            if (m.id.equals(r.get("id")) && m.user_id.equals(u.user_id)) {
                m.is_read = "1";
                JsonObject res = new JsonObject();
                res.add("info", messageJson(r, m));
                return r200(res);
            }
        }
        return e200(404, "消息不存在");
    }

    private JsonObject messagesRead(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return e200(401, "请先登录");
        int n = 0;
        for (Message m : s.messages) {
            if (m.user_id.equals(u.user_id) && "0".equals(m.is_read)) {
                m.is_read = "1";
                n++;
            }
        }
        return status200(0, "已将" + n + "条消息标为已读", null, null);
    }

    private JsonObject addAdvice(Req r) {
        String content = r.get("content");
        if (content.length() < 5) return e200(400, "反馈内容不能少于5个字");
        advices.add(new String[]{r.get("user_id"), content, time(System.currentTimeMillis())});
        return msg200("反馈成功，感谢您的建议");
    }

    private JsonObject update(Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("url", abs(r, "files/app.apk?file=app.apk"));
        data.addProperty("version", s.update.version);
        data.addProperty("force", s.update.force);
        data.addProperty("detail", s.update.detail);
        return r0(data);
    }

    // ------------------------------------------------------------------ pages served as HTML

    synchronized String page(String path, String base) {
        StringBuilder b = new StringBuilder();
        if (path.equals("page/news")) {
            b.append("<h2>热点资讯</h2><ul>");
            for (News n : s.home.news) {
                b.append("<li><a href=\"").append(base).append("page/news/").append(n.content_id).append("\">")
                        .append(esc(n.content_name)).append("</a> ").append(esc(n.content_inputtime)).append("</li>");
            }
            return html("热点资讯", b.append("</ul>").toString());
        }
        if (path.startsWith("page/news/")) {
            for (News n : s.home.news) {
                if (path.equals("page/news/" + n.content_id)) {
                    n.content_view++;
                    return html(n.content_name, "<h2>" + esc(n.content_name) + "</h2><p>" + esc(n.content_inputtime)
                            + " 浏览 " + n.content_view + "</p><img src=\"" + abs(base, n.content_logo) + "\"/><p>" + esc(n.body) + "</p>");
                }
            }
        }
        if (path.startsWith("page/subject/")) {
            for (Subject sub : s.home.subjects) {
                if (path.equals(sub.links)) {
                    return html(sub.name, "<h2>" + esc(sub.name) + "</h2><img src=\"" + abs(base, sub.img_path) + "\"/><p>" + esc(sub.body) + "</p>");
                }
            }
        }
        if (path.startsWith("page/site/")) {
            for (Website w : s.home.websites) {
                if (path.equals("page/site/" + w.website_code)) {
                    return html(w.website_name, "<h2>" + esc(w.website_name) + "</h2><img src=\"" + abs(base, w.website_image) + "\"/><p>" + esc(w.body) + "</p>");
                }
            }
        }
        if (path.startsWith("share/course/") && path.endsWith(".html")) {
            Course c = course(path.substring("share/course/".length(), path.length() - ".html".length()));
            if (c != null) {
                return html(c.course_name, "<h2>" + esc(c.course_name) + "</h2><img src=\"" + base + "img/course" + c.course_id + ".png\"/><p>"
                        + esc(c.course_brief) + "</p><p>" + (isFree(c) ? "免费" : "￥" + esc(c.price)) + " · 主讲：" + esc(c.teacher_name)
                        + "</p><p>" + esc(c.course_content) + "</p>");
            }
        }
        return null;
    }

    /** The online assessment page (测评 tab) of a user, or null for an unknown user. */
    synchronized String cepingPage(String userId) {
        User u = user(userId);
        if (u == null) return null;
        return html("在线测评", "<h2>在线测评</h2><p>" + esc(u.user_name) + "</p>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    /** Colour of a generated placeholder image: a course's own colour, else one derived from the name. */
    synchronized int imageColor(String name) {
        for (Course c : s.courses) {
            if (name.equals("course" + c.course_id) && c.color != null && !c.color.isEmpty()) return Integer.parseInt(c.color, 16);
        }
        return 0x404040 | (name.hashCode() & 0xbfbfbf);
    }

    /** Lesson files exist for uploaded coursewares and for course intro videos. */
    synchronized boolean fileExists(String id) {
        if (id.startsWith("intro")) {
            Course c = course(id.substring(5));
            return c != null && c.is_movie == 1;
        }
        Ware w = ware(id);
        return w != null && (w.upload_time.isEmpty() || "0".equals(w.upload_time));
    }

    // ------------------------------------------------------------------ replies

    private static JsonObject r200(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", "success");
        o.add("result", result);
        return o;
    }

    private static JsonObject msg200(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", message);
        o.add("result", new JsonObject());
        return o;
    }

    private static JsonObject e200(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    /** R200 action reply: result {status, msg, key: value}. */
    private JsonObject status200(int status, String msg, String key, Object value) {
        JsonObject res = new JsonObject();
        res.addProperty("status", status);
        res.addProperty("msg", msg);
        if (key != null) res.add(key, value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", msg);
        o.add("result", res);
        return o;
    }

    private static JsonObject r0(JsonElement data) {
        return r0(data, "success");
    }

    private static JsonObject r0(JsonElement data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static JsonObject e0(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject pageInfo(int total, int page, int size) {
        JsonObject pi = new JsonObject();
        pi.addProperty("total", String.valueOf(total));
        pi.addProperty("sum_row", String.valueOf(total));
        pi.addProperty("pages", (total + size - 1) / size);
        pi.addProperty("page", page);
        pi.addProperty("page_size", size);
        return pi;
    }

    // ------------------------------------------------------------------ lookups and rules

    private JsonObject loginUser(Req r, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.user_id);
        o.addProperty("mobile_phone", u.mobile_phone);
        o.addProperty("user_name", displayName(u));
        o.addProperty("user_head_img", abs(r, u.user_head_img));
        o.addProperty("is_enjoy", enjoy(u));
        o.addProperty("enjoy_end", u.enjoy_end);
        return o;
    }

    private User newUser(String mobile, String password) {
        User u = new User();
        u.user_id = String.valueOf(++userSeq);
        u.mobile_phone = mobile;
        u.password = password;
        u.user_name = mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : "新用户" + u.user_id;
        u.reg_time = time(System.currentTimeMillis());
        s.users.add(u);
        return u;
    }

    private void sendSms(String mobile) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("SMS " + mobile + " " + code);
        System.out.flush();
    }

    private boolean codeOk(String mobile, String code) {
        String[] c = smsCodes.get(mobile);
        return c != null && c[0].equals(code) && System.currentTimeMillis() - Long.parseLong(c[1]) < SMS_VALID_MS;
    }

    private String enjoy(User u) {
        return "1".equals(u.is_enjoy) && !u.enjoy_end.isEmpty() && u.enjoy_end.compareTo(date(System.currentTimeMillis())) >= 0 ? "1" : "0";
    }

    private static String displayName(User u) {
        if (!u.user_name.isEmpty()) return u.user_name;
        if (u.mobile_phone.length() == 11) return u.mobile_phone.substring(0, 3) + "****" + u.mobile_phone.substring(7);
        return "用户" + u.user_id;
    }

    private User user(String id) {
        if (id.isEmpty()) return null;
        for (User u : s.users) if (u.user_id.equals(id)) return u;
        return null;
    }

    private User userByMobile(String mobile) {
        if (mobile.isEmpty()) return null;
        for (User u : s.users) if (mobile.equals(u.mobile_phone)) return u;
        return null;
    }

    private User userByUnionid(String unionid) {
        if (unionid.isEmpty()) return null;
        for (User u : s.users) if (unionid.equals(u.unionid)) return u;
        return null;
    }

    private Course course(String id) {
        if (id == null) return null;
        for (Course c : s.courses) if (c.course_id.equals(id)) return c;
        return null;
    }

    private Cat cat(String id) {
        for (Cat c : s.categories) if (c.cat_id.equals(id)) return c;
        return null;
    }

    private School school(String id) {
        for (School sc : s.schools) if (sc.id.equals(id)) return sc;
        return null;
    }

    private Ware ware(String id) {
        for (Course c : s.courses) for (Chapter ch : c.chapters) for (Ware w : ch.wares) if (w.courseware_id.equals(id)) return w;
        return null;
    }

    private Course courseOfWare(String id) {
        for (Course c : s.courses) for (Chapter ch : c.chapters) for (Ware w : ch.wares) if (w.courseware_id.equals(id)) return c;
        return null;
    }

    private Chapter chapterOfWare(String id) {
        for (Course c : s.courses) for (Chapter ch : c.chapters) for (Ware w : ch.wares) if (w.courseware_id.equals(id)) return ch;
        return null;
    }

    private Order order(String sn) {
        if (sn.isEmpty()) return null;
        for (Order o : s.orders) if (o.order_sn.equals(sn)) return o;
        return null;
    }

    private Progress progress(User u, String wareId) {
        for (Progress p : s.progress) if (p.user_id.equals(u.user_id) && p.courseware_id.equals(wareId)) return p;
        return null;
    }

    private Progress lastProgress(User u, Course c) {
        Progress last = null;
        for (Progress p : s.progress) {
            if (p.user_id.equals(u.user_id) && p.course_id.equals(c.course_id) && (last == null || p.updated > last.updated)) last = p;
        }
        return last;
    }

    private List<Comment> commentsOf(Course c) {
        List<Comment> out = new ArrayList<>();
        for (Comment cm : s.comments) if (cm.course_id.equals(c.course_id)) out.add(cm);
        return out;
    }

    /** The paid, still valid order through which the user owns the course, or null. */
    private Order boughtOrder(User u, Course c) {
        long now = System.currentTimeMillis();
        for (Order o : s.orders) {
            if (o.user_id.equals(u.user_id) && "1".equals(o.order_status) && "2".equals(o.pay_status)
                    && o.course_ids.contains(c.course_id) && validUntil(o, c) > now) return o;
        }
        return null;
    }

    private long validUntil(Order o, Course c) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(o.pay_time));
        } catch (Exception e) {
            return 0;
        }
        cal.add(Calendar.MONTH, Math.max(1, toInt(c.limit_month, 12)));
        return cal.getTimeInMillis();
    }

    private int orderNum(Course c) {
        int n = c.order_num;
        for (Order o : s.orders) if ("2".equals(o.pay_status) && o.course_ids.contains(c.course_id)) n++;
        return n;
    }

    private static boolean isFree(Course c) {
        return cents(c.price) == 0;
    }

    private long total(Order o) {
        long t = 0;
        for (String id : o.course_ids) t += cents(course(id).price);
        return t;
    }

    private static int totalSeconds(Course c) {
        int t = 0;
        for (Chapter ch : c.chapters) for (Ware w : ch.wares) t += toInt(w.video_time, 0);
        return t;
    }

    private int percent(User u, Course c) {
        List<Ware> all = new ArrayList<>();
        for (Chapter ch : c.chapters) all.addAll(ch.wares);
        return percent(u, all);
    }

    private int percent(User u, List<Ware> wares) {
        long seen = 0, total = 0;
        for (Ware w : wares) {
            int len = toInt(w.video_time, 0);
            total += len;
            Progress p = progress(u, w.courseware_id);
            if (p != null) seen += Math.min(len, toInt(p.browsing_time, 0));
        }
        return total == 0 ? 0 : (int) (seen * 100 / total);
    }

    private Province province(String id) {
        for (Province p : s.regions) if (p.id.equals(id)) return p;
        return null;
    }

    private static City city(Province p, String id) {
        for (City c : p.city_list) if (c.id.equals(id)) return c;
        return null;
    }

    private static District district(City c, String id) {
        for (District d : c.district_list) if (d.id.equals(id)) return d;
        return null;
    }

    /** Null when the three ids are empty or name one chain province → city → district. */
    private String checkRegion(String prov, String city, String dist) {
        if (prov.isEmpty() && city.isEmpty() && dist.isEmpty()) return null;
        Province p = province(prov);
        City c = p == null ? null : city(p, city);
        District d = c == null ? null : district(c, dist);
        return d == null ? "所选地区不存在" : null;
    }

    private String regionNames(String prov, String city, String dist) {
        Province p = province(prov);
        City c = p == null ? null : city(p, city);
        District d = c == null ? null : district(c, dist);
        return (p == null ? "" : p.name) + (c == null || (p != null && c.name.equals(p.name)) ? "" : c.name) + (d == null ? "" : d.name);
    }

    private String courseImg(Req r, Course c) {
        return r.base + "img/course" + c.course_id + ".png";
    }

    private static String abs(Req r, String path) {
        return abs(r.base, path);
    }

    private static String abs(String base, String path) {
        if (path == null || path.isEmpty()) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return base + path;
    }

    private static String show(String[] names, String index) {
        int i = toInt(index, 0);
        return i > 0 && i < names.length ? names[i] : "";
    }

    private static long cents(String price) {
        try {
            return Math.round(Double.parseDouble(price) * 100);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String money(long cents) {
        return cents % 100 == 0 ? String.valueOf(cents / 100) : String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    private static int toInt(String v, int def) {
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(ms));
    }

    private static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(ms));
    }

    private static String join(Map<String, String> p, boolean encode) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (b.length() > 0) b.append('&');
            b.append(e.getKey()).append('=');
            try {
                b.append(encode ? java.net.URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue());
            } catch (java.io.UnsupportedEncodingException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return b.toString();
    }

    private static String hex(String algorithm, String text) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
