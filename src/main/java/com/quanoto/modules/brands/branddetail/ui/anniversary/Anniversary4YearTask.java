/*
 * Public-field holder for the task's display settings; Anniversary4YearView.setData reads its two
 * money image URLs, showing the unfetched one first and the fetched one after success.
 */
package com.quanoto.modules.brands.branddetail.ui.anniversary;

import com.quanoto.annotation.NotProguard;

public class Anniversary4YearTask implements NotProguard{

    //是否显示活动入口
    public boolean showMissionFlag;
    //任务开始时间
    public long missionStartTime;
    //任务结束时间
    public long missionEndTime;
    //任务入口图
    public String missionPictureUrl;
    //未领取前状态图
    public String moneyUnFetchUrl;
    //完成后的状态图
    public String moneyFetchedUrl;

    public String businessId;

    public long activityId;
}
