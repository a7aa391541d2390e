// Stand-in for a request of the Triver engine's e-commerce module (com.alibaba.triver.ebiz.request) to the
// Taobao gateway: put items in the user's cart. The server can't be had here; the kit's client answers
// with the network error.
package com.alibaba.triver.ebiz.request;

import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class AddToCartClient extends AsyncRequestClient<AddToCartParams, String, String> {

    public AddToCartClient(AddToCartParams params, CommonListener<String, String> listener) {
        super(params, listener);
    }
}
