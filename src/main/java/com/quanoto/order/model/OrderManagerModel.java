/*
 * Serializable page of group orders with current and total page numbers, plus banner, status,
 * notice and search data; the order list starts empty rather than null.
 */
package com.quanoto.order.model;

import com.quanoto.modules.order.model.StatusStatic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单模型
 */
public class OrderManagerModel implements Serializable {
    private static final long serialVersionUID = -5664993048678666865L;
    /**
     * 订单列表
     */
    public List<Gorder> gorderList = new ArrayList<>();
    /**
     * 当前页数
     */
    public int pageNo;
    /**
     * 总页数
     */
    public int totalPage;

    /**
     * banner模块
     */
    public OrderBannerModel orderListBanner;

    public StatusStatic statusStatic;

    /**
     * 公告信息
     */
    public NoticeItem onlineNotice;

    public SearchInfo searchInfo;
}
