/*
 * Keeps one page per bottom-bar tab in the fragments array, indexed like tabIds and tabs. Each
 * added page is tagged "main_tab_" plus its index, so after recreation onCreate can pick up the
 * pages the fragment manager put back instead of adding second copies. Both onCreate and tab
 * clicks switch pages through selectTab, which uses currentTab to skip repeats; the saved
 * "main_tab" value brings the same tab back. finish also checks the stored "user" object to decide
 * whether to start the sign-in screen in a new, cleared task.
 */
package com.pellevel.hongapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.ui.BaseActivity;
import com.pellevel.hongapp.ui.fragment.MainHomeFragment;
import com.pellevel.hongapp.ui.fragment.MainJiaPuFragment;
import com.pellevel.hongapp.ui.fragment.MainMeFragment;
import com.pellevel.hongapp.ui.fragment.MainRenWuFragment;
import com.pellevel.hongapp.ui.fragment.MainShopFragment;
import com.pellevel.hongapp.ui.surname_activity.LoginActivity;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;

/**
 * The main screen: five tabs in a bottom bar, 首页, 家谱, 任务, 商城 and 我的. A tab's page is
 * added the first time it is chosen and afterwards only shown or hidden, so each keeps its state.
 * The first tab shows at start. Logging out on 我的 clears "user" and finishes this screen; the
 * login form then comes back in front, alone.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bundle key that carries currentTab across recreation.
     */
    private static final String KEY_TAB = "main_tab";
    /**
     * Prefix of each page's fragment tag; for example, tab 2's page is tagged "main_tab_2", and
     * onCreate looks it up by that tag on restore.
     */
    private static final String TAG_PREFIX = "main_tab_";

    /**
     * This order fixes each tab's index, and createFragment must follow it: index 1 is
     * MainJiaPuFragment and 4 is MainMeFragment.
     */
    private final int[] tabIds = {R.id.core_tab_home, R.id.core_tab_jiapu, R.id.core_tab_renwu,
            R.id.core_tab_shop, R.id.core_tab_me};
    private final TextView[] tabs = new TextView[tabIds.length];
    private final Fragment[] fragments = new Fragment[tabIds.length];
    /**
     * -1 means no tab has been chosen yet, so the first selectTab call never returns early, even
     * for tab 0.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_activity_main);
        for (int i = 0; i < tabIds.length; i++) {
            tabs[i] = findViewById(tabIds[i]);
            tabs[i].setOnClickListener(this);
        }
        int tab = 0;
        // Restored pages exist only on recreation; fetching them by tag lets selectTab show them
        // rather than add a duplicate page under the same tag.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = fm.findFragmentByTag(TAG_PREFIX + i);
            }
            // Falls back to tab 0 if the bundle has no saved tab.
            tab = savedInstanceState.getInt(KEY_TAB, 0);
        }
        selectTab(tab);
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view back to its tab index; a view matching no tab id does nothing.
        for (int i = 0; i < tabIds.length; i++) {
            if (v.getId() == tabIds[i]) {
                selectTab(i);
                return;
            }
        }
    }

    private void selectTab(int index) {
        // Tapping the current tab again does nothing, so no empty transaction is committed.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides every other existing page in the same transaction, so only the chosen page stays
        // visible.
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        // On the first visit the page is created and added with its tag. On later visits it is
        // only shown, which keeps its views and state.
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.core_main_content, fragments[index], TAG_PREFIX + index);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        // Recorded so later taps on this tab are skipped and onSaveInstanceState can store it.
        currentTab = index;
        // Marks only the chosen tab as selected, so the tab views can highlight it.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    /**
     * Any index other than 1 to 4, including 0, gives the home page.
     */
    private Fragment createFragment(int index) {
        switch (index) {
            case 1:
                return new MainJiaPuFragment();
            case 2:
                return new MainRenWuFragment();
            case 3:
                return new MainShopFragment();
            case 4:
                return new MainMeFragment();
            default:
                return new MainHomeFragment();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After this screen finishes, if no "user" object is stored, the sign-in screen starts in
        // a new task that clears the old one, so back cannot return here.
        if (SharedPreferenceUtil.getObject("user", SurnameUserInfo.class) == null) {
            startActivity(new Intent(this, LoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can select the same tab after recreation.
        outState.putInt(KEY_TAB, currentTab);
    }
}
