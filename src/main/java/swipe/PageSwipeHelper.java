package swipe;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import app.util.DensityUtils;
import download.ResourceEntry;

/**
 * 滑动处理器：处理容器内子 View 的横向滑动翻页。
 */
public class PageSwipeHelper implements TopPositionHost{
  public static final int SWIPE_THRESHOLD = DensityUtils.dpToPx(10.0F);

  public ViewGroup container;
  public float startX;
  public int topBoundary=0;
  public VelocityTracker velocityTracker;
  public boolean blocked;
  public boolean hasMoved;
  public int touchSlop;
  public float downX, lastX, downY;
  public boolean horizontalLocked;
  public boolean resetPending;
    public boolean dragging;
    public boolean armed;
    public float offset;
    public ValueAnimator animator;
    public int anchorPosition,pageCount=0;
    public int currentPage;
    public float targetOffset;
    public boolean canGoPrev = true;
    public boolean canGoNext = true;

  public PageSwipeHelper(ViewGroup container) {
      this.bindContainer(container);
  }

  /**
   * 处理拦截阶段的触摸事件
   *
   * @param event 触摸事件
   */
  public boolean interceptTouch(MotionEvent event) {
    // 如果正在滑动动画，阻止新的触摸事件
    if (animator != null && animator.isRunning()) {
      return false;
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:

        onTouchDown(true, event);
        if (downY <= topBoundary || blocked) {
          return true;
        }
        armed = true;
        break;
      case MotionEvent.ACTION_UP:
          // A quick swipe that never reached handleTouch still turns the page when it travels more
          // than SWIPE_THRESHOLD (10dp).
          if (Float.compare(offset, 0)==0&&!hasMoved&&armed&&Math.abs(event.getX() - downX) > SWIPE_THRESHOLD) {
            if(event.getX() - downX>0&&canGoPrev){
              animateTo(container.getWidth());
            }else if(event.getX() - downX<0&&canGoNext){
              animateTo (-container.getWidth());
          }
          return false;
          }
          break;

      case MotionEvent.ACTION_MOVE:
        hasMoved = true;
        break;
      default:
    }
    return true;
  }

  /**
   * Returns 1 when the move or release was consumed as a horizontal page drag, 0 while waiting
   * (slop or restart), and -1 when not handled.
   */
  public int handleTouch(MotionEvent event) {
    final int action = event.getAction();
    if (action == MotionEvent.ACTION_MOVE) {
      // The first MOVE after an UP or CANCEL only captures startX for the new drag, since offsets
      // are measured from startX, not downX.
      if (resetPending) {
        hasMoved = false;
        resetPending = false;
        onTouchDown(false, event);
        return 0;
      }

      armed = false;
      float currentX = event.getX();
      float currentY = event.getY();

      if (blocked) {
        return -1;
      }

      if (Math.abs(currentX - startX) < touchSlop && Math.abs(currentY - downY) < touchSlop) {
        return 0;
      }

      // The direction is decided once per gesture; losing it blocks the rest of the gesture until
      // UP or CANCEL clears blocked.
      if (!horizontalLocked) {
        if (currentY < topBoundary) {
          blocked = true;
        } else if (Math.abs(currentY - downY) < Math.abs(currentX - startX) && 
              ((canGoPrev && currentX - startX > 0) || (canGoNext && currentX - startX < 0))) {
          horizontalLocked = true;
          dragging = true;
        } else {
          blocked = true;
        }
      }

      if (!blocked && horizontalLocked) {
        offset = currentX - startX;
        // Dragging toward a page that does not exist is pinned at zero.
        if (offset > 0 && !canGoPrev) {
          offset = 0;
        } else if (offset < 0 && !canGoNext) {
          offset = 0;
        }

        velocityTracker.addMovement(event);
        for (int index = getFirstChildIndex(); index < container.getChildCount(); index++) {
          container.getChildAt(index).setTranslationX(offset);
        }
        return 1;
      }

      lastX = currentX;
      return -1;
    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      resetPending = true;
      blocked = false;
      if (horizontalLocked && Float.compare(offset, 0) != 0) {
        horizontalLocked = false;
        finishSwipe();
        return 1;
      }
      horizontalLocked = false;
      return -1;
    }

    return -1;
  }

