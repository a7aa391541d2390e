/*
 * Loads and stores the signed-in user's seeding profile and sends discussion like requests.
 * loadUserInfo serves the profile from preferences when a stored body exists and otherwise fetches
 * it. The fetch parser writes each successfully parsed body back under the same key, so later
 * loads are served locally. likeDiscussion posts an id and a status, then splits failures into a
 * path that carries a JSON object and a plain one.
 */
package app.seeding3;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.SeedingUserInfo;

import account.AccountService;
import account.ServiceRegistry;
import app.json.TimedJson;
import app.util.PreferenceUtils;

public class SeedingUserRepository {
    /**
     * Preference key holding the raw response body of the last fetch that parsed.
     */
    private static final String spKey = "sp_seeding_user_info";

    public static void loadUserInfo(CallbackHolder.Callback2<SeedingUserInfo> callback2) {

        // Example: a stored body returns at once through onSuccess with no network call. A null or
        // empty value counts as absent and starts a fetch.
        String json = PreferenceUtils.getString(spKey, null);
        if (!TextUtils.isEmpty(json)) {
            // callback2 is used without a null check on this path, so it must be non-null here.
            callback2.onSuccess(JSON.parseObject(json, SeedingUserInfo.class));
        } else {
            fetchUserInfo(callback2);
        }
    }

    public static void fetchUserInfo(final CallbackHolder.Callback2<SeedingUserInfo> callback2) {

        final AccountService accountService = ServiceRegistry.getService(AccountService.class);
        // A logged-out user gets no request and no callback at all.
        if (!accountService.isLogin()) {
            return;
        }

        RequestBuilder<SeedingUserInfo> builder = new RequestBuilder<>();
        // Host and path go through setMethod and setDomain respectively, the same pattern
        // likeDiscussion uses.
        builder.setMethod(ApiHosts.getGatewayHost())
            .setDomain("/gw/live/user/detail");

        builder.setParser(new JsonResponseParser<SeedingUserInfo>() {

            @Override
            public SeedingUserInfo onSimpleParse(String jsonData) throws Exception {

                // The raw body is stored only after it parses, so a body that throws is not kept.
                SeedingUserInfo userInfo = JSON.parseObject(jsonData, SeedingUserInfo.class);
                PreferenceUtils.putString(spKey, jsonData);
                return userInfo;
            }
        });

        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<SeedingUserInfo>() {
            @Override
            public void onSuccess2(SeedingUserInfo data) {

                // A null callback2 still lets the request run and the body be stored.
                if (callback2 != null) {
                    callback2.onSuccess(data);
                }
            }

            @Override
            public void onError(int code, String msg, Object extra) {
                if (callback2 != null) {
                    callback2.onFail(code, msg);
                }
            }
        });

        // A new engine is created for each request.
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }
    /**
     * callback is used without null checks, so it must not be null.
     */
    public static void likeDiscussion(final CallbackHolder.SafeCallback<Object> callback, String id, int status){
        JSONObject json = new JSONObject();
        json.put("id",id);
        json.put("status",status);


        RequestBuilder<Object> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getCommunityHost())
                .setDomain("/api/discussion/like")
                .setParams(null)
                .setBody(json);

        // Because this is a JsonBodyParser, the response body also goes to the seeding text
        // callback; the body string itself is the success value.
        builder.setParser(new JsonBodyParser<Object>() {
            @Override
            public Object onSimpleParse(String jsonData) throws Exception {
                return jsonData;
            }
        });

        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<Object>() {
            @Override
            public void onError(int code, String msg, Object extra) {
                // Example: code -21 with an extra that TimedJson parses goes to onJsonFail with
                // the parsed object. Any other code, or -21 with a null or unparseable extra, goes
                // to onFail.
                if(code==-21 && extra!=null && TimedJson.parseJsonObject(extra.toString()) != null){
                    callback.onJsonFail(code, msg, TimedJson.parseJsonObject(extra.toString()));
                }else {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess2(Object data) {
                callback.onSuccess(data);
            }
        });
        new QuanotoRequestEngine().post(builder);
    }
}
