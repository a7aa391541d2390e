/*
 * Robolectric tests for the category page, the two camera scanners and the second tracking test
 * page, each started from the intent its caller builds. Router intents are captured with
 * OrderScreensTest.startedBy and opened with its open helper. AppInitializer.init runs before each
 * test. The scanner tests grant camera permission and move the main looper's clock on by two
 * seconds before checking the flash control.
 */
package com.quanoto.modules;

import static com.quanoto.order.OrderScreensTest.assertNoNetworkShown;
import static com.quanoto.order.OrderScreensTest.open;
import static com.quanoto.order.OrderScreensTest.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quanoto.R;
import com.quanoto.order.OrderScreensTest;
import com.quanoto.modules.classify.ClassifyContainerActivity;
import com.quanoto.modules.classify.model.list.ClassifyListBaseItem;
import com.quanoto.modules.debugpanel.FlutterDxDebugScanActivity;
import com.quanoto.modules.debugpanel.ut.UTTrackTestActivity;
import com.quanoto.modules.debugpanel.ut.UTTrackTestActivity2;
import com.quanoto.modules.qrcode.scan.ScanQRCodeActivity;
import com.quanoto.modules.search.key.SearchKeyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import classify.adapter.ClassifyListAdapter;

import router.RouterInitializer;

/** The category page, the QR scanners and the second tracking test page, opened from their callers' intents. */
@RunWith(RobolectricTestRunner.class)
public class ShellPagesTest {

    @Before
    public void consentGiven() {
        // Runs the app's initializer before each test so the screens open against an initialized
        // app.
        com.quanoto.modules.boot.init.AppInitializer.init();
    }

    private static void waitPastTheScannerDelay() {
        // Moves the main looper's clock on by two seconds, so work the scanners post with a delay
        // has run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void categoryPage() {
        // The intent is the one the router builds for the "classifyPage" page name.
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).toPage("classifyPage").start());
        ClassifyContainerActivity screen = open(ClassifyContainerActivity.class, intent);
        assertFalse(screen.isFinishing());
        // The category page shows its no-network state in loading_view.
        assertNoNetworkShown(screen, R.id.loading_view);
        // The title bar's search box opens the search page.
        screen.findViewById(R.id.title_layout).findViewWithTag(0x400000).performClick();
        assertEquals(SearchKeyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCategoryRowOfATypeTheListDoesNotKnowTakesTheDefaultRowsType() {
        ClassifyListBaseItem row = new ClassifyListBaseItem();
        // A type the adapter has no row for falls back to view type 0, as the assert checks.
        row.type = 12;
        ClassifyListAdapter rows = new ClassifyListAdapter(RuntimeEnvironment.getApplication(), null,
                java.util.Collections.singletonList(row), 1080, null, 0, 0);
        assertEquals(0, rows.getItemViewType(0));
    }

    @Test
    public void scanQrCode() {
        // The camera permission is granted before the scanner opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).toPage("qrCodePage").start());
        ScanQRCodeActivity screen = open(ScanQRCodeActivity.class, intent);
        waitPastTheScannerDelay();
        assertFalse(screen.isFinishing());
        // After the delay the flash switch inside its row takes taps.
        assertTrue(screen.findViewById(R.id.ll_flash).findViewById(R.id.iv_flash).hasOnClickListeners());
    }

    @Test
    public void flutterDxDebugScan() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Here the router is given the activity class instead of a page name.
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).toActivity(FlutterDxDebugScanActivity.class).start());
        FlutterDxDebugScanActivity screen = open(FlutterDxDebugScanActivity.class, intent);
        waitPastTheScannerDelay();
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.iv_flash).hasOnClickListeners());
    }

    @Test
    public void utTrackTestPage2() {
        Activity first = open(UTTrackTestActivity.class, new Intent(RuntimeEnvironment.getApplication(), UTTrackTestActivity.class));
        // The btn2 button on the first tracking page starts the second one. settle runs the
        // pending work before the started intent is read.
        first.findViewById(R.id.btn2).performClick();
        OrderScreensTest.settle();
        Intent intent = shadowOf(first).getNextStartedActivity();
        // The second page is opened with the exact intent the first one started.
        UTTrackTestActivity2 screen = open(UTTrackTestActivity2.class, intent);
        assertFalse(screen.isFinishing());
        // The exposure test list, in the page's container.
        assertEquals("RECYCLER_VIEW: 0_text_0", OrderScreensTest.text(screen, R.id.text_view_1));
    }
}
