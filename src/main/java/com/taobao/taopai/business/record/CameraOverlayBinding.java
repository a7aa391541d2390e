/*
 * Handles touches on the camera preview container. A short tap focuses the camera there and shows
 * an animated focus indicator. A two-finger pinch steps the zoom in or out. A horizontal swipe
 * past 30% of the screen width asks the listener to switch filters once per gesture. Per-gesture
 * flags are reset on ACTION_DOWN, read during moves and cleared on ACTION_UP. isFocusing is set
 * when the indicator is drawn and cleared in the autofocus callback, so taps made during a pending
 * focus are ignored.
 */
package com.taobao.taopai.business.record;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.api.android.camera.CameraClient;

public class CameraOverlayBinding implements View.OnTouchListener, CameraClient.AutoFocusCallback {
  private final CameraClient camera;
  private final View containerView;
  private final View mFocus;
  private final Animation mFocusAnim;
  /**
   * True from drawFocusArea until onAutoFocus hides the indicator; while true, a lifted tap does
   * not start another focus.
   */
  private boolean isFocusing;
  /**
   * When true, onTouch consumes every event without zooming, focusing, switching filters or
   * notifying the listener.
   */
  private boolean mIntercept = false;
  //是否是缩放操作模式
  boolean scaleMode = false;
  //二指的初始距离
  float oldDist = 0;
  //滑动速度
  protected float mMoveSpeed;

  //判断是否左右移
  protected float mFirstX;
  protected float mFirstY;
  
  /**
   * Fed every non-intercepted event, so its horizontal velocity covers the whole current gesture.
   */
  VelocityTracker velocityTracker = VelocityTracker.obtain();
  protected float mLastX;
  protected boolean mMoveLeftFlag = false;
  protected boolean mMoveRightFlag = false;
  /**
   * Set once a swipe has triggered updateFilter, so at most one filter change happens per gesture;
   * it also suppresses tap-to-focus on release.
   */
  protected boolean mUpdated = false;
  protected DisplayMetrics mDisplayMetrics;
  /**
   * Swipe distance from the first touch point as a fraction of the display width in pixels.
   */
  private float ration;
  private ICameraOverlayListener overlayListener;

  public CameraOverlayBinding(BaseActivity context, View containerView, CameraClient camera) {
    this.camera = camera;

    this.containerView = containerView;
    containerView.setOnTouchListener(this);

    this.mFocus = containerView.findViewById(R.id.camera_focus);
    this.mFocusAnim = AnimationUtils.loadAnimation(containerView.getContext(), R.anim.drabelor_camera_focus);
    mDisplayMetrics = new DisplayMetrics();
    // Fills the display metrics whose pixel width is the denominator for the swipe ratio.
    Display.getRealMetrics(context.getWindowManager().getDefaultDisplay(), mDisplayMetrics);

  }

  private float distance(float x1,float y1,float x2,float y2){
    float distance = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    Log.e("CameraOverlayBinding", "distance = " + distance);
    return distance;
  }
  /**
   * Converts view pixels into fractions of the container size before calling autoFocus. For
   * example, x=540 in a 1080-wide view becomes 0.5. This object is the callback, so onAutoFocus
   * runs when focusing ends.
   */
  private void focusOnTouch(float x, float y) {
    if (!camera.isAutoFocusActive()) {
      return;
    }
    camera.autoFocus(
            x / containerView.getWidth(),
            y / containerView.getHeight(),
            1.0f,
            this);
  }

  /**
   * Centers the indicator on (x, y), then shifts it to stay inside the container. For example,
   * with a 100 px indicator and x=20, left becomes -30 and is clamped to 0, with right at 100. It
   * uses the indicator's current measured size.
   */
  public void drawFocusArea(int x, int y) {
    if (!camera.isAutoFocusActive()) {
      return;
    }
    if (mFocus != null) {
      isFocusing = true;
      int viewWidth = containerView.getWidth();
      int viewHeight = containerView.getHeight();

      int leftPos;
      int topPos;
      int rightPos;
      int bottomPos;
      final int focusW = mFocus.getWidth();
      final int focusH = mFocus.getHeight();

      leftPos = x - (focusW / 2);
      topPos = y - (focusH / 2);
      rightPos = x + (focusW / 2);
      bottomPos = y + (focusH / 2);

      // Left and top are clamped before right and bottom. If the indicator is larger than the
      // container, the right or bottom clamp is applied last and decides the final position.
      if (leftPos < 0) {
        leftPos = 0;
        rightPos = leftPos + focusW;
      }

      if (rightPos > viewWidth) {
        rightPos = viewWidth;
        leftPos = rightPos - focusW;
      }

      if (topPos < 0) {
        topPos = 0;
        bottomPos = topPos + focusH;
      }

      if (bottomPos > viewHeight) {
        bottomPos = viewHeight;
        topPos = bottomPos - focusH;
      }

      mFocus.layout(leftPos, topPos, rightPos, bottomPos);
      mFocus.setVisibility(View.VISIBLE);
      mFocus.startAnimation(mFocusAnim);
    }
  }

  /**
   * Draws the indicator and requests focus at the container's center, using the same path as a
   * tap.
   */
  public void focusInCenter() {
    if (!camera.isAutoFocusActive()) {
      return;
    }
    int x = containerView.getWidth() / 2;
    int y = containerView.getHeight() / 2;
    drawFocusArea(x, y);
    focusOnTouch(x, y);
  }

