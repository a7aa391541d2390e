// Stand-in for the PopLayer SDK's debug console levels (com.alibaba.poplayer.utils.ConsoleLogger).
package com.alibaba.poplayer.utils;

public class ConsoleLogger {

    /** Log levels, each with the letter of android.util.Log's levels. */
    public enum Level {
        V('V'), D('D'), I('I'), W('W'), E('E');

        public final char sign;

        Level(char sign) {
            this.sign = sign;
        }

        /** The level of a letter (V, D, I, W, E); I when unknown. */
        public static Level find(char sign) {
            for (Level level : values()) {
                if (level.sign == Character.toUpperCase(sign)) {
                    return level;
                }
            }
            return I;
        }
    }
}
