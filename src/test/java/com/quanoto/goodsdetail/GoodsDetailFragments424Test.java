/*
 * Tests the goods detail fragments, hosted in a bare BaseActivity and fed only through the
 * host-scoped GoodsDataViewModel, with no network involved. Each test sets the goods id and the
 * preload flag on the view model before the fragment is committed. Each then pushes a value into
 * its LiveData, such as the loaded detail or an error, and idles the main looper so that the
 * fragment's observers run. The assertions read either the rows of the RecyclerView's
 * MultiTypeAdapter or the visibility of views.
 */
package com.quanoto.goodsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.categorydetail.GoodsDetailFragmentForCategory;
import com.quanoto.goodsdetail.fragment.GoodsDataViewModel;
import com.quanoto.goodsdetail.fragment.GoodsDetailFragment424;
import com.quanoto.goodsdetail.holder.model.BottomRectTitleModel;
import com.quanoto.goodsdetail.holder.model.CommentModel;
import com.quanoto.goodsdetail.holder.model.LoadingModel;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.component.BaseActivity;

import app.ui.corner.ListItem;
import goodsdetail.presenter.ErrorWrapper;
import goodsdetail.presenter.GoodsDetailWrapper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 4.24-era goods page fragments opened in a plain host for a goods id, offline. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailFragments424Test {

    /**
     * The view model comes from the host activity and is filled in before the commit, so the
     * fragment finds the id and the preload flag already set when it starts.
     */
    private static BaseActivity openFragment424(boolean preload) {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GoodsDataViewModel model = ViewModelProviders.of(host).get(GoodsDataViewModel.class);
        model.mGoodsId = "12345";
        model.mPreload = preload;
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GoodsDetailFragment424()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void fragment424BuildsTheRowsOfTheLoadedDetail() {
        BaseActivity host = openFragment424(false);
        GoodsDetail detail = new GoodsDetail();
        // mDynamicDataLoaded is set to true together with a detail url, which are the inputs the
        // expected web detail row depends on.
        detail.goodsId = 12345L;
        detail.title = "Cached goods";
        detail.goodsDetailUrl = "https://page.example/goods/12345.html";
        detail.mDynamicDataLoaded = true;
        // setValue on the main thread notifies observers, and the idle call then runs any
        // follow-up work they posted before the rows are read.
        ViewModelProviders.of(host).get(GoodsDataViewModel.class).mGoodsDetail.setValue(new GoodsDetailWrapper(7, 0, detail));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = host.findViewById(R.id.bd3);
        List<ListItem> rows = ((MultiTypeAdapter) list.getAdapter()).items;
        // the comment card, then the web detail row for the detail url, then the bottom recommendations' title and loading rows
        int comment = -1;
        int web = -1;
        // Every row is scanned: comment ends up at the last CommentModel index and web at the
        // holder-model wrapper with modelType 24, and that row must carry the same detail object
        // that was pushed.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof CommentModel) {
                comment = i;
            }
            if (rows.get(i) instanceof com.quanoto.goodsdetail.holder.model.GoodsDetailWrapper
                    && ((com.quanoto.goodsdetail.holder.model.GoodsDetailWrapper) rows.get(i)).modelType == 24) {
                web = i;
                assertEquals(detail, ((com.quanoto.goodsdetail.holder.model.GoodsDetailWrapper) rows.get(i)).goodsDetail);
            }
        }
        // Both rows must exist, with the web detail row after the comment card.
        assertTrue(comment >= 0 && web > comment);
        // The list ends with the recommendations' title row followed by a loading row.
        assertTrue(rows.get(rows.size() - 1) instanceof LoadingModel);
        assertTrue(rows.get(rows.size() - 2) instanceof BottomRectTitleModel);
    }

    @Test
    public void fragment424ShowsItsPreviewRowBeforeTheDetailArrives() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GoodsDataViewModel model = ViewModelProviders.of(host).get(GoodsDataViewModel.class);
        model.mGoodsId = "12345";
        // Preload is on, and nothing is pushed before the assertions.
        model.mPreload = true;

        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GoodsDetailFragment424()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = host.findViewById(R.id.bd3);
        // no detail and no preview template yet: the preview keeps one place row
        assertEquals(1, list.getAdapter().getItemCount());
        // The view with id cce must be visible while only the placeholder row is shown.
        assertTrue(host.findViewById(R.id.cce).getVisibility() == View.VISIBLE);
    }

    @Test
    public void categoryFragmentShowsTheNetErrorOfAFailedLoad() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GoodsDataViewModel model = ViewModelProviders.of(host).get(GoodsDataViewModel.class);
        model.mGoodsId = "12345";
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GoodsDetailFragmentForCategory()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // the tabs sit in the title bar's custom view
        assertTrue(host.findViewById(R.id.f1226ne).findViewWithTag(8388608).findViewById(R.id.aem) != null);

        // The error is pushed the same way as a detail, through the view model's LiveData, and is
        // only seen after the looper is idled.
        model.mError.setValue(new ErrorWrapper(500, "server"));
        shadowOf(Looper.getMainLooper()).idle();
        // a server code (not 429, not negative): the retry toast and the loading view's net error
        assertEquals(host.getString(R.string.a0g), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, host.findViewById(R.id.loading_no_net_layout).getVisibility());
    }
}
