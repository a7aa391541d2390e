/*
 * Robolectric tests start the app's entry screens the way their callers do and check which
 * activity each one starts next, with which extras, and whether the screen finishes. The screens
 * covered are the outside-link entry, the four-page guide pager and the splash screen. The first
 * serve call starts a local HttpServer and builds a Volley queue whose URL rewriter sends the
 * pages' hosts to that server. It puts this queue into HttpRequests' static field and ApiClient,
 * and stopServer restores the previous queue after each test. Each handler records the path and
 * query it received in asked, and the tests poll that list while advancing the main looper.
 * freshStart clears the saved version, preferences and advert file, because these outlive a test.
 */
package com.quanoto.spring.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.quanoto.R;
import com.quanoto.common.network.ApiClient;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.ui.activity.ActivityWebActivity;
import com.quanoto.spring.ui.welcome.SplashActivity;
import com.quanoto.spring.ui.welcome.WelcomeActivity;

import app.util.PreferenceUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The other version's start screens (guide page, outside-link entry), opened from the intents their callers
 * build; their requests are answered by a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class SpringGuideScreensTest {

    /**
     * Created by the first serve call; it stays null in tests that serve nothing, and stopServer
     * then has nothing to undo.
     */
    private HttpServer server;
    private RequestQueue queue;
    /**
     * The queue HttpRequests held before the swap, read by reflection, so it is typed as Object;
     * it is put back after the test.
     */
    private Object originalQueue;
    /**
     * Server handler threads append to this list while holding its lock; the test thread reads it
     * to see which requests went out.
     */
    private final List<String> asked = new ArrayList<>();

    /** Answers the path on this machine; the pages' requests to their hosts come here. */
    private void serve(String path, String answer) throws Exception {
        // The answer is encoded as UTF-8, so the length sent in the headers is the byte count and
        // not the character count.
        serve(path, answer.getBytes(StandardCharsets.UTF_8));
    }

    private void serve(String path, byte[] bytes) throws Exception {
        // Only the first call builds the server and the queue; later calls only add contexts, so
        // every path in a test shares one port.
        if (server == null) {
            // Port 0 lets the system pick a free port; a backlog of 0 asks for the system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
            final String local = local();
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(
                    url -> url.replace(ApiConfig.HOST, local).replace("https://sp.shop.example", local).replace("http://sp.shop.example", local))));
            queue.start();
            // requestQueue is a private static field, so it is made accessible and then read and
            // written with a null target.
            Field field = HttpRequests.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            originalQueue = field.get(null);
            field.set(null, queue);
            // ApiClient's public static queue is swapped as well, so requests made through either
            // class reach this server.
            ApiClient.requestQueue = queue;
        }
        // HttpServer matches contexts by path prefix, so this handler also answers longer paths
        // under the same prefix unless a longer context is registered for them.
        server.createContext(path, exchange -> {
            synchronized (asked) {
                // The entry is the path, then "?", then the raw query; a request without a query
                // records "?null", because getRawQuery returns null.
                asked.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery());
            }
            // The byte count is known in advance, so the exact Content-Length is sent; the
            // exchange is closed after the body is written so the client sees the end of the
            // response.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @After
    public void stopServer() throws Exception {
        // Only runs when serve installed a queue; otherwise the static fields were never touched.
        if (server != null) {
            Field field = HttpRequests.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            field.set(null, originalQueue);
            // ApiClient is given the same queue that HttpRequests held before the swap.
            ApiClient.requestQueue = (RequestQueue) originalQueue;
            // The queue's dispatcher threads are stopped before the server so that no request is
            // in flight when the port closes.
            queue.stop();
            server.stop(0);
        }
    }

    private String local() {
        // Base URL with the port chosen at creation; it is only valid after a serve call has
        // created the server.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the main looper until the condition holds (answers come from Volley's threads). */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // A deadline of 20 seconds of wall-clock time. Each round advances the looper's clock by
        // 50 ms so posted callbacks run, then sleeps 20 ms of real time so Volley's threads can
        // finish.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked again after the loop, so running out of time fails with "timed
        // out" instead of passing on.
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void outsideLinkOfAnotherSiteOpensTheWebPageAndReportsTheActivation() throws Exception {
        // The activation endpoint answers success with an empty body.
        serve("/api/application", "{\"code\":0,\"body\":{}}");
        // a browser link: the data of the starting intent
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OuterStartAppActivity.class);
        // An https link to a host that is not the shop's; the expected extra shows the page passes
        // it on with its scheme changed to http.
        intent.setData(Uri.parse("https://www.other.example/page?fingerprint=f1&track_data=t9"));
        OuterStartAppActivity page = Robolectric.buildActivity(OuterStartAppActivity.class, intent).setup().get();

        // getNextStartedActivity removes and returns the first intent the page started.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://www.other.example/page?fingerprint=f1&track_data=t9", started.getStringExtra("web_activity_url"));
        assertEquals("splash_activity", started.getStringExtra("come_from"));
        assertEquals(null, started.getStringExtra("ursToken"));
        assertTrue(page.isFinishing());

        // The activation request is sent from Volley's threads after setup returns, so the test
        // waits until the server has recorded it.
        waitFor(() -> {
            synchronized (asked) {
                return !asked.isEmpty();
            }
        });
        String activation = asked.get(0);
        // The request goes to /api/application with a query that starts with "activated" and
        // carries the link's fingerprint value f1 and its track_data value t9.
        assertTrue(activation, activation.startsWith("/api/application?activated"));
        assertTrue(activation, activation.contains("fingerprint=f1") && activation.contains("track_data=t9"));
    }

    @Test
    public void outsideLinkOfAGoodsOpensTheGoodsPageWithItsIdAndSharerAndReportsNothing() throws Exception {
        serve("/api/application", "{\"code\":0,\"body\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OuterStartAppActivity.class);
        // A goods link: the number before ".html" becomes goods_id "1234", and the sharer query
        // value becomes the sharer extra "s7".
        intent.setData(Uri.parse("https://shop.example/product/1234.html?sharer=s7"));
        OuterStartAppActivity page = Robolectric.buildActivity(OuterStartAppActivity.class, intent).setup().get();

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1234", started.getStringExtra("goods_id"));
        assertEquals("s7", started.getStringExtra("sharer"));
        assertTrue(page.isFinishing());
        // no fingerprint or track data in the link: no activation request
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Thread.sleep(300);
        synchronized (asked) {
            assertTrue(asked.toString(), asked.isEmpty());
        }
    }

    @Test
    public void outsideLinkWithoutAHostOpensTheWebPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OuterStartAppActivity.class);
        // An opaque URI with a scheme and no host; the expected "http:sale" shows that the scheme
        // is replaced by http and the rest is kept.
        intent.setData(Uri.parse("quanoto:sale"));
        OuterStartAppActivity page = Robolectric.buildActivity(OuterStartAppActivity.class, intent).setup().get();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http:sale", started.getStringExtra("web_activity_url"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void startPageWithoutALinkOpensTheHomePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OuterStartAppActivity.class);
        // With no data on the intent, the page goes straight to the home activity.
        OuterStartAppActivity page = Robolectric.buildActivity(OuterStartAppActivity.class, intent).setup().get();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void guidePageShowsFourPagesAndTheLastOneTappedOpensTheHomePage() {
        // spring SplashHandler: new Intent(activity, WelcomeActivity.class)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        WelcomeActivity page = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) page.findViewById(R.id.welcome_view_pager);
        assertEquals(4, pager.getAdapter().getCount());

        // Jumps to index 3 without animation; idling then lets the pager lay out the pages it
        // keeps.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        View last = null;
        // Keeps the last child with a click listener; the drawable check below then confirms that
        // this child is the fourth page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.hasOnClickListeners()) {
                last = child;
            }
        }
        assertNotNull("the fourth page takes a tap", last);
        ImageView middle = (ImageView) last.findViewById(R.id.middle_image);
        // getCreatedFromResId proves the middle image was loaded from welcome_middle_04.
        assertEquals(R.drawable.welcome_middle_04, shadowOf(middle.getDrawable()).getCreatedFromResId());

        last.performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    /** Runs the main looper without moving its clock until the condition holds. */
    private static void waitWithoutTime(java.util.function.BooleanSupplier condition) {
        // Unlike waitFor, idle() runs only tasks that are already due and does not move the clock,
        // so the splash's delayed step stays pending while the network answer is awaited.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The app is version 3.1.0 (the test manifest names none); nothing is saved of an earlier start
     * (the key-value store outlives a test).
     */
    private static java.io.File freshStart() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Sets versionName in the package info shadow so the splash reads "3.1.0" as the running
        // version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.1.0";
        PreferenceUtils.removeKey("show_welcome_version");
        PreferenceUtils.removeKey("barrage_switch");
        PreferenceUtils.removeKey("home_advertise_icon");
        PreferenceUtils.removeKey("home_advertise_link");
        // Where the splash keeps the downloaded advert image; delete returns false if the file is
        // absent, and that result is ignored.
        java.io.File advert = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "acmecorp/shop/image/advertise");
        advert.delete();
        return advert;
    }

    @Test
    public void splashOnTheFirstLaunchOfAVersionOpensTheGuideAfterASecondAndRemembersTheVersion() throws Exception {
        freshStart();
        // Code 1 with an empty body: the server offers no advert.
        serve("/api/openad", "{\"code\":1,\"body\":{}}");
        SplashActivity page = Robolectric.buildActivity(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup().get();
        // Waits for the request without moving the looper clock, so the one-second step below is
        // still pending at this point.
        waitWithoutTime(() -> !asked.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        // Advancing the clock by one second lets the delayed step run; this is the first launch of
        // version 3.1.0, so it opens the guide.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        // The version is now saved, so the next start would skip the guide; "0.0.0" is the default
        // returned if nothing was saved.
        assertEquals("3.1.0", PreferenceUtils.getPersistentString("show_welcome_version", "0.0.0"));
        assertEquals(false, PreferenceUtils.getBoolean("barrage_switch", true));
        assertTrue(page.isFinishing());
    }

    @Test
    public void splashSavesTheAdvertsImageShowsItWithItsSecondsAndATapOpensItsLink() throws Exception {
        java.io.File saved = freshStart();
        // Saving the current version skips the guide, so the splash follows its advert path.
        PreferenceUtils.savePersistentString("show_welcome_version", "3.1.0");
        // A 4-byte image is served at a path that the advert answer below points to on this same
        // server.
        serve("/img/ad.png", new byte[] {1, 2, 3, 4});
        // openAdStayTime is 3000 ms, which the countdown shows as 3 seconds.
        serve("/api/openad", "{\"code\":1,\"body\":{\"openAdImageUrl\":\"" + local() + "/img/ad.png\","
                + "\"openAdImageLink\":\"https://www.shop.example/sale.html\",\"openAdStayTime\":3000}}");
        SplashActivity page = Robolectric.buildActivity(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup().get();
        // the answer and the image come before the page's first second is up (the old advert is cleared first)
        waitWithoutTime(() -> "https://www.shop.example/sale.html".equals(PreferenceUtils.getString("home_advertise_link", null)));
        assertTrue(saved.isFile());
        // The saved file has the 4 bytes the server sent.
        assertEquals(4, saved.length());

        // After one second the page stays on the advert instead of moving on, with the skip button
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        assertEquals(View.VISIBLE, page.findViewById(R.id.splash_just_bt).getVisibility());
        assertEquals(page.getString(R.string.remain_time, 3), ((TextView) page.findViewById(R.id.splash_advertise_time)).getText().toString());

        // Tapping the advert opens its link in the web activity, marked as coming from the splash.
        page.findViewById(R.id.splash_advertise).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.shop.example/sale.html", started.getStringExtra("web_activity_url"));
        assertEquals("splash_activity", started.getStringExtra("come_from"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void splashAdvertSkippedOpensTheHomePage() throws Exception {
        java.io.File saved = freshStart();
        PreferenceUtils.savePersistentString("show_welcome_version", "3.1.0");
        // Code -1: the server offers no advert, so the page falls back to the advert saved by an
        // earlier start, set up below as a 3-byte file plus its saved icon and link.
        serve("/api/openad", "{\"code\":-1,\"msg\":\"none\"}");
        // freshStart only deleted the file, so the directories may be missing and are created
        // first.
        saved.getParentFile().mkdirs();
        java.io.FileOutputStream out = new java.io.FileOutputStream(saved);
        out.write(new byte[] {1, 2, 3});
        out.close();
        PreferenceUtils.saveString("home_advertise_icon", "http://img.example/ad.png");
        PreferenceUtils.saveString("home_advertise_link", "https://www.shop.example/sale.html");
        SplashActivity page = Robolectric.buildActivity(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        // no stay time from the server: two seconds
        assertEquals(page.getString(R.string.remain_time, 2), ((TextView) page.findViewById(R.id.splash_advertise_time)).getText().toString());

        // The skip button posts its work; idle runs it so that the start of the home activity can
        // be seen.
        page.findViewById(R.id.splash_just_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
