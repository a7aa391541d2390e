// Stand-in for a request parameter of the Triver engine's e-commerce module (com.alibaba.triver.ebiz.request):
// add the item (its id) to the user's favourites.
package com.alibaba.triver.ebiz.request;

public class CollectGoodsParam {

    public String id;

    public CollectGoodsParam(String id) {
        this.id = id;
    }
}
