/*
 * Robolectric tests of the 字辈 centre and a family's table of generation names. openTable reaches
 * the table through the MemorialTest helpers and checks that it starts empty. save goes through
 * the add screen, both to add a row and to edit one, and rows reads the names shown in cntext_ll.
 * One test adds two names, edits one and deletes one. The other checks that a blank name is
 * refused and that no row for the family reaches the Store.
 */
package com.pellevel.hongapp.ui.surname_activity;

import static com.pellevel.hongapp.Backend.waitUntil;
import static com.pellevel.hongapp.ui.surname_activity.MemorialTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellevel.hongapp.Backend;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Issue 9: the generation-name centre and a family's table of generation names. */
@RunWith(RobolectricTestRunner.class)
public class ZiBeiTest {

    /** From the 家谱 tab: the centre lists the user's family, a tap opens its (empty) table. */
    private ActivityController<SurnamejaizuZIbeiActivity> openTable(String family) {
        MainActivity main = MemorialTest.jiaPuTab(family, 0);
        MemorialTest.jiaPu(main, R.id.zupu_05);
        SurnamejaizuZIbeiZhongxinActivity centre = next(main, SurnamejaizuZIbeiZhongxinActivity.class).get();
        RecyclerView rv = centre.findViewById(R.id.zibei_rv);
        // The centre must list exactly one family, the one named.
        waitUntil(() -> rv.getChildCount() == 1);
        assertEquals(family, ((TextView) rv.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        rv.getChildAt(0).performClick();
        ActivityController<SurnamejaizuZIbeiActivity> table = next(centre, SurnamejaizuZIbeiActivity.class);
        // The header's count of 0 confirms the table starts empty.
        Backend.waitForText(table.get(), "家谱：" + family + " ，字辈 0 个");
        return table;
    }

    @Test
    public void addTwoEditOneDeleteOne() {
        ActivityController<SurnamejaizuZIbeiActivity> table = openTable("字辈家族乙");
        save(table, null, "国正天心顺");
        save(table, null, "官清民自安");
        assertEquals(List.of("国正天心顺", "官清民自安"), rows(table.get()));
        // Index 0 edits the first row in place, so the order of the rows is kept.
        save(table, 0, "国正天心和");
        assertEquals(List.of("国正天心和", "官清民自安"), rows(table.get()));
        // Deleting the second row must leave one row, give a toast and update the header count.
        row(table.get(), 1).findViewById(R.id.shanchu_tv).performClick();
        waitUntil(() -> rows(table.get()).size() == 1);
        assertEquals(List.of("国正天心和"), rows(table.get()));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        Backend.waitForText(table.get(), "家谱：字辈家族乙 ，字辈 1 个");
    }

    @Test
    public void blankNameIsRefusedAndNothingIsSaved() {
        ActivityController<SurnamejaizuZIbeiActivity> table = openTable("字辈家族丙");
        table.get().findViewById(R.id.zibei_add).performClick();
        SurnamejaizuZIbeiAddActivity add = next(table.get(), SurnamejaizuZIbeiAddActivity.class).get();
        Backend.waitForText(add, "家谱：字辈家族丙");
        ((EditText) add.findViewById(R.id.zibei_et)).setText("   ");
        add.findViewById(R.id.tijiao_tv).performClick();
        waitUntil(() -> true);
        assertEquals("请输入字辈", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // The family id is the "id" extra that opened the table; the Store is read under its
        // monitor and must hold no row for it.
        String fid = table.get().getIntent().getStringExtra("id");
        Store store = Backend.server().store();
        synchronized (store) {
            assertFalse(store.ziBeiRows.stream().anyMatch(r -> r.fid.equals(fid)));
        }
    }

    /** Adds (at null) or edits the row at index through the add screen, then returns to the table. */
    private static void save(ActivityController<SurnamejaizuZIbeiActivity> table, Integer index, String text) {
        (index == null ? table.get().findViewById(R.id.zibei_add)
                : row(table.get(), index).findViewById(R.id.bianji_tv)).performClick();
        // The table is paused while the add screen is in front and resumed after it finishes, so
        // it reloads and shows the saved text.
        table.pause();
        SurnamejaizuZIbeiAddActivity add = next(table.get(), SurnamejaizuZIbeiAddActivity.class).get();
        EditText et = add.findViewById(R.id.zibei_et);
        // When adding, the add screen must open empty; when editing, it must open with the row's
        // current text.
        assertEquals(index == null ? "" : rows(table.get()).get(index), et.getText().toString());
        et.setText(text);
        add.findViewById(R.id.tijiao_tv).performClick();
        waitUntil(add::isFinishing);
        table.resume();
        Backend.waitForText(table.get(), text);
    }

    private static View row(SurnamejaizuZIbeiActivity table, int index) {
        // Rows are the children of cntext_ll in the order shown.
        return ((LinearLayout) table.findViewById(R.id.cntext_ll)).getChildAt(index);
    }

    private static List<String> rows(SurnamejaizuZIbeiActivity table) {
        LinearLayout list = table.findViewById(R.id.cntext_ll);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.name_tv)).getText().toString());
        }
        return out;
    }
}
