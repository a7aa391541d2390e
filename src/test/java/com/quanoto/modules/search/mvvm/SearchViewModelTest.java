package com.quanoto.modules.search.mvvm;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.quanoto.modules.net.QuanotoRequestEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The data of the search results page. SearchActivity itself cannot be opened in this build (its app bar needs an
 * AppCompat theme, which the manifest does not give); its view model is what turns a failed request into the
 * result whose non-zero code sends the page to its failure branch.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchViewModelTest {

    @Test
    public void failedSearchRequestEmitsResultCarryingErrorCodeAndRequestMode() throws InterruptedException {
        SearchViewModel model = new SearchViewModel();
        CountDownLatch requestDone = new CountDownLatch(1);
        QuanotoRequestEngine.sClient.dispatcher().setIdleCallback(requestDone::countDown);

        model.loadSearchData(true, "{\"key\":\"red shoes\"}");
        assertTrue(requestDone.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        SearchData data = model.getSearchData().getValue();
        assertNotNull(data);
        assertTrue(data.getKeepCategory());
        assertNotEquals(0, data.getResult().code);
    }

    @Test
    public void searchAnsweredAfterThePageClosedLeavesItsModelAlone() throws InterruptedException {
        ViewModelStore page = new ViewModelStore();
        SearchViewModel model = new ViewModelProvider(page, new ViewModelProvider.NewInstanceFactory()).get(SearchViewModel.class);
        CountDownLatch requestDone = new CountDownLatch(1);
        QuanotoRequestEngine.sClient.dispatcher().setIdleCallback(requestDone::countDown);

        model.loadSearchData(true, "{\"key\":\"red shoes\"}");
        // the page closes while the search is still out
        page.clear();
        assertTrue(requestDone.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(model.getSearchData().getValue());
    }
}
