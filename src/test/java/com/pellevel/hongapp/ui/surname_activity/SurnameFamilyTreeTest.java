/*
 * Drives the family tree and its member screens from the 家谱 tab in Robolectric, building families
 * and members through the app's view model and then checking the server's Store. Each test signs
 * in and creates a family whose only member at first is the user's own. It then opens the tree
 * through openTree, taps members and picks from the 更多 menu to add a relative, open a profile,
 * edit, write a biography or delete. Screen helpers come from FamilyScreens; the private helpers
 * here find members in the Store by family id, name or user id. Screens are paused and resumed by
 * hand so they reload before changes are looked for.
 */
package com.pellevel.hongapp.ui.surname_activity;

import static com.pellevel.hongapp.Backend.call;
import static com.pellevel.hongapp.Backend.findText;
import static com.pellevel.hongapp.Backend.map;
import static com.pellevel.hongapp.Backend.waitForText;
import static com.pellevel.hongapp.Backend.waitUntil;
import static com.pellevel.hongapp.ui.surname_activity.FamilyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.pellevel.hongapp.Backend;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.familytree.uiac.NewFamilyTreeActivity;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.ui.activity.MainActivity;
import com.pellevel.hongapp.ui.activity.SelectMyFriendActivity;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Issue 8, the family tree and its members, from the 家谱 tab. */
@RunWith(RobolectricTestRunner.class)
public class SurnameFamilyTreeTest {

    @Test
    public void treeOpensOnOwnMemberWithRelativesAndOffersAddOrProfile() {
        SurnameUserInfo user = Backend.signIn();
        String fid = createFamily("孙氏家族");
        String own = ownMember(fid, user).id;
        // Each member is added relative to the user's own member through click_id.
        addMember("fid", fid, "click_id", own, "name", "孙父", "relation", 1);
        addMember("fid", fid, "click_id", own, "name", "孙妻", "relation", 4);
        addMember("fid", fid, "click_id", own, "name", "孙子", "relation", 3);
        ActivityController<NewFamilyTreeActivity> tree = openTree("孙氏家族");
        View view = tree.get().findViewById(R.id.ftv_tree);
        for (String name : new String[]{"本人", "孙父", "孙妻", "孙子"}) {
            assertNotNull(name, findText(view, name));
        }

        findText(view, "本人").performClick();
        // Tapping a member shows its name as a toast.
        assertEquals("本人", ShadowToast.getTextOfLatestToast());
        findText(view, "孙父").performClick();
        // The 更多 menu acts on the member tapped last: its first choice opens the add screen titled
        // with 孙父.
        choose(tree.get(), findText(view, "更多"), R.id.core_choice_1);
        assertEquals("与孙父关系", text(Backend.follow(tree.get(), SurnameAddPeopleActivity.class), R.id.people_name));

        findText(view, "本人").performClick();
        // The second choice opens the profile of the tapped member, here the user's own member.
        choose(tree.get(), findText(view, "更多"), R.id.core_choice_2);
        SurnameOtherUserInfoActivity profile = Backend.follow(tree.get(), SurnameOtherUserInfoActivity.class);
        waitForText(profile, "本人");
    }

