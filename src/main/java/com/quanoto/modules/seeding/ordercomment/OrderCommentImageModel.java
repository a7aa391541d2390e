/*
 * Serializable carrier for an order-comment image action and two integer-keyed URL maps, each a
 * LinkedHashMap so iteration follows insertion order.
 */
package com.quanoto.modules.seeding.ordercomment;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 商品评价传递model
 */
public final class OrderCommentImageModel implements Serializable {
    private int action;

    /**
     * The getters hand out these live final maps, so callers fill and read them in place; the map
     * references themselves never change.
     */
    private final Map<Integer, String> imageUrlMap = new LinkedHashMap<>();

    private final Map<Integer, String> mPathMappingUrl = new LinkedHashMap<>();

    public final Map<Integer, String> getMPathMappingUrl() {
        return mPathMappingUrl;
    }

    public final int getAction() {
        return action;
    }

    public final Map<Integer, String> getImageUrlMap() {
        return imageUrlMap;
    }

    @Override
    public String toString() {
        return "OrderCommentImageModel(action=" + action + ", imageUrlMap=" + imageUrlMap + ",mPathMappingUrl=" + mPathMappingUrl + ")";
    }
}
