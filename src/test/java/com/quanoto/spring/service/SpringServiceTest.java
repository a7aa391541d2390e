/*
 * Robolectric tests that feed canned JSON and hand-built objects to the home feed service, the
 * activity parser callbacks, the cart parser, CartManager and the tax-note helper, with no real
 * server involved. The feed tests first load HOME through HomeFeedCallback.onSuccess, then send
 * like, follow, error and later-page answers to the same service. The cart tests work on
 * CartManager's static cart state and reset it at the end so later tests start empty. One test
 * swaps the static request queue in HttpRequests, by reflection, for a Volley queue that records
 * each URL and refuses to send it, so it can read which URL a cart load uses.
 */
package com.quanoto.spring.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quanoto.meta.cart.CartActivityItem;
import com.quanoto.meta.cart.CartCalculationItem;
import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.meta.cart.CartItem;
import com.quanoto.meta.cart.CartSpaceItem;
import com.quanoto.meta.cart.CartWareHouseItem;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.spring.model.QuanotoItem;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.model.activity.ActivityBannerItem;
import com.quanoto.spring.model.activity.ActivityBrandItem;
import com.quanoto.spring.model.activity.ActivityCouponItem;
import com.quanoto.spring.model.activity.ActivityData;
import com.quanoto.spring.model.activity.ActivityDetailData;
import com.quanoto.spring.model.activity.ActivitySpecial;
import com.quanoto.spring.model.activity.ActivityModule;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.model.home.BrandRecommendItem;
import com.quanoto.spring.parser.CartParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The other version's home feed and cart, fed the responses their requests would get (no network
 * here): what the feed callback and the cart parser build from them, and the rules the lists use.
 */
@RunWith(RobolectricTestRunner.class)
public class SpringServiceTest {

    /**
     * HOME holds five entries of itemType 1, 2, 3, 4 and 9. The type-9 entry is dropped, leaving
     * four rows, and hasMore 1 makes isHasMore() true.
     */
    private static final String HOME = "{\"hasMore\":1,\"lastGoodsPos\":7,\"home\":["
            + "{\"itemType\":1,\"goodsId\":11,\"title\":\"Milk\",\"likeCount\":4},"
            + "{\"itemType\":2,\"id\":5,\"name\":\"Brand\",\"isFocus\":0,"
            + "\"goodsItemList\":[{\"goodsId\":21},{\"goodsId\":22}]},"
            + "{\"itemType\":3,\"moduleType\":4,\"itemList\":[{\"id\":31,\"name\":\"b1\"},{\"id\":32,\"name\":\"b2\"}]},"
            + "{\"itemType\":4,\"bannerList\":[{\"imgUrl\":\"u1\",\"linkUrl\":\"l1\"}]},"
            + "{\"itemType\":9}]}";

    /**
     * Result counts the callbacks, so a test can check that exactly one success or one failure
     * arrived.
     */
    private static class Result implements BaseApi.ResultCallback<Object> {
        int successes;
        int failures;

        @Override
        public void onSuccess(Object result) {
            successes++;
        }

        @Override
        public void onFailure(int code, String msg) {
            failures++;
        }
    }

    private static HomeFeedService loadedFeed(Result result) throws Exception {
        HomeFeedService service = new HomeFeedService(20);
        // Calling the callback's onSuccess directly with the parsed JSON has the same effect as a
        // network answer, filling the service with the first page.
        new HomeFeedCallback(service, result, true).onSuccess(new JSONObject(HOME));
        return service;
    }

