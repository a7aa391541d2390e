/*
 * Tests that build models from JSON and check what their getters report: cart lines, home
 * flash-sale slots and address-list contacts, all in com.quanoto.meta. The last test checks the
 * AVFS cache data source. cartLine produces one base cart line that each cart test reads or
 * varies. The cache test stores a value, reads it back through a suspend call driven by
 * runBlocking, and shows that a second cache name is a separate store.
 */
package com.quanoto.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quanoto.interactor.CacheConfig;
import com.quanoto.interactor.StringInteractor;
import com.quanoto.interactor.alivfs.AlivfsCacheDataSourceFactory;
import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.meta.home.HomePageData;
import com.quanoto.meta.home.HomeSecondKillItem;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The older pages' JSON models (com.quanoto.meta) and the AVFS cache data source. */
@RunWith(RobolectricTestRunner.class)
public class MetaAndCacheTest {

    /**
     * Appends extra after the base fields. A repeated key such as tempBuyAmount then carries the
     * appended value, and the stock test depends on that.
     */
    private static JSONObject cartLine(String extra) throws Exception {
        return new JSONObject("{\"selected\":1,\"goodsId\":\"G1\",\"skuId\":\"S1\",\"isHuanGou\":0,"
                + "\"goodsTypeStr\":\"Tax-free \",\"combinedLabel\":\"Combo\",\"actualStore\":5,\"tempBuyAmount\":3,"
                + "\"buyAmount\":9,\"isLimitBuy\":0,\"accountLimitBuyCount\":0,\"accountBuyCount\":0,"
                + "\"imageUrl\":\"https://img.example/g1.jpg\",\"goodsName\":\"Tea\",\"onlineStatus\":1,"
                + "\"itemWeight\":0.5,\"taxRate\":0.1,\"currentPrice\":19.9,\"marketPrice\":29.9,"
                + "\"activityType4ActivityGoodsView\":[\"Sale\",\"New\"],\"goodsActivityType\":\"Limited\","
                + "\"warehouse\":{\"warehouseName\":\"Bonded\"},"
                + "\"sku\":{\"skuPropertyList\":[{\"propertyValue\":\"Red\"},{\"propertyValue\":\"L\"}]}" + extra + "}");
    }

    @Test
    public void aCartLineReadsItsGoodsPricesSkuAndWarehouse() throws Exception {
        CartGoodsItem item = CartGoodsItem.parse(cartLine(""));

        // A selected value of 1 reads as true, and a line without an error message counts as
        // valid.
        assertTrue(item.getSelectedStatus());
        assertTrue(item.getGoodsValidate());
        assertEquals("G1", item.getGoodsId());
        assertEquals("S1", item.getGoodsSkuId());
        // The type description joins goodsTypeStr, which ends in a space, with combinedLabel:
        // "Tax-free " + "Combo" gives "Tax-free Combo".
        assertEquals("Tax-free Combo", item.getGoodsTypeDescription());
        // tempBuyAmount 3 is the amount in the cart; buyAmount 9 is the amount that may be bought.
        assertEquals(3, item.getGoodsBuyAmount());
        assertEquals(9, item.getGoodsCanBuyAmount());
        assertEquals(19.9f, item.getGoodsGuidePrice(), 0.001f);
        assertEquals(29.9f, item.getGoodsMarketPrice(), 0.001f);
        // Only the first entry of the activity list is shown: "Sale" from ["Sale", "New"].
        assertEquals("Sale", item.getGoodsActivity());
        assertEquals("Limited", item.getActivityLabel());
        assertEquals("Bonded", item.getGoodsWareHouseLabel());
        // Each sku property value is followed by one space, so Red and L give "Red L " with a
        // trailing space.
        assertEquals("Red L ", item.getGoodsSkuLabel());
    }

    @Test
    public void aCartLineNeverAsksForMoreThanTheStockAndShowsItsError() throws Exception {
        CartGoodsItem item = CartGoodsItem.parse(cartLine(",\"tempBuyAmount\":8,\"errorMessage\":\"Sold out\""));

        // 8 wanted, 5 in stock
        assertEquals(5, item.getGoodsBuyAmount());
        // An error message makes the line invalid and is reported as the reason.
        assertFalse(item.getGoodsValidate());
        assertEquals("Sold out", item.getGoodsInvalidateReason());
    }

    @Test
    public void aCartLineWithoutItsSelectedFlagStillReadsItsGoods() throws Exception {
        JSONObject line = cartLine("");
        line.remove("selected");
        CartGoodsItem item = CartGoodsItem.parse(line);

        // A missing selected flag reads as selected, and the rest of the line still parses.
        assertTrue(item.getSelectedStatus());
        assertEquals("G1", item.getGoodsId());
        assertEquals(19.9f, item.getGoodsGuidePrice(), 0.001f);
        assertEquals("Bonded", item.getGoodsWareHouseLabel());
    }

