package com.taobao.android.artry.dycontainer;

import android.os.CountDownTimer;

/**
 * Keeps a 3D model turning after the finger leaves: each tick sends the last swipe again, slowed
 * down by a fixed rate, until it is too small to see or the time is up.
 */
public class InertiaTimeCountDown extends CountDownTimer {

    /** How much of the swipe is kept at each tick. */
    private static final float DECAY = 0.95f;
    private static final float MIN_SWIPE = 0.05f;

    private AREffectConfigParser mMaster;

    public InertiaTimeCountDown(long millisInFuture, long countDownInterval) {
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
        AREffectConfigParser master = mMaster;
        if (master == null) {
            return;
        }
        master.lastPanParam1 *= DECAY;
        master.lastPanParam2 *= DECAY;
        if (Math.abs(master.lastPanParam1) < MIN_SWIPE && Math.abs(master.lastPanParam2) < MIN_SWIPE) {
            master.clearInertiaTimer();
            return;
        }
        master.sendInteract3dParamsToGraph(true, master.lastPanParam1, master.lastPanParam2, false, 0, false, false);
    }

    @Override
    public void onFinish() {
        if (mMaster != null) {
            mMaster.clearInertiaTimer();
        }
    }
}
