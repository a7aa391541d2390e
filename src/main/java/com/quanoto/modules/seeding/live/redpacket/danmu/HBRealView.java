/*
 * Plays a frame animation as this view's background, starting it when the view is attached to a
 * window and stopping it when detached. The max-line value picks the animation at attach time: the
 * default of 3 picks one of three drawables at random, and any other value uses the second one.
 */
package com.quanoto.modules.seeding.live.redpacket.danmu;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.seeding.SeedingR.SeedingDrawableRes;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Random;

public class HBRealView extends View {
    AnimationDrawable frameAnim;
    private int mMaxLine=3;

    static {
        ReportUtil.addClassCallTime(-956338313);
    }

    public HBRealView(Context context) {
        super(context);
    }

    public HBRealView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HBRealView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes effect only at the next attach, so calling it while attached leaves the current
     * animation as it is.
     */
    public void setMaxLine(int maxLine){
        mMaxLine = maxLine;

    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(mMaxLine==3){
            // Pick one of the three red packet animations at random
            int[] liveBg = new int[]{SeedingDrawableRes.live_red_packet1, SeedingDrawableRes.live_red_packet2,SeedingDrawableRes.live_red_packet3};
            Random random = new Random();
            // nextInt(3) returns 0, 1 or 2, one valid index into the three-entry array.
            int nextInt = random.nextInt(3);
            frameAnim = (AnimationDrawable) getResources().getDrawable(liveBg[nextInt]);
        }else{
            frameAnim = (AnimationDrawable) getResources().getDrawable(SeedingDrawableRes.live_red_packet2);
        }
        setBackground(frameAnim);
        frameAnim.start();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // frameAnim is assigned only in onAttachedToWindow, so it can still be null here.
        if (frameAnim != null) {
            frameAnim.stop();
        }
    }
}
