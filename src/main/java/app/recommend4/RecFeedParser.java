/*
 * Turns one recommendation-feed JSON object into a list item. A lazily built static table maps
 * recType to a model class and the JSON key holding its content; types not in it fall back to
 * RecFeedModel when the object passes a template check. Mapped types are parsed from that keyed
 * string, and BaseCellModel results then get trackInfo, scm and biMark from the outer object where
 * missing and must pass initialization and validity checks. Any failure along the way yields null.
 */
package app.recommend4;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.quanoto.modules.main.csection.model.BaseCellModel;
import com.quanoto.modules.main.csection.model.ChoiceRegionCellModel;
import com.quanoto.modules.main.csection.model.RecFeedModel;
import com.quanoto.modules.main.csection.model.SimilarCellModel;
import com.quanoto.modules.main.model.spring.TrackInfo;

import app.ui.corner.ListItem;

import org.json.JSONObject;

import app.track.util.TrackUtils;

import app.json.TimedJson;

public class RecFeedParser {

    /**
     * volatile lets the double-checked lock below hand a fully built table to other threads.
     */
    public static volatile SparseArray<Pair<Class<? extends ListItem>, String>> typeMap;

    public static ListItem parseRecFeed(JSONObject json) {
        if (typeMap == null) {
            synchronized (RecFeedParser.class) {
                if (typeMap == null) {
                    // Anonymous SparseArray subclass filled at creation: recType -1 reads
                    // SimilarCellModel from "realTimeRecommend", 18 reads ChoiceRegionCellModel
                    // from "choiceRegionItem".
                    typeMap = new SparseArray<Pair<Class<? extends ListItem>, String>>() {{
                        put(-1, new Pair<Class<? extends ListItem>, String>(SimilarCellModel.class, "realTimeRecommend"));
                        put(18, new Pair<Class<? extends ListItem>, String>(ChoiceRegionCellModel.class, "choiceRegionItem"));
                    }};
                }
            }
        }

        // Checked after the table is built, so even a null call leaves the table initialized.
        if (json == null) return null;

        // A missing recType reads as 0, which has no entry and so takes the fallback path.
        int recType = json.optInt("recType", 0);
        Pair<Class<? extends ListItem>, String> val = typeMap.get(recType);

        if (val == null) {

            //未登记的类型交给RecFeedModel解析
            if (TrackUtils.isValidTemplate(json)) {
                return RecFeedModel.parse(json);
            }
            return null;
        } else {
            //处理模板化的数据
            String theScm = json.optString("scm", "");
            // "scm" wins; "scmInfo" is used only when "scm" is missing or empty.
            if (TextUtils.isEmpty(theScm)) {
                theScm = json.optString("scmInfo");
            }
            String theBiMark = json.optString("biMark", "");
            String key = val.second;
            Class<? extends ListItem> cls = val.first;
            // Example: recType 18 reads the string under "choiceRegionItem"; if that is absent or
            // empty, the result is null.
            String content = json.optString(key, "");
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            ListItem recItem = null;
            try {
                // A parse exception is printed and then handled like a null result.
                recItem = TimedJson.parseBean(content, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (recItem == null) {
                return null;
            }

            if (recItem instanceof BaseCellModel) {
                BaseCellModel model = (BaseCellModel) recItem;
                if (model.trackInfo == null) {
                    String trackInfoStr = json.optString("trackInfo");
                    // Taken from the outer object only when the inner content supplied no
                    // trackInfo.
                    model.trackInfo = TimedJson.parseBean(trackInfoStr, TrackInfo.class);
                }
                if (TextUtils.isEmpty(model.getScmInfo())) {
                    model.setScmInfo(theScm);
                }
                if (TextUtils.isEmpty(model.getBiMark())) {
                    model.setBiMark(theBiMark);
                }

                if (!model.initAfterCreated()) return null;
                if (!model.isValid()) return null;

            }

            return recItem;
        }
    }

}
