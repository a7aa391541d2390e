/*
 * Lets the user drag an activity's content to the right from the left screen edge to close the
 * activity, while the content of the activity below slides along behind it. attachToActivity moves
 * the decor's first child into this layout and remembers the SwipeBackActivity that ActivityUtils
 * reports as top as the back page. Touch events run through onInterceptTouchEvent and
 * onTouchEvent, which read and write the ViewDragHelper's state fields directly. SwipeDragCallback
 * clamps the drag, turns the content's left edge into mScrollPercent, shifts the back page and
 * finishes the activity once the content is fully out. computeScroll advances the settle animation
 * frame by frame, onLayout keeps the content at the dragged offset, and drawChild paints the edge
 * shadow. attachToActivity must run before any drag, because the callback uses mTopActivity and
 * mContentView.
 */
package com.quanoto.modules.brick.swipeback;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.app.AppBuildConfig;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.modules.brick.component.SwipeBackActivity;

import java.lang.ref.WeakReference;

public class SwipeBackLayout extends FrameLayout {
    /**
     * Fraction of the content width past which a release slides the page out; for example,
     * releasing at 0.6 of the width finishes the swipe, while releasing at 0.4 springs back unless
     * the release is fast enough.
     */
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.5f;
    /**
     * Compared with the release velocity in onViewReleased; it is converted from dp so the same
     * physical speed counts on every screen density.
     */
    private static final float DEFAULT_VELOCITY_THRESHOLD = DensityUtils.dpToPx(250); // 松手速度阈值
    /**
     * Written into the helper as its minimum velocity, and twice this value as its maximum, so
     * 200dp and 400dp converted to pixels.
     */
    private static final int MIN_FLING_VELOCITY = DensityUtils.dpToPx(200); // 最少滑动速度阈值

    /**
     * Besides calling its methods, the touch handlers and computeScroll read and write this
     * helper's state fields (drag state, pointer arrays, scroller, captured view) directly.
     */
    private ViewDragHelper mViewDragHelper;
    /**
     * The last animator this layout started to slide its own content back to zero translation;
     * recovery ends it if it is still running.
     */
    private ObjectAnimator mEnterAnim;
    private Drawable mShadowDrawable; // 阴影

    /**
     * Set by attachToActivity to the decor's former first child. Another instance reads it through
     * moveBackActivity and startAnimOfBackActivity when this activity is the back page.
     */
    private View mContentView; // 让背后页联动时，需要拿到被侧滑页的内容view，以达到效果

    /**
     * Set in onViewPositionChanged to |left| / content width, so 0 means in place and 1 means
     * fully off screen.
     */
    private float mScrollPercent; // scroll percentage of swipe-back activity
    /**
     * Recomputed as 1 - mScrollPercent on each computeScroll, and copied into the back layout
     * before its enter animation starts.
     */
    private float mContentPercent; // scroll percentage of background activity

    private int mShadowWidth; // Shadow width
    /**
     * Last left edge reported for the content. onLayout uses it so that a relayout during a drag
     * keeps the content where the finger put it.
     */
    private int mContentLeft; // Content view current left

    private boolean mIsLayout = false; // 是否正在布局
    private boolean mIsEnterAnimRunning = false; // 进场动画是否正在运行
    /**
     * Set in the swipe start callback and cleared when the drag goes idle short of a full swipe.
     * Until it is set, onTouchEvent does not move the content and a fast release does not settle
     * it out.
     */
    private boolean mIsActivityTranslucent = false; // 当前activity状态，默认为不透明
    private boolean mIsSwipeBackEnable = true; // 侧滑控制开关

    /**
     * Weak so that this layout does not keep the previous activity alive; it is checked with
     * ActivityUtils.isActivityValid before each use.
     */
    private WeakReference<Activity> mBackActivityWeakRf; // 后一个页面的Ref

    /**
     * Reused for each shadow draw so that no Rect is allocated per frame.
     */
    private Rect mContentViewRect = new Rect();

    private SwipeBackListener mListener; // 滑动监听

    /**
     * The activity this layout is attached to; it is finished when the content has been dragged
     * fully out.
     */
    private Activity mTopActivity;

