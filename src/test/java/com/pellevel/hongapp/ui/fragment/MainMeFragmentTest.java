/*
 * Drives the 我的 tab of MainActivity end to end under Robolectric against the stub server. Each
 * test signs in a fresh user, opens the tab, clicks one of its rows, follows the screen that row
 * starts, and then checks the screen, the saved "user" preference and the server's Store. The
 * helpers share the user and main fields that me() sets, so me() must run before open, backToMe or
 * stored. Picture uploads go through the select_picture_dialog and a gallery result. Their outcome
 * is read from the upload LiveData of the SurnameViewModel that belongs to the activity.
 */
package com.pellevel.hongapp.ui.fragment;

import static com.pellevel.hongapp.Backend.findText;
import static com.pellevel.hongapp.Backend.waitForText;
import static com.pellevel.hongapp.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pellevel.hongapp.Backend;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameConfig;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.ui.activity.MainActivity;
import com.pellevel.hongapp.ui.activity.MyAccountActivity;
import com.pellevel.hongapp.ui.activity.MyFriendActivity;
import com.pellevel.hongapp.ui.activity.WebViewActivity;
import com.pellevel.hongapp.ui.surname_activity.LoginActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameAboutActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameDownLoadActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameQianbaoActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameQianbaoInfoActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameShiMing2Activity;
import com.pellevel.hongapp.ui.surname_activity.SurnameShiMingActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameYaoQingActivity;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.Store;

