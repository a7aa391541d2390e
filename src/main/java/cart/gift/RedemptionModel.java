/*
 * Holds a redemption scheme's rules and id, loads them, and submits the chosen gifts. loadScheme
 * fetches the scheme with a GET and lets RedemptionParser fill ruleList and activitySchemeId; the
 * UI then toggles selected flags on the gifts, and loadGifts posts the ids gathered by buildParams
 * together with the scheme id. ruleList must be filled before buildParams, clearOtherSelections or
 * loadGifts run, because each of them reads it.
 */
package cart.gift;

import android.text.TextUtils;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.cart.redemption.ActivityGift;
import com.quanoto.modules.cart.redemption.ActivityRule;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RedemptionModel extends CallbackHolder {

    public List<ActivityRule> ruleList;
    public long activitySchemeId;

    /**
     * Collects the goods ids of every selected gift across all rules, in rule order. For example,
     * rule A with gift 11 selected and gift 12 not, and rule B with no gifts, gives goodsIds [11]
     * alongside activitySchemeId.
     */
    public final Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();

        List<Long> list = new ArrayList<>();
        for (ActivityRule ar : ruleList) {
            List<ActivityGift> gifts = ar.getActivityGiftList();
            // Rules with a null or empty gift list contribute nothing.
            if (gifts == null || gifts.size() == 0) {
                continue;
            }
            for (ActivityGift gift : gifts) {
                if (1 == gift.getSelected()) {
                    list.add(gift.getGiftGoodsId());
                }
            }
        }
        params.put("goodsIds", list);
        params.put("activitySchemeId", this.activitySchemeId);
        return params;
    }


    /**
     * Clears selection on every rule except the one at index. An index outside the list clears all
     * rules. As in buildParams, rules with a null gift list are skipped.
     */
    public void clearOtherSelections(int index) {
        int i = 0;
        for (; i < ruleList.size(); i++) {
            if (index != i) {
                List<ActivityGift> gifts = ruleList.get(i).getActivityGiftList();
                if (gifts == null) {
                    continue;
                }
                for (ActivityGift gift : gifts) {
                    gift.setSelected(0);
                }
            }
        }
    }

    public void loadGifts(final Callback2<RedemptionModel> callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.setMethod(ApiHosts.getSpHost());
        builder.setDomain("/api/user/gift");
        builder.setContentType("/api/user/gift");
        // The body is built when loadGifts is called, so it reflects the selections at that
        // moment.
        builder.setBody(buildParams());
        builder.setParser(new JsonResponseParser<JSONObject>() {
            @Override
            public JSONObject onSimpleParse(String body) {
                // Empty or malformed bodies parse to null rather than throwing.
                if (TextUtils.isEmpty(body)) {
                    return null;
                }
                try {
                    return new JSONObject(body);
                } catch (Exception e) {
                    return null;
                }
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onSuccess2(JSONObject jsonObject) {
                if (callback != null) {
                    // The parsed reply is not read; success hands back this model unchanged.
                    callback.onSuccess(RedemptionModel.this);
                }
            }
        });
        new QuanotoRequestEngine().post(builder);
    }

    public void loadScheme(long schemeId, final Callback2<RedemptionModel> callback) {
        Map<String, String> map = new HashMap<>();
        // The scheme id is sent as a request header, not in the URL or body.
        map.put("activitySchemeId", String.valueOf(schemeId));

        RequestBuilder builder = new RequestBuilder();
        builder.setMethod(ApiHosts.getSpHost());
        builder.setDomain("/api/user/activity/scheme/");
        builder.setContentType("/api/user/activity/scheme/");
        builder.setHeaders(map);
        builder.setParser(new JsonResponseParser<JSONObject>() {
            @Override
            public JSONObject onSimpleParse(String body) {
                if (TextUtils.isEmpty(body)) {
                    return null;
                }
                try {
                    return new JSONObject(body);
                } catch (Exception e) {
                    return null;
                }
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onSuccess2(JSONObject jsonObject) {
                // The parser writes straight into this model before the callback runs, so callers
                // read ruleList and activitySchemeId from the model; success itself passes null.
                RedemptionParser.parseScheme(RedemptionModel.this, jsonObject);

                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
        new QuanotoRequestEngine().get(builder);

    }
}
