/*
 * Completes a home-feed load for HomeFeedService. On success it clears the feed first when the
 * load was a refresh, advances pageNo and passes the service to HomeItemParser with the body. It
 * then signals the listener with null, so callers read the result from the service. Errors pass
 * straight through.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.parser.HomeItemParser;

class HomeFeedCallback implements HttpRequests.ErrorCallback {
    final HomeFeedService owner;
    final BaseApi.ResultCallback listener;
    final boolean refresh;

    HomeFeedCallback(HomeFeedService owner, BaseApi.ResultCallback listener, boolean refresh) {
        this.owner = owner;
        this.listener = listener;
        this.refresh = refresh;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        listener.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(org.json.JSONObject result) {
        if (refresh) {
            owner.reset();
        }

        owner.pageNo ++;
        HomeItemParser.parseHomeData(owner, result);
        listener.onSuccess(null);
    }
}
