// Stand-in for a request parameter of the Triver engine's e-commerce module (com.alibaba.triver.ebiz.request):
// whether the user has the item (its id) among their favourites.
package com.alibaba.triver.ebiz.request;

public class CheckGoodsCollectedStatusParam {

    public String id;

    public CheckGoodsCollectedStatusParam(String id) {
        this.id = id;
    }
}
