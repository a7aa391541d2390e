/*
 * Inserts a FrameLayout between an activity's decor view and its content so the user can drag the
 * content off from the left edge, or optionally from the top, to finish the activity. Touch events
 * go to a ViewDragHelper whose EdgeDragCallback captures the content only after an edge touch. On
 * capture it makes the window translucent, turns positions into scroll fractions, shifts the
 * activity beneath by a parallax offset and finishes the top activity once the content is fully
 * off. computeScroll turns the scroll fraction into mContentPercent and drives settling, and
 * drawChild paints a shadow along the content's left side. attachToActivity must run before any
 * drag, because it sets the content view and both activities.
 */
package com.bradelor.swipeback;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.quanoto.R;

import app.util.DensityUtils;
import app.log.KLog;
import app.swipeback.SwipeBackHost;

import java.lang.ref.WeakReference;

public class SwipeBackLayout extends FrameLayout {
   /**
    * These are dp values converted to pixels. The release threshold decides a fling in
    * onViewReleased, and the minimum is given to the drag helper in init, with twice its value as
    * the maximum.
    */
   private static final float DEFAULT_VELOCITY_THRESHOLD = DensityUtils.dpToPx(250.0F);
   private static final int MIN_FLING_VELOCITY = DensityUtils.dpToPx(200.0F);

   /**
    * The rect is reused by drawChild on every frame to receive the content's hit rect.
    */
   private Rect mContentViewRect = new Rect();
   /**
    * These hold the latest drag offsets from onViewPositionChanged so that onLayout places the
    * content where it was dragged.
    */
   private int mContentLeft;
   private int mContentTop;
   /**
    * Set to 1 minus mScrollPercent in computeScroll, so a drag of 30% of the width gives 0.7.
    * startAnimOfBackActivity also copies it onto the layout beneath, where it sets the length of
    * the enter animation.
    */
   private float mContentPercent;
   private View mContentView;
   /**
    * Taken from the shadow's intrinsic width in drawChild and added to the release slide target so
    * the shadow also leaves the screen.
    */
   private int mShadowWidth;

   /**
    * These are drag fractions of width and height; a value of 1 or more finishes the top activity.
    */
   private float mScrollPercent;
   private float mScrollTopPercent;
   private ViewDragHelper mViewDragHelper;
   private Drawable mShadowDrawable;
   private ObjectAnimator mEnterAnim;
   /**
    * The reference is weak so that this layout does not keep the activity beneath alive. It is
    * assigned only in attachToActivity, for a host that is not permanently disabled.
    */
   private WeakReference<Activity> mBackActivityWeakRf;
   private Activity mTopActivity;

   /**
    * Set only while onLayout runs, so requestLayout calls made by child.layout during that pass
    * are dropped.
    */
   private boolean mIsLayout = false;
   /**
    * Once the enter animation of the activity beneath has been started, this stops
    * moveBackActivity from overwriting its translation.
    */
   private boolean mIsEnterAnimRunning = false;
   /**
    * Set only in the translucency callback from tryCaptureView. A release slides the content out
    * only while it is true.
    */
   private boolean mIsActivityTranslucent = false;
   private boolean mIsSwipeBackEnable = true;
   private boolean mIsTopDragEnable = false;

   private SwipeBackListener mOnSwipeBackListener;
   private SwipeBackListener mOnTopDragListener;
   // Edge being dragged: 1 = left, 4 = top, 0 = none
   private int mDragEdge = 0;

   /**
    * Connects the drag helper to this layout. Every method branches on mDragEdge, so a touch from
    * the left edge and one from the top follow separate paths.
    */
   public class EdgeDragCallback extends ViewDragHelper.DragHelperCallback {
      @Override
      public int getViewHorizontalDragRange(View child) {
         // The range is non-zero only when the touched edge matches and that kind of drag is
         // enabled, and zero for the other axis.
         return mIsSwipeBackEnable && mDragEdge == 1 ? 1 : 0;
      }

      @Override
      public int getViewVerticalDragRange(View child) {
         return mIsTopDragEnable && mDragEdge == 4 ? 4 : 0;
      }

      @Override
      public boolean isTranslucent() {
         return isActivityTranslucent();
      }

