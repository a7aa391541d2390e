/*
 * Maps community feed JSON into a SeedingData header plus a list of typed feed items.
 * parseSeedingData pulls the item array out by key, binds the rest of the object to SeedingData,
 * works out a style code and hands the array to parseFeeds. parseFeeds walks the array once and
 * drops entries above a numeric code ceiling or barred in list or non-list mode. It then picks a
 * model class from the code; a generic path renames per-type body keys to entity before binding a
 * SeedingFeedModel. Exceptions while binding an entry are reported through ErrorReporter and do
 * not stop the loop.
 */
package seeding;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.tab.model.ActivityItemVo;
import com.quanoto.modules.seeding.tab.model.AnswerModel;
import com.quanoto.modules.seeding.tab.model.BarrageItemVo;
import com.quanoto.modules.seeding.tab.model.BaseSeedingFeedMode;
import com.quanoto.modules.seeding.tab.model.HotSearchFeedVo;
import com.quanoto.modules.seeding.tab.model.SeedingData;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.tab.model.SeedingOneFeedTitleModel;
import com.quanoto.modules.seeding.tab.model.SeedingOneFeedTopicModel;
import com.quanoto.modules.seeding.tab.model.TopicModel;
import com.quanoto.modules.seeding.tab.model.UserModel;

