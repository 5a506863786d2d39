/*
 * Checks the home tab against the data the backend seeds, after a setup that signs in, starts
 * MainActivity, selects the home tab and waits for a seeded name to appear. Timed widgets are
 * advanced with pass, which moves the paused main looper's clock instead of sleeping. assertOpens
 * taps a view, follows the started WebViewActivity, and checks both its title and the url it
 * loads. It then fetches that url from the server to confirm the served page carries the same
 * title. Tests that edit the store put the old values back in finally.
 */
package com.pellevel.hongapp.ui.fragment;

import static com.pellevel.hongapp.Backend.findText;
import static com.pellevel.hongapp.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.pellevel.hongapp.Backend;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.ui.activity.MainActivity;
import com.pellevel.hongapp.ui.activity.WebViewActivity;
import com.superluo.textbannerlibrary.TextBannerView;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Issue 6, job 1: the home tab's banner, notice line, adviser slots, committee rows and refresh. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeFragmentTest {
    /**
     * Set again for each test by openHomeTab.
     */
    private MainActivity main;
    private View home;

    @Before
    public void openHomeTab() {
        Backend.signIn();
        main = Backend.start(MainActivity.class, new Intent());
        main.findViewById(R.id.core_tab_home).performClick();
        // The home fragment is tagged "main_tab_0"; its view is read before the data arrives and
        // filled in later.
        home = main.getSupportFragmentManager().findFragmentByTag("main_tab_0").getView();
        // This name appearing is the signal that the home index has loaded.
        Backend.waitForText(main, "洪德明");
    }

    /**
     * The instance form, fixed to the activity this test started.
     */
    private void assertOpens(View view, String title, String urlEnd) {
        assertOpens(main, view, title, urlEnd);
    }

    /**
     * Taps view, follows from from to the web page and checks its title, the url it loads and
     * that the server serves that page.
     */
    public static void assertOpens(Activity from, View view, String title, String urlEnd) {
        view.performClick();
        // follow asserts that the tap started WebViewActivity and then brings it up.
        WebViewActivity web = Backend.follow(from, WebViewActivity.class);
        assertNotNull(findText(web.getWindow().getDecorView(), title));
        // The shadow records the url last passed to the WebView, without loading it.
        String url = shadowOf((WebView) web.findViewById(R.id.core_webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith(urlEnd));
        // This makes a real HTTP request, so the url must point at the running backend.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(title));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private void pass(long millis) {
        // idleFor moves the looper's clock ahead and runs every task that falls due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bannerNoticesSlotsAndRefreshShowTheIndexAndOpenTheirPages() {
        // The banner pages through the three seeded banners, heaviest first, and the notice line
        // through the notices, each every 3 s; a tap opens the one shown.
        ViewPager pager = (ViewPager) ((Banner) home.findViewById(R.id.banner_home)).getChildAt(0);
        TextBannerView notices = home.findViewById(R.id.tv_banner);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(findText(notices, "关于完善家族成员资料的通知"));
        // One 3000 ms interval moves the banner from item 0 to item 1 and the notice line to its
        // second notice.
        pass(3000);
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(findText(notices, "实名认证开放公告"));
        // The page of the current item (pages lie side by side, one pager width apart).
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // For example, with a pager 720 px wide, item 1 is the child whose left edge is at
            // 720.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                page = pager.getChildAt(i);
            }
        }
        assertOpens(page, "清明网上祭祖活动", "page/banner/2");
        assertOpens(notices, "实名认证开放公告", "page/notice/2");

        // The eight adviser slots show the first eight advisers; the committee rows show name and
        // role.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_gw_item_08).getVisibility());
        assertEquals("洪世昌", ((TextView) home.findViewById(R.id.home_gw_item_tv08)).getText().toString());
        assertOpens(home.findViewById(R.id.home_gw_item_02), "洪文远", "page/gw/2");
        ViewGroup rows = home.findViewById(R.id.context_ll);
        // The committee list lays out eight rows.
        assertEquals(8, rows.getChildCount());
        assertNotNull(findText(rows.getChildAt(2), "洪学勤"));
        assertNotNull(findText(rows.getChildAt(2), "修谱委员会秘书长"));
        assertOpens(rows.getChildAt(2), "洪学勤", "page/xp/3");

        // Pull to refresh reloads the index.
        Store store = Backend.server().store();
        String old;
        // Renaming the first notice gives the refresh a change that can only appear by reloading
        // the index.
        synchronized (store) {
            old = store.notices.get(0).title;
            store.notices.get(0).title = "宗祠重修落成公告";
        }
        try {
            ((TwinklingRefreshLayout) home.findViewById(R.id.refresh)).startRefresh();
            waitUntil(() -> findText(notices, "宗祠重修落成公告") != null);
        } finally {
            synchronized (store) {
                store.notices.get(0).title = old;
            }
        }
    }

    @Test
    public void refreshWithFewerAdvisersAndNoNoticesDropsTheStaleEntries() {
        Store store = Backend.server().store();
        List<Store.Notice> notices;
        List<Store.Article> advisers;
        synchronized (store) {
            // Copies are kept so the full lists can be put back in finally.
            notices = new ArrayList<>(store.notices);
            advisers = new ArrayList<>(store.gwList);
            store.notices.clear();
            // Only the first three advisers remain, so slots 4 to 8 should become invisible after
            // the refresh.
            store.gwList.subList(3, store.gwList.size()).clear();
        }
        try {
            ((TwinklingRefreshLayout) home.findViewById(R.id.refresh)).startRefresh();
            // Slot 4 turning invisible is the sign that the reloaded index has been applied.
            waitUntil(() -> home.findViewById(R.id.home_gw_item_04).getVisibility() == View.INVISIBLE);
        } finally {
            synchronized (store) {
                store.notices.addAll(notices);
                store.gwList.clear();
                store.gwList.addAll(advisers);
            }
        }
        // Slots that still have an adviser stay visible, while the rest turn invisible instead of
        // gone.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_gw_item_03).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.home_gw_item_08).getVisibility());
        // The notice line no longer offers the removed notices, and a tap opens nothing.
        TextBannerView line = home.findViewById(R.id.tv_banner);
        assertNull(findText(line, "关于完善家族成员资料的通知"));
        // With no notices loaded, tapping the line starts no activity.
        line.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
