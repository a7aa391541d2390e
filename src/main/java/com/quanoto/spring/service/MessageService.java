/*
 * Requests one page of messages with pageNo, pageSize and the app version as query parameters,
 * plus the common headers, and MessagePageCallback parses the reply. Unlike the other services it
 * does not extend BaseApi and keeps no paging state, so callers track pageNo themselves.
 */
package com.quanoto.spring.service;

import com.quanoto.common.utils.AppInfo;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.model.response.MessagePage;

import java.util.HashMap;
import java.util.Map;

public class MessageService {

    public void loadMessages(int pageNo, int pageSize, BaseApi.ResultCallback<MessagePage> listener) {
        HttpRequests request = new HttpRequests();
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("version", String.valueOf(AppInfo.getVersionName()));
        request.getWithHeaders("https://api.shop.example", "/api/message",
                params,
                RequestHeaders.buildCommonHeaders(), "/api/message", new MessagePageCallback(this, listener));
    }
}
