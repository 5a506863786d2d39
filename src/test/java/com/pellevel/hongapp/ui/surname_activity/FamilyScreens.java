/*
 * Static helpers for the family and family-tree tests. They open the 家谱 tab, follow started
 * screens while keeping their controllers, drive dialogs (row lists, the options picker, the date
 * picker, bottom sheets), upload a gallery photo, and read the stub Store under its lock. After a
 * click, most helpers idle the main looper so that posted work and fragment transactions are done
 * before the next lookup. The dialog helpers act on ShadowDialog.getLatestDialog(), so each must
 * run right after the dialog it targets is shown.
 */
package com.pellevel.hongapp.ui.surname_activity;

import static com.pellevel.hongapp.Backend.call;
import static com.pellevel.hongapp.Backend.findText;
import static com.pellevel.hongapp.Backend.map;
import static com.pellevel.hongapp.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.pellevel.hongapp.Backend;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.CreateF;
import com.pellevel.hongapp.ui.activity.MainActivity;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Predicate;

import stubserver.Store;

/** Screen helpers of SurnameJiazuTest and SurnameFamilyTreeTest. */
final class FamilyScreens {
    private FamilyScreens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity (signed in) with the 家谱 tab chosen. */
    static ActivityController<MainActivity> openJiapuTab() {
        // A user must already be signed in. setup() runs create, start and resume before the tab
        // is clicked.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.core_tab_jiapu).performClick();
        idle();
        return main;
    }

    static View tabView(ActivityController<MainActivity> main, int id) {
        // "main_tab_1" is the 家谱 fragment's tag. Its view exists only once that tab has been
        // shown, so openJiapuTab must come first.
        return main.get().getSupportFragmentManager().findFragmentByTag("main_tab_1").getView().findViewById(id);
    }

    /** As Backend.follow, keeping the controller to pause and resume the screen later. */
    static <A extends Activity> ActivityController<A> open(Activity from, Class<A> activityClass) {
        // getNextStartedActivity consumes the intent. If nothing was started, the next line fails
        // with a null intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        // The controller is returned, not just the activity, so that tests can pause and resume
        // the screen later.
        ActivityController<A> c = Robolectric.buildActivity(activityClass, intent).setup();
        idle();
        return c;
    }

    /** A family of the signed-in user, made through the API (setup for a job); its id. */
    static String createFamily(String name) {
        // This view model is built on the application rather than on an activity, so no screen
        // needs to be open.
        SurnameViewModel vm = new SurnameViewModel(RuntimeEnvironment.getApplication());
        Resource<List<CreateF>> r = call(vm.getMainCreateFamily(), () -> vm.mainCreateFamily(
                map("name", name, "creater", "本人", "category", 1, "ranking", 1)));
        assertEquals(Status.SUCCESS, r.status);
        // The server answers with the user's families. The id is taken from the first family with
        // this name, so a duplicate name gives the older match only if the server lists it first.
        return r.data.stream().filter(f -> f.name.equals(name)).findFirst().get().id;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    static void pickRow(int index) {
        ((ViewGroup) dialogView(R.id.paihang_ll)).getChildAt(index).performClick();
        idle();
    }

    /** Chooses the rows of the shown options picker and confirms. */
    static void pickRegion(int... rows) {
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < rows.length; i++) {
            // Each level of the picker is a ListView tagged "options" plus its level, starting at
            // 1. For example, pickRegion(2, 0) taps row 2 of options1, then row 0 of options2.
            ListView list = d.getWindow().getDecorView().findViewWithTag("options" + (i + 1));
            list.performItemClick(list.getAdapter().getView(rows[i], null, list), rows[i], rows[i]);
        }
        // The confirm button is found by its text 确定 and not by an id.
        findText(d.getWindow().getDecorView(), "确定").performClick();
        idle();
    }

    /** Sets the date of the shown DatePickerDialog (month 1-12) and confirms. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so pickDate(1990, 1, 15) sets month 0, January.
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps view, which shows a bottom dialog fragment, and there the option with the id. */
    static void choose(FragmentActivity a, View view, int option) {
        view.performClick();
        idle();
        // The bottom sheet shares the tag "select_picture_dialog" with the photo picker, so choose
        // also serves other options sheets.
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("select_picture_dialog");
        dialog.getView().findViewById(option).performClick();
        idle();
    }

    /**
     * Taps photoView, chooses 从相册选择 in SelectPictureBottomDialog, answers the gallery with a
     * small PNG and waits for its upload; returns the uploaded URL.
     */
    static String pickPhoto(FragmentActivity a, View photoView) throws Exception {
        choose(a, photoView, R.id.core_choice_2);
        // This reads the plain next started activity, not the one started for result. The
        // ACTION_PICK check confirms that it is the gallery.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, started.getAction());
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Backend.picture(a)));
        SurnameViewModel vm = ViewModelProviders.of(a).get(SurnameViewModel.class);
        // Only a SUCCESS ends this wait. A failed upload never satisfies it.
        waitUntil(() -> vm.getUploadImage().getValue() != null
                && vm.getUploadImage().getValue().status == Status.SUCCESS);
        return vm.getUploadImage().getValue().data;
    }

    static Store store() {
        return Backend.server().store();
    }

    /** The first match in a Store list, read under the store's lock. */
    static <T> T find(List<T> list, Predicate<T> p) {
        // Lists belong to the Store that the server's thread changes, so they are read while
        // holding the store's monitor. A missing entry fails as an AssertionError rather than a
        // NoSuchElementException.
        synchronized (store()) {
            return list.stream().filter(p).findFirst().orElseThrow(AssertionError::new);
        }
    }

    static <T> long count(List<T> list, Predicate<T> p) {
        synchronized (store()) {
            return list.stream().filter(p).count();
        }
    }
}
