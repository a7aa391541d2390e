/*
 * Lays out the channel page's content: an info view, a right-side panel, a bottom info view, a
 * point switcher and a shadow, all filled by setData from one OneThingSimple and the owning
 * fragment. When the right panel reports an animation start, a large SVGA view is placed around
 * the panel in mAnimLayout. That view is loaded off the UI thread by SvgaLoadTask and played once.
 * It is then removed and kept in mCachedAnimViews for the next start. The host context must
 * implement LifecycleContext, since both the load task and the recycle step are bound to it.
 */
package com.quanoto.modules.seeding.onething.channel.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.quanoto.modules.seeding.onething.channel.OneThingFragment;
import com.quanoto.modules.seeding.onething.channel.model.OneThingSimple;
import com.quanoto.modules.seeding.onething.user.widget.SeedingTextSwitcher;
import com.quanoto.modules.seeding.videodetail.widget.VideoDetailRightLayout;
import com.bradelor.svga.SVGAImageView;
import com.bradelor.svga.SVGAParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import app.util.StatusBarUtils;
import com.quanoto.modules.personalcenter.ScreenUtil;
import lifecycle.LifecycleContext;
import core.main.framework.lifecycle.LifecycleUiTask;
import core.main.framework.lifecycle.LifecycleWorkTask;
import task.TaskExecutor;
import app.ui.svga.SVGACallback;

import java.util.LinkedList;

/**
 * 一物都频道页面中Ui的布局
 */
public class OneThingParentView extends RelativeLayout implements VideoDetailRightLayout.OnAnimListener {

    private OneThingInfoView mInfoView;
    private VideoDetailRightLayout mRightInfoLayout;
    private SeedingTextSwitcher mSwitcher;
    private ImageView mBottomShadow;
    private OneThingBottomView mBottomLayout;
    public FrameLayout mAnimLayout;
    private OneThingFragment mFragment;
    /**
     * Finished animation views are pushed and polled at the head, so the most recently finished
     * one is reused first.
     */
    public LinkedList<SVGAImageView> mCachedAnimViews = new LinkedList<>();

    static {
        ReportUtil.addClassCallTime(2017413476);
        ReportUtil.addClassCallTime(-1121355653);
    }

    public OneThingParentView(Context context) {
        super(context);
        init();
    }

    public OneThingParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OneThingParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.seeding_obj_dynamic_cover_mask_layout, this);

        mInfoView = findViewById(R.id.obj_channel_info_layout);
        mRightInfoLayout = findViewById(R.id.video_right_info_layout);
        mBottomLayout = findViewById(R.id.video_detail_video_bottom_info_layout);
        mSwitcher = findViewById(R.id.channel_obj_hor_ts);
        mBottomShadow = findViewById(R.id.iv_video_bottom_shadow);
        mAnimLayout = findViewById(R.id.obj_anim_layout_fl);
        mAnimLayout.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Drops animation views still in the layer when it leaves the window; these are
                // not put back into the cache.
                mAnimLayout.removeAllViews();
            }
        });

        mRightInfoLayout.setOnAnimListener(this);
    }

    @Override
    public void onAnimStart(final View view) {
        final SVGAImageView animView;
        // 优先复用缓存的动画视图
        SVGAImageView tmpView = null;
        // Null entries are skipped so they cannot end the search; a new view is made only when the
        // list runs out.
        while (!mCachedAnimViews.isEmpty()) {
            tmpView = mCachedAnimViews.poll();
            if (tmpView != null) {
                break;
            }
        }
        if (tmpView == null) {
            tmpView = new SVGAImageView(getContext());
        }
        animView = tmpView;

        final int width = DensityUtils.dp2px(375f);
        final int height = DensityUtils.dp2px(667f);

        // Centres the 375 x 667 dp view horizontally on the right panel and vertically on a point
        // 30 dp below its top. Example at 3 px per dp: panel left 900 and right 1080 give x =
        // (1980 - 1125) / 2 = 427, and panel top 1200 gives y = 1200 + 90 - 1000 = 290.
        final int x = (mRightInfoLayout.getLeft() + mRightInfoLayout.getRight() - width) / 2;
        final int y = mRightInfoLayout.getTop() + DensityUtils.dp2px(30f) - height / 2;

        FrameLayout.LayoutParams animParams = new FrameLayout.LayoutParams(width, height);
        animParams.leftMargin = x;
        animParams.topMargin = y;
        animView.setLayoutParams(animParams);

        animView.setLoops(1);
        SVGAImageView finalAnimView = animView;
        animView.setCallback(new SVGACallback() {

            private void recycleView(SVGAImageView view) {
                mAnimLayout.removeView(view);
                mCachedAnimViews.push(view);
            }

            @Override
            public void onFinished() {

                // Removal and caching are posted to the UI thread through a LifecycleUiTask bound
                // to the host context.
                TaskExecutor.getInstance().runOnUi(new LifecycleUiTask(() -> recycleView(finalAnimView),
                        (LifecycleContext) OneThingParentView.this.getContext()));

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }
        });
        // The view is added before decoding starts; SvgaLoadCallback later gives it its content
        // and starts it.
        mAnimLayout.addView(animView);

        SVGAParser parser = new SVGAParser(getContext());

        TaskExecutor.getInstance().execute(new LifecycleWorkTask(new SvgaLoadTask(this, parser, animView), ((LifecycleContext) getContext())));
    }

    /**
     * Shows or hides the switcher, bottom, right and shadow views together and passes the same
     * value to the fragment's camera view; setData must have run first so mFragment is set.
     */
    public void setContentVisibility(int visibility) {
        mSwitcher.setVisibility(visibility);
        mBottomLayout.setVisibility(visibility);
        mRightInfoLayout.setVisibility(visibility);
        mBottomShadow.setVisibility(visibility);
        mFragment.setPersonalCameraViewVisible(visibility);
    }

    public void setData(OneThingSimple data, OneThingFragment fragment) {
        mFragment = fragment;
        // (title bar height - 36 dp) / 2 plus the top inset vertically centres a 36 dp row inside
        // the title bar below the inset.
        mInfoView.setData(data, null, null, fragment, (ScreenUtil.getTitleBarHeight() - DensityUtils.dp2px(36f)) / 2 + ScreenUtil.getTopInset());
        mBottomLayout.setData(data, fragment);
        mRightInfoLayout.setData(data, fragment);
        mSwitcher.setData(data.getPoints());

        // Below API 23 the status bar height counts as 0, so the switcher sits just the title bar
        // height from the top.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        }

        LayoutParams switcherParams = (LayoutParams) mSwitcher.getLayoutParams();
        // Layout params are reassigned only when the margin differs, which avoids a new layout
        // pass on every rebind.
        if (switcherParams.topMargin != statusBarHeight + ScreenUtil.getTitleBarHeight()) {
            switcherParams.topMargin = statusBarHeight + ScreenUtil.getTitleBarHeight();
            mSwitcher.setLayoutParams(switcherParams);
        }
    }

}
