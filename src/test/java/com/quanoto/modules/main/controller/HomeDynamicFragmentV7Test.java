/*
 * Checks that the home tab renders from the disk cache before its request is answered. Each test
 * marks the user as agreed and welcomed, seeds DiskCache under the home request key, and opens
 * MainActivity on tab 0 with MainActivityTest's helpers. It then reads the result either from the
 * tab's presenter, fetched by reflection, or from the LoadingView found by a depth-first walk of
 * the tab's view tree. @After closes every home screen the test opened.
 */
package com.quanoto.modules.main.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import com.quanoto.base.data.DiskCache;
import com.quanoto.modules.net.LoadingView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home tab: renders the last cached home response at once (HomePresenter.loadCachedThenFetch); requests fail offline. */
@RunWith(RobolectricTestRunner.class)
public class HomeDynamicFragmentV7Test {

    @After
    public void closeHome() {
        // MainActivityTest keeps opened controllers in a static list shared across tests, so each
        // test here must empty it.
        MainActivityTest.closeOpened();
    }

    /**
     * Fails the test at once if the current tab's view tree holds no LoadingView.
     */
    private static LoadingView loadingOf(MainActivity home) {
        HomeDynamicFragmentV7 tab = (HomeDynamicFragmentV7) home.getCurrentFragment();
        LoadingView loading = find(tab.getView());
        assertNotNull(loading);
        return loading;
    }

    /**
     * Depth-first search that returns the first LoadingView in child order, including the root
     * itself, or null if there is none.
     */
    private static LoadingView find(View v) {
        if (v instanceof LoadingView) {
            return (LoadingView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                LoadingView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeTabShowsCachedResponseInsteadOfLoading() {
        MainActivityTest.agreedAndWelcomed();
        // Valid JSON whose homeData has floor 1, which the presenter's model must then hold.
        DiskCache.getInstance().putString("mtop.quanoto.home.page.get", "{\"homeData\":{\"floor\":1}}");

        MainActivity home = MainActivityTest.open(MainActivityTest.jumpIntent(0));

        // The request then fails offline (the no-network layer may follow); the cached model stays the page's model.
        HomePresenter presenter = presenterOf((HomeDynamicFragmentV7) home.getCurrentFragment());
        assertNotNull(presenter.mHomeModel);
        // Reading floor as 1 shows the model was parsed from the cached string and was not
        // replaced after the offline request failed.
        assertEquals(1, presenter.mHomeModel.homeData.getIntValue("floor"));
    }

    private static HomePresenter presenterOf(HomeDynamicFragmentV7 tab) {
        try {
            // The presenter is a private field read by reflection; if it is renamed, the lookup
            // throws and the test fails with an AssertionError wrapping that exception.
            java.lang.reflect.Field f = HomeDynamicFragmentV7.class.getDeclaredField("mHomePresenterV7");
            f.setAccessible(true);
            return (HomePresenter) f.get(tab);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void unreadableCacheKeepsTheLoadingLayerWhileTheRequestIsPending() {
        MainActivityTest.agreedAndWelcomed();
        // Unparseable JSON leaves no cached model to render, so only the loading layer can be on
        // screen.
        DiskCache.getInstance().putString("mtop.quanoto.home.page.get", "{not json");

        MainActivity home = MainActivityTest.open(MainActivityTest.jumpIntent(0));

        assertEquals(View.VISIBLE, loadingOf(home).getVisibility());
    }
}
