// Stand-in for a request parameter of the Triver engine's e-commerce module (com.alibaba.triver.ebiz.request):
// follow the shop (its id).
package com.alibaba.triver.ebiz.request;

public class FavorShopParam {

    public String id;

    public FavorShopParam(String id) {
        this.id = id;
    }
}