import app.log2.ErrorReporter;
import app.util.StringHelper;
import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SeedingDataParser {

    public static SeedingData parseSeedingData(String json, boolean is_list, String listKey, boolean is_list_style) {
        // Empty input gives null rather than an empty SeedingData.
        if (StringHelper.isEmptyChars(json)) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(json);
        JSONArray data_arr = null;
        // The array is removed before binding so SeedingData is mapped only from the remaining
        // fields; when the key is absent data_arr stays null and parseFeeds returns an empty list.
        if (jsonObject.containsKey(listKey)) {
            data_arr = jsonObject.getJSONArray(listKey);
            jsonObject.remove(listKey);
        }
        SeedingData seedingData = JSON.toJavaObject(jsonObject, SeedingData.class);
        // The style code is -1 unless list style is requested and moduleStyle is positive:
        // moduleStyle 3 with is_list_style true gives 3, with false gives -1, and moduleStyle 0
        // gives -1 either way.
        int code = seedingData.getModuleStyle() <= 0 | !is_list_style ? -1 : seedingData.getModuleStyle();
        List<BaseItem> datas = SeedingDataParser.parseFeeds(data_arr, is_list, code);
        seedingData.setFeedData(datas);
        return seedingData;
    }

    public static SeedingData parseSeedingDataFromFeeds(String json, boolean is_list, boolean is_list_style) {
        return parseSeedingData(json, is_list, "feeds", is_list_style);
    }

    public static List<BaseItem> parseFeeds(JSONArray data_arr, boolean is_list, int list_style_code) {
        List<BaseItem> seedingData = new ArrayList<>();

        for(int i = 0; data_arr != null && i < data_arr.size(); i++) {
            // Each element is turned into a string and reparsed to read its code; the same string
            // is used again below to bind the chosen model class.
            JSONObject jsonObject = JSON.parseObject(data_arr.get(i).toString());
            String code = jsonObject.getString("code");
            if(StringHelper.isEmptyChars(code)) {
                continue;
            }
            int c;
            int max;
            // Codes that are not integers are skipped. Leading zeros vanish in the number, so
            // "010104" is compared as 10104 against getMaxCode.
            try {
                c = Integer.parseInt(code);
                max = BaseSeedingFeedMode.getMaxCode();
            } catch (Exception e) {
                continue;
            }
            if(c > max) {
                continue;
            }
            // List mode drops 010104, 010106, 010107 and 010113, so their branches below run only
            // in non-list mode. Non-list mode drops 010112 and 010117, so the 010117 branch runs
            // only in list mode and 010112 reaches the generic branch only there.
            if(is_list) {
                if("010104".equals(code) || "010106".equals(code) || "010107".equals(code) || "010113".equals(code)) {
                    continue;
                }
            } else {
                if("010112".equals(code) || "010117".equals(code)) {
                    continue;
                }
            }
            try {
                if("010104".equals(code)) {
                    ActivityItemVo activityItemVo = JSON.parseObject(data_arr.get(i).toString(), ActivityItemVo.class);
                    seedingData.add(activityItemVo);
                } else if ("010118".equals(code)) {
                    BarrageItemVo barrageItemVo = JSON.parseObject(data_arr.get(i).toString(), BarrageItemVo.class);
                    seedingData.add(barrageItemVo);
                } else if("010106".equals(code)) {
                    UserModel userModel = JSON.parseObject(data_arr.get(i).toString(), UserModel.class);
                    seedingData.add(userModel);
                } else if("010107".equals(code)) {
                    TopicModel topicModel = JSON.parseObject(data_arr.get(i).toString(), TopicModel.class);
                    seedingData.add(topicModel);
                } else if("010113".equals(code)) {
                    HotSearchFeedVo hotSearchFeedVo = JSON.parseObject(data_arr.get(i).toString(), HotSearchFeedVo.class);
                    seedingData.add(hotSearchFeedVo);
                }
                else if("010101".equals(code)) {
                    AnswerModel answerModel = JSON.parseObject(data_arr.get(i).toString(), AnswerModel.class);
                    // The answer's topic is copied onto its entity; answers without an entity are
                    // added unchanged.
                    if(answerModel.getEntity() != null){
                        answerModel.getEntity().setTopicDisplay(answerModel.getTopic());
                    }
                    seedingData.add(answerModel);
                } else if("010117".equals(code)) {
                    SeedingOneFeedTopicModel seedingOneFeedTopicModel = JSON.parseObject(data_arr.get(i).toString(), SeedingOneFeedTopicModel.class);
                    // A title row whose id comes from a string resource goes in just before the
                    // topic model, and both are added only when the entity has topics; otherwise
                    // the entry yields nothing.
                    if (seedingOneFeedTopicModel != null
                            && seedingOneFeedTopicModel.getEntity() != null
                            && !ListUtils.isEmptyCollection(seedingOneFeedTopicModel.getEntity().getTopics())) {
                        String id = StringHelper.getStringRes(R.string.id_text_3);
                        SeedingOneFeedTitleModel title = new SeedingOneFeedTitleModel();
                        title.setId(id);
                        seedingData.add(title);
                        seedingData.add(seedingOneFeedTopicModel);
                    }
                    // continue skips the step after the try block for this entry.
                    continue;
                } else {
                    String jsonStr = data_arr.get(i).toString();
                    jsonStr = StringHelper.objectToString(jsonStr);
                    // Normalize the per-type body key to "entity"
                    if(jsonStr.contains(",\"discussion\":{")) {
                        // Only the first matching key is renamed, and only where a comma precedes
                        // it, so a body key that opens the object is not found; String.replace
                        // changes every occurrence of that one pattern.
                        jsonStr = jsonStr.replace(",\"discussion\":{", ",\"entity\":{");
                    } else if(jsonStr.contains(",\"idea\":{")) {
                        jsonStr = jsonStr.replace(",\"idea\":{", ",\"entity\":{");
                    } else if(jsonStr.contains(",\"novel\":{")) {
                        jsonStr = jsonStr.replace(",\"novel\":{", ",\"entity\":{");
                    }
                    // This is a plain substring test: an entry is dropped when its text, after
                    // renaming, has no entity anywhere.
                    if(!jsonStr.contains("entity")) {
                        continue;
                    }
                    SeedingFeedModel seedingFeedModel = JSON.parseObject(jsonStr, SeedingFeedModel.class);
                    // Receives the style code from parseSeedingData, or -1 from parseFeedsNoStyle.
                    seedingFeedModel.setItemTypeByModuleStyle(list_style_code);
                    seedingData.add(seedingFeedModel);
                }
            } catch (Exception e) {
                // An exception while binding is uploaded, and the entry adds nothing from this
                // block.
                ErrorReporter.upload(e);
            }
            if (is_list && seedingData.size() > 0) {
                seedingData.add(seedingData.get(seedingData.size() - 1));
            }
        }
        return seedingData;
    }

    /**
     * Same as parseFeeds with style code -1, the value parseSeedingData uses when list style is
     * off.
     */
    public static List<BaseItem> parseFeedsNoStyle(JSONArray data_arr, boolean is_list) {
        return parseFeeds(data_arr, is_list, -1);
    }

}
