/*
 * Posts the goods id as the only parameter to the share-profit endpoint and reports the reply
 * through one of the caller's two callbacks. A reply with a body goes to onSuccess; an engine
 * error or an empty reply goes to onFail.
 */
package com.quanoto.modules.share.api;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.NetRequests;
import com.quanoto.modules.net.NetResult;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.share.model.ShareProfit;

import java.util.HashMap;
import java.util.Map;

/**
 * Share requests of the goods page: whether sharing a goods earns a profit, with the icon and
 * bubble the page shows for it.
 */
public class ShareApi {

    public static void getShareProfit(String goodsId, final RequestCallbacks.RequestCallback2<ShareProfit> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        NetRequests.post("/gw/spv3/shareProfit", params, ShareProfit.class,
                new QuanotoRequestEngine.ResponseCallback<NetResult<ShareProfit>>() {
                    @Override
                    public void onSuccess(NetResult<ShareProfit> result) {
                        // With a null callback the request still runs, but neither branch reports
                        // anything.
                        if (callback == null) {
                            return;
                        }
                        if (result != null && result.getBody() != null) {
                            callback.onSuccess(result.getBody());
                        } else {
                            // An empty reply is sent through this listener's own onError, so it
                            // reaches onFail like an engine error: code 0, with the server's
                            // message, or an empty string when no result came.
                            onError(0, result != null ? result.getMsg() : "", null);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, Object extra) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });
    }
}
