/*
 * Robolectric tests that drive the 家谱 tab of MainActivity against the stub server's Store. They
 * cover three flows: creating a family field by field, switching the default between two families,
 * and editing a family's introduction and precepts. Each test signs in first. It then checks both
 * what the screens show and the Store records the server saved. After each change it pauses and
 * resumes the screens to see them reload, and the family tests also read back the "jiazu_conf"
 * preference.
 */
package com.pellevel.hongapp.ui.surname_activity;

import static com.pellevel.hongapp.Backend.findText;
import static com.pellevel.hongapp.Backend.waitForText;
import static com.pellevel.hongapp.Backend.waitUntil;
import static com.pellevel.hongapp.ui.surname_activity.FamilyScreens.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import com.pellevel.hongapp.Backend;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.surname.JiazuHome;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.ui.activity.MainActivity;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** Issue 7, families from the 家谱 tab: create, switch the default, introduction and precepts. */
@RunWith(RobolectricTestRunner.class)
public class SurnameJiazuTest {

    /**
     * Fills the create form one field at a time; before each fill, a submit must give the toast
     * for the first empty field and save nothing, so the order of the assertRefused calls is the
     * order of the form's checks as this test expects it.
     */
    @Test
    public void createFamilyWithEachEmptyFieldRefused() throws Exception {
        SurnameUserInfo user = Backend.signIn();
        ActivityController<MainActivity> main = openJiapuTab();
        tabView(main, R.id.zupu_01).performClick();
        SurnameCreateJiaZuActivity create = Backend.follow(main.get(), SurnameCreateJiaZuActivity.class);
        View submit = create.findViewById(R.id.create_ll);

        // Nothing is filled yet, so the first refusal is for the missing cover picture.
        assertRefused(submit, "家族头像不能为空", user);
        String cover = pickPhoto(create, create.findViewById(R.id.jiazu_touxiang_sv));
        assertRefused(submit, "请选择家族类型", user);
        create.findViewById(R.id.jiazu_type).performClick();
        dialogView(R.id.s_ll_2).performClick();
        dialogView(R.id.dialog_btn_2).performClick();
        assertRefused(submit, "请输入家族名称", user);
        setText(create, R.id.benjia_name_ct, "陈氏家族");
        assertRefused(submit, "请输入创建人姓名", user);
        setText(create, R.id.chuangjian_name_ct, "陈一");
        assertRefused(submit, "请选择家中排行", user);
        create.findViewById(R.id.jiazhong_paihang).performClick();
        pickRow(1);
        assertRefused(submit, "请选择省市区", user);
        create.findViewById(R.id.diqu_xuanzhe).performClick();
        pickRegion(1, 1, 2);
        // Picking indexes 1, 1 and 2 in the region picker must show the three names separated by
        // two spaces each.
        assertEquals("浙江省  宁波市  北仑区", text(create, R.id.diqu_xuanzhe));
        assertRefused(submit, "请输入详细地址", user);
        setText(create, R.id.jiazu_address, "中山路1号");

        // Every field is now filled, so the submit is accepted and the screen closes only after
        // the server has answered.
        submit.performClick();
        waitUntil(create::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        Store.Family f = find(store().families, x -> x.uid.equals(user.id));
        // Joining the stored fields with "|" lets one assertion compare the whole record; cover is
        // the value pickPhoto returned for the chosen picture.
        assertEquals("陈氏家族|陈一|2|2|330000|330200|330206|中山路1号|" + cover, String.join("|", f.name,
                f.creater, f.category, f.ranking, f.province, f.city, f.area, f.address, f.thumbnail_image));

        // Pausing and resuming MainActivity makes the tab load again, so it now shows the new
        // family and the zupu_02 entry.
        main.pause().resume();
        waitForText(main.get(), "陈氏家族");
        assertEquals(View.VISIBLE, tabView(main, R.id.zupu_02).getVisibility());
        // The new family's id must also be cached as the default under "jiazu_conf".
        assertEquals(f.id, SharedPreferenceUtil.getObject("jiazu_conf", JiazuHome.class).id);
    }

    @Test
    public void switchTheDefaultFamily() {
        SurnameUserInfo user = Backend.signIn();
        createFamily("李氏宗亲");
        String second = createFamily("王氏家族");
        ActivityController<MainActivity> main = openJiapuTab();
        // Of the two families, the tab opens on the first one created.
        waitForText(main.get(), "李氏宗亲");

        tabView(main, R.id.zupu_02).performClick();
        SurnameJiazuQhActivity qh = Backend.follow(main.get(), SurnameJiazuQhActivity.class);
        LinearLayout rows = qh.findViewById(R.id.context_ll);
        waitUntil(() -> rows.getChildCount() == 2);
        // The test does not fix the order of the two rows, so it checks row 0 for 王氏家族 and
        // otherwise takes row 1.
        View row = rows.getChildAt(findText(rows.getChildAt(0), "王氏家族") != null ? 0 : 1);
        row.findViewById(R.id.stauts_0).performClick();
        waitUntil(qh::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The server must record the second family as the user's defaultFamilyId.
        assertEquals(second, find(store().users, u -> u.id.equals(user.id)).defaultFamilyId);

        main.pause().resume();
        waitForText(main.get(), "王氏家族");
        assertEquals(second, SharedPreferenceUtil.getObject("jiazu_conf", JiazuHome.class).id);
    }

    @Test
    public void detailsEditIntroductionAndPrecepts() {
        Backend.signIn();
        String id = createFamily("赵氏家族");
        ActivityController<MainActivity> main = openJiapuTab();
        waitForText(main.get(), "赵氏家族");
        tabView(main, R.id.zupu_04).performClick();
        ActivityController<SurnameJiazuDetailsActivity> hub = open(main.get(), SurnameJiazuDetailsActivity.class);

        // Index 0 is the introduction and index 1 the precepts; texts and rowIds line up with
        // these indexes.
        String[] texts = {"赵氏源自嬴姓。", "耕读传家，孝悌为本。"};
        int[] rowIds = {R.id.jiazu_details_rl01, R.id.jiazu_details_rl02};
        // The view pages sit at 0 and 1 and their editors at 2 and 3, so pages.get(i + 2) is the
        // editor for pages.get(i).
        List<Class<? extends TitleBaseActivity>> pages = Arrays.asList(SurnameJiazuDetailsJianjieActivity.class,
                SurnameJiazuDetailsJiaxunActivity.class, SurnameJianjieBianjiActivity.class, SurnameJiaXunBianjiActivity.class);
        for (int i = 0; i < 2; i++) {
            hub.get().findViewById(rowIds[i]).performClick();
            ActivityController<? extends TitleBaseActivity> page = open(hub.get(), pages.get(i));
            assertEquals("赵氏家族", text(page.get(), R.id.jiazu_name));
            page.get().getTitleBar().getBtnRight().performClick();
            ActivityController<? extends TitleBaseActivity> edit = open(page.get(), pages.get(i + 2));
            TitleBaseActivity editor = edit.get();
            // Both editors use the same field id, jaizu_jianjie, for their text.
            setText(editor, R.id.jaizu_jianjie, texts[i]);
            edit.pause().resume(); // away for a moment: the typed text stays
            editor.findViewById(R.id.tijiao_jianjie).performClick();
            waitUntil(editor::isFinishing);
            // The view page is paused and resumed after its editor finishes, so it loads again and
            // must show the saved text.
            page.pause().resume();
            assertEquals(texts[i], text(page.get(), R.id.jaizu_jianjie));
        }
        Store.Family f = find(store().families, x -> x.id.equals(id));
        // The introduction lands in content and the precepts in precepts on the same Store record.
        assertEquals(texts[0] + "|" + texts[1], f.content + "|" + f.precepts);
        hub.pause().resume();
        // The details hub, once reloaded, shows the introduction.
        assertEquals(texts[0], text(hub.get(), R.id.jaizu_jianjie));
    }

    /** Tapping submit shows the toast, and the user still has no family. */
    private static void assertRefused(View submit, String toast, SurnameUserInfo user) {
        submit.performClick();
        idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A count of zero proves the refused click sent no family to the store.
        assertEquals(0, count(store().families, f -> f.uid.equals(user.id)));
    }
}
