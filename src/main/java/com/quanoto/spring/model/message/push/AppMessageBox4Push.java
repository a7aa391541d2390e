/*
 * Serializable entry for one message box in a push payload: an int box type plus separate strong
 * and weak hint counts. Instances are collected in AppMessageBoxList4Push.boxList.
 */
package com.quanoto.spring.model.message.push;

import java.io.Serializable;

public class AppMessageBox4Push implements Serializable {

    private int boxType;
    /**
     * Kept separate from weakHintNum; nothing here sums or compares the two.
     */
    private int strongHintNum;
    private int weakHintNum;

    public int getBoxType() {
        return boxType;
    }

    public int getStrongHintNum() {
        return strongHintNum;
    }

    public int getWeakHintNum() {
        return weakHintNum;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public void setStrongHintNum(int strongHintNum) {
        this.strongHintNum = strongHintNum;
    }

    public void setWeakHintNum(int weakHintNum) {
        this.weakHintNum = weakHintNum;
    }
}
