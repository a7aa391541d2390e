package com.netease.epay.verifysdk.ui.face;

import android.content.Context;

import com.netease.epay.sdk.face.view.FixedSpeedScroller;

/** The motion pager's scroller (the face pages' FixedSpeedScroller). */
class PagerScroller extends FixedSpeedScroller {

    PagerScroller(Context context) {
        super(context);
    }
}
