/*
 * Lets the user scrub a time range of a video by scrolling. init builds one horizontal row: a
 * transparent left spacer, a clip area view sized to the video, and a transparent right spacer.
 * Each spacer is at least half the screen wide, so either end of the clip can reach the screen
 * centre. While a touch is in progress, scroll changes become the fraction of the clip lying left
 * of the screen centre and go to the listener. When no touch is in progress, slideViewTo scrolls
 * to a given fraction instead. init must run before any scroll or slideViewTo, since both use
 * clipAreaView without a null check.
 */
package com.taobao.taopai.business.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.android.TimelineThumbnailer;

/**
 * 视频时间轴裁剪用的横向滚动视图，左右两侧各留出半屏宽度的空白
 */
public class TPVideoHorizonScrollView extends HorizontalScrollView {
    private TPVideoClipAreaView clipAreaView;
    private View leftSpaceView;
    private View rightSpaceView;
    private LinearLayout contentContainer;
    /**
     * Public, and also set through setScrollListener; it may be null, and each use checks for
     * that.
     */
    public IHorizonScrollListener scrollListener;
    /**
     * When true, onInterceptTouchEvent returns false, so child views keep the touch stream instead
     * of this scroller taking it.
     */
    private boolean mDisableInterceptTouchEvent;


    /**
     * 表示用户是否正在触摸拖动
     */
    private boolean touching;


    public TPVideoHorizonScrollView(Context context) {
        super(context);
    }

    public TPVideoHorizonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TPVideoHorizonScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void hideDragOverlay() {
        if (clipAreaView != null) {
            clipAreaView.hideClipAreaOverlay();
        }
    }


    /**
     * Rebuilds all content; removeAllViews drops anything from an earlier call. margin must be
     * non-zero because it divides totalTime.
     */
    public void init(final TimelineThumbnailer thumbnailer, int totalTime, int margin, TPVideoClipAreaView.VideoClipAreaChangedListener listener) {
        contentContainer = new LinearLayout(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer.setLayoutParams(lp);
        removeAllViews();
        addView(contentContainer);


        leftSpaceView = new View(getContext());
        // 透明白色背景
        leftSpaceView.setBackgroundColor(0x00FFFFFF);
        ViewGroup.LayoutParams l0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.addView(leftSpaceView, l0);
        // With a half-screen spacer, the clip's left edge sits at the screen centre at scroll 0
        // when the scroller spans the screen.
        leftSpaceView.setMinimumWidth(getScreenWidth() / 2);


        // Integer division: totalTime 15000 with margin 1000 gives 15 steps, so the clip is 15
        // times the p1 dimension wide; 15500 also gives 15.
        int timeSequence = totalTime / margin;
        final int sepWidth = getContext().getResources().getDimensionPixelSize(R.dimen.p1) * timeSequence;
        clipAreaView = new TPVideoClipAreaView(getContext());
        LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(sepWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.addView(clipAreaView, l1);
        clipAreaView.setClipAreaChangedListener(listener);
        clipAreaView.setMaxClipDuration(totalTime);
        clipAreaView.setDuration(thumbnailer, totalTime, timeSequence);
        clipAreaView.initClipAreaOverlay(sepWidth, 3000);

        rightSpaceView = new View(getContext());
        rightSpaceView.setBackgroundColor(0x00FFFFFF);
        ViewGroup.LayoutParams l2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The right spacer lets the clip's right edge reach the screen centre at the maximum
        // scroll.
        rightSpaceView.setMinimumWidth(getScreenWidth() / 2);
        contentContainer.addView(rightSpaceView, l2);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only scrolls made during a touch are reported, so slideViewTo and a fling after the
        // finger lifts do not echo back to the listener.
        if (!touching)
            return;
        final int clipWidth = clipAreaView.getWidth();
        int[] location = new int[2];
        clipAreaView.getLocationInWindow(location);
        // Distance from the clip's left edge to the screen centre. For example, a 1080 screen with
        // the clip's left edge at 240 gives 300, and a 1500-wide clip then reports 0.2. The value
        // goes below 0 or above 1 when the centre lies outside the clip.
        int xPos = getScreenWidth() / 2 - location[0];
        if (scrollListener != null) {
            scrollListener.onScrollChanged(xPos * 1.0f / clipWidth);
        }
    }

    /**
     * 关键帧尚未填充完成时不响应按下事件；抬起或取消之外的事件都视为正在触摸
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on a down event refuses the whole gesture, so touching stays as it was
        // and the listener is not told.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (clipAreaView != null && !clipAreaView.isKeyFrameFilled()) {
                return false;
            }
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                touching = false;
                break;
            }
            // Down, move and any other action except up or cancel mark a touch in progress, which
            // turns on scroll reporting and blocks slideViewTo.
            default: {
                touching = true;
                break;
            }
        }
        // Fires on every accepted event, not only on down.
        if (null != scrollListener) {
            scrollListener.onVideoClipTouched();
        }
        return super.onTouchEvent(event);
    }

    public void showDragOverlayRange(int videoTimeStart, int videoTimeEnd) {
        if (clipAreaView != null) {
            clipAreaView.showDragOverlayRange(videoTimeStart, videoTimeEnd);
        }
    }

    public void showInitDragOverlay(int videoClipWidth) {
        if(clipAreaView!=null){
            clipAreaView.showInitClipAreaOverlay(videoClipWidth);
        }
    }

    /**
     * 滑动到 clipAreaView 对应的位置的比例
     */
    public void slideViewTo(float ratio) {
        if (touching)
            return;
        // A zero width, for example before layout, would turn every ratio into scroll 0, so the
        // call is dropped.
        if (clipAreaView.getWidth() == 0)
            return;
        // Because the left spacer is half a screen, scroll x brings clip offset x to the centre,
        // matching what onScrollChanged reports. For example, ratio 0.2 on a 1500 clip scrolls to
        // 300. The scroll is posted to run on the view's message queue.
        final int dragWidth = (int) (clipAreaView.getWidth() * ratio);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(dragWidth, 0);
            }
        });
    }

    @Deprecated
    private int getScreenWidth() {
        return TPViewUtil.getScreenWidth(getContext());
    }

    public void disableInterceptTouchEvent() {
        mDisableInterceptTouchEvent = true;
    }

    public void enableInterceptTouchEvent() {
        mDisableInterceptTouchEvent = false;
    }

    @Override
    public void fling(int velocityX) {
        // Shrinks the fling velocity a thousandfold, so 3000 becomes 3 and anything under 1000
        // becomes 0, leaving almost no glide after release.
        super.fling(velocityX / 1000);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only when not disabled and when HorizontalScrollView itself would intercept.
        return !mDisableInterceptTouchEvent && super.onInterceptTouchEvent(ev);
    }

    /**
     * 用于绑定宿主和 TPVideoHorizonScrollView 之间的联系
     */
    public void setScrollListener(IHorizonScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * onScrollChanged receives the clip fraction at the screen centre during a touch;
     * onVideoClipTouched fires for each touch event the view accepts.
     */
    public interface IHorizonScrollListener {
        void onScrollChanged(float ratio);

        void onVideoClipTouched();
    }
}