  public boolean handleMoveEvent(MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
      hasMoved = false;
    }
    return true;
  }

      /**
       * 将滑动处理器绑定到容器，并初始化滑动动画。
       */
      public final void bindContainer(ViewGroup container) {
          this.container = container;

          touchSlop = ViewConfiguration.get(this.container.getContext()).getScaledTouchSlop();

          animator = ValueAnimator.ofFloat(0, 0);
          animator.setInterpolator(new DecelerateInterpolator());
          animator.removeAllUpdateListeners();
          animator.addUpdateListener(animation-> applyAnimatedOffset(animation));

      }

      private void applyAnimatedOffset(ValueAnimator animation) {
          float value = (float) animation.getAnimatedValue();
          for (int i = getFirstChildIndex(); i < container.getChildCount(); i++) {
              container.getChildAt(i).setTranslationX(value);
          }
          this.offset = value;
          Float.compare(targetOffset, value);
      }

      /**
       * 跳转到指定页面
       * @param targetPage 目标页码
       */
      public void jumpToPage(int targetPage) {
        this.currentPage = targetPage;
        this.offset = 0f;
          // Scrolls back to the anchor only when the list is at or past it; all children, locked
          // ones too, lose their translation.
          if(getFirstVisiblePos()>=anchorPosition){
              setTopPosition(anchorPosition);
          }
          for (int i = 0; i < container.getChildCount(); i++) {
              container.getChildAt(i).setTranslationX(0);
          }
        updateEdgeFlags();
      }

    /**
     * 控制是否允许滑动翻页。
     */
    public void setSwipeEnabled(boolean enabled) {
        if (!enabled) {
            this.canGoPrev = false;
            this.canGoNext = false;
        } else {
            // Re-enabling recomputes from currentPage rather than restoring earlier flags.
            updateEdgeFlags();
        }
    }

  /**
   * 设置页数与锚定位置
   * @param totalPages 总页数
   * @param lockedCount 锚定的 position
   */
  public void setPageRange(int totalPages, int lockedCount) {
    this.pageCount = totalPages;
    this.anchorPosition = lockedCount;

    updateEdgeFlags();
  }

  /**
   * 更新左右可切换的状态标志
   */
  public final void updateEdgeFlags() {
    // Page 0 is checked first, so a single page keeps canGoNext true; onTouchDown still blocks
    // swipes then.
    if (currentPage == 0) {
      canGoPrev = false;
      canGoNext = true;
    } else if (currentPage == pageCount - 1) {
      canGoPrev = true;
      canGoNext = false;
    } else {
      canGoPrev = true;
      canGoNext = true;
    }
  }


  @Override
  public void setTopPosition(int pos) {
      if(container instanceof TopPositionHost) ((TopPositionHost) container).setTopPosition(pos);
  }


  public void setResourceInfo(ResourceEntry entry) {
  }

  public final void onTouchDown(boolean isInit,MotionEvent event) {
      if(isInit) downX = event.getX();
      else startX = event.getX();
      lastX = event.getX();
      downY = event.getY();
      // Swiping is off with one page or when the anchor is not among the visible children, e.g.
      // first visible 0 with 4 children blocks any anchor above 2.
      if (pageCount <= 1 || getFirstVisiblePos() + container.getChildCount() - 2 < anchorPosition) {
          blocked = true;
          return;
      }
      blocked = false;
      if (velocityTracker != null) velocityTracker.recycle();
      velocityTracker = VelocityTracker.obtain();
      velocityTracker.addMovement(event);
      int topFirst = getFirstChildIndex();
      // Touches at or above the first swipeable child's top are never treated as swipes.
      topBoundary= topFirst==0?0:container.getChildAt(topFirst).getTop();
      if ((downY > topBoundary) && animator.isRunning()) {
          animator.cancel();
      }

  }

  @Override
  public int getFirstVisiblePos() {
      // Without a host container the first visible position is 0 and setTopPosition does nothing.
      return container instanceof TopPositionHost? ((TopPositionHost) container).getFirstVisiblePos():0;
  }

  public final int getFirstChildIndex() {
    // Children up to the anchor stay fixed; e.g. anchor 3 and first visible 1 gives index 3, and
    // first visible 5 gives 0.
    return Math.max(0, anchorPosition - getFirstVisiblePos() + 1);
  }



  public final void finishSwipe() {
    if (velocityTracker != null) {
      // 单位：像素/秒。1000表示1秒内的速度
      velocityTracker.computeCurrentVelocity(1000);
      // 向左快速滑动
      if(velocityTracker.getXVelocity()<-1000){
          // A fling against the current offset snaps back instead of turning the page.
          if(offset>=0)animateTo(0f);
          else animateTo(-container.getWidth());
      }else if(velocityTracker.getXVelocity()>1000){
          if(offset<=0)animateTo(0f);
          else animateTo(container.getWidth());
      }else if(offset>container.getWidth()/2f){
          animateTo(container.getWidth());
      }else if(offset<-container.getWidth()/2f){
          animateTo(-container.getWidth());
      }else animateTo(0f);

      velocityTracker.recycle();
      velocityTracker = null;
    }
  }


  public final void animateTo(float targetOffset) {
      this.targetOffset = targetOffset;
      animator.setFloatValues(offset, targetOffset);
      // Duration is a third of the distance in ms, at least 50: 0 to -1080 takes 360ms, 100 to 0
      // takes 50.
      long duration = Math.max(50,(int) Math.abs(targetOffset-offset) / 3);     animator.setDuration(duration);
      animator.start();
  }

}
