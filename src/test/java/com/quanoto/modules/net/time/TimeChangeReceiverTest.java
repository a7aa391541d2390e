package com.quanoto.modules.net.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.time.ServerTimeSync;
import app.util.PreferenceUtils;

/** A clock change re-syncs the server time offset, but only when a network is up. */
@RunWith(RobolectricTestRunner.class)
public class TimeChangeReceiverTest {

    private static void deliverTimeSet(NetworkInfo active) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(active);
        shadowOf(Looper.getMainLooper()).idle();

        new TimeChangeReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
    }

    @Test
    public void onlineTimeChangeRequestsServerTimeAndKeepsOffsetUnsetWhenItFails() {
        deliverTimeSet(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the server-time request is under way (its answer comes back on the main thread)
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());

        shadowOf(Looper.getMainLooper()).idle();
        // no network here: the request fails and no offset is applied or stored
        assertEquals(Long.MAX_VALUE, ServerTimeSync.timeOffset);
        assertEquals(-1L, PreferenceUtils.getLong("diffTime", -1L));
    }

    @Test
    public void offlineTimeChangeRequestsNothing() {
        deliverTimeSet(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
