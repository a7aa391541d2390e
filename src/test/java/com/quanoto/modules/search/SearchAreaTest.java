/*
 * Robolectric tests for screens, rows and adapters of the search, brand and album areas. Screens
 * that load data are pointed at a JDK HttpServer bound to a free loopback port. The test swaps
 * ApiHosts.spHost or gatewayHost for that server's address, and the handler records each request
 * in a synchronized list. awaitRequests polls that list and the request client's dispatcher, then
 * idles the main looper so the answers reach the views. Each test that starts a server puts the
 * host back and stops the server in a finally block, because the hosts and the other registries
 * touched here are static and outlive a test. Views and holders that need no network are built on
 * a blank Activity and bound with hand-made models.
 */
package com.quanoto.modules.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.modules.brands.brandfocus.BrandModuleItem;
import com.quanoto.modules.brands.brandfocus.MyBrandFocusActivity;
import com.quanoto.modules.brands.brandfocus.BrandsFocusRecView;
import com.quanoto.app.HTApplication;
import com.quanoto.modules.albums.label.LabelDetailActivity;
import com.quanoto.modules.albums.normal.AlbumCoverView;
import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.spring.ui.label.labelmodel.LabelEvent;
import com.quanoto.modules.search.model.IntelligenceKey;
import com.quanoto.modules.search.model.ActivityRecommend;
import com.quanoto.modules.search.model.buy.BuyListData;
import com.quanoto.modules.search.holder.one.BuyListHolder;
import com.quanoto.modules.search.widget.album.SearchAlbumListView;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.sun.net.httpserver.HttpServer;
import net.quatetia.HttpsDebugSwitch;

import com.quanoto.R;
import app.util.ActivityStack;
import androidx.fragment.app.FragmentActivity;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.base.ui.list.BaseListFragment;
import com.quanoto.modules.brick.base.ui.list.ListItem;
import com.quanoto.base.ui.title.TitleLayout;
import com.quanoto.modules.account.alilogin.util.LoginCallbackHolder;
import com.quanoto.modules.brands.branddetail.ui.BrandHotActivity;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.goods.goodsview.recommend.RecommendGoodsView;
import com.quanoto.modules.brick.goods.goodsview.recommend.RecommendSeedViewNew;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.cart.guide.GoodsWithCommentModel;
import com.quanoto.modules.search.widget.FourImageView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.search_extention.dx.widget.model.DxGoodsCardCouponAndRedPackInfo;
import com.quanoto.search_extention.dx.widget.view.DxCommonRedPackView;
import com.quanoto.search_extention.dx.widget.view.RedPackCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The search area's screens (search, brands, albums), opened from the intents their callers build. */
@RunWith(RobolectricTestRunner.class)
public class SearchAreaTest {

    /**
     * Points the intent at the given activity class, then lets Robolectric build it and run
     * setup(), which takes it through create, start and resume. The returned activity already has
     * its layout and has issued any request its creation starts.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the local server has answered the given number of requests and the answers are handed on. */
    private static void awaitRequests(List<String> served, int count) throws InterruptedException {
        // Sets a twenty-second deadline. Each poll below asserts it has not passed, so a request
        // that never arrives fails the test with the served count in its message instead of
        // hanging.
        long end = System.currentTimeMillis() + 20000;
        // Both conditions matter. A handler may record a request before its answer is written, so
        // the count alone can be reached while the client call is still running. Waiting until the
        // client's dispatcher has no running calls means every answer has been received.
        while (served.size() < count || QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() > 0) {
            assertTrue("requests served: " + served.size(), System.currentTimeMillis() < end);
            // The requests run on threads other than the test's, so the loop sleeps between polls
            // rather than spinning.
            Thread.sleep(20);
        }
        // Runs whatever the finished calls posted to the main looper, which Robolectric holds
        // until idled, so the page's views reflect the answers before the caller's assertions.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Serves one tag detail with one related tag, one goods and one album, and opens the label
     * page the way its launcher does. It checks the seven list rows, then removes the related tag
     * by event and expects the three-row tag section to disappear.
     */
    @Test
    public void labelPageListsTheRelatedTagsGoodsAndAlbumsAndDropsTheTagsWhenTheLastIsGone() throws Exception {
        // Synchronized because the server's handler threads add to it while the test thread reads
        // its size.
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port on the loopback address. The backlog argument 0
        // leaves the queue length to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/album/tag/detail", exchange -> {
            // Only the method is recorded; awaitRequests counts entries, and each answered request
            // adds exactly one.
            served.add(exchange.getRequestMethod());
            // The related tag list holds tag 5, the id the later LabelEvent names, beside one
            // goods and one album named Morning.
            byte[] bytes = ("{\"code\":0,\"body\":{\"tagName\":\"Shoes\",\"h5ShareUrl\":\"https://m.shop.example/tag/12.html\","
                    + "\"tagRecList\":[{\"tagId\":5,\"name\":\"Tea\"}],"
                    + "\"goodsRecList\":[{\"goodsId\":7,\"title\":\"cup\"}],"
                    + "\"albumRecPageInfo\":{\"pageNo\":1,\"hasMore\":0,\"albumList\":[{\"albumId\":\"a1\",\"name\":\"Morning\","
                    + "\"productNum\":3,\"favorNum\":9}]}}}").getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length, so the client reads exactly
            // this body.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // The server is listening before the host is swapped and the page opened, so the first
        // request finds it.
        server.start();
        // The host is a static field shared by the whole process. The old value is kept so the
        // finally block can restore it for later tests.
        String savedHost = ApiHosts.spHost;
        // The free port is only known once the server is bound, so it is read back from its
        // address.
        ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // The label page is launched from a plain host activity with id 12 and name Shoes.
            // Robolectric records the started intent instead of starting it, and the next line
            // builds the page from that intent.
            LabelDetailActivity.launchActivity(host, 12, "Shoes");
            LabelDetailActivity page = Robolectric.buildActivity(LabelDetailActivity.class,
                    Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
            // The single tag detail request must be answered, and its result handed to the main
            // thread, before the list is read.
            awaitRequests(served, 1);

            assertEquals(View.GONE, page.findViewById(R.id.cic).getVisibility());
            ListView list = ((PullToRefreshListView) page.findViewById(R.id.cib)).getRefreshableView();
            // Header rows come first in the wrapped adapter, so content positions are offset by
            // the header count: first+1 is the tag row and first+6 the album card.
            int first = list.getHeaderViewsCount();
            // tags: title, row, line; goods: title, row, line; the album
            assertEquals(7, list.getAdapter().getCount() - first - list.getFooterViewsCount());
            // Position first is the tag section's title row, a plain TextView holding the section
            // title string.
            assertEquals("相关标签", ((TextView) list.getAdapter().getView(first, null, list)).getText().toString());
            // The tag row's first child holds one TextView per related tag; the only one here is
            // Tea.
            ViewGroup tags = (ViewGroup) ((ViewGroup) list.getAdapter().getView(first + 1, null, list)).getChildAt(0);
            assertEquals("Tea", ((TextView) tags.getChildAt(0)).getText().toString());
            // first+6, the seventh content row, is the album card bound from albumList.
            View album = list.getAdapter().getView(first + 6, null, list);
            assertTrue(album instanceof AlbumCoverView);
            assertEquals("Morning", ((TextView) album.findViewById(R.id.a77)).getText().toString());

            // The tag's own page is gone elsewhere: it was the only related tag, so its section goes.
            LabelEvent gone = new LabelEvent();
            // Label id 5 matches the single related tag served above.
            gone.setLabelId(5);
            // The page hears of the removal only through the application's event bus. The idle
            // that follows runs whatever the post queued on the main looper before the count is
            // read.
            HTApplication.getEventBus().post(gone);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Seven rows minus the tag title, row and line leave four: the goods title, row and
            // line, plus the album.
            assertEquals(4, list.getAdapter().getCount() - first - list.getFooterViewsCount());
            // With the tag section gone, the goods section title now sits at the first content
            // position.
            assertEquals("相关商品", ((TextView) list.getAdapter().getView(first, null, list)).getText().toString());
        } finally {
            // Restored before the server stops, whatever the assertions did, so later tests reach
            // their own host.
            ApiHosts.spHost = savedHost;
            server.stop(0);
        }
    }

    /**
     * Serves a page with two followed brands and one recommended brand, then checks the list and
     * its rows. It taps Alpha's follow box twice: the first POST gets an error that must leave the
     * item unchanged, and the second succeeds and must flip the follow and lower the follower
     * count.
     */
    @Test
    public void followedBrandsPageListsTheBrandsThenTheRecommendationsAndTogglesAFollow() throws Exception {
        // A local server stands in for the sp host: the page of followed brands (the last one), then
        // the answers to the follow toggles, in order.
        LinkedList<String> postAnswers = new LinkedList<>();
        // The POST branch polls this queue in order: the error answer goes to the first toggle,
        // the success to the second.
        postAnswers.add("{\"code\":-3,\"msg\":\"busy\"}");
        postAnswers.add("{\"code\":0,\"body\":{}}");
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context serves both the GET of the page and the POST toggles; the request method
        // decides which answer is sent.
        server.createContext("/api/user/brand", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[1024];
                // Reads until read reports the end of the stream. A GET has an empty body, so its
                // entry records only the method and a space.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // isFinished 1 with two followed brands, and one recommended brand with one goods.
            // Alpha starts with 20 followers, which the successful unfollow lowers to 19.
            String answer = "GET".equals(exchange.getRequestMethod())
                    ? "{\"code\":0,\"body\":{\"brandPage\":{\"isFinished\":1,\"result\":["
                    + "{\"id\":11,\"name\":\"Alpha\",\"introduce\":\"teas\",\"isFocus\":1,\"focusCount\":20},"
                    + "{\"id\":12,\"name\":\"Beta\",\"isFocus\":1,\"focusCount\":10000}]},"
                    + "\"recommendGoodList\":[{\"brand\":{\"brandId\":31,\"brandName\":\"Gamma\",\"countryName\":\"JP\"},"
                    + "\"goodsList\":[{\"goodsId\":501,\"title\":\"cup\"}]}]}}"
                    : postAnswers.poll();
            // Recorded before the answer is written, which is why awaitRequests also waits for the
            // client's running calls to drain.
            served.add(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String savedHost = ApiHosts.spHost;
        ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            // The followed-brands page needs no extras; opening it issues the GET.
            MyBrandFocusActivity page = open(MyBrandFocusActivity.class, new Intent());
            // The GET is the first served entry.
            awaitRequests(served, 1);

            assertEquals(View.GONE, page.findViewById(R.id.rj).getVisibility());
            ListView list = ((PullToRefreshListView) page.findViewById(R.id.uv)).getRefreshableView();
            // Two followed brands, the separator, one recommended brand.
            assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
            // Counting from first: Alpha, Beta, the separator, then Gamma's recommendation card at
            // first+3.
            int first = list.getHeaderViewsCount();
            View alpha = list.getAdapter().getView(first, null, list);
            assertEquals("Alpha", ((TextView) alpha.findViewById(R.id.tv_brand_name)).getText().toString());
            // Alpha is served with isFocus 1, so its tip shows the followed text.
            assertEquals("已关注", ((TextView) alpha.findViewById(R.id.tv_focus_tip)).getText().toString());
            View gamma = list.getAdapter().getView(first + 3, null, list);
            assertTrue(gamma instanceof BrandsFocusRecView);
            assertEquals("Gamma", ((TextView) gamma.findViewById(R.id.ai1)).getText().toString());

            // Unfollowing Alpha: the first answer is an error (its message shows, nothing changes),
            // the second succeeds and the row counts one follower less.
            BrandModuleItem alphaItem = (BrandModuleItem) list.getAdapter().getItem(first);
            // Tapping the follow box of a followed brand sends an unfollow POST for that brand.
            alpha.findViewById(R.id.cb_ll).performClick();
            // Two entries so far: the GET and the first POST.
            awaitRequests(served, 2);
            // The POST body names brand id 11 and status 0, the value the unfollow sends.
            assertTrue(served.get(1), served.get(1).startsWith("POST") && served.get(1).contains("\"status\":0")
                    && served.get(1).contains("\"id\":11"));
            // The error answer's msg becomes a toast, and the item keeps isFocus 1.
            assertEquals("busy", ShadowToast.getTextOfLatestToast());
            assertEquals(1, alphaItem.getIsFocus());
            // The second tap sends the same unfollow, and this time the queued success answers it.
            alpha.findViewById(R.id.cb_ll).performClick();
            awaitRequests(served, 3);
            assertEquals(0, alphaItem.getIsFocus());
            // 20 followers served, minus one for the successful unfollow.
            assertEquals(19, alphaItem.getFocusCount());
            // Binding the same position again reads the changed item, so the row now shows the
            // follow text of an unfollowed brand.
            View alphaAgain = list.getAdapter().getView(first, null, list);
            assertEquals("关注", ((TextView) alphaAgain.findViewById(R.id.tv_focus_tip)).getText().toString());
        } finally {
            ApiHosts.spHost = savedHost;
            server.stop(0);
        }
    }

    /**
     * Drives ExposureManager by hand on a plain two-row list. A tracked item starts its timer when
     * the list goes idle; after 600 ms of main-looper time, a reset sends one exposure and clears
     * the timer.
     */
    @Test
    public void listExposureTimesTheTrackedRowsOnScreenAndSendsThoseSeenHalfASecond() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(host);
        // Two rows, both on screen once the list is laid out.
        list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, new String[]{"separator", "brand"}));
        host.setContentView(list);
        // Lays out the list so its rows count as visible when the scroll state is reported.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ExposureManager manager = new ExposureManager();
        // The page type set here is copied onto the track when its exposure starts.
        manager.type = "favoriteBrandPage";
        ExposureItem item = new ExposureItem();
        ExposureTrack track = ExposureTrack.buildExposureTrack(item);
        // A null track is passed first; the test expects it to be ignored without an exception.
        manager.track(null);
        manager.track(track);

