/*
 * Builds and keeps the ordered list of home feed items from server JSON. parsePage reads one reply
 * and appends its sections to the page's own list in a fixed order, most of them led by a
 * HomeSpaceItem separator, and counts the goods items in loadedCount. parseSecondKill and
 * parseGlobalSale later refresh a section that is already in the list, either replacing it in
 * place or dropping it through removeItemByClass, which also removes the item before it.
 * parsePage, and the two refresh methods when their section exists, overwrite the static
 * serverTimeDiff, which every instance shares. reset empties the same list object for a fresh
 * load.
 */
package com.quanoto.meta.home;

import android.text.TextUtils;

import com.quanoto.common.utils.FeedbackLogger;
import com.quanoto.meta.AdvertiseItem;
import com.quanoto.meta.Goods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageData {
    /**
     * Created once in the constructor and handed out by getItems; the parse methods add to it
     * directly, and reset clears it rather than replacing it, so a reference a caller holds stays
     * current.
     */
    private List<HomeItem> items;
    /**
     * Starts true; parsePage sets it from the reply, and a missing hasMore key reads as false.
     */
    private boolean hasMore = true;
    /**
     * Set true when parseFlashSale or parseGlobalTemai adds its section; only reset sets it back
     * to false.
     */
    private boolean hasPromoted;
    private int pageSize;
    /**
     * Raised by one for each goods item addGoodsItems adds; reset leaves it alone, and
     * setLoadedCount overwrites it.
     */
    private int loadedCount = 0;

    // 首页的搜索url
    private String searchPageUrl;

    // 服务器时间与本机时间差
    public static long serverTimeDiff;

    public HomePageData(int pageSize) {
        this.pageSize = pageSize;
        items = new ArrayList<HomeItem>();
    }

    /**
     * Removes the first item whose class is exactly clazz, then whatever item sits just before it,
     * which is the separator for sections added with one; a match at index 0 removes only itself.
     * Example: in [Top, Space, Banner, Space, SecondKill], HomeSecondKillItem is found at 4 and
     * removed, then the Space at 3 goes, leaving [Top, Space, Banner].
     */
    public static void removeItemByClass(List<HomeItem> items, Class<?> clazz) {
        if (items == null || clazz == null) {
            return;
        }
        int index = indexOfItemClass(items, clazz);
        if (-1 != index) {
            items.remove(index);
            // 删除分割线
            if (index >= 1) {
                // index - 1 still points at the same item after the first removal, because only
                // the items after index shift down.
                items.remove(index - 1);
            }
        }
    }

    /**
     * Appends one HomeGoodsItem per array entry and adds 1 to loadedCount for each. An exception
     * on any entry ends the loop there, and the items already added stay: with 5 entries and a bad
     * third one, 2 items are added and loadedCount grows by 2.
     */
    private static void addGoodsItems(JSONArray jsonArray, HomePageData page, List<HomeItem> items){
        if (jsonArray == null || items == null) {
            return;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Goods goods = Goods.parseJson(object);
                items.add(new HomeGoodsItem(goods));
                page.addLoadedCount(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends the sections of one reply; the order of the calls below is the order of the sections
     * in the list. hasMore is set before serverTime is read, so a reply without serverTime still
     * updates hasMore, but getLong throws and no section is added. An exception in a later step
     * skips the steps after it, keeps the sections already added, and is reported with the whole
     * JSON. A null reply is reported and leaves the page unchanged.
     */
    public static void parsePage(JSONObject jsonObject, HomePageData page) {
        if (jsonObject == null) {
            FeedbackLogger.getInstance().reportException(HomePageData.class, "HomePage jsonObject is null", null);
            return;
        }
        List<HomeItem> items = page.getItems();
        try {
            page.setHasMore(jsonObject.optBoolean("hasMore"));
            // Positive when the server clock is ahead: a serverTime of 10500 read at local time
            // 10000 gives 500 ms.
            serverTimeDiff = jsonObject.getLong("serverTime") - System.currentTimeMillis();
            parseSearchUrl(jsonObject, page);
            parseHeadImageAds(jsonObject, items);
            parseBannerAd(jsonObject, items);
            parseOnlineNotice(jsonObject, items);
            parseFlashSale(jsonObject, page);
            parseGroupActs(jsonObject, items);
            parseGlobalTemai(jsonObject, page);
            parseCategoryAd(jsonObject, items);
            parseGlobalPick(jsonObject, page, items);
        } catch (Exception e) {
            e.printStackTrace();
            FeedbackLogger.getInstance().reportException(HomePageData.class, "HomePage parseJson fail: " + jsonObject.toString(), e);
        }
    }

    /**
     * A separator and a title go in only when a title exists; an empty title or the literal text
     * "null" counts as none. The goods from data follow with no separator of their own, and they
     * are the only items that raise loadedCount.
     */
    private static void parseGlobalPick(JSONObject jsonObject, HomePageData page, List<HomeItem> items) {
        if (jsonObject == null) {
            return;
        }
        JSONObject object = jsonObject.optJSONObject("globalPick");
        if (object != null) {
            try {
                String title = object.optString("title");
                if (!TextUtils.isEmpty(title) && !title.equals("null")) {
                    items.add(new HomeSpaceItem());
                    HomeItem item = new HomeTitleItem(title);
                    items.add(item);
                }
                JSONArray jsonArray = object.optJSONArray("data");
                if (jsonArray != null) {
                    addGoodsItems(jsonArray, page, items);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the top banner with no separator ahead of it, so it is the first item this parse adds.
     * jsonObject is not null-checked here because parsePage has already checked it.
     */
    private static void parseHeadImageAds(JSONObject jsonObject, List<HomeItem> items) {
        JSONArray jsonArray = jsonObject.optJSONArray("headImageAds");
        if (jsonArray != null) {
            items.add(HomeTopBannerItem.parse(jsonArray));
        }
    }

    /**
     * Compares exact runtime classes, so an instance of a subclass does not match. Returns the
     * index of the first match, or -1 when nothing matches or the list is null.
     */
    private static int indexOfItemClass(List<HomeItem> items, Class<?> clz) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getClass() == clz) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Refreshes a global sale section already in the list and never inserts one: with no
     * HomeGlobalSaleItem present, nothing happens. The new item takes the old one's index; a null
     * result or an empty getGlobalSaleList removes the section and the item before it. A missing
     * serverTime or globalTemai makes getLong or getJSONObject throw, and that removes the section
     * too.
     */
    public static void parseGlobalSale(JSONObject jsonObject, HomePageData page) {
        if (jsonObject == null) {
            return;
        }
        List<HomeItem> items = page.getItems();
        // 替换保税馆专场
        int index = indexOfItemClass(items, HomeGlobalSaleItem.class);
        if (-1 != index) {
            try {
                serverTimeDiff = jsonObject.getLong("serverTime") - System.currentTimeMillis();
                HomeItem item = HomeGlobalSaleItem.parse(jsonObject.getJSONObject("globalTemai"));
                // The null check comes first, so the cast and the size call run only on a real
                // item.
                if (item == null || ((HomeGlobalSaleItem) item).getGlobalSaleList().size() == 0) {
                    // 删除保税馆专场部分
                    removeItemByClass(items, HomeGlobalSaleItem.class);
                } else {
                    items.set(index, item);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 没有数据则删除该区域
                removeItemByClass(items, HomeGlobalSaleItem.class);
            }
        }
    }

    private static void parseOnlineNotice(JSONObject jsonObject, List<HomeItem> items) {
        if (jsonObject == null) {
            return;
        }
        JSONObject object = jsonObject.optJSONObject("onlineNotice");
        if (object != null) {
            // The separator is added only together with a non-null notice item.
            HomeItem item = HomeNoticeItem.parseJson(object);
            if (item != null) {
                items.add(new HomeSpaceItem());
                items.add(item);
            }
        }
    }

    /**
     * Uses the same replace-or-remove rule as parseGlobalSale for the HomeSecondKillItem section,
     * read from miaosha. Only a null parse result removes the section, with no size check, and a
     * missing serverTime throws and removes it as well.
     */
    public static void parseSecondKill(JSONObject jsonObject, HomePageData page) {
        if (jsonObject == null) {
            return;
        }
        List<HomeItem> items = page.getItems();
        // 替换秒杀专场
        int index = indexOfItemClass(items, HomeSecondKillItem.class);
        if (-1 != index) {
            try {
                serverTimeDiff = jsonObject.getLong("serverTime") - System.currentTimeMillis();
                HomeItem rdItem = HomeSecondKillItem.parseJson(jsonObject.optJSONObject("miaosha"));
                if (rdItem == null) {
                    // 删除秒杀专场部分
                    removeItemByClass(items, HomeSecondKillItem.class);
                } else {
                    items.set(index, rdItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 没有数据则删除该区域
                removeItemByClass(items, HomeSecondKillItem.class);
            }
        }
    }

    /**
     * Each object entry gives a separator, a title if there is one, and the activity item if it
     * parses; the separator and title stay even when HomeActivityItem.parse returns null. Entries
     * that are not objects are skipped, and an exception ends the loop while earlier entries stay.
     */
    private static void parseGroupActs(JSONObject jsonObject, List<HomeItem> items) {
        if (jsonObject == null) {
            return;
        }
        JSONArray jsonArray = jsonObject.optJSONArray("groupActs");
        try {
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    if (object != null) {
                        items.add(new HomeSpaceItem());
                        String title = object.optString("title");
                        if (!TextUtils.isEmpty(title) && !title.equals("null")) {
                            HomeItem item = new HomeTitleItem(title);
                            items.add(item);
                        }
                        HomeActivityItem item = HomeActivityItem.parse(object);
                        if (item != null) {
                            items.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores appSearchPageUrl only while no URL is saved, so the first reply's value is kept for
     * later pages until reset clears it; a missing key yields null, which leaves the saved value
     * empty.
     */
    private static void parseSearchUrl(JSONObject jsonObject, HomePageData page) {
        try {
            String urlStr = jsonObject.optString("appSearchPageUrl", null);
            String savedUrl = page.getSearchPageUrl();
            if (TextUtils.isEmpty(savedUrl)) {
                page.setSearchPageUrl(urlStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parseCategoryAd(JSONObject jsonObject, List<HomeItem> items) {
        if (jsonObject == null) {
            return;
        }
        JSONObject object = jsonObject.optJSONObject("categoryAd");
        if (object == null) {
            return;
        }
        try {
            // The separator goes in before anything is parsed, so it stays even when there is no
            // title and HomeThemePavilionItem.parse returns null.
            items.add(new HomeSpaceItem());
            String title = object.optString("title");
            if (!TextUtils.isEmpty(title) && !title.equals("null")) {
                HomeItem item = new HomeTitleItem(title);
                items.add(item);
            }
            HomeItem item = HomeThemePavilionItem.parse(object);
            if (item != null) {
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the section that parseGlobalSale later finds by class, and marks the page as promoted.
     */
    private static void parseGlobalTemai(JSONObject jsonObject, HomePageData page) {
        if (jsonObject == null) {
            return;
        }
        JSONObject object = jsonObject.optJSONObject("globalTemai");
        if (object == null) {
            return;
        }
        List<HomeItem> items = page.getItems();
        try {
            HomeItem item = HomeGlobalSaleItem.parse(object);
            if (item != null) {
                page.setHasPromoted(true);
                items.add(new HomeSpaceItem());
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parseBannerAd(JSONObject jsonObject, List<HomeItem> items) {
        if (jsonObject == null) {
            return;
        }
        JSONObject object = jsonObject.optJSONObject("bannerAd");
        if (object == null) {
            return;
        }
        try {
            // optString turns a missing imageUrl or siteUrl into an empty string, so the banner is
            // added whenever bannerAd is an object.
            String imageUrl = object.optString("imageUrl");
            String siteUrl = object.optString("siteUrl");
            AdvertiseItem advertiseItem = new AdvertiseItem(siteUrl, imageUrl);
            items.add(new HomeSpaceItem());
            items.add(new HomeMiddleBannerItem(advertiseItem));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the section that parseSecondKill later refreshes. It has no try block of its own, so
     * anything it throws goes to parsePage's catch and skips every section after it.
     */
    private static void parseFlashSale(JSONObject jsonObject, HomePageData page) {
        if (jsonObject == null) {
            return;
        }
        JSONObject object = jsonObject.optJSONObject("miaosha");
        if (object == null) {
            return;
        }
        List<HomeItem> items = page.getItems();
        HomeItem item = HomeSecondKillItem.parseJson(object);
        if (item != null) {
            page.setHasPromoted(true);
            items.add(new HomeSpaceItem());
            items.add(item);
        }
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public void setLoadedCount(int loadedCount) {
        this.loadedCount = loadedCount;
    }

    public void setSearchPageUrl(String searchPageUrl) {
        this.searchPageUrl = searchPageUrl;
    }

    public void setHasPromoted(boolean hasPromoted) {
        this.hasPromoted = hasPromoted;
    }

    public void addLoadedCount(int count) {
        loadedCount += count;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public List<HomeItem> getItems() {
        return items;
    }

    public String getSearchPageUrl() {
        return searchPageUrl;
    }

    /**
     * Clears the list in place, sets hasMore back to true and drops the saved search URL so the
     * next parsePage stores a new one; loadedCount and serverTimeDiff keep their values.
     */
    public void reset() {
        hasMore = true;
        searchPageUrl = null;
        hasPromoted = false;
        items.clear();
    }
}
