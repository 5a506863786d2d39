/*
 * Checks the pay password form's refusals against the server's record of the user. Also checks
 * that UchatJieFengDialog shows its two prices and passes back the option picked.
 */
package com.pellevel.hongapp.ui.surname_activity;

import static com.pellevel.hongapp.Backend.findText;
import static com.pellevel.hongapp.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pellevel.hongapp.Backend;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.customizedialog.UchatJieFengDialog;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.model.uchat.UchatOrePoolTypeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;

/** Issue 12: the pay password form's refusals, and the unused dialog. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordActivityTest {

    /**
     * Reads the server's record under the Store's monitor; get fails if no user has that id.
     */
    private static Store.User stored(String id) {
        Store store = Backend.server().store();
        synchronized (store) {
            return store.users.stream().filter(u -> u.id.equals(id)).findFirst().get();
        }
    }

    /** Fills the form, sends the code for the user's mobile and submits with the given code. */
    private static void setPassword(PayPasswordActivity screen, String mobile, String code, String password) {
        ((TextView) screen.findViewById(R.id.moile_tv)).setText(mobile);
        TextView send = screen.findViewById(R.id.btn_reg_send_code);
        send.performClick();
        // A send label ending in "s" shows that the countdown started, so the code request was
        // accepted. A null code then falls back to the code the server issued for this mobile and
        // the pay_password event.
        waitUntil(() -> send.getText().toString().endsWith("s"));
        ((TextView) screen.findViewById(R.id.code_tv)).setText(code != null ? code
                : Backend.server().smsCode(mobile, "pay_password"));
        ((TextView) screen.findViewById(R.id.pwd_tv)).setText(password);
        screen.findViewById(R.id.zhuce_tv).performClick();
    }

    @Test
    public void payPasswordNeedsItsFieldsAndTheRightCode() {
        SurnameUserInfo user = Backend.signIn();
        PayPasswordActivity screen = Backend.start(PayPasswordActivity.class, new Intent());
        screen.findViewById(R.id.btn_reg_send_code).performClick();
        // Without a mobile the code is never requested.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.moile_tv)).setText(user.mobile);
        screen.findViewById(R.id.zhuce_tv).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Submitting without a code sent nothing for this mobile, so no code was issued.
        assertNull(Backend.server().smsCode(user.mobile, "pay_password"));

        setPassword(screen, user.mobile, "0000", "246810"); // codes are 1000..9999
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // A refused code leaves the user's payPasswordHash null.
        assertNull(stored(user.id).payPasswordHash);
    }

    @Test
    public void jieFengDialogOpensWithItsLayoutAndReturnsTheChoice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UchatOrePoolTypeResult prices = new UchatOrePoolTypeResult();
        prices.id = "1";
        prices.active_price = "10";
        prices.active_price2 = "20";
        AtomicInteger chosen = new AtomicInteger();
        // The callback receives the chosen option as an int.
        UchatJieFengDialog dialog = new UchatJieFengDialog(host, chosen::set, prices);
        dialog.show();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "选择解封方式"));
        // The first option shows active_price2 and the second active_price: 20 and 10 here.
        assertEquals("(处理≈20UNT)", ((TextView) dialog.findViewById(R.id.s_tv_1)).getText().toString());
        assertEquals("(处理≈10UNT)", ((TextView) dialog.findViewById(R.id.s_tv_2)).getText().toString());
        dialog.findViewById(R.id.s_ll_2).performClick();
        dialog.findViewById(R.id.dialog_btn_2).performClick();
        // Picking the second option and pressing dialog_btn_2 passes 1 and closes the dialog.
        assertEquals(1, chosen.get());
        assertFalse(dialog.isShowing());
    }
}
