/*
 * Holds buy-layer data: a jump URL, a member alert, a float alert with title and button fields,
 * and a GoodsFloat.
 */
package com.quanoto.sku.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quanoto.modules.brick.model.MessageAlert;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class BuyLayerData implements Serializable {
    private static final long serialVersionUID = 4746344120822726808L;

    public String directlyJumpUrl;
    public MessageAlert memberGoodsAlert;
    public GoodsFloatAlert alert;

    /**
     * Java keywords cannot be field names, so both Fastjson and Gson map the JSON key float onto
     * goodsFloat.
     */
    @JSONField(name = "float")
    @SerializedName("float")
    public GoodsFloat goodsFloat;

    public static class GoodsFloatAlert implements Serializable {
        private static final long serialVersionUID = -5927995669883355229L;

        public String title;
        public String buttonLink;
        public String buttonTitle;

    }

}
