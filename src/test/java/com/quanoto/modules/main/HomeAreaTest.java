package com.quanoto.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradelor.player.KLPlayerView;
import com.quanoto.R;
import com.quanoto.modules.activity.model.ConfigJumpUrl;
import com.quanoto.modules.activity.widget.MainVideoActivity;
import com.quanoto.modules.main.controller.HomeFactoryTabFragment;
import com.quanoto.modules.main.controller.HomePelriToRegistrar;
import com.quanoto.modules.main.controller.HomeSectionAdapter;
import com.quanoto.modules.main.model.spring.AlbumRecommendHorizontalList;
import com.quanoto.modules.main.model.spring.AlbumV380Model;
import com.quanoto.modules.main.model.spring.AlbumView;
import com.quanoto.modules.main.widget.AlbumV380Widget;
import com.quanoto.modules.main.widget.HorizontalRecommendAlbumListWidget;
import android.support.v7.widget.RecyclerView;
import com.quanoto.modules.main.dynamic.event.DynamicEventProducer;
import com.quanoto.modules.main.dynamic.event.DynamicJumpEvent;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.eventbus.BusSupport;
import com.tmall.wireless.tangram.eventbus.Event;
import com.quanoto.modules.main.dynamic.widget.QuickFixTipScrollWidget;
import com.quanoto.modules.main.model.spring.QuickFixTipModel;
import com.quanoto.modules.main.model.spring.MomInfantModel;
import com.quanoto.modules.main.model.spring.SpringDoubleGoods;
import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.modules.main.widget.MomInfantWidget;
import com.quanoto.modules.main.model.spring.GoodQualityBannerItem;
import com.quanoto.modules.main.model.spring.MomInfant;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.webview.PullToRefreshWebView;
import com.quanoto.modules.webview.QuanotoWebview;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngineRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.pelrito.event.HomeRefreshEventHandler;
import app.util.AppContextHolder;
import app.pelrito.event.HomeRightsTapEventHandler;
import ralmerio.DXHomeExposureEventHandler;
import ralmerio.DXHomeTapEventHandler;

/** Home area: the home template engine's registrar, the video popup, and the rules of the home models that came in. */
@RunWith(RobolectricTestRunner.class)
public class HomeAreaTest {

    @Test
    public void registrarPutsTheHomeHandlersOnTheEngineUnderTheirTemplateIds() {
        DinamicXEngineRouter router = new DinamicXEngineRouter(new DXEngineConfig("homepage"));
        HomePelriToRegistrar registrar = new HomePelriToRegistrar();

        registrar.onEngineReady(null);
        registrar.onEngineReady(router);

        assertTrue(router.getEngine().getEventHandler(6175477670775015381L) instanceof HomeRefreshEventHandler);
        assertTrue(router.getEngine().getEventHandler(-8384183129502862320L) instanceof DXHomeExposureEventHandler);
        assertTrue(router.getEngine().getEventHandler(4916450262571820373L) instanceof DXHomeTapEventHandler);
        assertTrue(router.getEngine().getEventHandler(9135658491209889100L) instanceof HomeRightsTapEventHandler);
    }

    @Test
    public void momInfantExposureHasGrowthAreaWithoutGuidanceAndGoodsThenManualWithIt() {
        assertNull(MomInfant.buildExposureTrack(null, 0));
        assertNull(MomInfant.buildExposureTrack(new MomInfant(), -1));

        ExposureTrack growth = MomInfant.buildExposureTrack(new MomInfant(), 2);
        assertEquals(1, growth.getExContent().size());
        assertEquals("growthArea", growth.getExContent().get(0).position);
        assertEquals("2", growth.getExContent().get(0).Location);

        MomInfant guided = new MomInfant();
        guided.setGuidanceList(Collections.singletonList(new MomInfant.Guidance()));
        ExposureTrack track = MomInfant.buildExposureTrack(guided, 3);
        assertEquals(2, track.getExContent().size());
        assertEquals("goods", track.getExContent().get(0).position);
        assertTrue(track.getExContent().get(0).exposure);
        assertEquals("manual", track.getExContent().get(1).position);
        assertFalse(track.getExContent().get(1).exposure);
    }