    @Test
    public void homeFeedResponseBecomesTypedRowsAndUnknownTypesAreDropped() throws Exception {
        Result result = new Result();
        HomeFeedService service = loadedFeed(result);

        assertEquals(1, result.successes);
        assertTrue(service.isHasMore());
        // After one loaded page, the service reports page number 2.
        assertEquals(2, service.getPageNo());
        List<QuanotoItem> items = service.getItems();
        assertEquals(4, items.size());

        SpringGoods goods = (SpringGoods) items.get(0);
        assertEquals(QuanotoItem.TYPE_GOODS, goods.getQuanotoItemType());
        assertEquals(11L, goods.getGoodsId());

        BrandRecommendItem brand = (BrandRecommendItem) items.get(1);
        assertEquals(QuanotoItem.TYPE_BRAND, brand.getQuanotoItemType());
        assertEquals(2, brand.getSubItemList().size());
        assertEquals(22L, brand.getSubItemList().get(1).getGoodsId());

        ActivityModule module = (ActivityModule) items.get(2);
        assertEquals(QuanotoItem.TYPE_SPRING, module.getQuanotoItemType());
        assertEquals(4, module.getModuleType());
        assertEquals(32L, ((ActivityBrandItem) module.getItemList().get(1)).getId());

        ActivityBannerItem banner = (ActivityBannerItem) items.get(3);
        assertEquals(QuanotoItem.TYPE_BANNER, banner.getQuanotoItemType());
        assertEquals("l1", banner.getBannerList().get(0).getLinkUrl());
    }

    @Test
    public void likeAndFollowMessagesUpdateTheMatchingRowsAndAFailedRefreshKeepsTheFeed() throws Exception {
        Result result = new Result();
        HomeFeedService service = loadedFeed(result);

        QuanotoMessage like = new QuanotoMessage();
        // For likes, the goods id goes in as the string "11". mArg1 1 raises the like count from 4
        // to 5, and mArg1 0 lowers it back to 4.
        like.mObj = "11";
        like.mArg1 = 1;
        service.updateLikeState(like);
        assertEquals(5L, ((SpringGoods) service.getItems().get(0)).getLikeCount());
        like.mArg1 = 0;
        service.updateLikeState(like);
        assertEquals(4L, ((SpringGoods) service.getItems().get(0)).getLikeCount());

        QuanotoMessage follow = new QuanotoMessage();
        // For follows, the brand id goes in as the Long 5L, not a string. mArg1 1 sets isFocus to
        // 1, and mArg1 7 leaves it at 1.
        follow.mObj = 5L;
        follow.mArg1 = 1;
        service.updateBrandFocus(follow);
        assertEquals(1, ((BrandRecommendItem) service.getItems().get(1)).getIsFocus());
        follow.mArg1 = 7;
        service.updateBrandFocus(follow);
        assertEquals(1, ((BrandRecommendItem) service.getItems().get(1)).getIsFocus());

        // An error counts as one failure and leaves the four loaded rows in place.
        new HomeFeedCallback(service, result, true).onError(-1, "offline");
        assertEquals(1, result.failures);
        assertEquals(4, service.getItems().size());

        // A page that ends paging and whose list is malformed keeps the rows parsed before it.
        new HomeFeedCallback(service, result, false).onSuccess(new JSONObject("{\"hasMore\":0,\"home\":3}"));
        // The hasMore 0 still turns paging off, even though the home value 3 is not an array and
        // adds no rows.
        assertFalse(service.isHasMore());
        assertEquals(4, service.getItems().size());
    }


    /**
     * Holder records both the value and whether onSuccess ran, so a null result can be told apart
     * from no call at all.
     */
    private static class Holder implements BaseApi.ResultCallback<Object> {
        Object value;
        boolean called;

        @Override
        public void onSuccess(Object result) {
            called = true;
            value = result;
        }
    }

