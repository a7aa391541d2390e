/*
 * Names each data-channel strategy with a fixed int code. valueOf(int) turns a code back into a
 * constant by scanning values() and falls back to Close for codes that match nothing.
 */
package com.tmall.android.dai.internal.datachannel;

public enum DataChannelStrategy {
    Close(0),
    RealTime(1), 
    Batch(2), 
    Period(4);

    private final int value;

    DataChannelStrategy(int v) {
        this.value = v;
    }

    public final int getValue() {
        return value;
    }
    
    /**
     * For example, valueOf(4) returns Period, and valueOf(3) returns Close.
     */
    public static DataChannelStrategy valueOf(int value) {
        DataChannelStrategy ret = Close;
        for (DataChannelStrategy item : values()) {
            if (item.getValue() == value) {
                ret = item;
                break;
            }
        }
        
        return ret;
    }
}
