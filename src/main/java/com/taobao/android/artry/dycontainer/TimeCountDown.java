package com.taobao.android.artry.dycontainer;

import android.os.CountDownTimer;

/**
 * Runs while a 3D model's opening animation plays: each tick tells the graph to redraw, and the
 * end lets the parser take touches for inertia again. A timer whose parser is gone does nothing.
 */
public class TimeCountDown extends CountDownTimer {

    private AREffectConfigParser mMaster;

    public TimeCountDown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setMaster(AREffectConfigParser master) {
        mMaster = master;
        if (master == null) {
            cancel();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mMaster != null) {
            mMaster.sendInteract3dParamsToGraph(false, 0, 0, false, 0, true, false);
        }
    }

    @Override
    public void onFinish() {
        if (mMaster != null && mMaster.animTimer == this) {
            mMaster.animTimer = null;
        }
    }
}
