/*
 * Drives the memorial screens end to end in Robolectric, against the app's view model and the
 * backend's Store. A signed-in user gets a family with deceased members. The 家谱 tab opens the
 * memorial list, a row opens one person's memorial, and an offering there opens the pay screen.
 * The helpers chain in that order. memorialList stores the MainActivity and the cached user in
 * fields that later steps read for the nickname, the mobile and the me tab. next builds each
 * started activity from its intent, and the tests pause and resume screens by hand as the system
 * would.
 */
package com.pellevel.hongapp.ui.surname_activity;

import static com.pellevel.hongapp.Backend.call;
import static com.pellevel.hongapp.Backend.map;
import static com.pellevel.hongapp.Backend.waitForText;
import static com.pellevel.hongapp.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.pellevel.hongapp.Backend;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.customizedialog.SurnameMusicDialog;
import com.pellevel.hongapp.customizedialog.UchatCommDialog;
import com.pellevel.hongapp.customizedialog.UchatPayPassWordDialog;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.CreateF;
import com.pellevel.hongapp.model.surname.SurnameCemetery;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.ui.activity.MainActivity;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Issue 10: the memorial list, a person's memorial (music, messages, sharing) and offerings. */
@RunWith(RobolectricTestRunner.class)
public class MemorialTest {
    /**
     * Set by memorialList; the purchase test later uses it to switch to the me tab and read the
     * balance.
     */
    private MainActivity main;
    /**
     * Read from SharedPreferences under "user" after sign-in; its nickname prefixes messages and
     * gift lines, and its mobile receives the SMS codes.
     */
    private SurnameUserInfo user;

