/*
 * Covers the launcher, registration, password reset and sign-in screens against the stub server.
 * Tests start from Backend.launch, follow the intents each screen starts, fill fields by id
 * through set, and read SMS codes from the server. Success is checked in three places: the next
 * screen, the "user" object in SharedPreferences, and the server's Store, which is read only while
 * holding its lock. Refusals are checked by the toast text, by the absence of a saved user, and by
 * the unchanged number of Store users.
 */
package com.pellevel.hongapp.ui.surname_activity;

import static com.pellevel.hongapp.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.pellevel.hongapp.Backend;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.surname.SurnameConfig;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.ui.activity.MainActivity;
import com.pellevel.hongapp.ui.activity.WebViewActivity;
import com.pellevel.hongapp.utils.ContextUtil;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.Store;

/** Issue 5, jobs 1-4: the start, registration, password reset and signing in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Store store;

    @Before
    public void setUp() {
        // Each test takes the Store of the running stub server, and reads it under synchronized
        // (store).
        store = Backend.server().store();
    }

    /** Job 1: signed out the launcher shows the login form; signed in it goes on to the home tab. */
    @Test
    public void startShowsLoginOrHomeWithSeededBannersAndNotices() throws Exception {
        // Signed out, the launcher stops at LoginActivity.
        Activity login = Backend.launch();
        assertTrue(login instanceof LoginActivity);
        assertNotNull(Backend.findText(login.findViewById(R.id.core_login_btn), "登录"));
        // The login screen fetches the "ucha_conf" config and stays open while doing so.
        waitUntil(() -> SharedPreferenceUtil.getObject("ucha_conf", SurnameConfig.class) != null);
        assertFalse(login.isFinishing());

        Backend.signIn();
        // surnameIndex is a static field, so it is cleared here before the launcher runs again
        // signed in.
        ContextUtil.surnameIndex = null;
        Activity main = Backend.follow(Backend.launch(), MainActivity.class);
        // The Banner's first child is its ViewPager. Its page count must equal the number of
        // banners in the Store.
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner_home)).getChildAt(0);
        waitUntil(() -> pager.getAdapter() != null);
        String firstNotice;
        synchronized (store) {
            assertEquals(store.banners.size(), pager.getAdapter().getCount());
            // The notice strip shows the title of the first notice in the Store.
            firstNotice = store.notices.get(0).title;
        }
        assertNotNull(Backend.findText(main.findViewById(R.id.tv_banner), firstNotice));
    }

    /** Job 2: register from the login screen's link, then land in MainActivity signed in. */
    @Test
    public void registerWithCodeLandsInMainSignedIn() throws Exception {
        LoginRegisterActivity reg = openRegister();
        assertEquals("注册", reg.getTitleBar().getTvTitle().getText().toString());
        String mobile = Backend.newMobile();
        set(reg, R.id.moile_tv, mobile);
        TextView send = reg.findViewById(R.id.btn_reg_send_code);
        send.performClick();
        // A countdown such as "59s" shows that the code was sent, so the server now holds a code
        // for this mobile and the "register" purpose.
        waitUntil(() -> send.getText().toString().matches("\\d+s"));
        set(reg, R.id.code_tv, Backend.server().smsCode(mobile, "register"));
        set(reg, R.id.pwd_tv, "pw5678");
        set(reg, R.id.invcode_tv, "888888");
        reg.findViewById(R.id.zhuce_tv).performClick();
        // Registering finishes the screen and starts MainActivity, which follow checks.
        waitUntil(reg::isFinishing);
        Backend.follow(reg, MainActivity.class);
        SurnameUserInfo user = SharedPreferenceUtil.getObject("user", SurnameUserInfo.class);
        assertEquals(mobile, user.mobile);
        assertNotNull(user.token);
        synchronized (store) {
            assertTrue(store.users.stream().anyMatch(u -> mobile.equals(u.mobile)));
        }
    }

    /** Job 2: the agreement link opens the served agreement page. */
    @Test
    public void agreementLinkOpensServedPage() throws Exception {
        LoginRegisterActivity reg = openRegister();
        reg.findViewById(R.id.xieyi_tv).performClick();
        WebViewActivity web = Backend.follow(reg, WebViewActivity.class);
        assertEquals("用户服务协议", web.getTitleBar().getTvTitle().getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.core_webview)).getLastLoadedUrl();
        assertEquals(Backend.server().url() + "page/reg", url);
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("用户服务协议"));
        }
    }

    /** Job 2's rules: an empty field shows its toast and sends nothing; refusals show the server's message. */
    @Test
    public void registerChecksFieldsAndShowsRefusals() throws Exception {
        LoginRegisterActivity reg = openRegister();
        SurnameViewModel vm = ViewModelProviders.of(reg).get(SurnameViewModel.class);
        int users;
        synchronized (store) {
            users = store.users.size();
        }
        reg.findViewById(R.id.btn_reg_send_code).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // The fields are blanked one at a time in form order. Each earlier field has already been
        // given a value, so the toast names only the blank field. For example, when i is 1, the
        // mobile is filled and the blank code gives 验证码不能为空.
        int[] fields = {R.id.moile_tv, R.id.code_tv, R.id.pwd_tv, R.id.invcode_tv};
        String[] values = {Backend.newMobile(), "1234", "pw", "no-such-code"};
        String[] toasts = {"手机号码不能为空", "验证码不能为空", "密码不能为空", "邀请码不能为空"};
        for (int i = 0; i < fields.length; i++) {
            set(reg, fields[i], "  ");
            reg.findViewById(R.id.zhuce_tv).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            set(reg, fields[i], values[i]);
        }
        // gouxuan_rl toggles the agreement. This click unticks it, and the second click ticks it
        // again.
        reg.findViewById(R.id.gouxuan_rl).performClick(); // the agreement unticked
        reg.findViewById(R.id.zhuce_tv).performClick();
        assertEquals("请阅读并同意《用户服务协议》", ShadowToast.getTextOfLatestToast());
        reg.findViewById(R.id.gouxuan_rl).performClick();
        // None of the refused attempts sent a code request or a registration.
        assertNull(vm.getMobileSend().getValue());
        assertNull(vm.getMobileRegister().getValue());

        reg.findViewById(R.id.zhuce_tv).performClick();
        // With every field filled and the agreement ticked, the server refuses the invite code
        // no-such-code.
        waitUntil(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        set(reg, R.id.moile_tv, "13800000000");
        TextView send = reg.findViewById(R.id.btn_reg_send_code);
        send.performClick();
        // 13800000000 is already registered on the server. The button keeps its label, so no
        // countdown started.
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", send.getText().toString());
        assertFalse(reg.isFinishing());
        assertNull(SharedPreferenceUtil.getObject("user", SurnameUserInfo.class));
        synchronized (store) {
            // No refusal added a user to the Store.
            assertEquals(users, store.users.size());
        }
    }

    /** Job 3: a wrong code is refused, the right one resets the password, which then signs in. */
    @Test
    public void passwordResetThenSignInWithNewPassword() throws Exception {
        String mobile = Backend.newMobile();
        // The account is made through the API with invite code 888888, which the server accepts,
        // as the registration test shows.
        Backend.register(mobile, "old123", "888888");
        LoginActivity login = (LoginActivity) Backend.launch();
        login.findViewById(R.id.core_login_forget).performClick();
        LoginRePasswordActivity reset = Backend.follow(login, LoginRePasswordActivity.class);
        assertEquals("忘记密码", reset.getTitleBar().getTvTitle().getText().toString());

        set(reset, R.id.moile_tv, mobile);
        TextView send = reset.findViewById(R.id.btn_reg_send_code);
        send.performClick();
        waitUntil(() -> send.getText().toString().matches("\\d+s"));
        // The wrong code is "0000", or "1111" when the real code is "0000", so it always differs
        // from the real one.
        String code = Backend.server().smsCode(mobile, "resetpwd");
        set(reset, R.id.code_tv, code.equals("0000") ? "1111" : "0000");
        set(reset, R.id.pwd_tv, "new456");
        reset.findViewById(R.id.zhuce_tv).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the reset screen open so the code can be corrected.
        assertFalse(reset.isFinishing());

        set(reset, R.id.code_tv, code);
        reset.findViewById(R.id.zhuce_tv).performClick();
        waitUntil(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // The original login screen is still open underneath, so the new password is entered
        // there.
        signIn(login, mobile, "new456");
        Backend.follow(login, MainActivity.class);
    }

    /** Job 4: a wrong password shows the server's message; the right one opens MainActivity. */
    @Test
    public void signInRefusesWrongPasswordAndAcceptsTheRightOne() throws Exception {
        String mobile = Backend.newMobile();
        SurnameUserInfo registered = Backend.register(mobile, "right1", "888888");
        LoginActivity login = (LoginActivity) Backend.launch();

        // An empty mobile is refused at once, without a request, so the toast can be read straight
        // away.
        login.findViewById(R.id.core_login_btn).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        set(login, R.id.core_login_mobile, mobile);
        login.findViewById(R.id.core_login_btn).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        set(login, R.id.core_login_pwd, "wrong1");
        login.findViewById(R.id.core_login_btn).performClick();
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password starts no screen and saves no user.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(SharedPreferenceUtil.getObject("user", SurnameUserInfo.class));

        signIn(login, mobile, "right1");
        Backend.follow(login, MainActivity.class);
        SurnameUserInfo user = SharedPreferenceUtil.getObject("user", SurnameUserInfo.class);
        // The saved user is the one that was registered, with a token from the sign-in.
        assertEquals(registered.id, user.id);
        assertNotNull(user.token);
    }

    /** The register screen as the login screen's link opens it, once the config has arrived. */
    private static LoginRegisterActivity openRegister() throws Exception {
        Activity login = Backend.launch();
        // The register link is clicked only after the config has been stored, as it is in the
        // launch test.
        waitUntil(() -> SharedPreferenceUtil.getObject("ucha_conf", SurnameConfig.class) != null);
        login.findViewById(R.id.core_login_register).performClick();
        return Backend.follow(login, LoginRegisterActivity.class);
    }

    private static void signIn(LoginActivity login, String mobile, String password) {
        set(login, R.id.core_login_mobile, mobile);
        set(login, R.id.core_login_pwd, password);
        login.findViewById(R.id.core_login_btn).performClick();
        // The login screen finishes only on a successful sign-in, so this helper suits only a
        // password the server accepts.
        waitUntil(login::isFinishing);
    }

    private static void set(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
