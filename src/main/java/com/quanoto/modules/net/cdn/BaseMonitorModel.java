/*
 * Counts request outcomes so callers can ask overLimit() whether failures are too many; success()
 * clears the run of consecutive failures that fail() builds up.
 */
package com.quanoto.modules.net.cdn;

import java.io.Serializable;

public class BaseMonitorModel implements Serializable {

    private static final long serialVersionUID = -536597429115046361L;

    private int mSeqFailCount;

    private int mTotalCount;

    private int mSuccessCount;

    public void success() {
        ++mSuccessCount;
        ++mTotalCount;
        mSeqFailCount = 0;
    }

    public void fail() {
        ++mSeqFailCount;
        ++mTotalCount;
    }

    public boolean overLimit() {
        if (mSeqFailCount >= 5) {
            return true;
        }
        // With 10 requests and 8 successes the rate is 0.2, which trips the limit; below ten
        // requests only the consecutive run counts.
        if (mTotalCount >= 10) {
            // 如果有10次请求则以失败率来统计
            float errProbability = (float) (mTotalCount - mSuccessCount) / mTotalCount;
            return errProbability >= 0.2F;
        }
        return false;
    }
}
