/*
 * A subclass of RecommendGoodItem that adds only a fixed serialVersionUID.
 */
package com.quanoto.modules.brick.recommend;

import com.quanoto.order.model.recommend.RecommendGoodItem;

public class RecommendCommentGoodItem extends RecommendGoodItem {
    private static final long serialVersionUID = 7067383573645593385L;
}
