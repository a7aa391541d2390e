/*
 * Turns the interestTags array of a tag response into a list of TagApi.Tag objects, created
 * through the owning TagApi, and passes the list to a BaseApi.ResultCallback.
 */
package com.quanoto.spring.service;

import com.quanoto.common.utils.Logger;
import com.quanoto.spring.common.net.HttpRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class TagListCallback implements HttpRequests.ErrorCallback {
    final TagApi owner;
    final BaseApi.ResultCallback callback;

    TagListCallback(TagApi owner, BaseApi.ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        callback.onFailure(code, message);
    }

    @Override
    public void onSuccess(JSONObject response) {
        List<TagApi.Tag> tags = new ArrayList<TagApi.Tag>();
        Logger.debug("jsonObject2:" + response);
        // A parse failure stops the loop but keeps the tags already read, and success is still
        // reported, e.g. a missing tagName in the third entry yields a two-tag list.
        try {
            JSONArray jsonArray = response.getJSONArray("interestTags");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectTag = jsonArray.getJSONObject(i);
                tags.add(owner.new Tag(jsonObjectTag.getString("tagId"), jsonObjectTag.getString("tagName")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onSuccess(tags);
    }

}
