/*
 * Wraps one info object for a live record, holding anchor, title, cover, room, counts, start time,
 * status and duration as serializable public fields.
 */
package com.quanoto.modules.seeding.live.myliverecord.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LiveRecordOfflineModel implements Serializable {

     private static final long serialVersionUID = 1402737584995650526L;


    public InfoBean info;

    static {
        ReportUtil.addClassCallTime(-521250751);
    }

    public static class InfoBean implements Serializable {

         /**
          * The fixed id keeps the nested class's serialized form compatible across recompiles.
          */
         private static final long serialVersionUID = 1926913853920474253L;

        public String anchorName;
        public String videoTitle;
        public String anchorAvatar;
        public String liveCover;
        public int roomId;
        public int playCount;

        public long liveStartTime;
        public int liveRecordId;
        public int liveStatus;
        public int duration;
        /**
         * Both heat strings start empty rather than null when the constructor builds an instance.
         */
        public String heatCountStr = "";
        public String heatShowStr = "";

        static {
            ReportUtil.addClassCallTime(2020034209);
        }

    }
}
