/*
 * Popup window that, by default, covers the screen with a tappable dimming mask and shows the
 * caller's content as a panel pinned to the bottom. setContentView wraps the content in an
 * inflated FrameLayout that holds the mask, and the overridden setWidth/setHeight resize that
 * panel instead of the window. showAtLocation fades the mask in and slides the panel up. dismiss
 * plays the reverse animation and calls performDismiss only when it ends. Subclasses switch the
 * mask, its colour and the animations through isBlackBackground, getMaskColor and
 * isAnimationEnabled, and can observe showing and dismissal through PopupStateListener.
 */
package com.quanoto.modules.brick.component.basewindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.quanoto.R;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StatusBarUtils;

import app.log2.ErrorReporter;

import app.viewcheck.ViewContextChecker;

/**
 * 带有黑色背景的弹窗(可继承使用)
 *
 * 开启黑色背景时，弹窗本身铺满，setWidth/setHeight 作用于内容视图的布局参数
 */
public class BaseBlackBgPopupWindow extends PopupWindow {

    /**
     * 黑色背景蒙层视图
     */
    public View maskView;

    /**
     * 内容窗体视图
     */
    public View panelView;

    /**
     * 动画控制
     */
    public AnimatorSet showAnimator;

    /**
     * 是否正在消失
     */
    public boolean dismissing;

    /**
     * Notified with onShown after a show call and with onDismiss from performDismiss; may stay
     * null.
     */
    public PopupStateListener listener;

    /**
     * 弹窗宽高
     */
    public int popupWidth = -1;
    /**
     * popupWidth starts as MATCH_PARENT (-1) and popupHeight as WRAP_CONTENT (-2); setContentView
     * uses them only when the content view has no layout params of its own.
     */
    public int popupHeight = -2;

    /**
     * Used to inflate the mask wrapper and, when it is an Activity, for status bar handling; a
     * null context keeps the content unwrapped.
     */
    public Context context;


