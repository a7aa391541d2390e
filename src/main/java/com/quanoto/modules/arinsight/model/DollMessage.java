/*
 * Every user value is a string, including the coin count and probability. Numbers from RemainCoin
 * or ReduceGoldCoin must therefore be turned into text before they are set.
 */
package com.quanoto.modules.arinsight.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user state handed to the doll scene (g_SetUserInfo).
 */
public class DollMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This is text here, though RemainCoin and CoinOperatedInfo hold the same kind of counts as
     * int and float.
     */
    public String coin;
    public String probability;
    public String userId;
    public String showMenu;
    public String firstTime;
    public List<Barrage> bulletList;
    public List<Advertisement> adList;

    /**
     * Barrage and Advertisement each wrap a single content string.
     */
    public static class Barrage implements Serializable {
        private static final long serialVersionUID = 1L;
        public String content;
    }

    public static class Advertisement implements Serializable {
        private static final long serialVersionUID = 1L;
        public String content;
    }
}