      /**
       * Other methods compare mDragEdge with exactly 1 or 4, so a value that combines both flags
       * matches neither branch.
       */
      @Override
      public void onEdgeTouched(int edgeFlags, int pointerId) {
         mDragEdge = edgeFlags;
      }

      /**
       * The content stays between 0 and its width: with a width of 1080, left = -20 clamps to 0
       * and left = 1200 to 1080. A drag that did not start at the left edge stays pinned at 0.
       */
      @Override
      public int clampViewPositionHorizontal(View child, int left, int dx) {
         return mIsSwipeBackEnable && mDragEdge == 1
                 ? Math.min(child.getWidth(), Math.max(left, 0)) : 0;
      }

      @Override
      public int clampViewPositionVertical(View child, int top, int dy) {
         return mIsTopDragEnable && mDragEdge == 4
                 ? Math.min(child.getHeight(), Math.max(top, 0)) : 0;
      }

      /**
       * The left edge is tried before the top. Capture returns true at once, while the listener's
       * onStart and the translucent flag wait for the conversion callback.
       */
      @Override
      public boolean tryCaptureView(View view, int i) {
         if (mIsSwipeBackEnable && mViewDragHelper.isEdgeTouched(1, i)) {
            SwipeBackUtils.convertActivityToTranslucent(mTopActivity, new SwipeBackUtils.TranslucentCallback() {
               @Override
               public void onTranslucent() {
                  if (mOnSwipeBackListener != null) {
                     mOnSwipeBackListener.onStart();
                  }
                  mIsActivityTranslucent = true;
               }
            });
            return true;
         } else if (mIsTopDragEnable && mViewDragHelper.isEdgeTouched(4, i)) {
            SwipeBackUtils.convertActivityToTranslucent(mTopActivity, new SwipeBackUtils.TranslucentCallback() {
               @Override
               public void onTranslucent() {
                  if (mOnTopDragListener != null) {
                     mOnTopDragListener.onStart();
                  }
                  mIsActivityTranslucent = true;
               }
            });
            return true;
         }
         return false;
      }

      /**
       * With a width of 1080, left = 540 gives mScrollPercent 0.5. The parallax uses
       * mContentPercent as last computed in computeScroll.
       */
      @Override
      public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
         super.onViewPositionChanged(changedView, left, top, dx, dy);
         if (changedView == mContentView) {
            if (mDragEdge == 1) {
               mScrollPercent = Math.abs((float) left / (mContentView.getWidth()));
               mContentLeft = left;
               if (!mIsEnterAnimRunning) {
                  moveBackActivity();
               }
               invalidate();

               // The isFinishing check stops finish from running twice when more position updates
               // come in. The layout beneath is invalidated before the top activity finishes, and
               // the exit transition is removed.
               if (mScrollPercent >= 1 && !mTopActivity.isFinishing()) {
                  if (mBackActivityWeakRf != null && SwipeBackHelper.isActivityAlive(mBackActivityWeakRf.get())) {
                     SwipeBackLayout swipeBackLayout = ((SwipeBackHost) mBackActivityWeakRf.get()).getSwipeBackLayout();
                     swipeBackLayout.invalidate();
                  }
                  mTopActivity.finish();
                  mTopActivity.overridePendingTransition(0, 0);
               }
               // Back at the start position, the activity beneath has its translation reset to 0.
               if (left == 0) {
                  recoveryBackActivity();
               }
            } else if (mDragEdge == 4) {
               mScrollTopPercent = Math.abs((float) top / (mContentView.getHeight()));
               mContentTop = top;
               invalidate();
               if (mScrollTopPercent >= 1 && !mTopActivity.isFinishing()) {
                  mTopActivity.finish();
               }
            }
         }
      }

