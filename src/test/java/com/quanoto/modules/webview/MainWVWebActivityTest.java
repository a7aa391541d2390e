/*
 * Checks that the alternate web page screen, once started with an address in "web_activity_url",
 * loads exactly that address into its web view.
 */
package com.quanoto.modules.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.quanoto.modules.boot.init.AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The WindVane page screen: loads the address it gets in "web_activity_url". */
@RunWith(RobolectricTestRunner.class)
public class MainWVWebActivityTest {

    @Test
    public void loadsTheGivenPage() {
        // Start-up initialisation has to run before the screen is built.
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWVWebActivity.class);
        intent.putExtra("web_activity_url", "https://m.example.com/wv/page.html");
        MainWVWebActivity page = Robolectric.buildActivity(MainWVWebActivity.class, intent).setup().get();

        // the id the screen looks its web view up by
        WVUCWebView web = page.findViewById(2131303960);
        // Robolectric's web view shadow records the last loadUrl call without fetching anything,
        // so the address can be compared directly.
        assertEquals("https://m.example.com/wv/page.html", shadowOf(web).getLastLoadedUrl());
    }
}
