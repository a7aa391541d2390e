/*
 * Serializable carousel data: image lists, color variants with descriptions, an optional video and
 * panorama, margins, and the goods id and SKU model. getSelectColorPosition reports the chosen
 * color index only when isOther is set. The nested Video and PanoramaData are also Serializable,
 * so the whole object graph can be serialized together.
 */
package com.quanoto.goodsdetail.pelrito.model;

import com.quanoto.sku.datamodel.SkuDataModel;

import java.io.Serializable;
import java.util.List;

public class Carousel implements Serializable {

    private static final long serialVersionUID = 3958929570275308577L;
    public String bgColor;
    public List<String> imageUrlList;
    public List<String> colorImageUrlList;
    public List<String> colorDescList;
    public Video video;
    public String mainPicUrl;
    public String leftDownTagUrl;
    public String leftMargin;
    public String rightMargin;
    public PanoramaData carouselFor3DVO;
    /**
     * 是否类目详情页轮播图
     */
    public boolean categoryDetailCarousel;

    public long goodsId;
    public SkuDataModel skuDataModel;
    public boolean isOther;
    public int selectColorPosition;

    /**
     * Returns 0 whenever isOther is false, whatever selectColorPosition holds.
     */
    public int getSelectColorPosition() {
        if (!isOther) {
            return 0;
        }
        return selectColorPosition;
    }

    public static class Video implements Serializable {
        private static final long serialVersionUID = -6792355063412592122L;

        public boolean autoPlay;
        public String utScm;
        public String videoUrl;
        public String videoCover;
        public String detailCover;
        public String authName;
        public String middleTag;
        public String leftTag;
        /**
         * Boxed, so the width and height can be null rather than 0 when absent.
         */
        public Integer videoWidth;
        public Integer videoHeight;
    }

    public static class PanoramaData implements Serializable {

        private static final long serialVersionUID = -3500772533180511415L;
        /**
         * 封面地址
         */
        public String coverUrl = "";

        /**
         * 压缩包地址
         */
        public String zipUrl = "";
    }
}
