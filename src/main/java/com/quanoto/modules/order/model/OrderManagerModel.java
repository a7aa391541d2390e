/*
 * Paged response of the order list: page numbers, status statistics, a notice, and the combined
 * orders, whose list starts empty rather than null.
 */
package com.quanoto.modules.order.model;

import com.quanoto.order.model.NoticeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理返回类型
 */
public class OrderManagerModel implements Serializable {
    private static final long serialVersionUID = -5664993048678666865L;
    public int                  pageNo;
    public int                  totalPage;
    public StatusStatic         statusStatic;
    public List<Gorder>         gorderList = new ArrayList<>();
    public NoticeItem           onlineNotice;
}
