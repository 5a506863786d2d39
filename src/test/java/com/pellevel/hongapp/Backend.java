package com.pellevel.hongapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameUserData;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test support: the in-process stand-in backend (one per sandbox, which the app's client is
 * pointed at through "hongapp.api"), waiting on the main looper, and a signed-in user.
 */
public final class Backend {
    private static StubServer server;
    private static final AtomicInteger MOBILES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private Backend() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("hongapp.api", server.url());
        }
        return server;
    }

    public static String newMobile() {
        return String.format("139%08d", MOBILES.incrementAndGet() % 100000000);
    }

    /** Runs the main looper until done holds, for at most 15 seconds. */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs gesture while every API path of the backend answers HTTP 503, and waits until the
     * screen shows that error; then the backend answers again.
     */
    public static void whileDown(Runnable gesture) {
        ShadowToast.reset();
        server().setDown(true);
        try {
            gesture.run();
            waitUntil(() -> "服务暂不可用".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server().setDown(false);
        }
    }

    /**
     * Pulls the list down by 300 px, holds and lets go, as a user refreshes it. The hold keeps the
     * release from flinging, so a short list does not also load more once the refresh is done.
     */
    public static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 310, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 950, MotionEvent.ACTION_MOVE, 10, 310, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 310, 0));
    }

    /** A new small PNG in the app's cache folder, as an album hands a picked picture on. */
    public static Uri picture(Context context) throws IOException {
        File png = new File(context.getCacheDir(), "pic" + System.nanoTime() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(png);
    }

    /** Runs trigger and returns the first final value the LiveData then gives. */
    public static <T> Resource<T> call(LiveData<Resource<T>> liveData, Runnable trigger) {
        List<Resource<T>> values = new ArrayList<>();
        Observer<Resource<T>> observer = values::add;
        liveData.observeForever(observer);
        values.clear();
        trigger.run();
        waitUntil(() -> values.stream().anyMatch(r -> r.status != Status.LOADING));
        liveData.removeObserver(observer);
        return values.stream().filter(r -> r.status != Status.LOADING).findFirst().get();
    }

    public static HashMap<String, Object> map(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Registers a new user with the given inviter's code, as the register screen does. */
    public static SurnameUserInfo register(String mobile, String password, String inviteCode) {
        SurnameViewModel vm = new SurnameViewModel(RuntimeEnvironment.getApplication());
        call(vm.getMobileSend(), () -> vm.mobileSend(map("mobile", mobile, "event", "register")));
        String code = server().smsCode(mobile, "register");
        Resource<SurnameUserData> r = call(vm.getMobileRegister(), () -> vm.mobileRegister(
                map("mobile", mobile, "password", password, "code", code, "invite_code", inviteCode)));
        assertTrue(String.valueOf(r.msg), r.status == Status.SUCCESS);
        return r.data.userinfo;
    }

    /** A new user, registered with the seed user's invite code and saved as signed in. */
    public static SurnameUserInfo signIn() {
        server();
        SurnameUserInfo user = register(newMobile(), "123456", "888888");
        SharedPreferenceUtil.saveObject("user", user);
        return user;
    }

    /** Creates, starts and resumes the activity as the system does for the given intent. */
    public static <A extends Activity> A start(Class<A> activityClass, Intent intent) {
        A activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the manifest's launcher activity as the home screen does. */
    public static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", intent);
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Starts the activity that from asked for last, which must be of the given class. */
    public static <A extends Activity> A follow(Activity from, Class<A> activityClass) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return start(activityClass, intent);
    }

    /** The first visible TextView under root whose text contains text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until a visible TextView of the activity shows text, and returns it. */
    public static TextView waitForText(Activity activity, String text) {
        waitUntil(() -> findText(activity.getWindow().getDecorView(), text) != null);
        return findText(activity.getWindow().getDecorView(), text);
    }
}