      /**
       * A release counts as closing when the speed passes the threshold or more than half has been
       * dragged. It slides the content fully out only when the window is already translucent.
       * onEnd fires on every release for that edge, whether the content closes or returns.
       */
      @Override
      public void onViewReleased(View releasedChild, float xvel, float yvel) {
         if (mDragEdge == 1) {
            if (xvel > DEFAULT_VELOCITY_THRESHOLD || mScrollPercent > 0.5f) {
               if (mIsActivityTranslucent) {
                  mViewDragHelper.smoothSlideTo(releasedChild.getWidth() + mShadowWidth, 0);
                  // The activity beneath is animated back only when the content has moved more
                  // than 15% of its width. At 15% or less, it is already at 0 through
                  // moveBackActivity.
                  if (mContentPercent < 0.85f) {
                     startAnimOfBackActivity();
                  }
               }
            } else {
               mViewDragHelper.smoothSlideTo(0, 0);
            }
            if (mOnSwipeBackListener != null) {
               mOnSwipeBackListener.onEnd();
            }
         } else if (mDragEdge == 4) {
            if (yvel > DEFAULT_VELOCITY_THRESHOLD || mScrollTopPercent > 0.5f) {
               if (mIsActivityTranslucent) {
                  mViewDragHelper.smoothSlideTo(0, releasedChild.getHeight());
               }
            } else {
               mViewDragHelper.smoothSlideTo(0, 0);
            }
            if (mOnTopDragListener != null) {
               mOnTopDragListener.onEnd();
            }
         }
         invalidate();
      }

