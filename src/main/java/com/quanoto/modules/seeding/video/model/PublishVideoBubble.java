/*
 * Carries three bubble texts, for labels, goods and location, as public fields with no logic.
 */
package com.quanoto.modules.seeding.video.model;

import java.io.Serializable;

public class PublishVideoBubble implements Serializable {

    /**
     * 标签气泡
     */
    public String bubble4Label;
    /**
     * 商品气泡
     */
    public String bubble4Goods;
    /**
     * 定位气泡
     */
    public String bubble4Location;

}
