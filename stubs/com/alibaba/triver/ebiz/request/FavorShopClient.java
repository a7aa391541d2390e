// Stand-in for a request of the Triver engine's e-commerce module (com.alibaba.triver.ebiz.request) to the
// Taobao gateway: follow the shop (its id). The server can't be had here; the kit's client answers with the network error.
package com.alibaba.triver.ebiz.request;

import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class FavorShopClient extends AsyncRequestClient<FavorShopParam, String, String> {

    public FavorShopClient(FavorShopParam params, CommonListener<String, String> listener) {
        super(params, listener);
    }
}
