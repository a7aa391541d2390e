/*
 * Turns JSON from a seeding search response into list items and fills a SeedingSearchResultData
 * according to the result type in its params. The parse helpers return feed, topic or user items;
 * feed items get a page-position label, and the dotted variant also gets a position and id. For
 * content results, applySearchResultData builds a top section on the first page, then appends
 * brand-tagged one-thing feeds, experience feeds and sort options. For user and topic results it
 * replaces the item list.
 */
package app.seeding.search;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.search.result.model.SeedingSearchResultData;
import com.quanoto.modules.seeding.search.result.model.SupportedCheckboxItem;
import com.quanoto.modules.seeding.search.result.model.UserWithFeedSimples;
import com.quanoto.modules.seeding.search.result.viewholder.SeedingSearchFamousViewHolder;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.tab.model.TopicDisplay;

import seeding.SeedingDataParser;
import app.util.StringHelper;
import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SeedingFeedParser {

    /**
     * Labels each feed as "page-index" with a one-based index, so the third item on page 2 becomes
     * "2-3".
     */
    public static List<BaseItem> parseFeedList(String dataJson, int page) {
        List<BaseItem> beanList = SeedingDataParser.parseFeedsNoStyle(JSON.parseArray(dataJson), false);

        for (int i = 0; i < beanList.size(); i++) {
            SeedingFeedModel item = (SeedingFeedModel) beanList.get(i);
            item.getEntity().pagePosition = (page + "-" + (i + 1));
        }
        return beanList;
    }

    /**
     * Works like parseFeedList, but also stores the one-based position as dotPos and the given
     * dotId on each entity.
     */
    public static List<BaseItem> parseDottedFeedList(String dataJson, String dotId, int page) {
        List<BaseItem> beanList = SeedingDataParser.parseFeedsNoStyle(JSON.parseArray(dataJson), false);
        for (int i = 0; i < beanList.size(); i++) {
            ((SeedingFeedModel) beanList.get(i)).getEntity().pagePosition = (page + "-" + (i + 1));
            ((SeedingFeedModel) beanList.get(i)).getEntity().dotPos = i + 1;
            ((SeedingFeedModel) beanList.get(i)).getEntity().dotId = dotId;
        }
        return beanList;
    }

    public static List<BaseItem> parseTopicList(String dataJson) {
        List<BaseItem> beanList = new ArrayList<>();
        JSONArray jsonArray = JSON.parseArray(dataJson);
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each array element is serialized back to a string and parsed into its own
                // TopicDisplay; a null or empty array yields an empty list.
                beanList.add(JSON.parseObject(jsonArray.get(i).toString(), TopicDisplay.class));
            }
        }
        return beanList;
    }

    public static List<BaseItem> parseUserList(String dataJson) {
        List<BaseItem> beanList = new ArrayList<>();
        JSONArray jsonArray = JSON.parseArray(dataJson);
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                // Same per-element parsing as parseTopicList, into UserWithFeedSimples.
                beanList.add(JSON.parseObject(jsonArray.get(i).toString(), UserWithFeedSimples.class));
            }
        }

        return beanList;
    }

    public static SeedingSearchResultData applySearchResultData(SeedingSearchResultData dataBean, JSONObject param, int page) {

        // Any type other than 1, 2 or 3 returns dataBean without changes.
        int type = dataBean.getParam().getInteger("type");
        String dataJson = dataBean.getList();
        switch (type) {
            case 1:
                // 内容结果
                if (page == 1) {
                    List<BaseItem> topItems = new ArrayList<>();

                    if (null != dataBean.getFeeds()){
                        // The feeds block is kept only with at least six entries and is trimmed to
                        // exactly six; with fewer it is left out of the top section.
                        if (!ListUtils.isEmptyCollection(dataBean.getFeeds().list) && dataBean.getFeeds().list.size() >= 6) {
                            dataBean.getFeeds().list = (dataBean.getFeeds().list.subList(0, 6));
                            topItems.add(dataBean.getFeeds());
                        }
                    }

                    if (null != dataBean.getBanner())
                        topItems.add(dataBean.getBanner());

                    if (null != dataBean.getCelebrity()) {
                        // The celebrity item is given the famous view holder's item type before
                        // being added.
                        dataBean.getCelebrity().mChangedItemType = SeedingSearchFamousViewHolder.famousItemType;
                        topItems.add(dataBean.getCelebrity());
                    }

                    dataBean.appendTopListItem(topItems);
                }

                // The brand param, if present, becomes the dotId of every one-thing feed;
                // otherwise that id is empty.
                String brandId = "";
                if (param.containsKey("brand")) {
                    brandId = param.getString("brand");
                }

                List<BaseItem> oneThings = SeedingFeedParser.parseDottedFeedList(dataBean.getOneThingList(), brandId, page);
                dataBean.appendOneThingListItem(oneThings, dataBean.getOneThingCount());

                List<BaseItem> dynamicExperiences = SeedingFeedParser.parseFeedList(dataJson, page);
                dataBean.appendUserExperienceListItem(dynamicExperiences);

                // 过滤掉不支持的排序方式
                if (!ListUtils.isEmptyCollection(dataBean.getSupportedCheckbox())) {
                    // Only checkbox items whose type appears in SUPPORT_TYPE are added, each
                    // marked optType 1; the inner break stops after the first match.
                    for (SupportedCheckboxItem checkboxItem : dataBean.getSupportedCheckbox()) {
                        for (int itemType : SupportedCheckboxItem.SUPPORT_TYPE) {
                            if (checkboxItem.getType() == itemType) {
                                checkboxItem.setOptType(1);
                                dataBean.addSupportedSortType(checkboxItem);
                                break;
                            }
                        }
                    }
                }
                // A hot option with optType 2 is appended after the filtered ones on every content
                // page.
                SupportedCheckboxItem hotItem = new SupportedCheckboxItem();
                hotItem.setName(StringHelper.getStringRes(R.string.search_result_hot));
                hotItem.setOptType(2);
                dataBean.addSupportedSortType(hotItem);
                break;
            case 3:
                // 用户结果
                if (!StringHelper.isEmptyChars(dataJson)) {
                    // An empty list string leaves the item list as it was.
                    dataBean.setBaseItemList(SeedingFeedParser.parseUserList(dataJson));
                }
                break;
            case 2:
                // 话题结果
                if (!StringHelper.isEmptyChars(dataJson)) {
                    dataBean.setBaseItemList(SeedingFeedParser.parseTopicList(dataJson));
                }
                break;
        }

        return dataBean;
    }
}
