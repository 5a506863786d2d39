package com.pellevel.hongapp.ui.surname_activity;

import static com.pellevel.hongapp.Backend.call;
import static com.pellevel.hongapp.Backend.findText;
import static com.pellevel.hongapp.Backend.map;
import static com.pellevel.hongapp.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevel.hongapp.Backend;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.customizedialog.UchatJieFengDialog;
import com.pellevel.hongapp.model.surname.JiazuHome;
import com.pellevel.hongapp.model.surname.SurnameCemetery;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.model.uchat.UchatOrePoolTypeResult;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;

/** Issue 12: the pay password, set from the offering screen that asks for it, and the unused dialog. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordActivityTest {

    private static Store.User stored(String id) {
        Store store = Backend.server().store();
        synchronized (store) {
            return store.users.stream().filter(u -> u.id.equals(id)).findFirst().get();
        }
    }

    /** Fills the form, sends the code for the user's mobile and submits with the given code. */
    private static void setPassword(PayPasswordActivity screen, String mobile, String code, String password) {
        ((TextView) screen.findViewById(R.id.moile_tv)).setText(mobile);
        TextView send = screen.findViewById(R.id.btn_reg_send_code);
        send.performClick();
        waitUntil(() -> send.getText().toString().endsWith("s"));
        ((TextView) screen.findViewById(R.id.code_tv)).setText(code != null ? code
                : Backend.server().smsCode(mobile, "pay_password"));
        ((TextView) screen.findViewById(R.id.pwd_tv)).setText(password);
        screen.findViewById(R.id.zhuce_tv).performClick();
    }

    @Test
    public void passwordSetFromTheOfferingScreenThenPaysTheGift() {
        SurnameUserInfo user = Backend.signIn();
        SurnameViewModel vm = new SurnameViewModel(RuntimeEnvironment.getApplication());
        String fid = call(vm.getMainCreateFamily(), () -> vm.mainCreateFamily(
                map("name", "王氏家族", "creater", "王一"))).data.get(0).id;
        String mid = call(vm.getMainAddMember(), () -> vm.mainAddMember(
                map("fid", fid, "name", "王父", "sex", 1, "relation", 1, "is_die", 1))).data;
        JiazuHome family = new JiazuHome();
        family.id = fid;
        SharedPreferenceUtil.saveObject("jiazu_conf", family);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.ganendexin_1), new MediaInfo(60000, 0));
        SurnameCemetery cemetery = new SurnameCemetery();
        cemetery.id = mid;
        cemetery.name = "王父";

        SurnamejaizuLingYuanctivity memorial = Backend.start(SurnamejaizuLingYuanctivity.class,
                new Intent().putExtra("surnameCemetery", cemetery));
        LinearLayout gifts = memorial.findViewById(R.id.lipin_ll);
        waitUntil(() -> gifts.getChildCount() > 0);
        gifts.getChildAt(0).performClick();
        ActivityController<SurnamePayLiPinActivity> pay = Robolectric.buildActivity(SurnamePayLiPinActivity.class,
                shadowOf(memorial).getNextStartedActivity()).setup();

        pay.get().findViewById(R.id.commit_tv).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(findText(prompt.getWindow().getDecorView(), "您未设置支付密码，前往设置。"));
        prompt.findViewById(R.id.dialog_ll).performClick();
        prompt.findViewById(R.id.dialog_btn_positive).performClick();
        PayPasswordActivity screen = Backend.follow(pay.get(), PayPasswordActivity.class);
        setPassword(screen, user.mobile, null, "246810");
        waitUntil(screen::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(stored(user.id).payPasswordHash);

        pay.pause().resume();
        pay.get().findViewById(R.id.commit_tv).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((TextView) password.findViewById(R.id.pwd_cwet)).setText("246810");
        password.findViewById(R.id.pay_tv).performClick();
        waitUntil(pay.get()::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Store store = Backend.server().store();
        synchronized (store) {
            assertTrue(store.gifts.stream().anyMatch(g -> g.uid.equals(user.id) && g.mid.equals(mid) && g.fid.equals(fid)));
        }
    }

    @Test
    public void payPasswordNeedsItsFieldsAndTheRightCode() {
        SurnameUserInfo user = Backend.signIn();
        PayPasswordActivity screen = Backend.start(PayPasswordActivity.class, new Intent());
        screen.findViewById(R.id.btn_reg_send_code).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.moile_tv)).setText(user.mobile);
        screen.findViewById(R.id.zhuce_tv).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.server().smsCode(user.mobile, "pay_password"));

        setPassword(screen, user.mobile, "0000", "246810"); // codes are 1000..9999
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(stored(user.id).payPasswordHash);
    }

    @Test
    public void jieFengDialogOpensWithItsLayoutAndReturnsTheChoice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UchatOrePoolTypeResult prices = new UchatOrePoolTypeResult();
        prices.id = "1";
        prices.active_price = "10";
        prices.active_price2 = "20";
        AtomicInteger chosen = new AtomicInteger();
        UchatJieFengDialog dialog = new UchatJieFengDialog(host, chosen::set, prices);
        dialog.show();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "选择解封方式"));
        assertEquals("(处理≈20UNT)", ((TextView) dialog.findViewById(R.id.s_tv_1)).getText().toString());
        assertEquals("(处理≈10UNT)", ((TextView) dialog.findViewById(R.id.s_tv_2)).getText().toString());
        dialog.findViewById(R.id.s_ll_2).performClick();
        dialog.findViewById(R.id.dialog_btn_2).performClick();
        assertEquals(1, chosen.get());
        assertFalse(dialog.isShowing());
    }
}
