/*
 * Describes a return shipment as a company name, a waybill number and a list of tracking entries,
 * each made of a content text and a time string.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;
import java.util.List;

public class RefundLogisticsModel implements Serializable {
    private static final long serialVersionUID = 7360326524850564028L;
    private String company;// 物流公司
    private String no;// 物流单号
    private List<LogisticsModel> trackList;// 物流详情

    public String getCompany() {
        return company;
    }

    public String getNo() {
        return no;
    }

    /**
     * Returns the held list, not a copy; its order is exactly what the setter's caller supplied,
     * since nothing here sorts it.
     */
    public List<LogisticsModel> getTrackList() {
        return trackList;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setTrackList(List<LogisticsModel> trackList) {
        this.trackList = trackList;
    }

    /**
     * Static nested, so it serializes without an enclosing RefundLogisticsModel instance; time is
     * a String, so no parsing or date checks happen here.
     */
    public static class LogisticsModel implements Serializable {
        private static final long serialVersionUID = 665149343796096483L;
        private String content;
        private String time;

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
