package com.netease.epay.verifysdk.ui.face;

import com.netease.epay.sdk.face.view.ActionPagerAdapter;

/** One page per motion of the sequence (the face pages' ActionPagerAdapter). */
class MotionPagerAdapter extends ActionPagerAdapter {

    MotionPagerAdapter(int[] sequence) {
        super(sequence);
    }
}
