/*
 * Models a goods block for a live channel: a count plus a list of GoodsInfo, each holding an
 * image, an id and a nested GoodsPriceInfo with a price string. All three classes are plain
 * serializable BaseItem beans with getter and setter pairs, and each reports itself to ReportUtil
 * once at class initialization. Each answers getItemType with 0 and getItemId with null. The
 * nesting is static, so each inner object serializes without an outer instance.
 */
package com.quanoto.modules.seeding.live.channel.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class LiveChannelGoodsView implements BaseItem {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -3646986948722135709L;
    /**
     * 商品个数
     */
    private Integer goodsCount;

    /**
     * 商品信息列表
     */
    private List<GoodsInfo> goodsInfoList;

    static {
        // Runs once at class initialization; the second value is the one every BaseItem class in
        // these models passes.
        ReportUtil.addClassCallTime(-752158364);
        ReportUtil.addClassCallTime(-1408552727);
    }

    public Integer getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(Integer goodsCount) {
        this.goodsCount = goodsCount;
    }

    public List<GoodsInfo> getGoodsInfoList() {
        return goodsInfoList;
    }

    public void setGoodsInfoList(List<GoodsInfo> goodsInfoList) {
        this.goodsInfoList = goodsInfoList;
    }

    @Override
    public int getItemType() {
        // A fixed 0 and no id, unlike LiveChannelModel, which returns a holder TAG as its type.
        return 0;
    }

    @Override
    public String getItemId() {
        return null;
    }

    /**
     * Static nested class, so it serializes on its own; goodsId is a boxed Integer that stays null
     * until set.
     */
    public static class GoodsInfo implements BaseItem{
        private static final long serialVersionUID = 9011398080381163264L;
        /**
         * 商品主图图片
         */
        private String imgUrl;

        /**
         * 商品id
         */
        private Integer goodsId;

        /**
         * 商品价格信息
         */
        private GoodsPriceInfo goodsPriceInfo;

        static {
            ReportUtil.addClassCallTime(650013124);
            ReportUtil.addClassCallTime(-1408552727);
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public Integer getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(Integer goodsId) {
            this.goodsId = goodsId;
        }

        public GoodsPriceInfo getGoodsPriceInfo() {
            return goodsPriceInfo;
        }

        public void setGoodsPriceInfo(GoodsPriceInfo goodsPriceInfo) {
            this.goodsPriceInfo = goodsPriceInfo;
        }

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public String getItemId() {
            return null;
        }


        /**
         * The price is kept as a preformatted String, not a number, so no arithmetic or rounding
         * happens here.
         */
        public static class GoodsPriceInfo implements BaseItem{
            private static final long serialVersionUID = -1871292121744656446L;
            /**
             * 商品价格
             */
            private String stringPrice;

            static {
                ReportUtil.addClassCallTime(879835617);
                ReportUtil.addClassCallTime(-1408552727);
            }

            public String getStringPrice() {
                return stringPrice;
            }

            public void setStringPrice(String stringPrice) {
                this.stringPrice = stringPrice;
            }

            @Override
            public int getItemType() {
                return 0;
            }

            @Override
            public String getItemId() {
                return null;
            }

        }
    }







}
