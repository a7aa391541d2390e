/*
 * Holds a total live count that starts at 0 until a value is assigned.
 */
package com.quanoto.modules.seeding.live.myliverecord.entrance.model;

import java.io.Serializable;

@SuppressWarnings("all")
public class MyLiveRecordPermissionModel implements Serializable {

    private static final long serialVersionUID = 7745794333158429485L;

    public int totalLiveNum = 0;
}
