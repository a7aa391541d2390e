/*
 * Wraps a single room info in a serializable holder.
 */
package com.quanoto.modules.seeding.live.myliverecord.entrance.model;

import java.io.Serializable;

@SuppressWarnings("all")
public class MyLiveReConfirmModel implements Serializable {

    private static final long serialVersionUID = 8181996481838742382L;

    public RoomInfoForRecordView roomInfo;

}
