/*
 * Describes one refund progress bar: a title and a list of MoneyItemModel steps, plus public
 * headline and trace strings that have no accessors and are used directly.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;
import java.util.List;

public class RefundMoneyItemModel implements Serializable {
    private static final long serialVersionUID = -5690474927013194570L;
    public String headline; //强调内容
    public String trace; //跳转打点标示
    private List<MoneyItemModel> scheduleList;//退款进度条
    private String title;//进度条标题

    public List<MoneyItemModel> getScheduleList() {
        return scheduleList;
    }

    public String getTitle() {
        return title;
    }

    public void setScheduleList(List<MoneyItemModel> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
