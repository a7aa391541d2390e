/*
 * List item for a group buy: countdown, participants as GroupBuyPersonModel, group size, how many
 * more are needed, detail link and GroupBuyShare data. Gorder holds it as groupBuyView.
 */
package com.quanoto.modules.order.model;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.ArrayList;

public class GroupBuyModel implements ListItem, Serializable{
    private static final long serialVersionUID = -5747082614023523159L;

    /**
     * The status value for a group buy in progress; compare status against this constant.
     */
    public static final int GROUP_BUY_ING = 0;
    public long countDown; //拼团倒数时间
    public String orderDetailDesc; // 订单操作区描述
    public ArrayList<GroupBuyPersonModel> groupBuyPersonViewList; // 拼团人展示
    public int groupBuyNum; // 开团人数
    public int countLeftToSuccess; // 差xx人拼团成功
    public String detailLink;
    public GroupBuyShare groupBuyShare;
    /**
     * 拼团状态，0：拼团中
     */
    public int status;

}