    @Test
    public void theFlashSaleShowsTheRunningSlotElseTheNextOne() throws Exception {
        // With no server time difference, the slot times are compared with the device clock
        // directly.
        HomePageData.serverTimeDiff = 0;
        // Times are relative to now. The running slot started 1 s ago and ends in 60 s; the next
        // one starts as it ends; the ended one finished 5 s ago.
        long now = System.currentTimeMillis();
        String running = "{\"imageUrl\":\"a.jpg\",\"title\":\"Now\",\"startTimestamp\":" + (now - 1000)
                + ",\"endTimestamp\":" + (now + 60000) + "}";
        String next = "{\"imageUrl\":\"b.jpg\",\"title\":\"Soon\",\"startTimestamp\":" + (now + 60000)
                + ",\"endTimestamp\":" + (now + 120000) + "}";
        String ended = "{\"imageUrl\":\"c.jpg\",\"title\":\"Gone\",\"startTimestamp\":" + (now - 9000)
                + ",\"endTimestamp\":" + (now - 5000) + "}";

        HomeSecondKillItem both = HomeSecondKillItem.parseJson(new JSONObject(
                "{\"url\":\"https://m.shop.example/sale\",\"current\":" + running + ",\"next\":" + next + "}"));
        assertEquals("Now", both.getTitle());
        assertEquals("Soon", both.getNextItem().getTitle());

        HomeSecondKillItem afterTheEnd = HomeSecondKillItem.parseJson(new JSONObject(
                "{\"url\":\"u\",\"current\":" + ended + ",\"next\":" + next + "}"));
        // When current has already ended, the item takes the next slot's title and reports
        // TYPE_NEXT.
        assertEquals("Soon", afterTheEnd.getTitle());
        assertEquals(HomeSecondKillItem.TYPE_NEXT, afterTheEnd.getSecondKillType());

        // a slot without its url is no flash sale
        assertNull(HomeSecondKillItem.parseJson(new JSONObject("{\"current\":" + running + "}")));
    }

    @Test
    public void addressListEntriesReadUnderTheOrderPagesNames() throws Exception {
        java.util.List<Contact> contacts = Contact.getContactListFromJson(new org.json.JSONArray(
                "[{\"id\":\"7\",\"name\":\"Li\",\"mobile\":\"13800000000\",\"provinceName\":\"Zhejiang\","
                        + "\"cityName\":\"Hangzhou\",\"districtName\":\"Xihu\",\"address\":\"1 Lake Rd\","
                        + "\"idNum\":\"110101199001011234\",\"defaultFlag\":1}]"));

        Contact contact = contacts.get(0);
        // The mobile key is read as the phone number.
        assertEquals("13800000000", contact.getPhone());
        // The whole address joins province, city, district and the address field with single
        // spaces.
        assertEquals("Zhejiang Hangzhou Xihu 1 Lake Rd", contact.getWholeAddress());
        assertEquals("1 Lake Rd", contact.getDetailAddress());
        assertEquals(1, contact.getDefaultState());
        // the placeholder key decrypts nothing, so the number stays as it came; only the ends show
        assertEquals("110***********1234", contact.getIdentifyCodeWithStar());

        // an order prints its receiver's address whole
        Contact receiver = new Contact();
        // A contact given only a shipping address reports it unchanged as its whole address.
        receiver.setShippingAddress("Zhejiang Hangzhou 2 Hill Rd");
        assertEquals("Zhejiang Hangzhou 2 Hill Rd", receiver.getWholeAddress());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theAvfsCacheGivesBackWhatItStoredUnderItsKey() throws Exception {
        CacheConfig config = new CacheConfig.CacheConfigBuilder("meta_test_cache").build();
        final StringInteractor<Object> cache = new AlivfsCacheDataSourceFactory()
                .create(Object.class, config, null);

        // accepts is false before anything is stored under the key, and true after.
        assertFalse(cache.accepts("home"));
        cache.store("home", Arrays.asList("a", "b"));

        assertTrue(cache.accepts("home"));
        // execute is a suspend function. From Java it is called inside runBlocking, with the
        // coroutine's continuation as its last argument; the unchecked cast is why the test
        // suppresses the warning.
        Object read = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> cache.execute("home", (kotlin.coroutines.Continuation<Object>) continuation));
        assertEquals(Arrays.asList("a", "b"), read);
        // another module's cache is another store
        StringInteractor<Object> other = new AlivfsCacheDataSourceFactory()
                .create(Object.class, new CacheConfig.CacheConfigBuilder("other_cache").build(), null);
        assertFalse(other.accepts("home"));
    }
}
