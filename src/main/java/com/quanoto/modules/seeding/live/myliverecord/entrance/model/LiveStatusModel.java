/*
 * Pairs a live room id with whether that room's live session has finished.
 */
package com.quanoto.modules.seeding.live.myliverecord.entrance.model;

import java.io.Serializable;

@SuppressWarnings("all")
public class LiveStatusModel implements Serializable {

    private static final long serialVersionUID = 876752825382435357L;

    public int liveRoomId;
    public boolean isLiveFinished;
}