  /**
   * Returns true for every event, including intercepted ones, so this view keeps receiving the
   * rest of each gesture.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {

    if (mIntercept) {
      return true;
    }
    // Masking removes the pointer index, so a second finger going down matches ACTION_POINTER_DOWN
    // whichever index it has.
    int  action = event.getAction() & MotionEvent.ACTION_MASK;
    velocityTracker.addMovement(event);
    // The listener sees each non-intercepted event before this method acts on it.
    if (overlayListener != null){
      overlayListener.onTouch(event);
    }

    switch (action) {
      // A new gesture clears the swipe, filter-update and pinch state, and records the start point
      // used for both swipe distance and tap detection.
      case MotionEvent.ACTION_DOWN:
        mMoveLeftFlag=false;
        mMoveRightFlag=false;
        mUpdated =false;
        scaleMode = false;
        mFirstX = event.getX();
        mLastX = mFirstX;
        mFirstY = event.getY();
        break;
      // Once a second finger lands, the rest of the gesture is treated as a pinch and oldDist
      // becomes the baseline spacing.
      case MotionEvent.ACTION_POINTER_DOWN:
        scaleMode = true;
        oldDist = spacing(event);
        break;
      case MotionEvent.ACTION_MOVE:
        if (scaleMode){
          //缩放操作
      if (event.getPointerCount() > 1){
        float newDist = spacing(event);
        // Only the direction of change matters: each move event zooms one step in or out, and an
        // unchanged spacing does nothing.
        if (newDist > oldDist) {
          camera.zoom(true);
        } else if (newDist < oldDist) {
          camera.zoom(false);
        }
        oldDist = newDist;}

        } else if (overlayListener != null) {
          //手指滑动操作


          //计算速度，若不计算速度 getSpeed取到的值将一直为0
          velocityTracker.computeCurrentVelocity(1000);

          //取当前水平速度
          mMoveSpeed = velocityTracker.getXVelocity();

          // distanceX, measured from the gesture start, picks the direction and the threshold. The
          // step since the previous move event must exceed 10 px for any of it to be checked, so
          // slow drags in small steps never switch filters.
          float distanceX = event.getX() - mFirstX;
          float distanceSpcingX = event.getX() - mLastX;
          Log.e("CameraOverlayBinding","distanceX = "+distanceX);
          if(Math.abs(distanceSpcingX) > 10){

            if (distanceX > 0) {
              //向右移动
              mMoveRightFlag = true;
              mMoveLeftFlag = false;
              // For example, on a 1080 px wide display, a rightward drag of 400 px gives a ratio
              // of about 0.37, which is above 0.3, so updateFilter(1) is called once.
              ration = distanceX / com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(mDisplayMetrics);
              if (ration > 0.3 && !mUpdated) {
                //大于0.3,移动到上一个滤镜组
                overlayListener.updateFilter(1);
                mUpdated = true;
              }
            } else {
              //向左移动
              mMoveRightFlag = false;
              mMoveLeftFlag = true;
              // A leftward drag makes distanceX negative; negating it keeps the ratio positive.
              // Leftward swipes send mode 0.
              ration = -distanceX / com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(mDisplayMetrics);

              if (ration > 0.3 && !mUpdated) {
                //大于0.3,移动到下一个滤镜组
                overlayListener.updateFilter(0);
                mUpdated = true;
              }
            }
          }
        }

        // Updated on every move, in both pinch and swipe branches, so the 10 px gate always
        // compares consecutive move events.
        mLastX = event.getX();
        break;
      // A release counts as a tap only if no pinch happened, no focus is pending, no filter was
      // switched, and the finger ended within 50 px of where it went down.
      case MotionEvent.ACTION_UP:
        if (!scaleMode) {
          if (!isFocusing) {
            if (!mUpdated && distance(mFirstX,mFirstY,event.getX(),event.getY()) <= 50) {
              drawFocusArea((int) event.getX(), (int) event.getY());
              focusOnTouch(event.getX(), event.getY());
            }
          }
        }
        scaleMode = false;
        mUpdated = false;
        mLastX = event.getX();
        Log.e("CameraOverlayBinding", "mMoveSpeed = " + mMoveSpeed + " ,mLastX =" + mLastX);
        break;
    }
    return true;
  }

  /**
   * Euclidean distance between the first two pointers; needs at least two pointers in the event.
   */
  private float spacing(MotionEvent event) {
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return (float) Math.sqrt(x * x + y * y);
  }
  
  /**
   * updateFilter receives 1 after a rightward swipe and 0 after a leftward one.
   */
  public interface ICameraOverlayListener {
    //直接移动方式
    void updateFilter(int mode);
    void onTouch(MotionEvent event);
  }

  public void interceptTouchEvent(boolean intercept) {
    this.mIntercept = intercept;
  }

  /**
   * The success flag is not read: the indicator is hidden and isFocusing is cleared either way.
   * The work is posted to the indicator view's thread.
   */
  @Override
  public void onAutoFocus(boolean success, CameraClient camera) {
    mFocus.post(new Runnable() {
      @Override
      public void run() {
        mFocus.setVisibility(View.INVISIBLE);
        isFocusing = false;
      }
    });
  }

  public void setOverlayListener(ICameraOverlayListener listener) {
    this.overlayListener = listener;
  }
}
