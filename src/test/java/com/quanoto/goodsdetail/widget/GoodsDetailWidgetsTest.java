/*
 * Robolectric tests that build the goods-detail widgets inside a real activity, bind hand-made
 * model objects into them and check the resulting views, popups, started intents and status
 * callbacks. Each test either attaches a widget straight to the shared FrameLayout and calls its
 * setData, or places a model in a RecyclerView whose MultiTypeAdapter picks the view holder from a
 * HolderTypeRegistry. The activity and list fields are rebuilt before every test; the comment
 * tests replace both with a BaseActivity page. Countdown tests move the main looper forward with
 * idle and idleFor, so timers fire without waiting in real time.
 */
package com.quanoto.goodsdetail.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.quanoto.goodsdetail.model.AppGoodsAboveAmountLimitDescription;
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
import app.ui.corner.ListItem;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quanoto.goodsdetail.holder.IllustrateHolder;
import com.quanoto.goodsdetail.holder.LogisticsTraceHolder424;
import com.quanoto.goodsdetail.holder.MemberDefaultHolder;
import com.quanoto.goodsdetail.holder.MemberHolder;
import com.quanoto.goodsdetail.holder.MemberHolder417;
import com.quanoto.goodsdetail.holder.MemberMixPriceHolder;
import com.quanoto.goodsdetail.holder.MemberMixPriceHolder417;
import com.quanoto.goodsdetail.holder.MemberPriceHolder;
import com.quanoto.goodsdetail.holder.MemberPriceHolder417;
import com.quanoto.goodsdetail.holder.MemberPriceHolder424;
import com.quanoto.goodsdetail.holder.PromotionForeshowHolder414;
import com.quanoto.goodsdetail.holder.PromotionIngHolder414;
import com.quanoto.goodsdetail.holder.AppointmentHolder;
import com.quanoto.goodsdetail.holder.AppointmentHolder424;
import com.quanoto.goodsdetail.holder.model.AppointModel;
import com.quanoto.goodsdetail.model.GoodsAppointmentDTO;
import com.quanoto.goodsdetail.holder.PunctualitySaleHolder;
import com.quanoto.goodsdetail.holder.model.AppointmentModel;
import com.quanoto.goodsdetail.model.PunctualitySale;
import com.quanoto.goodsdetail.holder.TimeSaleHardcoreForeshowHolder;
import com.quanoto.goodsdetail.holder.TimeSaleHardcoreIngHolder;
import com.quanoto.goodsdetail.model.HardCoreActivityInfo;
import com.quanoto.goodsdetail.holder.PopShopHolder414;
import com.quanoto.goodsdetail.holder.PopShopHolder417;
import com.quanoto.goodsdetail.holder.model.PopShopModel;
import com.quanoto.goodsdetail.model.GoodsPopShopModel;
import com.quanoto.goodsdetail.model.ShopTagItem;
import com.quanoto.goodsdetail.holder.DepositRelatedHolder424;
import com.quanoto.goodsdetail.holder.model.GoodsDetailHolderModel;
import com.quanoto.goodsdetail.model.GoodsDepositRelatedModel;
import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo;
import com.quanoto.goodsdetail.popup.DetailMemberSaveDetailPopupWindow;
import com.quanoto.goodsdetail.holder.model.GoodsDetailModel;
import com.quanoto.goodsdetail.holder.NoWorryHolder;
import com.quanoto.goodsdetail.holder.model.IllustrateModel;
import com.quanoto.goodsdetail.holder.model.NoWorryModel;
import com.quanoto.goodsdetail.model.GoodsIllustrate;
import com.quanoto.goodsdetail.model.GoodsNoWorryInfo;
import com.quanoto.goodsdetail.popup.GoodsNoWorryPopWindow;
import com.quanoto.goodsdetail.popup.IllustratePopup;
import android.view.LayoutInflater;
import com.quanoto.goodsdetail.model.MainPictureButton;
import com.quanoto.goodsdetail.widget.banner.holder.BannerAllHolder417;
import com.quanoto.goodsdetail.widget.banner.model.BannerImageItem;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.goodsdetail.holder.CommentHolder;
import com.quanoto.goodsdetail.holder.CommentHolder417;
import com.quanoto.goodsdetail.fragment.listener.GoodsDetailActionListener2;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.goodsdetail.holder.BlackGoodsPriceHolder435;
import com.quanoto.goodsdetail.holder.model.BlackPriceModel;
import com.quanoto.goodsdetail.holder.model.CommentModel;
import com.quanoto.goodsdetail.model.CommentTag;
import com.quanoto.goodsdetail.model.GoodsDetailComment;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.address.widget.AddressSelectDialog;
import com.quanoto.goodsdetail.fragment.listener.GoodsDetailActionListener;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import org.robolectric.shadows.ShadowDialog;
import app.util.PreferenceUtils;
import app.util.TimeUtils2;
import com.quanoto.goodsdetail.pelrito.msg.DXMessage;
import com.quanoto.goodsdetail.pelrito.view.GoodsDetailCountDownView;
import de.greenrobot.event.EventBus;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.goodsdetail.model.Series;
import com.quanoto.goodsdetail.widget.item.holder.SeriesItemHolder;
import dc.RecommendItem;

