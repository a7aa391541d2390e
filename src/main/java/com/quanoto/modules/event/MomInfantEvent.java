/*
 * Serializable event payload built on BaseEvent, holding a message type number and a path.
 */
package com.quanoto.modules.event;

import java.io.Serializable;

public class MomInfantEvent extends BaseEvent implements Serializable {
    public int mMsgType;
    public String mPath;

    private static final long serialVersionUID = -227612044104360258L;
}
