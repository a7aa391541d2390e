// Stand-in for a request parameter of the Triver engine's e-commerce module (com.alibaba.triver.ebiz.request):
// the items to put in the user's cart (their ids, comma-separated) and the caller's extra data.
package com.alibaba.triver.ebiz.request;

public class AddToCartParams {

    public String itemIds;
    public String exts;
}
