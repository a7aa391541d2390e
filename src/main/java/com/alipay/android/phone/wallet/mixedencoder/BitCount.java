/*
 * Pairs the bit cost computed by MixedModeUtils with the characters left over after the last full
 * group.
 */
package com.alipay.android.phone.wallet.mixedencoder;

public class BitCount {
    int bitCost;
    int remains;

    public BitCount(int bitCost, int remains) {
        this.bitCost = bitCost;
        this.remains = remains;
    }

    @Override
    public String toString() {
        return String.format("b:%d R:%d", bitCost, remains);
    }
}
