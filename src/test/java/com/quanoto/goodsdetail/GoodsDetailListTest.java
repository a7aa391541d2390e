/*
 * Tests the goods detail list and the goods video screen. GoodsDetailMultiAdapter picks a holder
 * for each row by its model type from a HolderTypeRegistry, and rows are bound by laying out a
 * RecyclerView in a FragmentActivity. The goods() and row() helpers build CouponModel rows that
 * share one detail, and each row's modelType selects a holder. The adapter binds a row again only
 * when the model's time changes, and refreshTypedItem stamps a new time. Other tests cover the tax
 * view's click behaviour, the delivery row passing address-layer calls to the page, and
 * VideoActivity's prompt before playing over mobile data.
 */
package com.quanoto.goodsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Paint;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.goodsdetail.adapter.GoodsDetailMultiAdapter;
import com.quanoto.goodsdetail.fragment.listener.GoodsDetailActionListener;
import com.quanoto.goodsdetail.holder.DeliveryHolder;
import com.quanoto.goodsdetail.holder.DeliveryHolder417;
import com.quanoto.goodsdetail.holder.LineHolder;
import com.quanoto.goodsdetail.holder.PriceHolder;
import com.quanoto.goodsdetail.holder.SubTitleHolder;
import com.quanoto.goodsdetail.holder.TaxHolder;
import com.quanoto.goodsdetail.holder.TitleHolder;
import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.holder.model.DeliveryModel;
import com.quanoto.goodsdetail.holder.model.LineModel;
import com.quanoto.goodsdetail.holder.model.TaxModel;
import com.quanoto.goodsdetail.model.GoodsDelivery;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.Tax;
import com.quanoto.goodsdetail.widget.GoodsDetailDeliveryView;
import com.quanoto.goodsdetail.widget.GoodsDetailDeliveryView417;
import com.quanoto.goodsdetail.widget.GoodsDetailPriceView;
import com.quanoto.goodsdetail.widget.GoodsDetailSubTitleView;
import com.quanoto.goodsdetail.widget.GoodsDetailTaxView;
import com.quanoto.goodsdetail.widget.GoodsDetailTitleView;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.goodsdetail.widget.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.goods.track.GoodsTrackListener;
import app.ui.corner.ListItem;

