/*
 * Group-buy state inside an order: member avatars, a detail link, an int status, how many groups
 * are still missing, the total count, a countdown, description text and share data. Gorder holds
 * it in groupBuyView.
 */
package com.quanoto.order.model;

import java.io.Serializable;
import java.util.ArrayList;

import app.ui.corner.ListItem;

public class GroupBuyModel implements Serializable, ListItem {
    private static final long serialVersionUID = -5747082614023523159L;
    /**
     * 小团团的人图片信息
     */
    public ArrayList<GroupBuyPersonModel> groupBuyPersonViewList;

    /**
     * 详情页链接地址
     */
    public String detailLink;

    /**
     * 组团业务方状态
     */
    public int status;

    /**
     * 还差几个团成功
     */
    public int countLeftToSuccess;

    /**
     * 共计凑足几个成功的团
     */
    public int groupBuyNum;

    /**
     * 倒计时时间
     */
    public long countDown;

    /**
     * 除分享信息之外的文字描述
     */
    public String orderDetailDesc;

    /**
     * 分享相关
     */
    public GroupBuyShare groupBuyShare;

}