    public BaseBlackBgPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWindow();
    }

    public BaseBlackBgPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initWindow();
    }

    public BaseBlackBgPopupWindow(Context context) {
        super(context);
        this.context = context;
        initWindow();
    }

    /**
     * In mask mode the window itself must fill the screen, so size and background go through
     * super; the overridden setWidth/setHeight drop MATCH_PARENT and the overridden
     * setBackgroundDrawable drops every call.
     */
    private void initWindow() {
        if (isBlackBackground()) {
            super.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            super.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            super.setBackgroundDrawable(new ColorDrawable(ColorDrawables.getColorRes(R.color.s_)));
        }
    }

    /**
     * 黑色背景的蒙层 展示动画方法
     */
    public final void animateIn() {
        // Needs the mask wrapper from setContentView. It fades the mask from 0 to 1 and slides the
        // panel from half the screen height to 0 over 300 ms. The set is kept in showAnimator so a
        // dismiss can cancel it.
        if (maskView != null && panelView != null && isAnimationEnabled()) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(maskView, "alpha", 0.0F, 1.0F);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(panelView, "translationY",
                    DensityUtils.getScreenHeight() / 2, 0F);
            showAnimator = new AnimatorSet();
            showAnimator.play(animator).with(animator1);
            showAnimator.setDuration(300).setInterpolator(new DecelerateInterpolator());
            showAnimator.start();
        }
    }

    @Override
    public void dismiss() {
        // A true result means the close animation owns the dismissal, or one is already running,
        // so performDismiss runs later from its end callback.
        if (startDismissAnimation()) {return;}
        performDismiss();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // In mask mode callers cannot replace the background set in initWindow.
        if (!isBlackBackground()) {
            super.setBackgroundDrawable(background);
        }
    }

    @Override
    public void setContentView(View contentView) {
        // panelView is always the caller's view, never the wrapper, so the animations and size
        // setters act on the panel itself.
        this.panelView = contentView;
        if (isBlackBackground() && context != null) {
            FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.base_black_bg_popup_window, null, false);
            maskView = frameLayout.findViewById(R.id.mask_view);
            maskView.setBackgroundColor(getMaskColor());
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackgroundClick();
                }
            });
            // A view that already has a parent cannot be added to the FrameLayout, so it is shown
            // as it is, without the wrapper.
            if (contentView != null && contentView.getParent() == null) {
                // Existing params give their width and height; otherwise the stored sizes apply.
                // For example, setHeight(600) on a view without params gives (MATCH_PARENT, 600).
                FrameLayout.LayoutParams params = contentView.getLayoutParams() != null ? new FrameLayout.LayoutParams(contentView.getLayoutParams()) : new FrameLayout.LayoutParams(popupWidth, popupHeight);
                // Bottom gravity keeps the panel at the screen bottom, where the slide-in
                // animation ends.
                params.gravity = Gravity.BOTTOM;
                contentView.setLayoutParams(params);
                frameLayout.addView(contentView);
                super.setContentView(frameLayout);
            } else {
                super.setContentView(contentView);
            }
        } else {
            super.setContentView(contentView);
        }
    }

    @Override
    public void setHeight(int height) {
        if (isBlackBackground()) {
            // MATCH_PARENT is ignored because the window already fills the screen. Other values
            // are kept for a later setContentView and are also written into the panel's current
            // params, if it has any.
            if (height != ViewGroup.LayoutParams.MATCH_PARENT) {
                popupHeight = height;
                ViewGroup.LayoutParams params = panelView != null ? panelView.getLayoutParams() : null;
                if(params != null){
                    params.height = height;
                }
            }
        } else {
            super.setHeight(height);
        }
    }

    @Override
    public void setWidth(int width) {
        if (isBlackBackground()) {
            // Same rule as setHeight: MATCH_PARENT is dropped, and other widths go to popupWidth
            // and to the panel's existing params.
            if (width != ViewGroup.LayoutParams.MATCH_PARENT) {
                popupWidth = width;
                ViewGroup.LayoutParams params = panelView != null ? panelView.getLayoutParams() : null;
                if (params != null) {
                    params.width = width;
                }
            }
        } else {
            super.setWidth(width);
        }
    }

    /**
     * 设置弹窗高度
     */
    public void setHeightDirect(final int height) {
        // Calls PopupWindow.setHeight directly, so the window itself is resized even in mask mode.
        super.setHeight(height);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        try {
            View contentView = getContentView();
            if (contentView != null) {
                if (context != null && context instanceof Activity) {
                    // Status bar is set up for a fullscreen popup before showing; performDismiss
                    // resets it.
                    StatusBarUtils.setPopupFullscreen(this, (Activity) context);
                }
                // Unlike showAtLocation, this path neither checks isShowing nor runs animateIn.
                if (ViewContextChecker.isViewAlive(context, contentView)) {
                    super.showAsDropDown(anchor, xoff, yoff, gravity);
                }
                if (listener != null) {
                    listener.onShown();
                }
            }
        } catch (Exception e) {
            // Any exception while showing is reported here and not thrown to the caller.
            ErrorReporter.upload(e);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            View contentView = getContentView();
            // A window that is already showing is skipped, so the entrance animation and onShown
            // do not repeat.
            if (contentView != null && !isShowing()) {
                if (context != null && context instanceof Activity) {
                    StatusBarUtils.setPopupFullscreen(this, (Activity) context);
                }
                if (ViewContextChecker.isViewAlive(context, contentView)) {
                    super.showAtLocation(parent, gravity, x, y);
                    animateIn();
                }
                if (listener != null) {
                    listener.onShown();
                }
            }
        } catch (Exception e) {
            ErrorReporter.upload(e);
        }
    }

    /**
     * 点击背景触发的事件
     */
    public void onBackgroundClick() {
        // Tapping the mask goes through dismiss; a subclass overriding this can keep the popup
        // open.
        dismiss();
    }

    /**
     * 蒙层颜色
     */
    public int getMaskColor() {
        // Packed ARGB colour applied to the mask in setContentView; override it to change the
        // dimming.
        return 0xB3000000;
    }

    /**
     * 开启黑色背景
     */
    public boolean isBlackBackground() {
        // Returning false leaves the window size, background and content view to plain PopupWindow
        // handling. It also leaves maskView null, which turns off both animations.
        return true;
    }

    /**
     * 是否开启动画
     */
    public boolean isAnimationEnabled() {
        // Returning false skips the entrance animation and makes dismiss close at once.
        return true;
    }

    /**
     * Returns true whenever the mask, panel and animation flag allow animating, even on repeat
     * calls while dismissing is set, so extra dismiss calls during the close animation are
     * absorbed. A false result makes the caller dismiss immediately.
     */
    public final boolean startDismissAnimation() {
        boolean handled = false;
        if (maskView != null && panelView != null && isAnimationEnabled()) {
            if (!dismissing) {
                dismissing = true;
                // 结束展开的动画
                if (showAnimator != null && showAnimator.isStarted()) {
                    showAnimator.cancel();
                }
                //蒙层消失动画
                ObjectAnimator disappearAnimator = ObjectAnimator.ofFloat(maskView, "alpha", maskView.getAlpha(), 0.0f);

                //内容视图向下移出的消失动画
                float translationY = panelView.getTranslationY();
                // Both animators start from the current values. A dismiss during the entrance, say
                // at alpha 0.4 with offset 200, runs on from there toward 0 and half the screen
                // height without a jump.
                ObjectAnimator closeAnimator = ObjectAnimator.ofFloat(panelView, "translationY", translationY, DensityUtils.getScreenHeight() / 2);

                AnimatorSet closeSet = new AnimatorSet();
                closeSet.play(disappearAnimator).with(closeAnimator);
                closeSet.setDuration(300).setInterpolator(new AccelerateInterpolator());
                closeSet.start();

                closeSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {}

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if(dismissing){
                            // Clearing the flag before performDismiss lets a later show and
                            // dismiss animate again.
                            dismissing = false;
                            performDismiss();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {}

                    @Override
                    public void onAnimationRepeat(Animator animator) {}
                });
            }
            // 动画进行时，不再触发dismiss
            handled = true;
        }
        return handled;
    }

    /**
     * Closes without animation. super.dismiss runs only while the content view is alive and the
     * window is showing, but the status bar reset and onDismiss happen either way, and any
     * exception is reported.
     */
    public final void performDismiss() {
        try {
            if (ViewContextChecker.isViewAlive(context, getContentView()) && isShowing()) {
                super.dismiss();
            }
            if (context != null && context instanceof Activity) {
                StatusBarUtils.resetPopupStatusBar(this, (Activity) context);
            }
            if (listener != null) {
                listener.onDismiss();
            }
        } catch (Exception e) {
            ErrorReporter.upload(e);
        }
    }

    /**
     * 弹窗展示/消失回调
     */
    public interface PopupStateListener {
        void onShown();

        void onDismiss();
    }
}
