package com.quanoto.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.data.DiskCache;
import com.quanoto.modules.main.controller.HomeDynamicFragmentNew;
import com.quanoto.modules.main.csection.widget.HomeCSectionSwipWidget;
import com.quanoto.modules.main.csection.widget.tab.HomeCSectionSmartTabWidget;
import com.quanoto.modules.main.dynamic.widget.FourScaleImageWidget;
import com.quanoto.modules.main.widget.LinearImageWidget;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.pagetrack.PageTrackerHelper;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The Tangram home tab draws the cells of its registry's types with the registered home widgets. */
@RunWith(RobolectricTestRunner.class)
public class HomeTangramWidgetsTest {

    private HttpServer server;
    private String savedSpHost;
    private String savedGateway;
    private int savedSwitch;

    /** The home page's cards: a four-image card and the C-section (its tab strip and its tab content). */
    private static final String PAGE = "{\"code\":0,\"body\":{\"hasMore\":false,\"dynamicJsonArray\":["
            + "{\"type\":\"container-oneColumn\",\"items\":[{\"type\":\"023020\",\"bizName\":\"brands\","
            + item("firstImgItem", 1) + "," + item("secondImgItem", 2) + "," + item("thirdImgItem", 3) + ","
            + item("fourthImgItem", 4) + "},{\"type\":\"notice\"}]},"
            + "{\"type\":\"container-oneColumn\",\"items\":["
            + "{\"type\":\"cSectionSmartTab\"," + tabs() + "},{\"type\":\"cSectionTabContent\"," + tabs() + "}]}]}}";

    private static String item(String name, int n) {
        return "\"" + name + "\":{\"imgUrl\":\"https://img.shop.example/" + n + ".jpg?klsize=200x100\","
                + "\"linkUrl\":\"https://m.shop.example/brand" + n + ".html\"}";
    }

    private static String tabs() {
        return "\"tabs\":[{\"type\":1,\"title\":\"For you\"},{\"type\":2,\"title\":\"Beauty\"}]";
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
            ApiHosts.spHost = savedSpHost;
            ApiHosts.gatewayHost = savedGateway;
            HttpsDebugSwitch.setDebugSwitch(savedSwitch);
        }
    }

    private FragmentActivity host;
    private HomeDynamicFragmentNew home;

    /** The home tab in a plain host, its page from a local server; its list laid out once the page came. */
    private RecyclerView openHome(String page, int cells) throws Exception {
        DiskCache.getInstance().remove("home_dynamic_page_1");
        // the sp and gateway hosts: the home page gets the page, any other request an error
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = (exchange.getRequestURI().getPath().equals("/api/home/dynamic") ? page
                    : "{\"code\":-1,\"msg\":\"no such page\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        savedSpHost = ApiHosts.spHost;
        savedGateway = ApiHosts.gatewayHost;
        savedSwitch = HttpsDebugSwitch.getInstance().debugSwitch;
        ApiHosts.spHost = ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);

        PageTrackerHelper.INSTANCE.init("", Collections.<String>emptySet(), Collections.<String>emptySet());
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home = new HomeDynamicFragmentNew();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        RecyclerView list = home.getView().findViewById(R.id.dynamic_recyclerview);
        awaitRequests(() -> home.getComponentList() != null && home.getComponentList().size() == cells);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    @Test
    public void homeDrawsFourImageAndCSectionCellsWithTheirWidgets() throws Exception {
        RecyclerView list = openHome(PAGE, 4);

        // the four-image cell: its widget shows the cell's four images in one row
        FourScaleImageWidget four = (FourScaleImageWidget) list.getChildAt(0);
        GridView grid = (GridView) four.mMultiImageWidget.getChildAt(0);
        assertEquals(4, grid.getNumColumns());
        LinearImageWidget.ImageGridAdapter images = (LinearImageWidget.ImageGridAdapter) grid.getAdapter();
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < images.getCount(); i++) {
            urls.add(images.imageList.get(i).getQuanotoImageUrl());
        }
        assertEquals(Arrays.asList("https://img.shop.example/1.jpg?klsize=200x100", "https://img.shop.example/2.jpg?klsize=200x100",
                "https://img.shop.example/3.jpg?klsize=200x100", "https://img.shop.example/4.jpg?klsize=200x100"), urls);
        // a type without a registered widget keeps the plain row
        assertEquals("notice", ((TextView) list.getChildAt(1)).getText().toString());

        // the C-section: the tab strip shows the cell's tabs, the tab content holds one page a tab
        HomeCSectionSmartTabWidget tabStrip = (HomeCSectionSmartTabWidget) list.getChildAt(2);
        List<String> texts = new ArrayList<>();
        collectTexts(tabStrip, texts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("For you", "Beauty")));
        HomeCSectionSwipWidget content = (HomeCSectionSwipWidget) list.getChildAt(3);
        assertEquals(2, content.recFeedContainerView.getAdapter().getCount());
        assertEquals("Beauty", content.recFeedContainerView.getAdapter().getPageTitle(1).toString());

        // a tap on the third image opens its own link, through the page's bus
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("https://m.shop.example/brand3.html", String.valueOf(opened.getData()));
    }

    @Test
    public void spacesTakeTheirStyleAndTheBottomSpaceFollowsThePageBackground() throws Exception {
        // a C-section space with its own height and colour, a bottom space, on a page whose config colours the page
        RecyclerView list = openHome("{\"code\":0,\"body\":{\"hasMore\":false,"
                + "\"appHomeInitialConfig\":{\"promotionBgColorV5\":\"#ff0000\"},\"dynamicJsonArray\":["
                + "{\"type\":\"container-oneColumn\",\"items\":[{\"type\":\"cSectionSpace\","
                + "\"style\":{\"height\":24,\"bgColor\":\"#00ff00\"}},{\"type\":\"ABBottomSpace\"}]}]}}", 2);

        View space = list.getChildAt(0);
        assertEquals(24, space.getMeasuredHeight());
        assertEquals(0xff00ff00, ((android.graphics.drawable.ColorDrawable) space.getBackground()).getColor());
        // the page has a background (not the plain grey): the bottom space is 12 ap tall
        assertEquals(com.taobao.android.dinamicx.widget.utils.DXScreenTool.ap2px(host, 12f), list.getChildAt(1).getMeasuredHeight());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Until the condition holds, no request runs and the main looper has nothing left. */
    private static void awaitRequests(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(System.currentTimeMillis() < end);
        } while (!done.getAsBoolean() || QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() > 0);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
