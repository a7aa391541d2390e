/*
 * Empty marker interface with no members for implementers to provide.
 */
package com.quanoto.modules.brick.goods.goodsview;

public interface GoodsItemMarker {
}
