/*
 * Serializable holder of event, popTimes and uuid, filled by KLEvneLorManager's broadcast
 * receiver.
 */
package com.quanoto.klpoplayer;

import java.io.Serializable;

public class PopShowInfo implements Serializable {
    public String event;
    public String popTimes;
    public String uuid;
}
