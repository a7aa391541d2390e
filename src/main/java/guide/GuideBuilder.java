/*
 * Builds a full-screen guide overlay on an activity's window that highlights chosen views and
 * places caption text. Callers add targets with addTarget and captions with addText, then call
 * show or showWhenReady. show passes the target list to the GuideView, attaches the view to the
 * window's decor view with a fade-in, and can dismiss it on touch. The shown flag is shared by
 * show and dismiss, so the overlay is not attached twice and the listener is not told twice.
 * showWhenReady holds show back until the last target has a laid-out screen rectangle.
 */
package guide;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradelor.guide.GuideView;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责构建GuideView的类
 */
public class GuideBuilder {
    public Activity activity;

    /**
     * Root view of the activity window. show adds the overlay here at full size, and does nothing
     * if this is null.
     */
    public ViewGroup decorView;

    /**
     * 触摸View以后是否消失
     */
    public boolean dismissOnTouch = true;

    /**
     * True from a successful attach in show until the next dismiss. Both methods check it, so
     * repeated calls are ignored.
     */
    public boolean shown;

    /**
     * 要高亮的目标view
     */
    public List<ViewTarget> targets;

    /**
     * 主引导view
     */
    public GuideView guideView;

    /**
     * Optional; show and dismiss skip the callbacks when this is null.
     */
    public GuideListener listener;

    /**
     * The decor view and GuideView are created up front, so addText can place captions into the
     * overlay before show is called.
     */
    public GuideBuilder(Activity activity) {
        this.activity = activity;
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        guideView = new GuideView(this.activity);
        targets = new ArrayList<>();
    }

    /**
     * 添加需要高亮的view
     *
     */
    public GuideBuilder addTarget(View view, int padding) {
        // Targets keep insertion order and duplicates stay as separate entries. showWhenReady
        // waits only on the last one added.
        ViewTarget target = new ViewTarget(view, padding);
        targets.add(target);
        return this;
    }

    /**
     * 创建默认的参数
     */
    public final RelativeLayout.LayoutParams createDefaultLayoutParams(int xOffset, int yOffset) {
        return createLayoutParams(null, xOffset, yOffset);
    }

