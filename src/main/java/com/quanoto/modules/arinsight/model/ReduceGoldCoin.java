/*
 * The coin result is nested in coinInfo: the coins left, prob as a float, and a coinToken string.
 */
package com.quanoto.modules.arinsight.model;

import java.io.Serializable;

/**
 * The answer of one coin played ("/api/arDolls/reduceGoldCoin").
 */
public class ReduceGoldCoin implements Serializable {
    private static final long serialVersionUID = 1L;

    public CoinOperatedInfo coinInfo;

    public static class CoinOperatedInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public int remainCount;
        public float prob;
        public String coinToken;

        @Override
        public String toString() {
            // Prints all three fields. For example, remainCount 3 and prob 0.5 give
            // "CoinOperatedInfo{remainCount=3, prob=0.5, coinToken=…}".
            return "CoinOperatedInfo{remainCount=" + remainCount + ", prob=" + prob + ", coinToken=" + coinToken + "}";
        }
    }
}