/**
 * The goods-detail widgets as the detail list builds them (each holder creates its view with the
 * screen as context and binds the page's GoodsDetail into it), inside a running activity.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailWidgetsTest {

    /**
     * Host activity for every widget; startActivity checks through shadowOf(activity) read this
     * field, so a test that swaps in another page must assign it before building rows.
     */
    private FragmentActivity activity;
    /**
     * Content view of the activity and parent of every attached widget or list; it is replaced
     * whenever the activity is replaced, so new views join the live window.
     */
    private FrameLayout list;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so the widgets are attached
        // to a resumed window before any click or popup is tried.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new FrameLayout(activity);
        // Makes the FrameLayout the whole content, so later addView calls put widgets straight
        // into the visible hierarchy.
        activity.setContentView(list);
    }

    private <V extends View> V attach(V view) {
        // Width MATCH_PARENT and height WRAP_CONTENT give every attached widget real LayoutParams;
        // the tests that expect a collapsed row to report height 0, or a rebound row to go back to
        // WRAP_CONTENT, depend on these params being present.
        list.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Builds one entry of the multi-piece row: the id is matched against GoodsDetail.goodsId to
     * find the current goods, the text labels the button and the URL is what a tap uses.
     */
    private static VirtualGoodsView virtualGoods(String id, String text, String url) {
        VirtualGoodsView v = new VirtualGoodsView();
        v.virtualGoodsId = id;
        v.buttonContent = text;
        v.buttonUrl = url;
        return v;
    }

    /**
     * Builds one name/value pair for the key-property strip and its parameter layer.
     */
    private static GoodsDetailKeyPropertyInfo.PropertyInfo property(String name, String value) {
        GoodsDetailKeyPropertyInfo.PropertyInfo p = new GoodsDetailKeyPropertyInfo.PropertyInfo();
        p.propertyName = name;
        p.propertyValue = value;
        return p;
    }

    /** Records what the page's refresh listener is asked to do. */
    private static class PageListener implements GoodsTrackListener {
        /**
         * Ids passed to trackPage, in call order; the multi-piece tests use it to see which goods
         * the row asked the page to switch to.
         */
        final List<String> pages = new ArrayList<>();

        @Override public void trackExposure(int position) { }
        @Override public void trackClick(String refId, String spm, int position, String scm, String keyWord) { }
        /**
         * Only page switches are recorded; exposure, click and index tracking are ignored by this
         * listener, and DeliveryPage overrides trackClick to record it.
         */
        @Override public void trackPage(String refId) { pages.add(refId); }
        @Override public void trackIndex(int index) { }
    }

    @Test
    public void multiPieceRowSwitchesThePageToTheTappedGoods() {
        GoodsDetail detail = new GoodsDetail();
        // Goods 200 is the second of the three entries, so that button is the current goods and
        // should not be clickable.
        detail.goodsId = 200;
        detail.virtualGoodsList = Arrays.asList(virtualGoods("100", "1 piece", "https://x/100"),
                virtualGoods("200", "2 pieces", "https://x/200"), virtualGoods("300", "3 pieces", ""));
        PageListener listener = new PageListener();
        GoodsDetailMultiView424 view = attach(new GoodsDetailMultiView424(activity));

        view.setData(detail, listener);

        // Container with id cu5 that the view fills with one button and one divider per goods.
        LinearLayout row = view.findViewById(com.quanoto.R.id.cu5);
        // a button and its divider per goods
        assertEquals(6, row.getChildCount());
        // Buttons sit at even indexes and dividers at odd ones, so with three goods the buttons
        // are children 0, 2 and 4.
        TextView first = (TextView) row.getChildAt(0);
        TextView current = (TextView) row.getChildAt(2);
        TextView third = (TextView) row.getChildAt(4);
        assertEquals("2 pieces", current.getText().toString());
        assertTrue(first.hasOnClickListeners());
        // The button of the goods already shown gets no click listener, so tapping it cannot
        // reload the same page.
        assertFalse(current.hasOnClickListeners());

        // Tapping the first goods calls trackPage with its id "100".
        first.performClick();
        // a goods without a link does not reload the page
        third.performClick();
        // Only "100" is recorded: the current goods has no listener and the third goods has no
        // link.
        assertEquals(Arrays.asList("100"), listener.pages);
    }

    @Test
    public void multiPieceRowSkipsAnEmptyEntryBeforeTheCurrentGoods() {
        GoodsDetail detail = new GoodsDetail();
        // Goods 300 is the last non-null entry, so the current button ends the row.
        detail.goodsId = 300;
        // A null entry in the middle checks that the row skips it instead of failing.
        detail.virtualGoodsList = Arrays.asList(virtualGoods("100", "1 piece", "https://x/100"), null,
                virtualGoods("300", "3 pieces", "https://x/300"));
        GoodsDetailMultiView424 view = attach(new GoodsDetailMultiView424(activity));

        view.setData(detail, new PageListener());

        LinearLayout row = view.findViewById(com.quanoto.R.id.cu5);
        // Three entries with one null give two goods, so two buttons and two dividers, which makes
        // four children.
        assertEquals(4, row.getChildCount());
        assertEquals("3 pieces", ((TextView) row.getChildAt(2)).getText().toString());
        // the current goods is the last button: no divider beside it
        assertEquals(View.INVISIBLE, row.getChildAt(1).getVisibility());
        // Both dividers are expected invisible in this layout, including the one after the current
        // goods at the end.
        assertEquals(View.INVISIBLE, row.getChildAt(3).getVisibility());
    }

    @Test
    public void multiPieceRowHidesWithoutVirtualGoods() {
        GoodsDetailMultiView424 view = attach(new GoodsDetailMultiView424(activity));
        // An empty GoodsDetail has no virtual goods list.
        view.setData(new GoodsDetail(), new PageListener());
        assertEquals(View.GONE, view.getVisibility());
        // The row also sets its height to 0, so it takes no room in the page even if a parent
        // ignores GONE.
        assertEquals(0, view.getLayoutParams().height);
    }

    @Test
    public void keyPropertyStripOpensTheParameterLayer() {
        GoodsDetail detail = new GoodsDetail();
        detail.goodsId = 7;
        detail.keyPropertyInfo = new GoodsDetailKeyPropertyInfo();
        // Two properties give two items in the strip; the second is the one tapped below.
        detail.keyPropertyInfo.keyPropertyList = Arrays.asList(property("Brand", "Acme"), property("Origin", "Japan"));
        detail.keyPropertyInfo.keyPropertyLayoutInfo = new GoodsDetailKeyPropertyInfo.KeyPropertyLayoutInfo();
        detail.keyPropertyInfo.keyPropertyLayoutInfo.layoutTitle = "All parameters";
        // The layer lists the same properties as the strip; the layer title comes from
        // layoutTitle.
        detail.keyPropertyInfo.keyPropertyLayoutInfo.keyPropertyList = detail.keyPropertyInfo.keyPropertyList;
        GoodsDetailKeyPropertyView424 view = attach(new GoodsDetailKeyPropertyView424(activity));

        view.setData(detail);

        // Strip container with id gnf, holding one inflated item per property.
        ViewGroup strip = view.findViewById(com.quanoto.R.id.gnf);
        assertEquals(2, strip.getChildCount());
        View second = strip.getChildAt(1);
        // The name of the second property is read from its item's name view, gne.
        assertEquals("Origin", ((TextView) second.findViewById(com.quanoto.R.id.gne)).getText().toString());
        assertEquals("Japan", ((TextView) second.findViewById(com.quanoto.R.id.pt)).getText().toString());
        // only the last item drops its divider
        assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById(com.quanoto.R.id.epq).getVisibility());
        // Only the last item hides its divider.
        assertEquals(View.GONE, second.findViewById(com.quanoto.R.id.epq).getVisibility());

        // Tapping any strip item opens the full parameter layer.
        second.performClick();
        // The layer is shown through a message on the main looper, so the queue is run before
        // asking for the latest popup.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric keeps the last PopupWindow that was shown; reading it from the application
        // shadow finds the layer whatever view anchored it.
        PopupWindow layer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(layer);
        assertTrue(layer.isShowing());
        TextView title = layer.getContentView().findViewById(com.quanoto.goodsdetail.R.id.goodsdetail_key_property_title);
        // The title comes from keyPropertyLayoutInfo.layoutTitle, not from the strip data.
        assertEquals("All parameters", title.getText().toString());
    }

    /** The detail list with the given holders registered, showing the rows; returns the list. */
    private RecyclerView detailList(HolderTypeRegistry registry, ListItem... rows) {
        // The adapter chooses a holder class for each item from the registry, so registering one
        // holder makes every row use that holder's view.
        MultiTypeAdapter adapter = new MultiTypeAdapter(registry);
        // The rows are copied into an ArrayList, giving the adapter a list of its own that is not
        // the fixed-size view of Arrays.asList.
        adapter.setItems(new ArrayList<>(Arrays.asList(rows)));
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // Fixed 1080 by 3000 params give the list room to lay out its rows.
        list.addView(recyclerView, new FrameLayout.LayoutParams(1080, 3000));
        // A raw 1080 is a MeasureSpec with mode UNSPECIFIED and size 1080; measuring and laying
        // out by hand makes the RecyclerView create and bind its rows at once, so getChildAt(0)
        // returns the first row's view right after this helper.
        recyclerView.measure(1080, 3000);
        recyclerView.layout(0, 0, 1080, 3000);
        return recyclerView;
    }

    /**
     * A no-worry service entry with only its title; the row shows one tag per non-null entry.
     */
    private static GoodsNoWorryInfo.GoodsNoWorryItemInfo service(String title) {
        GoodsNoWorryInfo.GoodsNoWorryItemInfo item = new GoodsNoWorryInfo.GoodsNoWorryItemInfo();
        item.title = title;
        return item;
    }

    /**
     * One title/content row of the illustrate detail layer.
     */
    private static GoodsIllustrate.DetailContentsEntity detailRow(String title, String content) {
        GoodsIllustrate.DetailContentsEntity row = new GoodsIllustrate.DetailContentsEntity();
        row.title = title;
        row.content = content;
        return row;
    }

    @Test
    public void noWorryRowShowsTheServicesAndOpensTheLayerWithTheLink() {
        NoWorryModel model = new NoWorryModel();
        // The goods id is carried into the layer for its own use.
        model.goodsId = 9;
        model.goodsNoWorryInfo = new GoodsNoWorryInfo();
        model.goodsNoWorryInfo.subTitle = "Worry-free";
        model.goodsNoWorryInfo.floatLinkTitle = "More rules";
        model.goodsNoWorryInfo.floatLinkUrl = "https://x/rules";
        // The null between two services checks that the row's tags skip it.
        model.goodsNoWorryInfo.goodsNoWorryItemInfoList = Arrays.asList(service("7-day return"), null, service("Genuine"));

        // The no-worry holder is registered alone, so the only row built is its view.
        RecyclerView rows = detailList(new HolderTypeRegistry().register(NoWorryHolder.class), model);

        GoodsDetailNoWorryView view = (GoodsDetailNoWorryView) rows.getChildAt(0);
        ViewGroup tags = view.findViewById(com.quanoto.R.id.layout);
        // a tag per service (the null one skipped)
        List<String> shown = new ArrayList<>();
        // Walks the tag container and keeps only children that have a text view with id text, so
        // any child without one is not counted as a tag.
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView text = tags.getChildAt(i).findViewById(com.quanoto.R.id.text);
            if (text != null) {
                shown.add(text.getText().toString());
            }
        }
        assertEquals(Arrays.asList("7-day return", "Genuine"), shown);

        // Tapping the whole row opens the no-worry layer.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow layer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup is expected to be the layer's own PopupWindow subclass, so its mData list can
        // be read below.
        assertTrue(layer instanceof GoodsNoWorryPopWindow);
        assertTrue(layer.isShowing());
        assertEquals("Worry-free", ((TextView) layer.getContentView().findViewById(com.quanoto.R.id.no_worry_pop_title)).getText().toString());
        // the three entries and the link row at the bottom
        List<ListItem> data = ((GoodsNoWorryPopWindow) layer).mData;
        // Four items: the three service entries as the layer receives them, plus the link row
        // added at the end.
        assertEquals(4, data.size());
        // The last item carries floatLinkUrl from the model, so the layer can open the rules link.
        assertEquals("https://x/rules", ((GoodsNoWorryInfo.GoodsNoWorryBottomInfo) data.get(3)).floatLinkUrl);
        // Dismissed so the window is not left showing when the activity goes away.
        layer.dismiss();
    }

    @Test
    public void illustrateRowJoinsTheContentsAndOpensTheDetailLayer() {
        IllustrateModel model = new IllustrateModel();
        model.goodsId = 11;
        model.illustrate = new GoodsIllustrate();
        model.illustrate.title = "Notes";
        // Three contents lines, which the row shows as one text.
        model.illustrate.contents = Arrays.asList("No returns", "Ships in 3 days", "Imported");
        model.illustrate.detailTitle = "Goods notes";
        // Two detail rows, the expected item count of the layer's list.
        model.illustrate.detailContents = Arrays.asList(detailRow("Returns", "No returns"), detailRow("Shipping", "3 days"));

        RecyclerView rows = detailList(new HolderTypeRegistry().register(IllustrateHolder.class), model);

        GoodsDetailIllustrateView view = (GoodsDetailIllustrateView) rows.getChildAt(0);
        assertEquals("Notes", ((TextView) view.findViewById(com.quanoto.R.id.activity_title)).getText().toString());
        // The contents are joined with " | " between them and no separator at either end.
        assertEquals("No returns | Ships in 3 days | Imported", ((TextView) view.findViewById(com.quanoto.R.id.rule_tv)).getText().toString());
        // The arrow shows because there is detail content to open.
        assertEquals(View.VISIBLE, view.findViewById(com.quanoto.R.id.goto_activity_iv).getVisibility());

        // Tapping the row opens the illustrate layer.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow layer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(layer instanceof IllustratePopup);
        assertEquals("Goods notes", ((TextView) layer.getContentView().findViewById(com.quanoto.R.id.illustrate_pop_title)).getText().toString());
        RecyclerView detail = layer.getContentView().findViewById(com.quanoto.R.id.illustrate_pop_list);
        // One list item per detail row: two rows give an item count of 2.
        assertEquals(2, detail.getAdapter().getItemCount());
        // The layer keeps the goods id of the model, 11, as a long.
        assertEquals(11L, ((IllustratePopup) layer).mGoodsId);
        layer.dismiss();
    }

    /**
     * One delivery trace step: prefix and suffix texts plus a type, which also picks the step's
     * colour.
     */
    private static GoodsDelivery.TraceItem trace(String prefix, String suffix, int type) {
        GoodsDelivery.TraceItem item = new GoodsDelivery.TraceItem();
        item.contentPrefix = prefix;
        item.contentSuffix = suffix;
        item.type = type;
        return item;
    }

    @Test
    public void logisticsTraceRowShowsThreeStepsOfTheDelivery() {
        GoodsDetailModel model = new GoodsDetailModel();
        // The model type the logistics holder is given for this row.
        model.modelType = 43;
        model.goodsDetail = new GoodsDetail();
        model.goodsDetail.delivery = new GoodsDelivery();
        // Three steps of types 1, 2 and 4; the empty suffix of the first step is expected to hide
        // its suffix view.
        model.goodsDetail.delivery.newTraceList = Arrays.asList(trace("Ordered", "", 1),
                trace("Shipped", " today", 2), trace("Arrives", " tomorrow", 4));

        RecyclerView rows = detailList(new HolderTypeRegistry().register(LogisticsTraceHolder424.class), model);

        GoodsDetailLogisticsTraceView424 view = (GoodsDetailLogisticsTraceView424) rows.getChildAt(0);
        // The first step's prefix goes to view c2d, and view c29 is hidden because that step's
        // suffix is empty.
        assertEquals("Ordered", ((TextView) view.findViewById(com.quanoto.R.id.c2d)).getText().toString());
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.c29).getVisibility());
        assertEquals(" today", ((TextView) view.findViewById(com.quanoto.R.id.c2_)).getText().toString());
        // three steps: the third slot is hidden and the last item fills the fourth
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.c2k).getVisibility());
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.c22).getVisibility());
        // With three steps the third slot (c2k with its line c22) is hidden and the last step goes
        // to the fourth slot, c2g, so the row always ends with the final step.
        TextView last = view.findViewById(com.quanoto.R.id.c2g);
        assertEquals("Arrives", last.getText().toString());
        assertEquals(" tomorrow", ((TextView) view.findViewById(com.quanoto.R.id.c2b)).getText().toString());
        // arrival steps (types 4 and 5) take their own colour
        assertEquals(activity.getResources().getColor(com.quanoto.R.color.m0), last.getCurrentTextColor());
    }

    /**
     * One term of the savings sum in the layer: its title, its value and the sign written after
     * it.
     */
    private static AppGoodsDetailVipInfo.AppSaveExpressInfo term(String title, String value, String sign) {
        AppGoodsDetailVipInfo.AppSaveExpressInfo term = new AppGoodsDetailVipInfo.AppSaveExpressInfo();
        term.title = title;
        term.value = value;
        term.connectSymbol = sign;
        return term;
    }

    /**
     * One named saving in the layer's list.
     */
    private static AppGoodsDetailVipInfo.VipLayoutSaveDetailInfo saving(String name, String value) {
        AppGoodsDetailVipInfo.VipLayoutSaveDetailInfo saving = new AppGoodsDetailVipInfo.VipLayoutSaveDetailInfo();
        saving.saveName = name;
        saving.saveValue = value;
        return saving;
    }

    @Test
    public void memberRowShowsTheCardOfferAndOpensTheSavingsLayer() {
        AppGoodsDetailVipInfo.VipLayoutInfo layout = new AppGoodsDetailVipInfo.VipLayoutInfo();
        layout.openCardText = "Join";
        layout.mainText = "Members save 12";
        layout.subText = "Free shipping";
        layout.openCardUrl = "https://x/card";
        // pointIcon is set, so the register icon is expected to be visible.
        layout.pointIcon = true;
        layout.saveViewTitle = "Your savings";
        layout.saveExplain = "Savings are estimated";
        // Two savings rows; the layer adds the explanation after them.
        layout.saveDetailInfo = Arrays.asList(saving("Price", "10"), saving("Shipping", "2"));
        // Three terms written as "10 + 2 = 12"; the layer reads the second sign and the third
        // value.
        layout.saveExpressInfoList = Arrays.asList(term("Price", "10", "+"), term("Shipping", "2", "="), term("Total", "12", ""));
        CouponModel model = new CouponModel();
        // The model type the default member holder is given for this row.
        model.modelType = 29;
        model.goodsDetail = new GoodsDetail();
        model.goodsDetail.appGoodsDetailVipInfo = new AppGoodsDetailVipInfo();
        model.goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo = layout;

        RecyclerView rows = detailList(new HolderTypeRegistry().register(MemberDefaultHolder.class), model);

        GoodsDetailMemberDefaultView view = (GoodsDetailMemberDefaultView) rows.getChildAt(0);
        // the row's own register text (the description rows' layouts repeat its id)
        ArrayList<View> registers = new ArrayList<>();
        // The row is found by its text because description rows inflate layouts that reuse the
        // register id; exactly one match proves the text is set only on the row's own view.
        view.findViewsWithText(registers, "Join", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, registers.size());
        TextView register = (TextView) registers.get(0);
        // The match must be the row's member_register_tv, not a copy inside a description row.
        assertEquals(com.quanoto.R.id.member_register_tv, register.getId());
        // two description rows, so the register text may wrap
        assertEquals(2, register.getMaxLines());
        // One description row per text given: mainText and subText make two.
        ViewGroup descriptions = view.findViewById(com.quanoto.R.id.member_desc_container);
        assertEquals(2, descriptions.getChildCount());
        View mainRow = descriptions.getChildAt(0);
        assertEquals("Members save 12", ((TextView) mainRow.findViewById(com.quanoto.R.id.member_content_tv)).getText().toString());
        // The second row shows subText in its discount view.
        assertEquals("Free shipping", ((TextView) descriptions.getChildAt(1).findViewById(com.quanoto.R.id.discount_desc_tv)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(com.quanoto.R.id.member_register_iv).getVisibility());

        // Tapping the main description row opens the savings layer.
        mainRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow layer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(layer instanceof DetailMemberSaveDetailPopupWindow);
        // The layer exposes its views and list as fields, which the test reads directly.
        DetailMemberSaveDetailPopupWindow savings = (DetailMemberSaveDetailPopupWindow) layer;
        assertEquals("Your savings", savings.mTitleTv.getText().toString());
        assertEquals(View.VISIBLE, savings.mExpressLayout.getVisibility());
        // The third value is "12" and the second sign "=", so the sum is laid out term by term
        // from saveExpressInfoList.
        assertEquals("12", savings.mThirdValueTv.getText().toString());
        assertEquals("=", savings.mSecondSymbolTv.getText().toString());
        // the two savings and the explanation after them
        assertEquals(3, savings.mData.size());
        // The explanation item closes the list after the savings rows.
        assertTrue(savings.mData.get(2) instanceof AppGoodsDetailVipInfo.ExplainInfo);
        layer.dismiss();
    }

    @Test
    public void depositRowShowsThePresalePriceAndOpensItsPage() {
        GoodsDetailHolderModel model = new GoodsDetailHolderModel();
        // The model type and time the deposit holder is given.
        model.modelType = 42;
        model.time = 1;
        model.goodsDetail = new GoodsDetail();
        // Price 99, description "Presale", an empty suffix, the deposit page link and a button
        // image URL are passed to this row's model.
        model.goodsDetail.goodsDepositRelatedView = new GoodsDepositRelatedModel(99f, "Presale", "", "https://x/deposit", "https://x/button.png", "");

        RecyclerView rows = detailList(new HolderTypeRegistry().register(DepositRelatedHolder424.class), model);

        GoodsDetailDepositRelatedView424 view = (GoodsDetailDepositRelatedView424) rows.getChildAt(0);
        assertEquals("Presale", ((TextView) view.findViewById(com.quanoto.R.id.deposit_price_desc)).getText().toString());
        // The expected total is the currency unit string followed by StringUtils.formatPrice(99f),
        // built with the same helpers so the check does not depend on how the price is formatted.
        assertEquals(activity.getString(com.quanoto.R.string.unit_of_monkey) + com.quanoto.base.util.StringUtils.formatPrice(99f),
                ((TextView) view.findViewById(com.quanoto.R.id.deposit_total_price)).getText().toString());
        // a blank suffix is hidden; without a background image the orange gradient is drawn
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.deposit_total_price_suffix).getVisibility());
        // With no background image URL the background view still gets a drawable.
        assertNotNull(view.findViewById(com.quanoto.R.id.deposit_bg_iv).getBackground());

        // The button opens the deposit page link given to the model.
        view.findViewById(com.quanoto.R.id.deposit_related_button).performClick();
        // getNextStartedActivity takes the next recorded intent off the activity's queue; null
        // would mean nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("https://x/deposit", next.getDataString());
    }

    /**
     * A shop with one text tag and one tag that has neither text nor icon; both shop holder tests
     * use it to show how each view treats the empty tag.
     */
    private static PopShopModel shopRow() {
        GoodsPopShopModel shop = new GoodsPopShopModel();
        shop.shopName = "Acme store";
        shop.shopUrl = "https://x/shop";
        shop.starDesc = "";
        ShopTagItem official = new ShopTagItem();
        official.tagContent = "Official";
        ShopTagItem empty = new ShopTagItem();
        shop.shopTagList = Arrays.asList(official, empty);
        PopShopModel model = new PopShopModel();
        // The model type and time the shop holders are given.
        model.modelType = 36;
        model.time = 1;
        model.goodsDetail = new GoodsDetail();
        model.goodsDetail.popShop = shop;
        return model;
    }

    @Test
    public void shopRowShowsTheShopWithItsTextTagsAndOpensIt() {
        RecyclerView rows = detailList(new HolderTypeRegistry().register(PopShopHolder417.class), shopRow());

        GoodsDetailPopShopView417 view = (GoodsDetailPopShopView417) rows.getChildAt(0);
        assertEquals("Acme store", ((TextView) view.findViewById(com.quanoto.R.id.pop_shop_name)).getText().toString());
        // a tag with neither text nor icon adds nothing
        ViewGroup tags = view.findViewById(com.quanoto.R.id.pop_shop_tag_container);
        // Only the "Official" tag is added; the empty tag adds no child here.
        assertEquals(1, tags.getChildCount());
        assertEquals("Official", ((TextView) tags.getChildAt(0)).getText().toString());
        // The outer container is visible when the shop row has data.
        assertEquals(View.VISIBLE, view.findViewById(com.quanoto.R.id.outer_container).getVisibility());

        // Tapping the row opens the shop URL.
        view.performClick();
        assertEquals("https://x/shop", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void olderShopRowAddsATagViewPerTag() {
        // Same model, bound through PopShopHolder414, whose view builds tags differently.
        RecyclerView rows = detailList(new HolderTypeRegistry().register(PopShopHolder414.class), shopRow());

        GoodsDetailPopShopView414 view = (GoodsDetailPopShopView414) rows.getChildAt(0);
        ViewGroup tags = view.findViewById(com.quanoto.R.id.pop_shop_tag_container);
        // every tag gets its view, an empty one with text and icon hidden
        assertEquals(2, tags.getChildCount());
        assertEquals("Official", ((TextView) tags.getChildAt(0).findViewById(com.quanoto.R.id.pop_tag_tv)).getText().toString());
        assertEquals(View.GONE, tags.getChildAt(1).findViewById(com.quanoto.R.id.pop_tag_tv).getVisibility());
        assertEquals(View.GONE, tags.getChildAt(1).findViewById(com.quanoto.R.id.pop_tag_iv).getVisibility());
    }

    @Test
    public void deliveryAndFreightRowsShowTheDeliveryOfThePage() {
        GoodsDetail detail = new GoodsDetail();
        // Warehouse and delivery address form one address line.
        detail.warehouse = "Bonded warehouse";
        // showDeliveryDesc lets the row show delivery.desc.
        detail.showDeliveryDesc = true;
        detail.delivery = new GoodsDelivery();
        detail.delivery.address = "Hangzhou";
        detail.delivery.desc = "arrives tomorrow";
        detail.delivery.postageIllustrate = new PostageIllustrate();
        detail.delivery.postageIllustrate.title = "Freight";
        // Two freight lines; the row shows the first in view b5b.
        detail.delivery.postageIllustrate.content = Arrays.asList("Free over 88", "else 10");

        GoodsDetailDeliveryView424 delivery = attach(new GoodsDetailDeliveryView424(activity));
        // No listener is passed; binding must still fill the texts.
        delivery.setData(detail, null);
        // The warehouse and address are joined with " 至 " between them.
        assertEquals("Bonded warehouse 至 Hangzhou", ((TextView) delivery.findViewById(com.quanoto.R.id.address)).getText().toString());
        assertEquals("arrives tomorrow", ((TextView) delivery.findViewById(com.quanoto.R.id.next_day_arrive)).getText().toString());

        GoodsDetailFreightageView424 freight = attach(new GoodsDetailFreightageView424(activity));
        // The freight row takes the delivery and the whole detail.
        freight.setData(detail.delivery, detail);
        assertEquals(View.VISIBLE, freight.getVisibility());
        assertEquals("Free over 88", ((TextView) freight.findViewById(com.quanoto.R.id.b5b)).getText().toString());

        // without freight rules the row takes no room
        freight.setData(new GoodsDelivery(), detail);
        // An empty GoodsDelivery has no postage rules, so the row hides.
        assertEquals(View.GONE, freight.getVisibility());
        // Its height also drops to 0, so it takes no room.
        assertEquals(0, freight.getLayoutParams().height);
    }

    /**
     * One promotion: a title and its text.
     */
    private static GoodsPromotion.PromotionItem promotion(String title, String content) {
        GoodsPromotion.PromotionItem p = new GoodsPromotion.PromotionItem();
        p.title = title;
        p.content = content;
        return p;
    }

    /**
     * A group of promotions under one title, as listed in the promotion layer.
     */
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
        // Two inline promotions, each shown as its own row in the entrance.
        promotion.contents = Arrays.asList(promotion("Full cut", "200 off 20"), promotion("Gift", "with a bag"));
        // Two groups of two promotions each; their sum, 4, is the count shown in the entrance.
        promotion.floatContents = Arrays.asList(
                group("Shop", promotion("Full cut", "200 off 20"), promotion("Second half", "half price")),
                group("Platform", promotion("Gift", "with a bag"), promotion("Coupon", "10 off")));
        GoodsDetailPromotionEntranceView entrance = attach(new GoodsDetailPromotionEntranceView(activity));

        // 5L is the goods id given to the entrance.
        entrance.setData(promotion, 5L);

        LinearLayout rows = entrance.findViewById(com.quanoto.R.id.zhengdan_activity_container);
        // two inline rows and, as the groups hold four promotions, a count row
        assertEquals(3, rows.getChildCount());
        // The count row reads "等4个活动", the four promotions across both groups.
        assertEquals("等4个活动", ((TextView) rows.getChildAt(2)).getText().toString());

        // Tapping the entrance opens the promotion layer.
        entrance.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow layer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(layer instanceof com.quanoto.goodsdetail.popup.GoodsPromotionPopup);
        assertTrue(layer.isShowing());
        // Seven items in the layer: 2 group titles + 4 promotions + 1 divider between the two
        // groups.
        RecyclerView list = layer.getContentView().findViewById(com.quanoto.R.id.promotion_pop_list);
        // each group's title and promotions, a divider between the groups
        assertEquals(7, list.getAdapter().getItemCount());
        // The layer title is the promotion's own title.
        assertEquals("Promotions", ((TextView) layer.getContentView().findViewById(com.quanoto.R.id.promotion_pop_title)).getText().toString());
    }

    @Test
    public void promotionEntranceHidesWithoutPromotions() {
        GoodsDetailPromotionEntranceView entrance = attach(new GoodsDetailPromotionEntranceView(activity));
        // An empty GoodsPromotion has no contents, so the entrance hides.
        entrance.setData(new GoodsPromotion(), 5L);
        assertEquals(View.GONE, entrance.getVisibility());
    }

    /**
     * A running flash sale: it began a minute ago, ends at the given time and is priced "99", so
     * each caller only picks the end.
     */
    private static GoodsDetail timeSale(long endTime) {
        GoodsDetail detail = new GoodsDetail();
        detail.goodsId = 9;
        detail.appLimitedTimePurchaseInfo = new AppLimitedTimePurchaseInfo();
        detail.appLimitedTimePurchaseInfo.priceStr = "99";
        detail.appLimitedTimePurchaseInfo.startTime = System.currentTimeMillis() - 60_000;
        detail.appLimitedTimePurchaseInfo.endTime = endTime;
        return detail;
    }

    /**
     * Reads the three countdown boxes joined by ":"; past an hour they show hours, minutes,
     * seconds, and inside the last hour minutes, seconds and tenths.
     */
    private static String clock(View view) {
        return ((TextView) view.findViewById(com.quanoto.R.id.timesale_time_hour)).getText() + ":"
                + ((TextView) view.findViewById(com.quanoto.R.id.timesale_time_minute)).getText() + ":"
                + ((TextView) view.findViewById(com.quanoto.R.id.timesale_time_second)).getText();
    }

    @Test
    public void timeSaleCountsDownAndTellsThePageWhenItEnds() {
        GoodsDetailTimeSaleIngView longSale = attach(new GoodsDetailTimeSaleIngView(activity));
        // 60 minutes and 10.5 seconds remain, so the first tick should show "01:00:10".
        longSale.setData(timeSale(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(60) + 10_500), true, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("99", ((TextView) longSale.findViewById(com.quanoto.R.id.activity_price_title)).getText().toString());
        assertEquals("01:00:10", clock(longSale));
        // 5.5 seconds later 3605 seconds remain, shown as "01:00:05".
        shadowOf(Looper.getMainLooper()).idleFor(5_500, TimeUnit.MILLISECONDS);
        assertEquals("01:00:05", clock(longSale));
        // in the last hour the boxes show minutes, seconds and tenths
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        // 6 more seconds leave 3599 seconds, under an hour, so the boxes switch to minutes,
        // seconds and tenths and start "59:59:".
        assertTrue(clock(longSale), clock(longSale).startsWith("59:59:"));

        List<Integer> statuses = new ArrayList<>();
        GoodsDetailTimeSaleIngView shortSale = attach(new GoodsDetailTimeSaleIngView(activity));
        // statuses::add records each status code the view reports to the page.
        shortSale.setStatusCallback(statuses::add);
        // This sale ends in 2 seconds.
        shortSale.setData(timeSale(System.currentTimeMillis() + 2_000), true, 0);
        // After 3 seconds the countdown has passed the end, and the view is expected to report 9
        // exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(9), statuses);

        // a sale that is already over hides its row and tells the page at once
        statuses.clear();
        GoodsDetailTimeSaleIngView overSale = attach(new GoodsDetailTimeSaleIngView(activity));
        overSale.setStatusCallback(statuses::add);
        // The end is a second in the past already when the data is bound.
        overSale.setData(timeSale(System.currentTimeMillis() - 1_000), true, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, overSale.getVisibility());
        // Without any idleFor, the view reports 9 at once on binding, along with hiding itself.
        assertEquals(Arrays.asList(9), statuses);
    }

    /**
     * Sends the system volume-changed broadcast for the music stream and runs the main looper so
     * registered receivers get it before the test reads the icon.
     */
    private void volumeChanged() {
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void raisingTheMusicVolumeTurnsTheMutedHeadVideoSoundOn() {
        // the control reads the volume through the application context
        AudioManager audio = (AudioManager) app.util.AppContextHolder.appContext.getSystemService(android.content.Context.AUDIO_SERVICE);
        // Volume 3 is the starting level the later changes are compared with.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        GoodsDetailVideoControlView control = attach(new GoodsDetailVideoControlView(activity));
        // The control needs a player view before it can mute or unmute.
        control.bindVideoPlayerView(new KLPlayerView(activity));
        // Muted at the start; the voice icon should show drawable b28.
        control.setMute(true, true);
        ImageView voice = control.findViewById(com.quanoto.R.id.d5c);
        // getCreatedFromResId tells which drawable resource the ImageView was given.
        assertEquals(com.quanoto.R.drawable.b28, shadowOf(voice.getDrawable()).getCreatedFromResId());

        // turning the volume down keeps the video muted
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // The volume went from 3 down to 2, and the icon stays b28, so lowering does not unmute.
        volumeChanged();
        assertEquals(com.quanoto.R.drawable.b28, shadowOf(voice.getDrawable()).getCreatedFromResId());

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        volumeChanged();
        // Raising from 2 to 5 switches the icon to b29.
        assertEquals(com.quanoto.R.drawable.b29, shadowOf(voice.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void headVideoMutedAgainAfterARaiseStaysMutedWhenTheVolumeIsLowered() {
        AudioManager audio = (AudioManager) app.util.AppContextHolder.appContext.getSystemService(android.content.Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        GoodsDetailVideoControlView control = attach(new GoodsDetailVideoControlView(activity));
        control.bindVideoPlayerView(new KLPlayerView(activity));
        // Starts muted at volume 3, as in the test above.
        control.setMute(true, true);
        ImageView voice = control.findViewById(com.quanoto.R.id.d5c);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Raising from 3 to 5 unmutes, as the test above shows.
        volumeChanged();

        // the user mutes again, then turns the volume down
        control.setMute(true, true);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        volumeChanged();
        // Lowering from 5 to 4 keeps the icon b28, so the new mute holds.
        assertEquals(com.quanoto.R.drawable.b28, shadowOf(voice.getDrawable()).getCreatedFromResId());
    }

    /**
     * A comment tag with a name and count; its type, 7, is expected back in the comment-page
     * intent.
     */
    private static CommentTag commentTag(String name, int count) {
        CommentTag tag = new CommentTag();
        tag.name = name;
        tag.count = count;
        tag.tagType = 7;
        return tag;
    }

    @Test
    public void commentRowShowsTagsAndCardsAndOpensTheCommentPage() {
        // the comment view tracks its cards on the page, so the row sits in a BaseActivity
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The comment view needs a BaseActivity host, so the activity field is replaced before any
        // row is built; later intent checks use this page.
        activity = page;
        // A fresh FrameLayout on the new page, since detailList adds its RecyclerView to the list
        // field.
        list = new FrameLayout(page);
        page.setContentView(list);
        CommentModel model = new CommentModel();
        model.goodsDetail = new GoodsDetail();
        model.goodsDetail.goodsId = 55;
        model.skuDataModel = new GoodsDetailComment();
        model.skuDataModel.commentLabel = "Reviews (3)";
        // A grade of 0.98 is shown as "好评 98%", the fraction times 100.
        model.skuDataModel.productgrade = 0.98f;
        // Counts are shown in brackets: 12 stays "12", while 123456 becomes "12万+", the whole
        // number of ten-thousands with a plus.
        model.skuDataModel.cmtTagList = Arrays.asList(commentTag("Soft", 12), commentTag("Big", 123456));
        GoodsComment first = new GoodsComment();
        first.setmCommentContent("Fits well");
        // The second comment has no content, which only adds a card.
        model.skuDataModel.commentList = Arrays.asList(first, new GoodsComment());

        RecyclerView rows = detailList(new HolderTypeRegistry().register(CommentHolder.class), model);

        GoodsDetailCommentView view = (GoodsDetailCommentView) rows.getChildAt(0);
        assertEquals("Reviews (3)", ((TextView) view.findViewById(com.quanoto.R.id.comment_count)).getText().toString());
        assertEquals("好评 98%", ((TextView) view.findViewById(com.quanoto.R.id.comment_grade_tv)).getText().toString());
        ViewGroup tags = view.findViewById(com.quanoto.R.id.comment_label_layout);
        assertEquals("Soft(12)", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("Big(12万+)", ((TextView) tags.getChildAt(1)).getText().toString());
        // a card per comment and the trailing "more" card
        RecyclerView cards = view.findViewById(com.quanoto.R.id.comment_container_rv);
        // Two comment cards and the trailing "more" card make 3 items.
        assertEquals(3, cards.getAdapter().getItemCount());
        // The card list lies inside the row; it is measured and laid out by hand so its first card
        // exists.
        cards.measure(1080, 600);
        cards.layout(0, 0, 1080, 600);
        assertEquals("Fits well", ((TextView) cards.getChildAt(0).findViewById(com.quanoto.R.id.comment_title)).getText().toString());

        // Tapping the second tag opens the comment page filtered by that tag.
        tags.getChildAt(1).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        // The goods id is passed as the string "55".
        assertEquals("55", next.getStringExtra("goodsId"));
        assertEquals("Big", next.getStringExtra("tag_name"));
        // tag_type is the tag's type, 7, as set in commentTag.
        assertEquals(7, next.getIntExtra("tag_type", 0));
    }

    @Test
    public void blackCardPriceBarShowsTheOfferAndItsButtonOpensTheCardPage() {
        BlackPriceModel model = new BlackPriceModel();
        model.goodsDetail = new GoodsDetail();
        model.appGoodsDetailVipInfo = new AppGoodsDetailVipInfo();
        model.appGoodsDetailVipInfo.vipLayoutInfo = new AppGoodsDetailVipInfo.VipLayoutInfo();
        model.appGoodsDetailVipInfo.vipLayoutInfo.openCardText = "Open card";
        model.appGoodsDetailVipInfo.vipLayoutInfo.openCardUrl = "https://x/black-card";
        // subText carries HTML bold tags, which the row is expected to render, leaving the plain
        // text "Save 20 more".
        model.appGoodsDetailVipInfo.vipLayoutInfo.subText = "Save <b>20</b> more";
        model.isBlackVip = true;

        RecyclerView rows = detailList(new HolderTypeRegistry().register(BlackGoodsPriceHolder435.class), model);
        // Runs queued work on the main looper before the row is read.
        shadowOf(Looper.getMainLooper()).idle();

        // No background image URL is given, so the expected background is the fallback drawable
        // black_only_price_bg1.
        BlackGoodsPriceView435 view = (BlackGoodsPriceView435) rows.getChildAt(0);
        assertEquals("Save 20 more", ((TextView) view.findViewById(com.quanoto.R.id.bgp_desc)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(com.quanoto.R.id.bgp_desc_container).getVisibility());
        // no background image: the black card holder's fallback background
        assertEquals(com.quanoto.R.drawable.black_only_price_bg1,
                shadowOf(view.getBackground()).getCreatedFromResId());
        TextView button = view.findViewById(com.quanoto.R.id.bgp_action_btn);
        assertEquals("Open card", button.getText().toString());

        // The action button opens openCardUrl.
        button.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("https://x/black-card", next.getDataString());
    }

    @Test
    public void priceRowAddsATagPerPriceTagAndReplacesThemOnRebind() {
        GoodsDetail detail = new GoodsDetail();
        // Two price tags.
        detail.priceTags = Arrays.asList("Tax included", "Free shipping");
        GoodsDetailPriceView17 view = attach(new GoodsDetailPriceView17(activity));

        view.setData(detail);
        // the six price views of the layout and a tag per price tag
        assertEquals(8, view.getChildCount());

        detail.priceTags = Arrays.asList("Tax included");
        // Rebinding with one tag leaves 7 children, so the old tags are removed before the new
        // ones are added.
        view.setData(detail);
        assertEquals(7, view.getChildCount());
    }

    @Test
    public void depositDefaultRowShowsThePresaleAndTellsThePageOnceItHasEnded() {
        GoodsDetail detail = new GoodsDetail();
        detail.goodsId = 9;
        DepositPreSale sale = new DepositPreSale();
        sale.saleTag = "Presale";
        sale.handPrice = "99";
        sale.taxAndDeliveryDesc = "Tax and delivery included";
        sale.combineDesc = "Combine";
        sale.ruleLink = "https://x/rule";
        sale.ruleDescription = "Rules";
        // The presale ended a minute ago.
        sale.depositEndTime = System.currentTimeMillis() - 60_000;
        detail.depositPreSale = sale;
        List<Integer> statuses = new ArrayList<>();
        GoodsDetailDepositDefaultView view = attach(new GoodsDetailDepositDefaultView(activity));
        // statuses::add records the status the view reports to the page.
        view.setStatusCallback(statuses::add);

        view.setData(detail);

        assertEquals("Presale", ((TextView) view.findViewById(com.quanoto.R.id.deposit_tag)).getText().toString());
        // handPrice is shown as the total price text.
        assertEquals("99", ((TextView) view.findViewById(com.quanoto.R.id.deposit_total_price)).getText().toString());
        // the tax-and-delivery line wins over the combine line
        assertEquals(View.VISIBLE, view.findViewById(com.quanoto.R.id.delivery_desc).getVisibility());
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.combine_desc).getVisibility());
        // an ended presale collapses the row and, when its countdown finishes, tells the page
        assertEquals(0, view.getLayoutParams().height);
        // Within one second the countdown finishes and the view reports 5 once.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(5), statuses);

        // Tapping the process area opens ruleLink.
        view.findViewById(com.quanoto.R.id.deposit_process_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("https://x/rule", next.getDataString());
    }

    @Test
    public void depositDefaultRowShowsAgainWhenReboundWithARunningPresale() {
        GoodsDetail ended = new GoodsDetail();
        ended.depositPreSale = new DepositPreSale();
        // An ended presale collapses the row to height 0.
        ended.depositPreSale.depositEndTime = System.currentTimeMillis() - 60_000;
        GoodsDetailDepositDefaultView view = attach(new GoodsDetailDepositDefaultView(activity));
        view.setData(ended);
        assertEquals(0, view.getLayoutParams().height);

        GoodsDetail running = new GoodsDetail();
        running.depositPreSale = new DepositPreSale();
        running.depositPreSale.depositEndTime = System.currentTimeMillis() + 60_000;
        // Rebinding the same view with a presale that ends in a minute.
        view.setData(running);

        // The height is reset to WRAP_CONTENT, so a collapse does not stick across binds.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.getLayoutParams().height);
    }

    @Test
    public void bannerPictureShowsItsQualityOverlayAndReportsTaps() {
        // The holder's layout is inflated with the list as parent but not attached, so it gets
        // FrameLayout params that attach can keep.
        View page = LayoutInflater.from(activity).inflate(com.quanoto.R.layout.goodsdetail_banner_all_layout417, list, false);
        attach(page);
        // The holder wraps the inflated view directly, without going through the adapter's
        // creation path.
        BannerAllHolder417 holder = new BannerAllHolder417(page);
        final List<Integer> actions = new ArrayList<>();
        // An adapter with an empty registry is used only to carry the action callback into bindVM.
        MultiTypeAdapter adapter = new MultiTypeAdapter(new HolderTypeRegistry());
        adapter.setActionCallback(new ActionCallback() {
            @Override
            public void onAfterAction(BaseViewHolder<?> h, int position, int action) {
                // Each action reported by the holder is the id of the view that was tapped.
                actions.add(action);
            }
        });
        BannerImageItem item = new BannerImageItem();
        item.imgUrl = "https://x/1.jpg";
        // Type 2 is the picture type that shows the quality overlay here; type 7 below does not.
        item.type = 2;
        item.mainPictureButton = new MainPictureButton();
        item.mainPictureButton.title = "Genuine goods";
        item.mainPictureButton.subTitle = "Checked by hand";
        item.mainPictureButton.url = "https://x/quality";
        // Binding with a mainPictureButton that has a title, subtitle and link.
        holder.bindVM(item, 0, adapter);

        View overlay = page.findViewById(com.quanoto.R.id.quality_container);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Genuine goods", ((TextView) page.findViewById(com.quanoto.R.id.quality_gooods_title)).getText().toString());
        assertEquals("Checked by hand", ((TextView) page.findViewById(com.quanoto.R.id.quality_gooods_subtitle)).getText().toString());
        // The arrow shows because the button has a URL.
        assertEquals(View.VISIBLE, page.findViewById(com.quanoto.R.id.quality_gooods_arrow).getVisibility());
        overlay.performClick();
        page.findViewById(com.quanoto.R.id.image).performClick();
        // The overlay tap and the picture tap report their view ids, in tap order.
        assertEquals(Arrays.asList(com.quanoto.R.id.quality_container, com.quanoto.R.id.image), actions);

        // without a link the arrow goes; a plain picture page (another type) hides the overlay again
        item.mainPictureButton.url = null;
        // The same item rebound with its link removed.
        holder.bindVM(item, 0, adapter);
        assertEquals(View.GONE, page.findViewById(com.quanoto.R.id.quality_gooods_arrow).getVisibility());
        BannerImageItem plain = new BannerImageItem();
        plain.imgUrl = "https://x/2.jpg";
        plain.type = 7;
        // Another item of type 7 on the same holder: the overlay must be hidden again after being
        // shown.
        holder.bindVM(plain, 1, adapter);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void olderCommentRowShowsTheFirstCommentsUserAndPicturesAndOpensTheCommentPage() {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Same swap to a BaseActivity as in the first comment test.
        activity = page;
        list = new FrameLayout(page);
        page.setContentView(list);
        CommentModel model = new CommentModel();
        model.goodsDetail = new GoodsDetail();
        model.goodsDetail.goodsId = 56;
        model.skuDataModel = new GoodsDetailComment();
        model.skuDataModel.commentLabel = "Reviews (2)";
        GoodsComment first = new GoodsComment();
        first.setmCommentContent("Soft and warm");
        first.stamperName = "Top";
        first.nicknameQuanoto = "Ann";
        first.setImgUrls(Arrays.asList("https://x/a.jpg", "https://x/b.jpg"));
        // Only the first comment is shown, with its user, stamp and pictures.
        model.skuDataModel.commentList = Arrays.asList(first, new GoodsComment());

        RecyclerView rows = detailList(new HolderTypeRegistry().register(CommentHolder417.class), model);

        GoodsDetailCommentView417 view = (GoodsDetailCommentView417) rows.getChildAt(0);
        assertEquals("Reviews (2)", ((TextView) view.findViewById(com.quanoto.R.id.comment_count)).getText().toString());
        // productgrade is left unset, and the grade text is expected empty.
        assertEquals("", ((TextView) view.findViewById(com.quanoto.R.id.comment_grade_tv)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(com.quanoto.R.id.single_comment_view_layout).getVisibility());
        assertEquals("Ann", ((TextView) view.findViewById(com.quanoto.R.id.user_name_label)).getText().toString());
        // The stamp name, three spaces, then the comment content.
        assertEquals("Top   Soft and warm", ((TextView) view.findViewById(com.quanoto.R.id.comment_title)).getText().toString());
        // The verify icon is hidden for this user.
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.user_verify_icon).getVisibility());
        // Two image URLs give two pictures in the gallery.
        assertEquals(2, ((ViewGroup) view.findViewById(com.quanoto.R.id.horizontal_goods_gallery)).getChildCount());

        // Tapping the title area opens the comment page with no tag chosen.
        view.findViewById(com.quanoto.R.id.comment_title_layout).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("56", next.getStringExtra("goodsId"));
        // Without a tag the page gets the tag name "全部" and type 100.
        assertEquals("全部", next.getStringExtra("tag_name"));
        assertEquals(100, next.getIntExtra("tag_type", 0));
    }

    @Test
    public void backToTopButtonShowsPastItsRowAndScrollsThePageUp() {
        // A one-element array, so the anonymous listener can count calls.
        final int[] scrolls = {0};
        BottomToTopView button = attach(new BottomToTopView(activity));
        // The button tells the page to scroll up through onScrollToTop.
        button.setData(new GoodsDetail(), new GoodsDetailActionListener2() {
            @Override
            public void onScrollToTop() {
                scrolls[0]++;
            }
        });
        // the page's list: 30 rows of 200 px in a 1000 px window
        RecyclerView detail = new RecyclerView(activity);
        // A page list of 30 rows, each 200 px high, 6000 px in all, in a 1000 px window.
        detail.setLayoutManager(new LinearLayoutManager(activity));
        detail.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        // 1080 by 1000 params make the window the 1000 px height the rows are compared against.
        list.addView(detail, new FrameLayout.LayoutParams(1080, 1000));
        detail.measure(1080, 1000);
        detail.layout(0, 0, 1080, 1000);
        // 5 is the row index the button is compared with; at the top, with row 0 first, it stays
        // hidden.
        button.setBottomToTop(detail, 5);
        assertEquals(View.GONE, button.getVisibility());
        // scrollToPosition only takes effect at the next layout, so the list is measured and laid
        // out again before the check.
        detail.scrollToPosition(29);
        detail.measure(1080, 1000);
        detail.layout(0, 0, 1080, 1000);
        // Row 29 at the bottom means rows 25 to 29 fill the window, past index 5, so the button
        // shows.
        button.setBottomToTop(detail, 5);
        assertEquals(View.VISIBLE, button.getVisibility());

        // A tap calls onScrollToTop exactly once.
        button.performClick();
        assertEquals(1, scrolls[0]);
        // With no list the button hides again.
        button.setBottomToTop(null, 5);
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void memberPriceRowShowsTheCardBubbleAndOpensTheCardPage() {
        AppGoodsDetailVipInfo.VipLayoutInfo layout = new AppGoodsDetailVipInfo.VipLayoutInfo();
        layout.mainText = "Members pay less";
        layout.openCardText = "Open the card";
        // Open-card type 1: a bubble that cannot be closed.
        layout.openCardTextType = 1;
        layout.openCardUrl = "https://x/open-card";
        CouponModel model = new CouponModel();
        // The model type the member price holder is given.
        model.modelType = 27;
        model.goodsDetail = new GoodsDetail();
        model.goodsDetail.goodsId = 57;
        model.goodsDetail.priceTags = Arrays.asList("Tax included", "Free shipping");
        model.goodsDetail.appGoodsDetailVipInfo = new AppGoodsDetailVipInfo();
        model.goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo = layout;

        RecyclerView rows = detailList(new HolderTypeRegistry().register(MemberPriceHolder.class), model);

        GoodsDetailMemberPriceView view = (GoodsDetailMemberPriceView) rows.getChildAt(0);
        assertEquals("Members pay less", ((TextView) view.findViewById(com.quanoto.R.id.main_text)).getText().toString());
        View bubble = view.findViewById(com.quanoto.R.id.bubble_container);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("Open the card", ((TextView) view.findViewById(com.quanoto.R.id.open_card_text)).getText().toString());
        // only a renewal bubble (type 3) can be closed
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.bubble_close).getVisibility());
        // the price text first, then a tag per price tag
        ViewGroup tags = view.findViewById(com.quanoto.R.id.tag_container);
        // The price text is the first child, then one tag per price tag: 1 + 2 = 3.
        assertEquals(3, tags.getChildCount());
        assertEquals("Free shipping", ((TextView) tags.getChildAt(2)).getText().toString());

        // The bubble opens openCardUrl.
        bubble.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("https://x/open-card", next.getDataString());
    }

    @Test
    public void memberRowTakesTheRedStyleAndItsCardTextOpensTheCardPage() {
        AppGoodsDetailVipInfo.VipLayoutInfo layout = new AppGoodsDetailVipInfo.VipLayoutInfo();
        layout.mainText = "Members save 5";
        layout.openCardText = "Join now";
        // Type 3 shows the card text, not the redeem button.
        layout.openCardTextType = 3;
        layout.openCardUrl = "https://x/join-card";
        CouponModel model = new CouponModel();
        model.modelType = 10;
        // memberData 1 selects the red style.
        model.memberData = 1;
        model.goodsDetail = new GoodsDetail();
        model.goodsDetail.goodsId = 58;
        model.goodsDetail.appGoodsDetailVipInfo = new AppGoodsDetailVipInfo();
        model.goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo = layout;

        RecyclerView rows = detailList(new HolderTypeRegistry().register(MemberHolder417.class), model);

        GoodsDetailMemberView417 view = (GoodsDetailMemberView417) rows.getChildAt(0);
        TextView mainText = view.findViewById(com.quanoto.R.id.main_text);
        assertEquals("Members save 5", mainText.getText().toString());
        // style 1 is the red one
        assertEquals(0xFFFF4A4F, mainText.getCurrentTextColor());
        // types 1 and 3 show the card text (with its arrow, as a link is given), not the redeem button
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.redeem_tv).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(com.quanoto.R.id.text_container).getVisibility());
        assertEquals("Join now", ((TextView) view.findViewById(com.quanoto.R.id.open_card_text)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(com.quanoto.R.id.arrow_icon).getVisibility());
        // no point icon without its popup
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.point_icon1).getVisibility());

        // The card text container opens openCardUrl.
        view.findViewById(com.quanoto.R.id.text_container).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("https://x/join-card", next.getDataString());
    }

    @Test
    public void memberRowWithoutBackgroundImageTakesThePageColoursAndShowsTheRedeemButton() {
        AppGoodsDetailVipInfo.VipLayoutInfo layout = new AppGoodsDetailVipInfo.VipLayoutInfo();
        layout.mainText = "Black card price";
        layout.openCardText = "Redeem";
        // Type 2 shows the redeem button instead of the card text.
        layout.openCardTextType = 2;
        layout.redeemCode = "CODE1";
        CouponModel model = new CouponModel();
        model.modelType = 10;
        // memberData 3 selects the style that uses the page colours when there is no background
        // image.
        model.memberData = 3;
        // Two colours the row is expected to use for its gradient background.
        model.colors = new int[]{0xFF112233, 0xFF445566};
        model.goodsDetail = new GoodsDetail();
        model.goodsDetail.goodsId = 59;
        model.goodsDetail.appGoodsDetailVipInfo = new AppGoodsDetailVipInfo();
        model.goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo = layout;

        RecyclerView rows = detailList(new HolderTypeRegistry().register(MemberHolder.class), model);

        GoodsDetailMemberView view = (GoodsDetailMemberView) rows.getChildAt(0);
        TextView mainText = view.findViewById(com.quanoto.R.id.main_text);
        assertEquals("Black card price", mainText.getText().toString());
        // style 3 without an image: the row takes the page's two colours
        android.graphics.drawable.GradientDrawable background = (android.graphics.drawable.GradientDrawable) view.getBackground();
        // The gradient keeps both colours in the order given.
        org.junit.Assert.assertArrayEquals(new int[]{0xFF112233, 0xFF445566}, background.getColors());
        // The main text takes the colour 0xFFE3D3B8 in this style.
        assertEquals(0xFFE3D3B8, mainText.getCurrentTextColor());
        // types 2 and 4 show the redeem button instead of the card text
        TextView redeem = view.findViewById(com.quanoto.R.id.redeem_tv);
        assertEquals(View.VISIBLE, redeem.getVisibility());
        assertEquals("Redeem", redeem.getText().toString());
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.text_container).getVisibility());
    }

    /**
     * A row with open-card type 3, whose bubble can be closed, that stays closed for 3 days; it
     * has no open-card URL.
     */
    private static CouponModel renewalRow() {
        AppGoodsDetailVipInfo.VipLayoutInfo layout = new AppGoodsDetailVipInfo.VipLayoutInfo();
        layout.mainText = "Renew your card";
        layout.openCardText = "Renew now";
        layout.openCardTextType = 3;
        layout.bubbleCloseDay = 3;
        CouponModel model = new CouponModel();
        model.modelType = 27;
        model.goodsDetail = new GoodsDetail();
        model.goodsDetail.goodsId = 60;
        model.goodsDetail.appGoodsDetailVipInfo = new AppGoodsDetailVipInfo();
        model.goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo = layout;
        return model;
    }

    @Test
    public void closedRenewalBubbleStaysHiddenOnTheNextMemberPriceRow() {
        // The first goods page's member price row.
        RecyclerView rows = detailList(new HolderTypeRegistry().register(MemberPriceHolder417.class), renewalRow());

        GoodsDetailMemberPriceView417 view = (GoodsDetailMemberPriceView417) rows.getChildAt(0);
        assertEquals("Renew your card", ((TextView) view.findViewById(com.quanoto.R.id.main_text)).getText().toString());
        View bubble = view.findViewById(com.quanoto.R.id.bubble_container);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("Renew now", ((TextView) view.findViewById(com.quanoto.R.id.open_card_text)).getText().toString());
        // only the renewal bubble (type 3) can be closed
        View close = view.findViewById(com.quanoto.R.id.bubble_close);
        // The close button shows only for type 3.
        assertEquals(View.VISIBLE, close.getVisibility());

        // Closing hides the bubble on this row.
        close.performClick();
        assertEquals(View.GONE, bubble.getVisibility());
        // within bubbleCloseDay the next goods page's row keeps it closed
        RecyclerView next = detailList(new HolderTypeRegistry().register(MemberPriceHolder417.class), renewalRow());
        assertEquals(View.GONE, next.getChildAt(0).findViewById(com.quanoto.R.id.bubble_container).getVisibility());
    }

    @Test
    public void closedRenewalBubbleShowsAgainOnceItsDaysHavePassed() {
        // closed four days ago, and the bubble stays closed for three
        PreferenceUtils.saveLong("closeMemberRenewTip", TimeUtils2.now() - 4 * 86400000L);

        // The close time under "closeMemberRenewTip" was set four days back, 4 × 86400000 ms,
        // while bubbleCloseDay is 3, so the closing has run out.
        RecyclerView rows = detailList(new HolderTypeRegistry().register(MemberPriceHolder.class), renewalRow());

        GoodsDetailMemberPriceView view = (GoodsDetailMemberPriceView) rows.getChildAt(0);
        // The bubble shows again, together with its close button.
        assertEquals(View.VISIBLE, view.findViewById(com.quanoto.R.id.bubble_container).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(com.quanoto.R.id.bubble_close).getVisibility());
    }

    @Test
    public void memberMixPriceRowShowsTheMemberPriceTextOnThePageColours() {
        AppGoodsDetailVipInfo.VipLayoutInfo layout = new AppGoodsDetailVipInfo.VipLayoutInfo();
        layout.mainText = "Card price";
        layout.openCardText = "Get the card";
        layout.openCardTextType = 1;
        CouponModel model = new CouponModel();
        // The model type the mix price holder is given.
        model.modelType = 31;
        // The page colours the row falls back to with no background image.
        model.colors = new int[]{0xFF223344, 0xFF556677};
        model.goodsDetail = new GoodsDetail();
        model.goodsDetail.goodsId = 61;
        model.goodsDetail.appGoodsDetailVipInfo = new AppGoodsDetailVipInfo();
        // currentPriceText replaces the price prefix text.
        model.goodsDetail.appGoodsDetailVipInfo.currentPriceText = "Member price";
        model.goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo = layout;

        RecyclerView rows = detailList(new HolderTypeRegistry().register(MemberMixPriceHolder.class), model);

        GoodsDetailMemberMixPriceView view = (GoodsDetailMemberMixPriceView) rows.getChildAt(0);
        assertEquals("Card price", ((TextView) view.findViewById(com.quanoto.R.id.main_text)).getText().toString());
        // the member price text replaces the price prefix
        TextView prefix = view.findViewById(com.quanoto.R.id.price_prefix_tv);
        assertEquals(View.VISIBLE, prefix.getVisibility());
        assertEquals("Member price", prefix.getText().toString());
        assertEquals("Get the card", ((TextView) view.findViewById(com.quanoto.R.id.open_card_text)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(com.quanoto.R.id.bubble_container).getVisibility());
        // without a background image the row takes the page's colours
        android.graphics.drawable.GradientDrawable background = (android.graphics.drawable.GradientDrawable) view.findViewById(com.quanoto.R.id.container).getBackground();
        // The gradient on the container view keeps the two page colours in order.
        org.junit.Assert.assertArrayEquals(new int[]{0xFF223344, 0xFF556677}, background.getColors());
    }

    @Test
    public void olderMemberMixPriceRowOpensTheCardPageFromItsBubble() {
        AppGoodsDetailVipInfo.VipLayoutInfo layout = new AppGoodsDetailVipInfo.VipLayoutInfo();
        layout.mainText = "Card price";
        layout.openCardText = "Renew";
        // Type 3: the bubble can be closed.
        layout.openCardTextType = 3;
        layout.openCardUrl = "https://x/renew-card";
        CouponModel model = new CouponModel();
        model.modelType = 31;
        model.goodsDetail = new GoodsDetail();
        model.goodsDetail.goodsId = 62;
        model.goodsDetail.appGoodsDetailVipInfo = new AppGoodsDetailVipInfo();
        model.goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo = layout;

        RecyclerView rows = detailList(new HolderTypeRegistry().register(MemberMixPriceHolder417.class), model);

        GoodsDetailMemberMixPriceView417 view = (GoodsDetailMemberMixPriceView417) rows.getChildAt(0);
        // no member price text: no prefix
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.price_prefix_tv).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(com.quanoto.R.id.bubble_close).getVisibility());
        View bubble = view.findViewById(com.quanoto.R.id.bubble_container);
        assertEquals(View.VISIBLE, bubble.getVisibility());

        // The bubble opens openCardUrl.
        bubble.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("https://x/renew-card", next.getDataString());
    }

    @Test
    public void darkMemberPriceRowShowsItsNoticeOnceAndOpensTheCardPage() {
        CouponModel model = renewalRow();
        model.goodsDetail.priceTags = Arrays.asList("Tax included", "Free shipping");
        // The notice shows in a tip over the first row.
        model.goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.noticeBubble = "Members save 5";
        // Type 1 instead of 3, so the close button is expected hidden.
        model.goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.openCardTextType = 1;
        model.goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.openCardUrl = "https://x/dark-card";

        RecyclerView rows = detailList(new HolderTypeRegistry().register(MemberPriceHolder424.class), model);

        GoodsDetailMemberPriceView424 view = (GoodsDetailMemberPriceView424) rows.getChildAt(0);
        assertEquals("Renew your card", ((TextView) view.findViewById(com.quanoto.R.id.main_text)).getText().toString());
        // a tag per price tag, nothing else in the tag row
        ViewGroup tags = view.findViewById(com.quanoto.R.id.tag_container);
        // Only the two price tags, with no price text child before them as in MemberPriceHolder.
        assertEquals(2, tags.getChildCount());
        assertEquals("Tax included", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.bubble_close).getVisibility());
        // the notice shows on the first row only
        assertEquals(View.VISIBLE, view.findViewById(com.quanoto.R.id.bubble_tip).getVisibility());
        assertEquals("Members save 5", ((TextView) view.findViewById(com.quanoto.R.id.tip_text)).getText().toString());
        // A second list built from renewalRow, which has no notice, so the tip is hidden there.
        RecyclerView next = detailList(new HolderTypeRegistry().register(MemberPriceHolder424.class), renewalRow());
        assertEquals(View.GONE, next.getChildAt(0).findViewById(com.quanoto.R.id.bubble_tip).getVisibility());

        // The bubble opens openCardUrl.
        view.findViewById(com.quanoto.R.id.bubble_container).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertNotNull(card);
        assertEquals("https://x/dark-card", card.getDataString());
    }

    /**
     * A promotion row: the caller gives the end time and the list the row's status codes go into.
     */
    private static GoodsDetailHolderModel promotionRow(long endTime, List<Integer> statuses) {
        GoodsDetailHolderModel model = new GoodsDetailHolderModel();
        model.modelType = 33;
        // statuses::add receives every status the row reports to the page.
        model.statusCallback = statuses::add;
        model.goodsDetail = new GoodsDetail();
        model.goodsDetail.goodsId = 63;
        model.goodsDetail.priceTags = Arrays.asList("Tax included");
        model.goodsDetail.goodsForeshowPrice = new com.quanoto.modules.goodsdetail.model.GoodsForeshowPrice();
        // The limit text comes first in the tag row, before the price tags.
        model.goodsDetail.goodsForeshowPrice.limitText = "Limit 2";
        model.goodsDetail.goodsForeshowPrice.endTime = endTime;
        return model;
    }

    @Test
    public void promotionRowCountsDownAndTellsThePageWhenThePromotionEnds() {
        List<Integer> statuses = new ArrayList<>();
        // 2.5 seconds before the promotion ends.
        RecyclerView rows = detailList(new HolderTypeRegistry().register(PromotionIngHolder414.class),
                promotionRow(System.currentTimeMillis() + 2_500, statuses));
        shadowOf(Looper.getMainLooper()).idle();

        View view = rows.getChildAt(0);
        assertTrue(view instanceof GoodsDetailPromotionIngView414);
        // the limit text first, then a tag per price tag
        ViewGroup tags = view.findViewById(com.quanoto.R.id.tag_container);
        // The limit text plus one price tag: 2 children.
        assertEquals(2, tags.getChildCount());
        assertEquals("Limit 2", ((TextView) tags.getChildAt(0)).getText().toString());
        // under an hour: minutes, seconds and tenths in the boxes
        assertEquals(View.VISIBLE, view.findViewById(com.quanoto.R.id.time_specific).getVisibility());
        // 2500 ms left, under an hour, so the hour box holds the minutes ("00"), the minute box
        // the seconds ("02") and the last box tenths.
        assertEquals("00", ((TextView) view.findViewById(com.quanoto.R.id.promotion_time_hour)).getText().toString());
        assertEquals("02", ((TextView) view.findViewById(com.quanoto.R.id.promotion_time_minute)).getText().toString());
        // After 3 seconds the end has passed and the row reports 15 once.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(15), statuses);

        // more than a day left: one line with the days
        RecyclerView longer = detailList(new HolderTypeRegistry().register(PromotionIngHolder414.class),
                promotionRow(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(2) - 500, statuses));
        shadowOf(Looper.getMainLooper()).idle();
        View longView = longer.getChildAt(0);
        assertEquals(View.GONE, longView.findViewById(com.quanoto.R.id.time_specific).getVisibility());
        TextView days = longView.findViewById(com.quanoto.R.id.time_content);
        // 1 day 23 hours 59 minutes and about 59.5 seconds, so the text starts "1天23:59:5" even if
        // the tick lands a little later.
        assertTrue(days.getText().toString(), days.getText().toString().startsWith("1天23:59:5"));
    }

    @Test
    public void promotionForeshowRowShowsThePriceWithItsLimitAndTellsThePageWhenItStarts() {
        List<Integer> statuses = new ArrayList<>();
        // End time 0 is left from the helper; only the start matters for the foreshow row.
        GoodsDetailHolderModel model = promotionRow(0, statuses);
        // The model type the foreshow holder is given.
        model.modelType = 32;
        model.goodsDetail.goodsForeshowPrice.price = "99";
        model.goodsDetail.goodsForeshowPrice.startTimeText = "Starts at 10:00";
        // The promotion starts in 2 seconds.
        model.goodsDetail.goodsForeshowPrice.startTime = System.currentTimeMillis() + 2_000;
        // Two foreshow texts, shown in one row.
        model.goodsDetail.goodsForeshowPrice.foreshowList = Arrays.asList("Gift", "Free return");

        RecyclerView rows = detailList(new HolderTypeRegistry().register(PromotionForeshowHolder414.class), model);
        shadowOf(Looper.getMainLooper()).idle();

        View view = rows.getChildAt(0);
        assertTrue(view instanceof GoodsDetailPromotionForeshowView414);
        assertEquals("Starts at 10:00", ((TextView) view.findViewById(com.quanoto.R.id.foreshow_time)).getText().toString());
        // the price row carries the limit tag after it
        ViewGroup texts = view.findViewById(com.quanoto.R.id.text_contianer);
        // The first child of the text container holds the price and the limit tag after it.
        ViewGroup priceWithTag = (ViewGroup) texts.getChildAt(0);
        assertEquals("99", ((TextView) priceWithTag.findViewById(com.quanoto.R.id.price_text)).getText().toString());
        assertEquals("Limit 2", ((TextView) priceWithTag.getChildAt(1)).getText().toString());
        // the foreshow texts follow in one row, joined by commas
        ViewGroup foreshow = (ViewGroup) texts.getChildAt(1);
        // The second foreshow text starts with a full-width comma, so the texts read as one joined
        // line.
        assertEquals("，Free return", ((TextView) foreshow.getChildAt(1)).getText().toString());
        // Nothing is reported before the start.
        assertTrue(statuses.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // After 3 seconds the start has passed and the row reports 14 once.
        assertEquals(Arrays.asList(14), statuses);
    }

    /**
     * A flash-sale row built on timeSale, with its own start, a title prefix, one price tag and a
     * market price text.
     */
    private static GoodsDetailHolderModel hardcoreRow(int type, long startTime, long endTime, List<Integer> statuses) {
        GoodsDetailHolderModel model = new GoodsDetailHolderModel();
        model.modelType = type;
        model.statusCallback = statuses::add;
        // extraData true marks the mixed page, which the test expects to give a 10 px right margin
        // to the time.
        model.extraData = true;
        model.goodsDetail = timeSale(endTime);
        AppLimitedTimePurchaseInfo sale = model.goodsDetail.appLimitedTimePurchaseInfo;
        sale.startTime = startTime;
        sale.titlePrefix = "Flash";
        sale.currentPriceTags = Arrays.asList("Limit 1");
        sale.hardCoreActivityInfo = new HardCoreActivityInfo();
        sale.hardCoreActivityInfo.setMarketPriceString("Was 199");
        return model;
    }

    @Test
    public void hardcoreSaleRowCountsDownToTheEndAndTellsThePage() {
        List<Integer> statuses = new ArrayList<>();
        long now = System.currentTimeMillis();
        RecyclerView rows = detailList(new HolderTypeRegistry().register(TimeSaleHardcoreIngHolder.class),
                hardcoreRow(41, now - 60_000, now + 2_500, statuses));
        shadowOf(Looper.getMainLooper()).idle();

        View view = rows.getChildAt(0);
        assertTrue(view instanceof GoodsDetailTimeSaleHardcoreIngView);
        assertEquals("Flash", ((TextView) view.findViewById(com.quanoto.R.id.preview_title_prefix_tv)).getText().toString());
        assertEquals("99", ((TextView) view.findViewById(com.quanoto.R.id.preview_title_tv)).getText().toString());
        // The title suffix is hidden, as no suffix is set.
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.preview_title_suffix).getVisibility());
        assertEquals("Was 199", ((TextView) view.findViewById(com.quanoto.R.id.hardcore_sale_sub_price)).getText().toString());
        ViewGroup tags = view.findViewById(com.quanoto.R.id.timesale_tag_layout);
        assertEquals("Limit 1", ((TextView) tags.getChildAt(0)).getText().toString());
        // the mixed page (extraData) keeps the time 10 px from the right edge
        View time = view.findViewById(com.quanoto.R.id.activity_time_container);
        // The right margin of the time container is 10 px on the mixed page.
        assertEquals(10, ((ViewGroup.MarginLayoutParams) time.getLayoutParams()).rightMargin);
        assertEquals("距结束", ((TextView) view.findViewById(com.quanoto.R.id.timesale_time)).getText().toString());
        // 2.5 seconds left, so in the last hour the boxes start "00:02:".
        assertTrue(clock(view), clock(view).startsWith("00:02:"));
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // After 3 seconds the sale is over and the row reports 8 once.
        assertEquals(Arrays.asList(8), statuses);

        // more than a day left: the end date instead of the boxes
        RecyclerView longer = detailList(new HolderTypeRegistry().register(TimeSaleHardcoreIngHolder.class),
                hardcoreRow(41, now - 60_000, now + TimeUnit.DAYS.toMillis(2), statuses));
        shadowOf(Looper.getMainLooper()).idle();
        View longView = longer.getChildAt(0);
        // Two days left: the boxes are hidden and the text gives the end date.
        assertEquals(View.GONE, longView.findViewById(com.quanoto.R.id.timesale_time_specific).getVisibility());
        String end = ((TextView) longView.findViewById(com.quanoto.R.id.timesale_time)).getText().toString();
        // Month, day and a HH:mm time, then the end word.
        assertTrue(end, end.matches("\\d+月\\d+日 \\d\\d:\\d\\d结束"));
    }

    @Test
    public void hardcoreForeshowRowShowsTheStartTimeThenCountsTheLastHour() {
        List<Integer> statuses = new ArrayList<>();
        long now = System.currentTimeMillis();
        RecyclerView rows = detailList(new HolderTypeRegistry().register(TimeSaleHardcoreForeshowHolder.class),
                hardcoreRow(40, now + TimeUnit.HOURS.toMillis(3), now + TimeUnit.HOURS.toMillis(5), statuses));
        shadowOf(Looper.getMainLooper()).idle();

        View view = rows.getChildAt(0);
        assertTrue(view instanceof GoodsDetailTimeSaleHardcoreForeshowView);
        assertEquals("Was 199", ((TextView) view.findViewById(com.quanoto.R.id.hardcore_sale_sub_price)).getText().toString());
        // an hour or more ahead: today's or tomorrow's start time, no boxes
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.timesale_time_specific).getVisibility());
        String start = ((TextView) view.findViewById(com.quanoto.R.id.timesale_time)).getText().toString();
        // The start is shown as today's or tomorrow's HH:mm, depending on the clock when the test
        // runs.
        assertTrue(start, start.matches("(今日|明日)\\d\\d:\\d\\d开抢"));
        // two hours later the last hour counts down in the boxes
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.HOURS);
        // 2 hours and 1 second later just under an hour is left, so the boxes appear.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, view.findViewById(com.quanoto.R.id.timesale_time_specific).getVisibility());
        assertEquals("距开抢", ((TextView) view.findViewById(com.quanoto.R.id.timesale_time)).getText().toString());
        // About 59:58 left, so the boxes start "59:5".
        assertTrue(clock(view), clock(view).startsWith("59:5"));
        // No status is reported, as the sale has not started.
        assertTrue(statuses.isEmpty());
    }

    /** The event codes that count-downs post for their page (message 5). */
    public static class CountDownEvents {
        /**
         * The mArg1 of each message with mWhat 5, in arrival order.
         */
        public final List<Integer> codes = new ArrayList<>();

        public void onEvent(DXMessage message) {
            // Other messages on the bus are ignored.
            if (message.mWhat == 5) {
                codes.add(message.mArg1);
            }
        }
    }

    @Test
    public void countDownRebindDropsTheStartEventOfTheEarlierSale() {
        GoodsDetailCountDownView view = attach(new GoodsDetailCountDownView(activity));
        CountDownEvents events = new CountDownEvents();
        // Registered on the default bus, shared with the view under test.
        EventBus.getDefault().register(events);
        // The finally block always unregisters, so the handler does not stay on the default bus
        // for later tests.
        try {
            long now = System.currentTimeMillis();
            // The first sale starts in 2 hours and ends in 4.
            view.setData(now + TimeUnit.HOURS.toMillis(2), now + TimeUnit.HOURS.toMillis(4), 1, 0, "Starts at ten", 0, true);
            // rebound to a later sale before the first one starts
            view.setData(now + TimeUnit.HOURS.toMillis(3), now + TimeUnit.HOURS.toMillis(5), 1, 0, "Starts at eleven", 0, true);
            // After 150 minutes the first sale's start has passed; no event means its timer was
            // dropped by the rebind.
            shadowOf(Looper.getMainLooper()).idleFor(150, TimeUnit.MINUTES);
            assertTrue(events.codes.isEmpty());
            // At 210 minutes the second sale's start has passed, and event 8 arrives once.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.HOURS);
            assertEquals(Arrays.asList(8), events.codes);
        } finally {
            // Unregistering keeps the default bus free of this handler.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void timedSaleRowCountsTheLastTenMinutesAndHidesAtTheStart() {
        List<Integer> statuses = new ArrayList<>();
        AppointmentModel row = new AppointmentModel();
        // The model type the timed-sale holder is given.
        row.modelType = 6;
        row.statusCallback = statuses::add;
        row.goodsDetail = new GoodsDetail();
        row.goodsDetail.punctualitySale = new PunctualitySale();
        row.goodsDetail.punctualitySale.saleTag = "On sale soon";
        // The sale starts in 3 seconds, inside the last ten minutes.
        row.goodsDetail.punctualitySale.startTime = System.currentTimeMillis() + 3_000;

        RecyclerView rows = detailList(new HolderTypeRegistry().register(PunctualitySaleHolder.class), row);
        shadowOf(Looper.getMainLooper()).idle();
        View view = rows.getChildAt(0);
        assertTrue(view instanceof com.quanoto.modules.goodsdetail.widget.GoodsDetailPunctualitySaleView);
        assertEquals("On sale soon", ((TextView) view.findViewById(com.quanoto.R.id.punctuality_sale_tag_tv)).getText().toString());
        // inside the last ten minutes the countdown runs at once
        String countdown = ((TextView) view.findViewById(com.quanoto.R.id.punctuality_sale_countdown_tv)).getText().toString();
        // The text is either today's start with the countdown, or tomorrow's when the run is close
        // to midnight.
        assertTrue(countdown, countdown.matches("今日\\d\\d:\\d\\d开售 距开售.*") || countdown.matches("明日.*"));
        // Status 2 is reported at once on binding.
        assertEquals(Arrays.asList(2), statuses);
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        // After 4 seconds the start has passed: status 3 follows and the row hides.
        assertEquals(Arrays.asList(2, 3), statuses);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void appointmentRowCountsToTheEndOfTheAppointmentAndOpensTheRules() {
        List<Integer> statuses = new ArrayList<>();
        AppointmentModel row = new AppointmentModel();
        row.modelType = 38;
        row.statusCallback = statuses::add;
        row.goodsDetail = new GoodsDetail();
        GoodsAppointmentDTO appointment = new GoodsAppointmentDTO();
        // Status 1: the row counts to the end of the appointment.
        appointment.appointStatus = 1;
        appointment.appointCount = 12;
        // The appointment ends in 2.5 seconds.
        appointment.appointEndTime = System.currentTimeMillis() + 2_500;
        appointment.appointRuleUrl = "https://x/appoint-rules";
        row.goodsDetail.goodsAppointmentDTO = appointment;

        RecyclerView rows = detailList(new HolderTypeRegistry().register(AppointmentHolder.class), row);
        shadowOf(Looper.getMainLooper()).idle();
        View view = rows.getChildAt(0);
        assertTrue(view instanceof GoodsDetailAppointmentView);
        // The count is shown as "12人已预约".
        assertEquals("12人已预约", ((TextView) view.findViewById(com.quanoto.R.id.desc_tv)).getText().toString());
        String time = ((TextView) view.findViewById(com.quanoto.R.id.time_specific)).getText().toString();
        // A label line, then hours, minutes and seconds; 2.5 seconds left gives "00:00:0".
        assertTrue(time, time.startsWith("距预约结束\n00:00:0"));

        // The rule area opens appointRuleUrl.
        view.findViewById(com.quanoto.R.id.rule_container).performClick();
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertNotNull(rules);
        assertEquals("https://x/appoint-rules", rules.getDataString());

        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // After 3 seconds the end has passed and the row reports 17 once.
        assertEquals(Arrays.asList(17), statuses);
    }

    @Test
    public void appointmentRow424CountsToTheBuyStartInsideItsMargins() {
        List<Integer> statuses = new ArrayList<>();
        AppointModel row = new AppointModel();
        row.modelType = 38;
        // For this holder the status callback is set through appointInfo.
        row.appointInfo = statuses::add;
        row.goodsDetail = new GoodsDetail();
        GoodsAppointmentDTO appointment = new GoodsAppointmentDTO();
        // Status 2: the row counts to the buy start instead of the end.
        appointment.appointStatus = 2;
        appointment.appointCount = 7;
        // Buying starts in 2.5 seconds.
        appointment.buyStartTime = System.currentTimeMillis() + 2_500;
        row.goodsDetail.goodsAppointmentDTO = appointment;

        RecyclerView rows = detailList(new HolderTypeRegistry().register(AppointmentHolder424.class), row);
        shadowOf(Looper.getMainLooper()).idle();
        View view = rows.getChildAt(0);
        assertTrue(view instanceof GoodsDetailAppointmentView424);
        assertEquals("7人已预约", ((TextView) view.findViewById(com.quanoto.R.id.desc_tv)).getText().toString());
        String time = ((TextView) view.findViewById(com.quanoto.R.id.time_specific)).getText().toString();
        assertTrue(time, time.startsWith("距正式开抢\n00:00:0"));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The view is expected to set 10 px left and right margins on itself.
        assertEquals(10, params.leftMargin);
        assertEquals(10, params.rightMargin);

        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // After 3 seconds buying has started and the row reports 18 once.
        assertEquals(Arrays.asList(18), statuses);
    }

    @Test
    public void appointmentRow424HidesForGoodsWithoutAnAppointment() {
        GoodsDetailAppointmentView424 view = attach(new GoodsDetailAppointmentView424(activity));

        // No goodsAppointmentDTO: the row hides and sets its height to 0.
        view.setData(new GoodsDetail(), null);

        assertEquals(View.GONE, view.getVisibility());
        assertEquals(0, view.getLayoutParams().height);
    }

    /** The page as the delivery rows see it: its loading state and the refresh for a new address. */
    private static class DeliveryPage extends PageListener implements GoodsDetailActionListener {
        /**
         * Calls the delivery row makes on the page, in order, so the whole exchange is checked in
         * one assertion.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void trackClick(String refId, String spm, int position, String scm, String keyWord) {
            // The row is expected to ask for a refresh through trackClick, so each argument is
            // recorded to check what it passes.
            calls.add("refresh " + refId + "/" + spm + "/" + position + "/" + scm + "/" + keyWord);
        }
        /**
         * The needBg flag is recorded to check what the row passes on.
         */
        @Override public void onShowLoading(boolean needBg) { calls.add("loading " + needBg); }
        @Override public void onHideLoading() { calls.add("loaded"); }
    }

    /**
     * Reads the text of a TextView found by id inside a row.
     */
    private static String shown(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A tap on the row's address with nobody logged in opens the area selector titled "配送至". */
    private void assertTapOpensTheAreaSelector(View row) {
        // The address area is tapped; with nobody logged in the row opens the area selector.
        row.findViewById(com.quanoto.R.id.delivery_container).performClick();
        // The dialog is shown from the main looper queue, so it is run first.
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowDialog keeps the last dialog shown, which must be the area selector.
        AddressSelectDialog selector = (AddressSelectDialog) ShadowDialog.getLatestDialog();
        assertTrue(selector.isShowing());
        assertEquals("配送至", selector.titleView.getText().toString());
        // Dismissed so the dialog does not stay over later steps.
        selector.dismiss();
    }

    @Test
    public void deliveryRowLaysOutTheTraceOpensTheAreaSelectorAndRefreshesForTheChosenAddress() {
        GoodsDetail detail = new GoodsDetail();
        detail.warehouse = "Bonded warehouse";
        detail.showDeliveryDesc = true;
        detail.delivery = new GoodsDelivery();
        detail.delivery.address = "Hangzhou";
        detail.delivery.desc = "arrives tomorrow";
        detail.delivery.descTag = "Fast";
        // Four steps with types 1, 2, 3 and 4 fill all four slots.
        detail.delivery.newTraceList = Arrays.asList(trace("Ordered", "", 1), trace("Shipped", " today", 2),
                trace("Sorted", "", 3), trace("Arrives", " tomorrow", 4));
        DeliveryPage page = new DeliveryPage();
        GoodsDetailDeliveryView view = attach(new GoodsDetailDeliveryView(activity));

        // The same DeliveryPage is passed as both listeners.
        view.setData(detail, page, page);

        assertEquals("Bonded warehouse 至 Hangzhou", shown(view, com.quanoto.R.id.address));
        CharSequence arrive = ((TextView) view.findViewById(com.quanoto.R.id.next_day_arrive)).getText();
        // The tag and the description are joined by two spaces.
        assertEquals("Fast  arrives tomorrow", arrive.toString());
        // the tag is drawn as a stamp over its own letters
        assertEquals(1, ((Spanned) arrive).getSpans(0, 4, ImageSpan.class).length);
        // The third slot shows the third step.
        assertEquals("Sorted", shown(view, com.quanoto.R.id.logistics_tv3));
        assertEquals(" tomorrow", shown(view, com.quanoto.R.id.logistics_suffix_tv4));
        // The first step has an empty suffix, so its suffix view hides.
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.logistics_suffix_tv1).getVisibility());
        // arrival steps (type 4) are grey, the others black
        assertEquals(activity.getResources().getColor(com.quanoto.R.color.grey_999999),
                ((TextView) view.findViewById(com.quanoto.R.id.logistics_tv4)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(com.quanoto.R.color.text_color_black),
                ((TextView) view.findViewById(com.quanoto.R.id.logistics_tv1)).getCurrentTextColor());

        // three steps: the third slot goes and the last step ends the row
        detail.delivery.newTraceList = Arrays.asList(trace("Ordered", "", 1), trace("Shipped", "", 2), trace("Arrives", "", 4));
        // Rebound on the same view with three steps.
        view.setData(detail, page, page);
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.logistics_tv_container3).getVisibility());
        // Slot 3 and its line are hidden, so the last step closes the row in slot 4.
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.logistics_line3).getVisibility());
        assertEquals("Arrives", shown(view, com.quanoto.R.id.logistics_tv4));

        // The same area selector check as for the row below.
        assertTapOpensTheAreaSelector(view);

        // the address layer's answers, as AddressPopup hands them to the row
        view.onShowLoading();
        view.onHideLoading();
        // The four values of the chosen area, handed to the row.
        view.onSendAddress("330108", "33010801", "12", "Hangzhou");
        // Loading is shown without a background, then hidden, then a refresh is asked with the
        // area values: 330108 and 33010801 as the first two, position 1, "12" as scm and the area
        // name last.
        assertEquals(Arrays.asList("loading false", "loaded", "refresh 330108/33010801/1/12/Hangzhou"), page.calls);
    }

    @Test
    public void deliveryRow417BoldsItsOwnWarehouseAndKeepsItsRoomWithoutADelivery() {
        GoodsDetail detail = new GoodsDetail();
        detail.goodsId = 9;
        detail.warehouse = "Own warehouse";
        // selfSaleFlag picks the separator 发货至 and the bold warehouse text.
        detail.selfSaleFlag = true;
        detail.delivery = new GoodsDelivery();
        detail.delivery.address = "Ningbo";
        GoodsDetailDeliveryView417 view = attach(new GoodsDetailDeliveryView417(activity));

        // No listeners are passed.
        view.setData(detail, null, null);

        CharSequence address = ((TextView) view.findViewById(com.quanoto.R.id.address)).getText();
        assertEquals("Own warehouse 发货至 Ningbo", address.toString());
        // One StyleSpan covers the first three characters, the start of the warehouse name.
        assertEquals(1, ((Spanned) address).getSpans(0, 3, StyleSpan.class).length);
        // showDeliveryDesc is not set, so the arrival line hides.
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.next_day_arrive).getVisibility());
        assertTapOpensTheAreaSelector(view);

        // Without a delivery the row keeps its place in the page but hides the delivery area.
        detail.delivery = null;
        view.setData(detail, null, null);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, view.findViewById(com.quanoto.R.id.delivery_container).getVisibility());
    }

    @Test
    public void skuRow424HiddenForAnUnselectedSkuShowsAgainWhenASkuWithInsuranceIsChosen() {
        // Built without attach, as the view is only driven through setData and its event handler.
        GoodsDetailSkuView424 view = new GoodsDetailSkuView424(activity);
        // No selected sku: the row hides.
        view.setData(new SkuDataModel(), null, false);
        assertEquals(View.GONE, view.getVisibility());

        SkuDataModel chosen = new SkuDataModel();
        chosen.currSelectedSku = new SkuList();
        chosen.currSelectedSku.insuranceList = Arrays.asList(new GoodsDetailInsurance());
        QuanotoMessage message = new QuanotoMessage();
        // Message 110 carries the newly chosen sku data in mObj.
        message.mWhat = 110;
        message.mObj = chosen;
        // mArg2 carries the activity's hash code.
        message.mArg2 = activity.hashCode();
        // Called directly, as the bus would deliver it on the main thread.
        view.onEventMainThread(message);

        // The chosen sku has an insurance entry, and the row shows again.
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("服务保障", ((TextView) view.findViewById(com.quanoto.R.id.d0)).getText().toString());
    }

    @Test
    public void webTabTapsTellThePageWhichDetailToShow() {
        GoodsDetail detail = new GoodsDetail();
        detail.goodsDetailUrl = "https://x/detail";
        detail.faqLabel = "Questions";
        detail.faqUrl = "https://x/faq";
        final List<String> taps = new ArrayList<>();
        GoodsDetailWebTabView tabs = attach(new GoodsDetailWebTabView(activity));

        // setData returns true when it has data for the tabs.
        assertTrue(tabs.setData(detail, new GoodsDetailWebTabView.OnTabSelectListener() {
            @Override public void onLeftClick(String url) { taps.add("left " + url); }
            @Override public void onRightClick(String url) { taps.add("right " + url); }
        }));
        tabs.findViewById(com.quanoto.R.id.bpf).performClick();
        tabs.findViewById(com.quanoto.R.id.y_).performClick();

        // The clicks are recorded in order, each tab passing its own URL.
        assertEquals(Arrays.asList("right https://x/faq", "left https://x/detail"), taps);
    }

    @Test
    public void seriesRowReboundWithoutASeriesDropsTheEarlierSeries() {
        // The holder's own layout, inflated with the list as parent so attach can keep its params.
        View row = LayoutInflater.from(activity).inflate(com.quanoto.R.layout.series_item_holder, list, false);
        attach(row);
        SeriesItemHolder holder = new SeriesItemHolder(row);
        RecommendItem withSeries = new RecommendItem();
        withSeries.series = new Series();
        withSeries.series.seriesName = "Winter coats";
        withSeries.series.goodsCount = 12;
        withSeries.series.linkAddress = "https://x/series";
        // No adapter is passed; binding must work without one.
        holder.bindVM(withSeries, 0, null);
        assertEquals("Winter coats", ((TextView) row.findViewById(com.quanoto.R.id.tv_series_name)).getText().toString());

        // A second item without a series, bound on the same holder.
        holder.bindVM(new RecommendItem(), 1, null);

        assertEquals("", ((TextView) row.findViewById(com.quanoto.R.id.tv_series_name)).getText().toString());
        // Both texts are cleared, so the earlier series does not stay on a reused view.
        assertEquals("", ((TextView) row.findViewById(com.quanoto.R.id.tv_goods_count)).getText().toString());
    }

    @Test
    public void amountLimitBarWithoutLinkNoLongerOpensTheEarlierLink() {
        BottomAboveAmountLimitView bar = attach(new BottomAboveAmountLimitView(activity));
        GoodsDetail goods = new GoodsDetail();
        // The last argument is the link; the bar opens it on a tap.
        goods.aboveAmountLimitDesc = new AppGoodsAboveAmountLimitDescription("超过2万", "查看", null, "https://x/limit");
        assertTrue(bar.setData(goods));
        bar.performClick();
        // getNextStartedActivity takes the intent off the queue, so the next check sees only what
        // comes after.
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // The same bar rebound with no link.
        goods.aboveAmountLimitDesc = new AppGoodsAboveAmountLimitDescription("超过2万", "查看", null, null);
        assertTrue(bar.setData(goods));
        bar.performClick();
        // No intent after the second tap, so the first link does not stay on the bar.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
