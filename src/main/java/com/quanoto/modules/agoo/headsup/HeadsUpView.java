/*
 * Heads-up banner view: inflates a layout whose root is a HeadsUpSwipeContainer, fills its title,
 * body and image from a HeadsUpModel, and runs the show and dismiss lifecycle. show resets any
 * earlier run, then either starts the auto-dismiss timer at once or first slides the content in
 * from above; either way hideListener fires just before the timer is posted. A timeout, a
 * programmatic hide or a swipe ends the banner, and dismissListener receives the matching reason
 * code. Dragging pauses the timer, and a release that brings the child back restarts it with the
 * stored timeout; state tracks these phases.
 */
package com.quanoto.modules.agoo.headsup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanoto.klmessage.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;

public class HeadsUpView {

    public static final int REASON_DISMISS_TIMEOUT = 100;
    public static final int REASON_DISMISS_SWIPE = 101;
    public static final int REASON_DISMISS_PROGRAM = 102;

    /**
     * Lifecycle values for state; the drag listener restarts the timer only from STATE_DRAGGING.
     */
    private static final int STATE_INITIAL = 0;
    private static final int STATE_SHOWING = 1;
    private static final int STATE_DRAGGING = 2;
    private static final int STATE_DISMISSED = 3;

    public final View contentView;
    public final TextView titleView;
    public final @NonNull TextView bodyView;
    public final QuanotoImageView imageView;
    public final Context context;
    public final HeadsUpSwipeContainer container;
    public @Nullable DismissListener dismissListener;
    public @Nullable HideListener hideListener;
    public @Nullable Runnable autoDismissTask;
    public @Nullable Animator animator;
    public @Nullable ViewTreeObserver.OnPreDrawListener preDrawListener;
    public int state = STATE_INITIAL;
    public int timeoutMs;
    public boolean animated;

    public HeadsUpView(@NonNull Context context) {
        this.context = context;
        // Inflated without a parent; the root must be a HeadsUpSwipeContainer, as the cast below
        // requires, and it is what the popup sets as its content.
        View root = LayoutInflater.from(context).inflate(R.layout.heads_up_view, null);
        this.contentView = root.findViewById(R.id.headsup_content);
        this.titleView = root.findViewById(R.id.headsup_title);
        this.bodyView = root.findViewById(R.id.headsup_body);
        this.imageView = root.findViewById(R.id.headsup_image);
        this.container = (HeadsUpSwipeContainer) root;
        setupListeners();
    }

    /**
     * A swipe has already moved the content off-screen, so no exit animation runs; the pending
     * timer is cancelled and the swipe reason reported.
     */
    private void onSwipeDismissed(@NonNull View view) {
        cancelAutoDismiss();
        if (dismissListener != null) {
            dismissListener.onDismissed(container, REASON_DISMISS_SWIPE);
        }
    }

    private void onAutoDismissTimeout(boolean animated) {
        // Cleared first because the posted task has already run and need not be removed by
        // cancelPending.
        autoDismissTask = null;
        dismissInternal(animated, REASON_DISMISS_TIMEOUT, true);
        state = STATE_DISMISSED;
    }

