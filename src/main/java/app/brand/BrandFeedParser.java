/*
 * Turns brand-page JSON strings into ListItem lists for discussion, Instagram-style feed and
 * series sections. Each parser returns null for empty input, a missing key, too few entries or any
 * exception. The discussion and feed parsers append a BrandSeeAllEntity after the real items so
 * the list ends with a view-more row.
 */
package app.brand;

import android.text.TextUtils;

import account.ServiceRegistry;

import app.json.TimedJson;
import app.log2.ErrorReporter;
import app.seeding2.SeedingView;
import app.ui.corner.ListItem;
import app.util2.ListUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brands.branddetail.model.BrandSeeAllEntity;
import com.quanoto.modules.brands.branddetail.model.BrandSeriesListModel;
import com.quanoto.modules.brands.branddetail.model.BrandSeriesModel;
import com.quanoto.modules.brands.branddetail.model.Discussion;
import com.quanoto.modules.seeding.search.BrandInsModel;

import java.util.ArrayList;
import java.util.List;

public class BrandFeedParser {

    /**
     * Raw items under "list" are first normalized by the SeedingView service, then re-serialized
     * and parsed as Discussion objects.
     */
    public static List<ListItem> parseDiscussionList(String json) {
        if (TextUtils.isEmpty(json)) return null;

        try {
            JSONObject root = JSON.parseObject(json);
            if (!root.containsKey("list")) {
                return null;
            }

            JSONArray list = root.getJSONArray("list");
            if (list == null || list.size() <= 0) {
                return null;
            }

            JSONArray array = new JSONArray();
            // Uses the registered SeedingView service to convert the raw array, so the service
            // must be registered before this runs.
            array.addAll(ServiceRegistry.getService(SeedingView.class).parseItems(list));

            String jsonForParsing = array.toJSONString();
            List discussionList = new ArrayList<>(TimedJson.parseList(jsonForParsing, Discussion.class));
            // Fewer than three discussions hides the whole section; for example, two parsed items
            // return null rather than a two-item list.
            if (discussionList.size() < 3) return null;

            //增加一个查看更多实体到data List中
            BrandSeeAllEntity seeAllEntity = new BrandSeeAllEntity();
            // Type 5 marks this see-all row as belonging to the discussion section; the feed
            // parser uses 7 for its own.
            seeAllEntity.setType(5);
            discussionList.add(seeAllEntity);
            return discussionList;
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
            return null;
        }
    }

    public static List<ListItem> parseInsFeeds(String json) {
        if (TextUtils.isEmpty(json)) return null;

        try {
            JSONObject root = JSON.parseObject(json);
            if (!root.containsKey("feeds")) {
                return null;
            }

            BrandInsModel brandInsModel = TimedJson.parseBean(root.getString("feeds"), BrandInsModel.class);
            // A feed needs at least six entries to be shown; a list of five returns null.
            if (ListUtils.isEmptyCollection(brandInsModel.list) || brandInsModel.list.size() < 6) return null;

            // Keeps exactly the first six entries; the subList is a view backed by the parsed
            // list.
            brandInsModel.list = brandInsModel.list.subList(0, 6);
            List<ListItem> brandInsList = new ArrayList<>();
            // The whole feed model becomes a single list item, followed by the see-all row that
            // carries the model's view-more URL.
            brandInsList.add(brandInsModel);

            //增加一个查看更多实体到data List中
            BrandSeeAllEntity seeAllEntity = new BrandSeeAllEntity();
            seeAllEntity.setType(7);
            seeAllEntity.setPageUrl(brandInsModel.viewMoreUrl);
            brandInsList.add(seeAllEntity);
            return brandInsList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the other parsers, this returns an empty list rather than null when the JSON parses
     * but has no series.
     */
    public static List<ListItem> parseSeriesList(long brandId, String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) return null;

        try {
            BrandSeriesListModel seriesModel = TimedJson.parseBean(jsonStr, BrandSeriesListModel.class);
            List<ListItem> brandSeriesList = new ArrayList<>();

            if (seriesModel != null && !ListUtils.isEmptyCollection(seriesModel.brandSerialViewList)) {
                for (BrandSeriesModel series : seriesModel.brandSerialViewList) {
                    // Copies the caller's brand id into every series so each row knows which brand
                    // it belongs to.
                    series.brandId = brandId;
                }
                brandSeriesList.add(seriesModel);
            }
            return brandSeriesList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