    @Test
    public void activityAnswersBecomeModulesTypedByModuleTypeAndActivities() throws Exception {
        ActivityParser parser = new ActivityParser();
        Holder detail = new Holder();
        // moduleType 5 turns its item into an ActivityCouponItem. The moduleType-9 module with an
        // empty list is still kept, which makes two modules.
        new ActivityDetailCallback(parser, detail).onSuccess(new JSONObject("{\"hasMore\":1,\"result\":{\"title\":\"Sale\","
                + "\"activity\":[{\"moduleType\":5,\"itemList\":[{\"couponId\":\"c1\"}]},"
                + "{\"moduleType\":9,\"itemList\":[]}]}}"));
        ActivityDetailData detailData = (ActivityDetailData) detail.value;
        assertEquals("Sale", detailData.getTitle());
        assertEquals(1, detailData.getHasMore());
        assertEquals(2, detailData.getActivity().size());
        ActivityModule coupons = (ActivityModule) detailData.getActivity().get(0);
        assertTrue(coupons.getItemList().get(0) instanceof ActivityCouponItem);

        // The list answer: an entry with an activityType is an activity, one with a moduleType a
        // module, anything else is skipped.
        Holder list = new Holder();
        // Here activity is a JSON string that holds the array, hence the escaped quotes. Of its
        // three entries, the one with neither type is skipped.
        new ActivityDataCallback(parser, list).onSuccess(new JSONObject("{\"hasMore\":0,\"result\":{\"activity\":"
                + "\"[{\\\"activityType\\\":2},{\\\"moduleType\\\":4,\\\"itemList\\\":[{\\\"id\\\":8}]},{\\\"x\\\":1}]\"}}"));
        ActivityData data = (ActivityData) list.value;
        assertEquals(2, data.getActivity().size());
        assertEquals(QuanotoItem.TYPE_ACTIVITY, data.getActivity().get(0).getQuanotoItemType());
        assertEquals(2, ((ActivitySpecial) data.getActivity().get(0)).getActivityType());
        assertEquals(8L, ((ActivityBrandItem) ((ActivityModule) data.getActivity().get(1)).getItemList().get(0)).getId());

        // A detail answer without its result object is reported as no data.
        Holder broken = new Holder();
        // Without a result object the callback still reports success, with a null value.
        new ActivityDetailCallback(parser, broken).onSuccess(new JSONObject("{\"hasMore\":1}"));
        assertTrue(broken.called);
        assertEquals(null, broken.value);
    }

    /**
     * Every line has stock 9, price 10 and no buy limit; only the id, the amount and the error
     * text change. The text "null" is a literal string, not JSON null.
     */
    private static String goods(String id, int amount, String error) {
        return "{\"goodsId\":\"" + id + "\",\"selected\":1,\"errorMessage\":\"" + error + "\",\"skuId\":\"s" + id
                + "\",\"actualStore\":9,\"tempBuyAmount\":" + amount + ",\"isLimitBuy\":0,\"accountLimitBuyCount\":0,"
                + "\"accountBuyCount\":0,\"onlineStatus\":1,\"currentPrice\":10,\"activityType4ActivityGoodsView\":[]}";
    }

    @Test
    public void cartResponseBecomesRowsPerWarehouseAndOnlyValidGoodsCount() throws Exception {
        // The first warehouse has a valid line, a sold-out line and an exchange-gift activity with
        // one gift; the second warehouse has one valid line.
        String json = "{\"cartOrderForm\":["
                + "{\"goodsSource\":\"bonded\",\"warehouse\":{\"warehouseName\":\"W1\"},\"importType\":1,"
                + "\"goods\":[" + goods("1", 2, "") + "," + goods("2", 3, "sold out") + "],"
                + "\"activityGoods\":[{\"activityTypeStr\":\"gift\",\"isHuanGou\":1,"
                + "\"huanGouGiftGoods\":[" + goods("3", 1, "null") + "],\"goods\":[]}]},"
                + "{\"warehouse\":{\"warehouseName\":\"W2\"},\"goods\":[" + goods("4", 4, "") + "],\"activityGoods\":[]}]}";
        CartManager cartManager = new CartManager();

        CartParser.parseCartOrder(cartManager, new JSONObject(json));

        List<Class<?>> rows = new ArrayList<>();
        for (CartItem item : cartManager.getCartItems()) {
            rows.add(item.getClass());
        }
        // Each warehouse yields a header, its goods lines, then the activity header and its gift,
        // then a calculation row. A space row separates the two warehouses, and none follows the
        // last.
        assertEquals(Arrays.<Class<?>>asList(CartWareHouseItem.class, CartGoodsItem.class, CartGoodsItem.class,
                CartActivityItem.class, CartGoodsItem.class, CartCalculationItem.class, CartSpaceItem.class,
                CartWareHouseItem.class, CartGoodsItem.class, CartCalculationItem.class), rows);
        assertEquals("W1", ((CartWareHouseItem) cartManager.getCartItems().get(0)).getWareHouseName());
        // Row 2 is goods 2, whose "sold out" error text marks it invalid.
        assertFalse(((CartGoodsItem) cartManager.getCartItems().get(2)).getGoodsValidate());
        // isHuanGou 1 marks the activity as one that contains exchange goods.
        assertTrue(((CartActivityItem) cartManager.getCartItems().get(3)).getIsContainsExchangeGoods());
        // 2 + 1 (the gift whose error text is "null") + 4; the sold-out line does not count.
        assertEquals(7L, CartManager.getCartAmount());
    }

