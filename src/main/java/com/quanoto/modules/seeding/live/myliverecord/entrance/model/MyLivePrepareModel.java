/*
 * Groups a room that is currently live, the anchor id and a list of room infos into one
 * serializable object.
 */
package com.quanoto.modules.seeding.live.myliverecord.entrance.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("all")
public class MyLivePrepareModel implements Serializable {

    private static final long serialVersionUID = 91348996036834572L;

    public RoomInfoForRecordView livingRoom;
    public int anchorId;
    public List<RoomInfoForRecordView> list;
}