/** Issue 12: the jobs reached from the 我的 tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainMeFragmentTest {
    /**
     * Set by me(). stored() uses its id to find the same user in the server's Store.
     */
    private SurnameUserInfo user;
    private ActivityController<MainActivity> main;

    /** A fresh user signed in, MainActivity started and its 我的 tab showing the user. */
    private void me() {
        user = Backend.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.core_tab_me).performClick();
        // Waiting for "ID:" plus this user's id makes sure the tab has loaded this user's info
        // before any row is clicked.
        waitForText(main.get(), "ID:" + user.user_id);
    }

    /** Clicks a row of 我的 and starts the screen it asks for. */
    private <A extends Activity> A open(int rowId, Class<A> screen) {
        main.get().findViewById(rowId).performClick();
        // The click only asks for an intent. Backend.follow brings the requested screen up and
        // returns it typed as screen.
        return Backend.follow(main.get(), screen);
    }

    /** Back on 我的 after another screen: it resumes and has fetched the user again. */
    private void backToMe() {
        // "main_tab_4" is the tag of the 我的 fragment. Its own view model is used because the
        // refetch on resume posts to that instance, not to the activity's.
        Fragment me = main.get().getSupportFragmentManager().findFragmentByTag("main_tab_4");
        // Pausing and resuming main stands in for coming back from the other screen. The resume
        // makes the fragment fetch the user again, and the call reports that fetch.
        Backend.call(ViewModelProviders.of(me).get(SurnameViewModel.class).getUpDateUserInfoMe(),
                () -> main.pause().resume());
    }

    private Store.User stored() {
        Store store = Backend.server().store();
        // The stub server can change the Store from its own thread, so it is read while holding
        // the store's monitor. get() throws if this user is missing from the Store.
        synchronized (store) {
            return store.users.stream().filter(u -> u.id.equals(user.id)).findFirst().get();
        }
    }

    /** Opens the picker with opener, picks a small PNG from the "gallery" and waits for its upload. */
    private static void pickPicture(FragmentActivity a, View opener) throws Exception {
        assertEquals(Status.SUCCESS, pick(a, opener, Backend.picture(a)).status);
    }

    /** Opens the picker with opener, picks picture from the "gallery" and returns its upload's answer. */
    private static Resource<String> pick(FragmentActivity a, View opener, Uri picture) {
        opener.performClick();
        // Runs the posted work so that the dialog fragment has been added before it is looked up
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("select_picture_dialog");
        // core_choice_2 is the gallery choice. The activity is expected to start a pick for
        // result, which is checked on the next lines.
        dialog.getDialog().findViewById(R.id.core_choice_2).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        SurnameViewModel vm = ViewModelProviders.of(a).get(SurnameViewModel.class);
        // The gallery result is delivered inside the call, so the Resource returned is the answer
        // to the upload that this result starts.
        return Backend.call(vm.getUploadImage(),
                () -> shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture)));
    }

    @Test
    public void myAccountChangesNicknameAndPhoto() throws Exception {
        me();
        MyAccountActivity account = open(R.id.user_info_rl, MyAccountActivity.class);
        TextView nickname = account.findViewById(R.id.nickname_et);
        assertEquals(user.nickname, nickname.getText().toString());
        // A nickname of spaces only counts as empty. The toast, and the unchanged Store nickname,
        // show that nothing was saved.
        nickname.setText("  ");
        account.findViewById(R.id.save_tv).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(user.nickname, stored().nickname);

        // The photo is picked before the new nickname is typed, so that one save sends both the
        // name and the uploaded avatar.
        pickPicture(account, account.findViewById(R.id.avatar_rl));
        nickname.setText("新昵称");
        account.findViewById(R.id.save_tv).performClick();
        // The account screen finishes only after the save succeeds, so the toast is read after
        // that.
        waitUntil(account::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        backToMe();
        assertNotNull(findText(main.get().findViewById(R.id.tv_name), "新昵称"));
        // The user object kept in SharedPreferences must also carry the change, not only the
        // screen.
        SurnameUserInfo saved = SharedPreferenceUtil.getObject("user", SurnameUserInfo.class);
        assertEquals("新昵称", saved.nickname);
        // The avatar is passed as the assertion message, so a failure shows the URL it actually
        // got.
        assertTrue(saved.avatar, saved.avatar.startsWith(Backend.server().url() + "upload/"));
        assertEquals(saved.avatar, stored().avatar);
    }

    @Test
    public void myFriendsShowsCountBothLevelsAndPages() {
        me();
        String myCode = stored().inviteCode;
        String firstMobile = null;
        // Eleven users register with this user's invite code. After the loop, firstMobile holds
        // the mobile of the eleventh one, the last to register.
        for (int i = 0; i < 11; i++) {
            firstMobile = Backend.newMobile();
            Backend.register(firstMobile, "123456", myCode);
        }
        String friendCode;
        Store store = Backend.server().store();
        synchronized (store) {
            String m = firstMobile;
            // The invite code of that last direct friend is used to register one second-level
            // user.
            friendCode = store.users.stream().filter(u -> u.mobile.equals(m)).findFirst().get().inviteCode;
        }
        String secondMobile = Backend.newMobile();
        Backend.register(secondMobile, "123456", friendCode);

        MyFriendActivity friends = open(R.id.mine_item_ll_05, MyFriendActivity.class);
        // The total is 12: the 11 direct friends plus the 1 second-level user.
        waitForText(friends, "我的好友总数：12");
        RecyclerView lrv = friends.findViewById(R.id.life_lrv);
        // The first page holds 10 friends. The 11th comes only through load-more.
        waitUntil(() -> rows(lrv) == 10);
        // newest first: the last one registered heads the list
        waitForText(friends, firstMobile);
        Backend.whileDown(() -> lrv.scrollToPosition(9)); // a failed load-more is asked again, same page
        lrv.scrollToPosition(9);
        waitUntil(() -> rows(lrv) == 11);

        ((TabLayout) friends.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitUntil(() -> rows(lrv) == 1);
        waitForText(friends, secondMobile);
    }

    /** Friend rows of the list (the wrapper adds a footer row). */
    private static int rows(RecyclerView lrv) {
        // The adapter adds a footer row, so that row is subtracted. Math.max keeps the count at 0,
        // not -1, while the adapter is still empty.
        return Math.max(0, lrv.getAdapter().getItemCount() - 1);
    }

    @Test
    public void realNameCheckUploadsCardsAndOpensTheStatusScreen() throws Exception {
        me();
        SurnameShiMingActivity form = open(R.id.mine_item_ll_02, SurnameShiMingActivity.class);
        form.findViewById(R.id.commit_tv).performClick();
        assertEquals("请上传身份证图片", ShadowToast.getTextOfLatestToast());
        Uri gone = Uri.parse("content://media/external/images/media/404"); // no such picture
        // A pick that points at a missing picture makes the upload fail with ERROR and the toast
        // 图片上传失败.
        assertEquals(Status.ERROR, pick(form, form.findViewById(R.id.image_z), gone).status);
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        pickPicture(form, form.findViewById(R.id.image_z));
        pickPicture(form, form.findViewById(R.id.image_f));
        ((TextView) form.findViewById(R.id.true_name)).setText("张三");
        // A name without a card number is refused locally, and authenticationStatus in the Store
        // stays 0.
        form.findViewById(R.id.commit_tv).performClick();
        assertEquals("请填写身份证信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored().authenticationStatus);

        ((TextView) form.findViewById(R.id.card_no)).setText("12345");
        // This toast is awaited rather than read at once, because it may come some time after the
        // click, unlike the empty-field checks.
        form.findViewById(R.id.commit_tv).performClick();
        waitUntil(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) form.findViewById(R.id.card_no)).setText("110101199001011234");
        // An 18-character number is accepted. The form then finishes and the server has the name
        // and both card images.
        form.findViewById(R.id.commit_tv).performClick();
        waitUntil(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Store.User u = stored();
        assertEquals("张三", u.turename);
        // Both card sides were uploaded, and each to its own URL.
        assertTrue(u.sfz_a.contains("/upload/") && u.sfz_b.contains("/upload/") && !u.sfz_a.equals(u.sfz_b));

        backToMe();
        // While the check is under review the tag still reads 未认证. The same row now opens the
        // status screen instead of the form.
        assertNotNull(findText(main.get().findViewById(R.id.tv_name_tag), "未认证"));
        SurnameShiMing2Activity status = open(R.id.mine_item_ll_02, SurnameShiMing2Activity.class);
        assertNotNull(findText(status.getWindow().getDecorView(), "实名认证审核中"));
    }

    @Test
    public void inviteFriendsShowsCodeSavesQrAndOffersSharing() throws Exception {
        me();
        MyFriendActivity friends = open(R.id.mine_item_ll_05, MyFriendActivity.class);
        // The title bar's right-hand text on the friends screen opens the invite screen.
        friends.findViewById(R.id.core_title_right_tv).performClick();
        SurnameYaoQingActivity invite = Backend.follow(friends, SurnameYaoQingActivity.class);
        waitForText(invite, stored().inviteCode);
        ImageView qr = invite.findViewById(R.id.images);
        waitUntil(() -> qr.getDrawable() != null);

        qr.performLongClick();
        // Without the storage permission, a long press only asks for WRITE_EXTERNAL_STORAGE, and
        // the folder is not created.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(invite).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(saved().exists());
        // The permission is granted now, so the next long press inside assertSaves can write.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertSaves(qr);

        invite.findViewById(R.id.yaoqing_btn).performClick();
        waitUntil(() -> invite.getSupportFragmentManager().findFragmentByTag("select_picture_dialog") != null);
        DialogFragment share = (DialogFragment) invite.getSupportFragmentManager().findFragmentByTag("select_picture_dialog");
        // In this screen the dialog with this tag offers sharing. Its first choice closes it,
        // which the wait checks.
        share.getDialog().findViewById(R.id.core_choice_1).performClick();
        waitUntil(() -> !share.isAdded());
    }

    /** Where the pictures are saved: the folder firstName in the public Pictures folder. */
    private static File saved() {
        // A File object only. Whether this path is a folder or a file decides whether saving
        // succeeds in assertSaves.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "firstName");
    }

    /** With a file in the folder's place a long press saves nothing and says so; then it saves one picture. */
    private static void assertSaves(View image) throws Exception {
        File saved = saved();
        // Creates the Pictures folder when it is missing, so that the blocking file can be made in
        // it.
        assertTrue(saved.getParentFile().isDirectory() || saved.getParentFile().mkdirs());
        // A plain file with the folder's name blocks the save, so the first long press must report
        // 保存失败.
        assertTrue(saved.createNewFile());
        image.performLongClick();
        waitUntil(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // Without the blocking file, the next long press can create the folder and write into it.
        assertTrue(saved.delete());
        image.performLongClick();
        waitUntil(() -> "保存成功，可在相册查看".equals(ShadowToast.getTextOfLatestToast()));
        // list() is only non-null for a directory. Exactly one entry means that the second press
        // saved one picture.
        assertEquals(1, saved.list().length);
    }

    @Test
    public void downloadWalletsAndAboutOpenWithTheirData() throws Exception {
        Backend.signIn();
        // LoginActivity is started first so that the "ucha_conf" config is stored before the
        // download, wallet and about screens open.
        Backend.start(LoginActivity.class, new Intent());
        waitUntil(() -> SharedPreferenceUtil.getObject("ucha_conf", SurnameConfig.class) != null);
        // me() signs in yet another fresh user and opens 我的. The config from the step before stays
        // in the preferences.
        me();

        SurnameDownLoadActivity download = open(R.id.mine_item_ll_07, SurnameDownLoadActivity.class);
        ImageView image = download.findViewById(R.id.images);
        waitUntil(() -> image.getDrawable() != null);
        // The download screen's image is saved by a long press under the same rules as the invite
        // QR code.
        assertSaves(image);

        SurnameQianbaoInfoActivity wallet = open(R.id.mine_item_ll_01, SurnameQianbaoInfoActivity.class);
        assertNotNull(findText(wallet.getWindow().getDecorView(), "钱包功能开发中"));
        SurnameQianbaoActivity address = open(R.id.mine_item_ll_03, SurnameQianbaoActivity.class);
        assertNotNull(findText(address.getWindow().getDecorView(), "暂未设置钱包地址"));

        WebViewActivity about = open(R.id.mine_item_ll_09, WebViewActivity.class);
        assertNotNull(findText(about.getWindow().getDecorView(), "关于我们"));
        // The about row opens the shared WebViewActivity, which loads the server's page/about.
        String url = shadowOf((WebView) about.findViewById(R.id.core_webview)).getLastLoadedUrl();
        assertEquals(Backend.server().url() + "page/about", url);

        // This screen is started directly, not from a row. Its text must equal the about text held
        // in the Store.
        SurnameAboutActivity aboutText = Backend.start(SurnameAboutActivity.class, new Intent());
        Store store = Backend.server().store();
        String text;
        synchronized (store) {
            text = store.about;
        }
        waitForText(aboutText, text);
    }
}
