// Stand-in for a request parameter of the Triver engine's e-commerce module (com.alibaba.triver.ebiz.request):
// whether the user follows the shop (its id).
package com.alibaba.triver.ebiz.request;

public class CheckShopFavoredStatusParam {

    public String id;

    public CheckShopFavoredStatusParam(String id) {
        this.id = id;
    }
}
