/*
 * Pairs a fixed id with a counter that starts at a caller-given value and goes up by one on each
 * increase call.
 */
package com.taobao.taopai.tracking;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Mission {
    public final String id;

    private int sequence;

    static {
        ReportUtil.addClassCallTime(179052986);
    }

    public Mission(String id, int sequence) {
        this.id = id;
        this.sequence = sequence;
    }

    public int getSequence() {
        return sequence;
    }

    public void increase() {
        // Not synchronized, and past Integer.MAX_VALUE the count wraps to a negative number.
        sequence++;
    }
}
