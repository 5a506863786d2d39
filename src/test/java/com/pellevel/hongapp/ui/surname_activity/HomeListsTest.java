/*
 * Checks the paged lists opened from the 首页 tab, the generation-name search and the service
 * contacts against the stub server's seeded data. Each test starts from a signed-in MainActivity.
 * open picks a tab, waits for its fragment, clicks a view in it and follows the screen that
 * starts. assertPages walks a list page by page, making its first load-more while the server is
 * down, and ends by opening the last row through MainHomeFragmentTest.assertOpens. Row counts
 * leave out the single extra footer or empty row that the lists' adapters hold.
 */
package com.pellevel.hongapp.ui.surname_activity;

import static com.pellevel.hongapp.Backend.findText;
import static com.pellevel.hongapp.Backend.waitForText;
import static com.pellevel.hongapp.Backend.waitUntil;
import static com.pellevel.hongapp.ui.fragment.MainHomeFragmentTest.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pellevel.hongapp.Backend;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.customizedialog.SurnameImagesDialog;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.ui.activity.MainActivity;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;



/** Issue 6, jobs 2-5: the lists the home tab opens, and the service contacts. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    private MainActivity main;

    @Before
    public void openMain() {
        Backend.signIn();
        main = Backend.start(MainActivity.class, new Intent());
    }

    /** Clicks the view of tab tab (0 首页 or 4 我的) that opens the screen, and starts it. */
    private <A extends Activity> A open(int tab, int viewId, Class<A> screen) {
        // tab 0 clicks 首页. Any other value clicks 我的, which is tab 4.
        main.findViewById(tab == 0 ? R.id.core_tab_home : R.id.core_tab_me).performClick();
        // The fragment is tagged "main_tab_" plus the tab number and is added after the click, so
        // the lookup has to wait.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("main_tab_" + tab) != null);
        main.getSupportFragmentManager().findFragmentByTag("main_tab_" + tab).getView().findViewById(viewId).performClick();
        return Backend.follow(main, screen);
    }

    /** The rows of the screen's list, without the footer or empty row. */
    private static int rows(RecyclerView list) {
        // This does not clamp at 0: a result of 0 means that only the footer or empty row is left.
        return list.getAdapter().getItemCount() - 1;
    }

    private static View row(RecyclerView list, int position) {
        // The holder exists only for a laid-out position, so callers scroll to it first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The list shows pageRows[0] rows, and after each scroll to its end the next count (a first
     * load-more that fails is asked again by the next scroll); the last scroll brings "no more".
     * A tap on the last row opens its page.
     */
    private static void assertPages(Activity screen, String title, String lastTitle, String urlEnd, int... pageRows) {
        assertNotNull(findText(screen.getWindow().getDecorView(), title));
        LRecyclerView list = screen.findViewById(R.id.life_lrv);
        waitUntil(() -> rows(list) == pageRows[0]);
        // This first scroll to the end is made under Backend.whileDown. The loop that follows
        // scrolls again and expects the same page to load.
        Backend.whileDown(() -> list.scrollToPosition(pageRows[0]));
        // For example, with pageRows 10 and 14, the loop waits for 10 rows and scrolls to 10, then
        // waits for 14 and scrolls to 14, which brings the "no more" footer. With just 6, one wait
        // and one scroll are enough.
        for (int n : pageRows) {
            waitUntil(() -> rows(list) == n);
            list.scrollToPosition(n);
        }
        waitForText(screen, "没有更多数据了");
        // The last row's position is the final count minus 1, for example 13 when there are 14
        // rows.
        int last = pageRows[pageRows.length - 1] - 1;
        list.scrollToPosition(last);
        // Scrolling only asks for a layout, so the test waits until that position has a bound
        // holder.
        waitUntil(() -> list.findViewHolderForAdapterPosition(last) != null);
        assertNotNull(findText(row(list, last), lastTitle));
        assertOpens(screen, row(list, last), lastTitle, urlEnd);
    }

    @Test
    public void newsListsPageToTheEndAndOpenArticles() {
        assertPages(open(0, R.id.new_01, SurnameHomeNewActivity.class), "新闻中心", "家风家训征文活动启动", "page/news/14", 10, 14);
        assertPages(open(0, R.id.new_02, SurnameHomeNew2Activity.class), "知书礼记", "古代冠礼与成人之道", "page/news/20", 6);
    }

    @Test
    public void advisersAndCommitteePageAndOpenEntries() {
        assertPages(open(0, R.id.guwen_more, SurnameGuWenActivity.class), "顾问委员会", "洪敬之", "page/gw/13", 10, 13);
        assertPages(open(0, R.id.xiupu_more, SurnameXiuPuActivity.class), "修谱委员会", "洪少华", "page/xp/12", 10, 12);
    }

    @Test
    public void generationNamesListSearchAndOpen() {
        SurnameHomeZiBeiActivity screen = open(0, R.id.home_zibei_zipai, SurnameHomeZiBeiActivity.class);
        LRecyclerView common = screen.findViewById(R.id.life_lrv);
        LRecyclerView found = screen.findViewById(R.id.life_lrv2);
        waitUntil(() -> rows(common) == 10);
        SurnameViewModel vm = ViewModelProviders.of(screen).get(SurnameViewModel.class);
        // A refresh pulled while the server is down just ends. The next pull must then load with
        // SUCCESS.
        Backend.whileDown(() -> Backend.pull(common)); // a failed refresh ends; the next pull refreshes
        assertEquals(Status.SUCCESS, Backend.call(vm.getMainHomeZiBei(), () -> Backend.pull(common)).status);
        assertOpens(screen, row(common, 0), "洪氏", "page/zibei/1");

        TextView key = screen.findViewById(R.id.search_key);
        // The key padded with spaces still finds the four 洪氏 entries.
        key.setText(" 洪氏 ");
        screen.findViewById(R.id.search_tv).performClick();
        waitUntil(() -> rows(found) == 4);
        // The search list pages like the others: its first load-more is made while the server is
        // down, the second reaches "no more".
        Backend.whileDown(() -> found.scrollToPosition(4));
        found.scrollToPosition(4);
        waitUntil(() -> findText(found, "没有更多数据了") != null);
        // While the results show, the common list is hidden.
        assertEquals(View.GONE, common.getVisibility());
        // A result row fills the whole width of its list.
        assertEquals(found.getWidth(), row(found, 3).getWidth());
        for (int i = 0; i < 4; i++) {
            assertTrue(((TextView) row(found, i).findViewById(R.id.name_tv)).getText().toString().startsWith("洪氏·"));
        }
        // Row 1 is 洪氏·婺源支. Its entry opens in SurnameNoticeActivity with the generation verse in
        // cntextd.
        row(found, 1).performClick();
        SurnameNoticeActivity entry = Backend.follow(screen, SurnameNoticeActivity.class);
        assertEquals("洪氏·婺源支", ((TextView) entry.findViewById(R.id.title_tv)).getText().toString());
        assertTrue(((TextView) entry.findViewById(R.id.cntextd)).getText().toString().contains("应天承景运"));

        key.setText("欧阳");
        screen.findViewById(R.id.search_tv).performClick();
        // With no match, the list shows 暂无数据 in its own row, while the screen's empty_view stays
        // hidden.
        waitUntil(() -> rows(found) == 0);
        assertNotNull(findText(found, "暂无数据"));
        assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void serviceContactsOpenTheirCard() {
        SurnameServiceActivity screen = open(4, R.id.mine_item_ll_08, SurnameServiceActivity.class);
        ViewGroup rows = screen.findViewById(R.id.context_ll);
        // The server has three contacts. The second row, index 1, is the one checked.
        waitUntil(() -> rows.getChildCount() == 3);
        View row = rows.getChildAt(1);
        assertEquals("修谱顾问", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("xiupu_gw02", ((TextView) row.findViewById(R.id.wx_chat_no)).getText().toString());
        row.performClick();
        Dialog card = null;
        // This keeps the last SurnameImagesDialog among those shown. If there is none, card stays
        // null and the next line fails.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SurnameImagesDialog) {
                card = d;
            }
        }
        assertTrue(card.isShowing());
        assertEquals("修谱顾问", ((TextView) card.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("xiupu_gw02", ((TextView) card.findViewById(R.id.wx_chat_no)).getText().toString());
        ImageView qr = card.findViewById(R.id.images);
        ImageView avatar = card.findViewById(R.id.a_iv);
        waitUntil(() -> qr.getDrawable() != null && avatar.getDrawable() != null);
        // A tap on the QR code closes the card.
        qr.performClick();
        assertFalse(card.isShowing());
    }
}