    /**
     * reset cancels any animation, timer or pre-draw hook left from an earlier show and moves the
     * child back to its resting place.
     */
    public void show(int timeoutMs, boolean animated) throws Throwable {
        reset();
        if (!animated) {
            if (hideListener != null) {
                hideListener.onAutoDismiss();
            }
            scheduleAutoDismiss(timeoutMs, false);
        } else {
            // The slide-in waits for the pre-draw pass so that contentView has a measured height
            // to start from; returning false skips that frame, so the content is not drawn once at
            // its final spot before animating.
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    preDrawListener = null;
                    animateIn(timeoutMs);
                    return false;
                }
            };
            contentView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            contentView.invalidate();
        }
    }

    /**
     * Stores timeoutMs and animated so a drag that ends back in place can restart the same timer;
     * show(5000, true) posts the task for 5000 ms, and the timeout then animates out. A timeout of
     * zero or less leaves no timer and state unchanged.
     */
    public final void scheduleAutoDismiss(int timeoutMs, boolean animated) {
        cancelAutoDismiss();
        this.timeoutMs = timeoutMs;
        this.animated = animated;
        if (timeoutMs <= 0) {
            return;
        }
        state = STATE_SHOWING;
        autoDismissTask = () -> onAutoDismissTimeout(animated);
        contentView.postDelayed(autoDismissTask, timeoutMs);
    }

    public final void bindModel(@Nullable HeadsUpModel model) {
        if (model == null) {
            clearViews();
            return;
        }
        setTitleText(model.getTitle());
        setContentText(model.getContent());
        loadImage(model.getImage());
    }

    public final void clearViews() {
        titleView.setVisibility(View.GONE);
        bodyView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }

    public final void setupListeners() {
        // A swipe seen by the container becomes REASON_DISMISS_SWIPE through onSwipeDismissed.
        container.setOnDismissListener(this::onSwipeDismissed);
        container.setOnStateChangedListener(new HeadsUpSwipeContainer.StateChangedListener() {
            @Override
            public void onDragStarted() {
                cancelAutoDismiss();
                HeadsUpView.this.state = STATE_DRAGGING;
            }

            // Settling also counts as dragging, so onDismissed below can restart the timer after a
            // spring-back.
            @Override
            public void onSettled() {
                cancelAutoDismiss();
                HeadsUpView.this.state = STATE_DRAGGING;
            }

            @Override
            public void onDismissed(boolean auto) {
                if (auto) {
                    return;
                }
                // we will be here only when the view returns to its origin position
                if (state != STATE_DRAGGING) {
                    return;
                }
                // Restarts with the full stored timeout, not the time left when the drag began.
                scheduleAutoDismiss(timeoutMs, animated);
            }
        });
    }

    /**
     * Slides the content down from one content height above its place over 300 ms, then fires
     * hideListener and starts the timer; it is kept in animator so cancelAnimator can stop it.
     */
    public final void animateIn(int timeoutMs) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(contentView,
                "translationY", -contentView.getHeight(), 0f);
        animator.setDuration(300L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                HeadsUpView.this.animator = null;
                if (hideListener != null) {
                    hideListener.onAutoDismiss();
                }
                scheduleAutoDismiss(timeoutMs, true);
            }
        });
        animator.start();
        this.animator = animator;
    }

    /**
     * Reverse slide over 300 ms; dismissListener is called when it ends, whatever
     * callDismissListener was passed to dismissInternal.
     */
    public final void animateOut(final int reason) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(contentView,
                "translationY", 0f, -contentView.getHeight());
        animator.setDuration(300L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                HeadsUpView.this.animator = null;
                cancelAutoDismiss();
                if (dismissListener != null) {
                    dismissListener.onDismissed(container, reason);
                }
            }
        });
        animator.start();
        this.animator = animator;
    }

    public final void cancelAutoDismiss() {
        if (autoDismissTask != null) {
            contentView.removeCallbacks(autoDismissTask);
            autoDismissTask = null;
        }
    }

    public final void cancelAnimator() {
        if (animator == null) {
            return;
        }
        if (animator.isStarted()) {
            // Listeners are removed before cancel because cancelling still ends the animation,
            // which would otherwise fire hideListener or dismissListener.
            animator.removeAllListeners();
            animator.cancel();
        }

        animator = null;
    }

    public final void cancelPending() {
        removePreDrawListener();
        cancelAnimator();
        cancelAutoDismiss();
    }

    /**
     * A null model hides all three fields; a null template type is bound like
     * TEMPLATE_TYPE_SYSTEM.
     */
    public void bind(@Nullable HeadsUpModel model) {
        if (model == null) {
            clearViews();
            return;
        }
        HeadsUpModel.TemplateType type = model.getTemplateType();
        if (type == null) {
            bindModel(model);
        } else {
            if (type == HeadsUpModel.TemplateType.TEMPLATE_TYPE_SYSTEM) {
                bindModel(model);
            } else {
                hide();
            }
        }
    }

    public void hide() {
        hide(false);
    }

    /**
     * Programmatic dismissal that always notifies dismissListener.
     */
    public void hide(boolean animated) {
        dismissInternal(animated, REASON_DISMISS_PROGRAM, true);
    }

    /**
     * Null or empty text hides the view, so an absent field leaves no blank row.
     */
    public final void setTitleText(@Nullable String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public final void setContentText(@Nullable String content) {
        if (TextUtils.isEmpty(content)) {
            bodyView.setVisibility(View.GONE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(content);
        }
    }

    public void dismiss(boolean animated, boolean callListener) {
        dismissInternal(animated, REASON_DISMISS_PROGRAM, callListener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }

    /**
     * Shown as a 63 dp square with 6 dp corners, a placeholder while loading and a fallback icon
     * on failure; an empty URL hides the image.
     */
    public final void loadImage(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        int size = DensityUtils.dpToPx(63.0f);
        ImageLoaderManager.displayImageSized(
                new ImageOptions2()
                        .setUrl(url)
                        .setDraweeView(imageView)
                        .setCornerRadius(DensityUtils.dpToPx(6.0f))
                        .setFailureImageResId(R.drawable.icon)
                        .setPlaceholderImageResId(R.drawable.heads_up_view_img_1),
                size, size
        );
    }

    /**
     * Cancels all pending work first, so a running timer or slide-in cannot fire after the
     * dismissal begins.
     */
    public void dismissInternal(boolean animated, int reason, boolean callDismissListener) {
        cancelPending();
        if (animated) {
            animateOut(reason);
        } else {
            if (dismissListener != null && callDismissListener) {
                dismissListener.onDismissed(container, reason);
            }
        }
    }

    public final void removePreDrawListener() {
        if (preDrawListener != null && contentView != null) {
            contentView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener = null;
        }
    }

    /**
     * Declared to throw because resetChild does.
     */
    public void reset() throws Throwable {
        cancelPending();
        container.resetChild();
        state = STATE_INITIAL;
    }

    public interface DismissListener {
        void onDismissed(View view, int reason);
    }

    public interface HideListener {
        void onAutoDismiss();
    }
}