/**
 * The goods detail list (GoodsDetailMultiAdapter with the detail rows' holders, as the detail
 * fragments register them) and the goods video screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailListTest {

    /**
     * Fixed goods: a sale price of 99 with suffix "up", a higher original price of 129.00, and a
     * count label that is placed in front of the title.
     */
    private static GoodsDetail goods() {
        GoodsDetail detail = new GoodsDetail();
        detail.goodsId = 42;
        detail.title = "Wool scarf";
        detail.goodsNumLabel = "[2 pcs]";
        detail.subTitle = "Soft and warm";
        detail.currentPrice = 99;
        detail.stringPrice = "99";
        detail.priceSuffix = "up";
        detail.originalPrice = 129;
        detail.stringOriginPrice = "129.00";
        detail.onlineStatus = 1;
        return detail;
    }

    /**
     * One model class serves several row kinds; only modelType decides which registered holder
     * binds the row.
     */
    private static CouponModel row(GoodsDetail detail, int modelType) {
        CouponModel model = new CouponModel();
        model.goodsDetail = detail;
        model.modelType = modelType;
        return model;
    }

    /**
     * The list is sized at 1080 by 5000 so that every row in these tests fits and gets a child
     * view; measure and layout are called directly, so the children exist without waiting for a
     * frame.
     */
    private static RecyclerView list(FragmentActivity activity, GoodsDetailMultiAdapter adapter) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView, new FrameLayout.LayoutParams(1080, 5000));
        recyclerView.measure(1080, 5000);
        recyclerView.layout(0, 0, 1080, 5000);
        return recyclerView;
    }

    /**
     * Only these five holders are registered; a row whose type none of them handles gets no view
     * type.
     */
    private static GoodsDetailMultiAdapter adapter() {
        HolderTypeRegistry registry = new HolderTypeRegistry()
                .register(TitleHolder.class)
                .register(PriceHolder.class)
                .register(SubTitleHolder.class)
                .register(LineHolder.class)
                .register(TaxHolder.class);
        return new GoodsDetailMultiAdapter(registry);
    }

    @Test
    public void detailListShowsTheRowsOfTheGoods() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoodsDetail detail = goods();
        TaxModel tax = new TaxModel();
        tax.taxInfo = new Tax();
        tax.taxInfo.taxStr = "Tax included";
        tax.goodsId = detail.goodsId;
        LineModel line = new LineModel();
        line.height = 3;
        GoodsDetailMultiAdapter adapter = adapter();
        // In order: title (8), line, sub title (14), tax and price (9); each child index below
        // matches this order.
        adapter.setItems(Arrays.<ListItem>asList(row(detail, 8), line, row(detail, 14), tax, row(detail, 9)));

        RecyclerView recyclerView = list(activity, adapter);

        // Five children means every row was bound in the single layout pass.
        assertEquals(5, recyclerView.getChildCount());
        // modelType 8 is the title row, 14 the sub title row: one model class, two holders
        assertTrue(recyclerView.getChildAt(0) instanceof GoodsDetailTitleView);
        // The title text is goodsNumLabel followed directly by title: "[2 pcs]" + "Wool scarf".
        assertEquals("[2 pcs]Wool scarf", ((TextView) recyclerView.getChildAt(0)).getText().toString());
        // The line row is a FrameLayout whose only child takes the model's height of 3.
        assertEquals(3, ((FrameLayout) recyclerView.getChildAt(1)).getChildAt(0).getLayoutParams().height);
        assertTrue(recyclerView.getChildAt(2) instanceof GoodsDetailSubTitleView);
        GoodsDetailTaxView taxView = (GoodsDetailTaxView) recyclerView.getChildAt(3);
        assertEquals("Tax included", ((TextView) taxView.findViewById(GoodsDetailResources.IdRes.tax_text)).getText().toString());
        // the price row: sale price with its suffix, the higher original price struck through
        GoodsDetailPriceView priceView = (GoodsDetailPriceView) recyclerView.getChildAt(4);
        TextView price = priceView.findViewById(GoodsDetailResources.IdRes.actual_current_price);
        assertEquals("99", price.getText().toString());
        assertEquals(View.VISIBLE, price.getVisibility());
        assertEquals("up", ((TextView) priceView.findViewById(GoodsDetailResources.IdRes.price_suffix_tv)).getText().toString());
        TextView reference = priceView.findViewById(GoodsDetailResources.IdRes.domestic_reference_price);
        assertEquals("129.00", reference.getText().toString());
        assertTrue((reference.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // no prefix icon is given, so none is shown
        assertEquals(View.GONE, priceView.findViewById(GoodsDetailResources.IdRes.price_prefix_iv).getVisibility());
        // countItems must agree with getItemCount for this list.
        assertEquals(adapter.getItemCount(), adapter.countItems());
    }

    @Test
    public void taxRowReboundWithoutTaxDetailsNoLongerOpensTheEarlierDetails() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoodsDetailTaxView taxView = new GoodsDetailTaxView(activity);
        Tax withDetails = new Tax();
        withDetails.taxStr = "Tax 9.1%";
        withDetails.taxFloat = new Tax.TaxFloat();
        // Tax with a taxFloat makes the row clickable, so that it can open the tax details.
        taxView.setData(withDetails, 42, false, null);
        assertTrue(taxView.hasOnClickListeners());

        Tax plain = new Tax();
        plain.taxStr = "Tax included";
        // Binding plain tax to the same view must hide the info icon and remove the earlier click
        // listener, not keep it.
        taxView.setData(plain, 43, false, null);

        assertEquals(View.GONE, taxView.findViewById(GoodsDetailResources.IdRes.info).getVisibility());
        assertFalse(taxView.hasOnClickListeners());
    }

    @Test
    public void rowsRebindOnlyWhenTheirModelTimeChanges() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoodsDetail detail = goods();
        CouponModel preview = row(detail, 8);
        preview.isPreview = true;
        preview.previewTitle = "Loading title";
        GoodsDetailMultiAdapter adapter = adapter();
        // The list is a mutable ArrayList, so the adapter can update it in place.
        adapter.setItems(new ArrayList<>(Arrays.<ListItem>asList(preview)));
        RecyclerView recyclerView = list(activity, adapter);
        TextView title = (TextView) recyclerView.getChildAt(0);
        assertEquals("Loading title", title.getText().toString());

        // the same model bound again keeps its text even though its fields changed
        preview.isPreview = false;
        // Only a field changed, so the row's time still matches the last bind and its bind is
        // skipped; the preview text stays.
        adapter.notifyDataChanged();
        recyclerView.layout(0, 0, 1080, 5000);
        assertEquals("Loading title", ((TextView) recyclerView.getChildAt(0)).getText().toString());

        // a new time draws the loaded goods
        preview.time = System.nanoTime();
        adapter.notifyDataChanged();
        recyclerView.measure(1080, 5000);
        recyclerView.layout(0, 0, 1080, 5000);
        assertEquals("[2 pcs]Wool scarf", ((TextView) recyclerView.getChildAt(0)).getText().toString());
    }

    @Test
    public void refreshTypedItemChangesOnlyTheFirstDeliveryRowOfType48() {
        GoodsDetailMultiAdapter adapter = new GoodsDetailMultiAdapter(new HolderTypeRegistry());
        DeliveryModel other = new DeliveryModel();
        other.modelType = 20;
        DeliveryModel first = new DeliveryModel();
        first.modelType = 48;
        DeliveryModel second = new DeliveryModel();
        second.modelType = 48;
        long firstTime = first.time;
        long secondTime = second.time;
        adapter.setItems(new ArrayList<>(Arrays.<ListItem>asList(other, first, second)));

        // Only the first row with modelType 48 gets subType 3 and a new time; the row of type 20
        // and the second 48 row keep their subType of 0 and their original time.
        adapter.refreshTypedItem(3);

        assertEquals(0, other.subType);
        assertEquals(3, first.subType);
        assertTrue(first.time != firstTime);
        assertEquals(0, second.subType);
        assertEquals(secondTime, second.time);
        // a model type no holder is registered for has no view type
        assertEquals(-1, adapter.getItemViewType(0));
    }

    @Test
    public void videoScreenPlaysTheGivenVideoAndAsksBeforeMobileData() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra(VideoActivity.VIDEO_URL, "https://example.com/goods.mp4");
        // setup runs the full create, start and resume sequence, so the video path is set and the
        // activity's receivers are registered before the broadcast.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoActivity activity = controller.get();
        VideoView videoView = activity.findViewById(com.quanoto.R.id.a4h);
        assertEquals("https://example.com/goods.mp4", shadowOf(videoView).getVideoURIString());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile data is the active network; the broadcast sent through the activity, followed by
        // the idle call, delivers the change to the screen.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // The prompt is the most recent dialog, and the video must not be playing while it is
        // open.
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(videoView.isPlaying());
        // leaving closes the screen
        dialog.cancelButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoScreenAsksAgainWhenTheUserReturnsWithoutAnsweringTheMobileDataPrompt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra(VideoActivity.VIDEO_URL, "https://example.com/goods.mp4");
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoActivity activity = controller.get();
        VideoView videoView = activity.findViewById(com.quanoto.R.id.a4h);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // the user leaves while the prompt is open and comes back on mobile data
        controller.pause().resume();

        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(videoView.isPlaying());
    }

    /** The page as the delivery row sees it: its loading state and the refresh for a new address. */
    private static class DeliveryPage implements GoodsDetailActionListener, GoodsTrackListener {
        /**
         * Records the calls the delivery row makes as readable strings; the exposure, page and
         * index tracking callbacks record nothing.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void onShowLoading(boolean needBg) { calls.add("loading " + needBg); }
        @Override public void onHideLoading() { calls.add("loaded"); }
        @Override public void trackClick(String refId, String spm, int position, String scm, String keyWord) {
            // Only refId, spm and scm are recorded; position and keyWord are dropped.
            calls.add("refresh " + refId + "/" + spm + "/" + scm);
        }
        @Override public void trackExposure(int position) { }
        @Override public void trackPage(String refId) { }
        @Override public void trackIndex(int index) { }
    }

    /**
     * A modelType 20 row with a warehouse and an address; the same page fills both deliveryOption
     * and extraData, so both listener roles reach one recorder.
     */
    private static CouponModel deliveryRow(DeliveryPage page) {
        GoodsDetail detail = goods();
        detail.warehouse = "Bonded warehouse";
        detail.delivery = new GoodsDelivery();
        detail.delivery.address = "Hangzhou";
        CouponModel model = row(detail, 20);
        model.deliveryOption = page;
        model.extraData = page;
        return model;
    }

    @Test
    public void deliveryRowShowsTheAddressAndHandsTheAddressLayerToThePage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeliveryPage page = new DeliveryPage();
        // registered as the older detail page registers it: modelType 20 of the goods rows
        GoodsDetailMultiAdapter adapter = new GoodsDetailMultiAdapter(new HolderTypeRegistry().register(TitleHolder.class)
                .register(DeliveryHolder.class));
        adapter.setItems(Arrays.<ListItem>asList(row(goods(), 8), deliveryRow(page)));

        RecyclerView recyclerView = list(activity, adapter);

        GoodsDetailDeliveryView delivery = (GoodsDetailDeliveryView) recyclerView.getChildAt(1);
        // The older delivery view joins the warehouse and the address with the separator shown.
        assertEquals("Bonded warehouse 至 Hangzhou",
                ((TextView) delivery.findViewById(com.quanoto.R.id.address)).getText().toString());
        // the address layer's answers reach the page the row model carries
        delivery.onShowLoading();
        delivery.onHideLoading();
        // The first three arguments become refId, spm and scm: "330108", "33010801" and "12" are
        // recorded as "refresh 330108/33010801/12"; the city is not recorded.
        delivery.onSendAddress("330108", "33010801", "12", "Hangzhou");
        assertEquals(Arrays.asList("loading false", "loaded", "refresh 330108/33010801/12"), page.calls);
    }

    @Test
    public void deliveryRowWithoutADeliveryBindsOnceTheDeliveryComesAtTheSameTime() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CouponModel model = deliveryRow(new DeliveryPage());
        GoodsDelivery delivery = model.goodsDetail.delivery;
        model.goodsDetail.delivery = null;
        // Only the 4.17 delivery holder is registered, for the same modelType 20 row.
        GoodsDetailMultiAdapter adapter = new GoodsDetailMultiAdapter(new HolderTypeRegistry().register(DeliveryHolder417.class));
        adapter.setItems(new ArrayList<>(Arrays.<ListItem>asList(model)));
        RecyclerView recyclerView = list(activity, adapter);
        TextView address = recyclerView.getChildAt(0).findViewById(com.quanoto.R.id.address);
        assertTrue(recyclerView.getChildAt(0) instanceof GoodsDetailDeliveryView417);
        // With no delivery the address text is empty.
        assertEquals("", address.getText().toString());

        // no new time: the skipped bind did not keep the old one
        model.goodsDetail.delivery = delivery;
        adapter.notifyDataChanged();
        recyclerView.measure(1080, 5000);
        recyclerView.layout(0, 0, 1080, 5000);
        address = recyclerView.getChildAt(0).findViewById(com.quanoto.R.id.address);
        // The 4.17 view uses a different separator between warehouse and address from the older
        // view.
        assertEquals("Bonded warehouse 发货至 Hangzhou", address.getText().toString());
    }
}
