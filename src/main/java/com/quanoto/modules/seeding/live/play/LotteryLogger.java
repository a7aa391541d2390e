package com.quanoto.modules.seeding.live.play;

import com.quanoto.base.util.LogUtils;

/** The live room's log of lottery results shown to the user (won or not, with the result's text). */
public final class LotteryLogger {

    private static final String TAG = "LiveLottery";

    private LotteryLogger() {
    }

    public static void log(boolean won, String text) {
        LogUtils.i(TAG, (won ? "won: " : "not won: ") + text);
    }
}