    /** Robolectric plays only sources it is told about: the two tracks, a minute each. */
    @Before
    public void setUp() {
        for (int raw : new int[] {R.raw.ganendexin_1, R.raw.jiubiederen_2}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw), new MediaInfo(60000, 0));
        }
    }

    /**
     * A fresh signed-in user with a family (its creator alive, deceased members 先人01..) made
     * through the app's view model, and MainActivity on the 家谱 tab once it has loaded the family.
     */
    static MainActivity jiaPuTab(String family, int deceased) {
        Backend.signIn();
        SurnameViewModel vm = new SurnameViewModel(RuntimeEnvironment.getApplication());
        // call returns the Resource that the create-family LiveData delivers after the request;
        // the fresh user has only this family, so data.get(0) is it.
        Resource<List<CreateF>> created = call(vm.getMainCreateFamily(),
                () -> vm.mainCreateFamily(map("name", family, "creater", "洪一")));
        String fid = created.data.get(0).id;
        for (int i = 1; i <= deceased; i++) {
            // Names are zero-padded to two digits: i = 1 gives 先人01 and i = 12 gives 先人12.
            String name = String.format("先人%02d", i);
            // Each add is checked as it happens, so a failed add stops the test here and not later
            // on a short list.
            assertEquals(Status.SUCCESS, call(vm.getMainAddMember(), () -> vm.mainAddMember(map("fid", fid,
                    "name", name, "relation", 3, "sex", 1, "birthday", "1930-05-01", "is_die", 1,
                    "die_time", "2010-03-02"))).status);
        }
        // The activity starts only after the data exists, so its first load already sees the
        // family and its members.
        MainActivity main = Backend.start(MainActivity.class, new Intent());
        main.findViewById(R.id.core_tab_jiapu).performClick();
        // Waiting for the family name ensures the tab fragment has a view and data before jiaPu
        // taps into it.
        waitForText(main, family);
        return main;
    }

    /** Starts, as the system would, the activity from asked for last; it must be of class c. */
    static <A extends Activity> ActivityController<A> next(Activity from, Class<A> c) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second next from
        // the same activity without a new start fails on the null check.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(c.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the app's own intent, so extras such as
        // surnameCemetery arrive as they would from the system.
        ActivityController<A> controller = Robolectric.buildActivity(c, intent).setup();
        // The condition already holds, so waitUntil returns after its first pass, giving work the
        // new screen posted during setup a chance to run.
        waitUntil(() -> true);
        return controller;
    }

    /** Taps the view of the 家谱 tab. */
    static void jiaPu(MainActivity main, int viewId) {
        // The 家谱 tab lives in the fragment tagged main_tab_1; its view is null until the tab has
        // been shown, which jiaPuTab arranges first.
        main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView().findViewById(viewId).performClick();
    }

    /**
     * Builds the family, fills the main and user fields, taps zupu_06 on the 家谱 tab and follows to
     * the memorial list; later steps rely on those fields being set.
     */
    private SurnamejaizuJiNianctivity memorialList(String family, int deceased) {
        main = jiaPuTab(family, deceased);
        user = SharedPreferenceUtil.getObject("user", SurnameUserInfo.class);
        jiaPu(main, R.id.zupu_06);
        return next(main, SurnamejaizuJiNianctivity.class).get();
    }

    /** Opens the memorial of the list's first person. */
    private ActivityController<SurnamejaizuLingYuanctivity> openMemorial(String family) {
        SurnamejaizuJiNianctivity list = memorialList(family, 1);
        RecyclerView lrv = list.findViewById(R.id.life_lrv);
        // With one deceased person the adapter holds 2 items, the person plus one extra item. A
        // laid-out child is needed before getChildAt can return the row.
        waitUntil(() -> lrv.getAdapter().getItemCount() == 2 && lrv.getChildCount() > 0);
        lrv.getChildAt(0).findViewById(R.id.context_ll).performClick();
        ActivityController<SurnamejaizuLingYuanctivity> memorial = next(list, SurnamejaizuLingYuanctivity.class);
        // The offerings strip fills once the memorial's data has loaded, and buy taps its first
        // child, so this wait guards that tap.
        waitUntil(() -> ((ViewGroup) memorial.get().findViewById(R.id.lipin_ll)).getChildCount() > 0);
        return memorial;
    }

    @Test
    public void listShowsTheDeceasedInPagesAndOpensOne() {
        SurnamejaizuJiNianctivity list = memorialList("纪念家族甲", 12);
        RecyclerView lrv = list.findViewById(R.id.life_lrv);
        // The first page shows 10 persons plus the extra item, 11 in all.
        waitUntil(() -> lrv.getAdapter().getItemCount() == 10 + 1);
        Backend.whileDown(() -> lrv.scrollToPosition(9)); // a failed load-more is asked again, same page
        lrv.scrollToPosition(9);
        // 12 + 1 = 13 items means the second page added exactly the remaining 2 persons, so the
        // retried request neither repeated nor skipped a page.
        waitUntil(() -> lrv.getAdapter().getItemCount() == 12 + 1);
        waitForText(list, "先人12");
        // The second-to-last child is the last person row, the one before the extra item.
        View row = lrv.getChildAt(lrv.getChildCount() - 2);
        String name = ((TextView) row.findViewById(R.id.name_tv)).getText().toString();
        row.findViewById(R.id.context_ll).performClick();
        SurnamejaizuLingYuanctivity memorial = next(list, SurnamejaizuLingYuanctivity.class).get();
        // The memorial gets its person through the surnameCemetery extra; comparing names proves
        // the tapped row's person was passed.
        assertEquals(name, ((SurnameCemetery) memorial.getIntent().getSerializableExtra("surnameCemetery")).name);
        waitForText(memorial, name);
    }

    @Test
    public void memorialShowsThePersonPlaysMusicTakesMessagesAndShares() {
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener records every MediaPlayer the app makes, so playing and the final
        // release check cover all of them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<SurnamejaizuLingYuanctivity> screen = openMemorial("纪念家族乙");
        SurnamejaizuLingYuanctivity memorial = screen.get();
        assertEquals("先人01", ((TextView) memorial.findViewById(R.id.name_tv)).getText().toString());
        // Only the years are shown: birthday 1930-05-01 and death 2010-03-02 from jiaPuTab give
        // 1930-2010.
        assertEquals("1930-2010", ((TextView) memorial.findViewById(R.id.date_tv)).getText().toString());
        assertEquals(R.raw.ganendexin_1, playing(players));

        memorial.findViewById(R.id.yinyue_huan).performClick();
        Dialog music = ShadowDialog.getLatestDialog();
        assertTrue(music instanceof SurnameMusicDialog);
        ((ViewGroup) music.findViewById(R.id.paihang_ll)).getChildAt(1).performClick();
        // Switching tracks must leave a single player playing; playing fails if two do.
        waitUntil(() -> playing(players) == R.raw.jiubiederen_2);
        String mid = ((SurnameCemetery) memorial.getIntent().getSerializableExtra("surnameCemetery")).id;
        Store store = Backend.server().store();
        // The Store is read under its own monitor so the read does not interleave with other code
        // that locks it; the member's music field records the choice as 2.
        synchronized (store) {
            assertEquals(2, store.members.stream().filter(m -> m.id.equals(mid)).findFirst().get().music);
        }

        // Out of sight the music pauses; back, it plays again.
        SurnameViewModel vm = ViewModelProviders.of(memorial).get(SurnameViewModel.class);
        screen.pause();
        assertEquals(0, playing(players));
        // Resuming reloads the cemetery info, and call waits for that response; after it, the
        // chosen track must be playing again.
        call(vm.getMainFamilyCemeteryInfo(), screen::resume);
        assertEquals(R.raw.jiubiederen_2, playing(players));

        ((EditText) memorial.findViewById(R.id.liuyan_ct)).setText("  永远怀念 ");
        // The message is sent trimmed: "  永远怀念 " appears as 永远怀念 after the nickname, and the input
        // is cleared.
        memorial.findViewById(R.id.send_tv).performClick();
        waitForText(memorial, user.nickname + " : 永远怀念");
        assertEquals("", ((EditText) memorial.findViewById(R.id.liuyan_ct)).getText().toString());

        memorial.findViewById(R.id.share_iv).performClick();
        waitUntil(() -> true);
        // The share dialog is a DialogFragment, looked up by its tag after the tap's work has run.
        DialogFragment share = (DialogFragment) memorial.getSupportFragmentManager()
                .findFragmentByTag("select_picture_dialog");
        share.getDialog().findViewById(R.id.core_choice_1).performClick();
        // Picking the first choice dismisses the dialog, shown by the fragment leaving the
        // manager.
        waitUntil(() -> !share.isAdded());
        screen.destroy(); // every player made is released
        for (MediaPlayer p : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
        }
    }

    /** The source of the one player that plays, or 0. */
    private static int playing(List<MediaPlayer> players) {
        // A result of 0 means nothing plays; the assertion in the loop fails as soon as a second
        // playing player appears.
        int res = 0;
        for (MediaPlayer p : players) {
            if (p.isPlaying()) {
                assertEquals("two players play", 0, res);
                // The source is read from the shadow as a raw resource id, which the tests compare
                // with R.raw values.
                res = ((ShadowMediaPlayer) org.robolectric.shadow.api.Shadow.extract(p)).getSourceResId();
            }
        }
        return res;
    }

    @Test
    public void buyingAnOfferingSetsThePayPasswordFirstAndPays() {
        ActivityController<SurnamejaizuLingYuanctivity> memorial = openMemorial("纪念家族丙");
        // The pay screen opens on one offering at 10 LNC.
        ActivityController<SurnamePayLiPinActivity> pay = buy(memorial);
        SurnamePayLiPinActivity p = pay.get();
        TextView total = p.findViewById(R.id.wx_chat_no), count = p.findViewById(R.id.left_c);
        assertEquals("鲜花", ((TextView) p.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("10 LNC", total.getText().toString());
        // Two taps on left_r raise the count from 1 to 3 and the total to 30.0; one tap on left_j
        // lowers them to 2 and 20.0. Totals shown after a change carry one decimal, unlike the
        // initial 10 LNC.
        p.findViewById(R.id.left_r).performClick();
        p.findViewById(R.id.left_r).performClick();
        assertEquals("30.0 LNC|3", total.getText() + "|" + count.getText());
        p.findViewById(R.id.left_j).performClick();
        assertEquals("20.0 LNC|2", total.getText() + "|" + count.getText());

        // No pay password yet: the dialog leads to setting one.
        p.findViewById(R.id.commit_tv).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof UchatCommDialog);
        assertNotNull(Backend.findText(ask.getWindow().getDecorView(), "您未设置支付密码，前往设置。"));
        ask.findViewById(R.id.dialog_ll).performClick();
        ask.findViewById(R.id.dialog_btn_positive).performClick();
        // The pay screen is paused by hand, as it would be when the password screen covers it, and
        // is resumed once that screen finishes.
        pay.pause();
        PayPasswordActivity set = next(p, PayPasswordActivity.class).get();
        ((EditText) set.findViewById(R.id.moile_tv)).setText(user.mobile);
        set.findViewById(R.id.btn_reg_send_code).performClick();
        // The SMS code exists on the server only after the send request completes, so the test
        // waits for it before typing it.
        waitUntil(() -> Backend.server().smsCode(user.mobile, "pay_password") != null);
        ((EditText) set.findViewById(R.id.code_tv)).setText(Backend.server().smsCode(user.mobile, "pay_password"));
        ((EditText) set.findViewById(R.id.pwd_tv)).setText("654321");
        set.findViewById(R.id.zhuce_tv).performClick();
        waitUntil(set::isFinishing);
        pay.resume();

        payWith(p, "111111");
        // A wrong password only raises a toast; the pay screen stays open for another try.
        waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(p.isFinishing());
        payWith(p, "654321");
        waitUntil(p::isFinishing);
        // Two flowers at 10 each cost 20, so the balance shown on the me tab drops to 980.00.
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        // Resuming the memorial reloads it; the gift line names the buyer and the count 2.
        memorial.resume();
        waitForText(memorial.get(), user.nickname + "送2鲜花");
        main.findViewById(R.id.core_tab_me).performClick();
        waitForText(main, "980.00");
    }

    @Test
    public void offeringRefusals() {
        ActivityController<SurnamejaizuLingYuanctivity> memorial = openMemorial("纪念家族丁");
        SurnameViewModel vm = new SurnameViewModel(RuntimeEnvironment.getApplication());
        // The pay password is set through the view model, not the screen: an SMS code is requested
        // for the pay_password event and used at once.
        call(vm.getMobileSend(), () -> vm.mobileSend(map("mobile", user.mobile, "event", "pay_password")));
        String code = Backend.server().smsCode(user.mobile, "pay_password");
        assertEquals(Status.SUCCESS, call(vm.getMainBuyPassword(),
                () -> vm.mainBuyPassword(map("password", "654321", "code", code))).status);
        // The cached user under "user" is updated to show that a password exists, so pressing pay
        // goes straight to the password dialog that payWith expects.
        user.pay_password = "1";
        SharedPreferenceUtil.saveObject("user", user);

        SurnamePayLiPinActivity p = buy(memorial).get();
        // left_j does not go below 1: the count stays at 1 and the total at 10 LNC.
        p.findViewById(R.id.left_j).performClick();
        assertEquals("1", ((TextView) p.findViewById(R.id.left_c)).getText().toString());
        assertEquals("10 LNC", ((TextView) p.findViewById(R.id.wx_chat_no)).getText().toString());

        // A blank password counts as empty: the toast asks for one and the dialog stays showing.
        payWith(p, "  ");
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // 100 taps from 1 give 101 flowers, 1010 LNC, which is more than the balance.
        for (int i = 1; i < 101; i++) {
            p.findViewById(R.id.left_r).performClick();
        }
        payWith(p, "654321");
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(p.isFinishing());
        Store store = Backend.server().store();
        synchronized (store) {
            // 100000 cents is the starting balance, which shows the refused purchase charged
            // nothing.
            assertEquals(100000, store.users.stream().filter(u -> u.id.equals(user.id)).findFirst().get().moneyCents);
        }
    }

    /** Taps the memorial's first offering (鲜花) and opens the pay screen. */
    private static ActivityController<SurnamePayLiPinActivity> buy(ActivityController<SurnamejaizuLingYuanctivity> memorial) {
        ((ViewGroup) memorial.get().findViewById(R.id.lipin_ll)).getChildAt(0).performClick();
        // The memorial is paused as if the pay screen covered it; the caller resumes it to see
        // reloaded data.
        memorial.pause();
        return next(memorial.get(), SurnamePayLiPinActivity.class);
    }

    private static void payWith(SurnamePayLiPinActivity p, String password) {
        // With a pay password in place, commit opens the password dialog, which then gets the text
        // and the pay tap.
        p.findViewById(R.id.commit_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UchatPayPassWordDialog);
        ((EditText) dialog.findViewById(R.id.pwd_cwet)).setText(password);
        dialog.findViewById(R.id.pay_tv).performClick();
    }

    @Test
    public void ancestralHallOpens() {
        // The ancestral hall shows its motto once loaded, and its back button finishes it.
        SurnamejaizuCiTangctivity hall = Backend.start(SurnamejaizuCiTangctivity.class, new Intent());
        waitForText(hall, "慎终追远，敬宗收族");
        hall.findViewById(R.id.back_iv).performClick();
        assertTrue(hall.isFinishing());
    }
}
