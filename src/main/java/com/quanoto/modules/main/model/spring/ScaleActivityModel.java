/*
 * Countdown activity card with a background image, link, countdown text styling, offsets and
 * tracking info. Its card type is fixed at 80. checkDataUpdate compares another module with this
 * one and reports an update only for a later end time.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

public class ScaleActivityModel extends SpringModule implements Serializable {

    private static final long serialVersionUID = 309471184732115364L;
    public static final int REFRESH_LIMIT = 5;

    /**
     * 背景图
     */
    public String imgUrl;
    /**
     * 跳转链接
     */
    public String linkUrl;
    /**
     * 活动结束时间
     */
    public long countDownTime;
    /**
     * 活动结束时间文案
     */
    public String countDownText;
    /**
     * 字色
     */
    public String textColor;
    /**
     * 字体大小
     */
    public int textSize;
    /**
     * 时间背景色
     */
    public String timeBackGroundColor;
    /**
     * 时间字色
     */
    public String timeColor;
    /**
     * 时间字体大小
     */
    public int timeSize;
    /**
     * 距离上方间距
     */
    public float upDistance;
    /**
     * 距离左侧间距
     */
    public float leftDistance;
    /**
     * 运营位信息
     */
    public SpringTrackLocationInfo locationInfo;
    /**
     * 刷新次数
     */
    public int refreshCount = 1;
    public boolean refreshing;


    @Override
    public int getQuanotoType() {
        return 80;
    }

    /**
     * Returns false for null or any other module type, since instanceof fails. Otherwise it
     * returns true only when the other end time is strictly larger. For example, 1000 here against
     * 2000 there gives true; 2000 against 1000, or equal times, give false.
     */
    public boolean checkDataUpdate(SpringModule2 module) {
        // 非同类模块直接返回
        if(!(module instanceof ScaleActivityModel)) return false;
        // 倒计时更新且更晚时才算数据更新
        ScaleActivityModel activity = (ScaleActivityModel) module;
        return activity.countDownTime != countDownTime && activity.countDownTime > countDownTime;
    }
}
