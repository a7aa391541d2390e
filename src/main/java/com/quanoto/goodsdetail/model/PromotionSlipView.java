package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

/**
 * The promotion strip of the detail page: one tag per promotion and an action text.
 */
public class PromotionSlipView implements Serializable {
    private static final long serialVersionUID = 4480173927431190658L;

    /** 2: the strip has no arrow. */
    public int slipViewType;
    public String actionTitle;
    /** Page opened by a slip of type 1. */
    public String linkUrl;
    public List<SingleSlipViewList> singleSlipViewList;
    public String utScm;

    /**
     * One promotion tag.
     */
    public static class SingleSlipViewList implements Serializable {
        private static final long serialVersionUID = -1130447616930593713L;

        /** 0: plain tag background; other values: red outlined tag. */
        public int type;
        public String slip;
        public int promotionType;
        public String utScm;
    }
}