    @Test
    public void bannerItemsAreTheSameOnlyWhenEveryFieldIsAndFeedbackUrlFallsBackToTheDefault() {
        GoodQualityBannerItem a = new GoodQualityBannerItem();
        a.setImageUrl("//img/1.jpg");
        a.setTitle("t");
        GoodQualityBannerItem b = new GoodQualityBannerItem();
        b.setImageUrl("//img/1.jpg");
        b.setTitle("t");
        assertTrue(a.equalModel(b));
        b.setNotice("n");
        assertFalse(a.equalModel(b));
        assertFalse(a.equalModel(null));

        ConfigJumpUrl urls = new ConfigJumpUrl();
        assertEquals("http://m-afs.shop.example/userFeedback/index.html?fromType=2", urls.getSearchNoGoodsFeedBackUrl());
        urls.setSearchNoGoodsFeedBackUrl("//m.shop.example/fb");
        assertEquals("//m.shop.example/fb", urls.getSearchNoGoodsFeedBackUrl());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void videoPopupPlaysTheTallClipOnAScreenTallerThanOnePointSevenEight() {
        // the holder keeps the first application it saw (an earlier test's, with other qualifiers)
        AppContextHolder.application = RuntimeEnvironment.getApplication();
        AppContextHolder.getApplication();
        MainVideoActivity activity = Robolectric.buildActivity(MainVideoActivity.class).setup().get();

        KLPlayerView player = activity.findViewById(R.id.main_video_view);
        assertEquals("file:///android_asset/video/like_video_2340.mp4",
                player.getPlayerConfig().getKLPlayerSource().url);
    }

    @Test
    public void webTabLoadsItsTargetUrlAndRoutesLinksWithItsOneBasedTabName() {
        Bundle args = new Bundle();
        args.putString("target_url", "https://m.shop.example/tab/sale.html");
        args.putInt("target_tab_index", 0);
        args.putString("target_tab_name", "sale");
        HomeFactoryTabFragment tab = new HomeFactoryTabFragment();
        tab.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        QuanotoWebview web = tab.getView().<PullToRefreshWebView>findViewById(R.id.c0c).getRefreshableView();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://m.shop.example/tab/sale.html"));
        assertTrue(tab.shouldOverrideUrlLoading(web, "https://m.shop.example/item/1.html"));
        assertEquals("tab1-sale", BaseDotBuilder.jumpAttributeMap.get("ID"));
    }

    /** The adapter's module -> view rule: each module is shown by the widget of its model type, a module with none
     * by an empty row; reaching the last row asks for more. */
    @Test
    public void sectionAdapterShowsEachModuleWithTheWidgetOfItsModelType() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        HomeSectionAdapter adapter = new HomeSectionAdapter(context, null);
        assertTrue(adapter.isEmpty());
        List<SpringModule2> modules = new ArrayList<>();
        modules.add(new MomInfantModel());
        modules.add(new SpringDoubleGoods());
        adapter.setData(modules);
        int[] loadMore = {0};
        adapter.mLoadMoreListener = () -> loadMore[0]++;
        ListView list = new ListView(context);

        assertTrue(adapter.getView(0, null, list) instanceof MomInfantWidget);
        assertEquals(0, loadMore[0]);
        assertEquals(0, adapter.getView(1, null, list).getLayoutParams().height);
        assertEquals(1, loadMore[0]);
        assertEquals(adapter.getViewTypeCount() - 1, adapter.getItemViewType(1));
    }

    /** The album rows: an album card shows its goods tiles plus the trailing "more" tile and prefixes a type-1
     * album's title; the recommended-album strip shows one card per album of its list. */
    @Test
    public void sectionAdapterShowsAlbumCardsAndTheRecommendedAlbumStrip() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        AlbumV380Model album = new AlbumV380Model();
        album.setTitle("Spring picks");
        album.setAlbumType(1);
        album.setAlbumGoodsList(new ArrayList<>(Collections.nCopies(2, new AlbumV380Model.GoodsModel())));
        AlbumRecommendHorizontalList strip = new AlbumRecommendHorizontalList();
        strip.setItemList(new ArrayList<>(Collections.nCopies(3, new AlbumView())));
        HomeSectionAdapter adapter = new HomeSectionAdapter(context, new ArrayList<>(java.util.Arrays.asList(album, strip)));
        ListView list = new ListView(context);

