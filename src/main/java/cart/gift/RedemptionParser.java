/*
 * Copies the scheme id and rule list from a response's "activityScheme" object into a
 * RedemptionModel; null arguments do nothing, and parse errors are printed, leaving earlier
 * assignments in place.
 */
package cart.gift;

import app.json.TimedJson;

import com.quanoto.modules.cart.redemption.ActivityRule;

import org.json.JSONObject;

/**
 * 换购数据处理层
 */
public class RedemptionParser {

    public static void parseScheme(RedemptionModel model, JSONObject jsonObject) {
        if (model == null || jsonObject == null) {
            return;
        }
        try {
            JSONObject schemeObject = jsonObject.getJSONObject("activityScheme");
             // A missing id yields 0.
             model.activitySchemeId = schemeObject.optLong("activitySchemeId");

            model.ruleList = TimedJson.parseList(schemeObject.getString("activityRuleList"), ActivityRule.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
