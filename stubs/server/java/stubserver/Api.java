/*
 * Stand-in for the app's REST backend: the API paths of the stand-in server.
 * Each handler reads the request's parameters, checks and changes the Store, and answers the
 * `data` of the envelope; a refusal throws Refusal (code 0 and a Chinese msg).
 *
 * family_member_list answers {"data":{"data":[FamilyBean...]},"current_memberId":"<id>"}; each
 * FamilyBean is: memberId, memberName (strings), fatherId, motherId, spouseId (member ids, "" when
 * none), sex (int 1 男 / 2 女), avatar (absolute URL), is_die (int 0/1), birthday (string),
 * ranking (int), level (int generation, the family's first member is 1).
 * add_member's relation says what the new member is to click_id:
 * 1 父亲, 2 母亲, 3 子女, 4 配偶, 5 兄弟, 6 姐妹 (the codes of the relation dialog).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Api {

    /** A refused request: answered as {"code":code,"msg":msg,"data":null}. */
    static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One API request, as the handlers see it. */
    static final class Req {
        String path, token, base;
        Map<String, String> params = Http.newParams();
        Map<String, Http.FilePart> files = new LinkedHashMap<>();
        Store.User user;
        String msg = "请求成功";

        /** The trimmed parameter, "" when absent. */
        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return !p(key).isEmpty();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                try {
                    return (int) Double.parseDouble(p(key));
                } catch (NumberFormatException e2) {
                    return def;
                }
            }
        }

        /** An absolute URL on this server for a stored relative path; absolute ones pass. */
        String abs(String path) {
            if (path == null || path.isEmpty()) return "";
            if (path.startsWith("http://") || path.startsWith("https://")) return path;
            return base + (path.startsWith("/") ? path.substring(1) : path);
        }
    }

    interface Handler {
        Object handle(Req r) throws Refusal;
    }

    static final int PAGE_SIZE = 10;

    final Map<String, Handler> routes = new HashMap<>();
    /** Paths that need a signed-in user. */
    final Set<String> needsUser = new HashSet<>();
    private final Store store;

    Api(Store store) {
        this.store = store;
        // common, sms, account
        open("api/common/agreement", this::agreement);
        open("api/common/upload", this::upload);
        open("index.php", this::upload);
        open("api/sms/send", this::smsSend);
        open("api/user/register", this::register);
        open("api/user/login", this::login);
        open("api/user/third", this::third);
        open("api/user/resetpwd", this::resetPassword);
        user("api/user/get_user_info", this::getUserInfo);
        user("api/user/profile", this::profile);
        user("api/user/authentication", this::authentication);
        user("api/user/set_pay_password", this::setPayPassword);
        open("api/user/download_url", r -> r.abs("img/download_qr.png"));
        open("api/user/about", r -> store.about);
        user("api/user/share_friends", this::shareFriends);
        user("api/user/my_friend_count", this::friendCount);
        user("api/user/first_friend", this::firstFriend);
        user("api/user/second_friend", this::secondFriend);
        open("api/user/online_service", this::services);
        // home
        open("api/index/index", this::index);
        open("api/index/notice_detail", this::noticeDetail);
        open("api/index/gw_list", r -> articles(r, store.gwList, "gw"));
        open("api/index/xp_list", r -> articles(r, store.xpList, "xp"));
        open("api/index/news_list", this::newsList);
        open("api/index/commonly_zi_bei_list", this::ziBeiTitles);
        open("api/index/commonly_zi_bei_search_list", this::ziBeiSearch);
        // tasks
        open("api/task/index", this::taskIndex);
        open("api/task/category_list", this::taskCategoryList);
        open("api/task/task_detail", this::taskDetail);
        user("api/task/receive_task", this::receiveTask);
        user("api/user/my_task", this::myTasks);
        user("api/user/my_task_detail", this::myTaskDetail);
        user("api/user/my_task_submit", this::myTaskSubmit);
        // shop
        open("api/shop/index", this::shopIndex);
        open("api/shop/goods_detail", this::goodsDetail);
        // families, members, memorials, generation names
        user("api/family/index", r -> familyHome(r));
        user("api/family/create_family", this::createFamily);
        user("api/family/family_set_default", this::setDefaultFamily);
        user("api/family/family_info", this::familyInfo);
        user("api/family/family_member_list", this::memberList);
        user("api/family/add_member", this::addMember);
        user("api/family/edit_member", this::editMember);
        user("api/family/family_member_info", this::memberInfo);
        user("api/family/family_member_update_profile", this::memberProfile);
        user("api/family/family_member_del", this::deleteMember);
        user("api/family/family_cemetery", this::cemeteryList);
        user("api/family/family_cemetery_info", this::cemeteryInfo);
        user("api/family/family_cemetery_set_music", this::setMusic);
        user("api/family/family_cemetery_info_message", this::leaveMessage);
        user("api/family/Buy_Oblation", this::buyOblation);
        user("api/family/family_zi_bei", this::ziBeiFamilies);
        user("api/family/family_zi_bei_lst", this::ziBeiRows);
        user("api/family/family_zi_bei_add", this::ziBeiAdd);
        user("api/family/family_zi_bei_edit_post", this::ziBeiEdit);
        user("api/family/family_zi_bei_del", this::ziBeiDelete);
    }

    private void open(String path, Handler h) {
        routes.put(path, h);
    }

    private void user(String path, Handler h) {
        routes.put(path, h);
        needsUser.add(path);
    }

    private static Refusal refuse(String msg) {
        return new Refusal(0, msg);
    }

    private static Map<String, Object> obj() {
        return new LinkedHashMap<>();
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = PAGE_SIZE;
        int from = (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static boolean isMobile(String s) {
        return s.matches("1\\d{10}");
    }

    // =========================================================================================
    // common, sms, account
    // =========================================================================================

    private Object agreement(Req r) {
        Map<String, Object> m = obj();
        m.put("reg_url", r.abs("page/reg"));
        m.put("about_url", r.abs("page/about"));
        m.put("cemetery_url", r.abs("page/cemetery"));
        return m;
    }

    private Object upload(Req r) throws Refusal {
        Http.FilePart part = r.files.get("file");
        if (part == null && !r.files.isEmpty()) part = r.files.values().iterator().next();
        if (part == null) throw refuse("请选择要上传的文件");
        if (part.bytes.length == 0) throw refuse("上传的文件为空");
        Store.Upload up = store.newUpload(part.filename, part.bytes);
        r.msg = "上传成功";
        Map<String, Object> m = obj();
        m.put("url", r.abs("upload/" + up.name));
        return m;
    }

    private Object smsSend(Req r) throws Refusal {
        String mobile = r.p("mobile"), event = r.p("event");
        if (mobile.isEmpty()) throw refuse("手机号不能为空");
        if (!isMobile(mobile)) throw refuse("手机号格式不正确");
        if (event.isEmpty()) event = "default";
        Store.User u = store.userByMobile(mobile);
        if (event.equals("register") && u != null) throw refuse("该手机号已注册");
        if ((event.equals("resetpwd") || event.equals("pay_password")) && u == null) throw refuse("该手机号未注册");
        String code = store.sendCode(mobile, event);
        // The code is only printed to the server's console; no text message is sent to the phone,
        // unlike a backend that sends it by SMS.
        System.out.println("[stub-server] SMS code for " + mobile + " (" + event + "): " + code);
        r.msg = "发送成功";
        return "验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private Object register(Req r) throws Refusal {
        String mobile = r.p("mobile"), password = r.p("password"), code = r.p("code"), invite = r.p("invite_code");
        if (mobile.isEmpty()) throw refuse("手机号不能为空");
        if (!isMobile(mobile)) throw refuse("手机号格式不正确");
        if (password.isEmpty()) throw refuse("密码不能为空");
        if (code.isEmpty()) throw refuse("验证码不能为空");
        if (invite.isEmpty()) throw refuse("邀请码不能为空");
        if (store.userByMobile(mobile) != null) throw refuse("该手机号已注册");
        Store.User inviter = store.userByInviteCode(invite);
        if (inviter == null) throw refuse("邀请码不存在");
        if (!store.useCode(mobile, "register", code)) throw refuse("验证码错误");
        Store.User u = store.newUser(mobile, password, null, inviter.id);
        u.logintime = Store.now();
        Store.Token t = store.newToken(u);
        r.msg = "注册成功";
        return userData(r, u, t.token);
    }

    private Object login(Req r) throws Refusal {
        String mobile = r.has("mobile") ? r.p("mobile") : r.p("account");
        String password = r.p("password");
        if (mobile.isEmpty()) throw refuse("手机号不能为空");
        if (password.isEmpty()) throw refuse("密码不能为空");
        Store.User u = store.userByMobile(mobile);
        if (u == null) throw refuse("账号不存在");
        if (!store.checkPassword(u, password)) throw refuse("密码错误");
        u.prevtime = u.logintime;
        u.logintime = Store.now();
        Store.Token t = store.newToken(u);
        r.msg = "登录成功";
        return userData(r, u, t.token);
    }

    /** Third-party sign-in: platform + openid; an unknown pair is bound to the signed-in caller. */
    private Object third(Req r) throws Refusal {
        String platform = r.p("platform"), openid = r.has("openid") ? r.p("openid") : r.p("unionid");
        if (platform.isEmpty() || openid.isEmpty()) throw refuse("缺少第三方账号信息");
        String key = platform + ":" + openid;
        Store.User u = null;
        for (Store.User x : store.users) if (x.thirdLogins.contains(key)) u = x;
        if (u == null) {
            if (r.user == null) throw refuse("该第三方账号未绑定，请先注册并登录后绑定");
            u = r.user;
            u.thirdLogins.add(key);
        }
        u.prevtime = u.logintime;
        u.logintime = Store.now();
        Store.Token t = store.newToken(u);
        r.msg = "登录成功";
        return userData(r, u, t.token);
    }

    private Object resetPassword(Req r) throws Refusal {
        String mobile = r.p("mobile"), password = r.p("newpassword"), code = r.p("captcha");
        if (mobile.isEmpty()) throw refuse("手机号不能为空");
        if (code.isEmpty()) throw refuse("验证码不能为空");
        if (password.isEmpty()) throw refuse("新密码不能为空");
        Store.User u = store.userByMobile(mobile);
        if (u == null) throw refuse("该手机号未注册");
        if (!store.useCode(mobile, "resetpwd", code)) throw refuse("验证码错误");
        store.setPassword(u, password);
        r.msg = "密码重置成功";
        return "密码重置成功";
    }

    private Object getUserInfo(Req r) {
        return userData(r, r.user, r.token);
    }

    private Object profile(Req r) throws Refusal {
        Store.User u = r.user;
        if (r.params.containsKey("nickname")) {
            if (r.p("nickname").isEmpty()) throw refuse("昵称不能为空");
            if (r.p("nickname").length() > 20) throw refuse("昵称不能超过20个字");
            u.nickname = r.p("nickname");
        }
        if (r.params.containsKey("avatar")) {
            if (r.p("avatar").isEmpty()) throw refuse("头像不能为空");
            u.avatar = r.p("avatar");
        }
        if (r.has("gender")) u.gender = r.i("gender", u.gender);
        if (r.params.containsKey("birthday")) u.birthday = r.p("birthday");
        if (r.params.containsKey("profession")) u.profession = r.p("profession");
        r.msg = "修改成功";
        return userInfo(r, u, r.token);
    }

    private Object authentication(Req r) throws Refusal {
        Store.User u = r.user;
        if (u.authenticationStatus == 2) throw refuse("实名认证审核中，请耐心等待");
        if (u.authenticationStatus == 1) throw refuse("您已通过实名认证");
        if (!r.has("turename")) throw refuse("请填写真实姓名");
        if (!r.has("idcard")) throw refuse("请填写身份证号");
        if (!r.p("idcard").matches("\\d{17}[\\dXx]|\\d{15}")) throw refuse("身份证号格式不正确");
        if (!r.has("sfz_a") || !r.has("sfz_b")) throw refuse("请上传身份证正反面照片");
        u.turename = r.p("turename");
        u.idcard = r.p("idcard");
        u.sfz_a = r.p("sfz_a");
        u.sfz_b = r.p("sfz_b");
        u.authenticationStatus = 2;
        r.msg = "提交成功，请等待审核";
        return userInfo(r, u, r.token);
    }

    private Object setPayPassword(Req r) throws Refusal {
        String password = r.p("password"), confirm = r.p("confirm_password"), code = r.p("code");
        if (password.isEmpty()) throw refuse("请输入支付密码");
        if (r.params.containsKey("confirm_password") && !password.equals(confirm)) throw refuse("两次输入的密码不一致");
        if (code.isEmpty()) throw refuse("验证码不能为空");
        if (!store.useCode(r.user.mobile, "pay_password", code)) throw refuse("验证码错误");
        store.setPayPassword(r.user, password);
        r.msg = "设置成功";
        return "设置成功";
    }

    private Object shareFriends(Req r) {
        Store.User u = r.user;
        Map<String, Object> m = obj();
        m.put("invite_code", u.inviteCode);
        m.put("go_url", r.abs("page/invite/" + u.inviteCode));
        m.put("description", u.nickname + "邀请您加入宗亲家园，注册时填写邀请码 " + u.inviteCode);
        m.put("domain", r.base);
        m.put("qrcode_url", r.abs("img/qrcode_" + u.inviteCode + ".png"));
        m.put("small_pic", r.abs("img/share_small.png"));
        m.put("title", "宗亲邀请：一起修家谱、寻根问祖");
        return m;
    }

    private List<Store.User> firstLevel(Store.User u) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User x : store.users) if (x.inviterId.equals(u.id)) list.add(x);
        return list;
    }

    private List<Store.User> secondLevel(Store.User u) {
        Set<String> first = new HashSet<>();
        for (Store.User x : firstLevel(u)) first.add(x.id);
        List<Store.User> list = new ArrayList<>();
        for (Store.User x : store.users) if (first.contains(x.inviterId)) list.add(x);
        return list;
    }

    private Object friendCount(Req r) {
        return String.valueOf(firstLevel(r.user).size() + secondLevel(r.user).size());
    }

    private Object firstFriend(Req r) {
        return friends(r, firstLevel(r.user));
    }

    private Object secondFriend(Req r) {
        return friends(r, secondLevel(r.user));
    }

    /** Newest first, filtered by keyword (nickname, mobile or real name), paged with `page`. */
    private Object friends(Req r, List<Store.User> all) {
        String keyword = r.p("keyword");
        List<Store.User> list = new ArrayList<>();
        for (Store.User x : all) {
            if (keyword.isEmpty() || x.nickname.contains(keyword) || x.mobile.contains(keyword)
                    || x.turename.contains(keyword)) list.add(x);
        }
        Collections.reverse(list);
        List<Object> out = new ArrayList<>();
        for (Store.User x : page(list, r.i("page", 1), r.i("pageSize", PAGE_SIZE))) out.add(friend(r, x));
        Map<String, Object> m = obj();
        m.put("data", out);
        return m;
    }

    private Map<String, Object> friend(Req r, Store.User x) {
        Map<String, Object> m = obj();
        m.put("id", x.id);
        m.put("username", x.username);
        m.put("mobile", x.mobile);
        m.put("turename", x.turename);
        m.put("nickname", x.nickname);
        m.put("avatar", r.abs(x.avatar));
        m.put("jointime", String.valueOf(x.createtime));
        m.put("jointime_text", Store.time(x.createtime));
        m.put("logintime", String.valueOf(x.logintime));
        m.put("logintime_text", x.logintime == 0 ? "" : Store.time(x.logintime));
        m.put("prevtime", String.valueOf(x.prevtime));
        m.put("prevtime_text", x.prevtime == 0 ? "" : Store.time(x.prevtime));
        return m;
    }

    private Object services(Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Service s : store.services) {
            Map<String, Object> m = obj();
            m.put("id", s.id);
            m.put("name", s.name);
            m.put("type", s.type);
            m.put("image", r.abs(s.image));
            m.put("qrcode", r.abs(s.qrcode));
            m.put("type_text", s.type_text);
            m.put("weixinid", s.weixinid);
            m.put("flag", "1");
            m.put("flag_text", "在线");
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> userData(Req r, Store.User u, String token) {
        Map<String, Object> m = obj();
        m.put("userinfo", userInfo(r, u, token));
        return m;
    }

    /** Every SurnameUserInfo field, with its model's type. */
    private Map<String, Object> userInfo(Req r, Store.User u, String token) {
        Store.Token t = store.tokens.get(token);
        long now = Store.now();
        Map<String, Object> m = obj();
        m.put("id", u.id);
        m.put("username", u.username);
        m.put("turename", u.turename);
        m.put("pay_password", u.payPasswordHash == null ? "0" : "1");
        m.put("nickname", u.nickname);
        m.put("mobile", u.mobile);
        m.put("avatar", r.abs(u.avatar));
        m.put("gender", u.gender);
        m.put("money", Store.money(u.moneyCents));
        m.put("birthday", u.birthday);
        m.put("profession", u.profession);
        m.put("score", u.score);
        m.put("token", token == null ? "" : token);
        m.put("expires_in", t == null ? "0" : String.valueOf(Math.max(0, t.expiretime - now)));
        m.put("authentication_status", u.authenticationStatus);
        m.put("expiretime", t == null ? "0" : String.valueOf(t.expiretime));
        m.put("user_id", u.id);
        m.put("createtime", String.valueOf(u.createtime));
        return m;
    }

    // =========================================================================================
    // home
    // =========================================================================================

    private Object index(Req r) {
        Map<String, Object> m = obj();
        List<Store.Banner> banners = new ArrayList<>(store.banners);
        Collections.sort(banners, new Comparator<Store.Banner>() {
            public int compare(Store.Banner a, Store.Banner b) {
                return Integer.parseInt(b.weight) - Integer.parseInt(a.weight);
            }
        });
        List<Object> bl = new ArrayList<>();
        for (Store.Banner b : banners) {
            Map<String, Object> x = obj();
            x.put("id", b.id);
            x.put("ad_pid", b.ad_pid);
            x.put("ad_name", b.ad_name);
            x.put("ad_file", r.abs(b.ad_file));
            x.put("ad_url", r.abs("page/banner/" + b.id));
            x.put("weight", b.weight);
            x.put("add_time", b.add_time);
            x.put("add_time_text", Store.time(Long.parseLong(b.add_time)));
            x.put("admin_id", "1");
            bl.add(x);
        }
        m.put("banner", bl);
        List<Object> gw = new ArrayList<>();
        for (Store.Article a : page(store.gwList, 1, 8)) gw.add(article(r, a, "gw"));
        m.put("gw_list", gw);
        List<Object> xp = new ArrayList<>();
        for (Store.Article a : page(store.xpList, 1, 8)) xp.add(article(r, a, "xp"));
        m.put("xp_list", xp);
        List<Object> shop = new ArrayList<>();
        for (Store.Goods g : page(sortedGoods("normal", ""), 1, 6)) shop.add(shopItem(r, g));
        m.put("shop_list", shop);
        List<Object> notices = new ArrayList<>();
        for (Store.Notice n : store.notices) notices.add(notice(r, n));
        m.put("notice_list", notices);
        List<Object> tasks = new ArrayList<>();
        for (Store.Task t : page(sortedTasks("", "addtime"), 1, 4)) tasks.add(task(r, t));
        m.put("task_list", tasks);
        m.put("domain", r.base);
        return m;
    }

    private Map<String, Object> notice(Req r, Store.Notice n) {
        Map<String, Object> m = obj();
        m.put("id", n.id);
        m.put("title", n.title);
        m.put("content", n.content);
        m.put("content_url", r.abs("page/notice/" + n.id));
        m.put("addtime", n.addtime);
        m.put("addtime_text", Store.time(Long.parseLong(n.addtime)));
        m.put("weight", n.weight);
        m.put("status", "1");
        return m;
    }

    private Object noticeDetail(Req r) throws Refusal {
        for (Store.Notice n : store.notices) if (n.id.equals(r.p("id"))) return notice(r, n);
        throw refuse("公告不存在");
    }

    private Map<String, Object> article(Req r, Store.Article a, String kind) {
        Map<String, Object> m = obj();
        m.put("id", a.id);
        m.put("title", a.title);
        m.put("description", a.description);
        m.put("image", r.abs(a.image));
        m.put("content_url", r.abs("page/" + kind + "/" + a.id));
        m.put("status_text", a.status_text);
        return m;
    }

    private Object articles(Req r, List<Store.Article> all, String kind) {
        List<Object> list = new ArrayList<>();
        for (Store.Article a : page(all, r.i("pageNumber", 1), r.i("pageSize", PAGE_SIZE))) list.add(article(r, a, kind));
        Map<String, Object> m = obj();
        m.put("domain", r.base);
        m.put("list", list);
        m.put("total", all.size());
        return m;
    }

    private Object newsList(Req r) {
        String cat = r.p("cat_id");
        List<Store.News> all = new ArrayList<>();
        for (Store.News n : store.news) if (cat.isEmpty() || n.cat_id.equals(cat)) all.add(n);
        List<Object> list = new ArrayList<>();
        for (Store.News n : page(all, r.i("page", 1), r.i("pageSize", PAGE_SIZE))) {
            Map<String, Object> m = obj();
            m.put("id", n.id);
            m.put("title", n.title);
            m.put("description", n.description);
            m.put("image", r.abs("img/news_" + n.id + ".png"));
            m.put("content_url", r.abs("page/news/" + n.id));
            m.put("status_text", "正常");
            m.put("createtime", n.createtime);
            list.add(m);
        }
        Map<String, Object> m = obj();
        m.put("list", list);
        return m;
    }

    private Object ziBeiTitles(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.ZiBeiTitle t : store.ziBeiTitles) {
            Map<String, Object> m = obj();
            m.put("id", t.id);
            m.put("name", t.title);
            m.put("content", t.description);
            m.put("image", r.abs("img/zibei_" + t.id + ".png"));
            m.put("title", t.title);
            m.put("description", t.description);
            m.put("content_url", r.abs("page/zibei/" + t.id));
            m.put("status_text", "正常");
            m.put("createtime", "");
            list.add(m);
        }
        Map<String, Object> m = obj();
        m.put("list", list);
        return m;
    }

    private Object ziBeiSearch(Req r) {
        String keyword = r.p("keyword");
        List<Store.ZiBeiEntry> all = new ArrayList<>();
        for (Store.ZiBeiEntry e : store.ziBeiEntries) if (keyword.isEmpty() || e.name.contains(keyword)) all.add(e);
        List<Object> out = new ArrayList<>();
        for (Store.ZiBeiEntry e : page(all, r.i("pageNumber", 1), r.i("pageSize", PAGE_SIZE))) {
            Map<String, Object> m = obj();
            m.put("id", e.id);
            m.put("name", e.name);
            m.put("content", e.content);
            m.put("image", r.abs("img/zibei_entry_" + e.id + ".png"));
            m.put("title", e.title);
            m.put("description", e.description);
            m.put("content_url", r.abs("page/zibeientry/" + e.id));
            m.put("status_text", "正常");
            m.put("createtime", "");
            out.add(m);
        }
        return out;
    }

    // =========================================================================================
    // tasks
    // =========================================================================================

    private List<Store.Task> sortedTasks(String catId, String types) {
        List<Store.Task> list = new ArrayList<>();
        for (Store.Task t : store.tasks) if (catId.isEmpty() || t.cat_id.equals(catId)) list.add(t);
        final String by = types;
        Collections.sort(list, new Comparator<Store.Task>() {
            public int compare(Store.Task a, Store.Task b) {
                int c;
                if (by.equals("endtime")) c = Long.compare(a.endtime, b.endtime);        // soonest deadline first
                else if (by.equals("reward")) c = Double.compare(Double.parseDouble(b.reward), Double.parseDouble(a.reward));
                else c = Long.compare(b.addtime, a.addtime);                              // newest first
                return c != 0 ? c : Integer.parseInt(a.id) - Integer.parseInt(b.id);
            }
        });
        return list;
    }

    private Map<String, Object> task(Req r, Store.Task t) {
        List<Store.TaskRecord> claims = new ArrayList<>();
        for (Store.TaskRecord x : store.taskRecords) if (x.taskId.equals(t.id)) claims.add(x);
        Store.TaskRecord mine = r.user == null ? null : store.record(t.id, r.user);
        StringBuilder examples = new StringBuilder();
        for (int k = 1; k <= t.examples; k++) {
            if (k > 1) examples.append(',');
            examples.append(r.abs("img/task_" + t.id + "_example_" + k + ".png"));
        }
        StringBuilder avatars = new StringBuilder();
        for (Store.TaskRecord x : claims) {
            Store.User u = store.userById(x.uid);
            if (u == null) continue;
            if (avatars.length() > 0) avatars.append(',');
            avatars.append(r.abs(u.avatar));
        }
        Map<String, Object> m = obj();
        m.put("id", t.id);
        m.put("task_id", t.id);
        m.put("cat_id", t.cat_id);
        m.put("name", t.name);
        m.put("description", t.description);
        m.put("content", t.content);
        m.put("thumbnail_image", r.abs("img/task_" + t.id + ".png"));
        m.put("example_images", examples.toString());
        m.put("reward", t.reward);
        m.put("status", "1");
        m.put("uid", "");
        m.put("addtime", String.valueOf(t.addtime));
        m.put("addtime_text", Store.time(t.addtime));
        m.put("starttime", String.valueOf(t.starttime));
        m.put("starttime_text", Store.time(t.starttime));
        m.put("endtime", String.valueOf(t.endtime));
        m.put("endtime_text", Store.time(t.endtime));
        m.put("user_task_status", mine == null ? 0 : 1);
        m.put("user_task_count", String.valueOf(claims.size()));
        m.put("user_task_list", avatars.toString());
        m.put("receive_status", mine == null ? 0 : mine.receiveStatus);
        m.put("receive_time", mine == null ? "" : String.valueOf(mine.receiveTime));
        return m;
    }

    private Object taskIndex(Req r) {
        Map<String, Object> m = obj();
        m.put("domain", r.base);
        List<Object> tasks = new ArrayList<>();
        for (Store.Task t : page(sortedTasks("", "addtime"), 1, 6)) tasks.add(task(r, t));
        m.put("task_list", tasks);
        List<Object> cats = new ArrayList<>();
        for (Store.TaskCat c : store.taskCats) {
            Map<String, Object> x = obj();
            x.put("id", c.id);
            x.put("flag", c.flag);
            x.put("flag_text", c.flag_text);
            x.put("type", c.type);
            x.put("image", r.abs(c.image));
            x.put("name", c.name);
            x.put("type_text", c.type_text);
            cats.add(x);
        }
        m.put("cat_list", cats);
        return m;
    }

    private Object taskCategoryList(Req r) {
        String types = r.p("types");
        List<Object> list = new ArrayList<>();
        for (Store.Task t : page(sortedTasks(r.p("cat_id"), types), r.i("pageNumber", r.i("page", 1)),
                r.i("pageSize", PAGE_SIZE))) list.add(task(r, t));
        Map<String, Object> m = obj();
        m.put("data", list);
        return m;
    }

    private Object taskDetail(Req r) throws Refusal {
        Store.Task t = store.task(r.p("id"));
        if (t == null) throw refuse("任务不存在");
        return task(r, t);
    }

    private Object receiveTask(Req r) throws Refusal {
        Store.Task t = store.task(r.p("id"));
        if (t == null) throw refuse("任务不存在");
        if (store.record(t.id, r.user) != null) throw refuse("您已领取过该任务");
        if (t.endtime < Store.now()) throw refuse("任务已结束");
        Store.TaskRecord rec = store.newTaskRecord(t, r.user);
        r.msg = "领取成功";
        Map<String, Object> out = obj();
        out.put("id", rec.id);
        out.put("task_id", rec.taskId);
        out.put("receive_time", rec.receiveTime);
        return out;
    }

    /**
     * The caller's claimed tasks. Each entry is the task (id = task_id = the task's id, so the
     * task detail screen can open it) with receive_status / receive_time of the claim; record_id
     * is the claim's own id. status "0".."3" filters (absent: all); newest claim first.
     */
    private Object myTasks(Req r) {
        String status = r.p("status");
        List<Store.TaskRecord> mine = new ArrayList<>();
        for (Store.TaskRecord x : store.taskRecords) {
            if (x.uid.equals(r.user.id) && (status.isEmpty() || String.valueOf(x.receiveStatus).equals(status))) mine.add(x);
        }
        Collections.reverse(mine);
        List<Object> out = new ArrayList<>();
        for (Store.TaskRecord x : page(mine, r.i("page", 1), r.i("pageSize", PAGE_SIZE))) {
            Store.Task t = store.task(x.taskId);
            if (t == null) continue;
            Map<String, Object> m = task(r, t);
            m.put("record_id", x.id);
            out.add(m);
        }
        return out;
    }

    /** The caller's claim by claim id, or by task id (each user claims a task once). */
    private Store.TaskRecord myRecord(Req r) throws Refusal {
        String id = r.p("id");
        for (Store.TaskRecord x : store.taskRecords) if (x.id.equals(id) && x.uid.equals(r.user.id)) return x;
        Store.TaskRecord x = store.record(r.has("task_id") ? r.p("task_id") : id, r.user);
        if (x == null) throw refuse("任务记录不存在");
        return x;
    }

    private Object myTaskDetail(Req r) throws Refusal {
        Store.TaskRecord x = myRecord(r);
        Map<String, Object> m = obj();
        m.put("id", x.id);
        m.put("task_id", x.taskId);
        m.put("uid", x.uid);
        m.put("receive_time", String.valueOf(x.receiveTime));
        m.put("receive_images", x.receiveImages);
        m.put("receive_status", x.receiveStatus);
        m.put("receive_time_text", Store.time(x.receiveTime));
        Store.Task t = store.task(x.taskId);
        m.put("task", t == null ? null : task(r, t));
        return m;
    }

    private Object myTaskSubmit(Req r) throws Refusal {
        Store.TaskRecord x = myRecord(r);
        String images = r.has("images") ? r.p("images") : r.p("receive_images");
        if (images.isEmpty()) throw refuse("请上传任务截图");
        if (x.receiveStatus == 1) throw refuse("任务审核中，请勿重复提交");
        if (x.receiveStatus == 2) throw refuse("任务已完成");
        x.receiveImages = images;
        x.receiveStatus = 1;
        r.msg = "提交成功，请等待审核";
        return "提交成功";
    }

    // =========================================================================================
    // shop
    // =========================================================================================

    private static int sales(Store.Goods g) {
        return Integer.parseInt(g.sales_initial) + Integer.parseInt(g.sales_actual);
    }

    private List<Store.Goods> sortedGoods(String types, String name) {
        List<Store.Goods> list = new ArrayList<>();
        for (Store.Goods g : store.goods) if (name.isEmpty() || g.goods_name.contains(name)) list.add(g);
        final String by = types;
        Collections.sort(list, new Comparator<Store.Goods>() {
            public int compare(Store.Goods a, Store.Goods b) {
                int c;
                if (by.equals("price")) c = Double.compare(Double.parseDouble(a.price), Double.parseDouble(b.price));
                else if (by.equals("sales")) c = sales(b) - sales(a);
                else c = Integer.parseInt(b.goods_sort) - Integer.parseInt(a.goods_sort);
                return c != 0 ? c : Integer.parseInt(a.goods_id) - Integer.parseInt(b.goods_id);
            }
        });
        return list;
    }

    private Map<String, Object> shopItem(Req r, Store.Goods g) {
        Map<String, Object> m = obj();
        m.put("id", g.goods_id);
        m.put("goods_id", g.goods_id);
        m.put("goods_name", g.goods_name);
        m.put("image", r.abs("img/goods_" + g.goods_id + "_1.png"));
        m.put("goods_min_price", g.price);
        m.put("goods_max_price", g.price);
        m.put("goods_sales", String.valueOf(sales(g)));
        m.put("sales_actual", g.sales_actual);
        return m;
    }

    private Object shopIndex(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Goods g : page(sortedGoods(r.p("types"), r.p("name")), r.i("page", 1), r.i("pageSize", PAGE_SIZE))) {
            list.add(shopItem(r, g));
        }
        Map<String, Object> m = obj();
        m.put("listdata", list);
        return m;
    }

    private Object goodsDetail(Req r) throws Refusal {
        Store.Goods g = store.goods(r.p("goods_id"));
        if (g == null) throw refuse("商品不存在");
        List<String> imgs = new ArrayList<>();
        for (int k = 1; k <= Math.max(1, g.images); k++) imgs.add(r.abs("img/goods_" + g.goods_id + "_" + k + ".png"));
        StringBuilder images = new StringBuilder();
        for (String s : imgs) images.append(images.length() == 0 ? "" : ",").append(s);
        Map<String, Object> spec = obj();
        spec.put("goods_spec_id", g.goods_id);
        spec.put("goods_weight", "1");
        spec.put("goods_price", g.price);
        spec.put("line_price", g.line_price);
        spec.put("stock_num", g.stock_num);
        spec.put("goods_sales", String.valueOf(sales(g)));
        spec.put("spec_sku_id", "0");
        spec.put("goods_no", "G" + g.goods_id);
        spec.put("goods_id", g.goods_id);
        spec.put("spec_image", imgs.get(0));
        List<Object> specs = new ArrayList<>();
        specs.add(spec);
        Map<String, Object> d = obj();
        d.put("goods_id", g.goods_id);
        d.put("goods_name", g.goods_name);
        d.put("goods_sort", g.goods_sort);
        d.put("category_id", g.category_id);
        d.put("image", imgs.get(0));
        d.put("goods_status", "10");
        d.put("createtime", String.valueOf(g.addtime));
        d.put("updatetime", String.valueOf(g.addtime));
        d.put("sales_initial", g.sales_initial);
        d.put("sales_actual", g.sales_actual);
        d.put("is_delete", "0");
        d.put("delivery_id", "1");
        d.put("spec_type", "10");
        d.put("deduct_stock_type", "10");
        d.put("content", g.content);
        d.put("images", images.toString());
        d.put("content_url", r.abs("page/goods/" + g.goods_id));
        d.put("imgs_url", imgs);
        d.put("spec", specs);
        Map<String, Object> m = obj();
        m.put("detail", d);
        return m;
    }

    // =========================================================================================
    // families
    // =========================================================================================

    private Map<String, Object> jiazuHome(Req r, Store.Family f) {
        Map<String, Object> m = obj();
        m.put("id", f.id);
        m.put("uid", f.uid);
        m.put("ranking", f.ranking);
        m.put("name", f.name);
        m.put("category", f.category);
        m.put("province", f.province);
        m.put("city", f.city);
        m.put("area", f.area);
        m.put("address", f.address);
        m.put("thumbnail_image", r.abs(f.thumbnail_image));
        m.put("precepts", f.precepts);
        m.put("privileges", f.privileges);
        m.put("content", f.content);
        m.put("is_default", f.id.equals(r.user.defaultFamilyId) ? 1 : 0);
        m.put("status", f.status);
        m.put("creater", f.creater);
        m.put("addtime", String.valueOf(f.addtime));
        m.put("addtime_text", Store.time(f.addtime));
        return m;
    }

    private List<Object> familyList(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Family f : store.familiesOf(r.user)) list.add(jiazuHome(r, f));
        return list;
    }

    private Object familyHome(Req r) {
        Map<String, Object> m = obj();
        m.put("domain", r.base);
        m.put("family_list", familyList(r));
        return m;
    }

    /** The family named by params[key], which the caller must belong to. */
    private Store.Family myFamily(Req r, String key) throws Refusal {
        String id = r.p(key);
        if (id.isEmpty()) throw refuse("请选择家族");
        Store.Family f = store.family(id);
        if (f == null) throw refuse("家族不存在");
        if (!store.familiesOf(r.user).contains(f)) throw refuse("您不是该家族成员");
        return f;
    }

    private Object createFamily(Req r) throws Refusal {
        if (!r.has("name")) throw refuse("请输入家族名称");
        if (!r.has("creater")) throw refuse("请输入创建人姓名");
        Store.User u = r.user;
        Store.Family f = store.newFamily(u);
        f.name = r.p("name");
        f.creater = r.p("creater");
        f.category = r.has("category") ? r.p("category") : "1";
        f.ranking = String.valueOf(Math.max(1, r.i("ranking", 1)));
        f.province = r.p("province");
        f.city = r.p("city");
        f.area = r.p("area");
        f.address = r.p("address");
        f.thumbnail_image = r.has("thumbnail_image") ? r.p("thumbnail_image") : "img/family_" + f.id + ".png";
        f.content = "";
        f.precepts = "";
        Store.Member m = store.newMember(f.id, u);
        m.name = f.creater;
        m.sex = u.gender == 2 ? 2 : 1;
        m.ranking = Math.max(1, r.i("ranking", 1));
        m.relation = 3;
        m.userid = Integer.valueOf(u.id);
        m.avatar = u.avatar;
        m.birthday = u.birthday;
        m.level = 1;
        if (u.defaultFamilyId.isEmpty() || store.family(u.defaultFamilyId) == null) u.defaultFamilyId = f.id;
        r.msg = "创建成功";
        List<Object> out = new ArrayList<>();
        for (Store.Family x : store.familiesOf(u)) {
            Map<String, Object> c = obj();
            c.put("id", x.id);
            c.put("name", x.name);
            c.put("addtime_text", Store.time(x.addtime));
            out.add(c);
        }
        return out;
    }

    private Object setDefaultFamily(Req r) throws Refusal {
        Store.Family f = myFamily(r, "id");
        r.user.defaultFamilyId = f.id;
        r.msg = "设置成功";
        return familyList(r);
    }

    /** type "1" saves the introduction (content), "2" the precepts; answers the whole family. */
    private Object familyInfo(Req r) throws Refusal {
        Store.Family f = myFamily(r, "id");
        String type = r.p("type");
        if (type.equals("1") || type.equals("2")) {
            if (!r.has("content")) throw refuse("内容不能为空");
            if (type.equals("1")) f.content = r.p("content");
            else f.precepts = r.p("content");
            r.msg = "保存成功";
        }
        return jiazuHome(r, f);
    }

    private Map<String, Object> familyBean(Req r, Store.Member m) {
        Map<String, Object> b = obj();
        b.put("memberId", m.id);
        b.put("memberName", m.name);
        b.put("fatherId", m.fatherId);
        b.put("motherId", m.motherId);
        b.put("spouseId", m.spouseId);
        b.put("sex", m.sex);
        b.put("avatar", r.abs(m.avatar));
        b.put("is_die", m.isDie);
        b.put("birthday", m.birthday);
        b.put("ranking", m.ranking);
        b.put("level", m.level);
        return b;
    }

    private Object memberList(Req r) throws Refusal {
        Store.Family f = myFamily(r, "id");
        List<Store.Member> all = store.membersOf(f.id);
        List<Object> beans = new ArrayList<>();
        for (Store.Member m : all) beans.add(familyBean(r, m));
        Store.Member own = store.ownMember(f.id, r.user);
        if (own == null && !all.isEmpty()) own = all.get(0);
        Map<String, Object> inner = obj();
        inner.put("data", beans);
        Map<String, Object> out = obj();
        out.put("data", inner);
        out.put("current_memberId", own == null ? "" : own.id);
        return out;
    }

    /** The member params[key] of family f. */
    private Store.Member memberOf(Req r, Store.Family f, String key) throws Refusal {
        Store.Member m = store.member(r.p(key));
        if (m == null || (f != null && !m.fid.equals(f.id))) throw refuse("成员不存在");
        return m;
    }

    /** A user id to bind (params "userid"), or null when none is given. */
    private Store.User bindable(Req r, Store.Family f, Store.Member self) throws Refusal {
        if (!r.has("userid") || r.p("userid").equals("0")) return null;
        Store.User u = store.userById(r.p("userid"));
        if (u == null) throw refuse("绑定的用户不存在");
        Store.Member bound = store.ownMember(f.id, u);
        if (bound != null && bound != self) throw refuse("该用户已绑定家族中的其他成员");
        return u;
    }

    /** Sets the member fields that add_member and edit_member share. */
    private void fillMember(Req r, Store.Member m, Store.User bind) throws Refusal {
        if (!r.has("name")) throw refuse("请填写姓名");
        int sex = r.i("sex", 1);
        if (sex != 1 && sex != 2) throw refuse("请选择性别");
        m.name = r.p("name");
        m.sex = sex;
        m.ranking = Math.max(1, r.i("ranking", m.ranking));
        if (r.params.containsKey("birthday")) m.birthday = r.p("birthday");
        if (r.has("avatar")) m.avatar = r.p("avatar");
        if (bind != null) {
            m.userid = Integer.valueOf(bind.id);
            if (bind.defaultFamilyId.isEmpty()) bind.defaultFamilyId = m.fid;
        }
        m.isDie = r.p("is_die").equals("1") ? 1 : 0;
        if (m.isDie == 1) {
            if (r.has("die_time")) m.dieTime = r.p("die_time");
            if (r.has("lingyuan_name")) m.lingyuanName = r.p("lingyuan_name");
            if (r.has("lingyuan_province")) m.lingyuanProvince = r.p("lingyuan_province");
            if (r.has("lingyuan_city")) m.lingyuanCity = r.p("lingyuan_city");
            if (r.has("lingyuan_area")) m.lingyuanArea = r.p("lingyuan_area");
            if (r.has("lingyuan_address")) m.lingyuanAddress = r.p("lingyuan_address");
        } else {
            m.dieTime = m.lingyuanName = m.lingyuanProvince = m.lingyuanCity = m.lingyuanArea = m.lingyuanAddress = "";
        }
    }

    private Object addMember(Req r) throws Refusal {
        Store.Family f = myFamily(r, "fid");
        if (!r.has("name")) throw refuse("请填写姓名");
        Store.Member c = r.has("click_id") ? memberOf(r, f, "click_id") : store.ownMember(f.id, r.user);
        int relation = r.i("relation", 0);
        if (c != null) {
            if (relation < 1 || relation > 6) throw refuse("请选择关系");
            if (relation == 1 && !c.fatherId.isEmpty()) throw refuse("该成员已有父亲");
            if (relation == 2 && !c.motherId.isEmpty()) throw refuse("该成员已有母亲");
            if (relation == 4 && !c.spouseId.isEmpty()) throw refuse("该成员已有配偶");
            if ((relation == 5 || relation == 6) && c.fatherId.isEmpty() && c.motherId.isEmpty()) {
                throw refuse("请先为该成员添加父母");
            }
        }
        Store.User bind = bindable(r, f, null);
        Store.Member n = store.newMember(f.id, r.user);
        try {
            fillMember(r, n, bind);
        } catch (Refusal e) {
            store.members.remove(n);
            throw e;
        }
        n.relation = relation == 0 ? null : Integer.valueOf(relation);
        if (c != null) link(c, n, relation);
        r.msg = "添加成功";
        return n.id;
    }

    /** Links the new member n to c: n is c's father / mother / child / spouse / brother / sister. */
    private void link(Store.Member c, Store.Member n, int relation) {
        switch (relation) {
            case 1:
            case 2: {
                boolean father = relation == 1;
                String otherParent = father ? c.motherId : c.fatherId;
                for (Store.Member x : store.membersOf(c.fid)) {
                    boolean sibling = x == c || (!otherParent.isEmpty()
                            && otherParent.equals(father ? x.motherId : x.fatherId));
                    if (!sibling) continue;
                    if (father && x.fatherId.isEmpty()) x.fatherId = n.id;
                    if (!father && x.motherId.isEmpty()) x.motherId = n.id;
                }
                Store.Member other = store.member(otherParent);
                if (other != null && other.spouseId.isEmpty()) {
                    other.spouseId = n.id;
                    n.spouseId = other.id;
                }
                n.level = c.level - 1;
                break;
            }
            case 3:
                if (c.sex == 2) {
                    n.motherId = c.id;
                    n.fatherId = c.spouseId;
                } else {
                    n.fatherId = c.id;
                    n.motherId = c.spouseId;
                }
                n.level = c.level + 1;
                break;
            case 4:
                c.spouseId = n.id;
                n.spouseId = c.id;
                for (Store.Member x : store.membersOf(c.fid)) {
                    if (x.fatherId.equals(c.id) && x.motherId.isEmpty()) x.motherId = n.id;
                    else if (x.motherId.equals(c.id) && x.fatherId.isEmpty()) x.fatherId = n.id;
                }
                n.level = c.level;
                break;
            default: // 5 兄弟, 6 姐妹
                n.fatherId = c.fatherId;
                n.motherId = c.motherId;
                n.level = c.level;
        }
    }

    private Object editMember(Req r) throws Refusal {
        Store.Family f = myFamily(r, "fid");
        Store.Member m = memberOf(r, f, "id");
        Store.User bind = bindable(r, f, m);
        fillMember(r, m, bind);
        int relation = r.i("relation", 0);
        if (relation >= 1 && relation <= 6) m.relation = relation;
        r.msg = "修改成功";
        return "修改成功";
    }

    private Map<String, Object> memberInfoMap(Req r, Store.Member m) {
        Store.User bound = m.userid == null ? null : store.userById(String.valueOf(m.userid));
        Map<String, Object> x = obj();
        x.put("id", m.id);
        x.put("fid", m.fid);
        x.put("parent_id", !m.fatherId.isEmpty() ? m.fatherId : m.motherId);
        x.put("relation", m.relation);
        x.put("lingyuan_name", m.lingyuanName);
        x.put("lingyuan_address", m.lingyuanAddress);
        x.put("status", "1");
        x.put("profile", m.profile);
        x.put("mate_id", m.spouseId);
        x.put("name", m.name);
        x.put("sex", m.sex);
        x.put("birthday", m.birthday);
        x.put("die_time", m.dieTime);
        x.put("die_time_text", year(m.dieTime));
        x.put("ranking", m.ranking);
        x.put("level", String.valueOf(m.level));
        x.put("userid", m.userid);
        x.put("userid_name", bound == null ? "" : bound.nickname);
        x.put("is_die", m.isDie);
        x.put("uid", m.uid);
        x.put("lingyuan_province", m.lingyuanProvince);
        x.put("lingyuan_city", m.lingyuanCity);
        x.put("lingyuan_area", m.lingyuanArea);
        x.put("province_name", store.regionName(m.lingyuanProvince));
        x.put("city_name", store.regionName(m.lingyuanCity));
        x.put("area_name", store.regionName(m.lingyuanArea));
        x.put("avatar", r.abs(m.avatar));
        return x;
    }

    /** fid is optional here; without it the member's own family is checked. */
    private Store.Member memberFromParams(Req r, String idKey) throws Refusal {
        Store.Family f = r.has("fid") ? myFamily(r, "fid") : null;
        Store.Member m = memberOf(r, f, idKey);
        if (f == null && !store.familiesOf(r.user).contains(store.family(m.fid))) throw refuse("您不是该家族成员");
        return m;
    }

    private Object memberInfo(Req r) throws Refusal {
        return memberInfoMap(r, memberFromParams(r, "id"));
    }

    private Object memberProfile(Req r) throws Refusal {
        Store.Member m = memberFromParams(r, "id");
        if (!r.has("profile")) throw refuse("内容不能为空");
        m.profile = r.p("profile");
        r.msg = "保存成功";
        return "保存成功";
    }

    private Object deleteMember(Req r) throws Refusal {
        Store.Member m = memberFromParams(r, "id");
        if (m.userid != null && String.valueOf(m.userid).equals(r.user.id)) throw refuse("不能删除自己");
        store.members.remove(m);
        for (Store.Member x : store.members) {
            if (x.fatherId.equals(m.id)) x.fatherId = "";
            if (x.motherId.equals(m.id)) x.motherId = "";
            if (x.spouseId.equals(m.id)) x.spouseId = "";
        }
        r.msg = "删除成功";
        return "删除成功";
    }

    // =========================================================================================
    // memorials
    // =========================================================================================

    /** The family of params "id", or the caller's default (else first) family; null if none. */
    private Store.Family familyOrDefault(Req r, String key) throws Refusal {
        if (r.has(key)) return myFamily(r, key);
        List<Store.Family> mine = store.familiesOf(r.user);
        for (Store.Family f : mine) if (f.id.equals(r.user.defaultFamilyId)) return f;
        return mine.isEmpty() ? null : mine.get(0);
    }

    private Object cemeteryList(Req r) throws Refusal {
        Store.Family f = familyOrDefault(r, "id");
        List<Store.Member> dead = new ArrayList<>();
        if (f != null) for (Store.Member m : store.membersOf(f.id)) if (m.isDie == 1) dead.add(m);
        List<Object> out = new ArrayList<>();
        for (Store.Member m : page(dead, r.i("page", 1), r.i("pageSize", PAGE_SIZE))) {
            Map<String, Object> x = obj();
            x.put("id", m.id);
            x.put("name", m.name);
            x.put("is_die", String.valueOf(m.isDie));
            x.put("avatar", r.abs(m.avatar));
            x.put("die_time", m.dieTime);
            x.put("die_time_text", year(m.dieTime));
            out.add(x);
        }
        Map<String, Object> m = obj();
        m.put("data", out);
        return m;
    }

    private static String year(String date) {
        return date != null && date.matches("\\d{4}.*") ? date.substring(0, 4) : "";
    }

    private Object cemeteryInfo(Req r) throws Refusal {
        Store.Member m = memberFromParams(r, "id");
        if (m.isDie != 1) throw refuse("该成员没有纪念馆");
        store.lastMemorial.put(r.user.id + "|" + m.fid, m.id);
        Map<String, Object> die = obj();
        die.put("cemetery_pic", r.abs("img/cemetery_" + m.id + ".png"));
        die.put("id", m.id);
        die.put("name", m.name);
        die.put("avatar", r.abs(m.avatar));
        die.put("birthday", m.birthday);
        die.put("birthday_year", year(m.birthday));
        die.put("sex", String.valueOf(m.sex));
        die.put("die_time", m.dieTime);
        die.put("die_time_text", year(m.dieTime));
        die.put("share_bg", r.abs("img/share_bg.png"));
        die.put("bg_pic", r.abs("img/memorial_bg.png"));
        die.put("cemetery_tribute_pic", r.abs("img/cemetery_tribute.png"));
        die.put("cemetery_birthday_pic", r.abs("img/cemetery_birthday.png"));
        die.put("music", m.music);
        die.put("share_title", "缅怀先人·" + m.name);
        die.put("share_description", m.name + "的网上纪念馆，寄托哀思，传承家风。");
        die.put("share_go_url", r.abs("page/memorial/" + m.fid + "/" + m.id));
        List<Object> oblations = new ArrayList<>();
        for (Store.Oblation o : store.oblations) {
            Map<String, Object> x = obj();
            x.put("id", o.id);
            x.put("name", o.name);
            x.put("price", o.price);
            x.put("image", r.abs(Store.oblationImage(o)));
            x.put("status", "1");
            x.put("unit", o.unit);
            x.put("createtime", "");
            x.put("updatetime", "");
            oblations.add(x);
        }
        List<Object> messages = new ArrayList<>();
        for (int k = store.messages.size() - 1; k >= 0; k--) {
            Store.Message x = store.messages.get(k);
            if (!x.fid.equals(m.fid) || !x.mid.equals(m.id)) continue;
            Map<String, Object> y = obj();
            y.put("add_time", Store.time(x.addtime));
            y.put("content", x.content);
            y.put("nickname", x.nickname);
            messages.add(y);
        }
        List<Object> gist = new ArrayList<>();
        Map<String, Map<String, Object>> tribute = new LinkedHashMap<>();
        for (int k = store.gifts.size() - 1; k >= 0; k--) {
            Store.Gift g = store.gifts.get(k);
            if (!g.fid.equals(m.fid) || !g.mid.equals(m.id)) continue;
            Map<String, Object> y = obj();
            y.put("nickname", g.nickname);
            y.put("name", g.name);
            y.put("image", r.abs(g.image));
            y.put("quantity", String.valueOf(g.quantity));
            gist.add(y);
            Map<String, Object> t = tribute.get(g.oblationId);
            if (t == null) {
                t = obj();
                t.put("nickname", g.nickname);
                t.put("name", g.name);
                t.put("image", r.abs(g.image));
                t.put("quantity", "0");
                tribute.put(g.oblationId, t);
            }
            t.put("quantity", String.valueOf(Integer.parseInt((String) t.get("quantity")) + g.quantity));
        }
        Map<String, Object> out = obj();
        out.put("die_info", die);
        out.put("oblation_list", oblations);
        out.put("message_list", messages);
        out.put("gist_list", gist);
        out.put("tribute_list", new ArrayList<Object>(tribute.values()));
        return out;
    }

    private Object setMusic(Req r) throws Refusal {
        Store.Member m = memberFromParams(r, "mid");
        int music = r.i("music", 0);
        if (music != 1 && music != 2) throw refuse("请选择背景音乐");
        m.music = music;
        r.msg = "设置成功";
        return "设置成功";
    }

    private Object leaveMessage(Req r) throws Refusal {
        Store.Member m = memberFromParams(r, "mid");
        if (!r.has("content")) throw refuse("请输入留言内容");
        if (r.p("content").length() > 200) throw refuse("留言不能超过200个字");
        store.newMessage(m.fid, m.id, r.user, r.p("content"));
        r.msg = "留言成功";
        return "留言成功";
    }

    /**
     * Buys an offering for a memorial of family fid with the caller's balance. The memorial is
     * mid when that names a deceased member of the family (and is not the caller's own user id,
     * which the app sends there); otherwise the memorial the caller opened last in that family.
     */
    private Object buyOblation(Req r) throws Refusal {
        Store.User u = r.user;
        Store.Family f = myFamily(r, "fid");
        Store.Oblation o = store.oblation(r.p("id"));
        if (o == null) throw refuse("祭品不存在");
        int number = r.i("number", 0);
        if (number < 1) throw refuse("请选择购买数量");
        if (r.has("pay_type") && !r.p("pay_type").equals("1")) throw refuse("暂不支持该支付方式");
        Store.Member target = null;
        Store.Member byMid = store.member(r.p("mid"));
        if (byMid != null && byMid.fid.equals(f.id) && byMid.isDie == 1 && !r.p("mid").equals(u.id)) target = byMid;
        if (target == null) {
            Store.Member last = store.member(store.lastMemorial.get(u.id + "|" + f.id));
            if (last != null && last.isDie == 1) target = last;
        }
        if (target == null && byMid != null && byMid.fid.equals(f.id) && byMid.isDie == 1) target = byMid;
        if (target == null || !target.fid.equals(f.id)) throw refuse("请先选择祭奠对象");
        if (u.payPasswordHash == null) throw refuse("请先设置支付密码");
        if (!r.has("password")) throw refuse("请输入支付密码");
        if (!store.checkPayPassword(u, r.p("password"))) throw refuse("支付密码错误");
        long total = Store.cents(o.price) * number;
        if (u.moneyCents < total) throw refuse("余额不足");
        u.moneyCents -= total;
        store.newGift(f.id, target.id, u, o, number, total);
        r.msg = "支付成功";
        return "支付成功，共消费" + Store.money(total) + "，余额" + Store.money(u.moneyCents);
    }

    // =========================================================================================
    // generation-name tables
    // =========================================================================================

    private Object ziBeiFamilies(Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Family f : store.familiesOf(r.user)) {
            Map<String, Object> m = obj();
            m.put("id", f.id);
            m.put("name", f.name);
            m.put("addtime_text", Store.time(f.addtime));
            out.add(m);
        }
        return out;
    }

    private List<Object> rows(String fid) {
        List<Object> out = new ArrayList<>();
        for (Store.ZiBeiRow x : store.ziBeiRows) {
            if (!x.fid.equals(fid)) continue;
            Map<String, Object> m = obj();
            m.put("fid", x.fid);
            m.put("characters", x.name.codePointCount(0, x.name.length()));
            m.put("id", x.id);
            m.put("uid", x.uid);
            m.put("name", x.name);
            out.add(m);
        }
        return out;
    }

    private Object ziBeiRows(Req r) throws Refusal {
        return rows(myFamily(r, r.has("id") ? "id" : "fid").id);
    }

    private Object ziBeiAdd(Req r) throws Refusal {
        Store.Family f = myFamily(r, r.has("fid") ? "fid" : "id");
        if (!r.has("name")) throw refuse("请输入字辈");
        store.newZiBeiRow(f.id, r.user, r.p("name"));
        r.msg = "添加成功";
        return rows(f.id);
    }

    private Store.ZiBeiRow row(Req r) throws Refusal {
        for (Store.ZiBeiRow x : store.ziBeiRows) {
            if (x.id.equals(r.p("id")) && (!r.has("fid") || x.fid.equals(r.p("fid")))) {
                if (!store.familiesOf(r.user).contains(store.family(x.fid))) throw refuse("您不是该家族成员");
                return x;
            }
        }
        throw refuse("字辈不存在");
    }

    private Object ziBeiEdit(Req r) throws Refusal {
        Store.ZiBeiRow x = row(r);
        if (!r.has("name")) throw refuse("请输入字辈");
        x.name = r.p("name");
        r.msg = "修改成功";
        return rows(x.fid);
    }

    private Object ziBeiDelete(Req r) throws Refusal {
        Store.ZiBeiRow x = row(r);
        for (Iterator<Store.ZiBeiRow> it = store.ziBeiRows.iterator(); it.hasNext(); ) if (it.next() == x) it.remove();
        r.msg = "删除成功";
        return rows(x.fid);
    }

    // =========================================================================================
    // HTML pages (content_url, ad_url, reg_url, about_url, cemetery_url, go_url ...)
    // =========================================================================================

    /** The HTML of page/<rest>, or null when there is no such page. */
    String page(String rest) {
        String[] p = rest.split("/");
        String kind = p[0], id = p.length > 1 ? p[1] : "";
        switch (kind) {
            case "reg": return Http.page("用户服务协议", store.regText);
            case "about": return Http.page("关于我们", store.about);
            case "cemetery": return Http.page("网上祭奠须知", store.cemeteryText);
            case "news":
                for (Store.News n : store.news) if (n.id.equals(id)) return Http.page(n.title, n.createtime + "\n" + n.content);
                return null;
            case "notice":
                for (Store.Notice n : store.notices) if (n.id.equals(id)) return Http.page(n.title, n.content);
                return null;
            case "banner":
                for (Store.Banner b : store.banners) if (b.id.equals(id)) return Http.page(b.ad_name, b.text);
                return null;
            case "gw":
            case "xp": {
                List<Store.Article> list = kind.equals("gw") ? store.gwList : store.xpList;
                for (Store.Article a : list) {
                    if (a.id.equals(id)) return Http.page(a.title, a.description + "\n" + a.content);
                }
                return null;
            }
            case "zibei":
                for (Store.ZiBeiTitle t : store.ziBeiTitles) {
                    if (!t.id.equals(id)) continue;
                    StringBuilder text = new StringBuilder(t.description).append('\n');
                    for (Store.ZiBeiEntry e : store.ziBeiEntries) {
                        if (e.title.equals(t.title)) text.append(e.name).append("：").append(e.content).append('\n');
                    }
                    return Http.page(t.title + "字辈", text.toString());
                }
                return null;
            case "zibeientry":
                for (Store.ZiBeiEntry e : store.ziBeiEntries) if (e.id.equals(id)) return Http.page(e.name, e.content);
                return null;
            case "goods": {
                Store.Goods g = store.goods(id);
                return g == null ? null : Http.page(g.goods_name, g.content + "\n价格：￥" + g.price);
            }
            case "invite": {
                Store.User u = store.userByInviteCode(id);
                return u == null ? null : Http.page("宗亲邀请",
                        u.nickname + "邀请您加入宗亲家园。\n注册时请填写邀请码：" + u.inviteCode);
            }
            case "memorial": {
                Store.Member m = store.member(p.length > 2 ? p[2] : "");
                if (m == null || !m.fid.equals(id)) return null;
                int count = 0;
                for (Store.Message x : store.messages) if (x.mid.equals(m.id)) count++;
                return Http.page(m.name + "纪念馆", "生于 " + m.birthday + "，逝于 " + m.dieTime
                        + "\n已有" + count + "条留言寄托哀思。");
            }
            default:
                return null;
        }
    }
}