        android.view.View card = adapter.getView(0, null, list);
        assertTrue(card instanceof AlbumV380Widget);
        assertEquals(context.getString(R.string.fv) + " | Spring picks",
                ((android.widget.TextView) card.findViewById(R.id.a97)).getText().toString());
        assertEquals(3, ((RecyclerView) card.findViewById(R.id.a99)).getAdapter().getItemCount());
        android.view.View row = adapter.getView(1, null, list);
        assertTrue(row instanceof HorizontalRecommendAlbumListWidget);
        assertEquals(3, ((RecyclerView) row.findViewById(R.id.e8t)).getAdapter().getItemCount());
    }

    /** The personalized cards and the new-user card: the separator under a card is a 10dp block at display
     * position 1 unless the style is 3 (style three always passes 3: a 1px line inset 10dp); a new-user card
     * with no cells is hidden. */
    @Test
    public void sectionAdapterStylesTheCardSeparatorByDisplayPositionAndStyle() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        com.quanoto.modules.main.model.spring.PersonalizeStyleTwoModel two = new com.quanoto.modules.main.model.spring.PersonalizeStyleTwoModel();
        two.promotionImgsItemList = new ArrayList<>(Collections.nCopies(2, new com.quanoto.modules.main.model.spring.PersonalizeSubmModel()));
        com.quanoto.modules.main.model.spring.PersonalizeStyleThreeModel three = new com.quanoto.modules.main.model.spring.PersonalizeStyleThreeModel();
        three.promotionImgsItemList = new ArrayList<>(Collections.nCopies(1, new com.quanoto.modules.main.model.spring.PersonalizeSubmModel()));
        HomeSectionAdapter adapter = new HomeSectionAdapter(context, new ArrayList<>(java.util.Arrays.asList(
                two, three, new com.quanoto.modules.main.model.spring.NewUserExclusiveModel())));
        adapter.mDisplayPosition = 1;
        ListView list = new ListView(context);
        int tenDp = app.util.DensityUtils.dpToPx(10);

        android.view.ViewGroup card = (android.view.ViewGroup) adapter.getView(0, null, list);
        assertTrue(card instanceof com.quanoto.modules.main.widget.PersonalizeStyleTwoWidget);
        android.view.View separator = card.getChildAt(card.getChildCount() - 1);
        assertEquals(tenDp, separator.getLayoutParams().height);
        assertEquals(0, ((android.view.ViewGroup.MarginLayoutParams) separator.getLayoutParams()).leftMargin);
        card = (android.view.ViewGroup) adapter.getView(1, null, list);
        assertTrue(card instanceof com.quanoto.modules.main.widget.PersonalizeStyleThreeWidget);
        separator = card.getChildAt(card.getChildCount() - 1);
        assertEquals(1, separator.getLayoutParams().height);
        assertEquals(tenDp, ((android.view.ViewGroup.MarginLayoutParams) separator.getLayoutParams()).leftMargin);
        android.view.View newUser = adapter.getView(2, null, list);
        assertTrue(newUser instanceof com.quanoto.modules.main.widget.NewUserExclusiveWidget);
        assertEquals(android.view.View.GONE, newUser.getVisibility());

        // The promotion card and the three-image card: shown by their widgets; a three-image card without images is hidden.
        com.quanoto.modules.main.model.spring.PromotionBaseModel promotion = new com.quanoto.modules.main.model.spring.PromotionBaseModel();
        promotion.promotionModelItemList = new ArrayList<>(Collections.singletonList(new com.quanoto.modules.main.model.spring.PromotionGoodsModel()));
        adapter.setData(new ArrayList<>(java.util.Arrays.asList(promotion, new com.quanoto.modules.main.model.spring.HomeThreeImageModel())));
        assertTrue(adapter.getView(0, null, list) instanceof com.quanoto.modules.main.widget.PromotionStyleOneWidget);
        android.view.View threeImage = adapter.getView(1, null, list);
        assertTrue(threeImage instanceof com.quanoto.modules.main.widget.HomeThreeImageWidget);
        assertEquals(android.view.View.GONE, threeImage.getVisibility());
    }

    /** The native activity page (modules' version, started explicitly with its type): a header 675/960 of the
     * screen width above the goods list; with no network its request fails and the retry panel shows. */
    @Test
    public void nativeActivityPageShowsItsHeaderAndOffersARetryWithoutNetwork() throws Exception {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.quanoto.modules.activity.ActivityFinalActivity.class);
        intent.putExtra(com.quanoto.modules.activity.ActivityFinalActivity.ACTIVITY_TYPE, 3);
        com.quanoto.modules.activity.ActivityFinalActivity page = Robolectric.buildActivity(
                com.quanoto.modules.activity.ActivityFinalActivity.class, intent).setup().get();
        android.widget.ListView goods = page.findViewById(R.id.is);
        android.view.ViewGroup header = (android.view.ViewGroup) goods.getAdapter().getView(0, null, goods);
        int width = app.util.DensityUtils.getScreenWidth();
        assertEquals(width * 675 / 960, header.getChildAt(0).getLayoutParams().height);

        android.view.View noNet = page.findViewById(R.id.ir).findViewById(R.id.loading_no_net_layout);
        try {
            waitForMainLooper(() -> noNet.getVisibility() == android.view.View.VISIBLE);
            assertEquals(android.view.View.VISIBLE, noNet.getVisibility());
        } finally {
            stopVolleyQueue();
        }
    }

    /** Stops the request queue the page's request started, and waits until its dispatcher threads have ended. */
    private static void stopVolleyQueue() throws Exception {
        java.lang.reflect.Field field = com.quanoto.spring.common.net.HttpRequests.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        ((com.android.volley.RequestQueue) field.get(null)).stop();
        long end = System.currentTimeMillis() + 5000;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof com.android.volley.NetworkDispatcher || thread instanceof com.android.volley.CacheDispatcher) {
                thread.join(Math.max(1, end - System.currentTimeMillis()));
            }
        }
    }

    /** Runs the main looper until the condition holds (the request answers from Volley's threads). */
    private static void waitForMainLooper(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The baby grow-book card: asking for a path shows the loading state and posts the request event (message type
     * 1) on the app bus; an empty answer shows the no-network state with the grid hidden. */
    @Test
    public void growBookPostsItsRequestAndShowsNoNetworkForAnEmptyAnswer() {
        GrowBookRequests subscriber = new GrowBookRequests();
        List<com.quanoto.modules.event.MomInfantEvent> posted = subscriber.posted;
        com.quanoto.app.HTApplication.getEventBus().register(subscriber);
        try {
            com.quanoto.modules.main.widget.MomInfantGrowBookWidget book =
                    new com.quanoto.modules.main.widget.MomInfantGrowBookWidget(RuntimeEnvironment.getApplication());
            book.setData("/api/grow/book");
            assertEquals(1, posted.size());
            assertEquals("/api/grow/book", posted.get(0).mPath);
            assertEquals(1, posted.get(0).mMsgType);

            book.bind(new MomInfant.Guidance(), Collections.emptyList());
            android.view.View loading = book.findViewById(R.id.baby_info_grow_book_loading);
            assertEquals(android.view.View.VISIBLE, loading.findViewById(R.id.loading_no_net_layout).getVisibility());
            assertEquals(android.view.View.GONE, book.findViewById(R.id.baby_info_grow_book_grid).getVisibility());
        } finally {
            com.quanoto.app.HTApplication.getEventBus().unregister(subscriber);
        }
    }

    /** Collects the grow-book requests posted on the app bus (the bus calls public onEvent methods of public classes). */
    public static class GrowBookRequests {
        final List<com.quanoto.modules.event.MomInfantEvent> posted = new ArrayList<>();

        public void onEvent(com.quanoto.modules.event.MomInfantEvent event) {
            posted.add(event);
        }
    }

    /** A Tangram cell's first bind parses its card model from the cell's data and keeps it on the cell; a cell
     * without data hides the card. */
    @Test
    public void tangramCellBindParsesTheCardModelFromTheCellData() throws Exception {
        QuickFixTipScrollWidget widget = new QuickFixTipScrollWidget(RuntimeEnvironment.getApplication());
        DynamicCell cell = new DynamicCell();
        cell.extras = new org.json.JSONObject("{\"label\":\"fix\",\"labelBackgroundImage\":\"http://img/a.png\"}");

        widget.postBindView(cell);

        assertTrue(cell.model instanceof QuickFixTipModel);
        assertEquals("fix", ((QuickFixTipModel) cell.model).getLabel());
        assertEquals(android.view.View.VISIBLE, widget.getVisibility());

        DynamicCell empty = new DynamicCell();
        empty.extras = null;
        widget.postBindView(empty);
        assertNull(empty.model);
        assertEquals(android.view.View.GONE, widget.getVisibility());
    }

    /** A card's jump goes onto its page's bus as a "type_jump" event carrying the url, the card's model and a skip
     * action with the card's 1-based position and the track info of its data; an empty url sends nothing. */
    @Test
    public void jumpEventOfACardGoesOnItsPageBusWithPositionAndTrackInfo() throws Exception {
        List<Event> posted = new ArrayList<>();
        BusSupport bus = new BusSupport() {
            @Override
            public boolean post(Event event) {
                return posted.add(event);
            }
        };
        Card card = new Card();
        DynamicCell first = new DynamicCell();
        DynamicCell cell = new DynamicCell();
        card.getCells().add(first);
        card.getCells().add(cell);
        cell.parent = card;
        cell.model = new QuickFixTipModel();
        cell.extras = new org.json.JSONObject("{\"bizName\":\"banner\",\"trackInfo\":{\"utScm\":\"scm-7\"}}");
        cell.serviceManager = new com.tmall.wireless.tangram.core.service.ServiceManager() {
            @Override
            public <T> T getService(Class<T> type) {
                return type.cast(bus);
            }
        };

        HomeEventHandler.sendJumpEvent(cell, "");
        assertTrue(posted.isEmpty());

        HomeEventHandler.sendJumpEvent(cell, "https://m.example.com/a");
        assertEquals(1, posted.size());
        DynamicEventProducer producer = (DynamicEventProducer) posted.get(0).eventContext.producer;
        assertEquals("type_jump", producer.getType());
        DynamicJumpEvent jump = (DynamicJumpEvent) producer.getEvent();
        assertEquals("https://m.example.com/a", jump.url);
        assertTrue(jump.model == cell.model);
        assertEquals("2", jump.action.getValue("position"));
        assertEquals("banner", jump.action.getValue("zone"));
        assertEquals("scm-7", jump.action.getUTValues().get("scm"));
    }

    /** A promotion card bound by its Tangram cell parses its model from the cell data and is bound to the exposure
     * tracker; a tap on it jumps to its tile's link with the tile's 1-based place; a brand tap outside the tiles
     * sends nothing. */
    @Test
    public void promotionCardTapJumpsToItsTileLinkOnThePageBus() throws Exception {
        List<Event> posted = new ArrayList<>();
        BusSupport bus = new BusSupport() {
            @Override
            public boolean post(Event event) {
                return posted.add(event);
            }
        };
        DynamicCell cell = new DynamicCell();
        cell.position = 4;
        cell.extras = new org.json.JSONObject("{\"bizName\":\"promo\",\"promotionModelItemList\":"
                + "[{\"title\":\"Sale\",\"link\":\"https://m.example.com/sale\",\"scmInfo\":\"scm-1\"}]}");
        cell.serviceManager = new com.tmall.wireless.tangram.core.service.ServiceManager() {
            @Override
            public <T> T getService(Class<T> type) {
                return type.cast(bus);
            }
        };
        com.quanoto.modules.main.widget.PromotionStyleOneWidget widget =
                new com.quanoto.modules.main.widget.PromotionStyleOneWidget(RuntimeEnvironment.getApplication());
        widget.cellInited(cell);
        widget.postBindView(cell);

        assertTrue(cell.model instanceof com.quanoto.modules.main.model.spring.PromotionBaseModel);
        assertEquals(74, ((com.quanoto.modules.main.model.spring.PromotionBaseModel) cell.model).getQuanotoType());
        widget.performClick();
        assertEquals(1, posted.size());
        DynamicJumpEvent jump = (DynamicJumpEvent) ((DynamicEventProducer) posted.get(0).eventContext.producer).getEvent();
        assertEquals("https://m.example.com/sale", jump.url);
        assertEquals("1", jump.action.getValue("position"));
        assertEquals("4", jump.action.getValue("location"));
        assertEquals("promo", jump.action.getValue("zone"));

        DynamicCell brandCell = new DynamicCell();
        brandCell.extras = new org.json.JSONObject("{\"bizName\":\"brands\",\"promotionModelItemList\":[{\"brandName\":\"B\",\"link\":\"x\"}]}");
        com.quanoto.modules.main.widget.PromotionBrandStyleThreeWidget brandCard =
                new com.quanoto.modules.main.widget.PromotionBrandStyleThreeWidget(RuntimeEnvironment.getApplication());
        brandCard.cellInited(brandCell);
        brandCard.postBindView(brandCell);
        assertEquals("B", ((com.quanoto.modules.main.model.spring.PromotionBrandModel) brandCell.model).promotionModelItemList.get(0).brandName);
        com.quanoto.modules.main.model.spring.PromotionBrandModel brands = new com.quanoto.modules.main.model.spring.PromotionBrandModel();
        brands.promotionModelItemList = new ArrayList<>();
        HomeEventHandler.promotionBrandClick(cell, brands, 4, 0);
        assertEquals(1, posted.size());
    }
}
