/*
 * Serializable header data for one user: avatar, intro, name, several texts, a total count, answer
 * percentage text and a corner image. As a BaseItem it reports the head view holder's layoutId as
 * its item type, so that holder binds it.
 */
package com.quanoto.modules.seeding.onething.user.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.onething.user.holder.SeedingOneThingHeadViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SeedingOneThingUserInfo implements BaseItem, Serializable {

    public String avator;
    public String info;
    public String name;
    public String oneThingAuthorRecText;
    public String topText;
    public int totalNum;
    public String strAnswerPercent;
    public String oneThingCornerImg;

    static {
        ReportUtil.addClassCallTime(-1212891686);
        ReportUtil.addClassCallTime(-1408552727);
    }

    @Override
    public int getItemType() {
        return SeedingOneThingHeadViewHolder.layoutId;
    }

    @Override
    public String getItemId() {
        return null;
    }
}
