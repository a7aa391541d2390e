/*
 * Fills the home feed service from one page of the home response. parseHomeData stores the paging
 * flag and the last activity, brand and goods positions. It then converts each element of the
 * "home" array through parseHomeItem, which picks a model class by itemType and binds it with
 * fastjson. Items that fail to parse or have an unknown type come back as null and are skipped, so
 * one bad entry does not stop the rest.
 */
package com.quanoto.spring.parser;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.service.HomeFeedService;
import com.quanoto.spring.model.QuanotoItem;
import com.quanoto.spring.model.activity.ActivityBSection;
import com.quanoto.spring.model.activity.ActivityBannerItem;
import com.quanoto.spring.model.activity.ActivityBrandItem;
import com.quanoto.spring.model.activity.ActivityCouponItem;
import com.quanoto.spring.model.activity.ActivityFeedLabelItem;
import com.quanoto.spring.model.activity.ActivityImageItem;
import com.quanoto.spring.model.activity.ActivityModule;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.model.home.BrandRecommendItem;

import java.util.List;

public class HomeItemParser {
    public static void parseHomeData(HomeFeedService homeFeedService, org.json.JSONObject json) {
        boolean hasMore = true;
        if (homeFeedService != null && json != null) {
            try {
                // getInt throws when hasMore is missing, which skips every setter below and adds
                // no items. Any value other than 1 means there are no more pages.
                if (json.getInt("hasMore") != 1) {
                    hasMore = false;
                }
                homeFeedService.setHasMore(hasMore);
                // Positions default to 0 when absent.
                homeFeedService.setLastActivityPos(json.optInt("lastActivityPos"));
                homeFeedService.setLastBrandPos(json.optInt("lastBrandPos"));
                homeFeedService.setLastGoodsPos(json.optInt("lastGoodsPos"));
                org.json.JSONArray homeArray = json.getJSONArray("home");
                // Failures inside parseHomeItem are caught there, but a non-object array element
                // throws here and stops the remaining items from being added.
                for (int i = 0; i < homeArray.length(); i++) {
                    QuanotoItem homeItem = parseHomeItem(homeFeedService, homeArray.getJSONObject(i));
                    if (homeItem != null) {
                        homeFeedService.addItem(homeItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static QuanotoItem parseHomeItem(HomeFeedService homeFeedService, org.json.JSONObject json) {
        QuanotoItem quanotoItem = null;
        if (json != null) {
            // fastjson binds from the string form of the org.json object.
            String jsonString = json.toString();
            try {
                // Types 1 to 6 map to model classes; any other value leaves the result null.
                switch (json.getInt("itemType")) {
                    case 1:
                        SpringGoods springGoods = JSON.parseObject(jsonString, SpringGoods.class);
                        quanotoItem = springGoods;
                        // Only this branch sets the item type explicitly.
                        springGoods.setQuanotoItemType(1);
                        break;
                    case 2:
                        // The nested goods list is parsed separately and attached as sub-items of
                        // the brand recommendation.
                        List<SpringGoods> goodsList = JSON.parseArray(json.getString("goodsItemList"), SpringGoods.class);
                        quanotoItem = JSON.parseObject(jsonString, BrandRecommendItem.class);
                        ((BrandRecommendItem) quanotoItem).setSubItemList(goodsList);
                        break;
                    case 3:
                        // Both fields are read before binding, so a module missing either one
                        // yields no item at all.
                        int moduleType = json.getInt("moduleType");
                        String itemListJson = json.getString("itemList");
                        quanotoItem = JSON.parseObject(jsonString, ActivityModule.class);
                        // Module types 3 to 6 choose the element class for itemList; other module
                        // types keep the module without setting its item list.
                        switch (moduleType) {
                            case 3:
                                ((ActivityModule) quanotoItem).setItemList(JSON.parseArray(itemListJson, SpringGoods.class));
                                break;
                            case 4:
                                ((ActivityModule) quanotoItem).setItemList(JSON.parseArray(itemListJson, ActivityBrandItem.class));
                                break;
                            case 5:
                                ((ActivityModule) quanotoItem).setItemList(JSON.parseArray(itemListJson, ActivityCouponItem.class));
                                break;
                            case 6:
                                ((ActivityModule) quanotoItem).setItemList(JSON.parseArray(itemListJson, ActivityImageItem.class));
                                break;
                        }
                        break;
                    case 4:
                        quanotoItem = JSON.parseObject(jsonString, ActivityBannerItem.class);
                        break;
                    case 5:
                        quanotoItem = JSON.parseObject(jsonString, ActivityBSection.class);
                        break;
                    case 6:
                        quanotoItem = JSON.parseObject(jsonString, ActivityFeedLabelItem.class);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Discards a partly built item, for example a module that was bound before its
                // item list failed to parse.
                quanotoItem = null;
            }
        }
        return quanotoItem;
    }
}
