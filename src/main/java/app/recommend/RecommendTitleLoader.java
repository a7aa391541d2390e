/*
 * Keeps the recommendation feed title in preferences under RECOMMEND_FLOW_TITLE and refreshes it
 * from a gateway endpoint. The single instance fetches once when built, again after logout errors
 * other than code 3, and on each privacy-switch event. getRecommendTitle answers at once, falling
 * back to CUSTOM_TITLE and starting a fetch when nothing is stored. loadTitle instead waits for
 * the network when nothing is stored and reports through a TitleCallback. A stored title is
 * replaced only by a non-empty title from a successful response.
 */
package app.recommend;

import android.content.Context;
import android.text.TextUtils;

import account.AccountService;
import account.ServiceRegistry;

import com.alibaba.fastjson.JSON;
import com.quanoto.base.service.account.AccountErrorListener;
import com.quanoto.modules.main.privacy.RecommendFlowTitleModel;
import com.quanoto.modules.main.privacy.RecommendPrivacySwitchEvent;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import app.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

public class RecommendTitleLoader {

    public RecommendTitleLoader() {
        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        accountService.addLogoutListener(new AccountErrorListener() {
            @Override
            public void onError(int code, String msg, String tag) {
                if (code != 3) {
                    RecommendTitleLoader.this.requestTitle(null);
                }
            }
        });
        // Registration lets EventBus deliver RecommendPrivacySwitchEvent to onEventMainThread on
        // the main thread.
        EventBus.getDefault().register(this);
        requestTitle(null);
    }

    public String getRecommendTitle(Context context, int recommendCommodityId) {
        String title;
        if (context == null) {
            title = PreferenceUtils.getString("RECOMMEND_FLOW_TITLE", "RECOMMEND_FLOW_TITLE_EMPTY_STRING");
        } else {
            title = PreferenceUtils.getStringValue(context, "RECOMMEND_FLOW_TITLE", "RECOMMEND_FLOW_TITLE_EMPTY_STRING");
        }
        // The sentinel default means nothing is stored: this caller gets the fallback now, and the
        // fetched title is seen only by a later call.
        if ("RECOMMEND_FLOW_TITLE_EMPTY_STRING".equals(title)) {
            title = CUSTOM_TITLE;
            requestTitle(null);
        }
        return title;
    }

    public final void requestTitle(final TitleCallback callback) {
        RequestBuilder<RecommendFlowTitleModel> builder = new RequestBuilder<>();
        builder.setDomain("/gw/reccompose/recommendFeeds/getRecommendTitle");
        builder.setBody(null);
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setParser(new JsonResponseParser<RecommendFlowTitleModel>() {
            @Override
            public RecommendFlowTitleModel onSimpleParse(String body) throws Exception {
                return JSON.parseObject(body, RecommendFlowTitleModel.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<RecommendFlowTitleModel>() {
            @Override
            public void onError(int code, String msg, Object data) {
                // Failure leaves the stored title untouched and gives the caller the fallback.
                if (callback != null) {
                    callback.onTitleLoaded(CUSTOM_TITLE);
                }
            }

            @Override
            public void onSuccess2(RecommendFlowTitleModel model) {
                // A null model or an empty title stores nothing, and the callback is then never
                // invoked.
                if (model != null && !TextUtils.isEmpty(model.getRecTitle())) {
                    PreferenceUtils.putString("RECOMMEND_FLOW_TITLE", model.getRecTitle());
                    if (callback != null) {
                        callback.onTitleLoaded(model.getRecTitle());
                    }
                }
            }
        });
        new QuanotoRequestEngine().post(builder);
    }

    public void loadTitle(Context context, int recommendCommodityId, final TitleCallback callback) {
        String title;
        if (context == null) {
            title = PreferenceUtils.getString("RECOMMEND_FLOW_TITLE", "RECOMMEND_FLOW_TITLE_EMPTY_STRING");
        } else {
            title = PreferenceUtils.getStringValue(context, "RECOMMEND_FLOW_TITLE", "RECOMMEND_FLOW_TITLE_EMPTY_STRING");
        }
        if ("RECOMMEND_FLOW_TITLE_EMPTY_STRING".equals(title)) {
            // With nothing stored, the callback fires only after the request finishes, through
            // onSuccess2 or onError.
            requestTitle(callback);
        } else if (callback != null) {
            callback.onTitleLoaded(title);
        }
    }

    private static final String CUSTOM_TITLE = "热门推荐";

    public static RecommendTitleLoader getInstance() {
        return SingletonHolder.getInstance();
    }

    public void onEventMainThread(RecommendPrivacySwitchEvent event) {
        requestTitle(null);
    }

    /**
     * The instance field is initialized when the holder class is first used, which makes
     * getInstance lazy.
     */
    public static class SingletonHolder {
        public static final RecommendTitleLoader instance = new RecommendTitleLoader();

        public static RecommendTitleLoader getInstance() {
            return instance;
        }
    }
}
