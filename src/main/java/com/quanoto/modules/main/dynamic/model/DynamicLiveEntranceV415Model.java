/*
 * Data model for the newer live entrance cell: a jump link, a background image URL, three colour
 * strings for the benefit label, how many animation rounds to play, and a list of items, each with
 * a photo, a goods image, a status image, benefit text and an animation flag.
 */
package com.quanoto.modules.main.dynamic.model;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;
import java.util.List;

public class DynamicLiveEntranceV415Model extends SpringModule {

    private static final long serialVersionUID = -2263130109729091794L;
    public String liveLink;
    public String bgUrl;
    // 边框颜色
    public String benefitBgBorderColor;
    // 填充颜色
    public String benefitBgFillColor;
    // 文字颜色
    public String benefitColor;
    // 需要动画播放的次数
    public int animCount;
    /**
     * The widget draws and animates only when this list holds exactly four items.
     */
    public List<LiveItem> liveItemList;

    public class LiveItem implements Serializable {
        /**
         * 头像
         */
        public String profilePhoto;

        /**
         * 商品图
         */
        public String goodUrl;

        /**
         * 当前直播状态图
         */
        public String liveStatusUrl;

        /**
         * 权益文案
         */
        public String benefit;

        /**
         * 是否显示动画
         */
        public boolean showAnim;
    }
}
