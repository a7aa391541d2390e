/*
 * Builds and refreshes the row lists for the category screens: each load method posts a request
 * for a /gw/mobile/category path on the gateway host, its parser turns the JSON into a bean, a
 * build method flattens that bean into the shared items list, and the callback receives the
 * result. The build methods clear items and append titles, grouped recycler rows, brand blocks and
 * separator rows through the add helpers. buildRectItems also records albumIndex and articleIndex,
 * and changeAlbum and changeArticle splice fresh albums or articles into items at those indexes,
 * so they depend on buildRectItems having run on the same instance. Every list-returning parser
 * hands back the items instance itself, not a copy.
 */
package app.classify;

import android.text.TextUtils;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.classify.model.ClassifyBrandData;
import com.quanoto.modules.classify.model.ClassifyBrandSubData;
import com.quanoto.modules.classify.model.ClassifyCountryData;
import com.quanoto.modules.classify.model.ClassifyFirstData;
import com.quanoto.modules.classify.model.ClassifyNameData;
import com.quanoto.modules.classify.model.ClassifyRectData;
import com.quanoto.modules.classify.model.list.ClassifyListAlbumItem;
import com.quanoto.modules.classify.model.list.ClassifyListAllBrandItem;
import com.quanoto.modules.classify.model.list.ClassifyListBaseItem;
import com.quanoto.modules.classify.model.list.ClassifyListBrandBlockItem;
import com.quanoto.modules.classify.model.list.ClassifyListBuyListItem;
import com.quanoto.modules.classify.model.list.ClassifyListLineItem;
import com.quanoto.modules.classify.model.list.ClassifyListMoreItem;
import com.quanoto.modules.classify.model.list.ClassifyListRecyclerItem;
import com.quanoto.modules.classify.model.list.ClassifyListTitleItem;
import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerBaseItem;
import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerBrandItem;
import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerFirstItem;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import app.util.StringHelper;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.json.TimedJson;

public class ClassifyPageLoader {
    /**
     * Shared result list: every build method clears and refills it and the change methods edit it
     * in place, so a caller still holding an earlier result sees those edits.
     */
    public List<ClassifyListBaseItem> items;
    /**
     * Position of the first album row, set by buildRectItems right after the album title;
     * changeAlbum replaces rows starting here.
     */
    public int albumIndex;
    /**
     * Position of the first article row, set by buildRectItems right after the list title and
     * recomputed by changeAlbum, since swapping albums can shift the article section.
     */
    public int articleIndex;

    public ClassifyPageLoader() {
        items = new ArrayList<>();
    }

