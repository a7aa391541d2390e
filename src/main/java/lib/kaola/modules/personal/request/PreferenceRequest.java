/*
 * Loads the category list with a GET, keeps it on this instance, and then hands the instance
 * itself to the caller, who reads the list through getPreferenceList. Saving the selected
 * categories is a separate POST that passes the raw response text on. Each call builds its own
 * RequestBuilder and engine on the SP host. The only shared state is preferenceList, which is
 * written only when a load succeeds. A null callback drops the answer, but the list is still
 * stored.
 */
package lib.kaola.modules.personal.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.spring.model.user.UserPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's interest categories: loads the list the server offers ("/api/user/preference/list",
 * each entry with its selected status) and posts the ids the user selected
 * ("/api/user/preference/setting").
 */
public class PreferenceRequest {

    /**
     * Each successful load replaces this field as a whole; a failed load leaves the previous list
     * in place.
     */
    private List<UserPreference> preferenceList;

    /** The list of the last successful {@link #requestPreferences}; null before it. */
    public List<UserPreference> getPreferenceList() {
        return preferenceList;
    }

    /**
     * Loads the categories; on success this request, holding the list, is handed to the callback.
     */
    public void requestPreferences(final RequestCallbacks.RequestCallback<PreferenceRequest> callback) {
        RequestBuilder<List<UserPreference>> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getSpHost());
        builder.setPath("/api/user/preference/list");
        builder.setParser(new JsonResponseParser<List<UserPreference>>() {
            @Override
            public List<UserPreference> onSimpleParse(String body) throws Exception {
                // A null at any step falls through to an empty list, so this parser never returns
                // null. For example, a body {"other":1} has no "preferenceList" array, so
                // getJSONArray gives null and the result is an empty ArrayList.
                JSONObject json = JsonUtils.parseObject(body);
                JSONArray array = json != null ? json.getJSONArray("preferenceList") : null;
                // The array is turned back into text so that JsonUtils can bind each element to a
                // UserPreference.
                List<UserPreference> list = array != null
                        ? JsonUtils.parseArray(array.toJSONString(), UserPreference.class) : null;
                return list != null ? list : new ArrayList<UserPreference>();
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<UserPreference>>() {
            @Override
            public void onSuccess(List<UserPreference> list) {
                // The list is stored before the callback runs, so getPreferenceList inside
                // onSuccess already returns the new list.
                preferenceList = list;
                if (callback != null) {
                    // This passes the outer request object, not this anonymous callback.
                    callback.onSuccess(PreferenceRequest.this);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
        // The load is a GET with no body; the upload below is a POST.
        new QuanotoRequestEngine().get(builder);
    }

    /** Posts the selected category ids as "preferenceIdList". */
    public void uploadPreferences(List<String> preferenceIdList, final RequestCallbacks.RequestCallback<Object> callback) {
        Map<String, Object> body = new HashMap<>();
        // The caller's list goes in as given; a null list becomes a null value under this key.
        body.put("preferenceIdList", preferenceIdList);
        RequestBuilder<Object> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getSpHost());
        builder.setPath("/api/user/preference/setting");
        builder.setBody(body);
        builder.setParser(new JsonResponseParser<Object>() {
            @Override
            public Object onSimpleParse(String body) throws Exception {
                // The response body is not parsed; onSuccess receives its text as it came.
                return body;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
        new QuanotoRequestEngine().post(builder);
    }
}
