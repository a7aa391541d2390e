/*
 * Switch settings with rate and floorNum ints and flags for bubble and barrage display, all read
 * as public fields.
 */
package com.quanoto.modules.seeding.idea.model;

import java.io.Serializable;

public class FloorSwitchModel implements Serializable {

    private static final long serialVersionUID = -6172526465978509975L;

    public int rate;
    public boolean bubbleSwitch;
    public boolean barrageSwitch;
    public int floorNum;

}
