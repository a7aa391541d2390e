/*
 * Fetches the tag list and the user's interests with GET requests that carry the common headers.
 * The inner Tag class holds an id and a name. Tag is not static, so each Tag needs a TagApi
 * instance, which is why TagListCallback builds tags through its owner.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;

import java.util.List;

/**
 * TAG接口
 */
public class TagApi extends BaseApi {
    public class Tag {
        private String tagId;
        private String tagName;

        public Tag(String tagId, String tagName) {
            this.tagId = tagId;
            this.tagName = tagName;
        }

        public String getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }
    }

    public void fetchTags(ResultCallback<List<Tag>> callback) {
        new HttpRequests().getWithHeaders("http://api.example",
                "/api/tag", null, RequestHeaders.buildCommonHeaders(),
                "/api/tag", new TagListCallback(this, callback));
    }

    /**
     * InterestCallback reduces the interest reply to a null success.
     */
    public void fetchInterests(ResultCallback<Object> callback) {
        new HttpRequests().getWithHeaders("http://api.example",
                "/api/user/interest", null, RequestHeaders.buildCommonHeaders(),
                "/api/user/interest", new InterestCallback(this, callback));
    }
}
