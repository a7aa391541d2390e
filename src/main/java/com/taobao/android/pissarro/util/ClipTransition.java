/*
 * Builds one transition that animates a view's bounds and its image matrix at the same time, using
 * platform transition classes that need API 21.
 */
package com.taobao.android.pissarro.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.TransitionSet;
import android.util.AttributeSet;

import com.taobao.codetrack.sdk.util.ReportUtil;

@TargetApi(21)
public class ClipTransition extends TransitionSet {
    static {
        ReportUtil.addClassCallTime(2062897309);
    }

    public ClipTransition() {
        init();
    }

    /**
     * This constructor lets the set be inflated from transition XML. Both constructors end in
     * init, so the two child transitions are always added.
     */
    public ClipTransition(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrdering(TransitionSet.ORDERING_TOGETHER) //所有transition同时执行
                .addTransition(new ChangeBounds())
                .addTransition(new ChangeImageTransform());
    }
}