    @Test
    public void addMemberRelatedToTheTappedOneThenTheTreeShowsIt() throws Exception {
        SurnameUserInfo user = Backend.signIn();
        // The friend registers with the user's invite code, which puts them in the list the bind
        // picker shows.
        String inviteCode = find(store().users, u -> u.id.equals(user.id)).inviteCode;
        SurnameUserInfo friend = Backend.register(Backend.newMobile(), "123456", inviteCode);
        String fid = createFamily("周氏家族");
        Store.Member own = ownMember(fid, user);
        ActivityController<NewFamilyTreeActivity> tree = openTree("周氏家族");
        View view = tree.get().findViewById(R.id.ftv_tree);
        // With no member tapped, adding acts on the own member, whose id becomes the new member's
        // fatherId, as asserted below.
        choose(tree.get(), findText(view, "更多"), R.id.core_choice_1);
        SurnameAddPeopleActivity add = Backend.follow(tree.get(), SurnameAddPeopleActivity.class);
        View submit = add.findViewById(R.id.commit_ll);
        submit.performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        // An empty name is refused before any request, so the family still has only the own
        // member.
        assertEquals(1, members(fid));

        setText(add, R.id.name_ct, "周安");
        add.findViewById(R.id.sex_rl).performClick();
        // The second sex option is stored as 2.
        dialogView(R.id.s_ll_2).performClick();
        dialogView(R.id.dialog_btn_2).performClick();
        add.findViewById(R.id.paihang_rl).performClick();
        // Row 2 of the rank list and row 2 of the relation list are each stored as 3.
        pickRow(2);
        add.findViewById(R.id.guanxi_rl).performClick();
        pickRow(2);
        add.findViewById(R.id.date_rl).performClick();
        pickDate(1950, 3, 5);
        String avatar = pickPhoto(add, add.findViewById(R.id.jiazu_touxiang_sv));
        add.findViewById(R.id.bind_rl).performClick();
        // The bind row starts the friend picker for a result; the pending request is taken from
        // the shadow so the picker can be built from its intent.
        ShadowActivity.IntentForResult bind = shadowOf(add).getNextStartedActivityForResult();
        SelectMyFriendActivity friends = Robolectric.buildActivity(SelectMyFriendActivity.class, bind.intent).setup().get();
        waitForText(friends, friend.mobile);
        View list = friends.findViewById(R.id.life_lrv);
        Backend.whileDown(() -> Backend.pull(list)); // a failed refresh ends; the next pull refreshes
        SurnameViewModel vm = ViewModelProviders.of(friends).get(SurnameViewModel.class);
        // After the failed pull, the next pull completes with SUCCESS on the friend list request.
        assertEquals(Status.SUCCESS, Backend.call(vm.getMainFriendFirst(), () -> Backend.pull(list)).status);
        // The row is looked up again because the pull rebuilt the list.
        View row = waitForText(friends, friend.mobile);
        // The click listener sits on an ancestor of the text, so the loop climbs parents until one
        // has a listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The picker's result is handed back to the add screen by hand, with the same request
        // intent.
        shadowOf(add).receiveResult(bind.intent, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        assertEquals(friend.nickname, text(add, R.id.user_name_tv));
        // select_iv marks the member deceased, stored as isDie 1.
        add.findViewById(R.id.select_iv).performClick();
        add.findViewById(R.id.jiri_date_rl).performClick();
        pickDate(2020, 12, 9);
        setText(add, R.id.jiri_name_tv, "南山公墓");
        add.findViewById(R.id.diqu_xuanzhe).performClick();
        pickRegion(1, 1, 2);

        submit.performClick();
        // The address check runs before any request: once the app is idle the toast is shown and
        // no member was added.
        idle();
        assertEquals("请填写陵园详细地址", ShadowToast.getTextOfLatestToast());
        assertEquals(1, members(fid));
        setText(add, R.id.jiri_address_tv, "北仑大道8号");
        submit.performClick();
        waitUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Store.Member m = member(fid, "周安");
        // Fields are joined with | so that one comparison reports all of them. Dates come back
        // unpadded, 1950-3-5 and 2020-12-9, and region picks 1, 1, 2 become the codes 330000,
        // 330200 and 330206.
        assertEquals(String.join("|", "2", "3", "3", own.id, "1950-3-5", avatar, friend.id, "1", "2020-12-9",
                        "南山公墓", "330000", "330200", "330206", "北仑大道8号"),
                String.join("|", "" + m.sex, "" + m.ranking, "" + m.relation, m.fatherId, m.birthday, m.avatar,
                        "" + m.userid, "" + m.isDie, m.dieTime, m.lingyuanName, m.lingyuanProvince, m.lingyuanCity,
                        m.lingyuanArea, m.lingyuanAddress));

        // Pausing and resuming the tree makes it reload, so the new member appears.
        tree.pause().resume();
        waitUntil(() -> findText(view, "周安") != null);
    }

    @Test
    public void profileShowsTheMemberAndEditBiographyAndDeleteTakeEffect() {
        SurnameUserInfo user = Backend.signIn();
        String fid = createFamily("吴氏家族");
        // On the edit screen, relation 1 and ranking 2 come back as 父亲 and 老二, and the three
        // region codes as 浙江省宁波市北仑区.
        addMember("fid", fid, "click_id", ownMember(fid, user).id, "name", "吴祖", "relation", 1, "ranking", 2,
                "birthday", "1920-1-2", "is_die", "1", "die_time", "1990-5-6", "lingyuan_name", "西山陵园",
                "lingyuan_province", "330000", "lingyuan_city", "330200", "lingyuan_area", "330206",
                "lingyuan_address", "西山路1号");
        ActivityController<NewFamilyTreeActivity> tree = openTree("吴氏家族");
        View view = tree.get().findViewById(R.id.ftv_tree);
        findText(view, "吴祖").performClick();
        choose(tree.get(), findText(view, "更多"), R.id.core_choice_2);
        ActivityController<SurnameOtherUserInfoActivity> profile = open(tree.get(), SurnameOtherUserInfoActivity.class);
        waitForText(profile.get(), "吴祖");
        assertEquals("1920-1-2", text(profile.get(), R.id.date_tv));

        // The title bar's right button opens a menu, and btn_take_picture leads to the edit
        // screen.
        choose(profile.get(), profile.get().getTitleBar().getBtnRight(), R.id.btn_take_picture);
        SurnameUpdatePeopleActivity edit = Backend.follow(profile.get(), SurnameUpdatePeopleActivity.class);
        assertEquals("浙江省宁波市北仑区|西山路1号|父亲|老二", String.join("|", text(edit, R.id.diqu_xuanzhe_tv),
                text(edit, R.id.jiri_address_tv), text(edit, R.id.guanxi_tv), text(edit, R.id.jiazhong_paihang)));
        setText(edit, R.id.name_ct, "吴太祖");
        edit.findViewById(R.id.commit_ll).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The profile reloads on resume and shows the edited name.
        profile.pause().resume();
        waitForText(profile.get(), "吴太祖");

        choose(profile.get(), profile.get().getTitleBar().getBtnRight(), R.id.btn_select_info);
        SurnameMemberInfoJianjieActivity bio = Backend.follow(profile.get(), SurnameMemberInfoJianjieActivity.class);
        setText(bio, R.id.jaizu_jianjie, "一生务农，乐善好施。");
        // The biography is saved from the title bar's right text.
        bio.findViewById(R.id.core_title_right_tv).performClick();
        waitUntil(bio::isFinishing);
        profile.pause().resume();
        waitForText(profile.get(), "一生务农，乐善好施。");

        choose(profile.get(), profile.get().getTitleBar().getBtnRight(), R.id.btn_select_del);
        waitUntil(profile.get()::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // After deletion only the own member is left; the reloaded tree still shows 本人 but not
        // 吴太祖.
        assertEquals(1, members(fid));
        tree.pause().resume();
        waitUntil(() -> findText(view, "吴太祖") == null && findText(view, "本人") != null);
    }

    @Test
    public void jiaPuAddButtonLeadsToAddingAMember() {
        SurnameUserInfo user = Backend.signIn();
        String fid = createFamily("郑氏家族");
        // The 家谱 tab must have loaded the family before SurnameJiaPuActivity is started.
        ActivityController<MainActivity> main = openJiapuTab();
        waitForText(main.get(), "郑氏家族");
        SurnameJiaPuActivity jiaPu = Backend.start(SurnameJiaPuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SurnameJiaPuActivity.class));
        choose(jiaPu, jiaPu.findViewById(R.id.add_people), R.id.core_choice_1);
        SurnameAddPeopleActivity add = Backend.follow(jiaPu, SurnameAddPeopleActivity.class);
        setText(add, R.id.name_ct, "郑妻");
        add.findViewById(R.id.sex_rl).performClick();
        dialogView(R.id.dialog_btn_2).performClick();
        add.findViewById(R.id.guanxi_rl).performClick();
        pickRow(3);
        add.findViewById(R.id.paihang_rl).performClick();
        pickRow(0);
        add.findViewById(R.id.commit_ll).performClick();
        waitUntil(add::isFinishing);
        // Adding with relation row 3 from this screen links the new member as the own member's
        // spouse.
        assertEquals(member(fid, "郑妻").id, ownMember(fid, user).spouseId);
    }

    private static ActivityController<NewFamilyTreeActivity> openTree(String familyName) {
        // Waiting for the family name makes sure the tab has its data before zupu_03 is tapped.
        ActivityController<MainActivity> main = openJiapuTab();
        waitForText(main.get(), familyName);
        tabView(main, R.id.zupu_03).performClick();
        ActivityController<NewFamilyTreeActivity> tree = open(main.get(), NewFamilyTreeActivity.class);
        View view = tree.get().findViewById(R.id.ftv_tree);
        // The 更多 label appears once the tree has been drawn, which is what callers wait on before
        // tapping.
        waitUntil(() -> findText(view, "更多") != null);
        return tree;
    }

    /** A member added through the API (setup for a job). */
    private static void addMember(Object... params) {
        SurnameViewModel vm = new SurnameViewModel(RuntimeEnvironment.getApplication());
        // map turns the alternating key and value arguments into the request; on failure, the
        // server's msg becomes the assertion message.
        Resource<String> r = call(vm.getMainAddMember(), () -> vm.mainAddMember(map(params)));
        assertEquals(r.msg, Status.SUCCESS, r.status);
    }

    private static Store.Member ownMember(String fid, SurnameUserInfo user) {
        // userid is compared through String.valueOf, since user.id is a String.
        return find(store().members, m -> m.fid.equals(fid) && user.id.equals(String.valueOf(m.userid)));
    }

    private static Store.Member member(String fid, String name) {
        return find(store().members, m -> m.fid.equals(fid) && m.name.equals(name));
    }

    private static long members(String fid) {
        // The count comes back as a long, so assertEquals(1, members(fid)) compares longs.
        return count(store().members, m -> m.fid.equals(fid));
    }
}
