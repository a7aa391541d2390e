package com.quanoto.meta.home;

import android.text.TextUtils;

import com.quanoto.common.utils.FeedbackLogger;
import com.quanoto.meta.AdvertiseItem;
import com.quanoto.meta.Goods;

import java.util.ArrayList;
import java.util.List;

import org.json.a_2;
import org.json.b;

public class HomePageData {
    private List<HomeItem> items;
    private boolean hasMore = true;
    private boolean hasPromoted;
    private int pageSize;
    private int loadedCount = 0;

    // 首页的搜索url
    private String searchPageUrl;

    // 服务器时间与本机时间差
    public static long serverTimeDiff;

    public HomePageData(int pageSize) {
        this.pageSize = pageSize;
        items = new ArrayList<HomeItem>();
    }

    public static void removeItemByClass(List<HomeItem> items, Class<?> clazz) {
        if (items == null || clazz == null) {
            return;
        }
        int index = indexOfItemClass(items, clazz);
        if (-1 != index) {
            items.remove(index);
            // 删除分割线
            if (index >= 1) {
                items.remove(index - 1);
            }
        }
    }

    private static void addGoodsItems(a_2 jsonArray, HomePageData page, List<HomeItem> items){
        if (jsonArray == null || items == null) {
            return;
        }
        try {
            for (int i = 0; i < jsonArray.a(); i++) {
                b object = jsonArray.b(i);
                Goods goods = Goods.parseJson(object);
                items.add(new HomeGoodsItem(goods));
                page.addLoadedCount(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void parsePage(b jsonObject, HomePageData page) {
        if (jsonObject == null) {
            FeedbackLogger.getInstance().reportException(HomePageData.class, "HomePage jsonObject is null", null);
            return;
        }
        List<HomeItem> items = page.getItems();
        try {
            page.setHasMore(jsonObject.l("hasMore"));
            serverTimeDiff = jsonObject.g("serverTime") - System.currentTimeMillis();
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

    private static void parseGlobalPick(b jsonObject, HomePageData page, List<HomeItem> items) {
        if (jsonObject == null) {
            return;
        }
        b object = jsonObject.p("globalPick");
        if (object != null) {
            try {
                String title = object.r("title");
                if (!TextUtils.isEmpty(title) && !title.equals("null")) {
                    items.add(new HomeSpaceItem());
                    HomeItem item = new HomeTitleItem(title);
                    items.add(item);
                }
                a_2 jsonArray = object.o("data");
                if (jsonArray != null) {
                    addGoodsItems(jsonArray, page, items);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void parseHeadImageAds(b jsonObject, List<HomeItem> items) {
        a_2 jsonArray = jsonObject.o("headImageAds");
        if (jsonArray != null) {
            items.add(HomeTopBannerItem.parse(jsonArray));
        }
    }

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

    public static void parseGlobalSale(b jsonObject, HomePageData page) {
        if (jsonObject == null) {
            return;
        }
        List<HomeItem> items = page.getItems();
        // 替换保税馆专场
        int index = indexOfItemClass(items, HomeGlobalSaleItem.class);
        if (-1 != index) {
            try {
                serverTimeDiff = jsonObject.g("serverTime") - System.currentTimeMillis();
                HomeItem item = HomeGlobalSaleItem.parse(jsonObject.f("globalTemai"));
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

    private static void parseOnlineNotice(b jsonObject, List<HomeItem> items) {
        if (jsonObject == null) {
            return;
        }
        b object = jsonObject.p("onlineNotice");
        if (object != null) {
            HomeItem item = HomeNoticeItem.parseJson(object);
            if (item != null) {
                items.add(new HomeSpaceItem());
                items.add(item);
            }
        }
    }

    public static void parseSecondKill(b jsonObject, HomePageData page) {
        if (jsonObject == null) {
            return;
        }
        List<HomeItem> items = page.getItems();
        // 替换秒杀专场
        int index = indexOfItemClass(items, HomeSecondKillItem.class);
        if (-1 != index) {
            try {
                serverTimeDiff = jsonObject.g("serverTime") - System.currentTimeMillis();
                HomeItem rdItem = HomeSecondKillItem.parseJson(jsonObject.p("miaosha"));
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

    private static void parseGroupActs(b jsonObject, List<HomeItem> items) {
        if (jsonObject == null) {
            return;
        }
        a_2 jsonArray = jsonObject.o("groupActs");
        try {
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.a(); i++) {
                    b object = jsonArray.e(i);
                    if (object != null) {
                        items.add(new HomeSpaceItem());
                        String title = object.r("title");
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

    private static void parseSearchUrl(b jsonObject, HomePageData page) {
        try {
            String urlStr = jsonObject.a("appSearchPageUrl", null);
            String savedUrl = page.getSearchPageUrl();
            if (TextUtils.isEmpty(savedUrl)) {
                page.setSearchPageUrl(urlStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parseCategoryAd(b jsonObject, List<HomeItem> items) {
        if (jsonObject == null) {
            return;
        }
        b object = jsonObject.p("categoryAd");
        if (object == null) {
            return;
        }
        try {
            items.add(new HomeSpaceItem());
            String title = object.r("title");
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

    private static void parseGlobalTemai(b jsonObject, HomePageData page) {
        if (jsonObject == null) {
            return;
        }
        b object = jsonObject.p("globalTemai");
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

    private static void parseBannerAd(b jsonObject, List<HomeItem> items) {
        if (jsonObject == null) {
            return;
        }
        b object = jsonObject.p("bannerAd");
        if (object == null) {
            return;
        }
        try {
            String imageUrl = object.r("imageUrl");
            String siteUrl = object.r("siteUrl");
            AdvertiseItem advertiseItem = new AdvertiseItem(siteUrl, imageUrl);
            items.add(new HomeSpaceItem());
            items.add(new HomeMiddleBannerItem(advertiseItem));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parseFlashSale(b jsonObject, HomePageData page) {
        if (jsonObject == null) {
            return;
        }
        b object = jsonObject.p("miaosha");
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

    public void reset() {
        hasMore = true;
        searchPageUrl = null;
        hasPromoted = false;
        items.clear();
    }
}
