package com.quanoto.goodsdetail.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.player.KLPlayerView;
import com.quanoto.goodsdetail.model.AppLimitedTimePurchaseInfo;
import com.quanoto.goodsdetail.model.GoodsDelivery;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailKeyPropertyInfo;
import com.quanoto.goodsdetail.model.GoodsPromotion;
import com.quanoto.goodsdetail.model.PostageIllustrate;
import com.quanoto.goodsdetail.model.VirtualGoodsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.goods.track.GoodsTrackListener;

/**
 * The goods-detail widgets as the detail list builds them (each holder creates its view with the
 * screen as context and binds the page's GoodsDetail into it), inside a running activity.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailWidgetsTest {

    private FragmentActivity activity;
    private FrameLayout list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new FrameLayout(activity);
        activity.setContentView(list);
    }

    private <V extends View> V attach(V view) {
        list.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static VirtualGoodsView virtualGoods(String id, String text, String url) {
        VirtualGoodsView v = new VirtualGoodsView();
        v.virtualGoodsId = id;
        v.buttonContent = text;
        v.buttonUrl = url;
        return v;
    }

    private static GoodsDetailKeyPropertyInfo.PropertyInfo property(String name, String value) {
        GoodsDetailKeyPropertyInfo.PropertyInfo p = new GoodsDetailKeyPropertyInfo.PropertyInfo();
        p.propertyName = name;
        p.propertyValue = value;
        return p;
    }

    /** Records what the page's refresh listener is asked to do. */
    private static class PageListener implements GoodsTrackListener {
        final List<String> pages = new ArrayList<>();

        @Override public void trackExposure(int position) { }
        @Override public void trackClick(String refId, String spm, int position, String scm, String keyWord) { }
        @Override public void trackPage(String refId) { pages.add(refId); }
        @Override public void trackIndex(int index) { }
    }

    @Test
    public void multiPieceRowSwitchesThePageToTheTappedGoods() {
        GoodsDetail detail = new GoodsDetail();
        detail.goodsId = 200;
        detail.virtualGoodsList = Arrays.asList(virtualGoods("100", "1 piece", "https://x/100"),
                virtualGoods("200", "2 pieces", "https://x/200"), virtualGoods("300", "3 pieces", ""));
        PageListener listener = new PageListener();
        GoodsDetailMultiView424 view = attach(new GoodsDetailMultiView424(activity));

        view.setData(detail, listener);

        LinearLayout row = view.findViewById(com.quanoto.R.id.cu5);
        // a button and its divider per goods
        assertEquals(6, row.getChildCount());
        TextView first = (TextView) row.getChildAt(0);
        TextView current = (TextView) row.getChildAt(2);
        TextView third = (TextView) row.getChildAt(4);
        assertEquals("2 pieces", current.getText().toString());
        assertTrue(first.hasOnClickListeners());
        assertFalse(current.hasOnClickListeners());

        first.performClick();
        // a goods without a link does not reload the page
        third.performClick();
        assertEquals(Arrays.asList("100"), listener.pages);
    }

    @Test
    public void multiPieceRowHidesWithoutVirtualGoods() {
        GoodsDetailMultiView424 view = attach(new GoodsDetailMultiView424(activity));
        view.setData(new GoodsDetail(), new PageListener());
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(0, view.getLayoutParams().height);
    }

    @Test
    public void keyPropertyStripOpensTheParameterLayer() {
        GoodsDetail detail = new GoodsDetail();
        detail.goodsId = 7;
        detail.keyPropertyInfo = new GoodsDetailKeyPropertyInfo();
        detail.keyPropertyInfo.keyPropertyList = Arrays.asList(property("Brand", "Acme"), property("Origin", "Japan"));
        detail.keyPropertyInfo.keyPropertyLayoutInfo = new GoodsDetailKeyPropertyInfo.KeyPropertyLayoutInfo();
        detail.keyPropertyInfo.keyPropertyLayoutInfo.layoutTitle = "All parameters";
        detail.keyPropertyInfo.keyPropertyLayoutInfo.keyPropertyList = detail.keyPropertyInfo.keyPropertyList;
        GoodsDetailKeyPropertyView424 view = attach(new GoodsDetailKeyPropertyView424(activity));

        view.setData(detail);

        ViewGroup strip = view.findViewById(com.quanoto.R.id.gnf);
        assertEquals(2, strip.getChildCount());
        View second = strip.getChildAt(1);
        assertEquals("Origin", ((TextView) second.findViewById(com.quanoto.R.id.gne)).getText().toString());
        assertEquals("Japan", ((TextView) second.findViewById(com.quanoto.R.id.pt)).getText().toString());
        // only the last item drops its divider
        assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById(com.quanoto.R.id.epq).getVisibility());
        assertEquals(View.GONE, second.findViewById(com.quanoto.R.id.epq).getVisibility());

        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow layer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(layer);
        assertTrue(layer.isShowing());
        TextView title = layer.getContentView().findViewById(com.quanoto.goodsdetail.R.id.goodsdetail_key_property_title);
        assertEquals("All parameters", title.getText().toString());
    }

    @Test
    public void deliveryAndFreightRowsShowTheDeliveryOfThePage() {
        GoodsDetail detail = new GoodsDetail();
        detail.warehouse = "Bonded warehouse";
        detail.showDeliveryDesc = true;
        detail.delivery = new GoodsDelivery();
        detail.delivery.address = "Hangzhou";
        detail.delivery.desc = "arrives tomorrow";
        detail.delivery.postageIllustrate = new PostageIllustrate();
        detail.delivery.postageIllustrate.title = "Freight";
        detail.delivery.postageIllustrate.content = Arrays.asList("Free over 88", "else 10");

        GoodsDetailDeliveryView424 delivery = attach(new GoodsDetailDeliveryView424(activity));
        delivery.setData(detail, null);
        assertEquals("Bonded warehouse 至 Hangzhou", ((TextView) delivery.findViewById(com.quanoto.R.id.address)).getText().toString());
        assertEquals("arrives tomorrow", ((TextView) delivery.findViewById(com.quanoto.R.id.next_day_arrive)).getText().toString());

        GoodsDetailFreightageView424 freight = attach(new GoodsDetailFreightageView424(activity));
        freight.setData(detail.delivery, detail);
        assertEquals(View.VISIBLE, freight.getVisibility());
        assertEquals("Free over 88", ((TextView) freight.findViewById(com.quanoto.R.id.b5b)).getText().toString());

        // without freight rules the row takes no room
        freight.setData(new GoodsDelivery(), detail);
        assertEquals(View.GONE, freight.getVisibility());
        assertEquals(0, freight.getLayoutParams().height);
    }

    private static GoodsPromotion.PromotionItem promotion(String title, String content) {
        GoodsPromotion.PromotionItem p = new GoodsPromotion.PromotionItem();
        p.title = title;
        p.content = content;
        return p;
    }

    private static GoodsPromotion.FloatPromotionItem group(String title, GoodsPromotion.PromotionItem... items) {
        GoodsPromotion.FloatPromotionItem g = new GoodsPromotion.FloatPromotionItem();
        g.title = title;
        g.promotionItemList = Arrays.asList(items);
        return g;
    }

    @Test
    public void promotionEntranceOpensTheLayerWithEveryGroup() {
        GoodsPromotion promotion = new GoodsPromotion();
        promotion.title = "Promotions";
        promotion.contents = Arrays.asList(promotion("Full cut", "200 off 20"), promotion("Gift", "with a bag"));
        promotion.floatContents = Arrays.asList(
                group("Shop", promotion("Full cut", "200 off 20"), promotion("Second half", "half price")),
                group("Platform", promotion("Gift", "with a bag"), promotion("Coupon", "10 off")));
        GoodsDetailPromotionEntranceView entrance = attach(new GoodsDetailPromotionEntranceView(activity));

        entrance.setData(promotion, 5L);

        LinearLayout rows = entrance.findViewById(com.quanoto.R.id.zhengdan_activity_container);
        // two inline rows and, as the groups hold four promotions, a count row
        assertEquals(3, rows.getChildCount());
        assertEquals("等4个活动", ((TextView) rows.getChildAt(2)).getText().toString());

        entrance.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow layer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(layer instanceof com.quanoto.goodsdetail.popup.GoodsPromotionPopup);
        assertTrue(layer.isShowing());
        RecyclerView list = layer.getContentView().findViewById(com.quanoto.R.id.promotion_pop_list);
        // each group's title and promotions, a divider between the groups
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Promotions", ((TextView) layer.getContentView().findViewById(com.quanoto.R.id.promotion_pop_title)).getText().toString());
    }

    @Test
    public void promotionEntranceHidesWithoutPromotions() {
        GoodsDetailPromotionEntranceView entrance = attach(new GoodsDetailPromotionEntranceView(activity));
        entrance.setData(new GoodsPromotion(), 5L);
        assertEquals(View.GONE, entrance.getVisibility());
    }

    private static GoodsDetail timeSale(long endTime) {
        GoodsDetail detail = new GoodsDetail();
        detail.goodsId = 9;
        detail.appLimitedTimePurchaseInfo = new AppLimitedTimePurchaseInfo();
        detail.appLimitedTimePurchaseInfo.priceStr = "99";
        detail.appLimitedTimePurchaseInfo.startTime = System.currentTimeMillis() - 60_000;
        detail.appLimitedTimePurchaseInfo.endTime = endTime;
        return detail;
    }

    private static String clock(View view) {
        return ((TextView) view.findViewById(com.quanoto.R.id.timesale_time_hour)).getText() + ":"
                + ((TextView) view.findViewById(com.quanoto.R.id.timesale_time_minute)).getText() + ":"
                + ((TextView) view.findViewById(com.quanoto.R.id.timesale_time_second)).getText();
    }

    @Test
    public void timeSaleCountsDownAndTellsThePageWhenItEnds() {
        GoodsDetailTimeSaleIngView longSale = attach(new GoodsDetailTimeSaleIngView(activity));
        longSale.setData(timeSale(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(60) + 10_500), true, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("99", ((TextView) longSale.findViewById(com.quanoto.R.id.activity_price_title)).getText().toString());
        assertEquals("01:00:10", clock(longSale));
        shadowOf(Looper.getMainLooper()).idleFor(5_500, TimeUnit.MILLISECONDS);
        assertEquals("01:00:05", clock(longSale));
        // in the last hour the boxes show minutes, seconds and tenths
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertTrue(clock(longSale), clock(longSale).startsWith("59:59:"));

        List<Integer> statuses = new ArrayList<>();
        GoodsDetailTimeSaleIngView shortSale = attach(new GoodsDetailTimeSaleIngView(activity));
        shortSale.setStatusCallback(statuses::add);
        shortSale.setData(timeSale(System.currentTimeMillis() + 2_000), true, 0);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(9), statuses);

        // a sale that is already over hides its row and tells the page at once
        statuses.clear();
        GoodsDetailTimeSaleIngView overSale = attach(new GoodsDetailTimeSaleIngView(activity));
        overSale.setStatusCallback(statuses::add);
        overSale.setData(timeSale(System.currentTimeMillis() - 1_000), true, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, overSale.getVisibility());
        assertEquals(Arrays.asList(9), statuses);
    }

    private void volumeChanged() {
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void raisingTheMusicVolumeTurnsTheMutedHeadVideoSoundOn() {
        // the control reads the volume through the application context
        AudioManager audio = (AudioManager) app.util.AppContextHolder.appContext.getSystemService(android.content.Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        GoodsDetailVideoControlView control = attach(new GoodsDetailVideoControlView(activity));
        control.bindVideoPlayerView(new KLPlayerView(activity));
        control.setMute(true, true);
        ImageView voice = control.findViewById(com.quanoto.R.id.d5c);
        assertEquals(com.quanoto.R.drawable.b28, shadowOf(voice.getDrawable()).getCreatedFromResId());

        // turning the volume down keeps the video muted
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        volumeChanged();
        assertEquals(com.quanoto.R.drawable.b28, shadowOf(voice.getDrawable()).getCreatedFromResId());

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        volumeChanged();
        assertEquals(com.quanoto.R.drawable.b29, shadowOf(voice.getDrawable()).getCreatedFromResId());
    }
}
