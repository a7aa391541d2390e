// Stand-in for a request of the Triver engine's e-commerce module (com.alibaba.triver.ebiz.request) to the
// Taobao gateway: remove the item (its id) from the user's favourites. The server can't be had here; the kit's client answers with the network error.
package com.alibaba.triver.ebiz.request;

import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class UnCollectGoodsClient extends AsyncRequestClient<UnCollectGoodsParam, Boolean, Boolean> {

    public UnCollectGoodsClient(UnCollectGoodsParam params, CommonListener<Boolean, Boolean> listener) {
        super(params, listener);
    }
}
