/*
 * Tests MainActivity against the backend's Store, using a freshly registered user that Backend
 * signs in. Expected values are copied from the store under its lock, and the rendered rows are
 * then compared against those copies. The tab helper clicks a bottom-bar button and waits for the
 * fragment tagged "main_tab_N" and for its view, so an index must match the order of its ids
 * array. One test creates a family through SurnameViewModel before opening the tab; another starts
 * from the launcher and follows to MainActivity, then logs out.
 */
package com.pellevel.hongapp.ui.activity;

import static com.pellevel.hongapp.Backend.map;
import static com.pellevel.hongapp.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.pellevel.hongapp.Backend;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.familytree.uiac.NewFamilyTreeActivity;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.ui.surname_activity.LoginActivity;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import stubserver.Store;

/** Issue 5, jobs 5 and 6: the five tabs with their data, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The server's store, which the tests read only while holding its lock.
     */
    private Store store;

    @Before
    public void setUp() {
        store = Backend.server().store();
    }

    /** Job 5: each tab opens and shows its data; a fresh user has no family and gets the prompt. */
    @Test
    public void eachTabShowsItsData() {
        // Signing in first saves "user", which the activity reads when it starts.
        SurnameUserInfo user = Backend.signIn();
        MainActivity main = Backend.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        String gw, task;
        Set<String> tasks = new HashSet<>(), goods = new HashSet<>();
        int cats, taskRows, goodsRows;
        // The server can change the store from its own threads; copying everything under one lock
        // gives the test a consistent snapshot.
        synchronized (store) {
            gw = store.gwList.get(0).title;
            store.tasks.forEach(t -> tasks.add(t.name));
            store.goods.forEach(g -> goods.add(g.goods_name));
            cats = store.taskCats.size();
            // The task tab lays out at most six rows: four stored tasks give 4, and nine give 6.
            taskRows = Math.min(6, store.tasks.size());
            goodsRows = Math.min(10, store.goods.size()); // a page, plus the footer row
        }
        TextView slot = main.findViewById(R.id.home_gw_item_tv01);
        // The home tab opens first, so its first adviser slot showing the first stored title means
        // the index has loaded.
        waitUntil(() -> gw.equals(slot.getText().toString()));

        View jiapu = tab(main, 1);
        // This is the tab fragment's own ViewModel, so the test sees the same family-home result
        // that the page renders.
        SurnameViewModel vm = ViewModelProviders.of(main.getSupportFragmentManager().findFragmentByTag("main_tab_1")).get(SurnameViewModel.class);
        waitUntil(() -> vm.getMainCreateFamilyHome().getValue() != null
                && vm.getMainCreateFamilyHome().getValue().status == Status.SUCCESS);
        // A user with no family gets zupu_02 hidden and the create-or-join prompt shown.
        assertEquals(View.GONE, jiapu.findViewById(R.id.zupu_02).getVisibility());
        assertNotNull(Backend.findText(jiapu, "创建/加入家族"));
        jiapu.findViewById(R.id.zupu_03).performClick();
        // With no family, the tree button shows a toast instead of starting an activity.
        assertEquals("当前没有家族", ShadowToast.getTextOfLatestToast());

        View renwu = tab(main, 2);
        RecyclerView catList = renwu.findViewById(R.id.recyclerView);
        waitUntil(() -> catList.getAdapter() != null);
        // The category list shows one item per stored category.
        assertEquals(cats, catList.getAdapter().getItemCount());
        ViewGroup taskList = renwu.findViewById(R.id.context_ll);
        assertEquals(taskRows, taskList.getChildCount());
        for (int i = 0; i < taskRows; i++) {
            // Only membership is checked, so the tab may order the tasks differently from the
            // store.
            assertTrue(tasks.contains(((TextView) taskList.getChildAt(i).findViewById(R.id.name_tv)).getText().toString()));
        }

        View shop = tab(main, 3);
        RecyclerView goodsList = shop.findViewById(R.id.life_lrv);
        // The adapter holds one page of goods plus a footer, so 25 stored goods give 10 + 1 = 11
        // items.
        waitUntil(() -> goodsList.getAdapter().getItemCount() == goodsRows + 1 && goodsList.getChildCount() > 0);
        TextView name = goodsList.getChildAt(0).findViewById(R.id.shop_name_tv);
        assertTrue(name.getText().toString(), goods.contains(name.getText().toString()));

        View me = tab(main, 4);
        TextView id = me.findViewById(R.id.tv_uuid);
        // The profile arrives over the network, so the test waits for the ID text rather than
        // reading it at once.
        waitUntil(() -> id.getText().toString().equals("ID:" + user.user_id));
        assertEquals(user.nickname, ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
    }

    /** Job 5's other branch: with a family, 家谱 shows the default family and its tree opens. */
    @Test
    public void familyTabShowsTheDefaultFamily() {
        Backend.signIn();
        SurnameViewModel vm = new SurnameViewModel(RuntimeEnvironment.getApplication());
        // call waits for a non-loading result; requiring SUCCESS makes sure the family exists
        // before MainActivity loads the 家谱 tab.
        assertEquals(Status.SUCCESS, Backend.call(vm.getMainCreateFamily(),
                () -> vm.mainCreateFamily(map("name", "洪氏南宗", "creater", "洪一"))).status);
        MainActivity main = Backend.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View jiapu = tab(main, 1);
        TextView name = jiapu.findViewById(R.id.jaizu_name);
        waitUntil(() -> name.getText().toString().equals("洪氏南宗"));
        assertEquals(View.VISIBLE, jiapu.findViewById(R.id.zupu_02).getVisibility());
        jiapu.findViewById(R.id.zupu_03).performClick();
        // getNextStartedActivity consumes the intent; the tree screen must receive the family id
        // as the "id" extra.
        Intent tree = shadowOf(main).getNextStartedActivity();
        assertEquals(NewFamilyTreeActivity.class.getName(), tree.getComponent().getClassName());
        assertNotNull(tree.getStringExtra("id"));
    }

    /** Job 6: log out on 我的 clears "user" and brings the login form back, alone, in front. */
    @Test
    public void logoutLeadsBackToLogin() throws Exception {
        SurnameUserInfo user = Backend.signIn();
        // With a saved user, the launcher activity goes on to MainActivity, and follow asserts
        // that it does.
        MainActivity main = Backend.follow(Backend.launch(), MainActivity.class);
        View me = tab(main, 4);
        // Waiting for the loaded profile makes sure the page is filled before the logout row is
        // tapped.
        Backend.waitForText(main, "ID:" + user.user_id);
        me.findViewById(R.id.mine_item_ll_10).performClick();
        assertNull(SharedPreferenceUtil.getObject("user", SurnameUserInfo.class));
        assertTrue(main.isFinishing());

        // peekNextStartedActivity leaves the intent in place, so follow below can still take it;
        // the clear-task flag is what leaves the login form alone in the task.
        assertTrue((shadowOf(main).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        LoginActivity login = Backend.follow(main, LoginActivity.class);
        // With "user" cleared, the login screen stays open and starts nothing further.
        assertTrue(!login.isFinishing() && shadowOf(login).getNextStartedActivity() == null);
        assertNotNull(Backend.findText(login.getWindow().getDecorView(), "忘记密码"));
    }

    /** Clicks the bottom bar's tab and returns its page. */
    private static View tab(MainActivity main, int index) {
        // The position in this array is also the suffix of the fragment tag that the activity
        // uses.
        int[] ids = {R.id.core_tab_home, R.id.core_tab_jiapu, R.id.core_tab_renwu, R.id.core_tab_shop, R.id.core_tab_me};
        main.findViewById(ids[index]).performClick();
        // The fragment transaction may not have run yet when the click returns.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("main_tab_" + index) != null);
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("main_tab_" + index);
        waitUntil(() -> page.getView() != null);
        return page.getView();
    }
}