    /**
     * 基础规则如下
     * <pre>
     * 如果 xOffset 小于 0 ，那么认为是控件右侧为开始位置，要求控件的右侧一定在屏幕上，详细实现为
     * {@code
     * layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
     * layoutParams.rightMargin = -x;
     * }
     *
     * 如果 xOffset 大于 0 ，那么认为是控件左侧为开始位置，要求空间的左侧一定在屏幕上，详细实现为
     * {@code
     * layoutParams.leftMargin = x;
     * }
     *
     * 如果 xOffset 等于 0 ，那么认为要控件在屏幕上处于居中位置，详细实现为
     * {@code
     * layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
     * }
     * </pre>
     *
     *
     * <pre>
     * 如果 yOffset 小于 0 ，那么允许控件在底部绘制，要求控件的底部一定在屏幕上，详细实现为
     * {@code
     * layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
     * layoutParams.bottomMargin = -y;
     * }
     *
     * 如果 y 大于 0 ，那么允许空间在顶部绘制，要求控件的顶部一定在屏幕上，详细实现为
     * {@code
     * layoutParams.topMargin = y;
     * }
     *
     * 如果 y 等于 0 ，那么允许控件在头部居中绘制，要求控件的头部一定在屏幕上，详细实现为
     * {@code
     * layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
     * }
     * </pre>
     */
    public final RelativeLayout.LayoutParams createLayoutParams(ViewGroup.LayoutParams params, int xOffset, int yOffset) {
        // Worked example: xOffset -20 and yOffset 30 give ALIGN_PARENT_RIGHT with rightMargin 20
        // and topMargin 30, while 0 and 0 centre the view both ways. The offsets go straight into
        // margins, so they are pixels.
        RelativeLayout.LayoutParams layoutParams;
        // 创建 RelativeLayout LayoutParams
        if (params == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Copying the given params keeps their width and height; the position rules below are
            // then added on top.
            layoutParams = new RelativeLayout.LayoutParams(params);
        }
        if (xOffset == 0) {
            //横向居中显示
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else if (xOffset < 0) {
            //如果要横向往右偏移，那么xOffset 是 左侧为0
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.rightMargin = -xOffset;
        } else {
            //如果要横向往左偏移，那么xOffset 是 左侧为0
            layoutParams.leftMargin = xOffset;
        }

        if (yOffset == 0) {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        } else if (yOffset < 0) {
            // 将控件放置底部，那么这里 yOffset = -目标view底部与父view的距离 ，其中 x 表示左侧为0

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.bottomMargin = -yOffset;
        } else {
            // 将控件放置头部，那么这里 yOffset = 目标view头部与父view的距离 ，其中 左侧为0
            layoutParams.topMargin = yOffset;
        }
        return layoutParams;
    }

    /**
     * 添加需要显示的view
     *
     */
    public GuideBuilder addText(TextView textView, int xOffset, int yOffset) {
        // Captions always start from wrap-content params, so their size follows the text.
        RelativeLayout.LayoutParams layoutParams = createDefaultLayoutParams(xOffset, yOffset);
        guideView.addView(textView, layoutParams);
        return this;
    }

    public GuideBuilder setListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 显示
     */
    public final void show() {
        if (decorView == null || guideView == null) return;
        //设置data
        guideView.setDate(targets);
        // The overlay is attached only once. Adding a view that already has a parent would throw,
        // and the flag also blocks a second attach.
        if (guideView.getParent() == null && !shown) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            decorView.addView(guideView, layoutParams);
            // Fades alpha from 0 to 1 over 500 ms after the view is added.
            ObjectAnimator.ofFloat(guideView,"alpha",0,1).setDuration(500).start();
            // Set before onShow runs, so a listener that calls dismiss finds the overlay marked as
            // shown.
            shown = true;
            if (listener != null) {
                listener.onShow();
            }
            // Read at attach time, so changing dismissOnTouch after show does not affect the
            // overlay already on screen.
            if (dismissOnTouch){
                guideView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP){
                            dismiss();
                        }
                        // Returning false lets the view's own onTouchEvent handle the event as
                        // well.
                        return false;
                    }
                });
            }
        }
    }

    public final void dismiss() {
        // The flag is cleared before any removal, so a second dismiss returns at once.
        if (!shown) {
            return;
        }
        shown = false;
        if (guideView != null && guideView.getParent() != null) {
            // recycler runs while the overlay is still attached, before it is removed from its
            // parent.
            guideView.recycler();
            if (guideView.getParent() != null){
                ((ViewGroup)guideView.getParent()).removeView(guideView);
            }
            // onDismiss fires only when the overlay was actually attached at dismiss time.
            if (listener !=null){
                listener.onDismiss();
            }
        }
    }

    public interface GuideListener {
        void onShow();

        void onDismiss();
    }

    /**
     * 显示
     * <p>
     * 该方法将显示时机交给框架，其实要解决的就一个问题，有时候需要高亮的view可能还没有加载，
     * 或没有滚动到当前位置，导致我们无法正确知道这些view的位置
     * <p>
     * 此处为了简单为了，我们只判断最后一个需要高亮的view是否有准备好
     */
    public void showWhenReady() {
        // With no targets there is no layout to wait for, so the overlay shows immediately.
        if (com.quanoto.base.util.collections.CollectionUtils.isEmpty(targets)) {
            show();
        } else {
            final ViewTarget target = targets.get(targets.size() - 1);
            // An empty rect means the last target has no size yet. A null view is not waited on.
            if (target.getScreenRect().isEmpty() && target.view != null) {
                target.view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first callback, so show runs once per call rather than on
                        // every later layout pass.
                        target.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        show();
                    }
                });
            } else {
                show();
            }
        }
    }

}
