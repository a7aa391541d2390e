// Stand-in for a request parameter of the Triver engine's e-commerce module (com.alibaba.triver.ebiz.request):
// stop following the shop (its id).
package com.alibaba.triver.ebiz.request;

public class UnFavorShopParam {

    public String id;

    public UnFavorShopParam(String id) {
        this.id = id;
    }
}
