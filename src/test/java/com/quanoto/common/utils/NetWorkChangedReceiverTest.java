/*
 * Checks how the connectivity receiver reacts to a network change, using Robolectric's shadow
 * ConnectivityManager in place of real networks. deliverWith agrees to privacy and brings up the
 * welcome screen so that a toast has a screen to appear over. It then installs mobile and Wi-Fi
 * network info, clears earlier toasts, calls the receiver and drains the main looper. Each test
 * afterwards reads ShadowToast. When Wi-Fi is down the error toast is expected, and when Wi-Fi is
 * connected no toast may appear.
 */
package com.quanoto.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.quanoto.modules.boot.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import privacy.PrivacyState;

/** Connectivity-change broadcast: with neither mobile nor Wi-Fi connected the user is told the network failed. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkChangedReceiverTest {

    /**
     * Mobile is always reported with state DISCONNECTED and only Wi-Fi takes the given state, so
     * the argument alone decides whether any network is up.
     */
    private static void deliverWith(NetworkInfo.State state) {
        Application app = RuntimeEnvironment.getApplication();
        // a screen of the app is in front (toasts are shown over the current activity)
        PrivacyState.getInstance().agree();
        Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(app, WelcomeActivity.class)).setup();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The detailed state follows the plain state: CONNECTED maps to DetailedState.CONNECTED,
        // and anything else maps to DISCONNECTED.
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                detailed, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                detailed, ConnectivityManager.TYPE_WIFI, 0, true, state));
        // Clears toasts left over from the activity setup, so the assertions see only what this
        // delivery produced.
        ShadowToast.reset();

        // onReceive is called directly instead of going through broadcast dispatch, and the idle
        // call then runs any work the receiver posted to the main looper before the caller
        // asserts.
        new NetWorkChangedReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lostConnectionShowsNetworkErrorToast() {
        deliverWith(NetworkInfo.State.DISCONNECTED);
        // The whole message text must match exactly, so a change to the app's string breaks this
        // test.
        assertEquals("网络连接错误!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiConnectedShowsNoToast() {
        deliverWith(NetworkInfo.State.CONNECTED);
        // A count of zero means the receiver showed no toast at all, not merely a different text.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
