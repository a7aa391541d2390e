/*
 * Serializable set of player options. Every flag starts false and the delay starts at 0, and all
 * are read and written through plain accessors. No logic here interprets the preload, local-proxy,
 * Flutter-player or first-delay values.
 */
package com.alibaba.kl_graphics.ifish.model;

import java.io.Serializable;

public class PlayerConfig implements Serializable {

    private boolean openFlutterTBPlayer = false;

    private boolean localProxy = false;

    private boolean preLoad = false;

    private long firstDelayTime = 0;

    public long getFirstDelayTime() {
        return firstDelayTime;
    }

    public boolean isLocalProxy() {
        return localProxy;
    }

    public void setLocalProxy(boolean localProxy) {
        this.localProxy = localProxy;
    }

    public boolean isOpenFlutterTBPlayer() {
        return openFlutterTBPlayer;
    }

    public void setOpenFlutterTBPlayer(boolean openFlutterTBPlayer) {
        this.openFlutterTBPlayer = openFlutterTBPlayer;
    }

    public void setFirstDelayTime(long firstDelayTime) {
        this.firstDelayTime = firstDelayTime;
    }

    public void setPreLoad(boolean preLoad) {
        this.preLoad = preLoad;
    }

    public boolean isPreLoad() {
        return preLoad;
    }
}