    private static CartGoodsItem line(String id, long amount, boolean valid) {
        CartGoodsItem item = new CartGoodsItem();
        item.setGoodsId(id);
        item.setGoodsSkuId("s" + id);
        item.setGoodsBuyAmount(amount);
        item.setGoodsValidate(valid);
        return item;
    }

    @Test
    public void goodsAddedLoggedOutCountOnlyTheValidLinesOfTheLocalCart() {
        // The local cart list is static; wrapping it in an ArrayList makes it resizable, unlike
        // the fixed-size Arrays.asList.
        CartManager.setCartGoods(new ArrayList<>(Arrays.asList(line("1", 2, true), line("2", 3, false))));

        // With no logged-in user and a null third argument, the added line goes into the local
        // cart.
        new CartManager().addToCart(org.robolectric.RuntimeEnvironment.getApplication(), line("3", 1, true), null);

        // 1 added + 2; the invalid line does not count.
        assertEquals(3L, CartManager.getCartAmount());
        // The static cart is cleared so later tests do not see these lines.
        CartManager.setCartGoods(new ArrayList<>());
    }

    @Test
    public void cartRequestGoesToTheCartHostOverHttps() throws Exception {
        List<String> urls = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.android.volley.RequestQueue queue = new com.android.volley.RequestQueue(new com.android.volley.toolbox.NoCache(),
                new com.android.volley.toolbox.BasicNetwork(new com.android.volley.toolbox.HurlStack(url -> {
                    // Returning null from the URL rewriter makes Volley's HurlStack refuse the
                    // request, so only the URL is recorded and nothing goes over the network.
                    urls.add(url);
                    return null;   // nothing is sent
                })));
        queue.start();
        // requestQueue is a private static field, so it is swapped by reflection; the original is
        // restored in finally, along with the queue stop and the checked-goods reset.
        java.lang.reflect.Field field = com.quanoto.spring.common.net.HttpRequests.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        Object original = field.get(null);
        field.set(null, queue);
        try {
            CartManager.setCheckedGoods(new ArrayList<>(Arrays.asList(line("1", 2, true))));
            new CartManager().loadCheckedCart(new Result());
            // The request runs on the queue's own thread, so this loop polls up to 100 times at 50
            // ms each, about 5 seconds, for the first URL.
            for (int i = 0; i < 100 && urls.isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertEquals("https://sp.quanoto.com/api/cart/get", urls.get(0));
        } finally {
            field.set(null, original);
            queue.stop();
            CartManager.setCheckedGoods(new ArrayList<>());
        }
    }

    @Test
    public void taxNoteShowsTheRangeOfTheSkusRates() {
        SpringGoods goods = new SpringGoods();
        SkuList low = new SkuList();
        // The rates 0.119 and 0.2 give "11%~20%": 0.119 shows as 11, not 12. Listing the higher
        // rate first still puts the lower one first in the text.
        low.taxRate = 0.119f;
        SkuList high = new SkuList();
        high.taxRate = 0.2f;
        goods.setSkuList(Arrays.asList(high, low));
        String range = GoodsApi.calculateTaxNote(goods);
        assertNotNull(range);
        assertTrue(range, range.startsWith("本商品适用税率为11%~20%"));

        // When every SKU has the same rate, the note shows a single 20% with no "~" range.
        goods.setSkuList(Arrays.asList(high, high));
        String single = GoodsApi.calculateTaxNote(goods);
        assertFalse(single, single.contains("~"));
        assertTrue(single, single.contains("20%"));
    }
}
