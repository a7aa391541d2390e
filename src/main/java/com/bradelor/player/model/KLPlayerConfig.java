/*
 * Serializable holder for a single boolean flag, exposed through a plain getter and setter.
 */
package com.bradelor.player.model;

import java.io.Serializable;

public class KLPlayerConfig implements Serializable {

    private boolean openTbPlayer;

    public boolean isOpenTbPlayer() {
        return openTbPlayer;
    }

    public void setOpenTbPlayer(boolean openTbPlayer) {
        this.openTbPlayer = openTbPlayer;
    }
}
