/*
 * Robolectric tests for the account-management screen. Each test opens the screen through its
 * public launch call, then drives it through the connectivity shadow, a handler message or an
 * account event. It checks the visible views, toasts, dialogs and started intents. Bind-list rows
 * are built by writing AccountBean's type and bindStatus fields through reflection. The last test
 * calls AccountListBuilder directly, with no activity.
 */
package com.quanoto.modules.account.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import app.account2.AccountListBuilder;

import com.quanoto.R;
import com.quanoto.base.service.account.AccountEvent;
import com.quanoto.modules.account.personal.model.Account;
import com.quanoto.modules.account.personal.model.BoundAccount.AccountBean;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {

    /**
     * Runs before every test, so app-wide initialization is done before any screen or event is
     * created.
     */
    @Before
    public void consentGiven() {
        com.quanoto.modules.boot.init.AppInitializer.init();
    }

    /** Opens the screen as PersonalInfoActivity does: AccountManageActivity.launchActivity, then the intent it started. */
    private static AccountManageActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        AccountManageActivity.launchActivity(app);
        // getNextStartedActivity pops the intent, so it can be read only once; null here means
        // launchActivity started nothing.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // setup takes the activity through create, start and resume with the launched intent, so
        // the extras launchActivity put in reach onCreate as in the app.
        AccountManageActivity act = Robolectric.buildActivity(AccountManageActivity.class, started).setup().get();
        // Idling runs the tasks posted during startup, such as the first load, before the test
        // reads any view.
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    @Test
    public void offlineBindListShowsNoNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadowed ConnectivityManager report no connection before
        // the screen opens, so its first load sees it offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        AccountManageActivity act = open();
        // The loading container is found by a numeric id, and the no-network layout is expected
        // visible inside it.
        View loading = act.findViewById(2131296323);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.loading_no_net_layout).getVisibility());
    }

    /** A bind-list row as the server sends it (type 5 is WeChat; bindStatus 0 is unbound). */
    private static AccountBean row(int type, int bindStatus) throws Exception {
        AccountBean bean = new AccountBean();
        // setAccessible lets the test write the field directly; if the field is renamed,
        // getDeclaredField throws NoSuchFieldException and the test fails here.
        java.lang.reflect.Field f = AccountBean.class.getDeclaredField("type");
        f.setAccessible(true);
        f.setInt(bean, type);
        f = AccountBean.class.getDeclaredField("bindStatus");
        f.setAccessible(true);
        f.setInt(bean, bindStatus);
        return bean;
    }

    @Test
    public void bindingThirdPartyWithoutPhoneIsRefused() throws Exception {
        AccountManageActivity act = open();
        Message tap = Message.obtain();
        tap.what = 2131298787; // the row's view id, as AccountManageContentHolder sends it
        tap.obj = row(5, 0);
        // The handler is called directly with a message shaped like a row tap, so the tap path
        // runs without any layout or click dispatch.
        new AccountManageActivity.MainHandler(act).dispatchMessage(tap);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(act.getString(2131820912), ShadowToast.getTextOfLatestToast());
        // No started activity shows that the bind flow was refused rather than opened.
        assertEquals(null, shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void aBoundPhoneDialogClosedWithBackLetsTheNextOneShow() {
        open();
        AccountEvent.post(6, true, "13812345678");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog first = ShadowDialog.getLatestDialog();
        // cancel is what the back key does to a dialog, so this checks that a dialog closed that
        // way does not block the next event's dialog.
        first.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        AccountEvent.post(6, true, "13912345678");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog second = ShadowDialog.getLatestDialog();
        // assertNotSame rules out the first dialog being reused, and isShowing confirms the second
        // one is actually displayed.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
    }

    @Test
    public void otherAccountsWithNoneShownGetNoHeader() throws Exception {
        Account account = new Account();
        account.setOtherAccounts(java.util.Collections.singletonList(row(1, 0)));
        // A single unbound row of type 1 gives an empty list, so no header is added when no entry
        // is shown.
        assertEquals(0, AccountListBuilder.buildAccountList(account).size());
    }
}
