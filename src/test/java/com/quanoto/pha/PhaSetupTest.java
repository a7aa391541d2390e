/*
 * Two Robolectric tests check how a page is routed into PHA. The first runs the launcher task's
 * completion callback, which initializes the global PHAGlobal singleton. It then builds a
 * tab-activity intent from a PHA URL, takes the PHABridge plugin from the activity's WindVane
 * entry manager, and records the bridge's callbacks in an Answer. The second asks PhaFacade
 * whether plain and flagged links resolve to a PHA intent once the app initializer has run.
 */
package com.quanoto.pha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;

import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.tabcontainer.AbstractTabContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.startup3.PhaTask;
import com.quanoto.modules.boot.init.AppInitializer;

/** The launcher's PHA task sets up the PHA runtime, and a PHA page's WindVane bridge then reaches the PHA handlers. */
@RunWith(RobolectricTestRunner.class)
public class PhaSetupTest {

    /**
     * The same URL serves as the original-URL extra and, with only its scheme swapped, as the
     * intent data; it carries both the pha flag and the tab-container parameter.
     */
    private static final String PAGE = "https://m.example.com/activity/sale.html?pha=1&__pha_container__=tab";

    /**
     * Each callback is stored as a string in arrival order, so the test can check both what
     * answered and how many answers came; a success with no data records just "ok".
     */
    static class Answer extends WVCallBackContext {
        final List<String> results = new ArrayList<>();

        Answer() {
            super(null);
        }

        @Override public void success(String data) { results.add("ok " + data); }
        @Override public void success() { results.add("ok"); }
        @Override public void error(String data) { results.add("fail " + data); }
    }

    @Test
    public void thePhaTaskSetsUpTheRuntimeAndAPhaPageBridgeReachesTheShareHandler() {
        new PhaTask("InitMainKLPHA").onComplete(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Uri data = Uri.parse(PAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhaFacade.getTabActivityClass());
        intent.putExtra("pha_timestamp", SystemClock.elapsedRealtime());
        intent.putExtra("orginUrl", PAGE);
        intent.setData(data.buildUpon().scheme("phatab").build());
        PHATabFrameActivity screen = Robolectric.buildActivity(PHATabFrameActivity.class, intent).setup().get();
        WVApiPlugin bridge = (WVApiPlugin) new WVPluginEntryManager(screen, null).getEntry("PHABridge");
        Answer answer = new Answer();

        // Actions are written as module_method: share_setShareAppMessage succeeds, share_share
        // finds the module but not the method and gets an error callback, and an action with no
        // module part makes execute return false without any callback, so only two results are
        // recorded.
        boolean kept = bridge.execute("share_setShareAppMessage", "{\"title\":\"sale\"}", answer);
        bridge.execute("share_share", "{}", answer);
        boolean noModule = bridge.execute("setShareAppMessage", "{}", answer);

        assertTrue(PHAGlobal.instance().inited());
        assertTrue(kept);
        // The title passed through the bridge ends up in the tab container's share message.
        assertEquals("sale", ((AbstractTabContainer) screen.getTabContainer()).getShareMessage(null).getString("title"));
        assertEquals("ok", answer.results.get(0));
        assertEquals("fail {\"message\":\"method: share not exists\"}", answer.results.get(1));
        assertFalse(noModule);
        assertEquals(2, answer.results.size());
    }

    @Test
    public void aLinkIsPhaOnlyWithItsPhaFlagAndWithoutTheUcCoreItStaysInTheWebContainer() {
        AppInitializer.init();
        Intent plain = new Intent();
        Intent flagged = new Intent();

        assertNull(PhaFacade.resolvePhaIntent(plain, Uri.parse("https://m.example.com/activity/sale.html?pha=false")));
        // the UC core's V8 library is not installed, so no manifest is loaded and the router keeps its web page
        assertNull(PhaFacade.resolvePhaIntent(flagged, Uri.parse("https://m.example.com/activity/sale.html?pha=true")));
        // An unresolved link leaves the intent untouched, with no manifest key extra and no data
        // set.
        assertFalse(flagged.hasExtra("pha_manifest_key"));
        assertNull(flagged.getData());
    }
}
