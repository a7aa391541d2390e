/*
 * Scales linearly between the least scale at offset 1 and full size at 0. For example, a least
 * scale of 0.8 at offset 0.5 gives 0.8 + 0.2 × 0.5 = 0.9. The builder hands out its single
 * instance, so setting after build still changes that transformer.
 */
package com.taobao.android.pissarro.discretescrollview.transform;

import android.view.View;

import com.taobao.android.pissarro.discretescrollview.DiscreteScrollItemTransformer;

/** Shrinks items away from the middle: full size there, the least scale one item width off and beyond. */
public class ScaleTransformer implements DiscreteScrollItemTransformer {

    private float mMinScale = 0.8f;

    @Override
    public void transformItem(View item, float position) {
        // Offsets past one item width are clamped, so they all stay at the least scale.
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = mMinScale + (1f - mMinScale) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer mTransformer = new ScaleTransformer();

        public Builder setMinScale(float minScale) {
            mTransformer.mMinScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return mTransformer;
        }
    }
}