        // The list settles: the tracked row is on screen and its exposure starts, under the page's type.
        manager.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // prevTime is nonzero once timing has started.
        assertTrue(track.getPrevTime() > 0);
        assertEquals("favoriteBrandPage", track.getType());
        // Seen 600 ms, then the list is loaded again: the exposure goes out once and ends.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        // reset ends the exposure. The item's exNum counts one send, and prevTime returns to 0.
        manager.reset();
        assertEquals(1, item.exNum);
        assertEquals(0L, track.getPrevTime());
    }

    /**
     * Opens the search key page as the home search box does and checks its hint. It submits a
     * typed key, then taps a second-level suggestion on a fresh page, checking the search intent
     * each produces.
     */
    @Test
    public void searchKeyPageShowsTheHintAndSearchesTheTypedOrSuggestedKey() {
        // As the home's search box opens it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The fourth argument is the text the box shows as its hint. FROM_HOME_EDIT is the source
        // that later turns up in the form extra.
        SearchKeyActivity.startSearchKeyActivity(home, "sneakers", null, "try sneakers", null, SearchKeyActivity.FROM_HOME_EDIT);
        SearchKeyActivity page = Robolectric.buildActivity(SearchKeyActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        // Lets queued main-thread work settle before the hint is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The title layout's search view is the EditText the user types into.
        EditText box = (EditText) page.mTitleLayout.getSearchView();
        assertEquals("try sneakers", box.getHint().toString());

        box.setText("red shoes");
        // The search action submits the typed text: the page starts SearchActivity and finishes
        // itself.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("red shoes", search.getStringExtra("key"));
        // searchbutton is the refer for a typed key; the extra named form carries the source given
        // at launch.
        assertEquals("searchbutton", search.getStringExtra("searchRefer"));
        assertEquals("HomeFragmentEditSearchActivity", search.getStringExtra("form"));
        assertTrue(page.isFinishing());

        // A tapped second-level suggestion searches both levels and tells their positions.
        SearchKeyActivity again = Robolectric.buildActivity(SearchKeyActivity.class,
                new Intent(home, SearchKeyActivity.class)).setup().get();
        // The suggestion popup is built directly on the second page, which fills both of its
        // constructor parameters.
        IntelligencePopWindow suggestions = new IntelligencePopWindow(again, again);
        IntelligenceKey shoes = new IntelligenceKey();
        shoes.setLevelOneKeyWords("shoes");
        shoes.setLevelTwoKeyWords(Arrays.asList("blue", "white", "red"));
        // One suggestion: the level-one word shoes with three level-two words.
        suggestions.setData(Collections.singletonList(shoes));
        ViewGroup rows = suggestions.getContentView().findViewById(R.id.search_pop_intelligence_list);
        ((ViewGroup) rows.getChildAt(1)).getChildAt(2).performClick();
        // The tapped word is red, the third level-two word, reached as the third child of the
        // list's second child. The key joins both levels with a space.
        Intent second = Shadows.shadowOf(again).getNextStartedActivity();
        assertEquals("shoes red", second.getStringExtra("key"));
        assertEquals("secondKeyWordSuggestion", second.getStringExtra("searchRefer"));
        // The third word reports position 3, so positions count from one.
        assertEquals(3, second.getIntExtra("referSecondPos", 0));
        assertEquals("shoes", second.getStringExtra("firstKeyWord"));
    }

    @Test
    public void brandHotPageListsTheBrandsNewGoodsUnderItsTitle() {
        // As BrandHotWidget opens it for its "new goods" row.
        Intent intent = new Intent();
        // The brand id travels as a string and comes back unchanged as the page ID and in the
        // shared jump attributes.
        intent.putExtra(BrandHotActivity.BRAND_ID, "42");
        intent.putExtra(BrandHotActivity.KIND, BrandHotActivity.KIND_NEW);
        BrandHotActivity page = open(BrandHotActivity.class, intent);

        TitleLayout title = page.findViewById(R.id.brand_hot_title_bar);
        // The title TextView is found through the tag the title layout gives it.
        TextView titleText = (TextView) title.findViewWithTag(0x100000);
        assertEquals("new goods", titleText.getText().toString());
        assertEquals("brandNewPage", page.getStatisticPageType());
        assertEquals("42", page.getStatisticPageID());
        // jumpAttributeMap is a static map; the test expects the page to have put its brand id
        // under ID.
        assertEquals("42", BaseDotBuilder.jumpAttributeMap.get("ID"));
        // The 10dp spacer header is in place; the goods come with the request (which fails here),
        // so the loading view stays.
        ListView list = page.findViewById(R.id.brand_hot_list_view);
        // Exactly one header, the spacer, precedes any goods.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.brand_hot_loading).getVisibility());
    }

    /**
     * Without KIND the page counts as hot, while a kind other than hot or new leaves the statistic
     * page type null.
     */
    @Test
    public void brandHotPageKindsOtherThanHotOrNewHaveNoPageType() {
        Intent intent = new Intent();
        intent.putExtra(BrandHotActivity.BRAND_ID, "7");
        BrandHotActivity hot = open(BrandHotActivity.class, intent);
        assertEquals("brandHotPage", hot.getStatisticPageType());

        Intent other = new Intent();
        other.putExtra(BrandHotActivity.BRAND_ID, "7");
        // Kind 3 is neither the hot nor the new kind.
        other.putExtra(BrandHotActivity.KIND, 3);
        assertNull(open(BrandHotActivity.class, other).getStatisticPageType());
    }

    /**
     * Binds one goods at position 3 with a listener and taps the cell. The listener must get the
     * goods id and position, and the cell must start the product page with the id as a string.
     */
    @Test
    public void goodsCellOpensTheProductPageAndTellsItsListenerWhichGoodsAtWhichPosition() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SingleGoodsView cell = new SingleGoodsView(host);
        // A two-slot array lets the lambda, which may capture only effectively final locals, hand
        // back both values.
        long[] clicked = new long[2];
        ListSingleGoods goods = new ListSingleGoods();
        goods.setGoodsId(1234L);
        goods.setTitle("tea");
        cell.setData(goods, 3, (goodsId, position) -> {
            clicked[0] = goodsId;
            clicked[1] = position;
        });

        cell.performClick();
        assertEquals(1234L, clicked[0]);
        assertEquals(3L, clicked[1]);
        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        // The long id 1234 arrives as the string extra goods_id.
        assertEquals("1234", opened.getStringExtra("goods_id"));
    }

    /**
     * Binds a red-packet card with amount 5 and taps its take action while signed out. It then
     * plays the draw's failure and success callbacks and checks the card after each.
     */
    @Test
    public void searchRedPacketCardShowsItsAmountSendsAGuestToSignInAndMarksItselfTaken() {
        // Shown on a page of the app, as the search result cards are.
        Intent intent = new Intent();
        intent.putExtra(BrandHotActivity.BRAND_ID, "9");
        BrandHotActivity host = open(BrandHotActivity.class, intent);
        DxCommonRedPackView card = new DxCommonRedPackView(host);
        host.setContentView(card);
        DxGoodsCardCouponAndRedPackInfo info = new DxGoodsCardCouponAndRedPackInfo();
        info.setAmount("5");
        info.setCondition("over 99");
        // State 1 before the draw; success is expected to set 2.
        info.setState(1);
        info.setSchemeId(77L);
        // One info in the list. Of the sizing, only a positive width of the coupon view is checked
        // after this bind.
        card.setData(Collections.singletonList(info), 100, 60);

        assertEquals("5", ((TextView) card.findViewById(R.id.dx_common_coupon_title)).getText().toString());
        assertTrue(card.findViewById(R.id.dx_common_view_type_coupon).getLayoutParams().width > 0);
        // Nobody is signed in: tapping "take" starts the sign-in, which keeps the card's retry.
        card.findViewById(R.id.dx_common_tv_coupon_action).performClick();
        // takeLoginCallback hands back the stored retry. A non-null value shows the tap stored one
        // for the sign-in to run.
        assertTrue(LoginCallbackHolder.takeLoginCallback() != null);

        // The draw's answers: a failure shows the server's message; success marks the card taken.
        RedPackCallback callback = new RedPackCallback(card, info);
        callback.onFail(1, "sold out");
        // The main looper is idled so any posted toast has been shown before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sold out", ShadowToast.getTextOfLatestToast());
        // Success needs no result here, so null is passed.
        callback.onSuccess(null);
        assertEquals(2, info.getState());
        assertEquals(View.GONE, card.findViewById(R.id.dx_common_tv_coupon_action).getVisibility());
        // After success the action button hides and the exchanged mark shows.
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_red_pack_exchanged).getVisibility());
    }

    /**
     * Binding a holder to a list with one article gives the row a click listener. Rebinding the
     * same holder to an empty list must remove it, so a reused row cannot open the former article.
     */
    @Test
    public void albumRowReboundToAnEmptyListDropsTheTapOfItsFormerArticle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchAlbumListView row = new SearchAlbumListView(host);
        BuyListHolder holder = new BuyListHolder(row);
        // The bind gets position 0 and no adapter context.
        holder.bindVM(new BuyListData(new ArrayList<>(Collections.singletonList(new ActivityRecommend()))), 0, null);
        assertTrue(row.hasOnClickListeners());

        holder.bindVM(new BuyListData(new ArrayList<>()), 0, null);
        assertFalse(row.hasOnClickListeners());
    }

    /**
     * Binds a seeding note with four goods images and checks the four-image grid and the nickname.
     * It then rebinds the same row with three images and expects the single large image to replace
     * the grid.
     */
    @Test
    public void recommendRowShowsASeedNotesFourImages() {
        // A "you may also like" row (cart, order and detail pages bind it) with a seeding note of four goods images.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendGoodsView row = new RecommendGoodsView(host);
        host.setContentView(row);
        GoodsWithCommentModel note = new GoodsWithCommentModel();
        // With these type values the row is expected to build a RecommendSeedViewNew as its child.
        note.setModuleType(1);
        note.setRecType(1);
        note.setShowType(0);
        note.setArticleType(3);
        note.setNickName("Mia");
        List<String> urls = Arrays.asList("https://img.example/a1.jpg", "https://img.example/a2.jpg",
                "https://img.example/a3.jpg", "https://img.example/a4.jpg");
        note.setGoodsImgUrlList(new ArrayList<>(urls));
        // Both listener arguments are null here.
        row.setData(note, null, null);

        // The row holds the seed cell as its first child.
        View cell = row.getChildAt(0);
        assertTrue(cell instanceof RecommendSeedViewNew);
        FourImageView four = cell.findViewById(R.id.id_64);
        assertEquals(View.VISIBLE, four.getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.id_65).getVisibility());
        assertEquals("Mia", ((TextView) cell.findViewById(R.id.id_149)).getText().toString());
        // The grid's image views, in the order the urls are expected to fill them.
        int[] images = {R.id.ahf, R.id.ah1, R.id.ah5, R.id.aht};
        // A controller's string form names the uri it loads. The url followed by a question mark
        // shows each image was requested with a query part added.
        for (int i = 0; i < images.length; i++) {
            QuanotoImageView image = four.findViewById(images[i]);
            assertEquals(View.VISIBLE, image.getVisibility());
            // each image is requested from its own url, in the note's order
            assertTrue(String.valueOf(image.getController()).contains("uri=" + urls.get(i) + "?"));
        }
        // R.id.ah3 in the grid stays hidden when four urls are given.
        assertEquals(View.GONE, four.findViewById(R.id.ah3).getVisibility());

        // Fewer than four images: the same cell shows only the first, as one large image.
        note.setGoodsImgUrlList(new ArrayList<>(urls.subList(0, 3)));
        // Rebinds the same row, now with three urls.
        row.setData(note, null, null);
        // The row keeps its existing cell rather than building a new one.
        assertTrue(row.getChildAt(0) == cell);
        assertEquals(View.GONE, four.getVisibility());
        QuanotoImageView side = cell.findViewById(R.id.id_65);
        assertEquals(View.VISIBLE, side.getVisibility());
        // The large image loads the first url, again followed by a query part.
        assertTrue(String.valueOf(side.getController()).contains("uri=" + urls.get(0) + "?"));
    }

    /**
     * A list model that carries only a name. It implements app.ui.corner.ListItem, the item type
     * rowNames reads back from the adapter.
     */
    public static class Row implements app.ui.corner.ListItem {
        final String name;

        Row(String name) {
            this.name = name;
        }
    }

    /**
     * bindVM casts itemView to TextView, matching the view type this annotation names for the Row
     * model.
     */
    @ItemBinding(model = Row.class, view = TextView.class)
    public static class RowHolder extends BaseViewHolder<Row> {
        public RowHolder(View view) {
            super(view);
        }

        /**
         * Shows the row's name, which rowNames later reads back from the adapter's items.
         */
        @Override
        public void bindVM(Row row, int position, AdapterContext adapter) {
            ((TextView) itemView).setText(row.name);
        }
    }

    /** A list page of the gift-card kind: rows of one holder, one fixed header and one fixed footer. */
    public static class RowsPage extends BaseListFragment<Row> {
        /**
         * Borrows an existing list layout; findRecyclerView later finds the adapter's view inside
         * it.
         */
        @Override
        public int inflateLayoutId() {
            return R.layout.fragment_kl_certificate_list;
        }

        /**
         * One holder class serves every row, headers and footers included.
         */
        @Override
        public List<Class<? extends BaseViewHolder<?>>> getHolders() {
            return Collections.<Class<? extends BaseViewHolder<?>>>singletonList(RowHolder.class);
        }

        /**
         * A new mutable list on each call, holding one header row named head.
         */
        @Override
        public List<ListItem<?, ?>> attachHeaders() {
            return new ArrayList<ListItem<?, ?>>(Collections.singletonList(new ListItem<>(new Row("head"), RowHolder.class)));
        }

        /**
         * Likewise a new list with one footer row named foot.
         */
        @Override
        public List<ListItem<?, ?>> attachFooters() {
            return new ArrayList<ListItem<?, ?>>(Collections.singletonList(new ListItem<>(new Row("foot"), RowHolder.class)));
        }
    }

    /**
     * Maps adapter items back to names. Every item in these tests is a Row; any other item would
     * throw ClassCastException.
     */
    private static List<String> rowNames(List<app.ui.corner.ListItem> items) {
        List<String> names = new ArrayList<>();
        for (app.ui.corner.ListItem item : items) {
            names.add(((Row) item).name);
        }
        return names;
    }

    /**
     * Feeds a BaseListFragment pages of rows and checks where headers and footers stay. The first
     * page fills between them and later pages append before the footer. An empty later page
     * changes nothing and shows a toast, and an empty first page leaves only head and foot.
     */
    @Test
    public void listPageKeepsItsHeadersAndFootersAroundThePagesOfData() {
        // A FragmentActivity supplies the support fragment manager the page is added through.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the app's toasts show over the current activity (its BaseActivity sets itself current)
        ActivityStack.setCurrentActivity(activity);
        try {
            RowsPage page = new RowsPage();
            // commitNow attaches the fragment synchronously, so its view and adapter exist when
            // the next line runs.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // The fragment's adapter must be the one set on its recycler view.
            assertSame(page.getAdapter(), page.findRecyclerView().getAdapter());

            // Before any setPageNo, the data fills the content: head, a, b, foot.
            page.setAdapterData(Arrays.asList(new Row("a"), new Row("b")));
            assertEquals(Arrays.asList("head", "a", "b", "foot"), rowNames(page.getAdapter().items));

            // a later page goes in before the footer
            page.setPageNo(2);
            // Page 2 appends: c goes after b and before the footer.
            page.setAdapterData(Collections.singletonList(new Row("c")));
            assertEquals(Arrays.asList("head", "a", "b", "c", "foot"), rowNames(page.getAdapter().items));

            // an empty later page keeps the rows and says there is no more
            page.setAdapterData(Collections.<Row>emptyList());
            // Idled so the toast is shown before it is read.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Still head, a, b, c, foot.
            assertEquals(5, page.getAdapter().items.size());
            assertEquals("没有更多内容了", ShadowToast.getTextOfLatestToast());

            // an empty first page leaves only the header and the footer
            page.setPageNo(1);
            // A null list on page 1 acts like an empty one: the content is cleared and the fixed
            // rows are kept.
            page.setAdapterData(null);
            assertEquals(Arrays.asList("head", "foot"), rowNames(page.getAdapter().items));
        } finally {
            // The current activity is static state; clearing it keeps later tests from showing
            // toasts over this one.
            ActivityStack.setCurrentActivity(null);
        }
    }

    /** A local gateway for the category page's goods search: fails the first requests with HTTP 500, then answers each with one goods card; keeps the request bodies. */
    private static HttpServer categorySearchServer(List<String> bodies, int failures) throws Exception {
        // Bodies are kept in arrival order, and bodies.size() after the add is the request's
        // one-based number. With failures 1, the first request gets 500 and the second gets the
        // goods answer.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/search/list/goods", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            bodies.add(body.toString("UTF-8"));
            if (bodies.size() <= failures) {
                // A length of -1 means no response body; the exchange is closed at once.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            // One goods card with goodsId 7, which the tests look for in the page's adapter.
            byte[] bytes = ("{\"code\":0,\"body\":{\"result\":{\"pageNo\":1,\"total\":1,\"hasMore\":0,\"goodsStyleSwitch\":1,"
                    + "\"itemList\":[{\"type\":0,\"viewType\":0,\"goodsModuleItem\":{\"goodsId\":7,\"title\":\"cup\"}}]}}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /**
     * Opens the category page for category 345 under parent 12, then checks the search request it
     * sends and the one goods it lists.
     */
    @Test
    public void categoryPageSearchesItsCategoryAndListsTheGoods() throws Exception {
        List<String> bodies = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = categorySearchServer(bodies, 0);
        String savedHost = ApiHosts.gatewayHost;
        // The category search goes to the gateway host, which these tests swap instead of the sp
        // host.
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            Intent intent = new Intent();
            intent.putExtra("category_name", "Cups");
            intent.putExtra("category_id", "345");
            intent.putExtra("category_parent_id", "12");
            intent.putExtra("bucketIds", "b7");
            CategoryDetailActivity page = open(CategoryDetailActivity.class, intent);
            // One request body is kept; it is parsed only after the call has finished.
            awaitRequests(bodies, 1);

            // The request is JSON whose search object carries the filters.
            org.json.JSONObject search = new org.json.JSONObject(bodies.get(0)).getJSONObject("search");
            org.json.JSONObject category = search.getJSONArray("filterTypeList").getJSONObject(0);
            // Type 1 for the category filter; its id array holds the category id as a string, and
            // parentCategoryId comes from the parent extra.
            assertEquals(1, category.getInt("type"));
            assertEquals("345", category.getJSONArray("id").getString(0));
            assertEquals("12", category.getJSONObject("category").getString("parentCategoryId"));
            // the page's other string extras go along; no brand: source 1, no key
            assertEquals("b7", search.getString("bucketIds"));
            assertEquals(1, search.getInt("source"));
            assertTrue(!search.has("key"));
            assertEquals(View.GONE, page.mLoadingView.getVisibility());
            // mOneAdapter holds the listed goods; its single card is the served goods 7.
            assertEquals(1, page.mOneAdapter.items.size());
            assertEquals(7L, ((ListSingleGoods) page.mOneAdapter.items.get(0)).getGoodsId());
        } finally {
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }

    /**
     * Opens the category page for brand 88 with the key tea and checks the brand filter and key in
     * the request. It then taps the key chip and expects a second search without the key and no
     * chips left.
     */
    @Test
    public void brandSearchOnTheCategoryPageShowsItsKeyAsAChipThatATapClears() throws Exception {
        List<String> bodies = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = categorySearchServer(bodies, 0);
        String savedHost = ApiHosts.gatewayHost;
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            Intent intent = new Intent();
            // The brand id is a long extra; it reaches the request as a number.
            intent.putExtra("extra_brand_id", 88L);
            intent.putExtra("extra_search_key", "tea");
            CategoryDetailActivity page = open(CategoryDetailActivity.class, intent);
            awaitRequests(bodies, 1);
            org.json.JSONObject search = new org.json.JSONObject(bodies.get(0)).getJSONObject("search");
            assertEquals("tea", search.getString("key"));
            // Source 0 with a brand, against source 1 for the category search.
            assertEquals(0, search.getInt("source"));
            org.json.JSONObject brand = search.getJSONArray("filterTypeList").getJSONObject(0);
            // Filter type 0 for a brand, with the brand id in its id array.
            assertEquals(0, brand.getInt("type"));
            assertEquals(88L, brand.getJSONArray("id").getLong(0));

            ViewGroup chips = page.mSearchKeyContainer;
            assertEquals(1, chips.getChildCount());
            TextView chip = (TextView) chips.getChildAt(0);
            assertEquals("tea", chip.getText().toString());
            // Tapping the chip clears the key and searches again.
            chip.performClick();
            awaitRequests(bodies, 2);
            assertEquals(0, chips.getChildCount());
            assertTrue(!new org.json.JSONObject(bodies.get(1)).getJSONObject("search").has("key"));
        } finally {
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }

    /**
     * With failures 1, the first search fails with HTTP 500 and the page shows its no-network
     * layout. Its refresh button must search again and list the served goods.
     */
    @Test
    public void categoryPageWhoseFirstSearchFailsShowsTheRetryThatSearchesAgain() throws Exception {
        List<String> bodies = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = categorySearchServer(bodies, 1);
        String savedHost = ApiHosts.gatewayHost;
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            Intent intent = new Intent();
            intent.putExtra("category_name", "Cups");
            intent.putExtra("category_id", "345");
            CategoryDetailActivity page = open(CategoryDetailActivity.class, intent);
            awaitRequests(bodies, 1);
            // The loading view stays up with its no-network layout shown.
            assertEquals(View.VISIBLE, page.mLoadingView.findViewById(R.id.loading_no_net_layout).getVisibility());

            // The refresh inside the loading view sends the second request, which succeeds.
            page.mLoadingView.findViewById(R.id.loading_load_refresh).performClick();
            awaitRequests(bodies, 2);
            assertEquals(View.GONE, page.mLoadingView.getVisibility());
            assertEquals(1, page.mOneAdapter.items.size());
        } finally {
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }

    /** With the in-stock filter on, tapping the activity image chip searches with both filters. */
    @Test
    public void categoryPageActivityChipKeepsTheInStockFilter() throws Exception {
        // Opens the category page and installs a config that answers a logo url. It then rebuilds
        // the quick filters, turns on in-stock and taps the activity chip, expecting the second
        // search to keep stock.
        List<String> bodies = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = categorySearchServer(bodies, 0);
        String savedHost = ApiHosts.gatewayHost;
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        // The registry is a static map. The real ConfigService, or its absence, is saved so the
        // finally block can put the map back as it was.
        Object realConfig = account.ServiceRegistry.services.get(app.config.ConfigService.class);
        try {
            Intent intent = new Intent();
            intent.putExtra("category_name", "Cups");
            intent.putExtra("category_id", "345");
            CategoryDetailActivity page = open(CategoryDetailActivity.class, intent);
            // The first search runs with the real config. The proxy installed next answers the
            // appPromotionsOutLogo lookup with a logo url and every other call with null.
            awaitRequests(bodies, 1);
            // the search config names an activity logo, so the quick filters lead with its chip
            account.ServiceRegistry.services.put(app.config.ConfigService.class, (app.config.ConfigService) java.lang.reflect.Proxy.newProxyInstance(
                    app.config.ConfigService.class.getClassLoader(), new Class<?>[]{app.config.ConfigService.class},
                    (proxy, method, args) -> args != null && "appPromotionsOutLogo".equals(args[0]) ? "http://img.example/logo_60x30.png" : null));
            // The flags are set on the page directly, then showShortCutProperty(null) rebuilds the
            // quick filters with them.
            page.mShowActivityImage = true;
            page.mNeedShowOldActivityImage = true;
            page.mRecommendType = 1;
            page.showShortCutProperty(null);
            // The in-stock flag is set after the chips are built, so the test checks the flag as
            // it stands when the chip is tapped.
            page.mIsStock = true;

            ViewGroup chips = page.findViewById(R.id.search_result_activity_layout);
            // R.id.za inside the first chip is the tap target.
            chips.getChildAt(0).findViewById(R.id.za).performClick();
            awaitRequests(bodies, 2);
            // The second search carries stock "1", so the in-stock filter was kept.
            assertEquals("1", new org.json.JSONObject(bodies.get(1)).getJSONObject("search").getString("stock"));
        } finally {
            // Removed if there was none before, so the map matches its state before the test.
            if (realConfig == null) {
                account.ServiceRegistry.services.remove(app.config.ConfigService.class);
            } else {
                account.ServiceRegistry.services.put(app.config.ConfigService.class, (app.config.ConfigService) realConfig);
            }
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }

    /** A self-sales entry ahead of the tab holding the current sort keeps the sort bar, with that tab marked. */
    @Test
    public void searchPageSortBarWithASelfSalesEntryMarksTheCurrentSort() {
        // A search page for cup, opened with sortType 2, the sort the Sales tab carries.
        Intent intent = new Intent();
        intent.putExtra("key", "cup");
        intent.putExtra("sortType", 2);
        SearchActivity page = open(SearchActivity.class, intent);
        com.quanoto.modules.search.model.SearchSortTabItem self = new com.quanoto.modules.search.model.SearchSortTabItem();
        // The first item is the self-sales entry, set through its type and its ext filter node
        // named self.
        self.setSortTabItemType(17);
        com.quanoto.modules.search.model.ShortCutFilterNode selfNode = new com.quanoto.modules.search.model.ShortCutFilterNode();
        selfNode.setShowName("self");
        selfNode.setRelatedId(4);
        self.setExtFilterInfo(selfNode);
        com.quanoto.modules.search.model.SearchSortTabItem sales = new com.quanoto.modules.search.model.SearchSortTabItem();
        com.quanoto.modules.search.model.SortTabItemNode salesNode = new com.quanoto.modules.search.model.SortTabItemNode();
        salesNode.setSortType(2);
        salesNode.setName("Sales");
        // One sort node with sortType 2, matching the page's current sort.
        sales.setSortTabItemNodes(Collections.singletonList(salesNode));
        com.quanoto.modules.search.model.SearchSortTab tab = new com.quanoto.modules.search.model.SearchSortTab();
        // The self entry comes first, so the Sales tab is the sort container's second child.
        tab.setSearchSortTabItems(Arrays.asList(self, sales));

        // The sort bar must stay visible and mark Sales in the red word colour.
        page.setSortType(tab);
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_header_sort_id).getVisibility());
        TextView marked = page.mSortContainer.getChildAt(1).findViewById(R.id.id_sort_tab_name);
        assertEquals("Sales", marked.getText().toString());
        assertEquals(page.getResources().getColor(R.color.search_red_word_new), marked.getCurrentTextColor());
    }

    /**
     * A rank album of albumType 1 with one coupon, C1, and two goods, of which only the first has
     * a description and score. It also lists one recommended rank album, r2.
     */
    private static final String RANK_ALBUM = "{\"code\":0,\"body\":{\"albumId\":\"r1\",\"albumType\":1,\"name\":\"Spring\","
            + "\"ownerNick\":\"Amy\",\"intro\":\"Best of spring\",\"backendImage\":\"http://img.example/bg_750x375.jpg\","
            + "\"isFavored\":false,\"productNum\":2,\"h5ShareUrl\":\"https://m.shop.example/album/r1.html\","
            + "\"couponList\":[{\"redeemCode\":\"C1\",\"title\":\"10 off\",\"desc\":\"over 99\"}],"
            + "\"goodsList\":[{\"goodsId\":7,\"title\":\"Socks\",\"imgUrl\":\"http://img.example/7.jpg\",\"currentPrice\":9.9,"
            + "\"goodsDescInfo\":{\"nickname\":\"Mia\",\"title\":\"Soft\",\"desc\":\"and warm\",\"score\":130}},"
            + "{\"goodsId\":8,\"title\":\"Cap\",\"imgUrl\":\"http://img.example/8.jpg\",\"currentPrice\":19}],"
            + "\"recAlbumList\":[{\"albumId\":\"r2\",\"name\":\"Summer picks\",\"productNum\":5,\"albumType\":1,"
            + "\"goodsUrlList\":[\"http://img.example/a.jpg\"]}]}}";

    /** A local sp host answering the album detail with the given bodies in turn, and the album favour. */
    private static HttpServer albumServer(List<String> served, String... details) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Coupon redemption. The entry, path and request body, is recorded only after the answer
        // is written.
        server.createContext("/api/user/coupon", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                sent.write(buffer, 0, n);
            }
            byte[] bytes = "{\"code\":0,\"body\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            served.add(exchange.getRequestURI().getPath() + " " + sent.toString("UTF-8"));
        });
        // Every path under /api/album/ lands here. Detail requests get the next given body; the
        // others get an empty success.
        server.createContext("/api/album/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Counts earlier detail entries to choose this request's body. The lock is needed
            // because iterating a synchronized list is not itself synchronized.
            int detailCount = 0;
            synchronized (served) {
                for (String s : served) {
                    if (s.startsWith("/api/album/detail")) {
                        detailCount++;
                    }
                }
            }
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                sent.write(buffer, 0, n);
            }
            // Uses index min(count, length - 1): with two bodies the first detail gets the first,
            // and the second and any later one get the second.
            String body = path.endsWith("/detail") ? details[Math.min(detailCount, details.length - 1)]
                    : "{\"code\":0,\"body\":{}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            // The entry is the path, ?, the query and the request body, recorded after the answer;
            // the query carries the albumId the tests check.
            served.add(path + "?" + exchange.getRequestURI().getQuery() + " " + sent.toString("UTF-8"));
        });
        server.start();
        return server;
    }

    /**
     * Starts the album through AlbumNavigator with type 1 and builds the rank page from the intent
     * it started.
     */
    private static com.quanoto.modules.albums.rank.AlbumRankActivity openRankAlbum(String albumId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.quanoto.modules.albums.AlbumNavigator.navigate(host, albumId, 1, null);
        return Robolectric.buildActivity(com.quanoto.modules.albums.rank.AlbumRankActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Serves RANK_ALBUM and checks the head, coupons, ranked goods and recommended album rows and
     * their taps. It then collects the album, and redeems the coupon only after a sign-in result
     * comes back.
     */
    @Test
    public void rankAlbumPageListsItsRankedGoodsThenTheRecommendedAlbumsAndCollectsTheAlbum() throws Exception {
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = albumServer(served, RANK_ALBUM);
        String savedHost = ApiHosts.spHost;
        ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            com.quanoto.modules.albums.rank.AlbumRankActivity page = openRankAlbum("r1");
            // The detail request is the first entry.
            awaitRequests(served, 1);
            assertTrue(served.get(0), served.get(0).contains("albumId=r1"));
            assertEquals(View.GONE, page.findViewById(R.id.a87).getVisibility());
            androidx.recyclerview.widget.RecyclerView list = ((com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView)
                    page.findViewById(R.id.a86)).getRefreshableView();
            // A fixed 1080 by 20000 size lays out every row, since
            // findViewHolderForAdapterPosition only finds holders that are laid out.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            View head = list.findViewHolderForAdapterPosition(0).itemView;
            // Owner nick and intro are joined by a full-width colon.
            assertEquals("Amy\uff1aBest of spring", ((TextView) head.findViewById(R.id.a8v)).getText().toString());
            androidx.recyclerview.widget.RecyclerView coupons = (androidx.recyclerview.widget.RecyclerView)
                    head.findViewById(R.id.a8w);
            assertEquals(View.VISIBLE, coupons.getVisibility());
            // The single coupon of the album.
            assertEquals(1, coupons.getAdapter().getItemCount());
            // the album's head, two ranked goods, the title row, the recommended album, the list's footer
            assertEquals(6, list.getAdapter().getItemCount());
            View second = list.findViewHolderForAdapterPosition(2).itemView;
            // The second goods row shows rank 2 through string fx.
            assertEquals(page.getString(R.string.fx, 2), ((TextView) second.findViewById(R.id.a8s)).getText().toString());
            View first = list.findViewHolderForAdapterPosition(1).itemView;
            // The first goods' description joins its title and desc with a space.
            assertEquals("Soft and warm", ((TextView) first.findViewById(R.id.a8l)).getText().toString());
            // The test expects progress 100 for the served score of 130.
            assertEquals(100, ((android.widget.ProgressBar) first.findViewById(R.id.a8g)).getProgress());
            assertEquals(View.VISIBLE, first.findViewById(R.id.a8o).getVisibility());
            View album = list.findViewHolderForAdapterPosition(4).itemView;
            assertEquals("Summer picks", ((TextView) album.findViewById(R.id.a8b)).getText().toString());

            // Tapping the recommended album opens another rank page for r2; tapping the first
            // goods opens its product page.
            album.performClick();
            Intent next = Shadows.shadowOf(page).getNextStartedActivity();
            assertEquals(com.quanoto.modules.albums.rank.AlbumRankActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("r2", next.getStringExtra("albumId"));
            first.performClick();
            next = Shadows.shadowOf(page).getNextStartedActivity();
            assertEquals("7", next.getStringExtra("goods_id"));

            // the collect box follows the server's answer to the favour
            android.widget.CheckBox collect = (android.widget.CheckBox) page.findViewById(R.id.a85).findViewWithTag(65536);
            // The collect tap sends a favour request, and the box is checked once the answer
            // arrives.
            collect.performClick();
            awaitRequests(served, 2);
            assertTrue(served.get(1), served.get(1).startsWith("/api/album/favor") && served.get(1).contains("1"));
            assertTrue(collect.isChecked());

            // a signed-out tap on the coupon redeems nothing but asks for the sign-in; back signed in,
            // the page redeems that coupon
            coupons.findViewHolderForAdapterPosition(0).itemView.performClick();
            // No request is expected here, so the test waits a fixed 200 ms and checks that
            // nothing new was served.
            Thread.sleep(200);
            assertEquals(2, served.size());
            // The sign-in result is delivered by hand with the page's request code and RESULT_OK.
            page.onActivityResult(com.quanoto.modules.albums.rank.AlbumRankActivity.LOGIN_REQUEST_CODE, Activity.RESULT_OK, null);
            awaitRequests(served, 3);
            assertTrue(served.get(2), served.get(2).startsWith("/api/user/coupon") && served.get(2).contains("C1"));
            // The redemption's success toast is string oa.
            assertEquals(page.getString(R.string.oa), ShadowToast.getTextOfLatestToast());
        } finally {
            ApiHosts.spHost = savedHost;
            server.stop(0);
        }
    }

    /**
     * Builds a recommended album with the given id, a name made from it and the given urls; no
     * urls gives an empty list.
     */
    private static com.quanoto.modules.albums.rank.model.RankAlbumItem rankAlbum(String id, String... urls) {
        com.quanoto.modules.albums.rank.model.RankAlbumItem album = new com.quanoto.modules.albums.rank.model.RankAlbumItem();
        album.setAlbumId(id);
        album.setName("Album " + id);
        album.setGoodsUrlList(java.util.Arrays.asList(urls));
        return album;
    }

    /**
     * Binds the rank album row holder by hand and checks that taps open the album bound last, with
     * or without pictures.
     */
    @Test
    public void recommendedAlbumRowOpensTheAlbumItIsBoundTo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.FrameLayout parent = new android.widget.FrameLayout(host);
        com.quanoto.modules.albums.rank.viewholder.RankAlbumViewHolder row =
                new com.quanoto.modules.albums.rank.viewholder.RankAlbumViewHolder(
                        android.view.LayoutInflater.from(host).inflate(R.layout.ef, parent, false));
        // The holder's context and item are set as fields before bindItem reads them.
        row.context = host;

        // an album without goods pictures still opens on a tap
        row.item = rankAlbum("a1");
        // Each bind uses position 0.
        row.bindItem(0);
        row.itemView.performClick();
        assertEquals("a1", Shadows.shadowOf(host).getNextStartedActivity().getStringExtra("albumId"));

        // a recycled row opens the album it now shows
        row.item = rankAlbum("a2", "http://img.example/1.jpg");
        // Bound twice, as a reused row is; the tap must follow the second album, a3.
        row.bindItem(0);
        row.item = rankAlbum("a3", "http://img.example/2.jpg");
        row.bindItem(0);
        row.itemView.performClick();
        assertEquals("a3", Shadows.shadowOf(host).getNextStartedActivity().getStringExtra("albumId"));
    }

    /**
     * Gives the rank page a normal album of type 0, which it forwards to AlbumDetailActivity
     * before finishing. A second page gets an error answer, on which it hides two views and shows
     * a dialog without finishing.
     */
    @Test
    public void rankAlbumPageHandsANormalAlbumToItsPageAndClosesOnAnInvalidAlbum() throws Exception {
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        // The second detail request gets this error body.
        HttpServer server = albumServer(served, "{\"code\":0,\"body\":{\"albumId\":\"n1\",\"albumType\":0}}",
                "{\"code\":-24579,\"msg\":\"album gone\"}");
        String savedHost = ApiHosts.spHost;
        ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            com.quanoto.modules.albums.rank.AlbumRankActivity page = openRankAlbum("n1");
            awaitRequests(served, 1);
            Intent next = Shadows.shadowOf(page).getNextStartedActivity();
            assertEquals("com.quanoto.modules.albums.normal.AlbumDetailActivity", next.getComponent().getClassName());
            assertEquals("n1", next.getStringExtra("albumId"));
            assertTrue(page.isFinishing());

            // A second rank page; its detail request is the second one served, so it gets the
            // error.
            page = openRankAlbum("x1");
            awaitRequests(served, 2);
            assertEquals(View.GONE, page.findViewById(R.id.a86).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.a87).getVisibility());
            // The latest dialog shown in the process is expected to be showing.
            assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            assertTrue(!page.isFinishing());
        } finally {
            ApiHosts.spHost = savedHost;
            server.stop(0);
        }
    }

    /**
     * A normal album with a promotion text, one tag (id 4), three goods and one recommended normal
     * album. favorNum 5 becomes 6 after the favour.
     */
    private static final String NORMAL_ALBUM = "{\"code\":0,\"body\":{\"albumId\":\"n1\",\"albumType\":0,\"name\":\"Winter\","
            + "\"ownerNick\":\"Amy\",\"intro\":\"Warm things\",\"isFavored\":false,\"productNum\":3,\"favorNum\":5,"
            + "\"topAlbumPromotionItem\":{\"text\":\"Sale today\",\"color\":\"#FF3366\"},"
            + "\"tagList\":[{\"tagId\":4,\"name\":\"Cosy\"}],"
            + "\"goodsList\":[{\"goodsId\":7,\"title\":\"Socks\",\"imgUrl\":\"http://img.example/7.jpg\",\"likeCount\":2},"
            + "{\"goodsId\":8,\"title\":\"Cap\",\"imgUrl\":\"http://img.example/8.jpg\"},"
            + "{\"goodsId\":9,\"title\":\"Scarf\",\"imgUrl\":\"http://img.example/9.jpg\"}],"
            + "\"recAlbumList\":[{\"albumId\":\"n2\",\"name\":\"Snow days\",\"productNum\":4,\"albumType\":0}]}}";

    /**
     * Opens the normal album page through AlbumNavigator and checks the header, the goods rows two
     * to a row and the recommended album. It then collects the album and removes its tag by event.
     */
    @Test
    public void normalAlbumPageShowsItsHeaderGoodsRowsAndRecommendedAlbumsAndCollectsTheAlbum() throws Exception {
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = albumServer(served, NORMAL_ALBUM);
        String savedHost = ApiHosts.spHost;
        ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // Type 0 routes to the normal album page.
            com.quanoto.modules.albums.AlbumNavigator.navigate(host, "n1", 0, null);
            com.quanoto.modules.albums.normal.AlbumDetailActivity page = Robolectric.buildActivity(
                    com.quanoto.modules.albums.normal.AlbumDetailActivity.class,
                    Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
            awaitRequests(served, 1);
            assertTrue(served.get(0), served.get(0).contains("albumId=n1"));
            // the first load is over once the intro has settled: the loading view goes, the share shows
            assertEquals(View.GONE, page.findViewById(R.id.a7c).getVisibility());
            android.widget.ListView list = ((com.quanoto.base.ui.pulltorefresh.PullToRefreshListView)
                    page.findViewById(R.id.a7b)).getRefreshableView();
            View header = null;
            // Searches the header views for the one containing R.id.a7s; the loop stops at the
            // first match.
            for (int i = 0; i < list.getHeaderViewsCount() && header == null; i++) {
                View v = list.getAdapter().getView(i, null, list);
                header = v.findViewById(R.id.a7s) != null ? v : null;
            }
            assertEquals("Winter", ((TextView) header.findViewById(R.id.a7s)).getText().toString());
            assertEquals("Sale today", ((TextView) header.findViewById(R.id.a7r)).getText().toString());
            // String g2 is filled with productNum 3 and favorNum 5.
            assertEquals(page.getString(R.string.g2, 3, 5), ((TextView) header.findViewById(R.id.a7t)).getText().toString());
            androidx.recyclerview.widget.RecyclerView tags = (androidx.recyclerview.widget.RecyclerView) header.findViewById(R.id.a80);
            assertEquals(View.VISIBLE, tags.getVisibility());
            assertEquals(1, tags.getAdapter().getItemCount());
            // goods two to a row (7 8 | 9), a line, the title row, the recommended album
            android.widget.ListAdapter rows = list.getAdapter();
            int first = list.getHeaderViewsCount();
            // Three goods two to a row make two rows; with a line, the title row and the album,
            // that gives five content rows.
            assertEquals(first + 5, rows.getCount() - list.getFooterViewsCount());
            assertEquals(com.quanoto.modules.albums.normal.AlbumCoverView.class, rows.getView(first + 4, null, list).getClass());
            android.view.ViewGroup goodsRow = (android.view.ViewGroup) rows.getView(first, null, list);
            // The first row holds Socks and Cap.
            assertEquals(2, goodsRow.getChildCount());
            android.view.ViewGroup socks = (android.view.ViewGroup) goodsRow.getChildAt(0);
            // Socks' title is the card's second child.
            assertEquals("Socks", ((TextView) socks.getChildAt(1)).getText().toString());
            socks.performClick();
            assertEquals("7", Shadows.shadowOf(page).getNextStartedActivity().getStringExtra("goods_id"));

            // the collect box follows the server's answer: collected, one more favour
            android.widget.CheckBox collect = (android.widget.CheckBox) header.findViewById(R.id.a7p);
            // The favour answer comes back off the main thread, so the main looper is idled after
            // it before the header is read.
            collect.performClick();
            awaitRequests(served, 2);
            assertTrue(served.get(1), served.get(1).startsWith("/api/album/favor") && served.get(1).contains("1"));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertTrue(collect.isChecked());
            // favorNum goes from 5 to 6.
            assertEquals(page.getString(R.string.g2, 3, 6), ((TextView) header.findViewById(R.id.a7t)).getText().toString());

            // the album's only tag, removed on its label page, hides the tag row
            com.quanoto.spring.ui.label.labelmodel.LabelEvent event = new com.quanoto.spring.ui.label.labelmodel.LabelEvent();
            event.setLabelId(4);
            // Called on the page directly rather than posted, so no idle is needed.
            page.onEventMainThread(event);
            assertEquals(View.GONE, tags.getVisibility());
        } finally {
            ApiHosts.spHost = savedHost;
            server.stop(0);
        }
    }

    /**
     * A list album card given a promotion text and no colour still shows the text beside the name.
     */
    @Test
    public void albumCardShowsItsPromotionWhenTheAnswerGivesNoColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlbumCoverView card = new AlbumCoverView(activity);
        com.quanoto.modules.albums.normal.model.AlbumListAlbumItem album = new com.quanoto.modules.albums.normal.model.AlbumListAlbumItem();
        album.setName("Morning");
        album.setPromotion4ListText("Sale today");
        card.setData(album);
        assertEquals(View.VISIBLE, card.findViewById(R.id.a76).getVisibility());
        assertEquals("Sale today", ((TextView) card.findViewById(R.id.a76)).getText().toString());
        assertEquals("Morning", ((TextView) card.findViewById(R.id.a77)).getText().toString());
    }

    /**
     * The recommend title row shows the title it is given through setDate.
     */
    @Test
    public void albumTitleRowShowsItsTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.quanoto.modules.albums.normal.AlbumTitleView row = new com.quanoto.modules.albums.normal.AlbumTitleView(activity);
        com.quanoto.modules.albums.normal.model.AlbumListTitleItem title = new com.quanoto.modules.albums.normal.model.AlbumListTitleItem();
        title.setTitle(activity.getString(R.string.search_album_recommend));
        row.setDate(title);
        TextView text = row.findViewById(R.id.a9g);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(activity.getString(R.string.search_album_recommend), text.getText().toString());
    }

    /**
     * Round-trips the search params through Java serialization. writeObject throws
     * NotSerializableException unless both the params and their refer are serializable, and the
     * refer's keyword must come back.
     */
    @Test
    public void searchParamsWithTheirReferSurviveJavaSerialization() throws Exception {
        com.quanoto.modules.search.reconstruction.model.SearchListSearchParamsInfo params =
                new com.quanoto.modules.search.reconstruction.model.SearchListSearchParamsInfo();
        com.quanoto.modules.search.reconstruction.model.SearchListSearchParamsInfo.SearchReferInfo refer =
                new com.quanoto.modules.search.reconstruction.model.SearchListSearchParamsInfo.SearchReferInfo();
        refer.keyword = "tea";
        params.setSearchRefer(refer);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
            out.writeObject(params);
        }
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()))) {
            assertEquals("tea", ((com.quanoto.modules.search.reconstruction.model.SearchListSearchParamsInfo) in.readObject())
                    .getSearchRefer().keyword);
        }
    }

    /**
     * Binds a theme card whose template has only a name and url, with no version; the test passes
     * if bindVM does not throw.
     */
    @Test
    public void twoColumnThemeCardWhoseTemplateHasNoVersionStillBinds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.quanoto.modules.search.reconstruction.viewholder.SearchDxCommonCardTwoEachLineHolder holder =
                new com.quanoto.modules.search.reconstruction.viewholder.SearchDxCommonCardTwoEachLineHolder(new android.widget.FrameLayout(activity));
        search.pelrito.SearchDxTwoColumnAdapter list =
                new search.pelrito.SearchDxTwoColumnAdapter(new com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry());
        // The adapter gets an engine constructed with a null argument.
        list.setPelriToEngine(new com.taobao.android.dinamicx.DinamicXEngine(null));
        com.quanoto.modules.search.reconstruction.model.SearchCloudThemeCardInfo card =
                new com.quanoto.modules.search.reconstruction.model.SearchCloudThemeCardInfo();
        // fastjson parses the card's view data, with a template that has no version field.
        card.setTwoPerLineCloudTopicDxDataView(com.alibaba.fastjson.JSON.parseObject(
                "{\"template\":{\"name\":\"cloud_theme\",\"url\":\"https://dx.example/cloud_theme.zip\"}}"));
        holder.bindVM(card, 0, list);
    }

    /**
     * Feeds SearchCoordinatorLayout raw touch events. A 100 px upward drag must collapse the app
     * bar once, and a later tap with no movement must not collapse it again.
     */
    @Test
    public void searchBarCollapsesOnAnUpwardSwipeButNotOnALaterTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.quanoto.modules.search.reconstruction.widget.SearchCoordinatorLayout layout =
                new com.quanoto.modules.search.reconstruction.widget.SearchCoordinatorLayout(activity);
        final int[] collapses = {0};
        // An app bar subclass that counts collapse requests instead of animating.
        layout.setSearchTopAreaAppbarLayout(new com.quanoto.modules.search.reconstruction.widget.SearchAppBarLayout(activity) {
            @Override
            public void setExpanded(boolean expanded) {
                if (!expanded) {
                    collapses[0]++;
                }
            }
        });
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; the finger
        // goes down at y 500.
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 500, 0));
        // Moves to y 400, 100 px up.
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
        assertEquals(1, collapses[0]);

        // A new gesture: down and up at the same y, 300.
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(30, 30, android.view.MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(30, 40, android.view.MotionEvent.ACTION_UP, 100, 300, 0));
        assertEquals(1, collapses[0]);
    }

    /**
     * Reuses one shop card. The first shop shows its description view; the second, with a self tag
     * and star rating but no description, must hide it.
     */
    @Test
    public void shopCardWithASelfTagAndStarsHidesTheOldDescriptionOfTheShopBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.quanoto.modules.search.widget.SearchPOPShopView card = new com.quanoto.modules.search.widget.SearchPOPShopView(activity);
        com.quanoto.modules.search.model.PopShopModel oldShop = new com.quanoto.modules.search.model.PopShopModel();
        oldShop.setShopName("Old");
        oldShop.setShopDesc("Since 1990");
        card.setData(oldShop);
        assertEquals(View.VISIBLE, card.findViewById(R.id.li).getVisibility());
        com.quanoto.modules.search.model.PopShopModel newShop = new com.quanoto.modules.search.model.PopShopModel();
        newShop.setShopName("New");
        newShop.setShopSelfTagUrl("https://img.shop.example/self.png");
        newShop.setShopStarRating(4.5f);
        card.setData(newShop);
        assertEquals(View.GONE, card.findViewById(R.id.li).getVisibility());
    }

    /**
     * Binds a brand with nine goods twice. The row may add its brand entry for display, but the
     * model's list must still hold nine.
     */
    @Test
    public void brandRowWithEightGoodsOrMoreAddsItsBrandEntryWithoutGrowingTheModelsGoods() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.quanoto.modules.search.widget.SearchBrandLayout row = new com.quanoto.modules.search.widget.SearchBrandLayout(activity);
        com.quanoto.modules.search.model.brand.BasicBrandInfo brand = new com.quanoto.modules.search.model.brand.BasicBrandInfo();
        brand.setId(5);
        brand.setName("Acme");
        List<com.quanoto.modules.search.model.brand.SearchGoodsItem> goods = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            goods.add(new com.quanoto.modules.search.model.brand.SearchGoodsItem());
        }
        com.quanoto.modules.search.model.brand.StrollBrandItem item = new com.quanoto.modules.search.model.brand.StrollBrandItem();
        item.setBrandInfo(brand);
        item.setGoodsItems(goods);
        // Bound twice at the same position, as a reused row is; an entry appended to the model
        // would show as 10 or 11.
        row.setData(item, 0, 1);
        row.setData(item, 0, 1);
        assertEquals(9, item.getGoodsItems().size());
    }

    /**
     * With an empty first text part, the meta word tea opens the sentence. The header must join it
     * to cups and put a clickable span over its first three characters.
     */
    @Test
    public void recommendHeaderMakesAWordThatStartsTheSentenceClickable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.quanoto.modules.search.widget.SearchRecommendHeader header = new com.quanoto.modules.search.widget.SearchRecommendHeader(activity);
        com.quanoto.spring.ui.search.RecommendMeta meta = new com.quanoto.spring.ui.search.RecommendMeta();
        meta.setText("tea");
        meta.setColor("#ff0000");
        // Text parts and metas alternate: empty text, tea, then the text " cups".
        header.setData(Arrays.asList("", " cups"), Collections.singletonList(meta), null, false, false, 5);
        android.text.Spanned text = (android.text.Spanned) ((TextView) header.findViewById(R.id.vb)).getText();
        assertEquals("tea cups", text.toString());
        // Exactly one RecommendClickableSpan covers characters 0 to 3, the word tea.
        assertEquals(1, text.getSpans(0, 3, com.quanoto.modules.search.RecommendClickableSpan.class).length);
    }

    /**
     * A filter section with Japan chosen shows Japan as its chosen text, with no leading space.
     */
    @Test
    public void filterSectionListsItsChoicesWithoutALeadingSpace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.quanoto.modules.search.widget.filter.SearchFilterWidget section = new com.quanoto.modules.search.widget.filter.SearchFilterWidget(activity);
        com.quanoto.modules.search.model.Field japan = new com.quanoto.modules.search.model.Field();
        japan.setId(1);
        japan.setName("Japan");
        com.quanoto.modules.search.model.Filter filter = new com.quanoto.modules.search.model.Filter();
        filter.setFilterType(3);
        filter.setName("Origin");
        filter.setFieldList(Collections.singletonList(japan));
        // The second argument is the list of chosen fields.
        section.setData(filter, Collections.singletonList(japan), null);
        assertEquals("Japan", ((TextView) section.findViewById(R.id.filter_item_selected)).getText().toString());
    }

    /**
     * Six size choices in a type 5 section show four at first. Tapping more shows all six, and a
     * second tap returns to four.
     */
    @Test
    public void twoColumnFilterSectionCollapsesBackToItsTwoRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.quanoto.modules.search.widget.filter.SearchFilterWidget section = new com.quanoto.modules.search.widget.filter.SearchFilterWidget(activity);
        List<com.quanoto.modules.search.model.Field> fields = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            com.quanoto.modules.search.model.Field field = new com.quanoto.modules.search.model.Field();
            field.setId(i);
            field.setName("Size " + i);
            fields.add(field);
        }
        com.quanoto.modules.search.model.Filter filter = new com.quanoto.modules.search.model.Filter();
        filter.setFilterType(5);
        filter.setName("Size");
        filter.setFieldList(fields);
        section.setData(filter, null, null);
        ViewGroup grid = section.findViewById(R.id.filter_item_content);
        // Four children: two rows of two.
        assertEquals(4, grid.getChildCount());
        View more = section.findViewById(R.id.filter_item_more);
        more.performClick();
        assertEquals(6, grid.getChildCount());
        more.performClick();
        assertEquals(4, grid.getChildCount());
    }

    /** A row of brick's RAdapter (the seeding question page's list) that shows its text item. */
    public static class TextRow extends com.quanoto.modules.brick.radapter.RViewHolder<Object> {
        public TextRow(View view) {
            super(view);
        }

        /**
         * Shows the item and the index joined by @, so a test can read both back from the text.
         */
        @Override
        public void bindData() {
            ((TextView) itemView.findViewById(android.R.id.text1)).setText(item + "@" + index);
        }
    }

    /** A row whose layout comes from its class; its bind fails on a 0 count. */
    @com.quanoto.modules.brick.radapter.ViewHolderLayout(android.R.layout.simple_list_item_2)
    public static class CountRow extends com.quanoto.modules.brick.radapter.RViewHolder<Object> {
        public CountRow(View view) {
            super(view);
        }

        /**
         * Divides 100 by the item: 4 gives 25, while 0 throws ArithmeticException inside the bind.
         */
        @Override
        public void bindData() {
            ((TextView) itemView.findViewById(android.R.id.text2)).setText(String.valueOf(100 / (Integer) item));
        }
    }

    /**
     * Removing Japan, the only chosen value of filter type 3, must drop the whole type-3 entry
     * from the chosen list.
     */
    @Test
    public void removingTheLastChosenValueOfAFilterDropsTheFilterFromTheChosenList() {
        com.quanoto.modules.search.model.Field japan = new com.quanoto.modules.search.model.Field();
        japan.setId(1);
        com.quanoto.modules.search.model.FilterInfo origin = new com.quanoto.modules.search.model.FilterInfo();
        origin.filterType = 3;
        origin.fieldList = new ArrayList<>(Collections.singletonList(japan));
        List<com.quanoto.modules.search.model.FilterInfo> chosen = new ArrayList<>(Collections.singletonList(origin));
        app.search.track.SearchFilterHelper.Companion.removeFilter(
                new com.quanoto.modules.search.model.filter.RemoveFilter(3, japan, null, true), chosen);
        assertTrue(chosen.isEmpty());
    }

    /**
     * Builds an RAdapter whose provider picks a layout and holder class per position, then creates
     * and binds holders directly. It checks view types, item and index delivery, the
     * annotation-supplied layout and a bind that throws.
     */
    @Test
    public void rAdapterMakesEachRowsHolderFromItsProviderAndBindsItsItemAndPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Strings get TextRow and numbers CountRow; the 0 at position 3 makes CountRow's bind
        // fail.
        final List<Object> rows = Arrays.<Object>asList("tea", 4, "cup", 0);
        com.quanoto.modules.brick.radapter.RAdapter<Object> adapter = new com.quanoto.modules.brick.radapter.RAdapter<>(rows,
                new com.quanoto.modules.brick.radapter.ViewHolderProvider<Object>() {
                    @Override
                    public int getLayoutId(int position) {
                        // Numbers get 0, meaning no layout from the provider.
                        return rows.get(position) instanceof String ? android.R.layout.simple_list_item_1 : 0;
                    }

                    @Override
                    public Class<? extends com.quanoto.modules.brick.radapter.RViewHolder<Object>> getViewHolderClass(int position) {
                        return rows.get(position) instanceof String ? TextRow.class : CountRow.class;
                    }
                });
        android.widget.FrameLayout parent = new android.widget.FrameLayout(activity);
        // Rows with different holder classes get different view types, while the two strings share
        // one.
        int textType = adapter.getItemViewType(0);
        int countType = adapter.getItemViewType(1);
        assertTrue(textType != countType);
        assertEquals(textType, adapter.getItemViewType(2));

        // a row gets its item and its position before it binds
        androidx.recyclerview.widget.RecyclerView.ViewHolder text = adapter.createViewHolder(parent, textType);
        // Binding position 2 gives the holder the item cup, index 2 and the adapter reference.
        adapter.bindViewHolder(text, 2);
        assertSame(adapter, ((TextRow) text).adapter);
        assertEquals("cup@2", ((TextView) text.itemView.findViewById(android.R.id.text1)).getText().toString());

        // no layout from the provider: the holder class's own; a failing bind leaves the row as it was
        androidx.recyclerview.widget.RecyclerView.ViewHolder count = adapter.createViewHolder(parent, countType);
        // Position 1 holds item 4, so 100 / 4 = 25.
        adapter.bindViewHolder(count, 1);
        TextView line = (TextView) count.itemView.findViewById(android.R.id.text2);
        assertEquals("25", line.getText().toString());
        // Position 3 holds item 0, a division by zero. The test expects no exception to escape and
        // the text to stay 25.
        adapter.bindViewHolder(count, 3);
        assertEquals("25", line.getText().toString());
        // The index is set to 3 before the bind runs, so it changes even though the bind fails.
        assertEquals(Integer.valueOf(3), ((CountRow) count).index);
    }
}
