/*
 * Moves an AppBarLayout's offset inside a CoordinatorLayout, either at once or animated.
 * animateHeaderOffset runs a ValueAnimator from the behavior's current offset to the target. On
 * each frame it calls setHeaderOffset, which reaches the behavior's offset setter through
 * reflection.
 */
package app.widget;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Method;

public class AppBarOffsetUtils {
    public static void setHeaderOffset(AppBarLayout layout, int offset) {
        final ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // Only a layout whose parent is a CoordinatorLayout carries a behavior; otherwise nothing
        // happens.
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            try {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) layoutParams;
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                // HeaderBehavior's offset setter is not accessible here, so it is invoked reflectively
                Class headerClass = Class.forName("com.google.android.material.appbar.HeaderBehavior");
                Method method = headerClass.getDeclaredMethod("setHeaderTopBottomOffset", CoordinatorLayout.class, View.class, int.class);
                method.setAccessible(true);
                // The parent is passed as the CoordinatorLayout argument. Any reflection or
                // invocation failure, including a null behavior or one that is not a
                // HeaderBehavior, is printed and ignored, and the offset stays unchanged.
                method.invoke(behavior, layout.getParent(), layout, offset);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void animateHeaderOffset(final AppBarLayout layout, int offset, long duration) {
        final ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) layoutParams;
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            // The animation runs only for an AppBarLayout.Behavior, because the start value comes
            // from its getTopAndBottomOffset.
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                // Example: going from offset 0 to -300 over 250 ms, the values decelerate toward
                // -300 and each frame applies one value.
                ValueAnimator animator = ValueAnimator.ofInt(appBarLayoutBehavior.getTopAndBottomOffset(), offset).setDuration(duration);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();
                        AppBarOffsetUtils.setHeaderOffset(layout, animatedValue);
                    }
                });
                animator.start();
            }
        }
    }
}
