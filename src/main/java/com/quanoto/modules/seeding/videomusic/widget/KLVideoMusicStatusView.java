/*
 * An ImageView that shows playback state as an icon and spins the loading icon. Each status change
 * clears any running animation first, then picks the image for the new status. Loading alone also
 * starts a rotation that repeats until the next change clears it.
 */
package com.quanoto.modules.seeding.videomusic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.modules.seeding.videomusic.player.PlayStatus;
import app.core.modules.seeding.videomusic.listener.PlayStatusListener;

import kotlin.jvm.internal.Intrinsics;

public final class KLVideoMusicStatusView extends ImageView implements PlayStatusListener {

    static {
        ReportUtil.addClassCallTime(903485533);
        ReportUtil.addClassCallTime(1107457415);
    }

    public KLVideoMusicStatusView(Context context) {
        this(context, null);
    }

    public KLVideoMusicStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLVideoMusicStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 旋转动画
     */
    private final RotateAnimation mAnimation = new RotateAnimation(0, 360, 1, 0.5F, 1,
            0.5F);

    {
        // Pivot types of 1 are RELATIVE_TO_SELF with 0.5, so the view spins about its centre, one
        // full turn every 400 ms.
        mAnimation.setDuration(400);
        // -1 is Animation.INFINITE, so the spin runs until clearAnimation is called.
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(RotateAnimation.RESTART);
    }

    @Override
    public void onPlayStatusChanged(String mid, PlayStatus playStatus) {
        // Clearing first stops the loading spin whenever the status moves off Loading.
        clearAnimation();
        // Idle, Paused and Stopped all show the same image.
        if (Intrinsics.areEqual(playStatus, PlayStatus.Idle.INSTANCE) || Intrinsics.areEqual(playStatus, PlayStatus.Paused.INSTANCE)) {
            setImageResource(2131233394);
        } else if (Intrinsics.areEqual(playStatus, PlayStatus.Playing.INSTANCE)) {
            setImageResource(2131233393);
        } else if (Intrinsics.areEqual(playStatus, PlayStatus.Stopped.INSTANCE)) {
            setImageResource(2131233394);
        } else if (Intrinsics.areEqual(playStatus, PlayStatus.Loading.INSTANCE)) {
            setImageResource(2131233392);
            // A status that matches no branch keeps the previous image, with its animation
            // cleared.
            startAnimation(mAnimation);
        }
    }
}
