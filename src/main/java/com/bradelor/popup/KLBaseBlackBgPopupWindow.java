/*
 * Shows a full-window pop-up that dims the screen with a mask and pins the caller's content to the
 * bottom edge, sliding it up on show and down on close. setContentView wraps the content in an
 * inflated FrameLayout and keeps its mask in maskView. The show methods then call animateShow, and
 * dismiss goes through animateDismiss, whose end callback calls dismissSafely. The show and hide
 * paths share animatorSet and the dismissing flag.
 */
package com.bradelor.popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import app.log.KLog;

import app.util.DensityUtils;

import com.quanoto.base.util.ActivityUtils;

public class KLBaseBlackBgPopupWindow extends PopupWindow {
    public View maskView;
    public View contentView;
    /**
     * These are the content size used when the content has no layout params of its own. -1 is
     * MATCH_PARENT and -2 is WRAP_CONTENT, so by default the content spans the width and wraps its
     * height.
     */
    public int width = -1;
    public int height = -2;
    /**
     * Set from the start of the hide animation until its end callback runs, so repeated dismiss
     * calls do nothing in between.
     */
    public boolean dismissing;
    /**
     * Only the show animation is kept here, so animateDismiss can cancel it.
     */
    public AnimatorSet animatorSet;
    public Context context;
    /** Hears the popup shown and dismissed (subclasses set it). */
    public PopupListener popupListener;

    public interface PopupListener {
        void onShow();

        void onDismiss();
    }

    /**
     * Returns false when nothing can animate, so dismiss closes at once. Returns true when the
     * animation will close the window, including when it is already running.
     */
    public final boolean animateDismiss() {
        if (maskView == null || contentView == null || !canAnimate()) {
            return false;
        }
        if (dismissing) {
            return true;
        }
        dismissing = true;
        if (animatorSet != null && animatorSet.isStarted()) {
            animatorSet.cancel();
        }
        // Both animators start from the views' current values, so closing mid-show carries on from
        // where the content is. The content ends half a screen height lower as the mask fades out.
        ObjectAnimator hiddenMask = ObjectAnimator.ofFloat(maskView, "alpha", maskView.getAlpha(), 0f);
        ObjectAnimator hiddenContent = ObjectAnimator.ofFloat(contentView, "translationY", contentView.getTranslationY(), DensityUtils.getScreenHeight() / 2);
        AnimatorSet hiddenSet = new AnimatorSet();
        hiddenSet.play(hiddenMask).with(hiddenContent);
        hiddenSet.setDuration(300).setInterpolator(new AccelerateInterpolator());
        hiddenSet.start();
        hiddenSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is cleared before the real dismiss so that a later show can close with
                // animation again.
                if (dismissing) {
                    dismissing = false;
                    dismissSafely();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return true;
    }

    @Override
    public void dismiss() {
        if (animateDismiss()) return;
        dismissSafely();
    }

    /**
     * Closes the window without animation. onDismiss fires only when the window was showing, the
     * context check passed and super.dismiss did not throw; exceptions are logged.
     */
    public final void dismissSafely() {
        try {
            boolean canDismiss = ActivityUtils.isContextValid(context, getContentView());
            if (canDismiss) {
                if (isShowing()) {
                    super.dismiss();
                    if (popupListener != null) {
                        popupListener.onDismiss();
                    }
                }
            }
        } catch (Exception ex) {
            KLog.warnFormatted("KLUI", "PopupWindow", "dismiss error %s", ex.getMessage());
        }
    }

    /**
     * The context is stored before setupFullScreen so that setContentView can inflate the wrapper
     * later. isFullScreen runs from the constructor, so a subclass override cannot rely on its own
     * fields.
     */
    public KLBaseBlackBgPopupWindow(Context context) {
        super(context);
        this.context = context;
        setupFullScreen();
    }

    public KLBaseBlackBgPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupFullScreen();
    }

