/*
 * Robolectric tests of the main H5 page screen. Each test builds a launch intent carrying the page
 * address, after running start-up initialisation, and then inspects the views the screen created.
 * web() unwraps the pull-to-refresh container to get the web view, and title() finds the share and
 * menu buttons in the title bar by their integer tags. The tests cover a normal load, hiding share
 * and menu through intent extras, the no-network view shown in place of the page, and closing when
 * no address is given.
 */
package com.quanoto.modules.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.bradelor.title.TitleLayout;
import com.quanoto.R;
import com.quanoto.modules.boot.init.AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's H5 page screen: opened with the page address in "web_activity_url". */
@RunWith(RobolectricTestRunner.class)
public class MainWebviewActivityTest {

    private static final String PAGE = "https://m.example.com/activity/sale.html";

    /**
     * Initialisation runs on every call, so each test repeats the start-up work right before
     * building its intent.
     */
    private static Intent intentFor(String url) {
        // the start-up work the splash runs after consent, before any screen opens
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", url);
        return intent;
    }

    private static MainWebviewActivity open(Intent intent) {
        // setup() drives create, start and resume, so the page has already decided whether to load
        // by the time it is returned.
        return Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
    }

    private static WebView web(MainWebviewActivity page) {
        // The refreshable view inside the pull-to-refresh wrapper is the web view that receives
        // loadUrl.
        return (WebView) ((PullToRefreshWebView) page.findViewById(R.id.web)).getRefreshableView();
    }

    private static View title(MainWebviewActivity page, int tag) {
        TitleLayout bar = page.findViewById(R.id.web_title_layout);
        // The int tag is boxed to an Integer, and findViewWithTag matches it with equals, so the
        // bar's buttons must carry Integer tags with these values.
        return bar.findViewWithTag(tag);
    }

    @Test
    public void loadsThePageUnderATitleBarWithShareAndMenu() {
        MainWebviewActivity page = open(intentFor(PAGE));

        // The address from the intent is loaded unchanged.
        assertEquals(PAGE, shadowOf(web(page)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web(page).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.loading_feed_nonet).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.web_title_layout).getVisibility());
        assertEquals(View.VISIBLE, title(page, 4096).getVisibility());  // share
        assertEquals(View.VISIBLE, title(page, 2048).getVisibility());  // menu
    }

    @Test
    public void shareAndMenuFollowTheExtrasTheRouterSets() {
        Intent intent = intentFor(PAGE);
        // Both extras default to showing; setting them to false hides the share and menu buttons.
        intent.putExtra("show_share", false);
        intent.putExtra("show_menu", false);
        MainWebviewActivity page = open(intent);

        assertEquals(View.GONE, title(page, 4096).getVisibility());
        assertEquals(View.GONE, title(page, 2048).getVisibility());
    }

    @Test
    public void offlineShowsTheNoNetworkViewInsteadOfThePage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline. This has to happen before the page
        // is built, because the network check runs as the page starts.
        shadowOf(cm).setActiveNetworkInfo(null);

        MainWebviewActivity page = Robolectric.buildActivity(MainWebviewActivity.class, intentFor(PAGE)).setup().get();

        // When offline, loadUrl is never called, so the shadow has no last URL recorded.
        assertNull(shadowOf(web(page)).getLastLoadedUrl());
        assertEquals(View.GONE, web(page).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_feed_nonet).getVisibility());
    }

    @Test
    public void withoutAnAddressThePageCloses() {
        // a finishing activity gets no start/resume on a device, so it is only created here
        MainWebviewActivity page = Robolectric.buildActivity(MainWebviewActivity.class, intentFor(null)).create().get();
        // A null address makes the page finish during onCreate.
        assertTrue(page.isFinishing());
    }
}
