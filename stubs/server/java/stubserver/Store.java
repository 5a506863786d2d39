/*
 * Stand-in for the app's REST backend: the in-memory data of the stand-in server.
 * Everything lives in the public collections below (readable by tests through
 * StubServer.store()); the fixed content is loaded from seed.json next to this class.
 * Callers hold the Store's monitor (synchronized (store)) while reading or changing it.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {

    // ---- records kept by the server -------------------------------------------------------

    public static final class User {
        public String id, mobile, username, nickname, avatar = "", birthday = "", profession = "", score = "0";
        public int gender;
        public long moneyCents;
        public String turename = "", idcard = "", sfz_a = "", sfz_b = "";
        /** 0 none, 1 passed, 2 under review, 3 refused (the app's codes: 我的 shows 1 as 已认证). */
        public int authenticationStatus;
        public String passwordSalt, passwordHash;
        /** Null while no pay password is set. */
        public String payPasswordSalt, payPasswordHash;
        public String inviteCode, inviterId = "";
        public long createtime, logintime, prevtime;
        public String defaultFamilyId = "";
        /** "platform:openid" keys bound through api/user/third. */
        public List<String> thirdLogins = new ArrayList<>();
    }

    public static final class Token {
        public String token, userId;
        public long createtime, expiretime;
    }

    public static final class Family {
        public String id, uid, name, category = "1", ranking = "1", province = "", city = "", area = "", address = "";
        public String thumbnail_image = "", precepts = "", privileges = "", content = "", creater = "";
        public int status = 1;
        public long addtime;
    }

    /** A family member; the tree links are fatherId / motherId / spouseId (member ids, "" if none). */
    public static final class Member {
        public String id, fid, uid, name, avatar = "", birthday = "", profile = "";
        public int sex = 1, ranking = 1, level = 1, isDie, music = 1;
        /** The relation code it was added with (1 父亲 2 母亲 3 子女 4 配偶 5 兄弟 6 姐妹). */
        public Integer relation;
        /** The bound user's id, or null. */
        public Integer userid;
        public String dieTime = "", lingyuanName = "", lingyuanProvince = "", lingyuanCity = "", lingyuanArea = "",
                lingyuanAddress = "";
        public String fatherId = "", motherId = "", spouseId = "";
        public long addtime;
    }

    public static final class ZiBeiRow {
        public String id, fid, uid, name;
        public long addtime;
    }

    public static final class Message {
        public String id, fid, mid, uid, nickname, content;
        public long addtime;
    }

    public static final class Gift {
        public String id, fid, mid, uid, nickname, oblationId, name, image;
        public int quantity;
        public long totalCents, addtime;
    }

    /** A claim of a task; its ids start at 9001, apart from the task ids. */
    public static final class TaskRecord {
        public String id, taskId, uid, receiveImages = "";
        /** 0 claimed (to do), 1 under review, 2 done, 3 rejected. */
        public int receiveStatus;
        public long receiveTime;
    }

    public static final class Upload {
        public String name, filename, contentType;
        public byte[] bytes;
    }

    // ---- seeded content (field names as in seed.json) ---------------------------------------

    public static final class Banner { public String id, ad_pid, ad_name, ad_file, weight, add_time, text; }
    public static final class Notice { public String id, title, content, addtime, weight; }
    public static final class News { public String id, cat_id, title, description, content, createtime; }
    public static final class Article { public String id, title, description, content, image, status_text; }
    public static final class ZiBeiTitle { public String id, title, description; }
    public static final class ZiBeiEntry { public String id, name, title, content, description; }
    public static final class Service { public String id, name, weixinid, type, type_text, image, qrcode; }
    public static final class TaskCat { public String id, name, type, type_text, flag, flag_text, image; }
    public static final class Task {
        public String id, cat_id, name, description, content, reward;
        public int days_ago, end_in_days, examples;
        public long addtime, starttime, endtime;
    }
    public static final class Goods {
        public String goods_id, goods_name, category_id, goods_sort, price, line_price, sales_initial, sales_actual,
                stock_num, content;
        public int images;
        public long addtime;
    }
    public static final class Oblation { public String id, name, price, unit; }

    private static final class SeedUser {
        String id, mobile, password, nickname, invite_code, money, score, avatar, birthday, profession;
        int gender;
    }

    private static final class Seed {
        String about, reg_text, cemetery_text, new_user_money;
        List<SeedUser> users;
        Map<String, String> regions;
        List<Banner> banners;
        List<Notice> notices;
        List<News> news;
        List<Article> gw_list, xp_list;
        List<ZiBeiTitle> zibei_titles;
        List<ZiBeiEntry> zibei;
        List<Service> services;
        List<TaskCat> task_cats;
        List<Task> tasks;
        List<Goods> goods;
        List<Oblation> oblations;
    }

    // ---- the data ----------------------------------------------------------------------------

    public final List<User> users = new ArrayList<>();
    public final Map<String, Token> tokens = new LinkedHashMap<>();
    /** Codes that may still be used, by mobile + "|" + event. */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** The last code sent, by mobile + "|" + event (kept after use; read by the test hook). */
    public final Map<String, String> lastSmsCodes = new LinkedHashMap<>();
    public final List<Family> families = new ArrayList<>();
    public final List<Member> members = new ArrayList<>();
    public final List<ZiBeiRow> ziBeiRows = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Gift> gifts = new ArrayList<>();
    public final List<TaskRecord> taskRecords = new ArrayList<>();
    public final Map<String, Upload> uploads = new LinkedHashMap<>();
    /** The memorial (member id) each user opened last, by user id + "|" + family id. */
    public final Map<String, String> lastMemorial = new LinkedHashMap<>();

    public String about, regText, cemeteryText;
    public long newUserMoneyCents;
    public final Map<String, String> regions = new LinkedHashMap<>();
    public final List<Banner> banners = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<News> news = new ArrayList<>();
    public final List<Article> gwList = new ArrayList<>();
    public final List<Article> xpList = new ArrayList<>();
    public final List<ZiBeiTitle> ziBeiTitles = new ArrayList<>();
    public final List<ZiBeiEntry> ziBeiEntries = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    public final List<TaskCat> taskCats = new ArrayList<>();
    public final List<Task> tasks = new ArrayList<>();
    public final List<Goods> goods = new ArrayList<>();
    public final List<Oblation> oblations = new ArrayList<>();

    private int nextUser = 10001, nextFamily = 1, nextMember = 1, nextRow = 1, nextMessage = 1, nextGift = 1,
            nextRecord = 9001, nextUpload = 1;
    private final SecureRandom random = new SecureRandom();

    static Store load() {
        Store s = new Store();
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new IllegalStateException("seed.json not found next to stubserver.StubServer");
        Seed seed;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        long now = now();
        s.about = seed.about;
        s.regText = seed.reg_text;
        s.cemeteryText = seed.cemetery_text;
        s.newUserMoneyCents = cents(seed.new_user_money);
        s.regions.putAll(seed.regions);
        s.banners.addAll(seed.banners);
        s.notices.addAll(seed.notices);
        s.news.addAll(seed.news);
        s.gwList.addAll(seed.gw_list);
        s.xpList.addAll(seed.xp_list);
        s.ziBeiTitles.addAll(seed.zibei_titles);
        s.ziBeiEntries.addAll(seed.zibei);
        s.services.addAll(seed.services);
        s.taskCats.addAll(seed.task_cats);
        for (Task t : seed.tasks) {
            t.addtime = now - t.days_ago * 86400L;
            t.starttime = t.addtime;
            t.endtime = now + t.end_in_days * 86400L;
            s.tasks.add(t);
        }
        int i = 0;
        for (Goods g : seed.goods) {
            g.addtime = now - (++i) * 3600L;
            s.goods.add(g);
        }
        s.oblations.addAll(seed.oblations);
        for (SeedUser su : seed.users) {
            User u = s.newUser(su.mobile, su.password, su.invite_code, "");
            if (su.id != null) u.id = su.id;
            u.nickname = su.nickname;
            u.moneyCents = cents(su.money);
            if (su.score != null) u.score = su.score;
            if (su.avatar != null) u.avatar = su.avatar;
            if (su.birthday != null) u.birthday = su.birthday;
            if (su.profession != null) u.profession = su.profession;
            u.gender = su.gender;
            s.nextUser = Math.max(s.nextUser, Integer.parseInt(u.id) + 1);
        }
        return s;
    }

    // ---- users, passwords, tokens, codes ------------------------------------------------------

    /** Creates and adds a user; inviteCode null makes a fresh one. */
    User newUser(String mobile, String password, String inviteCode, String inviterId) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.mobile = mobile;
        u.username = mobile;
        u.nickname = "宗亲" + (mobile.length() >= 4 ? mobile.substring(mobile.length() - 4) : mobile);
        u.avatar = "img/avatar_" + u.id + ".png";
        setPassword(u, password);
        u.inviteCode = inviteCode != null ? inviteCode : freshInviteCode();
        u.inviterId = inviterId == null ? "" : inviterId;
        u.moneyCents = newUserMoneyCents;
        u.createtime = now();
        users.add(u);
        return u;
    }

    void setPassword(User u, String password) {
        u.passwordSalt = salt();
        u.passwordHash = hash(u.passwordSalt, password);
    }

    boolean checkPassword(User u, String password) {
        return password != null && hash(u.passwordSalt, password).equals(u.passwordHash);
    }

    void setPayPassword(User u, String password) {
        u.payPasswordSalt = salt();
        u.payPasswordHash = hash(u.payPasswordSalt, password);
    }

    boolean checkPayPassword(User u, String password) {
        return u.payPasswordHash != null && password != null
                && hash(u.payPasswordSalt, password).equals(u.payPasswordHash);
    }

    private String freshInviteCode() {
        while (true) {
            String code = String.valueOf(100000 + random.nextInt(900000));
            if (userByInviteCode(code) == null) return code;
        }
    }

    private String salt() {
        byte[] b = new byte[8];
        random.nextBytes(b);
        return hex(b);
    }

    static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return hex(md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    Token newToken(User u) {
        Token t = new Token();
        t.token = UUID.randomUUID().toString().replace("-", "");
        t.userId = u.id;
        t.createtime = now();
        t.expiretime = t.createtime + 30L * 86400L;
        tokens.put(t.token, t);
        return t;
    }

    User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        Token t = tokens.get(token);
        if (t == null || t.expiretime < now()) return null;
        return userById(t.userId);
    }

    User userById(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    User userByMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    User userByInviteCode(String code) {
        for (User u : users) if (u.inviteCode.equals(code)) return u;
        return null;
    }

    String sendCode(String mobile, String event) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(mobile + "|" + event, code);
        lastSmsCodes.put(mobile + "|" + event, code);
        return code;
    }

    /** True (and the code is used up) when code is the one last sent for mobile + event. */
    boolean useCode(String mobile, String event, String code) {
        String key = mobile + "|" + event;
        String sent = smsCodes.get(key);
        if (sent == null || code == null || !sent.equals(code.trim())) return false;
        smsCodes.remove(key);
        return true;
    }

    // ---- families and members -------------------------------------------------------------------

    Family family(String id) {
        for (Family f : families) if (f.id.equals(id)) return f;
        return null;
    }

    Member member(String id) {
        if (id == null || id.isEmpty()) return null;
        for (Member m : members) if (m.id.equals(id)) return m;
        return null;
    }

    List<Member> membersOf(String fid) {
        List<Member> list = new ArrayList<>();
        for (Member m : members) if (m.fid.equals(fid)) list.add(m);
        return list;
    }

    /** The member bound to the user in the family, or null. */
    Member ownMember(String fid, User u) {
        for (Member m : members) {
            if (m.fid.equals(fid) && m.userid != null && String.valueOf(m.userid).equals(u.id)) return m;
        }
        return null;
    }

    /** The families the user created or is a bound member of, in creation order. */
    List<Family> familiesOf(User u) {
        List<Family> list = new ArrayList<>();
        for (Family f : families) {
            if (f.uid.equals(u.id) || ownMember(f.id, u) != null) list.add(f);
        }
        return list;
    }

    Family newFamily(User creator) {
        Family f = new Family();
        f.id = String.valueOf(nextFamily++);
        f.uid = creator.id;
        f.addtime = now();
        families.add(f);
        return f;
    }

    Member newMember(String fid, User by) {
        Member m = new Member();
        m.id = String.valueOf(nextMember++);
        m.fid = fid;
        m.uid = by.id;
        m.addtime = now();
        members.add(m);
        return m;
    }

    ZiBeiRow newZiBeiRow(String fid, User by, String name) {
        ZiBeiRow r = new ZiBeiRow();
        r.id = String.valueOf(nextRow++);
        r.fid = fid;
        r.uid = by.id;
        r.name = name;
        r.addtime = now();
        ziBeiRows.add(r);
        return r;
    }

    Message newMessage(String fid, String mid, User by, String content) {
        Message m = new Message();
        m.id = String.valueOf(nextMessage++);
        m.fid = fid;
        m.mid = mid;
        m.uid = by.id;
        m.nickname = by.nickname;
        m.content = content;
        m.addtime = now();
        messages.add(m);
        return m;
    }

    Gift newGift(String fid, String mid, User by, Oblation o, int quantity, long totalCents) {
        Gift g = new Gift();
        g.id = String.valueOf(nextGift++);
        g.fid = fid;
        g.mid = mid;
        g.uid = by.id;
        g.nickname = by.nickname;
        g.oblationId = o.id;
        g.name = o.name;
        g.image = oblationImage(o);
        g.quantity = quantity;
        g.totalCents = totalCents;
        g.addtime = now();
        gifts.add(g);
        return g;
    }

    static String oblationImage(Oblation o) {
        return "img/oblation_" + o.id + ".png";
    }

    TaskRecord newTaskRecord(Task t, User u) {
        TaskRecord r = new TaskRecord();
        r.id = String.valueOf(nextRecord++);
        r.taskId = t.id;
        r.uid = u.id;
        r.receiveTime = now();
        taskRecords.add(r);
        return r;
    }

    Upload newUpload(String filename, byte[] bytes) {
        Upload up = new Upload();
        String ext = Http.extension(filename);
        up.contentType = Http.sniffContentType(bytes, filename);
        if (ext.isEmpty()) {
            if (up.contentType.startsWith("image/")) ext = up.contentType.substring(6);
            else ext = "bin";
        }
        up.name = (nextUpload++) + "_" + UUID.randomUUID().toString().substring(0, 8) + "." + ext;
        up.filename = filename;
        up.bytes = bytes;
        uploads.put(up.name, up);
        return up;
    }

    Task task(String id) {
        for (Task t : tasks) if (t.id.equals(id)) return t;
        return null;
    }

    TaskRecord record(String taskId, User u) {
        for (TaskRecord r : taskRecords) if (r.taskId.equals(taskId) && r.uid.equals(u.id)) return r;
        return null;
    }

    Goods goods(String id) {
        for (Goods g : goods) if (g.goods_id.equals(id)) return g;
        return null;
    }

    Oblation oblation(String id) {
        for (Oblation o : oblations) if (o.id.equals(id)) return o;
        return null;
    }

    String regionName(String id) {
        if (id == null || id.isEmpty()) return "";
        String name = regions.get(id);
        return name != null ? name : id;
    }

    // ---- small shared helpers -------------------------------------------------------------------

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static String time(long epochSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(epochSeconds * 1000L));
    }

    /** "12.50" → 1250; null or junk → 0. */
    static long cents(String money) {
        if (money == null || money.trim().isEmpty()) return 0;
        try {
            return new BigDecimal(money.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            return 0;
        }
    }

    /** 1250 → "12.50". */
    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }
}
