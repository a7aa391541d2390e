/*
 * Data model for the live entrance cell: a title, a jump link and an array of items, each holding
 * a status code, a profile photo URL and a room id.
 */
package com.quanoto.modules.main.dynamic.model;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;

public class DynamicLiveEntranceModel extends SpringModule {

    private static final long serialVersionUID = -2263130109729091794L;
    public String liveTitle;
    public String liveLink;
    public LiveItem[] liveItemList;

    public class LiveItem implements Serializable {
        /**
         * 直播状态:0-预告中，1-直播中，2-回放中
         */
        public int liveStatus;
        public String profilePhoto;
        public String roomId;

        /**
         * These are the three values liveStatus can take; the widget shows no label and no badge
         * for any other code.
         */
        public static final int LIVE_STATUS_FORESHOW = 0;
        public static final int LIVE_STATUS_LIVE = 1;
        public static final int LIVE_STATUS_REPLAY = 2;
    }
}
