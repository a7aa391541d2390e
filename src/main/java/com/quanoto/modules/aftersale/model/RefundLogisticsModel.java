/*
 * Serializable holder for a shipment's carrier name, tracking number and list of track events,
 * each event being a nested pair of content text and time text.
 */
package com.quanoto.modules.aftersale.model;

import java.io.Serializable;
import java.util.List;

/**
 * 物流model
 */

public class RefundLogisticsModel implements Serializable {
    private static final long serialVersionUID = 7360326524850564028L;
    private String company;
    private List<LogisticsModel> trackList;
    private String no;

    public String getCompany() {
        return company;
    }

    public String getNo() {
        return no;
    }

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
     * Nested static class, so instances need no enclosing RefundLogisticsModel. The time stays a
     * String and is never parsed, so the order of trackList is whatever order the list already
     * has.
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
