package com.quanoto.modules.comment.drag;

import android.view.View;

/**
 * Drag-to-close of a full screen media page: while a vertical drag of the {@link DragCapture} goes
 * on, the target follows the finger and shrinks, and the other views fade out. A release past a
 * quarter of the height (or a fast fling) calls {@link #onDragClose()}; otherwise everything springs
 * back.
 */
public abstract class DragCloseHelper {
    private static final float MIN_SCALE = 0.5f;
    private static final float CLOSE_VELOCITY = 1500f;
    private static final long RESET_DURATION = 200L;

    /** A drag begins (before the target moves). */
    public void onDragStart() {
    }

    /** The drag went far enough: the page should close. */
    public abstract void onDragClose();

    /** Starts listening to the drags of capture; target moves, fadeViews fade. */
    public void attach(DragCapture capture, final View target, final View... fadeViews) {
        if (capture == null || target == null) {
            return;
        }
        capture.setCallback(new DragCapture.Callback() {
            @Override
            public boolean onDragStart() {
                DragCloseHelper.this.onDragStart();
                return true;
            }

            @Override
            public void onDragMove(float dy) {
                int height = Math.max(1, target.getHeight());
                float progress = Math.min(1f, Math.abs(dy) / height);
                float scale = 1f - (1f - MIN_SCALE) * progress;
                target.setTranslationY(dy);
                target.setScaleX(scale);
                target.setScaleY(scale);
                setAlpha(fadeViews, 1f - progress);
            }

            @Override
            public void onDragRelease(float dy, float velocityY) {
                int height = Math.max(1, target.getHeight());
                if (Math.abs(dy) > height / 4f || Math.abs(velocityY) > CLOSE_VELOCITY) {
                    onDragClose();
                    return;
                }
                target.animate().translationY(0f).scaleX(1f).scaleY(1f).setDuration(RESET_DURATION).start();
                for (View view : fadeViews) {
                    if (view != null) {
                        view.animate().alpha(1f).setDuration(RESET_DURATION).start();
                    }
                }
            }
        });
    }

    private static void setAlpha(View[] views, float alpha) {
        for (View view : views) {
            if (view != null) {
                view.setAlpha(alpha);
            }
        }
    }
}
