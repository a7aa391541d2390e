/*
 * Abstract RecyclerView adapter base that only declares the animation kinds subclasses may choose
 * from.
 */
package com.quanoto.framework.ui;

import android.support.v7.widget.RecyclerView;

public abstract class SimpleAnimationAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{

    protected enum AdapterAnimationType {
        AlphaIn,
        SlideInBottom,
        ScaleIn,
        SlideInLeft,
        SlideInRight
    }
}
