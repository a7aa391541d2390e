/*
 * Runs the community tab, the GangGang page, the live-video pop-up and the sticker pages against
 * an HttpServer on a loopback port, so requests get canned JSON instead of failing. Each test puts
 * answers keyed by request path into a shared map, starts a page, and uses awaitServed to wait for
 * the expected request and an idle OkHttp dispatcher before checking views. The server's handler
 * records every request line and the last body per path, so tests can check what a page sent.
 * setUp clears that state before each test, creates the server once per class and points both API
 * hosts at it.
 */
package com.quanoto.modules.seeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.main.widget.LiveVideoDialogActivity;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.seeding.sticker.PictureStickerActivity;
import com.quanoto.modules.seeding.tab.GangGangActivity;
import com.quanoto.modules.seeding.tab.SeedingHomeFragment;
import com.quanoto.modules.seeding.tab.SeedingTabActivity;
import com.quanoto.modules.seeding.widgets.StickerOperatorView;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The community tab, its video and one-thing pages, on a local server. */
@RunWith(RobolectricTestRunner.class)
public class SeedingLiveJobsTest {

    // one server for the class: the feed manager reads the community host once
    private static HttpServer server;
    /**
     * Canned response body per request path. A path with no entry gets a JSON answer with code -1.
     */
    private static final Map<String, String> answers = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Last request body received per path, replaced on each request, parsed by tests to check the
     * JSON a page sent.
     */
    private static final Map<String, String> bodies = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Method and path of each request in arrival order. It is synchronized because the server's
     * thread appends while the test thread reads.
     */
    private static final List<String> served = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        AppInitializer.init();
        // The maps are cleared before the early return below, so a test never sees answers, bodies
        // or requests left by the one before, even though the server is reused.
        answers.clear();
        bodies.clear();
        served.clear();
        HttpsDebugSwitch.setDebugSwitch(1);
        // Later tests keep the running server and the hosts already pointed at it.
        if (server != null) {
            return;
        }
        // Port 0 lets the system choose a free port. The chosen one is read back from the server's
        // address below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each exchange records its request, stores its body and answers HTTP 200. A missing
        // answer is therefore signalled only inside the JSON, never by the status.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            served.add(exchange.getRequestMethod() + " " + path);
            try (InputStream in = exchange.getRequestBody()) {
                bodies.put(path, new String(readAll(in), StandardCharsets.UTF_8));
            }
            String answer = answers.containsKey(path) ? answers.get(path) : "{\"code\":-1,\"msg\":\"nothing here\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 answer, not its character count; the
            // Chinese text takes several bytes per character.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Both hosts point at the local server so community and sp requests both reach it.
        ApiHosts.communityHost = "http://127.0.0.1:" + server.getAddress().getPort();
        ApiHosts.spHost = ApiHosts.communityHost;
    }

    /**
     * Copies the stream in 4096-byte chunks until read reports the end with -1.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Polls every 20 ms, idling the main looper each round, until the request line has been
     * recorded and the shared OkHttp client has no running call. After 20 s it fails with the list
     * of requests served. The closing 50 ms sleep and idle let the callback that a finished call
     * posted to the main thread run before views are read.
     */
    private void awaitServed(String request) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!served.contains(request) || QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() > 0) {
            assertTrue("served: " + served, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tab list answer with two tabs: the first has id -1 and type 3, the second id 7 and type 2.
     */
    private static final String TABS = "{\"code\":0,\"body\":{\"index\":0,\"list\":["
            + "{\"id\":-1,\"type\":3,\"title\":\"推荐\"},{\"id\":7,\"type\":2,\"title\":\"关注\"}]}}";
    /**
     * One feed item on the only page (hasMore false); tests look for its desc text on screen.
     */
    private static final String ONE_ANSWER = "{\"code\":0,\"body\":{\"hasMore\":false,\"feeds\":["
            + "{\"code\":\"010101\",\"id\":\"d1\",\"entity\":{\"id\":\"d1\",\"title\":\"一周通勤穿搭\",\"desc\":\"三件衬衫\"}}]}}";

    /**
     * True when some TextView in the tree is shown and holds exactly the text. contentEquals
     * compares the CharSequence without turning it into a String.
     */
    private static boolean showsText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void communityTabOpenedByItsLinkShowsItsTabsAndTheFirstTabsFeed() throws Exception {
        answers.put("/api/index/banner", "{\"code\":0,\"body\":{\"searchBox\":{\"indexContent\":\"搜心得\"}}}");
        answers.put("/api/navbar", TABS);
        answers.put("/api/navbar/feed", ONE_ANSWER);
        // The intent carries the community page link as its data, as a start from a link would,
        // with the class set so Robolectric builds the tab page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.quanoto.com/seeding/main.html"))
                .setClass(RuntimeEnvironment.getApplication(), SeedingTabActivity.class);
        ActivityController<SeedingTabActivity> controller = Robolectric.buildActivity(SeedingTabActivity.class, intent).setup();
        SeedingTabActivity page = controller.get();
        // Waiting for the feed request and then settling lets the banner, tab and feed answers all
        // reach the views before they are checked.
        awaitServed("POST /api/navbar/feed");
        SeedingPagesTest.settle();
        // The home fragment is registered under the activity's class name as its tag.
        Fragment home = page.getSupportFragmentManager().findFragmentByTag("SeedingTabActivity");
        assertTrue(home instanceof SeedingHomeFragment);
        View root = page.getWindow().getDecorView();
        assertTrue(showsText(root, "推荐"));
        assertTrue(showsText(root, "关注"));
        // The search box hint comes from the banner answer's searchBox text.
        assertTrue(showsText(root, "搜心得"));
        // the recommend tab (type 3) asks its feed by its id, and shows the answer card it gets
        assertEquals(-1, JSON.parseObject(bodies.get("/api/navbar/feed")).getIntValue("id"));
        assertTrue(showsText(root, "三件衬衫"));
        // The page is run down through pause, stop and destroy before the next test reuses the
        // server.
        controller.pause().stop().destroy();
    }

    @Test
    public void gangGangPageAsksTheNowTabsOfItsField() throws Exception {
        answers.put("/api/now/banner", "{\"code\":0,\"body\":{}}");
        answers.put("/api/now/navbar", TABS);
        answers.put("/api/now/navbar/feed", ONE_ANSWER);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GangGangActivity.launch(caller);
        Intent launched = shadowOf(caller).getNextStartedActivity();
        assertEquals(GangGangActivity.class.getName(), launched.getComponent().getClassName());
        // The fieldId extra is added to the intent that launch built; the test then checks it
        // arrives as fieldId in the now-navbar request body.
        launched.putExtra("fieldId", "12");
        ActivityController<GangGangActivity> controller = Robolectric.buildActivity(GangGangActivity.class, launched).setup();
        awaitServed("POST /api/now/navbar/feed");
        SeedingPagesTest.settle();
        assertEquals("12", JSON.parseObject(bodies.get("/api/now/navbar")).getString("fieldId"));
        assertTrue(showsText(controller.get().getWindow().getDecorView(), "三件衬衫"));
        // The GangGang page marks its statistics with isgg set to "1".
        assertEquals("1", controller.get().getStatisticExtraMap().get("isgg"));
        controller.pause().stop().destroy();
    }

    @Test
    public void anEmptyTabListShowsTheNetworkErrorAndItsRetryStartsFromTheBanner() throws Exception {
        answers.put("/api/index/banner", "{\"code\":0,\"body\":{}}");
        // A successful answer with an empty tab list leaves the page with nothing to show.
        answers.put("/api/navbar", "{\"code\":0,\"body\":{\"list\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeedingTabActivity.class);
        ActivityController<SeedingTabActivity> controller = Robolectric.buildActivity(SeedingTabActivity.class, intent).setup();
        awaitServed("POST /api/navbar");
        LoadingView loading = controller.get().findViewById(R.id.seeding_loading);
        // The empty list is treated like a failed load, so the no-network layout shows.
        assertEquals(View.VISIBLE, loading.getNoNetworkLayout().getVisibility());
        // Cleared so the first request recorded after the retry click belongs to the retry.
        // served.get(0) must then be the banner request, which the retry sends before the navbar.
        served.clear();
        loading.findViewById(R.id.loading_load_refresh).performClick();
        awaitServed("POST /api/navbar");
        assertEquals("POST /api/index/banner", served.get(0));
        controller.pause().stop().destroy();
    }

    /** The pop-up's show count and day are kept in the app's store, which outlives a test. */
    private static void notShownYet() {
        // The count goes back to 0 and the stored day is overwritten, so isShow begins true
        // whatever earlier tests or runs saved.
        app.util.PreferenceUtils.saveInt("home_live_video_show_count", 0);
        app.util.PreferenceUtils.saveString("home_live_video_show_day", "");
    }

    @Test
    public void liveVideoPopupPlaysTheAdOncePerDayAndItsVideoOpensTheAdLink() {
        com.quanoto.modules.main.model.advertise.FloatAdvertise ad = new com.quanoto.modules.main.model.advertise.FloatAdvertise();
        // A scheme-relative video address and the link the video must open when clicked.
        ad.setAdVideo("//video.example/live.mp4");
        ad.setAdLinkUrl("https://m.quanoto.com/seeding/main.html");
        notShownYet();
        // With the stored count reset, the pop-up may show.
        assertTrue(LiveVideoDialogActivity.isShow());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LiveVideoDialogActivity.launchActivity(caller, ad, 7);
        Intent launched = shadowOf(caller).getNextStartedActivityForResult().intent;
        ActivityController<LiveVideoDialogActivity> controller = Robolectric.buildActivity(LiveVideoDialogActivity.class, launched).setup();
        LiveVideoDialogActivity page = controller.get();
        // shown today: not again today; the close button waits for the entrance
        assertFalse(LiveVideoDialogActivity.isShow());
        assertEquals(View.GONE, page.findViewById(R.id.view_close).getVisibility());
        // dismissAnmition returns false while the entrance has not finished.
        assertFalse(page.dismissAnmition());
        View video = page.findViewById(R.id.video_wrapper);
        // The video box keeps a 594:940 width-to-height ratio in integer arithmetic; for example,
        // a width of 594 px gives a height of 940 px.
        assertEquals(video.getLayoutParams().width * 940 / 594, video.getLayoutParams().height);
        // Clicking the video starts the ad link as a view intent and finishes the pop-up.
        video.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("https://m.quanoto.com/seeding/main.html", String.valueOf(opened.getData()));
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void liveVideoPopupShowsAtMostThreeTimesAndNotWithoutItsAd() {
        notShownYet();
        // With two showings stored the pop-up may still show. countPlus brings the count to 3,
        // after which isShow is false.
        app.util.PreferenceUtils.saveInt("home_live_video_show_count", 2);
        assertTrue(LiveVideoDialogActivity.isShow());
        LiveVideoDialogActivity.countPlus();
        assertFalse(LiveVideoDialogActivity.isShow());
        // Started without its ad extra, the pop-up finishes during setup instead of showing.
        Intent bare = new Intent(RuntimeEnvironment.getApplication(), LiveVideoDialogActivity.class);
        assertTrue(Robolectric.buildActivity(LiveVideoDialogActivity.class, bare).setup().get().isFinishing());
    }

    @Test
    public void stickerPageOpenedFromThePickersUploadedImageCountsItsImagesAndReturnsTheTags() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<ImageGallery.ImageItem> images = new ArrayList<>();
        // Two uploaded images, each with a remote URL, a local path and the success status, so the
        // sticker page counts both.
        for (String name : new String[]{"a", "b"}) {
            ImageGallery.ImageItem item = new ImageGallery.ImageItem();
            item.setUrl("https://img.example/" + name + ".jpg");
            item.setLocalPath("/sdcard/" + name + ".jpg");
            item.setStatus(ImageGallery.ImageItem.IMAGE_STATUS_SUCCESS);
            images.add(item);
        }
        // openStickerEditor starts the sticker page for a result from the caller; the test builds
        // the page from that recorded intent.
        new app.image.picker.PickerConfig(caller, images).build().openStickerEditor(1);
        Intent launched = shadowOf(caller).getNextStartedActivityForResult().intent;
        PictureStickerActivity page = Robolectric.buildActivity(PictureStickerActivity.class, launched).setup().get();
        // The title formats the image count with 2 and 2 as its two arguments.
        assertEquals(page.getString(R.string.with_sticker_image_count, 2, 2), page.mTitleTxt.getText().toString());
        // a tap in the upper right corner gets the sticker pointing down-left, in the lower left up-right
        assertEquals(3, page.getStickerImageDefaultStyle(0.7f, 0.1f));
        assertEquals(1, page.getStickerImageDefaultStyle(0.3f, 0.5f));
        // Clicking the view tagged 524288 inside the b0h container finishes the page. Its result
        // asks to go back to the picker and carries the image tags map as a Serializable.
        page.findViewById(R.id.b0h).findViewWithTag(524288).performClick();
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        assertTrue(result.getBooleanExtra("extra_need_back_picture_picker", false));
        assertTrue(result.getSerializableExtra("extra_iamge_tags_map") instanceof Map);
    }

    @Test
    public void stickerOperatorGoingFromItsFirstLayoutToEditingShowsOnlyTheEditLayout() {
        // Built straight from the application context. Switching to the add state leaves one child
        // layout, and that layout holds the sure button.
        StickerOperatorView operator = new StickerOperatorView(RuntimeEnvironment.getApplication());
        operator.setState(StickerOperatorView.State.ADD_STICKER_STATE);
        assertEquals(1, operator.getChildCount());
        assertTrue(operator.getChildAt(0).findViewById(R.id.sticker_op_sure) != null);
    }
}
