/*
 * Drives an anniversary brand-follow mission view. When a brand page is opened from the
 * anniversary flow, queryMissionInfo fetches the mission and shows or hides the view; followBrand
 * later reports the follow and shows the coin reward. State is shared through fields:
 * queryMissionInfo stores the activity id and, on success, the business id, and followBrand sends
 * both back. So followBrand carries meaningful ids only after queryMissionInfo has succeeded, and
 * alreadyFocus stops it from sending again once a follow has gone through.
 */
package app.anniversary;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.google.gson.Gson;
import com.quanoto.modules.brands.branddetail.ui.anniversary.Anniversary4YearFinish;
import com.quanoto.modules.brands.branddetail.ui.anniversary.Anniversary4YearTask;
import com.quanoto.modules.brands.branddetail.ui.anniversary.Anniversary4YearView;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.ApiHosts;

import java.util.HashMap;
import java.util.Map;

import app.log2.IntentExtras;

public class AnniversaryPresenter {

    public Anniversary4YearView view;
    public String businessId;
    public String anniversaryActivityId;
    /**
     * Set only after a successful follow; from then on followBrand returns at once.
     */
    public boolean alreadyFocus;

    public AnniversaryPresenter(Anniversary4YearView view) {
        this.view = view;
    }

    /**
     * Returns null when the intent has no such extra.
     */
    public final String getAnniversaryActivityId(Intent intent) {
        return intent.getStringExtra("anniversaryActivityId");
    }

    public final void queryMissionInfo(String brandId, String anniversaryActivityId) {
        // Stored before the request so that followBrand sends the same activity id.
        this.anniversaryActivityId = anniversaryActivityId;
        RequestBuilder requestBuilder = new RequestBuilder<Anniversary4YearTask>();
        requestBuilder.setDomain("/gw/anniversary4/native/queryBrandConcernMissionInfo");
        requestBuilder.setUrl("POST");
        requestBuilder.setMethod(ApiHosts.getGatewayHost());
        // Turns the response body into an Anniversary4YearTask with Gson, one Gson per parser
        // instance.
        requestBuilder.setParser(new JsonResponseParser<Anniversary4YearTask>() {
            public Gson gson = new Gson();

            @Override
            public Anniversary4YearTask onSimpleParse(String body) throws Exception {
                return gson.fromJson(body, Anniversary4YearTask.class);
            }
        });
        Map<String, String> body = new HashMap<>();
        body.put("brandId", brandId);
        body.put("activityId", anniversaryActivityId);
        requestBuilder.setBody(body);
        requestBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<Anniversary4YearTask>() {
            @Override
            public void onError(int code, String message, Object extra) {
                // Any failure hides the view, which also makes later followBrand calls return
                // early through its visibility check.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess2(Anniversary4YearTask anniversary4YearTask) {
                // The business id is stored even when the mission is then hidden.
                businessId = anniversary4YearTask.businessId;
                if (!anniversary4YearTask.showMissionFlag) {
                    view.setVisibility(View.GONE);
                    return;
                }
                view.setVisibility(View.VISIBLE);
                view.setData(anniversary4YearTask);
            }
        });
        new QuanotoRequestEngine().post(requestBuilder);
    }

    public void followBrand(final String brandId) {
        // Follows are reported only while the mission view is shown and no follow has yet
        // succeeded.
        if (view.getVisibility() != View.VISIBLE || alreadyFocus) {
            return;
        }
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        RequestBuilder requestBuilder = new RequestBuilder<Anniversary4YearFinish>();
        requestBuilder.setDomain("/gw/anniversary4/native/doBrandConcernMissionInfo");
        requestBuilder.setUrl("POST");
        requestBuilder.setMethod(ApiHosts.getGatewayHost());
        requestBuilder.setParser(new JsonResponseParser<Anniversary4YearFinish>() {
            public Gson gson = new Gson();

            @Override
            public Anniversary4YearFinish onSimpleParse(String result) throws Exception {
                return gson.fromJson(result, Anniversary4YearFinish.class);
            }
        });
        Map<String, String> body = new HashMap<>();
        body.put("brandId", brandId);
        // Both ids come from the last queryMissionInfo call; before one has run they are null,
        // which HashMap accepts as values.
        body.put("businessId", businessId);
        body.put("activityId", anniversaryActivityId);
        requestBuilder.setBody(body);
        requestBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<Anniversary4YearFinish>() {
            @Override
            public void onError(int code, String message, Object extra) {
                SpannableString title = new SpannableString("网络繁忙，请重新关注");
                // On failure the view gets false, a retry message and zero coins; alreadyFocus
                // stays false, so a later call can try again.
                view.onFocusSuccess(false, title, 0L);
            }

            @Override
            public void onSuccess2(Anniversary4YearFinish a1Anniversary4YearFinish) {
                String toastNumber = Long.toString(a1Anniversary4YearFinish.goldCoin);
                String toastText = "关注成功，获得" + toastNumber + "金币";
                // The text before the number is 7 characters long, so the span below covers
                // offsets 7 to 7 + digit count; for 120 coins that is 7 to 10, exactly the digits.
                SpannableString title = new SpannableString(toastText);

                // 文案中的金币数设置为橙色
                title.setSpan(new ForegroundColorSpan(0xFFFFA400), 7, 7 + toastNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.onFocusSuccess(true, title, a1Anniversary4YearFinish.goldCoin);
                // Set only here, after success, so failed attempts do not block a retry.
                alreadyFocus = true;
            }
        });
        requestEngine.post(requestBuilder);
    }

    public final boolean isFromAnniversary(Intent intent) {
        // True only when the flag extra is true and a non-empty activity id is also present.
        return IntentExtras.getBooleanExtra(intent, "fromAnniversary", false) && !TextUtils.isEmpty(getAnniversaryActivityId(intent));
    }

    public void handleBrandIntent(Intent intent, String brandId, boolean handled) {
        // When the caller has already handled the intent, no mission query is sent.
        if (handled) {
            return;
        }
        if (isFromAnniversary(intent)) {
            queryMissionInfo(brandId, getAnniversaryActivityId(intent));
        }
    }

}
