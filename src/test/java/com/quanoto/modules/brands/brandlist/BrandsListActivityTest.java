/*
 * Checks BrandsListActivity's two starting states: a fresh cached list shown as tabs with the
 * loading view gone, and a failed request with no cache, which leaves the no-network view with its
 * reload label. The cache is the stored BrandsList string plus a timestamp. The first test reaches
 * the page through the router's brandListPage route. The second waits for the HTTP client's
 * dispatcher to go idle before checking the view.
 */
package com.quanoto.modules.brands.brandlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanoto.R;
import com.quanoto.modules.net.QuanotoRequestEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util.PreferenceUtils;
import router.RouterInitializer;

@RunWith(RobolectricTestRunner.class)
public class BrandsListActivityTest {

    @Test
    public void brandListRouteShowsCachedCategoriesAsTabsAfterAll() {
        // A list cached less than an hour ago is shown without waiting for the network.
        PreferenceUtils.putString("BrandsList", "{\"categoryList\":[{\"categoryId\":7,\"categoryName\":\"Shoes\"}],"
                + "\"brandList\":[{\"brandId\":321,\"brandName\":\"Acme\"}]}");
        // Stamping the cache with the current time makes it count as fresh.
        PreferenceUtils.putLong("timestamp", System.currentTimeMillis());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The router starts the page from the application context, so the intent is read from the
        // application's shadow, not the host's.
        RouterInitializer.createRouter(host).toPage("brandListPage").start();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrandsListActivity.class.getName(), next.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(BrandsListActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, list.findViewById(R.id.loadingView).getVisibility());
        // The pager is found by position, as the last child of the layout's root view.
        ViewGroup screen = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        PagerAdapter pages = ((ViewPager) screen.getChildAt(screen.getChildCount() - 1)).getAdapter();
        // Two tabs: the fixed 全部 tab comes first, then one tab for each cached category.
        assertEquals(2, pages.getCount());
        assertEquals("全部", pages.getPageTitle(0).toString());
        assertEquals("Shoes", pages.getPageTitle(1).toString());
    }

    @Test
    public void withoutCacheFailedRequestShowsNoNetworkStateWithReload() throws InterruptedException {
        // An empty cached string counts as no cache, so the page has to ask the network.
        PreferenceUtils.putString("BrandsList", "");
        CountDownLatch requestDone = new CountDownLatch(1);
        // The dispatcher calls back once it has no requests left, so the test waits for the page's
        // request to end instead of sleeping a fixed time.
        QuanotoRequestEngine.sClient.dispatcher().setIdleCallback(requestDone::countDown);

        Activity list = Robolectric.buildActivity(BrandsListActivity.class, new Intent()).setup().get();
        // Waits up to 20 seconds; the idle that follows runs the failure handling posted to the
        // main thread.
        assertTrue(requestDone.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        View loading = list.findViewById(R.id.loadingView);
        assertTrue(loading.isShown());
        assertEquals("啊哦，网络不太顺畅哦~", ((TextView) loading.findViewById(R.id.loading_no_network_label)).getText().toString());
        assertEquals("重新加载", ((TextView) loading.findViewById(R.id.loading_load_refresh)).getText().toString());
    }
}