    public SwipeBackLayout(Context context) {
        super(context);
        init(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. The edge mask 1 set here is the same left edge bit that
     * tryCaptureView tests.
     */
    private void init(Context context) {
        final ViewDragHelper.Callback callback = new SwipeDragCallback();
        mViewDragHelper = ViewDragHelper.create(SwipeBackLayout.this, callback);
        // 只跟踪左边缘
        mViewDragHelper.mTrackingEdges = 1;
        // Sets the helper's velocity bounds to MIN_FLING_VELOCITY and twice that value.
        mViewDragHelper.mMinVelocity = MIN_FLING_VELOCITY;
        mViewDragHelper.mMaxVelocity = MIN_FLING_VELOCITY * 2;

        // If the drawable cannot be loaded, mShadowDrawable stays null, and drawChild then skips
        // the shadow and leaves mShadowWidth at 0.
        try {
            mShadowDrawable = context.getResources().getDrawable(R.drawable.swipeback_shadow_left);
        } catch (Exception e) {
            // 有异常就不使用阴影
        }
    }

    /**
     * 随着当前activity被拖动，挪动背后的activity的内容view
     */
    private void moveBackActivity() {
        if (mBackActivityWeakRf == null || !ActivityUtils.isActivityValid(mBackActivityWeakRf.get())) {
            return;
        }

        // The cast holds because attachToActivity stores only SwipeBackActivity instances in this
        // reference.
        SwipeBackLayout contentLayout = ((SwipeBackActivity) mBackActivityWeakRf.get()).getSwipeBackLayout();
        if (contentLayout.mContentView != null) {
            // Example with a width of 1000: at mContentPercent 1 (drag just started) the back
            // content sits at -1000 * 0.3 * 0.85 = -255. It reaches 0 once mContentPercent drops
            // to 0.15 or below, that is, when the top page is 85% out.
            contentLayout.mContentView.setTranslationX(-contentLayout.mContentView.getWidth() * 0.3f * Math.max(0, mContentPercent - 0.15f));
        }
    }

    /**
     * 启动动画
     */
    private void startAnimOfBackActivity() {
        if (mBackActivityWeakRf == null || !ActivityUtils.isActivityValid(mBackActivityWeakRf.get())) {
            return;
        }

        // Once set, onViewPositionChanged stops calling moveBackActivity, so per-frame updates no
        // longer fight the back page's animation.
        mIsEnterAnimRunning = true;
        SwipeBackLayout contentLayout = ((SwipeBackActivity) mBackActivityWeakRf.get()).getSwipeBackLayout();
        // Hands over the current remaining fraction so that the back layout scales its animation
        // duration to it.
        contentLayout.mContentPercent = mContentPercent;
        contentLayout.startEnterAnim();
    }

    /**
     * Animates this layout's content from its current translation back to 0, when this layout is
     * the back page.
     */
    private void startEnterAnim() {
        if (mContentView != null) {
            float currentX = mContentView.getTranslationX();

            // 时长按剩余比例乘以最大时间(125毫秒)，挪多少就按多少的比例
            final long duration = (long) (125.0f * mContentPercent);
            final ObjectAnimator anim = ObjectAnimator.ofFloat(mContentView, "TranslationX", currentX, 0.0f);
            anim.setDuration(duration);
            mEnterAnim = anim;
            mEnterAnim.start();
        }
    }

    /**
     * Attach to activity
     */
    public void attachToActivity(Activity activity) {
        mTopActivity = activity;

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decor.removeView(decorChild);
        // If this layout already has a parent, it is removed from the decor first, so that addView
        // does not fail on an already attached view.
        if (this.getParent() != null) {
            decor.removeView(this);
        }
        decor.addView(this);
        // Leaves decorChild as the only child, which is the view onLayout and drawChild treat as
        // the content.
        this.removeAllViews();
        this.addView(decorChild);

        // 确保窗体是透明的
        activity.getWindow().setBackgroundDrawableResource(R.color.transparent_white);
        // 内容view使用主题的窗口背景
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        // Defaults to 0 when the theme has no window background, and setBackgroundResource(0) then
        // clears the content's background.
        int background = a.getResourceId(0, 0);
        mContentView = decorChild;
        mContentView.setBackgroundResource(background);
        a.recycle();

        // The page reported as top at attach time becomes the back page, but only if it is a
        // SwipeBackActivity that has not turned swiping off for good. Otherwise the reference
        // stays null and the back page is not moved.
        Activity currentTopActivity = ActivityUtils.getTopActivity();
        if (currentTopActivity != null && currentTopActivity instanceof SwipeBackActivity) {
            if (!((SwipeBackActivity) currentTopActivity).isSwipeBackDisableForever()) {
                mBackActivityWeakRf = new WeakReference<>(currentTopActivity);
            }
        }
    }

    /**
     * Runs on each draw pass. While the helper is settling (state 2) it advances the scroller,
     * moves the captured view by the difference from its current position, and reports the move to
     * the callback, so that percentages, back page movement and finishing happen the same way as
     * during a drag.
     */
    @Override
    public void computeScroll() {
        // 目标页面剩余多少
        mContentPercent = 1 - mScrollPercent;
        ViewDragHelper dragHelper = this.mViewDragHelper;
        // 拖动状态：0 空闲，1 拖动中，2 自动滑动中
        if (dragHelper.mDragState == 2) {
            boolean keepGoing = dragHelper.mScroller.mScroller.computeScrollOffset();
            int x = dragHelper.mScroller.mScroller.getCurrX();
            int y = dragHelper.mScroller.mScroller.getCurrY();
            // Deltas come from the scroller's position minus the view's current edges, so a view
            // that is already in place yields 0 and no callback fires.
            int dx = x - dragHelper.mCapturedView.getLeft();
            int dy = y - dragHelper.mCapturedView.getTop();
            if (dx != 0) {
                ViewCompat.offsetLeftAndRight(dragHelper.mCapturedView, dx);
            }
            if (dy != 0) {
                ViewCompat.offsetTopAndBottom(dragHelper.mCapturedView, dy);
            }
            if (dx != 0 || dy != 0) {
                dragHelper.mCallback.onViewPositionChanged(dragHelper.mCapturedView, x, y, dx, dy);
            }
            // Ends the settle as soon as the target is reached, even if the scroller would still
            // report more frames.
            if (keepGoing && x == dragHelper.mScroller.mScroller.getFinalX()
                    && y == dragHelper.mScroller.mScroller.getFinalY()) {
                dragHelper.mScroller.mScroller.abortAnimation();
                keepGoing = false;
            }
            if (!keepGoing) {
                // Posts the switch to idle instead of running it inline, so onViewDragStateChanged
                // runs on a later message rather than inside drawing.
                dragHelper.mParentView.post(dragHelper.mSetIdleRunnable);
            }
        }
        // Keeps frames coming only while still settling; after the idle runnable runs, the
        // invalidation chain stops.
        if (dragHelper.mDragState == 2) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean isDrawViewSucc;
        try {
            if (mContentPercent > 0 && mShadowDrawable != null && child == mContentView && mViewDragHelper.mDragState != 0) {
                child.getHitRect(mContentViewRect);
                // Cached here because onViewReleased adds this width to the settle target so that
                // the shadow also leaves the screen.
                mShadowWidth = mShadowDrawable.getIntrinsicWidth();
                mShadowDrawable.setBounds(
                        mContentViewRect.left - mShadowWidth,
                        mContentViewRect.top,
                        mContentViewRect.left,
                        mContentViewRect.bottom);
                mShadowDrawable.draw(canvas);
            }
            isDrawViewSucc = super.drawChild(canvas, child, drawingTime);
        } catch (Exception e) {
            isDrawViewSucc = super.drawChild(canvas, child, drawingTime);
        }

        return isDrawViewSucc;
    }

    /**
     * @return Whether current activity is translucent
     */
    public boolean isActivityTranslucent() {
        return this.mIsActivityTranslucent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isInterceptTouchEventCalled = false;

        if (mIsSwipeBackEnable) {
            try {
                ViewDragHelper dragHelper = this.mViewDragHelper;
                int actionMasked = ev.getActionMasked();
                int actionIndex = ev.getActionIndex();
                // A new gesture clears any previous pointer and drag state first.
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    dragHelper.cancel();
                }
                // The tracker is created lazily and fed every event, so release velocity covers
                // the whole gesture.
                if (dragHelper.mVelocityTracker == null) {
                    dragHelper.mVelocityTracker = VelocityTracker.obtain();
                }
                dragHelper.mVelocityTracker.addMovement(ev);
                switch (actionMasked) {
                    case MotionEvent.ACTION_DOWN: {
                        float x = ev.getX();
                        float y = ev.getY();
                        int pointerId = ev.getPointerId(0);
                        dragHelper.saveInitialMotion(x, y, pointerId);
                        View view = dragHelper.findTopChildUnder((int) x, (int) y);
                        // A touch landing on a view that is still settling catches it again
                        // mid-animation.
                        if (view == dragHelper.mCapturedView && dragHelper.mDragState == 2) {
                            dragHelper.tryCaptureViewForDrag(view, pointerId);
                        }
                        if ((dragHelper.mInitialEdgesTouched[pointerId] & dragHelper.mTrackingEdges) != 0) {
                            // 边缘按下无需额外处理
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dragHelper.cancel();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Without recorded initial positions there is nothing to measure a move
                        // against, so the event is ignored.
                        if (dragHelper.mInitialMotionX != null && dragHelper.mInitialMotionY != null) {
                            int pointerCount = ev.getPointerCount();
                            for (int i = 0; i < pointerCount; i++) {
                                int pointerId = ev.getPointerId(i);
                                if (dragHelper.isValidPointerForActionMove(pointerId)) {
                                    float x = ev.getX(i);
                                    float y = ev.getY(i);
                                    float dx = x - dragHelper.mInitialMotionX[pointerId];
                                    float dy = y - dragHelper.mInitialMotionY[pointerId];
                                    View view = dragHelper.findTopChildUnder((int) x, (int) y);
                                    boolean pastSlop = view != null && dragHelper.checkTouchSlop(view, dx);
                                    if (pastSlop) {
                                        int left = view.getLeft();
                                        // Works out where the drag would put the view. Example:
                                        // content at left 0 and a leftward dx clamps back to 0,
                                        // equal to left, so this pointer cannot move it.
                                        int clampedLeft = dragHelper.mCallback.clampViewPositionHorizontal(view, (int) dx + left);
                                        view.getTop();
                                        int horizontalDragRange = dragHelper.mCallback.getViewHorizontalDragRange();
                                        // 不能横向拖动，或拖动后位置不变时，不拦截
                                        if (horizontalDragRange == 0 || horizontalDragRange > 0 && clampedLeft == left) {
                                            // Leaves the pointer loop without reporting edges or
                                            // capturing; the last motion is still saved below.
                                            break;
                                        }
                                    }
                                    dragHelper.reportNewEdgeDrags(dx, dy, pointerId);
                                    // Stops scanning pointers once dragging has started or this
                                    // pointer captured the view.
                                    if (dragHelper.mDragState == 1 || pastSlop && dragHelper.tryCaptureViewForDrag(view, pointerId)) {
                                        break;
                                    }
                                }
                            }
                            dragHelper.saveLastMotion(ev);
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        int pointerId = ev.getPointerId(actionIndex);
                        float x = ev.getX(actionIndex);
                        float y = ev.getY(actionIndex);
                        dragHelper.saveInitialMotion(x, y, pointerId);
                        if (dragHelper.mDragState == 2) {
                            View view = dragHelper.findTopChildUnder((int) x, (int) y);
                            if (view == dragHelper.mCapturedView) {
                                dragHelper.tryCaptureViewForDrag(view, pointerId);
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP:
                        dragHelper.clearMotionHistory(ev.getPointerId(actionIndex));
                        break;
                    default:
                        break;
                }
                // Interception starts only when the drag state has become dragging during this
                // event.
                isInterceptTouchEventCalled = dragHelper.mDragState == 1;
            } catch (ArrayIndexOutOfBoundsException e) {
                // 触摸处理出现数组越界时，直接调用 super
                isInterceptTouchEventCalled = super.onInterceptTouchEvent(ev);
            }
        }

        return isInterceptTouchEventCalled;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            if (!mIsSwipeBackEnable) {
                super.onLayout(changed, l, t, r, b);
            } else {
                // While this is true, requestLayout calls are not passed up.
                mIsLayout = true;

                if (mContentView != null) {
                    mContentView.layout(mContentLeft,
                            t,
                            mContentLeft + mContentView.getMeasuredWidth(),
                            mContentView.getMeasuredHeight());
                }

                mIsLayout = false;
            }
        } catch (Exception e) {
            // Any layout failure falls back to FrameLayout's layout; debug builds then rethrow it.
            super.onLayout(changed, l, t, r, b);
            if (AppBuildConfig.DEBUG) {
                // 调试版本直接抛出
                throw e;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isDealOnTouchEvent = false;

        if (mIsSwipeBackEnable) {
            try {
                ViewDragHelper dragHelper = this.mViewDragHelper;
                int actionMasked = event.getActionMasked();
                int actionIndex = event.getActionIndex();
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    dragHelper.cancel();
                }
                if (dragHelper.mVelocityTracker == null) {
                    dragHelper.mVelocityTracker = VelocityTracker.obtain();
                }
                dragHelper.mVelocityTracker.addMovement(event);
                switch (actionMasked) {
                    case MotionEvent.ACTION_DOWN: {
                        float x = event.getX();
                        float y = event.getY();
                        int pointerId = event.getPointerId(0);
                        View view = dragHelper.findTopChildUnder((int) x, (int) y);
                        dragHelper.saveInitialMotion(x, y, pointerId);
                        // Tries to capture the touched child at once; tryCaptureView accepts only
                        // left edge touches.
                        dragHelper.tryCaptureViewForDrag(view, pointerId);
                        if ((dragHelper.mInitialEdgesTouched[pointerId] & dragHelper.mTrackingEdges) != 0) {
                            // 边缘按下无需额外处理
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        if (dragHelper.mDragState == 1) {
                            // Releases with the tracked velocity before the state is cleared, so
                            // onViewReleased can choose between sliding out and springing back.
                            dragHelper.releaseViewForPointerUp();
                        }
                        dragHelper.cancel();
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // While dragging, only the active pointer moves the view, by its delta
                        // from the last saved motion.
                        if (dragHelper.mDragState == 1) {
                            if (dragHelper.isValidPointerForActionMove(dragHelper.mActivePointerId)) {
                                int index = event.findPointerIndex(dragHelper.mActivePointerId);
                                float x = event.getX(index);
                                float y = event.getY(index);
                                int dx = (int) (x - dragHelper.mLastMotionX[dragHelper.mActivePointerId]);
                                int dy = (int) (y - dragHelper.mLastMotionY[dragHelper.mActivePointerId]);
                                int newLeft = dragHelper.mCapturedView.getLeft() + dx;
                                int newTop = dragHelper.mCapturedView.getTop() + dy;
                                int oldLeft = dragHelper.mCapturedView.getLeft();
                                int oldTop = dragHelper.mCapturedView.getTop();
                                if (dx != 0) {
                                    // Example: left 100 with dx 30 gives 130; dx -150 would give
                                    // -50 and is clamped to 0.
                                    newLeft = dragHelper.mCallback.clampViewPositionHorizontal(dragHelper.mCapturedView, newLeft);
                                    // The view moves only after the window has become translucent;
                                    // before that the content stays put, so the page beneath never
                                    // shows through an opaque window.
                                    if (dragHelper.mCallback.isTranslucentActivityEnabled()) {
                                        ViewCompat.offsetLeftAndRight(dragHelper.mCapturedView, newLeft - oldLeft);
                                    }
                                }
                                if (dy != 0) {
                                    // 纵向不移动，顶部固定为 0
                                    ViewCompat.offsetTopAndBottom(dragHelper.mCapturedView, 0 - oldTop);
                                    newTop = 0;
                                }
                                if (dx != 0 || dy != 0) {
                                    int clampedDx = newLeft - oldLeft;
                                    int clampedDy = newTop - oldTop;
                                    // The callback hears about the move under the same
                                    // translucency condition, so percentages change only when the
                                    // view has moved.
                                    if (dragHelper.mCallback.isTranslucentActivityEnabled()) {
                                        dragHelper.mCallback.onViewPositionChanged(dragHelper.mCapturedView, newLeft, newTop, clampedDx, clampedDy);
                                    }
                                }
                                dragHelper.saveLastMotion(event);
                            }
                            break;
                        }
                        // Not dragging yet: each pointer reports edge drags and tries to capture
                        // once it passes the touch slop; the first success ends the scan.
                        int pointerCount = event.getPointerCount();
                        for (int i = 0; i < pointerCount; i++) {
                            int pointerId = event.getPointerId(i);
                            if (dragHelper.isValidPointerForActionMove(pointerId)) {
                                float x = event.getX(i);
                                float y = event.getY(i);
                                float dx = x - dragHelper.mInitialMotionX[pointerId];
                                dragHelper.reportNewEdgeDrags(dx, y - dragHelper.mInitialMotionY[pointerId], pointerId);
                                if (dragHelper.mDragState == 1) {
                                    break;
                                }
                                View view = dragHelper.findTopChildUnder((int) x, (int) y);
                                if (dragHelper.checkTouchSlop(view, dx) && dragHelper.tryCaptureViewForDrag(view, pointerId)) {
                                    break;
                                }
                            }
                        }
                        dragHelper.saveLastMotion(event);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                        if (dragHelper.mDragState == 1) {
                            // A cancelled drag is released with zero velocity, so only the
                            // distance threshold decides whether it slides out.
                            dragHelper.dispatchViewReleased(0.0f);
                        }
                        dragHelper.cancel();
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        int pointerId = event.getPointerId(actionIndex);
                        float x = event.getX(actionIndex);
                        float y = event.getY(actionIndex);
                        dragHelper.saveInitialMotion(x, y, pointerId);
                        // An extra finger may start a drag when idle; otherwise it can take over
                        // only if it lands on the captured view.
                        if (dragHelper.mDragState == 0) {
                            dragHelper.tryCaptureViewForDrag(dragHelper.findTopChildUnder((int) x, (int) y), pointerId);
                            break;
                        }
                        if (ViewDragHelper.isViewUnder(dragHelper.mCapturedView, (int) x, (int) y)) {
                            dragHelper.tryCaptureViewForDrag(dragHelper.mCapturedView, pointerId);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        int pointerId = event.getPointerId(actionIndex);
                        // When the finger driving the drag lifts, another finger still over the
                        // captured view takes over. If none does, the view is released as on a
                        // normal up.
                        if (dragHelper.mDragState == 1 && pointerId == dragHelper.mActivePointerId) {
                            // 寻找另一个仍在被拖动view上的手指接管拖动
                            int newActivePointerId = -1;
                            int pointerCount = event.getPointerCount();
                            for (int i = 0; i < pointerCount; i++) {
                                int otherPointerId = event.getPointerId(i);
                                if (otherPointerId == dragHelper.mActivePointerId) {
                                    continue;
                                }
                                if (dragHelper.findTopChildUnder((int) event.getX(i), (int) event.getY(i)) == dragHelper.mCapturedView
                                        && dragHelper.tryCaptureViewForDrag(dragHelper.mCapturedView, otherPointerId)) {
                                    newActivePointerId = dragHelper.mActivePointerId;
                                    break;
                                }
                            }
                            if (newActivePointerId == -1) {
                                dragHelper.releaseViewForPointerUp();
                            }
                        }
                        dragHelper.clearMotionHistory(pointerId);
                        break;
                    }
                    default:
                        break;
                }
                isDealOnTouchEvent = true;
            } catch (Exception e) {
                isDealOnTouchEvent = super.onTouchEvent(event);
            }
        }

        return isDealOnTouchEvent;
    }

    /**
     * 滑动后返回，直接调用恢复
     */
    public void recovery() {
        if (mEnterAnim != null && mEnterAnim.isRunning()) {
            mEnterAnim.end();
        } else {
            mContentView.setTranslationX(0);
        }
    }

    @Override
    public void requestLayout() {
        // 侧滑开启且正在布局时忽略 requestLayout
        if (!mIsLayout || !mIsSwipeBackEnable) {
            // Layout requests are dropped only while swiping is on and onLayout is placing the
            // content.
            super.requestLayout();
        }
    }

    /**
     * setter for listener
     */
    public void setOnSwipeBackListener(SwipeBackListener listener) {
        this.mListener = listener;
    }
    /**
     * Turning this off makes both touch handlers return false, makes tryCaptureView refuse, sets
     * the drag range to 0 and restores FrameLayout's own layout.
     */
    public void setSwipeBackEnable(boolean isSwipeBackEnable) {
        this.mIsSwipeBackEnable = isSwipeBackEnable;
    }

    /**
     * 滑动返回的事件
     */
    public interface SwipeBackListener {
        /**
         * 开始滑动
         */
        void onStart();

        /**
         * 结束滑动
         */
        void onEnd();
    }

    /**
     * Supplies the capture, clamping, movement and release decisions that the helper-driven touch
     * and scroll code calls.
     */
    private final class SwipeDragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(int pointerId) {
            // Captures only when swiping is on, the pointer is down, and its initial touch hit the
            // left edge bit. The translucent flag is set only when SwipeBackHelper invokes
            // onSwipeStart; until then the content does not move.
            boolean isToCaptureView = true;

            if (!mIsSwipeBackEnable) {
                isToCaptureView = false;
            } else {
                // 只有从左边缘按下时才捕获
                if (mViewDragHelper.isPointerDown(pointerId) && (mViewDragHelper.mInitialEdgesTouched[pointerId] & 1) != 0) {
                    SwipeBackHelper.convertToTranslucent(mTopActivity, new SwipeBackHelper.SwipeStartCallback() {
                        @Override
                        public void onSwipeStart() {
                            if (mListener != null) {
                                mListener.onStart();
                            }

                            // Convert translucent after a swiping back is initiated
                            mIsActivityTranslucent = true;
                        }
                    });
                } else {
                    isToCaptureView = false;
                }
            }

            return isToCaptureView;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left) {
            // 限制在 0 到 view 宽度之间
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Only moves of the content view count. Example: left 540 of 1080 gives mScrollPercent
            // 0.5.
            super.onViewPositionChanged(changedView, left, top, dx, dy);

            if (changedView == mContentView) {
                // 总体滚动的百分比
                mScrollPercent = Math.abs((float) left / mContentView.getWidth());
                mContentLeft = left;

                // 进场动画运行时不再联动背后页面
                if (!mIsEnterAnimRunning) {
                    moveBackActivity();
                }

                invalidate();
                // Once the content is fully out, the back page is redrawn and this activity is
                // finished without a transition. The isFinishing check keeps later frames from
                // finishing it again.
                if (mScrollPercent >= 1 && !mTopActivity.isFinishing()) {
                    // 完全滑出后关闭当前页面
                    if (mBackActivityWeakRf != null && ActivityUtils.isActivityValid(mBackActivityWeakRf.get())) {
                        ((SwipeBackActivity) mBackActivityWeakRf.get()).getSwipeBackLayout().invalidate();
                    }
                    mTopActivity.finish();
                    mTopActivity.overridePendingTransition(0, 0);
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel) {
            // 速度或距离超过阈值时滑出，否则回弹
            if (xvel > DEFAULT_VELOCITY_THRESHOLD ||
                    mScrollPercent > DEFAULT_SCROLL_THRESHOLD) {
                if (mIsActivityTranslucent) {
                    // The target lies one shadow width beyond the content width, so the shadow
                    // leaves the screen as well. Reaching it makes mScrollPercent at least 1,
                    // which finishes the activity.
                    mViewDragHelper.settleCapturedViewAt(releasedChild.getWidth() + mShadowWidth);
                    // The back page animates to rest only if the top page has moved more than 15%;
                    // below that its translation is still the full offset that moveBackActivity
                    // applied.
                    if (mContentPercent < 0.85f) {
                        startAnimOfBackActivity();
                    }
                }
            } else {
                mViewDragHelper.settleCapturedViewAt(0);
            }

            if (mListener != null) mListener.onEnd();

            invalidate();
        }


        @Override
        public int getViewHorizontalDragRange() {
            // 为 0 时不拦截拖动
            return mIsSwipeBackEnable ? 1 : 0;
        }

        @Override
        public boolean isTranslucentActivityEnabled() {
            return isActivityTranslucent();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            if (state == 0 && mScrollPercent < 1) {
                SwipeBackHelper.convertFromTranslucent(mTopActivity);
                mIsActivityTranslucent = false;
            }
        }
    }
}
