/*
 * Robolectric tests that walk each change-phone screen. Each screen is opened from the intent its
 * own launch method builds, and its initial texts and enabled states are checked. Where a tap
 * sends a request, the test waits until the failure shows as an error line, a toast or the fail
 * screen. Those requests answer on real worker threads, so the helpers poll the main looper
 * between short sleeps until a condition holds or a timeout passes. Started intents are popped as
 * they are read, so each check consumes one.
 */
package com.quanoto.modules.account.rebind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.account.rebind.activity.ChangePhoneAuthenticateActivity;
import com.quanoto.modules.account.rebind.activity.ChangePhoneConfirmActivity;
import com.quanoto.modules.account.rebind.activity.ChangePhoneEnterOldPhoneActivity;
import com.quanoto.modules.account.rebind.activity.ChangePhoneFailActivity;
import com.quanoto.modules.account.rebind.activity.ChangePhoneFoundTenureActivity;
import com.quanoto.modules.account.rebind.activity.ChangePhoneSuccessActivity;
import com.quanoto.modules.account.rebind.activity.ChangePhoneVerifyNewPhoneActivity;
import com.quanoto.modules.account.rebind.activity.ChangePhoneVerifyOldPhoneActivity;
import com.quanoto.modules.account.rebind.activity.ChangePhoneVerifyOldPhoneNotLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The change-phone screens (account.rebind), opened from the intents their launchActivity calls
 * build. There is no network and no account server: requests fail, sign-in never succeeds.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRebindTest {

    /**
     * Lets each test pass its screen's launchActivity as a lambda or method reference, whatever
     * extra arguments that method takes.
     */
    private interface Launch {
        void run(Context context);
    }

    @Before
    public void consentGiven() {
        com.quanoto.modules.boot.init.AppInitializer.init();
    }

    private static <T extends Activity> T open(Class<T> type, Launch launch) {
        Application app = RuntimeEnvironment.getApplication();
        launch.run(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // The component class is compared before building, so a launch method that starts the
        // wrong screen fails here instead of in a later assertion.
        assertEquals(type.getName(), started.getComponent().getClassName());
        T act = Robolectric.buildActivity(type, started).setup().get();
        // The short settle lets requests fired during onCreate fail and post back before the test
        // asserts.
        settle();
        return act;
    }

    /** Lets the failed requests answer: their worker threads, then the main looper. */
    private static void settle() {
        // An always-false condition makes this wait the full second, idling the looper every 50
        // ms.
        settle(() -> false, 1000);
    }

    /** Runs the main looper until done holds (a request answered) or the time is up. */
    private static void settle(java.util.function.BooleanSupplier done, long millis) {
        // Loop order is idle, check, sleep 50 ms, until the deadline; the final idle after the
        // loop runs whatever the workers posted during the last sleep.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early without failing the test; the caller's own
                // assertions decide.
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(Activity act) {
        // peek leaves the intent in place so the get below can pop it; the failing request gets up
        // to 15 seconds to come back.
        settle(() -> shadowOf(act).peekNextStartedActivity() != null, 15000);
        return shadowOf(act).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmShowsBoundPhoneAndRefusesWhenCountUnknown() {
        ChangePhoneConfirmActivity act = open(ChangePhoneConfirmActivity.class,
                c -> ChangePhoneConfirmActivity.launchActivity(c, "13812345678"));
        // This tip formats the number as it was passed, unmasked, unlike the old-phone screen
        // below.
        assertEquals(act.getString(R.string.account_your_bound_phone, "13812345678"), text(act, R.id.account_tip));
        // the count request failed: the limit line shows 0 and the confirm button only repeats the error
        settle(() -> act.findViewById(R.id.account_change_time_limit).getVisibility() == View.VISIBLE, 15000);
        assertEquals(act.getString(R.string.account_change_time_limit, 0), text(act, R.id.account_change_time_limit));
        // The button stays enabled, yet the click only repeats the error, so nothing starts and
        // the screen is not finishing.
        assertTrue(act.findViewById(R.id.account_change_phone_confirm).isEnabled());
        act.findViewById(R.id.account_change_phone_confirm).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
        assertFalse(act.isFinishing());
    }

    @Test
    public void oldPhoneScreenMasksNumberAndWaitsForCode() {
        ChangePhoneVerifyOldPhoneActivity act = open(ChangePhoneVerifyOldPhoneActivity.class,
                c -> ChangePhoneVerifyOldPhoneActivity.launchActivity(c, "13812345678"));
        // Here the number is masked before it is formatted into the tip.
        assertEquals(act.getString(R.string.account_change_phone_verify_old_phone, "138****5678"),
                text(act, R.id.account_change_phone_tip));
        // Submit stays disabled until a code is entered.
        assertFalse(act.findViewById(R.id.verify_phone_submit).isEnabled());
    }

    @Test
    public void authenticateChecksNameThenIdCard() {
        ChangePhoneAuthenticateActivity act = open(ChangePhoneAuthenticateActivity.class,
                ChangePhoneAuthenticateActivity::launchActivity);
        View submit = act.findViewById(R.id.verify_phone_submit);
        TextView error = act.findViewById(R.id.verify_phone_error_tv);
        // Validation runs in order: empty name, then empty id card, then a malformed id card, and
        // each click replaces the error text.
        submit.performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.getText().toString().contains("姓名不能为空"));
        ((EditText) act.findViewById(R.id.account_real_name)).setText(" 张三 ");
        submit.performClick();
        assertTrue(error.getText().toString().contains("身份证号不能为空"));
        ((EditText) act.findViewById(R.id.account_id_card)).setText("1234567890");
        submit.performClick();
        assertTrue(error.getText().toString().contains("请输入格式正确的身份证号"));
        // a well-formed entry is sent; the request fails and the flow ends on the fail screen
        ((EditText) act.findViewById(R.id.account_id_card)).setText("110101199001011234");
        submit.performClick();
        Intent next = nextStarted(act);
        assertNotNull(next);
        assertEquals(ChangePhoneFailActivity.class.getName(), next.getComponent().getClassName());
        // The authenticate screen finishes itself once it moves on to the fail screen.
        assertTrue(act.isFinishing());
    }

    @Test
    public void enterOldPhoneShowsItsForm() {
        ChangePhoneEnterOldPhoneActivity act = open(ChangePhoneEnterOldPhoneActivity.class,
                ChangePhoneEnterOldPhoneActivity::launchActivity);
        assertNotNull(act.findViewById(R.id.account_phone_num_et));
        // Submitting the empty form starts nothing.
        act.findViewById(R.id.verify_phone_submit).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void failScreenShowsMessageAndSendsSignedOutUserHome() {
        ChangePhoneFailActivity act = open(ChangePhoneFailActivity.class,
                c -> ChangePhoneFailActivity.launchActivity(c, "更换次数已达上限"));
        assertEquals("更换次数已达上限", text(act, R.id.account_change_phone_fail_msg_tv));
        // Exit finishes the screen and starts a home intent whose tab extra must be 4; -1 is the
        // default used if the extra is missing.
        act.findViewById(R.id.account_exit_change_phone).performClick();
        assertTrue(act.isFinishing());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(4, home.getIntExtra("intent.select.tab", -1));
    }

    @Test
    public void tenureWarningPicksTitleByAlert() {
        ChangePhoneFoundTenureActivity act = open(ChangePhoneFoundTenureActivity.class,
                c -> ChangePhoneFoundTenureActivity.launchActivity(c, "该号码已有账号", "yd1", true, 1, "tok"));
        assertEquals(act.getString(R.string.account_change_phone_import_warn), text(act, R.id.account_change_phone_warn_tv));
        assertEquals("该号码已有账号", text(act, R.id.account_change_phone_warn_msg_tv));
        // Opening a second instance pops its own start intent, and act stays usable for the
        // continue tap.
        ChangePhoneFoundTenureActivity plain = open(ChangePhoneFoundTenureActivity.class,
                c -> ChangePhoneFoundTenureActivity.launchActivity(c, ""));
        assertEquals(act.getString(R.string.account_change_phone_warn), text(plain, R.id.account_change_phone_warn_tv));
        // continuing sends the rebind; it fails and the fail screen follows
        act.findViewById(R.id.account_continue_change_phone).performClick();
        Intent next = nextStarted(act);
        assertNotNull(next);
        assertEquals(ChangePhoneFailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void successScreenReturnsHome() {
        ChangePhoneSuccessActivity act = open(ChangePhoneSuccessActivity.class, ChangePhoneSuccessActivity::launchActivity);
        assertEquals(act.getString(R.string.account_change_phone_success), text(act, R.id.account_change_phone_success_tv));
        // Finishing the success screen starts the home intent by itself, so no button tap is
        // needed.
        act.finish();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(4, home.getIntExtra("intent.select.tab", -1));
    }

    @Test
    public void newPhoneSubmitWaitsForCodeAndShowsSignInError() {
        ChangePhoneVerifyNewPhoneActivity act = open(ChangePhoneVerifyNewPhoneActivity.class,
                c -> ChangePhoneVerifyNewPhoneActivity.launchActivity(c, "tok"));
        assertEquals(act.getString(R.string.account_change_phone_verify_new_phone), text(act, R.id.account_change_phone_tip));
        View submit = act.findViewById(R.id.verify_phone_submit);
        // Submit stays disabled until both the new number and the code are filled.
        assertFalse(submit.isEnabled());
        ((EditText) act.findViewById(R.id.account_phone_num_et)).setText("13912345678");
        com.quanoto.base.ui.CodeNumberInputView code = act.findViewById(R.id.verify_code_inv);
        // The code goes into CodeNumberInputView's inner EditText, and filling it is what enables
        // submit.
        code.getEtPhone().setText("123456");
        assertTrue(submit.isEnabled());
        submit.performClick();
        TextView error = act.findViewById(R.id.verify_phone_error_tv);
        settle(() -> error.getVisibility() == View.VISIBLE, 5000);
        // the account service is a stand-in: the code check fails, the error shows under the form
        assertEquals(View.VISIBLE, error.getVisibility());
        // After the failure, submit is enabled again and no next screen is started.
        assertTrue(submit.isEnabled());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void notLoginOldPhoneHidesNotUseLinkAndAsksForCode() {
        ChangePhoneVerifyOldPhoneNotLoginActivity act = open(ChangePhoneVerifyOldPhoneNotLoginActivity.class,
                ChangePhoneVerifyOldPhoneNotLoginActivity::launchActivity);
        // The not-logged-in variant hides the not-in-use link that the logged-in flow has, and
        // keeps submit disabled until a code is entered.
        assertEquals(View.GONE, act.findViewById(R.id.account_not_use_phone).getVisibility());
        assertFalse(act.findViewById(R.id.verify_phone_submit).isEnabled());
    }
}
