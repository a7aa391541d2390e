/*
 * Shrinks and moves an avatar image while the AppBarLayout it depends on collapses. On the first
 * dependency change it records the avatar's start position and size and the header height, then
 * derives the scroll range and the size and travel deltas. Each later change turns the header's
 * scroll into a fraction from 0 to 1 and moves size and position linearly toward endSize, endX and
 * the computed end Y. endSize and endX come from XML attributes.
 */
package com.quanoto.modules.personalcenter.animation.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.StyleResources;
import com.quanoto.base.ui.title.TitleBarUtil;
import com.quanoto.modules.brick.image.QuanotoImageView;

public class AvatarImageBehavior extends CoordinatorLayout.Behavior<QuanotoImageView> {
    private float startSize;

    private float endSize;

    private float mStartX;

    private float mStartY;

    private float endX;

    private float headerHeight;

    private float minHeaderHeight;

    private float scrollRange;

    private float sizeDelta;

    private float travelX;

    private float travelY;

    private boolean mInitialised = false;

    public AvatarImageBehavior(Context context, AttributeSet attrs) {
        // Without attributes, endSize and endX stay 0, so a full collapse shrinks the avatar to
        // zero size.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleResources.Styleable.AvatarImageBehavior);
            endSize = a.getDimension(0, 0);
            endX = a.getDimension(1, 0);
            a.recycle();
        }
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, QuanotoImageView child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent
            , QuanotoImageView avatar, View dependency) {
        // Start values are captured once, on the first callback; later changes to the avatar's own
        // layout are not picked up.
        if (!this.mInitialised) {
            this.mInitialised = true;
            this.mStartX = avatar.getX();
            this.mStartY = avatar.getY();
            this.startSize = avatar.getHeight();
            this.headerHeight = dependency.getHeight();
            this.minHeaderHeight = TitleBarUtil.getTotalHeight();
            // avatar ends vertically centered in the title bar, below the status bar
            float endY = TitleBarUtil.getStatusBarHeight() + ((TitleBarUtil.DEFAULT_HEIGHT - endSize) / 2);
            // Distance the header travels from fully expanded to collapsed; the fraction below is
            // measured against it.
            this.scrollRange = this.headerHeight - this.minHeaderHeight;
            this.sizeDelta = startSize - endSize;
            this.travelX = mStartX - endX;
            this.travelY = mStartY - endY;
        }

        // A dependency at Y 0 or below it is not collapsed. The avatar returns to its start size
        // and position.
        if (dependency.getY() >= 0.0f) {
            CoordinatorLayout.LayoutParams startParams = (CoordinatorLayout.LayoutParams) avatar.getLayoutParams();
            // Layout params are reassigned only when they differ, so resting at the top does not
            // set new params on every callback.
            if (startParams.width != (int) startSize || startParams.height != (int) startSize) {
                startParams.width = (int) startSize;
                startParams.height = (int) startSize;
                avatar.setLayoutParams(startParams);
            }
            avatar.setX(mStartX);
            avatar.setY(mStartY);
            return true;
        }

        // Y is negative while scrolled. Example: header 600, minimum 200, range 400, Y -100 gives
        // 500 and a fraction of 0.25; with sizes 200 to 80 the loss is 30, so the avatar is 170. Y
        // -500 clamps to 200 and gives a fraction of 1.0, size 80.
        float currHeadHeight = this.headerHeight + dependency.getY();
        if (currHeadHeight < minHeaderHeight) {
            currHeadHeight = minHeaderHeight;
        }
        float realPercent = (headerHeight - currHeadHeight) / scrollRange;

        float sizeLoss = realPercent * sizeDelta;
        CoordinatorLayout.LayoutParams avatarParams = (CoordinatorLayout.LayoutParams) avatar.getLayoutParams();
        avatarParams.width = (int) (startSize - sizeLoss);
        avatarParams.height = (int) (startSize - sizeLoss);
        avatar.setLayoutParams(avatarParams);

        // Position moves by the same fraction as size; at 1.0 it reaches endX and end Y exactly.
        avatar.setX(mStartX - realPercent * travelX);
        avatar.setY(mStartY - realPercent * travelY);
        return true;
    }

}
