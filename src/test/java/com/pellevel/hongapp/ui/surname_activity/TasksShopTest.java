/*
 * Robolectric tests of the 任务 tab, task details and claiming, 我的任务 and 我的下单, and the 商城 tab, run
 * against the stub server's Store. The helpers open MainActivity, click a bottom tab and fetch its
 * page fragment by the tag "main_tab_N". They read a list by binding each data position to a new
 * view holder. They also count or find task records in the Store while holding its monitor. The
 * tests check sorting through the three menu buttons and paging ten rows at a time. They check
 * pull to refresh, and a load-more that fails while the server is down and is asked again. Claims
 * and screenshot submits are checked in both the screens and the Store.
 */
package com.pellevel.hongapp.ui.surname_activity;

import static com.pellevel.hongapp.Backend.follow;
import static com.pellevel.hongapp.Backend.map;
import static com.pellevel.hongapp.Backend.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.pellevel.hongapp.Backend;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.ui.activity.MainActivity;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;
import com.tencent.smtt.sdk.WebView;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import stubserver.Store;

/** Issue 11: the 任务 tab, task details and claiming, 我的任务 / 我的下单, the 商城 tab and goods. */
@RunWith(RobolectricTestRunner.class)
public class TasksShopTest {

    /** Clicks the tab view of MainActivity and returns its page, the fragment tagged "main_tab_N". */
    private static Fragment tab(MainActivity main, int viewId, int index) {
        main.findViewById(viewId).performClick();
        // The tag is built from index, so index must match the clicked tab; these tests use 2 for
        // 任务, 3 for 商城 and 4 for the me tab.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("main_tab_" + index) != null);
        return main.getSupportFragmentManager().findFragmentByTag("main_tab_" + index);
    }