    /**
     * Loads the recommendation tab without cache; the parser rebuilds items through
     * buildRectItems, which also resets albumIndex and articleIndex for later change calls, and
     * success or failure is forwarded with the api flag the engine reports.
     */
    public void loadRecForYou(final CallbackHolder.ResultListener<List<ClassifyListBaseItem>> callback) {
        RequestBuilder requestBuilder = new RequestBuilder<List<ClassifyListBaseItem>>();
        requestBuilder.setCacheable(false);
        requestBuilder.setParser(new JsonResponseParser<List<ClassifyListBaseItem>>() {
            @Override
            public List<ClassifyListBaseItem> onSimpleParse(String responseBody) {
                return buildRectItems(TimedJson.parseBean(responseBody, ClassifyRectData.class));
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.AbstractResponseCallback<List<ClassifyListBaseItem>>() {
            @Override
            public void onErrorWithFlag(int code, String message, Object reserved, boolean api) {
                callback.onResultFail(code, message, reserved, api);
            }

            @Override
            public void onSuccessWithFlag(List<ClassifyListBaseItem> result, boolean api) {
                callback.onResult(result, api);
            }
        });
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        requestBuilder.setDomain("/gw/mobile/category/recForYou");
        requestBuilder.setContentType("/gw/mobile/category/recForYou");
        requestBuilder.setMethod(ApiHosts.getGatewayHost());
        requestEngine.post(requestBuilder);
    }

    /**
     * Fetches a fresh album batch and splices it into items at albumIndex inside the parser, so
     * the callback receives the same, edited list; an empty or missing albumList leaves items
     * untouched.
     */
    public void changeAlbum(final CallbackHolder.Callback2<List<ClassifyListBaseItem>> callback) {
        RequestBuilder requestBuilder = new RequestBuilder<List<ClassifyListBaseItem>>();
        requestBuilder.setParser(new JsonResponseParser<List<ClassifyListBaseItem>>() {
            @Override
            public List<ClassifyListBaseItem> onSimpleParse(String responseBody) {

                List<ClassifyListAlbumItem> albumList = TimedJson.parseList(TimedJson.parseJsonObject(responseBody).getString("albumList"), ClassifyListAlbumItem.class);
                if (ListUtils.isEmptyCollection(albumList)) {
                    return items;
                }
                int lastIndex = items.size() - 1;
                ClassifyListMoreItem moreItem = null;
                // 查找精选专辑的“查看更多”项
                for (int i = lastIndex; i >= albumIndex; i--) {
                    // The scan may pass over the article section because that section's more row
                    // carries a different zone label; only the album more row, whose zone
                    // buildRectItems sets to the same label checked here, stops the scan and marks
                    // where the album section ends.
                    if (items.get(i).getType() == 3) {
                        ClassifyListMoreItem candidate = (ClassifyListMoreItem) items.get(i);
                        if ("精选专辑".equals(candidate.zone)) {
                            moreItem = candidate;
                            lastIndex = i;
                            break;
                        }
                    }
                }
                // Removing from the top index downward keeps the lower indexes valid; e.g. with
                // albumIndex 5, four old albums at 5 to 8 and their more row at 9, positions 9
                // down to 5 are removed and the separator that followed moves to 5.
                for (int i = lastIndex; i >= albumIndex; i--) {
                    items.remove(i);
                }
                // The new albums go in at albumIndex, pushing that separator to just after them.
                items.addAll(albumIndex, albumList);
                if (moreItem != null) {
                    // The more row returns directly after the new albums and ahead of the
                    // separator; in the example, four new albums put it at 9, the separator at 10,
                    // the article title at 11, so articleIndex becomes 5 + 4 + 3 = 12, the same
                    // value buildRectItems would record.
                    items.add(albumIndex + albumList.size(), moreItem);
                    articleIndex = albumIndex + albumList.size() + 3;
                } else if (!ListUtils.isEmptyCollection(items)) {
                    // Without a more row the last new album hides its line, as buildRectItems does
                    // when there is no album link.
                    articleIndex = albumIndex + albumList.size() + 2;
                    lastIndex = albumIndex + albumList.size() - 1;
                    if (items.get(lastIndex).type == 4) {
                        ((ClassifyListAlbumItem) items.get(lastIndex)).setHideLine(true);
                    }
                }
                return items;
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<ClassifyListBaseItem>>() {
            @Override
            public void onError(int code, String message, Object reserved) {
                callback.onFail(code, message);
            }

            @Override
            public void onSuccess2(List<ClassifyListBaseItem> result) {
                callback.onSuccess(result);
            }
        });
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        requestBuilder.setDomain("/gw/mobile/category/changeAlbum");
        requestBuilder.setMethod(ApiHosts.getGatewayHost());
        requestEngine.post(requestBuilder);
    }

    /**
     * Fetches a fresh article batch and replaces the article section of items from articleIndex
     * on, inside the parser; an empty or missing list leaves items as they are, and when articles
     * do arrive items must be non-empty because its last entry is read first.
     */
    public void changeArticle(final CallbackHolder.Callback2<List<ClassifyListBaseItem>> callback) {
        RequestBuilder requestBuilder = new RequestBuilder<List<ClassifyListBaseItem>>();
        requestBuilder.setParser(new JsonResponseParser<List<ClassifyListBaseItem>>() {
            @Override
            public List<ClassifyListBaseItem> onSimpleParse(String responseBody) {

                List<ClassifyListBuyListItem> articleList = TimedJson.parseList(TimedJson.parseJsonObject(responseBody).getString("articleForCategoryRecList"), ClassifyListBuyListItem.class);
                if (ListUtils.isEmptyCollection(articleList)) {
                    return items;
                }
                int lastIndex = items.size() - 1;
                ClassifyListMoreItem moreItem = null;
                // Only the final entry is checked: it is kept when it is a type 3 more row whose
                // zone is the label buildRectItems gives the article more row, and it is
                // re-appended after the new articles.
                if (items.get(lastIndex).getType() == 3) {
                    moreItem = (ClassifyListMoreItem) items.get(lastIndex);
                    if (!"推荐清单".equals(moreItem.zone)) {
                        moreItem = null;
                    }
                }
                // Everything from the end down to articleIndex is dropped, so the article section
                // is taken to run to the end of items; e.g. with articleIndex 12 and 16 entries,
                // positions 15 down to 12 go.
                for (int i = lastIndex; i >= articleIndex; i--) {
                    items.remove(i);
                }
                items.addAll(articleIndex, articleList);
                if (moreItem != null) {
                    items.add(moreItem);
                }
                return items;
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<ClassifyListBaseItem>>() {
            @Override
            public void onError(int code, String message, Object reserved) {
                callback.onFail(code, message);
            }

            @Override
            public void onSuccess2(List<ClassifyListBaseItem> result) {
                callback.onSuccess(result);
            }
        });
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        requestBuilder.setDomain("/gw/mobile/category/changeArticle");
        requestBuilder.setMethod(ApiHosts.getGatewayHost());
        requestEngine.post(requestBuilder);
    }

    /**
     * Loads one front category without cache, sending categoryId in the body and as the request
     * tag; the parser rebuilds items through buildFirstItems with that id and leaves albumIndex
     * and articleIndex as they were.
     */
    public void loadFrontCategory(final long categoryId, final CallbackHolder.ResultListener<List<ClassifyListBaseItem>> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("categoryId", String.valueOf(categoryId));
        RequestBuilder requestBuilder = new RequestBuilder<List<ClassifyListBaseItem>>();
        requestBuilder.setTag(String.valueOf(categoryId));
        requestBuilder.setCacheable(false);
        requestBuilder.setParser(new JsonResponseParser<List<ClassifyListBaseItem>>() {
            @Override
            public List<ClassifyListBaseItem> onSimpleParse(String responseBody) {
                return buildFirstItems(TimedJson.parseBean(responseBody, ClassifyFirstData.class), categoryId);
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.AbstractResponseCallback<List<ClassifyListBaseItem>>() {
            @Override
            public void onErrorWithFlag(int code, String message, Object reserved, boolean api) {
                callback.onResultFail(code, message, reserved, api);
            }

            @Override
            public void onSuccessWithFlag(List<ClassifyListBaseItem> result, boolean api) {
                callback.onResult(result, api);
            }
        });
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        requestBuilder.setDomain("/gw/mobile/category/frontCategory");
        requestBuilder.setContentType("/gw/mobile/category/frontCategory");
        requestBuilder.setBody(body);
        requestBuilder.setMethod(ApiHosts.getGatewayHost());
        requestEngine.post(requestBuilder);
    }

    /**
     * Fetches the tab names only: the response is parsed straight into a ClassifyNameData and
     * items is left alone; the chained calls work because setCacheable and setParser each return
     * an object the next call is made on.
     */
    public void loadCategoryTab(final CallbackHolder.ResultListener<ClassifyNameData> callback) {
        RequestBuilder requestBuilder = new RequestBuilder<ClassifyNameData>();
        requestBuilder.setCacheable(false).setParser(new JsonResponseParser<ClassifyNameData>() {
            @Override
            public ClassifyNameData onSimpleParse(String responseBody) {
                return TimedJson.parseBean(responseBody, ClassifyNameData.class);
            }
        }).setCallback(new QuanotoRequestEngine.AbstractResponseCallback<ClassifyNameData>() {
            @Override
            public void onErrorWithFlag(int code, String message, Object reserved, boolean api) {
                callback.onResultFail(code, message, reserved, api);
            }

            @Override
            public void onSuccessWithFlag(ClassifyNameData result, boolean api) {
                callback.onResult(result, api);
            }
        });
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        requestBuilder.setDomain("/gw/mobile/category/categoryTab");
        requestBuilder.setMethod(ApiHosts.getGatewayHost());
        requestEngine.post(requestBuilder);
    }

    /**
     * Loads the brand tab without cache and rebuilds items through buildBrandItems, which
     * tolerates a null bean.
     */
    public void loadBrandPage(final CallbackHolder.ResultListener<List<ClassifyListBaseItem>> callback) {
        RequestBuilder requestBuilder = new RequestBuilder<List<ClassifyListBaseItem>>();
        requestBuilder.setCacheable(false);
        requestBuilder.setParser(new JsonResponseParser<List<ClassifyListBaseItem>>() {
            @Override
            public List<ClassifyListBaseItem> onSimpleParse(String responseBody) {
                return buildBrandItems(TimedJson.parseBean(responseBody, ClassifyBrandData.class));
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.AbstractResponseCallback<List<ClassifyListBaseItem>>() {
            @Override
            public void onErrorWithFlag(int code, String message, Object reserved, boolean api) {
                callback.onResultFail(code, message, reserved, api);
            }

            @Override
            public void onSuccessWithFlag(List<ClassifyListBaseItem> result, boolean api) {
                callback.onResult(result, api);
            }
        });
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        requestBuilder.setDomain("/gw/mobile/category/brandPage");
        requestBuilder.setContentType("/gw/mobile/category/brandPage");
        requestBuilder.setMethod(ApiHosts.getGatewayHost());
        requestEngine.post(requestBuilder);
    }

    /**
     * Loads the country tab without cache and rebuilds items through buildCountryItems.
     */
    public void loadCountryPage(final CallbackHolder.ResultListener<List<ClassifyListBaseItem>> callback) {
        RequestBuilder requestBuilder = new RequestBuilder<List<ClassifyListBaseItem>>();
        requestBuilder.setCacheable(false);
        requestBuilder.setParser(new JsonResponseParser<List<ClassifyListBaseItem>>() {
            @Override
            public List<ClassifyListBaseItem> onSimpleParse(String responseBody) {
                return buildCountryItems(TimedJson.parseBean(responseBody, ClassifyCountryData.class));
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.AbstractResponseCallback<List<ClassifyListBaseItem>>() {
            @Override
            public void onErrorWithFlag(int code, String message, Object reserved, boolean api) {
                callback.onResultFail(code, message, reserved, api);
            }

            @Override
            public void onSuccessWithFlag(List<ClassifyListBaseItem> result, boolean api) {
                callback.onResult(result, api);
            }
        });
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        requestBuilder.setDomain("/gw/mobile/category/country");
        requestBuilder.setContentType("/gw/mobile/category/country");
        requestBuilder.setMethod(ApiHosts.getGatewayHost());
        requestEngine.post(requestBuilder);
    }

    /**
     * Rebuilds items for the recommendation tab in a fixed order: banner, hot activities, common
     * categories, hot categories, brands, albums with their more row, then articles with theirs;
     * each section appears only when its data is non-empty, and item itself must not be null.
     */
    public final List<ClassifyListBaseItem> buildRectItems(ClassifyRectData item) {
        items.clear();
        if (item.getTopBanner() != null && StringHelper.isNotEmpty(item.getTopBanner().getActivityPic())) {
            items.add(item.getTopBanner());
        }
        if (!ListUtils.isEmptyCollection(item.getHotActivityList())) {
            addRecyclerSection(item.getHotActivityList(), "热门活动", 0, null);
        }
        if (!ListUtils.isEmptyCollection(item.getCommonCategoryList())) {
            addRecyclerSection(item.getCommonCategoryList(), TextUtils.isEmpty(item.getCommonCategoryName()) ? "常用分类" : item.getCommonCategoryName(), 0, null);
        }
        if (!ListUtils.isEmptyCollection(item.getHotCategoryList())) {
            // Only this section passes style 1 and a link; when the link is empty,
            // addRecyclerSection turns style 1 into 0.
            addRecyclerSection(item.getHotCategoryList(), TextUtils.isEmpty(item.getHotCategoryName()) ? "热门分类" : item.getHotCategoryName(), 1, item.getHotSaleLink());
        }
        if (!ListUtils.isEmptyCollection(item.getBrandList())) {
            // Brand style 2 switches to one block row per brand instead of grouped rows of three.
            if (item.getBrandListStyle() == 2) {
                addBrandBlocks(item.getBrandList(), "推荐品牌");
            } else {
                addBrandSection(item.getBrandList(), "推荐品牌", 0, -1);
            }
        }
        if (!ListUtils.isEmptyCollection(item.getAlbumList())) {
            items.add(new ClassifyListTitleItem("精选专辑", 2));
            // Index of the first album, just past the title added above.
            albumIndex = items.size();
            items.addAll(item.getAlbumList());
        }
        // 精选专辑更多
        if (StringHelper.isNotEmpty(item.getMoreAlbumLink())) {
            // This zone label must match the one changeAlbum searches for, or an album refresh
            // cannot find this row.
            items.add(new ClassifyListMoreItem("查看更多", item.getMoreAlbumLink(), "精选专辑"));
            items.add(new ClassifyListLineItem());
        } else if (!ListUtils.isEmptyCollection(items)) {
            // With no album link, the last row hides its line when it is type 4; this also runs
            // when there were no albums, and then it checks whatever section came last.
            int lastIndex = items.size() - 1;
            if (items.get(lastIndex).type == 4) {
                ((ClassifyListAlbumItem) items.get(lastIndex)).setHideLine(true);
            }
        }
        if (!ListUtils.isEmptyCollection(item.articleForCategoryRecList)) {
            items.add(new ClassifyListTitleItem("推荐清单", 2));
            // Index of the first article, just past the list title.
            articleIndex = items.size();
            items.addAll(item.articleForCategoryRecList);
        }
        // 推荐清单更多
        if (StringHelper.isNotEmpty(item.moreArticleLink)) {
            // This zone label must equal the one changeArticle checks on the last row.
            items.add(new ClassifyListMoreItem("更多清单", item.moreArticleLink, "推荐清单"));
            items.add(new ClassifyListLineItem());
        }
        removeTrailingEmptyItem();
        return items;
    }

    /**
     * Rebuilds items for one front category: banner, hot activities, one section per level-2
     * category titled with its name and using style 1 with its hot sale link, then hot brands;
     * item must not be null.
     */
    public final List<ClassifyListBaseItem> buildFirstItems(ClassifyFirstData item, long categoryId) {
        items.clear();
        if (item.getTopBanner() != null && StringHelper.isNotEmpty(item.getTopBanner().getActivityPic())) {
            items.add(item.getTopBanner());
        }
        if (!ListUtils.isEmptyCollection(item.getHotActivityList())) {
            addRecyclerSection(item.getHotActivityList(), "热门活动", 0, null);
        }
        if (!ListUtils.isEmptyCollection(item.getLevel2CategoryList())) {
            for (ClassifyRecyclerFirstItem subItem : item.getLevel2CategoryList()) {
                addRecyclerSection(subItem.getChildCategoryViewList(), subItem.getCategoryName(), 1, subItem.getHotSaleLinkUrl());
            }
        }
        if (!ListUtils.isEmptyCollection(item.getBrandList())) {
            addBrandSection(item.getBrandList(), "热门品牌", 0, categoryId);
        }
        removeTrailingEmptyItem();
        return items;
    }

    /**
     * Rebuilds items for the brand tab: an all-brands row when getShowAllBrand() is 1, then one
     * brand section per category; a null bean yields an empty list.
     */
    public final List<ClassifyListBaseItem> buildBrandItems(ClassifyBrandData item) {
        items.clear();
        if (item != null && item.getShowAllBrand() == 1) {
            items.add(new ClassifyListAllBrandItem());
        }
        if (item != null && !ListUtils.isEmptyCollection(item.getBrandList())) {
            for (ClassifyBrandSubData subItem : item.getBrandList()) {
                addBrandSection(subItem.getBrandList(), subItem.getCategoryName(), 0, subItem.getCategoryId());
            }
        }
        removeTrailingEmptyItem();
        return items;
    }

    /**
     * Rebuilds items for the country tab; unlike the other builders it adds no separator rows and
     * does not call removeTrailingEmptyItem.
     */
    public final List<ClassifyListBaseItem> buildCountryItems(ClassifyCountryData item) {
        items.clear();
        if (item.getTopBanner() != null && StringHelper.isNotEmpty(item.getTopBanner().getActivityPic())) {
            items.add(item.getTopBanner());
        }
        if (!ListUtils.isEmptyCollection(item.getCountryList())) {
            items.add(new ClassifyListTitleItem("国家地区馆", 0));
            // Countries go two per row with a 0-based row index: five countries give rows {0,1},
            // {2,3}, {4} with indexes 0, 1, 2.
            for (int i = 0; i < item.getCountryList().size(); i += 2) {
                ArrayList subItems = new ArrayList<>(item.getCountryList().subList(i, Math.min(i + 2, item.getCountryList().size())));
                items.add(new ClassifyListRecyclerItem(subItems, i / 2, "国家地区馆"));
            }
        }
        return items;
    }

    /**
     * Appends a title, the given entries grouped into recycler rows, and a separator to the field;
     * the parameter named items shadows the field, hence this.items, and an empty entry list still
     * yields the title and separator.
     */
    public final void addRecyclerSection(List<? extends ClassifyRecyclerBaseItem> items, String zone, int style, String link) {
        if (StringHelper.isNotEmpty(link)) {
            this.items.add(new ClassifyListTitleItem(zone, style, link));
        } else {
            // Without a link, style 1 is reported as 0, so only linked titles keep style 1; other
            // styles pass through unchanged.
            this.items.add(new ClassifyListTitleItem(zone, style == 1 ? 0 : style));
        }
        // Hot activities use rows of two and every other zone rows of three; e.g. seven entries
        // give rows of 3, 3 and 1 with row indexes 0, 1, 2, and each row copies its subList so
        // later edits to the source list do not reach it.
        int count = "热门活动".equals(zone) ? 2 : 3;
        for (int i = 0; i < items.size(); i += count) {
            List<ClassifyRecyclerBaseItem> itemResult = new ArrayList<>(items.subList(i, Math.min(i + count, items.size())));
            this.items.add(new ClassifyListRecyclerItem(itemResult, i / count, zone));
        }
        this.items.add(new ClassifyListLineItem());
    }

    /**
     * Lays brands out as a plain recycler section with no title link, in rows of three for the
     * zones passed here.
     */
    public final void addBrandSection(List<ClassifyRecyclerBrandItem> items, String zone, int style, long categoryId) {
        addRecyclerSection(items, zone, style, null);
    }

    /**
     * Appends a fixed recommended-brand title, one block row per brand with a 1-based position,
     * and a separator; zone reaches only the block rows, and a null or empty list adds nothing.
     */
    public final void addBrandBlocks(List<ClassifyRecyclerBrandItem> items, String zone) {
        if (items == null || items.size() == 0) {
            return;
        }
        this.items.add(new ClassifyListTitleItem("推荐品牌", 0));
        for (int i = 0; i < items.size(); i++) {
            this.items.add(new ClassifyListBrandBlockItem(items.get(i), i + 1, zone));
        }
        this.items.add(new ClassifyListLineItem());
    }

    /**
     * Drops at most one entry, the last, and only when its type is 0; an empty list is left alone.
     */
    public final void removeTrailingEmptyItem() {
        if (!ListUtils.isEmptyCollection(items)) {
            int lastIndex = items.size() - 1;
            if (items.get(lastIndex).type == 0) {
                items.remove(lastIndex);
            }
        }
    }
}
