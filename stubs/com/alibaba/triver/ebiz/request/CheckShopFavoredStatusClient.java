// Stand-in for a request of the Triver engine's e-commerce module (com.alibaba.triver.ebiz.request) to the
// Taobao gateway: whether the user follows the shop (its id). The server can't be had here; the kit's client answers with the network error.
package com.alibaba.triver.ebiz.request;

import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class CheckShopFavoredStatusClient extends AsyncRequestClient<CheckShopFavoredStatusParam, Boolean, Boolean> {

    public CheckShopFavoredStatusClient(CheckShopFavoredStatusParam params, CommonListener<Boolean, Boolean> listener) {
        super(params, listener);
    }
}
