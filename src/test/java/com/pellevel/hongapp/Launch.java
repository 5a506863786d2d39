/*
 * Launches the app from its launcher activity through Backend and captures the login screen once
 * the config stored under "ucha_conf" has been saved. When hongapp.login holds a colon, the text
 * before the first colon goes into the mobile field and the rest into the password field. After
 * the login button is clicked, the test waits for MainActivity and for ContextUtil.surnameIndex,
 * then captures again. show runs the main looper for two seconds of wall time, prints the visible
 * texts through print, and renders the decor view into a PNG under target.
 */
package com.pellevel.hongapp;

import static com.pellevel.hongapp.Backend.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevel.hongapp.model.surname.SurnameConfig;
import com.pellevel.hongapp.ui.activity.MainActivity;
import com.pellevel.hongapp.utils.ContextUtil;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README, "The start"): the app's first screen on the stand-in backend, its texts
 * printed and a screenshot saved; with -Dhongapp.login=MOBILE:PASSWORD, signed in, the home tab
 * too. Run by mvn -q test -Dtest=Launch; surefire's default patterns leave it out of the build.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        // The backend must be up, and hongapp.api set, before any activity is created.
        Backend.server();
        Activity login = Backend.launch();
        // The login screen is captured only after this config object has been saved by the app.
        waitUntil(() -> SharedPreferenceUtil.getObject("ucha_conf", SurnameConfig.class) != null);
        show(login, "launch-login");
        // The default is an empty string with no colon, so by default only the login screen is
        // captured.
        String account = System.getProperty("hongapp.login", "");
        if (account.contains(":")) {
            ((EditText) login.findViewById(R.id.core_login_mobile)).setText(account.substring(0, account.indexOf(':')));
            ((EditText) login.findViewById(R.id.core_login_pwd)).setText(account.substring(account.indexOf(':') + 1));
            login.findViewById(R.id.core_login_btn).performClick();
            // Either outcome ends the wait; follow then asserts that the started activity is
            // MainActivity, so a rejected login fails there.
            waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || login.isFinishing());
            Activity main = Backend.follow(login, MainActivity.class);
            // The main screen is captured only after the static surnameIndex has been filled.
            waitUntil(() -> ContextUtil.surnameIndex != null);
            show(main, "launch-main");
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        // waitUntil keeps idling the main looper until this deadline passes, so posted work such
        // as image loads can run before the capture.
        long end = System.currentTimeMillis() + 2000; // lets images arrive
        waitUntil(() -> System.currentTimeMillis() > end);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        // The decor view must already be laid out, because createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/" + name + ".png");
    }

    /**
     * Walks the tree depth-first in child order; a hidden view is skipped together with everything
     * under it.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty EditText prints its hint instead, so blank input fields still show what
            // they are for; other empty texts print nothing.
            CharSequence text = tv.getText().length() == 0 && view instanceof EditText ? tv.getHint() : tv.getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