    public KLBaseBlackBgPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupFullScreen();
    }

    /** The context the pop-up was made with. */
    public Context getContext() {
        return context;
    }

    /**
     * Calls the super setters because this class's overrides drop MATCH_PARENT and backgrounds in
     * full-screen mode.
     */
    public final void setupFullScreen() {
        if (isFullScreen()) {
            super.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            super.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            super.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
    }

    /**
     * 用于控制当前弹窗是否铺满全屏，设置为true后setWidth和setHeight只作用于内容视图；如果设置为false，则按照普通PopupWindow操作方式来操作即可
     */
    public boolean isFullScreen() {
        return true;
    }

    /**
     * 用于控制当前窗体是否有位移动画；
     * 要求当前弹窗必须铺满全屏，如果未铺满全屏，即isFullScreen()方法返回false，则此标志无效
     */
    public boolean canAnimate() {
        return true;
    }

    public final void animateShow() {
        if (maskView == null || contentView == null || !canAnimate()) return;
        // Fades the mask from 0 to 1 and slides the content from half a screen height down to 0,
        // over 300 ms.
        ObjectAnimator showMask = ObjectAnimator.ofFloat(maskView, "alpha", 0f, 1f);
        ObjectAnimator showContent = ObjectAnimator.ofFloat(contentView, "translationY", DensityUtils.getScreenHeight() / 2, 0f);
        animatorSet = new AnimatorSet();
        animatorSet.play(showMask).with(showContent);
        animatorSet.setDuration(300).setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    @Override
    public void setWidth(int width) {
        // The window keeps MATCH_PARENT and the size goes to the content. For example,
        // setWidth(300) stores 300 for content added later and sets the current content's layout
        // width to 300.
        if (isFullScreen()) {
            if (width != ViewGroup.LayoutParams.MATCH_PARENT) {
                this.width = width;
                ViewGroup.LayoutParams lp = contentView != null ? contentView.getLayoutParams() : null;
                if (lp != null) {
                    lp.width = width;
                }
            }
        } else {
            super.setWidth(width);
        }
    }

    @Override
    public void setHeight(int height) {
        if (isFullScreen()) {
            if (height != ViewGroup.LayoutParams.MATCH_PARENT) {
                this.height = height;
                ViewGroup.LayoutParams lp = contentView != null ? contentView.getLayoutParams() : null;
                if (lp != null) lp.height = height;
            }
        } else {
            super.setHeight(height);
        }
    }

    @Override
    public void setContentView(View contentView) {
        this.contentView = contentView;
        if (isFullScreen() && context != null) {
            //创建一个FrameLayout作为内容父布局，用于覆盖一个半透明矩形阴影
            FrameLayout decorView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.klui_layout_popup_dark_bg, null, false);
            maskView = decorView.findViewById(R.id.view_mask);
            maskView.setBackgroundColor(getMaskColor());
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMaskClicked();
                }
            });
            // Content that already has a parent, or null content, is set directly with no mask or
            // animation.
            if (contentView != null && contentView.getParent() == null) {
                FrameLayout.LayoutParams lp;
                // Existing params are copied so the caller's size survives. Bottom gravity anchors
                // the content where the slide starts and ends.
                if (contentView.getLayoutParams() != null) {
                    lp = new FrameLayout.LayoutParams(contentView.getLayoutParams());
                } else {
                    lp = new FrameLayout.LayoutParams(width, height);
                }
                lp.gravity = Gravity.BOTTOM;
                contentView.setLayoutParams(lp);
                decorView.addView(contentView);
                super.setContentView(decorView);
                return;
            }
        }
        super.setContentView(contentView);
    }


    public int getMaskColor() {
        // ARGB black with alpha 0xB3, about 70% opaque.
        return 0xB3000000;
    }

    public void onMaskClicked() {
        // Goes through dismiss, so a tap on the mask closes with the hide animation.
        dismiss();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Ignored in full-screen mode, which keeps the transparent background.
        if (!isFullScreen()) super.setBackgroundDrawable(background);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        try {
            View contentView = getContentView();
            // The early return when already showing keeps animateShow and onShow from running
            // twice.
            if (contentView == null || isShowing()) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            boolean isValid = ActivityUtils.isContextValid(context, contentView);
            if (isValid) {
                super.showAsDropDown(anchor, xoff, yoff, gravity);
                // Animation and onShow follow only a successful show; exceptions are logged and
                // the window stays hidden.
                animateShow();
                if (popupListener != null) {
                    popupListener.onShow();
                }
            }
        } catch (Exception e) {
            KLog.warnFormatted("KLUI", "PopupWindow", "showAsDropDown error %s", e.getMessage());
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            final View contentView = getContentView();
            if (contentView == null || isShowing()) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            boolean isValid = ActivityUtils.isContextValid(context, contentView);
            if (isValid) {
                super.showAtLocation(parent, gravity, x, y);
                animateShow();
                if (popupListener != null) {
                    popupListener.onShow();
                }
            }
        } catch (Exception e) {
            KLog.warnFormatted("KLUI", "PopupWindow", "showAtLocation error %s", e.getMessage());
        }
    }
}