    private static MainActivity main() {
        return Backend.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The text of view tvId in each data row of the list (the footer row is left out). */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView rv, int tvId) {
        // The cast is unchecked because getAdapter returns a wildcard adapter type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        List<String> out = new ArrayList<>();
        // Stopping at getItemCount() - 1 leaves out the last position, the footer; an adapter
        // holding only the footer, or nothing, gives an empty list, and 11 items give the 10 data
        // rows at positions 0 to 9.
        for (int p = 0; p < a.getItemCount() - 1; p++) {
            // A new holder is created and bound for each position, so rows that are off screen are
            // read too, not only the attached children.
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(p));
            a.bindViewHolder(h, p);
            out.add(((TextView) h.itemView.findViewById(tvId)).getText().toString());
        }
        return out;
    }

    /** The names in the rows: a task's name_tv, or a good's shop_name_tv. */
    private static List<String> names(RecyclerView rv) {
        // Goods are laid out in a grid and tasks are not, so the layout manager decides which text
        // view holds the name.
        return rows(rv, rv.getLayoutManager() instanceof GridLayoutManager ? R.id.shop_name_tv : R.id.name_tv);
    }

    private static List<String> first(List<String> list, int n) {
        // Math.min keeps subList in range while fewer rows are loaded; asking for 4 with 3 loaded
        // returns all 3.
        return list.subList(0, Math.min(n, list.size()));
    }

    private static void waitForRows(RecyclerView rv, List<String> firstNames, int count) {
        // Both the leading names and the total count must match at once, so the wait does not stop
        // early on a half-loaded or stale list.
        waitUntil(() -> first(names(rv), firstNames.size()).equals(firstNames) && names(rv).size() == count);
    }

    /** Scrolls to the last row, which asks for the next page. */
    private static void scrollToEnd(RecyclerView rv) {
        // The last adapter position is the footer row.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
    }

    /** Each pull refreshes the list, the second as well as the first. */
    private static <T> void pullTwice(RecyclerView rv, LiveData<Resource<T>> answers) {
        for (int i = 0; i < 2; i++) {
            // Backend.call waits for the LiveData's answer to the pull, and each of the two
            // answers must be SUCCESS.
            assertEquals(Status.SUCCESS, Backend.call(answers, () -> Backend.pull(rv)).status);
        }
    }

    private static void clickRow(RecyclerView rv, int position) {
        // A holder for the position exists only after the list has laid it out, so the click waits
        // for it.
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    private static Store.TaskRecord record(SurnameUserInfo user, String taskId) {
        Store store = Backend.server().store();
        // Reads the Store under its own monitor and returns the first record of this user for this
        // task, or null.
        synchronized (store) {
            for (Store.TaskRecord x : store.taskRecords) {
                if (x.uid.equals(user.id) && x.taskId.equals(taskId)) return x;
            }
            return null;
        }
    }

    private static int claims(String taskId) {
        Store store = Backend.server().store();
        synchronized (store) {
            // Counts claims of the task by every user, not just the signed-in one.
            return (int) store.taskRecords.stream().filter(x -> x.taskId.equals(taskId)).count();
        }
    }

    private static void claim(String taskId) {
        // A SurnameViewModel built on the application claims a task over the API without going
        // through any screen.
        SurnameViewModel vm = new SurnameViewModel(RuntimeEnvironment.getApplication());
        assertEquals(Status.SUCCESS, Backend.call(vm.getMainTaskReceive(), () -> vm.mainTaskReceive(map("id", taskId))).status);
    }

    @Test
    public void job1_categoryListSwitchesTabSortsAndPages() {
        Backend.signIn();
        Fragment renwu = tab(main(), R.id.core_tab_renwu, 2);
        RecyclerView cats = renwu.getView().findViewById(R.id.recyclerView);
        // The category list holds four categories before any row is clicked.
        waitUntil(() -> cats.getAdapter() != null && cats.getAdapter().getItemCount() == 4);
        clickRow(cats, 0); // 推广任务
        SurnameRenWuListActivity list = follow(renwu.requireActivity(), SurnameRenWuListActivity.class);
        RecyclerView lrv = list.findViewById(R.id.life_lrv);
        TabLayout tabs = list.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("推广任务", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());

        // 12 tasks in the category, newest first, 10 a page.
        waitForRows(lrv, asList("分享应用到朋友圈", "转发修谱倡议书", "邀请一位宗亲注册"), 10);
        pullTwice(lrv, ViewModelProviders.of(list).get(SurnameViewModel.class).getMainTaskList());
        Backend.whileDown(() -> scrollToEnd(lrv)); // a failed load-more is asked again, same page
        // With the server back, the same scroll loads the second page, taking the list from 10 to
        // 12 tasks.
        scrollToEnd(lrv);
        waitUntil(() -> names(lrv).size() == 12);
        // In time order, positions 4 and 5 of the full list must be these two tasks.
        assertEquals(asList("转发宗亲大会新闻", "转发宗亲助学公告"), first(names(lrv), 6).subList(4, 6));

        list.findViewById(R.id.shop_menu_ll02).performClick(); // 截止: soonest deadline first
        waitForRows(lrv, asList("分享应用到朋友圈", "转发宗亲助学公告", "分享家族树截图", "为应用写一条好评"), 10);
        list.findViewById(R.id.shop_menu_ll03).performClick(); // 奖励: highest reward first
        waitForRows(lrv, asList("关注官方公众号", "邀请三位宗亲注册", "转发修谱倡议书", "转发宗亲大会新闻"), 10);
        // The reward order is also checked through the shown amounts of the first two rows.
        assertEquals(asList("26 LNC", "24 LNC"), first(rows(lrv, R.id.wx_chat_no), 2));
        list.findViewById(R.id.shop_menu_ll01).performClick(); // 时间
        waitForRows(lrv, asList("分享应用到朋友圈", "转发修谱倡议书", "邀请一位宗亲注册"), 10);

        tabs.getTabAt(1).select(); // 文化任务
        waitForRows(lrv, asList("誊抄一段家训", "录制一段家风故事", "整理一篇先祖事迹"), 3);
        clickRow(lrv, 1);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(SurnameRenWuDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The second 文化任务 row opens details with the task id passed as the "id" extra.
        assertEquals("14", details.getStringExtra("id"));
    }

    @Test
    public void job2_detailsShowTaskAndClaimingWorksOnce() {
        Backend.signIn();
        MainActivity main = main();
        Fragment renwu = tab(main, R.id.core_tab_renwu, 2);
        ViewGroup featured = renwu.getView().findViewById(R.id.context_ll);
        waitUntil(() -> featured.getChildCount() > 0);
        // The claim count is read before the details open, because the screen shows it as the
        // number of claimers.
        int before = claims("1");
        featured.getChildAt(0).performClick(); // the newest task, 分享应用到朋友圈 (id 1)
        SurnameRenWuDetailsActivity d1 = follow(main, SurnameRenWuDetailsActivity.class);
        Backend.waitForText(d1, "分享应用到朋友圈");
        assertEquals("5 LNC", text(d1, R.id.wx_chat_no).getText().toString());
        assertEquals("要求：分享应用到朋友圈，保留至少24小时，并截图上传。", text(d1, R.id.yaoqiu_tv).getText().toString());
        assertEquals("完成后上传截图，审核通过即发放奖励。", text(d1, R.id.miaoshu_tv).getText().toString());
        assertEquals(2, ((ViewGroup) d1.findViewById(R.id.warp_ll)).getChildCount());
        assertEquals(before + "位", text(d1, R.id.nume_wei).getText().toString());
        assertEquals(View.VISIBLE, d1.findViewById(R.id.recive).getVisibility());

        // A second screen of the same task, opened before the claim.
        featured.getChildAt(0).performClick();
        SurnameRenWuDetailsActivity d2 = follow(main, SurnameRenWuDetailsActivity.class);
        Backend.waitForText(d2, "分享应用到朋友圈");

        // The first screen claims and closes; the second, opened before the claim, still offers
        // the button, but the server refuses it with a toast, the screen stays open and the count
        // rises only by one.
        d1.findViewById(R.id.recive).performClick();
        waitUntil(d1::isFinishing);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        d2.findViewById(R.id.recive).performClick();
        waitUntil(() -> "您已领取过该任务".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d2.isFinishing());
        assertEquals(before + 1, claims("1"));

        featured.getChildAt(0).performClick();
        SurnameRenWuDetailsActivity d3 = follow(main, SurnameRenWuDetailsActivity.class);
        // A screen opened after the claim shows the new count and hides the claim button.
        Backend.waitForText(d3, (before + 1) + "位");
        assertEquals(View.GONE, d3.findViewById(R.id.recive).getVisibility());
    }

    @Test
    public void job3_myTasksAndOrdersListClaimsAndScreenshotsPutTaskUnderReview() throws Exception {
        SurnameUserInfo user = Backend.signIn();
        // Task 13 is claimed after task 2, and the lists below show it first.
        claim("2");
        claim("13");
        MainActivity main = main();
        Fragment me = tab(main, R.id.core_tab_me, 4);

        me.getView().findViewById(R.id.mine_item_ll_04).performClick(); // 我的下单
        SurnameMineShopOrderListActivity orders = follow(main, SurnameMineShopOrderListActivity.class);
        RecyclerView orderRows = orders.findViewById(R.id.life_lrv);
        waitForRows(orderRows, asList("誊抄一段家训", "邀请一位宗亲注册"), 2);
        assertEquals(asList("已领取", "已领取"), rows(orderRows, R.id.qer_iv));
        pullTwice(orderRows, ViewModelProviders.of(orders).get(SurnameViewModel.class).getMainTaskMine());
        Backend.whileDown(() -> scrollToEnd(orderRows));
        scrollToEnd(orderRows);
        // Both claims fit on the first page, so the next page request ends with the no-more-data
        // footer.
        Backend.waitForText(orders, "没有更多数据了");

        me.getView().findViewById(R.id.mine_item_ll_06).performClick(); // 我的任务
        SurnameMineRenWuListActivity mine = follow(main, SurnameMineRenWuListActivity.class);
        RecyclerView lrv = mine.findViewById(R.id.life_lrv);
        Backend.waitForText(mine, "我的任务");
        waitForRows(lrv, asList("誊抄一段家训", "邀请一位宗亲注册"), 2);
        clickRow(lrv, 0);
        // The latest dialog is accepted only once it is showing and has the task dialog's name
        // view.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.task_md_name_tv) != null);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("誊抄一段家训", ((TextView) details.findViewById(R.id.task_md_name_tv)).getText().toString());
        assertEquals("已领取", ((TextView) details.findViewById(R.id.task_md_status_tv)).getText().toString());

        pickPicture(mine, details, Activity.RESULT_OK);
        ViewGroup picked = details.findViewById(R.id.task_md_pick_warp);
        waitUntil(() -> picked.getChildCount() == 1);
        details.findViewById(R.id.task_md_submit_tv).performClick();
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isShowing());
        TabLayout tabs = mine.findViewById(R.id.tab_layout);
        // After the submit the list switches to the 审核中 tab and shows only the submitted task.
        assertEquals("审核中", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        waitForRows(lrv, asList("誊抄一段家训"), 1);
        assertEquals(asList("审核中"), rows(lrv, R.id.qer_iv));
        Store.TaskRecord x = record(user, "13");
        assertEquals(1, x.receiveStatus);
        // The stored image must be an upload URL on the local stub server; the actual value is the
        // assertion message.
        assertTrue(x.receiveImages, x.receiveImages.matches("http://127\\.0\\.0\\.1:\\d+/upload/.+"));
        // The other claimed task keeps status 0.
        assertEquals(0, record(user, "2").receiveStatus);
    }

    /** Opens the picker from the details dialog, picks 从相册选择 and answers the album. */
    private static void pickPicture(Activity activity, Dialog details, int resultCode) throws Exception {
        details.findViewById(R.id.task_md_add_tv).performClick();
        // The picture choice opens as a DialogFragment tagged "select_picture_dialog", added
        // asynchronously, so the test waits for it and then for its view.
        waitUntil(() -> ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("select_picture_dialog") != null);
        DialogFragment picker = (DialogFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag("select_picture_dialog");
        waitUntil(() -> picker.getView() != null);
        picker.getView().findViewById(R.id.core_choice_2).performClick();
        // 从相册选择 must start an ACTION_PICK activity for a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick is answered with resultCode and Backend.picture(activity) as the data.
        shadowOf(activity).receiveResult(pick, resultCode, new Intent().setData(Backend.picture(activity)));
        // Whether the result is OK or cancelled, the picker must close.
        waitUntil(() -> !picker.isAdded());
    }

    @Test
    public void myTasksEmptyThenRefreshed_submitNeedsScreenshot_cancelledPickUploadsNothing() throws Exception {
        SurnameUserInfo user = Backend.signIn();
        MainActivity main = main();
        Fragment me = tab(main, R.id.core_tab_me, 4);
        me.getView().findViewById(R.id.mine_item_ll_06).performClick();
        SurnameMineRenWuListActivity mine = follow(main, SurnameMineRenWuListActivity.class);
        View empty = mine.findViewById(R.id.empty_view);
        // The user has no claims yet, so the empty view shows.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        // The claim is made after the list loaded, so only the pull shows it.
        claim("16");
        LRecyclerView lrv = mine.findViewById(R.id.life_lrv);
        Backend.pull(lrv);
        waitForRows(lrv, asList("提供一条祖籍线索"), 1);
        assertEquals(View.GONE, empty.getVisibility());
        clickRow(lrv, 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.task_md_submit_tv) != null);
        Dialog details = ShadowDialog.getLatestDialog();

        details.findViewById(R.id.task_md_submit_tv).performClick();
        // Submitting without a screenshot is refused at once, before any wait.
        assertEquals("请上传任务截图", ShadowToast.getTextOfLatestToast());
        pickPicture(mine, details, Activity.RESULT_CANCELED);
        // A cancelled pick adds no picture, keeps the dialog open and leaves the record unchanged.
        assertEquals(0, ((ViewGroup) details.findViewById(R.id.task_md_pick_warp)).getChildCount());
        assertTrue(details.isShowing());
        assertEquals(0, record(user, "16").receiveStatus);
        assertEquals("", record(user, "16").receiveImages);
    }

    @Test
    public void job4_shopSortsSearchesPagesAndShowsGoods() throws Exception {
        Backend.signIn();
        MainActivity main = main();
        Fragment shop = tab(main, R.id.core_tab_shop, 3);
        View v = shop.getView();
        RecyclerView lrv = v.findViewById(R.id.life_lrv);
        // 13 goods, by their sort order, 10 a page.
        waitForRows(lrv, asList("手工檀香礼盒", "寻根纪念茶具", "香樟木收纳盒", "宣纸线装族谱本"), 10);
        Backend.whileDown(() -> scrollToEnd(lrv));
        scrollToEnd(lrv);
        waitUntil(() -> names(lrv).size() == 13);
        assertEquals("莲花长明灯", names(lrv).get(12));

        v.findViewById(R.id.shop_menu_ll02).performClick(); // 价格: cheapest first
        waitForRows(lrv, asList("莲花长明灯", "手工檀香礼盒", "祭祀烛台一对"), 10);
        assertEquals(asList("￥45.00", "￥68.00"), first(rows(lrv, R.id.shop_price_tv), 2));
        v.findViewById(R.id.shop_menu_ll03).performClick(); // 销量: best sold first
        waitForRows(lrv, asList("香樟木收纳盒", "红木家谱箱", "祖先牌位（定制）"), 10);
        assertEquals("已售125", rows(lrv, R.id.shop_sales_tv).get(0));

        TextView key = v.findViewById(R.id.seaych_key);
        key.setText("无此商品");
        v.findViewById(R.id.search_btn).performClick();
        waitUntil(() -> names(lrv).isEmpty());
        // A search with no match empties the list while the empty view stays hidden.
        assertEquals(View.GONE, v.findViewById(R.id.empty_view).getVisibility());
        // The key is padded with spaces and must still find the one matching good.
        key.setText(" 族谱 ");
        v.findViewById(R.id.search_btn).performClick();
        waitForRows(lrv, asList("宣纸线装族谱本"), 1);

        clickRow(lrv, 0);
        MainShopDetailsActivity d = follow(main, MainShopDetailsActivity.class);
        Backend.waitForText(d, "宣纸线装族谱本");
        assertEquals("￥128.00", text(d, R.id.price_tv).getText().toString());
        assertEquals("价格￥166.40", text(d, R.id.h_price_tv).getText().toString());
        Banner banner = d.findViewById(R.id.shop_banner);
        // The banner's first child is its ViewPager, whose adapter holds the three pictures.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        String page = shadowOf((WebView) d.findViewById(R.id.iv_big)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("page/goods/2"));
        // The loaded page is fetched over HTTP and read whole by using the start-of-input
        // delimiter.
        try (Scanner in = new Scanner(new URL(page).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("宣纸线装族谱本，选材考究"));
        }
    }
}
