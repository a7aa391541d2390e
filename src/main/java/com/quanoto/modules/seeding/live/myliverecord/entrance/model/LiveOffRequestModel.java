/*
 * Holds the record id and room id that together identify one live session.
 */
package com.quanoto.modules.seeding.live.myliverecord.entrance.model;

import java.io.Serializable;

@SuppressWarnings("all")
public class LiveOffRequestModel implements Serializable {
    public int liveRecordId;
    public int roomId;
}
