// Stand-in for a request parameter of the Triver engine's e-commerce module (com.alibaba.triver.ebiz.request):
// remove the item (its id) from the user's favourites.
package com.alibaba.triver.ebiz.request;

public class UnCollectGoodsParam {

    public String id;

    public UnCollectGoodsParam(String id) {
        this.id = id;
    }
}
