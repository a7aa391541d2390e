/*
 * Robolectric tests for the after-sale refund log screen. One test builds the activity with no
 * active network and checks that its loading view is visible and shows both offline texts. The
 * other test feeds a RefundLogView two entries in turn and checks that its title follows the
 * latest entry. The shows helper walks a view tree looking for a visible TextView with the given
 * text.
 */
package com.quanoto.aftersale.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.aftersale.model.RefundLog;
import com.quanoto.aftersale.widgit.RefundLogView;
import com.quanoto.modules.boot.init.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The refund negotiation log of an after-sale request. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleLogActivityTest {

    @Before
    public void consentGiven() {
        // Runs before every test in this class, ahead of any activity or view being built.
        AppInitializer.init();
    }

    @Test
    public void offlineShowsNoNetworkState() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the connectivity manager report no connection, so the
        // activity starts with nothing to connect through.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, AfterSaleLogActivity.class).putExtra("refund_id", "R1");

        AfterSaleLogActivity activity = Robolectric.buildActivity(AfterSaleLogActivity.class, intent).setup().get();
        // Idles the main looper so that work the activity posted during setup runs before its
        // views are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        View loading = activity.findViewById(R.id.lv_refund_log_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Each text must sit in a visible TextView somewhere under the loading view, because shows
        // returns false for any hidden branch.
        assertEquals(true, shows(loading, "啊哦，网络不太顺畅哦~"));
        assertEquals(true, shows(loading, "重新加载"));
    }

    @Test
    public void reusedLogRowShowsTheTitleOfItsNewEntry() {
        RefundLogView row = new RefundLogView(Robolectric.buildActivity(Activity.class).setup().get());
        // An empty entry goes first, so the second setData call hits a row that already showed
        // other data, as a reused list row would.
        row.setData(new RefundLog());
        RefundLog agreed = new RefundLog();
        agreed.setTitle("同意退款");
        row.setData(agreed);

        TextView title = row.findViewById(R.id.refundlog_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("同意退款", title.getText().toString());
    }

    /**
     * Depth-first search that returns true when v or one of its descendants is a visible TextView
     * whose text equals text exactly. A view that is not VISIBLE ends the search of its whole
     * subtree, since its children are not on screen either.
     */
    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals compares against the CharSequence itself, so styled or spanned text
        // matches by its characters alone.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