      @Override
      public void onViewDragStateChanged(int state) {
         super.onViewDragStateChanged(state);
         // State 0 short of full width or height: the window is made opaque again only below
         // API 23. The flag is cleared on every version.
         if (state == 0 && mScrollPercent < 1 && mScrollTopPercent < 1) {
            if (android.os.Build.VERSION.SDK_INT < 23) {
               SwipeBackUtils.convertActivityFromTranslucent(mTopActivity);
            }
            mIsActivityTranslucent = false;
         }
      }
   }

   /**
    * onStart fires once the window has become translucent after capture, and onEnd fires on each
    * release.
    */
   public interface SwipeBackListener {
      void onStart();
      void onEnd();
   }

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
    * Walks down only the first ViewGroup child at each level and stops at the first null child.
    * For each ancestor on that path it returns one line with the ancestor's id and class name. It
    * returns an empty string when no groups are given or when that path has no null child.
    */
   private String getNullChildrenHierarchy(ViewGroup... groups) {
      if (groups == null || groups.length <= 0) {
         return "";
      }

      ViewGroup parent = groups[groups.length - 1];
      for (int i = 0, count = parent.getChildCount(); i < count; i++) {
         View view = parent.getChildAt(i);
         if (view == null) {
            StringBuilder builder = new StringBuilder();
            for (View p : groups) {
               builder.append("\n").append(p.getId()).append("|").append(p.getClass().getName());
            }
            return builder.toString();
         } else if (view instanceof ViewGroup) {
            ViewGroup[] parents = new ViewGroup[groups.length + 1];
            for (int j = 0; j < groups.length; ++j) {
               parents[j] = groups[j];
            }
            parents[groups.length] = (ViewGroup) view;
            return getNullChildrenHierarchy(parents);
         }
      }

      return "";
   }

   /**
    * Any exception from the normal dispatch is caught and logged with the activity's class name
    * and the path to a null child. The inner catch stops the logging itself from throwing.
    */
   @Override
   public void dispatchWindowFocusChanged(boolean hasFocus) {
      try {
         super.dispatchWindowFocusChanged(hasFocus);
      } catch (Exception e) {
         try {
            String activityName = "";
            Context context = getContext();
            if (context instanceof Activity) {
               activityName = ((Activity) context).getClass().getName();
            }

            String hierarchy = getNullChildrenHierarchy(this);
            Exception exception = new Exception("Activity name: " + activityName + " null child's parent:" + hierarchy, e);
            KLog.errorWithThrowable("KLUI", "SwipeBackLayout", exception.getMessage(), exception);
         } catch (Exception ex) {
            KLog.errorWithThrowable("KLUI", "SwipeBackLayout", ex.getMessage(), ex);
         }
      }
   }

   /**
    * The shadow is drawn only while the content is partly on screen, the drawable has loaded and
    * the helper's dragState is non-zero. With the content at left 300 and a shadow 30 wide, it
    * covers x 270 to 300. On any exception the child is drawn without the shadow.
    */
   @Override
   public boolean drawChild(Canvas canvas, View child, long drawingTime) {
      try {
         boolean isDrawView = mContentPercent > 0 && mShadowDrawable != null && child == mContentView
                 && mViewDragHelper.dragState != 0;
         if (isDrawView) {
            child.getHitRect(mContentViewRect);
            mShadowWidth = mShadowDrawable.getIntrinsicWidth();
            mShadowDrawable.setBounds(mContentViewRect.left - mShadowWidth, mContentViewRect.top, mContentViewRect.left, mContentViewRect.bottom);
            mShadowDrawable.draw(canvas);
         }

         return super.drawChild(canvas, child, drawingTime);
      } catch (Exception e) {
         return super.drawChild(canvas, child, drawingTime);
      }
   }

   /**
    * continueSettling returning true means settling is still in progress, so another animation
    * frame is posted.
    */
   @Override
   public void computeScroll() {
      mContentPercent = 1 - mScrollPercent;
      if (mViewDragHelper.continueSettling(true)) {
         ViewCompat.postInvalidateOnAnimation(this);
      }
   }

   /**
    * When both drags are off, the normal FrameLayout layout runs. Otherwise only the content view
    * is placed, at its drag offsets and its measured size.
    */
   @Override
   public void onLayout(boolean changed, int l, int t, int r, int b) {
      if (!mIsSwipeBackEnable && !mIsTopDragEnable) {
         super.onLayout(changed, l, t, r, b);
         return;
      }

      mIsLayout = true;
      if (mContentView != null) {
         mContentView.layout(mContentLeft, mContentTop, mContentLeft + mContentView.getMeasuredWidth(),
                 mContentTop + mContentView.getMeasuredHeight());
      }
      mIsLayout = false;
   }

   /**
    * An ArrayIndexOutOfBoundsException from the helper falls back to FrameLayout's own decision.
    */
   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      if (mIsSwipeBackEnable || mIsTopDragEnable) {
         try {
            return mViewDragHelper.shouldInterceptTouchEvent(event);
         } catch (ArrayIndexOutOfBoundsException e) {
            return super.onInterceptTouchEvent(event);
         }
      }
      return false;
   }

   /**
    * While either drag is enabled, every event is consumed; any exception hands the event to
    * FrameLayout instead.
    */
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      if (mIsSwipeBackEnable || mIsTopDragEnable) {
         try {
            mViewDragHelper.processTouchEvent(event);
            return true;
         } catch (Exception e) {
            return super.onTouchEvent(event);
         }
      }
      return false;
   }

   /**
    * Moves the decor view's first child into this layout and puts this layout in that child's
    * place under the decor. The method returns without changes when the decor or its first child
    * is not a ViewGroup.
    */
   public void attachToActivity(Activity topActivity, Activity backActivity) {
      if (topActivity == null) {
         return;
      }
      View decorView = topActivity.getWindow().getDecorView();
      if (!(decorView instanceof ViewGroup)) {
         return;
      }
      ViewGroup decor = (ViewGroup) decorView;
      View decorChild = decor.getChildAt(0);
      if (!(decorChild instanceof ViewGroup)) {
         return;
      }
      ViewGroup decorContent = (ViewGroup) decorChild;
      decor.removeView(decorContent);
      // If this layout is already attached, it is removed first so that adding it again does not
      // fail.
      if (this.getParent() != null) {
         decor.removeView(this);
      }
      decor.addView(this);
      this.removeAllViews();
      this.addView(decorContent);
      // The window background is replaced, and the theme's windowBackground is moved onto the
      // content view. The content keeps its background while the window behind it can show the
      // activity beneath.
      topActivity.getWindow().setBackgroundDrawableResource(R.color.s_);

      TypedArray a = topActivity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground });
      mContentView = decorContent;
      mContentView.setBackgroundResource(a.getResourceId(0, 0));
      a.recycle();

      mTopActivity = topActivity;
      // If the activity beneath does not qualify, mBackActivityWeakRf keeps the value it already
      // had.
      if (backActivity instanceof SwipeBackHost && !((SwipeBackHost) backActivity).isSwipeBackDisableForever()) {
         mBackActivityWeakRf = new WeakReference<>(backActivity);
      }
   }

   /**
    * Ending a running animator jumps it to its final value of 0; without an animation, the
    * translation is set to 0 directly.
    */
   public void recovery() {
      if (mEnterAnim != null && mEnterAnim.isRunning()) {
         mEnterAnim.end();
      } else {
         if (mContentView != null) {
            mContentView.setTranslationX(0);
         }
      }
   }

   /**
    * Layout requests are dropped only while onLayout is placing the content with a drag mode on.
    */
   @Override
   public void requestLayout() {
      if (!mIsLayout || (!mIsSwipeBackEnable && !mIsTopDragEnable)) {
         super.requestLayout();
      }
   }

   /**
    * The activity beneath starts 25.5% of its width to the left and slides to 0 once only 15% of
    * the content still covers it. With a width of 1080 and mContentPercent 0.5, it is offset by
    * 1080 × 0.3 × 0.35, about -113 px.
    */
   private void moveBackActivity() {
      if (mBackActivityWeakRf != null && SwipeBackHelper.isActivityAlive(mBackActivityWeakRf.get())) {
         SwipeBackLayout swipeBackLayout = ((SwipeBackHost) mBackActivityWeakRf.get()).getSwipeBackLayout();
         View contentView = swipeBackLayout.mContentView;
         if (contentView != null) {
            contentView.setTranslationX(-contentView.getWidth() * 0.3f * Math.max(0, mContentPercent - 0.15f));
         }
      }
   }

   private void recoveryBackActivity() {
      if (mBackActivityWeakRf != null && SwipeBackHelper.isActivityAlive(mBackActivityWeakRf.get())) {
         SwipeBackLayout swipeBackLayout = ((SwipeBackHost) mBackActivityWeakRf.get()).getSwipeBackLayout();
         View contentView = swipeBackLayout.mContentView;
         if (contentView != null) {
            contentView.setTranslationX(0);
         }
      }
   }

   /**
    * Copies the current fraction onto the layout beneath so that its enter animation lasts in
    * proportion to the distance still to cover.
    */
   private void startAnimOfBackActivity() {
      if (mBackActivityWeakRf != null && SwipeBackHelper.isActivityAlive(mBackActivityWeakRf.get())) {
         mIsEnterAnimRunning = true;
         SwipeBackLayout swipeBackLayout = ((SwipeBackHost) mBackActivityWeakRf.get()).getSwipeBackLayout();
         swipeBackLayout.mContentPercent = mContentPercent;
         swipeBackLayout.startEnterAnim();
      }
   }

   /**
    * Animates the content's TranslationX property from its current value to 0.
    */
   private void startEnterAnim() {
      if (mContentView != null) {
         ObjectAnimator animator = ObjectAnimator.ofFloat(mContentView, "TranslationX",
                 mContentView.getTranslationX(), 0);
         // The duration is the fraction times 125 ms, so 0.6 gives 75 ms.
         animator.setDuration((long) (mContentPercent * 125.0F));
         mEnterAnim = animator;
         mEnterAnim.start();
      }
   }

   /**
    * Sets up the drag helper with this layout's callback, edge size and velocity limits, and loads
    * the shadow drawable.
    */
   private void init(Context context) {
      mViewDragHelper = ViewDragHelper.create(this, new EdgeDragCallback());
      mViewDragHelper.edgeSize = 5;
      mViewDragHelper.minVelocity = MIN_FLING_VELOCITY;
      mViewDragHelper.maxVelocity = MIN_FLING_VELOCITY * 2;
      try {
         // If loading the shadow fails, mShadowDrawable stays null and drawChild skips the shadow.
         mShadowDrawable = context.getResources().getDrawable(R.drawable.st);
      } catch (Exception ignored) {
      }
   }

   public ViewDragHelper getViewDragHelper() {
      return mViewDragHelper;
   }

   public boolean isActivityTranslucent() {
      return mIsActivityTranslucent;
   }

   public void setTopDragEnable(boolean enable) {
      mIsTopDragEnable = enable;
   }

   public void setSwipeBackEnable(boolean enable) {
      mIsSwipeBackEnable = enable;
   }

   public void setOnTopDragListener(SwipeBackListener listener) {
      mOnTopDragListener = listener;
   }

   public void setOnSwipeBackListener(SwipeBackListener listener) {
      mOnSwipeBackListener = listener;
   }
}
