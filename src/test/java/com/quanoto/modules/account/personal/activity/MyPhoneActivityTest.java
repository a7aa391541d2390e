/*
 * Robolectric tests for the my-phone screen. Each test opens it through
 * MyPhoneActivity.launchActivity with a phone number and a state value, then checks which layouts
 * are visible, their texts and the toasts. One test posts an account event after opening, to see
 * the screen switch from unbound to bound.
 */
package com.quanoto.modules.account.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyPhoneActivityTest {

    @Before
    public void consentGiven() {
        com.quanoto.modules.boot.init.AppInitializer.init();
    }

    /** Opens the screen as PersonalInfoActivity does: MyPhoneActivity.launchActivity, then the intent it started. */
    private static MyPhoneActivity open(String phone, int state) {
        Application app = RuntimeEnvironment.getApplication();
        MyPhoneActivity.launchActivity(app, phone, state);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // The intent from launchActivity carries the phone and the state, so building from it
        // exercises the same extras the real caller passes.
        MyPhoneActivity act = Robolectric.buildActivity(MyPhoneActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    /**
     * Reads a view's text as a String; a view that is not a TextView throws ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void boundPhoneShowsMaskedNumberAndPasswordEntry() {
        // With a number and state 2, the bound layout is expected, and the number keeps its first
        // three and last four digits with **** between them.
        MyPhoneActivity act = open("13812345678", 2);
        assertEquals("138****5678", text(act, R.id.bfs));
        assertEquals(View.VISIBLE, act.findViewById(R.id.bfr).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.agk).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.bfq).getVisibility());
    }

    @Test
    public void noPhoneShowsUnboundLayout() {
        MyPhoneActivity act = open(null, 0);
        assertEquals(View.GONE, act.findViewById(R.id.bfp).getVisibility());
        assertEquals(act.getString(R.string.d4_), text(act, R.id.bft));
        assertEquals(act.getString(R.string.d4j), text(act, R.id.bfv));
    }

    @Test
    public void changeBlockedWhenRebindingCheckFailed() {
        MyPhoneActivity act = open("13812345678", 2);
        // The change entry is tapped once the screen is open; when the rebinding check fails, the
        // tap only shows the limit toast and starts no activity.
        act.findViewById(R.id.bfv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("每月更换次数已用完", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void bindEventWithoutNumberSwitchesToBoundAndWarns() {
        MyPhoneActivity act = open(null, 0);
        // A successful bind event with a null number still switches the screen to its bound layout
        // and relabels the entry, and a warning toast follows.
        com.quanoto.base.service.account.AccountEvent.post(6, true, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, act.findViewById(R.id.bfr).getVisibility());
        assertEquals(act.getString(R.string.d4k), text(act, R.id.bfv));
        assertEquals(act.getString(R.string.a3f), ShadowToast.getTextOfLatestToast());
    }
}
