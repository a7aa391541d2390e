/*
 * Shows an inflated layout whose SVGA animation plays while the view is attached to a window and
 * stops when it is detached. Every constructor inflates the layout and looks up the animation
 * view. Because of that, startAnimation and stopAnimation can be called any time after
 * construction. Both first check isAnimating, so repeated calls change nothing.
 */
package com.quanoto.modules.seeding.live.play.goodslist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.bradelor.svga.SVGAImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GoodsExplainingView extends LinearLayout {

    private SVGAImageView mLiveMusic;

    static {
        ReportUtil.addClassCallTime(-1169348194);
    }

    private void init() {
        View.inflate(getContext(), R.layout.live_play_list_goods_explaining, this);
        mLiveMusic = findViewById(R.id.live_music);
    }

    public GoodsExplainingView(Context context) {
        super(context);
        init();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    public GoodsExplainingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodsExplainingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Public so a host can also start or stop the animation by hand, apart from the attach and
     * detach calls.
     */
    public void startAnimation() {
        if (!mLiveMusic.isAnimating()) {
            mLiveMusic.startAnimation();
        }
    }

    public void stopAnimation() {
        if (mLiveMusic.isAnimating()) {
            mLiveMusic.stopAnimation();
        }
    }
}
