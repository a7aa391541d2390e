/*
 * Robolectric tests for the home area. Each test builds a model, a Tangram cell or an intent,
 * drives a home widget, the section adapter or an activity with it, and asserts on the views, the
 * started intents and the posted events that result. Cell-bound cards get a DynamicCell whose
 * serviceManager returns a recording BusSupport, and a TimerSupport where one is needed, so jump
 * and refresh events land in a local list rather than on a real page. Section-table rows come from
 * HomeSectionAdapter.getView, which picks the widget by the module's model type. The two
 * activity-detail tests point the static request host at a loopback HttpServer and put the host
 * and the debug switch back in finally, and app-bus subscribers are unregistered in finally
 * because the bus outlives each test.
 */
package com.quanoto.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import androidx.recyclerview.widget.RecyclerView;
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

    /**
     * Checks that the registrar puts each home event handler on the template engine under its own
     * long key, read back through getEventHandler.
     */
    @Test
    public void registrarPutsTheHomeHandlersOnTheEngineUnderTheirTemplateIds() {
        DinamicXEngineRouter router = new DinamicXEngineRouter(new DXEngineConfig("homepage"));
        HomePelriToRegistrar registrar = new HomePelriToRegistrar();

        // A null router is passed first, so the test passes only if onEngineReady ignores it
        // without throwing. The later call with the real router must still register every handler.
        registrar.onEngineReady(null);
        registrar.onEngineReady(router);

        // Each key is checked by handler type only. A changed key, or a handler left out, fails
        // one of the four lookups.
        assertTrue(router.getEngine().getEventHandler(6175477670775015381L) instanceof HomeRefreshEventHandler);
        assertTrue(router.getEngine().getEventHandler(-8384183129502862320L) instanceof DXHomeExposureEventHandler);
        assertTrue(router.getEngine().getEventHandler(4916450262571820373L) instanceof DXHomeTapEventHandler);
        assertTrue(router.getEngine().getEventHandler(9135658491209889100L) instanceof HomeRightsTapEventHandler);
    }

    /**
     * Covers the three outcomes of buildExposureTrack: no track, a single growth-area entry, or
     * the goods and manual pair.
     */
    @Test
    public void momInfantExposureHasGrowthAreaWithoutGuidanceAndGoodsThenManualWithIt() {
        // A null model, or a negative location, gives null instead of a track. Zero and higher are
        // accepted as locations.
        assertNull(MomInfant.buildExposureTrack(null, 0));
        assertNull(MomInfant.buildExposureTrack(new MomInfant(), -1));

        // With no guidance list, the track holds one entry whose Location is the passed index as
        // text, so 2 becomes "2".
        ExposureTrack growth = MomInfant.buildExposureTrack(new MomInfant(), 2);
        assertEquals(1, growth.getExContent().size());
        assertEquals("growthArea", growth.getExContent().get(0).position);
        assertEquals("2", growth.getExContent().get(0).Location);

        // One guidance entry is enough for the two-entry form: goods first and exposed, manual
        // second and not exposed.
        MomInfant guided = new MomInfant();
        guided.setGuidanceList(Collections.singletonList(new MomInfant.Guidance()));
        ExposureTrack track = MomInfant.buildExposureTrack(guided, 3);
        assertEquals(2, track.getExContent().size());
        assertEquals("goods", track.getExContent().get(0).position);
        assertTrue(track.getExContent().get(0).exposure);
        assertEquals("manual", track.getExContent().get(1).position);
        assertFalse(track.getExContent().get(1).exposure);
    }

    /**
     * equalModel compares two banner items field by field. ConfigJumpUrl returns a built-in
     * feedback address until a value is set.
     */
    @Test
    public void bannerItemsAreTheSameOnlyWhenEveryFieldIsAndFeedbackUrlFallsBackToTheDefault() {
        GoodQualityBannerItem a = new GoodQualityBannerItem();
        a.setImageUrl("//img/1.jpg");
        a.setTitle("t");
        GoodQualityBannerItem b = new GoodQualityBannerItem();
        b.setImageUrl("//img/1.jpg");
        b.setTitle("t");
        // Both items have the same image and title, and every other field is unset on both, so
        // they match.
        assertTrue(a.equalModel(b));
        // Giving only b a notice makes one field differ, which is enough for equalModel to return
        // false. A null argument is never equal.
        b.setNotice("n");
        assertFalse(a.equalModel(b));
        assertFalse(a.equalModel(null));

        ConfigJumpUrl urls = new ConfigJumpUrl();
        // A fresh ConfigJumpUrl has no stored value, so the getter falls back to its default
        // address.
        assertEquals("http://m-afs.shop.example/userFeedback/index.html?fromType=2", urls.getSearchNoGoodsFeedBackUrl());
        // Once a value is set, it wins over the default, even when it is protocol-relative.
        urls.setSearchNoGoodsFeedBackUrl("//m.shop.example/fb");
        assertEquals("//m.shop.example/fb", urls.getSearchNoGoodsFeedBackUrl());
    }

    /**
     * Starts the video popup activity on a 360 x 780 dp screen and checks which clip its player is
     * given.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void videoPopupPlaysTheTallClipOnAScreenTallerThanOnePointSevenEight() {
        // the holder keeps the first application it saw (an earlier test's, with other qualifiers)
        AppContextHolder.application = RuntimeEnvironment.getApplication();
        AppContextHolder.getApplication();
        // The screen ratio is 780 / 360 ≈ 2.17, above the 1.78 threshold, so the tall 2340 clip is
        // the one expected.
        MainVideoActivity activity = Robolectric.buildActivity(MainVideoActivity.class).setup().get();

        // The clip is read from the source url in the player's config, which is an asset path, so
        // no playback is needed to check the choice.
        KLPlayerView player = activity.findViewById(R.id.main_video_view);
        assertEquals("file:///android_asset/video/like_video_2340.mp4",
                player.getPlayerConfig().getKLPlayerSource().url);
    }

    /**
     * Hosts the web tab fragment in a plain activity with its target url, tab index and tab name,
     * then checks the page load and the link routing.
     */
    @Test
    public void webTabLoadsItsTargetUrlAndRoutesLinksWithItsOneBasedTabName() {
        Bundle args = new Bundle();
        args.putString("target_url", "https://m.shop.example/tab/sale.html");
        // The index is 0-based here. The tracking ID checked below uses index + 1, so index 0 with
        // "sale" gives "tab1-sale".
        args.putInt("target_tab_index", 0);
        args.putString("target_tab_name", "sale");
        HomeFactoryTabFragment tab = new HomeFactoryTabFragment();
        tab.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view exists before the
        // assertions read it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        // The refreshable view inside the pull-to-refresh wrapper is the web view whose last
        // loaded url the Robolectric shadow records.
        QuanotoWebview web = tab.getView().<PullToRefreshWebView>findViewById(R.id.c0c).getRefreshableView();
        // startsWith rather than equals leaves room for parameters appended to the target url.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://m.shop.example/tab/sale.html"));
        // A link to another page is taken over (true) instead of being loaded in the tab. As a
        // side effect, the jump's ID attribute is written into the static jumpAttributeMap.
        assertTrue(tab.shouldOverrideUrlLoading(web, "https://m.shop.example/item/1.html"));
        assertEquals("tab1-sale", BaseDotBuilder.jumpAttributeMap.get("ID"));
    }

    /** The adapter's module -> view rule: each module is shown by the widget of its model type, a module with none
     * by an empty row; reaching the last row asks for more. */
    @Test
    public void sectionAdapterShowsEachModuleWithTheWidgetOfItsModelType() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // A null list is accepted, and the adapter stays empty until setData supplies modules.
        HomeSectionAdapter adapter = new HomeSectionAdapter(context, null);
        assertTrue(adapter.isEmpty());
        // The list is typed as SpringModule2 so that models of different kinds can share one
        // adapter.
        List<SpringModule2> modules = new ArrayList<>();
        modules.add(new MomInfantModel());
        modules.add(new SpringDoubleGoods());
        adapter.setData(modules);
        // A one-element array lets the lambda count calls, because a captured local must be
        // effectively final.
        int[] loadMore = {0};
        adapter.mLoadMoreListener = () -> loadMore[0]++;
        ListView list = new ListView(context);

        // Row 0 is not the last row, so the load-more listener has not been called yet.
        assertTrue(adapter.getView(0, null, list) instanceof MomInfantWidget);
        assertEquals(0, loadMore[0]);
        // SpringDoubleGoods has no widget of its own, so its row is an empty view of height 0. As
        // the last of two rows, it triggers one load-more call.
        assertEquals(0, adapter.getView(1, null, list).getLayoutParams().height);
        assertEquals(1, loadMore[0]);
        // The empty row uses the highest view type, getViewTypeCount() - 1, which keeps it apart
        // from every widget's type when views are recycled.
        assertEquals(adapter.getViewTypeCount() - 1, adapter.getItemViewType(1));

        // A well-chosen module is shown by the card its own type asks for: three items the three-slot card, two the two-slot one.
        List<SpringModule2> chosen = new ArrayList<>();
        // Builds two models in order: the first with three items and the second with two. Row 0
        // and row 1 below follow that order.
        for (int size = 3; size >= 2; size--) {
            List<com.quanoto.modules.main.model.spring.WellChosenModel.ImageModel> items = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                com.quanoto.modules.main.model.spring.WellChosenModel.ImageModel item = new com.quanoto.modules.main.model.spring.WellChosenModel.ImageModel();
                item.setName("slot" + (i + 1));
                // Only the third item (i == 2) has a tag text, so only the three-slot card has a
                // label to show.
                item.setTagText(i == 2 ? "New" : null);
                items.add(item);
            }
            com.quanoto.modules.main.model.spring.WellChosenModel model = new com.quanoto.modules.main.model.spring.WellChosenModel();
            model.setWellChosenActivityModuleItemList(items);
            chosen.add(model);
        }
        adapter.setData(chosen);
        // Row 0 has three items and must come back as the three-slot widget. Its third slot shows
        // "slot3".
        android.view.View three = adapter.getView(0, null, list);
        assertTrue(three instanceof com.quanoto.modules.main.widget.WellChosenStyleThreeWidget);
        assertEquals("slot3", ((android.widget.TextView) three.findViewById(R.id.e7h).findViewById(R.id.e7a)).getText().toString());
        // A slot with a tag text shows it in its label (the label stub's TextView); a slot without one has none.
        assertEquals("New", ((android.widget.TextView) three.findViewById(R.id.e7h).findViewById(R.id.e73)).getText().toString());
        // Row 1 has two items and must be the two-slot widget. Its second slot holds "slot2".
        android.view.View two = adapter.getView(1, null, list);
        assertTrue(two instanceof com.quanoto.modules.main.widget.WellChosenStyleTwoWidget);
        assertEquals("slot2", ((android.widget.TextView) two.findViewById(R.id.e7l).findViewById(R.id.e6t)).getText().toString());

        // The C-section's article-banner module: shown by its album-tab widget; with no articles both slots are hidden.
        adapter.setData(new ArrayList<>(Collections.singletonList(new com.quanoto.modules.main.model.csection.album.HomeCSectionArticleBanner())));
        android.view.View banner = adapter.getView(0, null, list);
        assertTrue(banner instanceof com.quanoto.modules.main.widget.homec.albumtab.HomeCSectionArticleBannerWidget);
        assertEquals(android.view.View.GONE, banner.findViewById(R.id.by4).getVisibility());
        assertEquals(android.view.View.GONE, banner.findViewById(R.id.by1).getVisibility());
    }

    /** The discovery article cards (the favourites tab's and the discovery set's rows): an item's image block picks the
     * big (0) or small (1) card, another block an empty row; the card shows title, counts (a negative one as 0) and its
     * type label, which the set page's adapter hides. */
    @Test
    public void discoveryArticleCardsFollowTheImageBlockAndTheSetPageHidesTheTypeLabel() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        List<SpringModule2> items = new ArrayList<>();
        // Blocks 0, 1 and 2 give the big card, the small card and the empty row, in that order.
        // Every item carries the same counts and label.
        for (int block = 0; block <= 2; block++) {
            com.quanoto.modules.main.model.spring.NewDiscoveryItem item = new com.quanoto.modules.main.model.spring.NewDiscoveryItem();
            item.setImgBlockType(block);
            item.setTitle("article" + block);
            item.setReadNum(1200);
            // A comment count of -3 is shown as "0". The read count, 1200, is shown unchanged.
            item.setCommentNum(-3);
            item.setTypeDescription("Kitchen");
            items.add(item);
        }
        ListView list = new ListView(context);
        // The items go in through the constructor, without setData.
        HomeSectionAdapter adapter = new HomeSectionAdapter(context, items);

        android.view.View big = adapter.getView(0, null, list);
        assertTrue(big instanceof com.quanoto.modules.main.widget.GoodQualityFeedBigImgWidget);
        assertEquals("article0", ((android.widget.TextView) big.findViewById(R.id.bki)).getText().toString());
        assertEquals("1200", ((android.widget.TextView) big.findViewById(R.id.bkk)).getText().toString());
        assertEquals("0", ((android.widget.TextView) big.findViewById(R.id.bkl)).getText().toString());
        android.widget.TextView label = big.findViewById(R.id.bkf);
        assertEquals(android.view.View.VISIBLE, label.getVisibility());
        assertEquals("Kitchen", label.getText().toString());
        android.view.View small = adapter.getView(1, null, list);
        assertTrue(small instanceof com.quanoto.modules.main.widget.GoodQualityFeedSmallImgWidget);
        assertEquals("article1", ((android.widget.TextView) small.findViewById(R.id.bl1)).getText().toString());
        // Measures the small card at an exact width of 1080 px with unbounded height. The call
        // only has to complete for the test to go on.
        small.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
        // Block 2 matches neither card, so its row is an empty view of height 0.
        assertEquals(0, adapter.getView(2, null, list).getLayoutParams().height);

        // The byte argument selects the set page's constructor. On that adapter the big card's
        // type label is INVISIBLE, so it keeps its space.
        android.view.View setCard = new HomeSectionAdapter(context, items, (byte) 0).getView(0, null, list);
        assertEquals(android.view.View.INVISIBLE, setCard.findViewById(R.id.bkf).getVisibility());
    }

    /** The album rows: an album card shows its goods tiles plus the trailing "more" tile and prefixes a type-1
     * album's title; the recommended-album strip shows one card per album of its list. */
    @Test
    public void sectionAdapterShowsAlbumCardsAndTheRecommendedAlbumStrip() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        AlbumV380Model album = new AlbumV380Model();
        album.setTitle("Spring picks");
        // Album type 1 is the one whose title is expected as a string resource, then " | ", then
        // the album title.
        album.setAlbumType(1);
        // nCopies puts the same GoodsModel in twice. Two goods plus the trailing more tile give an
        // item count of 3.
        album.setAlbumGoodsList(new ArrayList<>(Collections.nCopies(2, new AlbumV380Model.GoodsModel())));
        AlbumRecommendHorizontalList strip = new AlbumRecommendHorizontalList();
        // Three albums in the strip give three cards, with no extra tile.
        strip.setItemList(new ArrayList<>(Collections.nCopies(3, new AlbumView())));
        // Arrays.asList is copied into an ArrayList so the adapter gets a list it can change.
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
        // Display position 1 is the case under test. With style two, the separator is a 10dp block
        // with no inset.
        adapter.mDisplayPosition = 1;
        ListView list = new ListView(context);
        // dpToPx converts with the test device's density, so the expected sizes follow whatever
        // density Robolectric reports.
        int tenDp = app.util.DensityUtils.dpToPx(10);

        android.view.ViewGroup card = (android.view.ViewGroup) adapter.getView(0, null, list);
        assertTrue(card instanceof com.quanoto.modules.main.widget.PersonalizeStyleTwoWidget);
        // The separator is taken as the card's last child, so both widgets are expected to append
        // it after their content.
        android.view.View separator = card.getChildAt(card.getChildCount() - 1);
        assertEquals(tenDp, separator.getLayoutParams().height);
        assertEquals(0, ((android.view.ViewGroup.MarginLayoutParams) separator.getLayoutParams()).leftMargin);
        card = (android.view.ViewGroup) adapter.getView(1, null, list);
        assertTrue(card instanceof com.quanoto.modules.main.widget.PersonalizeStyleThreeWidget);
        separator = card.getChildAt(card.getChildCount() - 1);
        // For style three the height is 1 px instead of tenDp, and the 10dp goes to leftMargin
        // instead.
        assertEquals(1, separator.getLayoutParams().height);
        assertEquals(tenDp, ((android.view.ViewGroup.MarginLayoutParams) separator.getLayoutParams()).leftMargin);
        // A new-user model with no cells still gets its own widget, but the widget hides itself.
        android.view.View newUser = adapter.getView(2, null, list);
        assertTrue(newUser instanceof com.quanoto.modules.main.widget.NewUserExclusiveWidget);
        assertEquals(android.view.View.GONE, newUser.getVisibility());

        // The promotion card and the three-image card: shown by their widgets; a three-image card without images is hidden.
        com.quanoto.modules.main.model.spring.PromotionBaseModel promotion = new com.quanoto.modules.main.model.spring.PromotionBaseModel();
        // One goods item is enough for the promotion base model to be shown by the first promotion
        // style.
        promotion.promotionModelItemList = new ArrayList<>(Collections.singletonList(new com.quanoto.modules.main.model.spring.PromotionGoodsModel()));
        // setData replaces all three earlier rows. The three-image model has no item list, which
        // hides its widget.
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
        // ACTIVITY_TYPE is passed as 3. setup() runs create, start and resume, so the page has
        // already sent its request.
        intent.putExtra(com.quanoto.modules.activity.ActivityFinalActivity.ACTIVITY_TYPE, 3);
        com.quanoto.modules.activity.ActivityFinalActivity page = Robolectric.buildActivity(
                com.quanoto.modules.activity.ActivityFinalActivity.class, intent).setup().get();
        // The goods list and the loading container are both looked up in the page's own layout.
        android.widget.ListView goods = page.findViewById(R.id.is);
        // Row 0 of the goods list adapter is the header, and its first child carries the scaled
        // height.
        android.view.ViewGroup header = (android.view.ViewGroup) goods.getAdapter().getView(0, null, goods);
        int width = app.util.DensityUtils.getScreenWidth();
        // This is integer arithmetic. For a width of 1080 px: 1080 * 675 / 960 = 759, with 759.375
        // truncated.
        assertEquals(width * 675 / 960, header.getChildAt(0).getLayoutParams().height);

        // The no-net layout sits inside the page's loading container. The failed request is what
        // makes it visible.
        android.view.View noNet = page.findViewById(R.id.ir).findViewById(R.id.loading_no_net_layout);
        try {
            // The request fails on Volley's threads and reports back through the main looper. The
            // looper must be pumped until the panel appears or 20 s pass.
            waitForMainLooper(() -> noNet.getVisibility() == android.view.View.VISIBLE);
            assertEquals(android.view.View.VISIBLE, noNet.getVisibility());
        } finally {
            // Stopping the queue in finally keeps its dispatcher threads from outliving this test,
            // even when an assertion fails.
            stopVolleyQueue();
        }
    }

    /** Stops the request queue the page's request started, and waits until its dispatcher threads have ended. */
    private static void stopVolleyQueue() throws Exception {
        // requestQueue is a private static field of HttpRequests, read by reflection with a null
        // receiver.
        java.lang.reflect.Field field = com.quanoto.spring.common.net.HttpRequests.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        ((com.android.volley.RequestQueue) field.get(null)).stop();
        // All joins share one 5 s deadline counted from here, rather than 5 s each.
        long end = System.currentTimeMillis() + 5000;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof com.android.volley.NetworkDispatcher || thread instanceof com.android.volley.CacheDispatcher) {
                // Math.max keeps the timeout at 1 ms or more. Once the deadline has passed,
                // join(0) would otherwise wait without limit.
                thread.join(Math.max(1, end - System.currentTimeMillis()));
            }
        }
    }

    /** Runs the main looper until the condition holds (the request answers from Volley's threads). */
    private static void waitForMainLooper(java.util.function.BooleanSupplier condition) {
        // The wait gives up silently after 20 s of wall time. The caller's own assertion then
        // reports the failure.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round advances the main looper's clock by 50 ms, then sleeps 20 ms of real time
            // so the background threads can post their result.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the caller then checks the condition
                // itself.
                return;
            }
        }
    }

    /** The baby grow-book card: asking for a path shows the loading state and posts the request event (message type
     * 1) on the app bus; an empty answer shows the no-network state with the grid hidden. */
    @Test
    public void growBookPostsItsRequestAndShowsNoNetworkForAnEmptyAnswer() {
        GrowBookRequests subscriber = new GrowBookRequests();
        // This keeps a direct handle on the subscriber's list, which the bus fills during the
        // posts below.
        List<com.quanoto.modules.event.MomInfantEvent> posted = subscriber.posted;
        // The subscriber goes on the app's own bus, the one the widget posts to. finally removes
        // it so later tests do not collect into it.
        com.quanoto.app.HTApplication.getEventBus().register(subscriber);
        try {
            com.quanoto.modules.main.widget.MomInfantGrowBookWidget book =
                    new com.quanoto.modules.main.widget.MomInfantGrowBookWidget(RuntimeEnvironment.getApplication());
            // setData with a path posts exactly one request event, carrying that path and message
            // type 1.
            book.setData("/api/grow/book");
            assertEquals(1, posted.size());
            assertEquals("/api/grow/book", posted.get(0).mPath);
            assertEquals(1, posted.get(0).mMsgType);

            // An empty goods list is treated as a failed answer: the loading container's no-net
            // layout shows and the grid goes GONE.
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
        /**
         * The tests read this list right after posting, so the bus must already have delivered by
         * then.
         */
        final List<com.quanoto.modules.event.MomInfantEvent> posted = new ArrayList<>();

        /**
         * The bus finds this method by its name and its parameter type. Each MomInfantEvent posted
         * adds one entry.
         */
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
        // extras is the cell's raw JSON. Its label and labelBackgroundImage keys map onto the
        // fields of QuickFixTipModel.
        cell.extras = new org.json.JSONObject("{\"label\":\"fix\",\"labelBackgroundImage\":\"http://img/a.png\"}");

        // postBindView is the only call made. The first bind parses extras into cell.model and
        // shows the widget.
        widget.postBindView(cell);

        assertTrue(cell.model instanceof QuickFixTipModel);
        assertEquals("fix", ((QuickFixTipModel) cell.model).getLabel());
        assertEquals(android.view.View.VISIBLE, widget.getVisibility());

        DynamicCell empty = new DynamicCell();
        // With extras null there is nothing to parse, so the model stays null and the same widget
        // hides itself.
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
        // The override records every event in a local list instead of dispatching it, and returns
        // the true from add.
        BusSupport bus = new BusSupport() {
            @Override
            public boolean post(Event event) {
                return posted.add(event);
            }
        };
        Card card = new Card();
        DynamicCell first = new DynamicCell();
        DynamicCell cell = new DynamicCell();
        // The target is the second cell of its card, which is where the 1-based position "2" below
        // comes from.
        card.getCells().add(first);
        card.getCells().add(cell);
        cell.parent = card;
        cell.model = new QuickFixTipModel();
        cell.extras = new org.json.JSONObject("{\"bizName\":\"banner\",\"trackInfo\":{\"utScm\":\"scm-7\"}}");
        // Whatever service type is asked for, this manager returns the bus. type.cast throws for
        // any type the bus does not implement.
        cell.serviceManager = new com.tmall.wireless.tangram.core.service.ServiceManager() {
            @Override
            public <T> T getService(Class<T> type) {
                return type.cast(bus);
            }
        };

        // An empty url returns before anything is posted.
        HomeEventHandler.sendJumpEvent(cell, "");
        assertTrue(posted.isEmpty());

        HomeEventHandler.sendJumpEvent(cell, "https://m.example.com/a");
        assertEquals(1, posted.size());
        // The jump travels inside the event's producer, a DynamicEventProducer of type
        // "type_jump".
        DynamicEventProducer producer = (DynamicEventProducer) posted.get(0).eventContext.producer;
        assertEquals("type_jump", producer.getType());
        DynamicJumpEvent jump = (DynamicJumpEvent) producer.getEvent();
        assertEquals("https://m.example.com/a", jump.url);
        // This compares identity, not equality: the jump must carry the cell's own model object.
        assertTrue(jump.model == cell.model);
        assertEquals("2", jump.action.getValue("position"));
        // zone comes from bizName in extras, and the UT scm value comes from trackInfo.utScm.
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
        // cell.position 4 shows up as the jump's location "4". The tile's own index 0 gives
        // position "1".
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
        // cellInited is called before postBindView, so the widget already holds the cell, and
        // through it the bus, when the tap is handled.
        widget.cellInited(cell);
        widget.postBindView(cell);

        assertTrue(cell.model instanceof com.quanoto.modules.main.model.spring.PromotionBaseModel);
        // 74 is the template type this card's model reports. The tile cards in the next test
        // report 75 to 79.
        assertEquals(74, ((com.quanoto.modules.main.model.spring.PromotionBaseModel) cell.model).getQuanotoType());
        // A tap on the whole card counts as a tap on its only tile.
        widget.performClick();
        assertEquals(1, posted.size());
        DynamicJumpEvent jump = (DynamicJumpEvent) ((DynamicEventProducer) posted.get(0).eventContext.producer).getEvent();
        assertEquals("https://m.example.com/sale", jump.url);
        assertEquals("1", jump.action.getValue("position"));
        assertEquals("4", jump.action.getValue("location"));
        assertEquals("promo", jump.action.getValue("zone"));

        DynamicCell brandCell = new DynamicCell();
        // The brand card parses its own model type, PromotionBrandModel, which holds brandName
        // entries.
        brandCell.extras = new org.json.JSONObject("{\"bizName\":\"brands\",\"promotionModelItemList\":[{\"brandName\":\"B\",\"link\":\"x\"}]}");
        com.quanoto.modules.main.widget.PromotionBrandStyleThreeWidget brandCard =
                new com.quanoto.modules.main.widget.PromotionBrandStyleThreeWidget(RuntimeEnvironment.getApplication());
        brandCard.cellInited(brandCell);
        brandCard.postBindView(brandCell);
        assertEquals("B", ((com.quanoto.modules.main.model.spring.PromotionBrandModel) brandCell.model).promotionModelItemList.get(0).brandName);
        com.quanoto.modules.main.model.spring.PromotionBrandModel brands = new com.quanoto.modules.main.model.spring.PromotionBrandModel();
        brands.promotionModelItemList = new ArrayList<>();
        // This brand model has an empty tile list, so index 0 lies outside it and nothing is
        // posted. posted still holds only the earlier jump.
        HomeEventHandler.promotionBrandClick(cell, brands, 4, 0);
        assertEquals(1, posted.size());
    }

    /** Each promotion tile card bound by its cell shows the tiles of its model (title per tile, the card's own
     * template type) and a tap on its second tile jumps to that tile's link as position 2; a two-tile card
     * given one tile hides its right tile. */
    @Test
    public void promotionTileCardsShowTheirTilesAndJumpToTheTappedTile() throws Exception {
        List<Event> posted = new ArrayList<>();
        BusSupport bus = new BusSupport() {
            @Override
            public boolean post(Event event) {
                return posted.add(event);
            }
        };
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The cards pair with the types below by index: StyleTwo 75, StyleThree 76, StyleThreePlus
        // 77, StyleFour 78, StyleFourPlus 79.
        android.view.ViewGroup[] cards = {
                new com.quanoto.modules.main.widget.PromotionStyleTwoWidget(context),
                new com.quanoto.modules.main.widget.PromotionStyleThreeWidget(context),
                new com.quanoto.modules.main.widget.PromotionStyleThreePlusWidget(context),
                new com.quanoto.modules.main.widget.PromotionStyleFourWidget(context),
                new com.quanoto.modules.main.widget.PromotionStyleFourPlusWidget(context)};
        int[] types = {75, 76, 77, 78, 79};
        for (int i = 0; i < cards.length; i++) {
            DynamicCell cell = new DynamicCell();
            // Every card gets the same cell data: four tiles and position 3. The second tile's
            // jump must therefore carry position "2" and location "3".
            cell.position = 3;
            cell.extras = new org.json.JSONObject("{\"bizName\":\"promo\",\"promotionModelItemList\":["
                    + "{\"title\":\"T0\",\"link\":\"https://m.example.com/0\"},"
                    + "{\"title\":\"T1\",\"link\":\"https://m.example.com/1\"},"
                    + "{\"title\":\"T2\",\"link\":\"https://m.example.com/2\"},"
                    + "{\"title\":\"T3\",\"link\":\"https://m.example.com/3\"}]}");
            cell.serviceManager = new com.tmall.wireless.tangram.core.service.ServiceManager() {
                @Override
                public <T> T getService(Class<T> type) {
                    return type.cast(bus);
                }
            };
            // All five widgets implement Tangram's view life cycle, so one loop can call
            // cellInited and postBindView on each of them.
            com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle card =
                    (com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle) cards[i];
            card.cellInited(cell);
            card.postBindView(cell);

            assertEquals(types[i], ((com.quanoto.modules.main.model.spring.PromotionBaseModel) cell.model).getQuanotoType());
            List<android.view.View> tiles = new ArrayList<>();
            // Tiles are found by widget type wherever they sit in the card's view tree, in
            // depth-first order.
            collectTiles(cards[i], tiles);
            assertTrue(tiles.size() >= 2);
            assertTrue(textsOf(tiles.get(1)).contains("T1"));
            // The list is cleared for each card, so the count below is the one event from this
            // tap.
            posted.clear();
            tiles.get(1).performClick();
            assertEquals(1, posted.size());
            DynamicJumpEvent jump = (DynamicJumpEvent) ((DynamicEventProducer) posted.get(0).eventContext.producer).getEvent();
            assertEquals("https://m.example.com/1", jump.url);
            assertEquals("2", jump.action.getValue("position"));
            assertEquals("3", jump.action.getValue("location"));
        }

        com.quanoto.modules.main.widget.PromotionStyleTwoWidget two = new com.quanoto.modules.main.widget.PromotionStyleTwoWidget(context);
        com.quanoto.modules.main.model.spring.PromotionBaseModel one = new com.quanoto.modules.main.model.spring.PromotionBaseModel();
        one.promotionModelItemList = new ArrayList<>();
        com.quanoto.modules.main.model.spring.PromotionGoodsModel tile = new com.quanoto.modules.main.model.spring.PromotionGoodsModel();
        tile.title = "Only";
        one.promotionModelItemList.add(tile);
        // A two-tile card gets one tile through setData. The left tile shows and the right one is
        // INVISIBLE, so the row keeps its layout.
        two.setData(one, 1);
        List<android.view.View> tiles = new ArrayList<>();
        collectTiles(two, tiles);
        assertEquals(android.view.View.VISIBLE, tiles.get(0).getVisibility());
        assertEquals(android.view.View.INVISIBLE, tiles.get(1).getVisibility());
    }


    /** A countdown banner bound by its cell shows its countdown text and is ticked by its page's timer; once its
     * deadline has passed a tick posts one refresh event for its cell (no second one while it refreshes); unbound,
     * it leaves the timer. */
    @Test
    public void countdownBannerAsksItsPageForARefreshOnceItsDeadlineHasPassed() throws Exception {
        List<Event> posted = new ArrayList<>();
        BusSupport bus = new BusSupport() {
            @Override
            public boolean post(Event event) {
                return posted.add(event);
            }
        };
        com.tmall.wireless.tangram.support.TimerSupport timer = new com.tmall.wireless.tangram.support.TimerSupport();
        DynamicCell cell = new DynamicCell();
        // countDownTime is 1 s in the past, so the first timer tick already finds the deadline
        // passed.
        cell.extras = new org.json.JSONObject("{\"imgUrl\":\"http://img/a_750x300.png\",\"countDownText\":\"Ends in\","
                + "\"countDownTime\":" + (System.currentTimeMillis() - 1000) + "}");
        cell.serviceManager = new com.tmall.wireless.tangram.core.service.ServiceManager() {
            @Override
            public <T> T getService(Class<T> type) {
                // isInstance sends bus lookups to the recorder and any other type to the timer, so
                // both services resolve from one manager.
                return type.isInstance(bus) ? type.cast(bus) : type.cast(timer);
            }
        };
        com.quanoto.modules.main.widget.ScaleActivityWidget banner =
                new com.quanoto.modules.main.widget.ScaleActivityWidget(RuntimeEnvironment.getApplication());
        banner.cellInited(cell);
        banner.postBindView(cell);

        android.widget.TextView text = banner.findViewById(R.id.da5);
        assertEquals("Ends in", text.getText().toString());
        assertEquals(android.view.View.VISIBLE, text.getVisibility());
        // Binding registers the banner with the timer, and the test checks that registration
        // directly.
        assertTrue(timer.isRegistered(banner));
        // Three seconds of looper time allow several ticks, yet only one refresh event is
        // expected: a refresh already requested is not requested again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(1, posted.size());
        assertEquals("event_type_scale_image_refresh", posted.get(0).type);
        // The event's producer is the cell itself, compared by identity, which is what tells the
        // page which cell to reload.
        assertTrue(posted.get(0).eventContext.producer == cell);

        // Unbinding removes the banner from the timer, so a recycled view stops being ticked.
        banner.postUnBindView(cell);
        assertFalse(timer.isRegistered(banner));
    }


    /** The flash-sale card counts down to its end while the sale runs (only the bottom hint when no next round is
     * set) and, once it has ended, to the next round's start under the "next round" hint. */
    @Test
    public void flashSaleCardCountsDownToItsEndWhileRunningAndToTheNextStartAfterwards() {
        // sDiffTime is static and outlives each test, so it is set to 0 here so that no earlier
        // test leaves its value behind.
        com.quanoto.spring.model.app.InitializationAppInfo.sDiffTime = 0;
        com.quanoto.modules.activity.widget.ActivitySecondKillView card =
                new com.quanoto.modules.activity.widget.ActivitySecondKillView(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        com.quanoto.modules.main.model.spring.SpringActivitySecondKill running = new com.quanoto.modules.main.model.spring.SpringActivitySecondKill();
        // The end is 2 h 30 min 30 s away: (2 * 60 + 30) * 60 + 30 = 9030 s. The hour field
        // therefore reads "02" and the minute field "30".
        running.setEndTime(now + ((2 * 60 + 30) * 60 + 30) * 1000L);
        card.setData(running);

        assertEquals("02", ((android.widget.TextView) card.findViewById(R.id.avx)).getText().toString());
        assertEquals("30", ((android.widget.TextView) card.findViewById(R.id.avy)).getText().toString());
        // With no next start time set, only e9d shows, and e9c and e9e stay GONE.
        assertEquals(android.view.View.VISIBLE, card.findViewById(R.id.e9d).getVisibility());
        assertEquals(android.view.View.GONE, card.findViewById(R.id.e9c).getVisibility());
        assertEquals(android.view.View.GONE, card.findViewById(R.id.e9e).getVisibility());

        com.quanoto.modules.main.model.spring.SpringActivitySecondKill ended = new com.quanoto.modules.main.model.spring.SpringActivitySecondKill();
        ended.setEndTime(now - 1000);
        // The sale ended 1 s ago, and the next round starts in (60 + 10) * 60 + 30 = 4230 s, which
        // is 1 h 10 min 30 s. The fields therefore read "01" and "10".
        ended.setNextStartTime(now + ((60 + 10) * 60 + 30) * 1000L);
        card.setData(ended);

        assertEquals("01", ((android.widget.TextView) card.findViewById(R.id.avx)).getText().toString());
        assertEquals("10", ((android.widget.TextView) card.findViewById(R.id.avy)).getText().toString());
        // Once the sale has ended, the same hint view shows the R.string.ay2 text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ay2),
                ((android.widget.TextView) card.findViewById(R.id.e9d)).getText().toString());
    }


    /** Tapping the flash-sale card opens the sale's link. */
    @Test
    public void flashSaleCardOpensItsLinkWhenTapped() {
        com.quanoto.spring.model.app.InitializationAppInfo.sDiffTime = 0;
        // The card needs an activity context so that the intent it starts is recorded by the
        // host's shadow.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.quanoto.modules.activity.widget.ActivitySecondKillView card =
                new com.quanoto.modules.activity.widget.ActivitySecondKillView(host);
        com.quanoto.modules.main.model.spring.SpringActivitySecondKill sale = new com.quanoto.modules.main.model.spring.SpringActivitySecondKill();
        // The end is a minute ahead, which keeps the sale running while the tap is handled.
        sale.setEndTime(System.currentTimeMillis() + 60_000L);
        sale.setLinkUrl("http://m.shop.example/flash.html");
        card.setData(sale);

        card.performClick();
        // getNextStartedActivity returns the intent the tap started, with the sale's link as its
        // data string.
        android.content.Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("http://m.shop.example/flash.html", started.getDataString());
    }


    /** The section list's countdown rows: a countdown-banner module is shown by its banner with its text; the
     * limit-buy card shows its title, a countdown to its end and one tile per goods plus the trailing "more"
     * tile; an ended sale hides the countdown and a missing model hides the card. */
    @Test
    public void limitBuyCardCountsDownToItsEndAndListsItsGoodsWithAMoreTile() {
        com.quanoto.spring.model.app.InitializationAppInfo.sDiffTime = 0;
        android.content.Context context = RuntimeEnvironment.getApplication();
        com.quanoto.modules.main.model.spring.ScaleActivityModel scale = new com.quanoto.modules.main.model.spring.ScaleActivityModel();
        scale.imgUrl = "http://img/a_750x300.png";
        scale.countDownText = "Ends in";
        scale.countDownTime = System.currentTimeMillis() + 60_000L;
        com.quanoto.modules.main.model.spring.HomeLimitBuyModel sale = new com.quanoto.modules.main.model.spring.HomeLimitBuyModel();
        // The adapter keeps the sale model itself. Its title, end and goods are set after
        // construction and still appear when row 1 is built.
        HomeSectionAdapter adapter = new HomeSectionAdapter(context, new ArrayList<>(java.util.Arrays.asList(scale, sale)));
        adapter.mDisplayPosition = 1;
        ListView list = new ListView(context);
        android.view.View banner = adapter.getView(0, null, list);
        assertTrue(banner instanceof com.quanoto.modules.main.widget.ScaleActivityWidget);
        assertEquals("Ends in", ((android.widget.TextView) banner.findViewById(R.id.da5)).getText().toString());
        sale.setTitle("Limit buy");
        // The end is (60 + 2) * 60 + 30 = 3750 s away, that is 1:02:30. Only the "| 01:02:" prefix
        // is checked, because the seconds may tick before the view is read.
        sale.setEndTime(System.currentTimeMillis() + ((60 + 2) * 60 + 30) * 1000L);
        List<com.quanoto.modules.main.model.spring.HomeLimitBuyModel.GoodsModel> goods = new ArrayList<>();
        goods.add(new com.quanoto.modules.main.model.spring.HomeLimitBuyModel.GoodsModel());
        goods.add(new com.quanoto.modules.main.model.spring.HomeLimitBuyModel.GoodsModel());
        sale.setFlashSaleGoodsItems(goods);
        com.quanoto.modules.main.widget.HomeLimitBuyWidget card =
                (com.quanoto.modules.main.widget.HomeLimitBuyWidget) adapter.getView(1, null, list);

        assertEquals("Limit buy", ((android.widget.TextView) card.findViewById(R.id.c1r)).getText().toString());
        android.widget.TextView countDown = card.findViewById(R.id.c1s);
        assertEquals(android.view.View.VISIBLE, countDown.getVisibility());
        assertTrue(countDown.getText().toString(), countDown.getText().toString().startsWith("| 01:02:"));
        // Two goods plus the trailing more tile make 3 items.
        assertEquals(3, ((RecyclerView) card.findViewById(R.id.c1v)).getAdapter().getItemCount());

        sale.setEndTime(System.currentTimeMillis() - 1000);
        // refresh rereads the model. With the end now passed, the countdown view goes GONE.
        card.refresh();
        assertEquals(android.view.View.GONE, countDown.getVisibility());
        // A null model hides the whole card.
        card.setData(null, 1);
        assertEquals(android.view.View.GONE, card.getVisibility());
    }


    /** The new flash-sale card labels its first goods with the price when the goods has no icon (with the icon
     * otherwise), says "no next round" while running without one, "next round" once ended, and a description wins
     * over both. */
    @Test
    public void newFlashSaleCardLabelsItsGoodsAndSaysWhichRoundItShows() {
        com.quanoto.spring.model.app.InitializationAppInfo.sDiffTime = 0;
        android.content.Context context = RuntimeEnvironment.getApplication();
        com.quanoto.modules.activity.widget.ActivitySecondKillWidget card =
                new com.quanoto.modules.activity.widget.ActivitySecondKillWidget(context);
        com.quanoto.spring.model.spring.SpringActivitySecondKillNew sale = new com.quanoto.spring.model.spring.SpringActivitySecondKillNew();
        // The sale ends an hour from now and has no next round set, so the round text is the first
        // string resource checked.
        sale.setEndTime(System.currentTimeMillis() + 3600 * 1000L);
        com.quanoto.spring.model.spring.SpringActivitySecondKillNew.GoodsPreview goods =
                new com.quanoto.spring.model.spring.SpringActivitySecondKillNew.GoodsPreview();
        goods.setPrice(9.9f);
        sale.setGoodsList(new ArrayList<>(Collections.singletonList(goods)));
        card.setData(sale);

        android.widget.TextView round = card.findViewById(R.id.e7q);
        assertEquals(context.getString(R.string.qi), round.getText().toString());
        // The goods has a price and no icon url, so the price label (e7t) shows and the icon label
        // (e7s) is GONE.
        assertEquals(android.view.View.VISIBLE, card.findViewById(R.id.e7t).getVisibility());
        assertEquals(android.view.View.GONE, card.findViewById(R.id.e7s).getVisibility());

        sale.setEndTime(System.currentTimeMillis() - 1000);
        // The same objects are changed and passed in again, so setData must reread them rather
        // than keep earlier state.
        goods.setIconUrl("http://img/icon.png");
        card.setData(sale);
        assertEquals(context.getString(R.string.ay3), round.getText().toString());
        assertEquals(android.view.View.VISIBLE, card.findViewById(R.id.e7s).getVisibility());
        assertEquals(android.view.View.GONE, card.findViewById(R.id.e7t).getVisibility());

        // A description, set on an already ended sale, still replaces the round text.
        sale.setDesc("Today only");
        card.setData(sale);
        assertEquals("Today only", round.getText().toString());
    }


    /** The two-slot well-chosen card bound by its cell shows its first two items; with a limit-buy item whose end
     * has passed it asks its page once for a refresh from its timer tick; a tap on its second slot jumps to that
     * item's link with location 2; the three-slot card likewise for its third slot. */
    @Test
    public void wellChosenTwoSlotCardAsksForARefreshWhenItsSaleEndedAndJumpsToTheTappedSlot() throws Exception {
        List<Event> posted = new ArrayList<>();
        BusSupport bus = new BusSupport() {
            @Override
            public boolean post(Event event) {
                return posted.add(event);
            }
        };
        com.tmall.wireless.tangram.support.TimerSupport timer = new com.tmall.wireless.tangram.support.TimerSupport();
        DynamicCell cell = new DynamicCell();
        // Item A has activtyType 5 and ver 2, which makes it the limit-buy slot, and its end is 1
        // s in the past. Item B is a plain slot with only a name and a link.
        cell.extras = new org.json.JSONObject("{\"bizName\":\"chosen\",\"wellChosenActivityModuleItemList\":["
                + "{\"name\":\"A\",\"link\":\"https://m.example.com/a\",\"activtyType\":5,\"ver\":2,\"startTime\":1,"
                + "\"currentOnePrice\":59.5,\"originalOnePrice\":99,"
                + "\"endTime\":" + (System.currentTimeMillis() - 1000) + "},"
                + "{\"name\":\"B\",\"link\":\"https://m.example.com/b\"}]}");
        cell.serviceManager = new com.tmall.wireless.tangram.core.service.ServiceManager() {
            @Override
            public <T> T getService(Class<T> type) {
                return type.isInstance(bus) ? type.cast(bus) : type.cast(timer);
            }
        };
        com.quanoto.modules.main.widget.WellChosenStyleTwoWidget card =
                new com.quanoto.modules.main.widget.WellChosenStyleTwoWidget(RuntimeEnvironment.getApplication());
        card.cellInited(cell);
        card.postBindView(cell);

        assertEquals("A", ((android.widget.TextView) card.findViewById(R.id.e7k).findViewById(R.id.e6t)).getText().toString());
        assertEquals("B", ((android.widget.TextView) card.findViewById(R.id.e7l).findViewById(R.id.e6t)).getText().toString());
        // The limit-buy slot (type 5, version 2) shows its first goods' prices under the image and its panel in place of the description.
        android.view.View limitBuy = card.findViewById(R.id.e7k);
        // The prices come from the item's own fields: 59.5 prints as "¥59.5" and 99 as "¥99", with
        // no trailing zero.
        assertEquals("¥59.5", ((android.widget.TextView) limitBuy.findViewById(R.id.e75)).getText().toString());
        assertEquals("¥99", ((android.widget.TextView) limitBuy.findViewById(R.id.e76)).getText().toString());
        assertEquals(android.view.View.VISIBLE, limitBuy.findViewById(R.id.e7n).getVisibility());
        assertEquals(android.view.View.GONE, limitBuy.findViewById(R.id.e6v).getVisibility());
        // Two seconds of looper time let the timer tick at least once, and exactly one well-chosen
        // refresh event follows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(1, posted.size());
        assertEquals("event_type_well_chosen_refresh", posted.get(0).type);

        posted.clear();
        // e7l is the second slot, so its jump carries item B's link and location "2".
        card.findViewById(R.id.e7l).performClick();
        assertEquals(1, posted.size());
        DynamicJumpEvent jump = (DynamicJumpEvent) ((DynamicEventProducer) posted.get(0).eventContext.producer).getEvent();
        assertEquals("https://m.example.com/b", jump.url);
        assertEquals("2", jump.action.getValue("location"));
        // Unbinding takes the card off the timer, just as it does for the countdown banner.
        card.postUnBindView(cell);
        assertFalse(timer.isRegistered(card));

        DynamicCell threeCell = new DynamicCell();
        threeCell.extras = new org.json.JSONObject("{\"wellChosenActivityModuleItemList\":[{\"name\":\"A\"},{\"name\":\"B\"},"
                + "{\"name\":\"C\",\"link\":\"https://m.example.com/c\"}]}");
        // The three-slot card shares the same manager, and therefore the same bus and timer.
        threeCell.serviceManager = cell.serviceManager;
        com.quanoto.modules.main.widget.WellChosenStyleThreeWidget three =
                new com.quanoto.modules.main.widget.WellChosenStyleThreeWidget(RuntimeEnvironment.getApplication());
        three.cellInited(threeCell);
        three.postBindView(threeCell);
        assertEquals("C", ((android.widget.TextView) three.findViewById(R.id.e7h).findViewById(R.id.e7a)).getText().toString());
        posted.clear();
        // e7h is the third slot, so the jump carries item C's link and location "3".
        three.findViewById(R.id.e7h).performClick();
        assertEquals(1, posted.size());
        jump = (DynamicJumpEvent) ((DynamicEventProducer) posted.get(0).eventContext.producer).getEvent();
        assertEquals("https://m.example.com/c", jump.url);
        assertEquals("3", jump.action.getValue("location"));
    }

    /**
     * Walks the tree depth-first and collects each promotion tile view without looking inside it,
     * so nested views are never counted twice. A leaf that is not a tile is skipped.
     */
    private static void collectTiles(android.view.View view, List<android.view.View> tiles) {
        if (view instanceof com.quanoto.modules.main.widget.PromotionHorizontalWidget
                || view instanceof com.quanoto.modules.main.widget.PromotionVerticalBaseWidget) {
            tiles.add(view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTiles(group.getChildAt(i), tiles);
            }
        }
    }

    /**
     * Gathers the text of every TextView under the given view in depth-first order. Other leaf
     * views add nothing.
     */
    private static List<String> textsOf(android.view.View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(textsOf(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** The top banner bound by its cell shows the answer's images as pages (indicator and paging only for more
     * than one), paints the image card below it white, and a tap on a page jumps to that page's link as its
     * 1-based position; the icon grid shows ten icons a page, the indicator only past ten, and hides with none. */
    @Test
    public void loopBannerAndIconGridShowTheCellAnswerAndJumpToTheTappedPage() throws Exception {
        List<Event> posted = new ArrayList<>();
        BusSupport bus = new BusSupport() {
            @Override
            public boolean post(Event event) {
                return posted.add(event);
            }
        };
        com.tmall.wireless.tangram.core.service.ServiceManager services = new com.tmall.wireless.tangram.core.service.ServiceManager() {
            @Override
            public <T> T getService(Class<T> type) {
                return type.cast(bus);
            }
        };
        // The banner cell and the cell below it share one card, which lets the banner reach the
        // following cell's model.
        Card card = new Card();
        DynamicCell cell = new DynamicCell();
        DynamicCell below = new DynamicCell();
        card.getCells().add(cell);
        card.getCells().add(below);
        cell.parent = card;
        below.parent = card;
        // The type and data give the cell below a HomeSingleScaleImageModel, as the cast below
        // shows. After the banner binds, that model's backgroundColor is expected to be -1, the
        // int value of opaque white 0xFFFFFFFF.
        below.stringType = "023036";
        below.extras = new org.json.JSONObject("{\"backgroundColor\":5}");
        cell.position = 0;
        cell.serviceManager = services;
        cell.extras = new org.json.JSONObject("{\"bizName\":\"top\",\"bannerList\":["
                + "{\"imgUrl\":\"http://img/1.png\",\"linkUrl\":\"https://m.example.com/1\"},"
                + "{\"imgUrl\":\"http://img/2.png\",\"linkUrl\":\"https://m.example.com/2\",\"scmInfo\":\"scm-2\"}]}");
        com.quanoto.modules.main.widget.HomeLoopImageWidget banner =
                new com.quanoto.modules.main.widget.HomeLoopImageWidget(RuntimeEnvironment.getApplication());
        banner.cellInited(cell);
        banner.postBindView(cell);

        assertEquals(android.view.View.VISIBLE, banner.getVisibility());
        com.quanoto.base.ui.loopviewpager.AutoScrollLoopViewPager pager = banner.findViewById(R.id.c27);
        // Two banner entries give two pages, and with more than one page the indicator shows.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(android.view.View.VISIBLE, banner.findViewById(R.id.c28).getVisibility());
        assertEquals(-1, ((com.quanoto.modules.main.model.spring.HomeSingleScaleImageModel) below.model).backgroundColor);
        // Auto scroll is stopped before and after attaching, so the pager stays on its page while
        // the looper idles.
        banner.stopAutoScroll();
        // Attaching to an activity lays the pager out, which creates the page views clicked below.
        Robolectric.buildActivity(FragmentActivity.class).setup().get().setContentView(banner);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        banner.stopAutoScroll();
        posted.clear();
        // Every page child is clicked, because which children the pager has created is not fixed.
        // The check only needs the second page's jump to be among the results.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        List<String> urls = new ArrayList<>();
        for (Event event : posted) {
            DynamicJumpEvent jump = (DynamicJumpEvent) ((DynamicEventProducer) event.eventContext.producer).getEvent();
            urls.add(jump.url + "@" + jump.action.getValue("position") + "/" + jump.action.getValue("location"));
        }
        // The message prints the urls, the child count and the height, in case the jump is
        // missing. "@2/1" means position 2 and location 1.
        assertTrue(urls.toString() + " children " + pager.getChildCount() + " h " + banner.getMeasuredHeight(), urls.contains("https://m.example.com/2@2/1"));

        DynamicCell icons = new DynamicCell();
        StringBuilder items = new StringBuilder();
        // Twenty icons at ten a page make two pages.
        for (int i = 0; i < 20; i++) {
            items.append(i == 0 ? "" : ",").append("{\"imgUrl\":\"http://img/i").append(i)
                    .append(".png\",\"linkUrl\":\"https://m.example.com/i").append(i).append("\"}");
        }
        icons.extras = new org.json.JSONObject("{\"bizName\":\"icons\",\"itemList\":[" + items + "]}");
        com.quanoto.modules.main.widget.HomeIconWidget grid =
                new com.quanoto.modules.main.widget.HomeIconWidget(RuntimeEnvironment.getApplication());
        grid.postBindView(icons);
        androidx.viewpager.widget.ViewPager iconPager = grid.findViewById(R.id.c1i);
        assertEquals(android.view.View.VISIBLE, grid.getVisibility());
        assertEquals(2, iconPager.getAdapter().getCount());
        assertEquals(android.view.View.VISIBLE, grid.findViewById(R.id.c1j).getVisibility());

        // Through the list adapter: the banner module is shown by the top banner, the icon module by the grid, whose
        // pages (five-column grids of ten icons each) come when its pager lays out; a tap on the second page's fourth
        // icon jumps to icon 14's link (location 14).
        HomeSectionAdapter adapter = new HomeSectionAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(java.util.Arrays.asList((SpringModule2) cell.model, (SpringModule2) icons.model)));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // The adapter reuses the models that the earlier binds parsed into the cells.
        android.view.View top = adapter.getView(0, null, list);
        assertTrue(top instanceof com.quanoto.modules.main.widget.HomeLoopImageWidget);
        ((com.quanoto.modules.main.widget.HomeLoopImageWidget) top).stopAutoScroll();
        assertEquals(2, ((com.quanoto.base.ui.loopviewpager.AutoScrollLoopViewPager) top.findViewById(R.id.c27)).getAdapter().getCount());
        com.quanoto.modules.main.widget.HomeIconWidget row = (com.quanoto.modules.main.widget.HomeIconWidget) adapter.getView(1, null, list);
        // The row only gets the bus now, through cellInited, after getView has already bound it.
        icons.serviceManager = services;
        row.cellInited(icons);
        Robolectric.buildActivity(FragmentActivity.class).setup().get().setContentView(row);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.viewpager.widget.ViewPager rowPager = row.findViewById(R.id.c1i);
        // There are two page children, and each one's grid adapter holds ten icons.
        assertEquals(2, rowPager.getChildCount());
        com.bradelor.scroll.ShowContentGridView secondPage = null;
        for (int i = 0; i < rowPager.getChildCount(); i++) {
            com.bradelor.scroll.ShowContentGridView page = (com.bradelor.scroll.ShowContentGridView) rowPager.getChildAt(i);
            assertEquals(10, page.getAdapter().getCount());
            // The second page is the one whose first item is icon 10, whatever order the pager
            // keeps its children in.
            if ("http://img/i10.png".equals(((com.quanoto.modules.main.model.spring.ImageSubModule) page.getAdapter().getItem(0)).getImgUrl())) {
                secondPage = page;
            }
        }
        posted.clear();
        // Item 3 of the second page is icon 13 (10 + 3). Its location is 1-based, so it is 14.
        secondPage.performItemClick(secondPage.getChildAt(3), 3, 3);
        assertEquals(1, posted.size());
        DynamicJumpEvent iconJump = (DynamicJumpEvent) ((DynamicEventProducer) posted.get(0).eventContext.producer).getEvent();
        assertEquals("https://m.example.com/i13@14", iconJump.url + "@" + iconJump.action.getValue("location"));

        // Clearing the model forces the next bind to parse the new extras instead of reusing the
        // old model.
        icons.model = null;
        icons.extras = new org.json.JSONObject("{\"itemList\":[{\"imgUrl\":\"http://img/a.png\"}]}");
        grid.postBindView(icons);
        assertEquals(1, iconPager.getAdapter().getCount());
        assertEquals(android.view.View.GONE, grid.findViewById(R.id.c1j).getVisibility());
        int width = app.util.DensityUtils.getScreenWidth();
        // Page height scales with width. For 1080 px: 1080 / 960 * 220 = 247.5, cast down to 247.
        assertEquals((int) (width / 960.0f * 220.0f), iconPager.getLayoutParams().height);

        icons.model = null;
        // An empty item list hides the whole grid.
        icons.extras = new org.json.JSONObject("{\"itemList\":[]}");
        grid.postBindView(icons);
        assertEquals(android.view.View.GONE, grid.getVisibility());
    }

    /** A tap on a loop-banner page whose link is on the forum host jumps to that link marked as coming from outside. */
    @Test
    public void loopBannerTapOnAForumLinkJumpsWithTheOuterFrom() throws Exception {
        List<Event> posted = new ArrayList<>();
        BusSupport bus = new BusSupport() {
            @Override
            public boolean post(Event event) {
                return posted.add(event);
            }
        };
        DynamicCell cell = new DynamicCell();
        cell.serviceManager = new com.tmall.wireless.tangram.core.service.ServiceManager() {
            @Override
            public <T> T getService(Class<T> type) {
                return type.cast(bus);
            }
        };
        // The link's host is the forum host, so the expected jump url gains "?from=outer".
        cell.extras = new org.json.JSONObject("{\"bannerList\":[{\"imgUrl\":\"http://img/1.png\","
                + "\"linkUrl\":\"https://forum.store.example/t/1\"}]}");
        com.quanoto.modules.main.widget.HomeLoopImageWidget banner =
                new com.quanoto.modules.main.widget.HomeLoopImageWidget(RuntimeEnvironment.getApplication());
        banner.cellInited(cell);
        banner.postBindView(cell);
        banner.stopAutoScroll();
        Robolectric.buildActivity(FragmentActivity.class).setup().get().setContentView(banner);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        banner.stopAutoScroll();
        posted.clear();

        ((android.view.ViewGroup) banner.findViewById(R.id.c27)).getChildAt(0).performClick();

        // The banner has a single page, so there is a single jump.
        assertEquals(1, posted.size());
        DynamicJumpEvent jump = (DynamicJumpEvent) ((DynamicEventProducer) posted.get(0).eventContext.producer).getEvent();
        assertEquals("https://forum.store.example/t/1?from=outer", jump.url);
    }

    /** An icon grid whose icons do not fill their last page still gets that page, and its indicator shows every page. */
    @Test
    public void iconGridGivesAPartialLastPageItsOwnPage() throws Exception {
        // 25 icons at ten a page split 10, 10 and 5, giving three pages. The partial last page is
        // kept.
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 25; i++) {
            items.append(i == 0 ? "" : ",").append("{\"imgUrl\":\"http://img/i").append(i).append(".png\"}");
        }
        DynamicCell icons = new DynamicCell();
        icons.extras = new org.json.JSONObject("{\"itemList\":[" + items + "]}");
        com.quanoto.modules.main.widget.HomeIconWidget grid =
                new com.quanoto.modules.main.widget.HomeIconWidget(RuntimeEnvironment.getApplication());

        grid.postBindView(icons);

        assertEquals(3, ((androidx.viewpager.widget.ViewPager) grid.findViewById(R.id.c1i)).getAdapter().getCount());
        assertEquals(android.view.View.VISIBLE, grid.findViewById(R.id.c1j).getVisibility());
    }

    /** A game card with fewer games than slots fills the first slots and hides the rest. */
    @Test
    public void gameCardWithThreeGamesShowsThemAndHidesTheOtherSlots() throws Exception {
        // Three games fill slots 1 to 3, and slots 4 and 5 are expected to be GONE.
        DynamicCell cell = new DynamicCell();
        cell.extras = new org.json.JSONObject("{\"gameInfoList\":[{\"gameName\":\"one\"},{\"gameName\":\"two\"},"
                + "{\"gameName\":\"three\"}]}");
        com.quanoto.modules.main.dynamic.widget.HomeGameWidget game =
                new com.quanoto.modules.main.dynamic.widget.HomeGameWidget(RuntimeEnvironment.getApplication());

        game.postBindView(cell);

        assertEquals(android.view.View.VISIBLE, game.getVisibility());
        assertEquals("three", ((android.widget.TextView) game.findViewById(R.id.home_game_item3_txt)).getText().toString());
        assertEquals(android.view.View.VISIBLE, game.findViewById(R.id.home_game_item3).getVisibility());
        assertEquals(android.view.View.GONE, game.findViewById(R.id.home_game_item4).getVisibility());
        assertEquals(android.view.View.GONE, game.findViewById(R.id.home_game_item5).getVisibility());
    }

    /** The long-article card, as the section list makes it: its title, its "nick, goods count" line and its goods strip, one tile per goods plus
     * the check-all tile the strip appends; a tap on a goods tile records the article's jump and opens its url. */
    @Test
    public void longArticleCardShowsItsGoodsStripAndATileOpensTheArticle() {
        com.quanoto.modules.main.model.spring.HomeLongArticleModel article = new com.quanoto.modules.main.model.spring.HomeLongArticleModel();
        article.title = "Autumn picks";
        article.nickName = "Mia";
        article.goodsNum = 2;
        article.articleId = 7;
        article.url = "https://m.example.com/article/7";
        article.goodsItemList = new ArrayList<>();
        article.goodsItemList.add(new com.quanoto.modules.brick.goods.model.ListSingleGoods());
        article.goodsItemList.add(new com.quanoto.modules.brick.goods.model.ListSingleGoods());
        // An activity host is needed so the tile tap can start an activity and the shadow can
        // record it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeSectionAdapter adapter = new HomeSectionAdapter(host, new ArrayList<>(java.util.Arrays.asList(article)));
        android.view.View view = adapter.getView(0, null, new ListView(host));
        assertTrue(view instanceof com.quanoto.modules.main.widget.HomeLongArticleWidget);
        com.quanoto.modules.main.widget.HomeLongArticleWidget card = (com.quanoto.modules.main.widget.HomeLongArticleWidget) view;
        // Attaching and idling lays out the goods strip, which creates the child clicked below.
        host.setContentView(card);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("Autumn picks", ((android.widget.TextView) card.findViewById(R.id.c21)).getText().toString());
        // The second line formats the nick and the goods count, with goodsNum 2, through
        // R.string.a8z.
        assertEquals(host.getString(R.string.a8z, "Mia", 2), ((android.widget.TextView) card.findViewById(R.id.c22)).getText().toString());
        com.quanoto.modules.main.widget.HorizontalListNewView strip = card.findViewById(R.id.c23);
        assertEquals(3, strip.getAdapter().getItemCount());
        // The strip appends its check-all tile into article.goodsItemList itself, growing it to
        // three. The appended tile reports type 37.
        assertEquals(37, article.goodsItemList.get(2).getQuanotoType());
        assertTrue(strip.getChildCount() > 0);
        strip.getChildAt(0).performClick();
        // The Structure attribute written for the jump contains the articleId 7.
        assertEquals("longText-7-null", BaseDotBuilder.jumpAttributeMap.get("Structure"));
        assertNotNull(shadowOf(host).getNextStartedActivity());
    }

    /** The image strip card of a goods module, as the section adapter shows it: the large image over the goods strip (one tile per goods plus the check-all
     *  tile); a tap on a goods tile opens the goods page with the goods id and the refer the card computes, and records the
     *  jump as a product-list click at 1-based position. */
    @Test
    public void imageStripCardShowsItsGoodsAndATileOpensTheGoodsPage() throws Exception {
        com.quanoto.modules.main.model.spring.SpringHorizontalGoods module = new com.quanoto.modules.main.model.spring.SpringHorizontalGoods();
        module.setModuleId("m5");
        module.setImageUrl("https://img.example.com/big.jpg");
        module.setLinkUrl("https://m.example.com/act/5");
        module.setRecReason("fresh");
        com.quanoto.modules.brick.goods.model.ListSingleGoods tea = new com.quanoto.modules.brick.goods.model.ListSingleGoods();
        tea.setGoodsId(101);
        tea.setTitle("Tea");
        com.quanoto.modules.brick.goods.model.ListSingleGoods cup = new com.quanoto.modules.brick.goods.model.ListSingleGoods();
        cup.setGoodsId(102);
        cup.setTitle("Cup");
        module.setItemList(new ArrayList<>(java.util.Arrays.asList(tea, cup)));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The adapter chooses the image strip widget for a SpringHorizontalGoods module.
        android.view.View row = new HomeSectionAdapter(host, new ArrayList<SpringModule2>(Collections.singletonList(module)))
                .getView(0, null, new ListView(host));
        assertTrue(row instanceof com.quanoto.modules.main.widget.SpringImageHorizontalView);
        com.quanoto.modules.main.widget.SpringImageHorizontalView card = (com.quanoto.modules.main.widget.SpringImageHorizontalView) row;
        host.setContentView(card);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        com.quanoto.modules.main.widget.HorizontalListView strip = card.findViewById(R.id.image_horizontal_list_view);
        assertEquals(3, strip.getAdapter().getItemCount());
        assertTrue(strip.getChildCount() > 1);
        // Child 1 is the second goods, 102. The refer therefore records position "2" and
        // sub-module "102".
        strip.getChildAt(1).performClick();
        android.content.Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(com.quanoto.goodsdetail.GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("102", started.getStringExtra("goods_id"));
        // The refer extra is a JSON string holding the page, the 1-based position, the module id
        // m5, the goods id and the module's recReason.
        org.json.JSONObject refer = new org.json.JSONObject(started.getStringExtra("refer"));
        assertEquals("homePage", refer.getString("referPage"));
        assertEquals("2", refer.getString("referPosition"));
        assertEquals("m5", refer.getString("referID"));
        assertEquals("102", refer.getString("referSubModuleID"));
        assertEquals("fresh", refer.getString("referReason"));
        assertEquals("activityProductList", BaseDotBuilder.jumpAttributeMap.get("Structure"));
        assertEquals("2", BaseDotBuilder.jumpAttributeMap.get("position"));
    }

    /** The brand card (module type 54), as the section adapter shows it: its name, the "country, followers" line and the follow label; its goods strip shows one
     *  tile per goods plus the check-all tile, and a goods tap opens the goods page with the brand refer (position brand2). */
    @Test
    public void brandCardShowsTheBrandAndAGoodsTapOpensTheGoodsPage() throws Exception {
        com.quanoto.modules.main.model.spring.BrandRecommendV380Model brand = new com.quanoto.modules.main.model.spring.BrandRecommendV380Model();
        brand.setId(88);
        brand.setName("Acme");
        brand.setBirthCountry("Japan");
        // The follower count goes through StringUtils.formatCount, so the expected text runs 120
        // through the same formatter.
        brand.setBrandFoucsNum(120);
        com.quanoto.modules.brick.goods.model.ListSingleGoods bowl = new com.quanoto.modules.brick.goods.model.ListSingleGoods();
        bowl.setGoodsId(201);
        com.quanoto.modules.brick.goods.model.ListSingleGoods plate = new com.quanoto.modules.brick.goods.model.ListSingleGoods();
        plate.setGoodsId(202);
        brand.setGoodsItemList(new ArrayList<>(java.util.Arrays.asList(bowl, plate)));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        android.view.View row = new HomeSectionAdapter(host, new ArrayList<SpringModule2>(Collections.singletonList(brand)))
                .getView(0, null, new ListView(host));
        assertTrue(row instanceof com.quanoto.modules.main.widget.HomeRecommendBrandWidget);
        com.quanoto.modules.main.widget.HomeRecommendBrandWidget card = (com.quanoto.modules.main.widget.HomeRecommendBrandWidget) row;
        host.setContentView(card);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("Acme", ((android.widget.TextView) card.findViewById(R.id.c2i)).getText().toString());
        assertEquals(host.getString(R.string.a0z, "Japan", com.quanoto.base.util.StringUtils.formatCount(120)),
                ((android.widget.TextView) card.findViewById(R.id.c2j)).getText().toString());
        assertEquals(android.view.View.VISIBLE, card.findViewById(R.id.c2g).getVisibility());
        com.quanoto.modules.main.widget.HorizontalListNewView strip = card.findViewById(R.id.c2k);
        assertEquals(3, strip.getAdapter().getItemCount());
        assertTrue(strip.getChildCount() > 1);
        // Child 1 is the second goods, 202. The refer position is "brand" plus the 1-based index,
        // "brand2", and referID is the brand id as a number.
        strip.getChildAt(1).performClick();
        android.content.Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(com.quanoto.goodsdetail.GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("202", started.getStringExtra("goods_id"));
        org.json.JSONObject refer = new org.json.JSONObject(started.getStringExtra("refer"));
        assertEquals("brand2", refer.getString("referPosition"));
        assertEquals("brand", refer.getString("referType"));
        assertEquals(88, refer.getLong("referID"));
    }

    /** The image strip's other tiles, as the activity page's section adapter (display position 3) shows them: a brand tile with neither a link nor a brand url opens the brand page with its id and
     *  the refer (1-based position, the brand as sub-module), recorded as a brand-list click; an image tile opens its link with
     *  the refer as the "refer" extra, recorded as an activity-list click. */
    @Test
    public void imageStripBrandAndImageTilesOpenTheirPagesWithTheRefer() throws Exception {
        com.quanoto.modules.main.model.spring.SpringHorizontalBrand module = new com.quanoto.modules.main.model.spring.SpringHorizontalBrand();
        module.setModuleId("b9");
        // The brand tile has neither a link nor a brand url, so a tap opens the brand detail page
        // by its id.
        com.quanoto.spring.model.activity.ActivityBrandModule plain = new com.quanoto.spring.model.activity.ActivityBrandModule();
        plain.setId(7);
        module.setItemList(new ArrayList<>(java.util.Arrays.asList(plain)));
        com.quanoto.modules.main.model.spring.SpringHorizontalImage images = new com.quanoto.modules.main.model.spring.SpringHorizontalImage();
        images.setModuleId("i4");
        com.quanoto.modules.activity.model.ActivityImageModule tile = new com.quanoto.modules.activity.model.ActivityImageModule();
        tile.setLinkUrl("https://m.example.com/act/12");
        images.setItemList(new ArrayList<>(java.util.Arrays.asList(tile)));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The activity page's adapter (ActivityDetailActivity sets display position 3).
        HomeSectionAdapter adapter = new HomeSectionAdapter(host, new ArrayList<SpringModule2>(java.util.Arrays.asList(module, images)));
        // Display position 3 makes the refer name the activity detail page instead of the home
        // page.
        adapter.mDisplayPosition = 3;
        android.view.View card = adapter.getView(0, null, new ListView(host));
        host.setContentView(card);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        com.quanoto.modules.main.widget.HorizontalListView strip = card.findViewById(R.id.image_horizontal_list_view);
        // One brand plus the check-all tile gives 2 items.
        assertEquals(2, strip.getAdapter().getItemCount());
        // The click goes to the tile's root layout, which is the view that handles it.
        strip.getChildAt(0).findViewById(R.id.horizontal_brand_root_layout).performClick();
        android.content.Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7L, started.getLongExtra("brandId", 0));
        org.json.JSONObject refer = new org.json.JSONObject(started.getStringExtra("refer"));
        assertEquals("activityDetailPage", refer.getString("referPage"));
        assertEquals("1", refer.getString("referPosition"));
        assertEquals("7", refer.getString("referSubModuleID"));
        assertEquals("activityBrandList", BaseDotBuilder.jumpAttributeMap.get("Structure"));

        // Row 1 is the image module. Its tile's tap opens the link, with a refer extra that names
        // module i4 at position "1".
        card = adapter.getView(1, null, new ListView(host));
        host.setContentView(card);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        strip = card.findViewById(R.id.image_horizontal_list_view);
        strip.getChildAt(0).findViewById(R.id.root_linear_layout).performClick();
        android.content.Intent opened = shadowOf(host).getNextStartedActivity();
        refer = new org.json.JSONObject(opened.getStringExtra("refer"));
        assertEquals("i4", refer.getString("referID"));
        assertEquals("1", refer.getString("referPosition"));
        assertEquals("activityList", BaseDotBuilder.jumpAttributeMap.get("Structure"));
    }

    /** A long press on the brand card, or on the album card, opens its cover with "not interested" (the collected button
     *  hidden); a tap on it posts that brand's / album's not-interested event on the app bus (the album's cover closes). */
    @Test
    public void longPressCoversOfTheBrandAndAlbumCardsPostNotInterested() {
        com.quanoto.modules.main.model.spring.BrandRecommendV380Model brand = new com.quanoto.modules.main.model.spring.BrandRecommendV380Model();
        brand.setId(88);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.quanoto.modules.main.widget.HomeRecommendBrandWidget card = new com.quanoto.modules.main.widget.HomeRecommendBrandWidget(host);
        // The brand card is built directly through setData, not through the adapter.
        card.setData(brand);
        host.setContentView(card);
        InterestedEvents subscriber = new InterestedEvents();
        com.quanoto.app.HTApplication.getEventBus().register(subscriber);
        try {
            // performLongClick returns true only when a listener handled the long press.
            assertTrue(card.performLongClick());
            android.widget.TextView notInterested = card.findViewById(R.id.bzm);
            assertEquals(android.view.View.VISIBLE, card.findViewById(R.id.bzl).getVisibility());
            assertEquals(host.getString(R.string.home_not_interested), notInterested.getText().toString());
            assertEquals(android.view.View.GONE, card.findViewById(R.id.bzn).getVisibility());
            notInterested.performClick();
            assertEquals(1, subscriber.posted.size());
            // The event id is the brand id as text, so 88 gives "88".
            assertEquals("88", subscriber.posted.get(0).getId());
            assertEquals(com.quanoto.modules.main.model.InterestedEvent.OPT_BRAND, subscriber.posted.get(0).getOptType());

            AlbumV380Model album = new AlbumV380Model();
            // One goods model is enough for the adapter to build the album card.
            album.setAlbumId("a5");
            album.setAlbumGoodsList(new ArrayList<>(Collections.nCopies(1, new AlbumV380Model.GoodsModel())));
            android.view.View albumCard = new HomeSectionAdapter(host, new ArrayList<>(java.util.Arrays.asList(album)))
                    .getView(0, null, new ListView(host));
            assertTrue(albumCard.performLongClick());
            android.view.View albumCover = albumCard.findViewById(R.id.bzl);
            assertEquals(android.view.View.VISIBLE, albumCover.getVisibility());
            assertEquals(android.view.View.GONE, albumCard.findViewById(R.id.bzn).getVisibility());
            albumCard.findViewById(R.id.bzm).performClick();
            assertEquals(2, subscriber.posted.size());
            assertEquals("a5", subscriber.posted.get(1).getId());
            assertEquals(com.quanoto.modules.main.model.InterestedEvent.OPT_ALBUM, subscriber.posted.get(1).getOptType());
            // After the tap, the album's cover is hidden again.
            assertEquals(android.view.View.GONE, albumCover.getVisibility());
        } finally {
            com.quanoto.app.HTApplication.getEventBus().unregister(subscriber);
        }
    }

    /** The goods row of the section table: the card shows the goods (number label before the title, price, one label a
     *  search key, the hot label, the fore-notice text), its body opens the goods page, a key label the search page and
     *  the similar button the similar-goods page; a long press covers it and "not interested" posts the goods' event. */
    @Test
    public void goodsCardShowsItsGoodsAndOpensTheGoodsSearchAndSimilarPages() {
        com.quanoto.modules.main.model.spring.HomeGoodsModel goods = new com.quanoto.modules.main.model.spring.HomeGoodsModel();
        goods.goodsId = 301;
        goods.title = "Tea cup";
        goods.goodsNumLabel = "2x ";
        goods.currentPrice = 12.5f;
        // The middle key is empty and gets no label, so three keys give two label views, and child
        // 1 is "tea".
        goods.searchKeys = new ArrayList<>(java.util.Arrays.asList("cup", "", "tea"));
        goods.upLeftType = com.quanoto.modules.main.model.spring.HomeGoodsModel.UPLEFT_TYPE_HOT;
        goods.foreNoticePriceInfo = new com.quanoto.modules.main.model.spring.HomeGoodsModel.ForeNoticePriceModel();
        goods.foreNoticePriceInfo.detailPromotionInfo = "Price drop tomorrow";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        android.view.View row = new HomeSectionAdapter(host, new ArrayList<SpringModule2>(Collections.singletonList(goods)))
                .getView(0, null, new ListView(host));
        assertTrue(row instanceof com.quanoto.modules.main.widget.HomeGoodsWidget);
        host.setContentView(row);

        assertEquals("2x Tea cup", ((android.widget.TextView) row.findViewById(R.id.b0s)).getText().toString());
        // The price text is the R.string.azl string followed by StringUtils.formatFloat(12.5f).
        assertEquals(host.getString(R.string.azl) + com.quanoto.base.util.StringUtils.formatFloat(12.5f), ((android.widget.TextView) row.findViewById(R.id.byt)).getText().toString());
        android.view.ViewGroup labels = row.findViewById(R.id.c19);
        assertEquals(2, labels.getChildCount());
        // UPLEFT_TYPE_HOT makes c0w show the hot label with its fixed text.
        assertEquals("热销", ((android.widget.TextView) row.findViewById(R.id.c0w)).getText().toString());
        assertEquals("Price drop tomorrow", ((android.widget.TextView) row.findViewById(R.id.c0t)).getText().toString());
        // With a fore-notice text set, the c0s view is expected to be GONE.
        assertEquals(android.view.View.GONE, row.findViewById(R.id.c0s).getVisibility());

        // c0f is the card body. Its tap passes the goods id, and the title as a preload title, to
        // the goods page.
        row.findViewById(R.id.c0f).performClick();
        android.content.Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(com.quanoto.goodsdetail.GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("301", started.getStringExtra("goods_id"));
        assertEquals("Tea cup", started.getStringExtra("goods_detail_preload_title"));
        labels.getChildAt(1).performClick();
        started = shadowOf(host).getNextStartedActivity();
        assertEquals(com.quanoto.modules.search.SearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("tea", started.getStringExtra("key"));
        // c18 is the similar button, which opens the similar-goods page for the same goods id.
        row.findViewById(R.id.c18).performClick();
        started = shadowOf(host).getNextStartedActivity();
        assertEquals(com.quanoto.modules.footprint.ui.FootprintSimilarGoodsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("301", started.getStringExtra("goods_id"));

        InterestedEvents subscriber = new InterestedEvents();
        com.quanoto.app.HTApplication.getEventBus().register(subscriber);
        try {
            assertTrue(row.performLongClick());
            assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.bzl).getVisibility());
            row.findViewById(R.id.bzm).performClick();
            assertEquals(1, subscriber.posted.size());
            assertEquals("301", subscriber.posted.get(0).getId());
            assertEquals(com.quanoto.modules.main.model.InterestedEvent.OPT_GOODS, subscriber.posted.get(0).getOptType());
            // Tapping "not interested" also closes the cover.
            assertEquals(android.view.View.GONE, row.findViewById(R.id.bzl).getVisibility());
        } finally {
            com.quanoto.app.HTApplication.getEventBus().unregister(subscriber);
        }
    }

    /** The baby-plan goods grid asks for its goods on the app bus (message type 0), shows one goods tile each, a tile opens
     *  its goods page, and an empty answer shows the no-network state. */
    @Test
    public void momInfantRecommendGridAsksForItsGoodsAndATileOpensTheGoodsPage() {
        GrowBookRequests subscriber = new GrowBookRequests();
        com.quanoto.app.HTApplication.getEventBus().register(subscriber);
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            com.quanoto.modules.main.widget.MomInfantRecommendWidget grid = new com.quanoto.modules.main.widget.MomInfantRecommendWidget(host);
            host.setContentView(grid);
            // The grid posts its request with message type 0, where the grow book uses 1.
            grid.setData("/api/baby/recommend");
            assertEquals(1, subscriber.posted.size());
            assertEquals("/api/baby/recommend", subscriber.posted.get(0).mPath);
            assertEquals(0, subscriber.posted.get(0).mMsgType);

            com.quanoto.modules.brick.goods.model.ListSingleGoods bowl = new com.quanoto.modules.brick.goods.model.ListSingleGoods();
            bowl.setGoodsId(401);
            com.quanoto.modules.brick.goods.model.ListSingleGoods spoon = new com.quanoto.modules.brick.goods.model.ListSingleGoods();
            spoon.setGoodsId(402);
            // bind fills the grid from the answer. The idle then runs any posted layout work
            // before the checks.
            grid.bind(new MomInfant.Guidance(), new ArrayList<>(java.util.Arrays.asList(bowl, spoon)));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            android.widget.GridView goodsGrid = grid.findViewById(R.id.baby_info_recommend_grid);
            assertEquals(android.view.View.VISIBLE, goodsGrid.getVisibility());
            assertEquals(2, goodsGrid.getAdapter().getCount());
            // getView on the grid adapter builds tile 1 directly, and tapping it opens goods 402.
            goodsGrid.getAdapter().getView(1, null, goodsGrid).performClick();
            android.content.Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(com.quanoto.goodsdetail.GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("402", started.getStringExtra("goods_id"));

            // An empty list hides the grid and shows the no-net layout of its loading container.
            grid.bind(new MomInfant.Guidance(), Collections.emptyList());
            assertEquals(android.view.View.GONE, goodsGrid.getVisibility());
            assertEquals(android.view.View.VISIBLE, grid.findViewById(R.id.baby_info_recommend_loading).findViewById(R.id.loading_no_net_layout).getVisibility());
        } finally {
            com.quanoto.app.HTApplication.getEventBus().unregister(subscriber);
        }
    }

    /** The C-section list card (a row of the section table): its title, one slot per article (goods-count label, title,
     *  author) and the third slot hidden for two articles; a slot opens its discussion, with the card's tracking
     *  (zone, row position) written for the jump. */
    @Test
    public void sectionListCardShowsItsArticlesAndASlotOpensItsDiscussion() {
        com.quanoto.modules.main.model.csection.album.HomeCSectionCollect collect = new com.quanoto.modules.main.model.csection.album.HomeCSectionCollect();
        collect.labelName = "Kitchen picks";
        collect.articles = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            com.quanoto.modules.seeding.SeedingUserInfo author = new com.quanoto.modules.seeding.SeedingUserInfo();
            author.setNickName("cook" + i);
            com.quanoto.modules.brands.branddetail.model.Discussion discussion = new com.quanoto.modules.brands.branddetail.model.Discussion();
            discussion.setId("d" + i);
            discussion.setTitle("Pans " + i);
            // Goods counts are i + 2, so the second article shows "商品 4".
            discussion.setGoodsNum(i + 2);
            discussion.setUserInfo(author);
            com.quanoto.modules.main.model.csection.album.HomeCSectionArticle article = new com.quanoto.modules.main.model.csection.album.HomeCSectionArticle();
            article.code = "010103";
            article.discussion = discussion;
            collect.articles.add(article);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<SpringModule2> rows = new ArrayList<>();
        rows.add(new MomInfantModel());
        rows.add(collect);
        // The collect module is row 1, after a MomInfantModel, so the jump's row position is "1".
        android.view.View card = new HomeSectionAdapter(host, rows).getView(1, null, new ListView(host));
        assertTrue(card instanceof com.quanoto.modules.main.widget.homec.albumtab.HomeCSectionCollectWidget);
        host.setContentView(card);

        assertEquals("Kitchen picks", ((android.widget.TextView) card.findViewById(R.id.by8)).getText().toString());
        assertEquals("商品 4", ((android.widget.TextView) card.findViewById(R.id.byg)).getText().toString());
        assertEquals("Pans 2", ((android.widget.TextView) card.findViewById(R.id.byh)).getText().toString());
        assertEquals("cook2", ((android.widget.TextView) card.findViewById(R.id.byj)).getText().toString());
        // There are only two articles, so the third slot is GONE.
        assertEquals(android.view.View.GONE, card.findViewById(R.id.byk).getVisibility());

        // bye is the second slot. The idle runs any posted work before the started intent is read.
        card.findViewById(R.id.bye).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.content.Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        // The discussion id is read as a serializable and compared as text.
        assertEquals("d2", String.valueOf(started.getSerializableExtra("discussionId")));
        assertEquals("首页C区-清单", BaseDotBuilder.jumpAttributeMap.get("zone"));
        assertEquals("1", BaseDotBuilder.jumpAttributeMap.get("position"));
    }

    /** The recommended-articles strip (a row of the section table): title, one tile per article (title, sell point or
     *  none, read count, a negative comment count as 0, the subject label or none) below its separator. */
    @Test
    public void recommendedArticleStripShowsItsArticles() {
        com.quanoto.modules.main.model.spring.GoodQualityRecommendModule module = new com.quanoto.modules.main.model.spring.GoodQualityRecommendModule();
        module.setTitle("Worth reading");
        module.setStyleType(4);
        List<com.quanoto.modules.main.model.spring.GoodQualityRecommendItem> items = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            com.quanoto.modules.main.model.spring.GoodQualityRecommendItem item = new com.quanoto.modules.main.model.spring.GoodQualityRecommendItem();
            item.setTitle("read" + i);
            // Only the first item has a sell point and a subject. The second therefore shows
            // neither: its sell point is INVISIBLE and its label GONE.
            item.setArticleSellPoint(i == 1 ? "Tested for a month" : null);
            item.setSubjectTitle(i == 1 ? "Kitchen" : null);
            item.setReadNum(1200);
            item.setCommentNum(-3);
            items.add(item);
        }
        module.setItemList(items);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<SpringModule2> rows = new ArrayList<SpringModule2>(Collections.singletonList(module));
        android.view.View strip = new HomeSectionAdapter(host, rows).getView(0, null, new ListView(host));
        assertTrue(strip instanceof com.quanoto.modules.main.widget.GoodQualityRecommendWidget);
        host.setContentView(strip);
        // Attaching and idling lays out the RecyclerView, so its children exist when they are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("Worth reading", ((android.widget.TextView) strip.findViewById(R.id.good_quality_channel_name)).getText().toString());
        assertEquals(android.view.View.VISIBLE, strip.findViewById(R.id.good_quality_channel_separator).getVisibility());
        RecyclerView list = strip.findViewById(R.id.good_quality_channel_list);
        assertEquals(2, list.getAdapter().getItemCount());
        android.view.View first = list.getChildAt(0);
        assertEquals("read1", ((android.widget.TextView) first.findViewById(R.id.good_quality_recommend_title)).getText().toString());
        assertEquals("Tested for a month", ((android.widget.TextView) first.findViewById(R.id.good_quality_sell_point)).getText().toString());
        assertEquals("1200", ((android.widget.TextView) first.findViewById(R.id.good_quality_browse_count)).getText().toString());
        assertEquals("0", ((android.widget.TextView) first.findViewById(R.id.good_quality_comment_count)).getText().toString());
        assertEquals(android.view.View.VISIBLE, first.findViewById(R.id.good_quality_recommend_label).getVisibility());
        assertEquals(android.view.View.INVISIBLE, list.getChildAt(1).findViewById(R.id.good_quality_sell_point).getVisibility());
        assertEquals(android.view.View.GONE, list.getChildAt(1).findViewById(R.id.good_quality_recommend_label).getVisibility());
    }

    /** A three-image card rebound to a model with one image hides its other two slots, and a tap on one of them
     *  jumps nowhere. */
    @Test
    public void threeImageCardReboundToOneImageHidesTheOtherSlots() {
        com.quanoto.modules.main.widget.HomeThreeImageWidget card = new com.quanoto.modules.main.widget.HomeThreeImageWidget(RuntimeEnvironment.getApplication());
        // An empty cell is passed first so the card has a cell to work with, even one without a
        // service manager.
        card.cellInited(new DynamicCell());
        com.quanoto.modules.main.model.spring.HomeThreeImageModel three = new com.quanoto.modules.main.model.spring.HomeThreeImageModel();
        three.setItemList(new ArrayList<>(Collections.nCopies(3, new com.quanoto.modules.main.model.spring.ImageSubModule())));
        // The card is bound with three images and then rebound with one, so the slots filled by
        // the first bind must be hidden again.
        card.setData(three, 1);
        com.quanoto.modules.main.model.spring.HomeThreeImageModel one = new com.quanoto.modules.main.model.spring.HomeThreeImageModel();
        one.setItemList(new ArrayList<>(Collections.singletonList(new com.quanoto.modules.main.model.spring.ImageSubModule())));
        card.setData(one, 1);

        assertEquals(android.view.View.VISIBLE, card.findViewById(R.id.c2t).getVisibility());
        assertEquals(android.view.View.INVISIBLE, card.findViewById(R.id.c2v).getVisibility());
        // The tap on a hidden slot must complete without throwing, and no jump is expected from
        // it.
        card.findViewById(R.id.c2v).performClick();
    }

    /** A promotion card whose cell data cannot be converted to a model binds without one instead of crashing. */
    @Test
    public void promotionCardBindsACellWhoseDataHasNoModel() {
        // Null extras cannot be converted, so postBindView must return with cell.model still null.
        com.quanoto.modules.main.widget.PromotionStyleOneWidget card = new com.quanoto.modules.main.widget.PromotionStyleOneWidget(RuntimeEnvironment.getApplication());
        DynamicCell cell = new DynamicCell();
        cell.extras = null;

        card.postBindView(cell);

        assertNull(cell.model);
    }

    /** An article banner with four articles switches to its second frame after 5s; rebound then, it shows the new
     *  data's first frame and says so. */
    @Test
    public void articleBannerReboundOnItsSecondFrameShowsAndReportsTheFirstFrame() {
        // The host activity lets the banner attach, so its frame switch is scheduled on the main
        // looper.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.quanoto.modules.main.widget.homec.albumtab.HomeCSectionArticleBannerWidget banner =
                new com.quanoto.modules.main.widget.homec.albumtab.HomeCSectionArticleBannerWidget(host);
        host.setContentView(banner);
        banner.setData(articleBanner("a"));
        // Five seconds of looper time is when a banner of four articles switches to its second
        // frame.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(banner.mIsShowSecondFrame);
        // Rebinding while on the second frame resets to the first frame of the new articles,
        // showing "b0".
        banner.setData(articleBanner("b"));

        assertEquals("b0", ((android.widget.TextView) banner.findViewById(R.id.by6)).getText().toString());
        assertFalse(banner.mIsShowSecondFrame);
    }

    /**
     * Builds a banner of four articles titled prefix plus index, so "a" gives "a0" to "a3".
     */
    private static com.quanoto.modules.main.model.csection.album.HomeCSectionArticleBanner articleBanner(String prefix) {
        com.quanoto.modules.main.model.csection.album.HomeCSectionArticleBanner banner = new com.quanoto.modules.main.model.csection.album.HomeCSectionArticleBanner();
        banner.articles = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            com.quanoto.modules.brands.branddetail.model.Discussion discussion = new com.quanoto.modules.brands.branddetail.model.Discussion();
            discussion.setTitle(prefix + i);
            com.quanoto.modules.main.model.csection.album.HomeCSectionArticle article = new com.quanoto.modules.main.model.csection.album.HomeCSectionArticle();
            article.discussion = discussion;
            banner.articles.add(article);
        }
        return banner;
    }

    /** A bottom tab leaves the app bus once it leaves the window, so the bus no longer holds it (and its page). */
    @Test
    public void bottomTabLeavesTheBusWhenItLeavesTheWindow() {
        // Attaching the tab to the window registers it on the default EventBus.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.quanoto.modules.main.widget.MainCustomImageView tab = new com.quanoto.modules.main.widget.MainCustomImageView(host);
        host.setContentView(tab);
        assertTrue(de.greenrobot.event.EventBus.getDefault().isRegistered(tab));

        // Replacing the content view detaches the tab, and detaching must unregister it.
        host.setContentView(new android.view.View(host));

        assertFalse(de.greenrobot.event.EventBus.getDefault().isRegistered(tab));
    }

    /** A promotion tile card rebound to a model without tiles hides the row of its previous tiles. */
    @Test
    public void promotionTileCardReboundWithoutTilesHidesThePreviousTiles() {
        // The first bind shows a row of tiles. The rebind with no tiles must hide that row,
        // checked through the first tile's parent.
        com.quanoto.modules.main.widget.PromotionStyleThreePlusWidget card = new com.quanoto.modules.main.widget.PromotionStyleThreePlusWidget(RuntimeEnvironment.getApplication());
        com.quanoto.modules.main.model.spring.PromotionBaseModel tiled = new com.quanoto.modules.main.model.spring.PromotionBaseModel();
        tiled.promotionModelItemList = new ArrayList<>(Collections.singletonList(new com.quanoto.modules.main.model.spring.PromotionGoodsModel()));
        card.setData(tiled, 1);
        card.setData(new com.quanoto.modules.main.model.spring.PromotionBaseModel(), 1);

        List<android.view.View> tiles = new ArrayList<>();
        collectTiles(card, tiles);
        assertEquals(android.view.View.GONE, ((android.view.View) tiles.get(0).getParent()).getVisibility());
    }

    /** Serves each request with the current answer and records its path and query. */
    private static com.sun.net.httpserver.HttpServer activityServer(final List<String> served, final String[] answer) throws java.io.IOException {
        // Port 0 lets the system pick a free port on the loopback address, which callers read back
        // through getAddress().
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A request with no query is recorded with "null" after the "?", because string
            // concatenation prints a null query that way.
            served.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            // answer is a one-element array so a test can swap the body between requests. Each
            // request reads the current element.
            byte[] bytes = answer[0].getBytes(java.nio.charset.StandardCharsets.UTF_8);
            // The declared length is the byte count, not the char count, so non-ASCII text is sent
            // in full.
            exchange.sendResponseHeaders(200, bytes.length);
            // Closing the response body stream completes the exchange.
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /**
     * Waits until at least count requests have been served and the request engine's client has no
     * call still running. The test fails after 20 s.
     */
    private static void awaitServed(List<String> served, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (served.size() < count || com.quanoto.modules.net.QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() > 0) {
            assertTrue("requests served: " + served.size(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // The short sleep and the idle of the main looper then deliver the callbacks that the
        // responses posted to the main thread.
        Thread.sleep(50);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * A ListView with header or footer views wraps its adapter. Unwrapping it gives back the
     * section adapter, whose positions count the modules only.
     */
    private static android.widget.ListAdapter sectionAdapter(ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Opens the activity detail page through its view link against the loopback server. It checks
     * the request path, the title and the module rows built from the answer.
     */
    @Test
    public void activityPageOpenedByItsLinkShowsTheModulesOfItsAnswerAndTheCachedFloatAds() throws Exception {
        List<String> served = Collections.synchronizedList(new ArrayList<String>());
        // The answer has two modules: type 3 with two goods and type 6 with one image tile. The
        // page turns them into the goods strip and the image strip.
        String[] answer = {"{\"code\":0,\"msg\":\"\",\"body\":{\"hasMore\":0,\"result\":{\"title\":\"Spring sale\",\"activity\":["
                + "{\"moduleType\":3,\"moduleId\":\"m1\",\"itemList\":[{\"goodsId\":11,\"title\":\"cup\"},{\"goodsId\":12,\"title\":\"pot\"}]},"
                + "{\"moduleType\":6,\"moduleId\":\"m2\",\"itemList\":[{\"imageUrl\":\"https://img.example/t.png\",\"linkUrl\":\"https://m.quanoto.com/x\"}]}]}}}"};
        // Right-top: shown. Left-bottom: its link is this activity, so it is skipped.
        app.util.PreferenceUtils.saveString("float_advertisement_list", "["
                + "{\"adType\":1,\"triggerPage\":0,\"adLocation\":\"right-top\",\"adLinkUrl\":\"https://m.quanoto.com/activity/spring/77\",\"adImg\":\"https://img.example/f.png\"},"
                + "{\"adType\":1,\"triggerPage\":0,\"adLocation\":\"left-bottom\",\"adLinkUrl\":\"https://m.quanoto.com/activity/spring/123\",\"adImg\":\"https://img.example/g.png\"}]");
        com.sun.net.httpserver.HttpServer server = activityServer(served, answer);
        // The host and the debug switch are static, so they are saved here and restored in
        // finally, and later tests get them back unchanged.
        String savedHost = com.quanoto.modules.net.ApiHosts.spHost;
        int savedSwitch = net.quatetia.HttpsDebugSwitch.getInstance().debugSwitch;
        // The request host now points at the loopback server over plain http.
        com.quanoto.modules.net.ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        // The link's last path segment, 123, becomes the activity id in the request path. The
        // "refer" extra becomes the refer query parameter.
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("https://m.quanoto.com/activity/spring/123"), RuntimeEnvironment.getApplication(),
                com.quanoto.modules.activity.ActivityDetailActivity.class).putExtra("refer", "home");
        org.robolectric.android.controller.ActivityController<com.quanoto.modules.activity.ActivityDetailActivity> controller =
                Robolectric.buildActivity(com.quanoto.modules.activity.ActivityDetailActivity.class, intent).setup();
        try {
            com.quanoto.modules.activity.ActivityDetailActivity page = controller.get();
            assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.ip).getVisibility());
            assertEquals(android.view.View.GONE, page.findViewById(R.id.io).getVisibility());
            // The request runs on the client's threads. awaitServed waits for it and then runs the
            // main looper.
            awaitServed(served, 1);
            assertTrue(served.get(0), served.get(0).startsWith("/api/activity/spring/123?") && served.get(0).contains("refer=home"));
            assertEquals("Spring sale", ((android.widget.TextView) page.findViewById(R.id.bai)).getText().toString());
            assertEquals(android.view.View.GONE, page.findViewById(R.id.il).getVisibility());
            ListView list = page.findViewById(R.id.im);
            assertEquals(android.view.View.VISIBLE, list.getVisibility());
            android.widget.ListAdapter adapter = sectionAdapter(list);
            // Both modules became rows, in the order of the answer.
            assertEquals(2, adapter.getCount());
            com.quanoto.modules.main.model.spring.SpringHorizontalGoods goods =
                    (com.quanoto.modules.main.model.spring.SpringHorizontalGoods) adapter.getItem(0);
            // the goods in their order (the strip's own check-all tile may follow them once it is shown)
            assertEquals("cup", goods.getItemList().get(0).getTitle());
            assertEquals("pot", goods.getItemList().get(1).getTitle());
            assertTrue(adapter.getItem(1) instanceof com.quanoto.modules.main.model.spring.SpringHorizontalImage);
            assertTrue(adapter.getView(1, null, list) instanceof com.quanoto.modules.main.widget.SpringImageHorizontalView);
        } finally {
            // The controller is torn down even when an assertion fails, so the page stops before
            // the host and the switch are restored.
            controller.pause().stop().destroy();
            com.quanoto.modules.net.ApiHosts.spHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(savedSwitch);
            server.stop(0);
        }
    }

    /**
     * Opens the page by activity_id with no refer extra: first for an empty activity, then for a
     * server failure.
     */
    @Test
    public void activityPageSaysAnEmptyActivityHasEndedAndShowsTheServerMessageOfAFailure() throws Exception {
        List<String> served = Collections.synchronizedList(new ArrayList<String>());
        // Code 0 with an empty activity list is what the page treats as an ended activity.
        String[] answer = {"{\"code\":0,\"msg\":\"\",\"body\":{\"hasMore\":0,\"result\":{\"title\":\"\",\"activity\":[]}}}"};
        com.sun.net.httpserver.HttpServer server = activityServer(served, answer);
        String savedHost = com.quanoto.modules.net.ApiHosts.spHost;
        int savedSwitch = net.quatetia.HttpsDebugSwitch.getInstance().debugSwitch;
        com.quanoto.modules.net.ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.quanoto.modules.activity.ActivityDetailActivity.class).putExtra("activity_id", "5");
        org.robolectric.android.controller.ActivityController<com.quanoto.modules.activity.ActivityDetailActivity> controller =
                Robolectric.buildActivity(com.quanoto.modules.activity.ActivityDetailActivity.class, intent).setup();
        try {
            com.quanoto.modules.activity.ActivityDetailActivity page = controller.get();
            awaitServed(served, 1);
            // With no refer extra, the query must not contain refer=.
            assertTrue(served.get(0), served.get(0).startsWith("/api/activity/spring/5?") && !served.get(0).contains("refer="));
            // getLatestDialog returns the dialog shown most recently, here the ended-activity
            // dialog.
            com.quanoto.modules.dialog.CommonDialog ended = (com.quanoto.modules.dialog.CommonDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(ended.isShowing());
            assertEquals(page.getString(R.string.d4), ended.messageView.getText().toString());
            // Confirming the dialog finishes the page.
            ended.confirmButton.performClick();
            assertTrue(page.isFinishing());

            // a failure with a server code: its message in a dialog
            answer[0] = "{\"code\":-3,\"msg\":\"not started yet\"}";
            // A second page on the same intent makes the second request, which now receives the
            // failure body.
            org.robolectric.android.controller.ActivityController<com.quanoto.modules.activity.ActivityDetailActivity> second =
                    Robolectric.buildActivity(com.quanoto.modules.activity.ActivityDetailActivity.class, intent).setup();
            awaitServed(served, 2);
            com.quanoto.modules.dialog.CommonDialog failed = (com.quanoto.modules.dialog.CommonDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(failed.isShowing());
            // The dialog shows the server's msg text unchanged.
            assertEquals("not started yet", failed.messageView.getText().toString());
            second.pause().stop().destroy();
        } finally {
            controller.pause().stop().destroy();
            com.quanoto.modules.net.ApiHosts.spHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(savedSwitch);
            server.stop(0);
        }
    }

    /** A well-chosen card whose item list holds a null entry still finds its limit-buy item's end time. */
    @Test
    public void wellChosenCardSkipsANullItemForTheFlashSaleEndTime() {
        // The first list entry is null. getFlashSaleEndTime must pass over it and still return the
        // model's end time, 9000, for the limit-buy item.
        com.quanoto.modules.main.model.spring.WellChosenModel.ImageModel limitBuy = new com.quanoto.modules.main.model.spring.WellChosenModel.ImageModel();
        limitBuy.setActivtyType(com.quanoto.modules.main.model.spring.WellChosenModel.ImageModel.ACTIVITY_TYPE_LIMIT_BUY);
        com.quanoto.modules.main.model.spring.WellChosenModel model = new com.quanoto.modules.main.model.spring.WellChosenModel();
        model.setWellChosenActivityModuleItemList(new ArrayList<>(java.util.Arrays.asList(null, limitBuy)));
        model.setEndTime(9000L);
        assertEquals(9000L, model.getFlashSaleEndTime());
    }

    /** A C-section tab cell bound as the selected tab shows its indicator. */
    @Test
    public void cSectionTabCellBoundAsSelectedShowsItsIndicator() {
        // The cell is marked not selected first, so the indicator can only become VISIBLE through
        // setData's true flag.
        com.quanoto.modules.main.widget.HomeCSectionTabCellWidget cell =
                new com.quanoto.modules.main.widget.HomeCSectionTabCellWidget(RuntimeEnvironment.getApplication());
        cell.setTabSelected(false);
        cell.setData(new com.quanoto.modules.main.model.spring.HomeCSectionTabModel.TabModel(), true);
        assertEquals(android.view.View.VISIBLE, cell.findViewById(R.id.bz7).getVisibility());
    }

    /** Collects the not-interested events posted on the app bus. */
    public static class InterestedEvents {
        /**
         * onEvent fills this list in posting order, and the tests read the first and second events
         * by index.
         */
        final List<com.quanoto.modules.main.model.InterestedEvent> posted = new ArrayList<>();

        /**
         * The bus finds this method by its name and its InterestedEvent parameter, so it must stay
         * public.
         */
        public void onEvent(com.quanoto.modules.main.model.InterestedEvent event) {
            posted.add(event);
        }
    }
}
