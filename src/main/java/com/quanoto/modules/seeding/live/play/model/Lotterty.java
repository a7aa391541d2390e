/*
 * The outer class is empty apart from two nested Serializable payloads with public mutable fields.
 * Show carries activity and room ids, two timing values and a popup URL, and it can rebuild that
 * URL with query parameters appended. Result carries activity and room ids, a list of awarded user
 * ids and three strings. Both override toString to print their fields.
 */
package com.quanoto.modules.seeding.live.play.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class Lotterty implements Serializable {

    static {
        ReportUtil.addClassCallTime(379636936);
    }

    public static class Show implements Serializable {
        public long activityId;
        public long roomId;
        public long drawDuration;
        public long countdown;
        public String popUrl;
        /**
         * Defaults to false; getSplitPopUrl writes it through %b as the text true or false.
         */
        public boolean vipPrivileged = false;

        static {
            ReportUtil.addClassCallTime(-2123723399);
        }

        /**
         * Appends duration, countdown, activityId and vipPrivileged as query parameters, starting
         * with ? when popUrl has no ? yet and with & otherwise. For example, popUrl "pop" with
         * drawDuration 30, countdown 10, activityId 7 and vipPrivileged false gives
         * "pop?duration=30&countdown=10&activityId=7&vipPrivileged=false", while "pop?a=1" gives
         * "pop?a=1&duration=30&...". The parameter key is duration although the field is
         * drawDuration, and roomId is not added.
         */
        public String getSplitPopUrl() {
            if (popUrl == null) {
                return null;
            }
            if (popUrl.indexOf("?") == -1) {
                return String.format("%s?duration=%s&countdown=%s&activityId=%s&vipPrivileged=%b", popUrl, drawDuration, countdown, activityId, vipPrivileged);
            } else {
                return String.format("%s&duration=%s&countdown=%s&activityId=%s&vipPrivileged=%b", popUrl, drawDuration, countdown, activityId, vipPrivileged);
            }
        }

        @Override
        public String toString() {
            return "Show{" +
                    "activityId=" + activityId +
                    ", roomId=" + roomId +
                    ", drawDuration=" + drawDuration +
                    ", countdown=" + countdown +
                    ", popUrl='" + popUrl +
                    ", vipPrivileged='" + vipPrivileged + '\'' +
                    '}';
        }
    }

    public static class Result implements Serializable {
        public long activityId;
        public long roomId;
        /**
         * Printed by toString through the list's own toString, or as null when unset.
         */
        public List<String> awardUserId;
        public String awardTitle;
        public String unAwardTitle;
        public String addressUrl;

        static {
            ReportUtil.addClassCallTime(-819999847);
        }

        @Override
        public String toString() {
            return "Result{" +
                    "activityId=" + activityId +
                    ", roomId=" + roomId +
                    ", awardUserId=" + awardUserId +
                    ", awardTitle='" + awardTitle + '\'' +
                    ", unAwardTitle='" + unAwardTitle + '\'' +
                    ", addressUrl='" + addressUrl + '\'' +
                    '}';
        }
    }
}
