/*
 * Carries the summary of an ended live session inside an info bean. MyLivingRoomActivity passes it
 * through the router to the finish page, which reads the anchor fields, cover, play count and
 * duration from info.
 */
package com.quanoto.modules.seeding.live.myliverecord.entrance.model;

import java.io.Serializable;

@SuppressWarnings("all")
public class LiveRecordOfflineModel implements Serializable {

    private static final long serialVersionUID = 1402737584995650526L;

    public InfoBean info;

    public static class InfoBean implements Serializable {


        private static final long serialVersionUID = 1926913853920474253L;

        public String anchorName;
        public String anchorAvatar;
        public int duration;
        public String liveCover;
        public int liveRecordId;
        public long liveStartTime;
        public int liveStatus;
        public int playCount;
        public int roomId;
        public String videoTitle;
    }
}
