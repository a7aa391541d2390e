/*
 * Serializable record of an ad id, action type, occurrence time and proportion, all kept as
 * strings.
 */
package com.quanoto.modules.hotAd;

import java.io.Serializable;

public class OpenAdRequestModel implements Serializable {
    private static final long serialVersionUID = -4191159871149063112L;
    /**
    广告id
     */
    public String adId;
    /**
    动作类型
    */
    public String actionType;
    /**
    动作发生时间
     */
    public String occurTime;
    public String proportion;
}
