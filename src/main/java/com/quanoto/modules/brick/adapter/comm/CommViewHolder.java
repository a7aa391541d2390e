/*
 * Base holder for list rows backed by a ListItem of type T and driven by a CommAdapterHost.
 * bindHolder stores the item, lets the host's listener see the bind, then hands off to the
 * subclass's bindVM. Views found by id are cached per holder. The send methods route events back
 * to the host's listener or Handler and return false when there is nowhere to send them.
 * handleBaseStyle builds the row's background, corners, stroke, margins and bottom padding from a
 * CornerStyle.
 */
package com.quanoto.modules.brick.adapter.comm;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Message;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import res.ResourceUtils;
import app.ui.corner.CornerStyle;
import app.ui.corner.ListItem;
import fragment.TrackablePage;

public abstract class CommViewHolder<T extends ListItem> extends RecyclerView.ViewHolder {


    public View mItemView;

    /**
     * Cache of findViewById results keyed by view id, filled lazily by getView.
     */
    private final SparseArray<View> views;
    private T data;
    protected TrackablePage doter;


    public CommViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray();
        mItemView = itemView;
    }

    private void bindAction(CommAdapterHost adapter, int position) {
        if (adapter == null || adapter.getListener() == null) {
            return;
        }
        adapter.getListener().onBindAction(this, position);
    }

    public void bindHolder(T data, int position, CommAdapterHost adapter) {
        // The item is stored before the listener's onBindAction runs, so a listener calling getT
        // already sees the new item; bindVM runs last.
        this.data = data;
        bindAction(adapter, position);
        bindVM(data, position, adapter);
    }

    public abstract void bindVM(T data, int position, CommAdapterHost adapter);

    public Activity getActivity() {
        // Activity is itself a ContextThemeWrapper, so an Activity context also takes the wrapper
        // branch. Its base context is checked first, and if that is not an Activity, the context
        // itself is returned when it is one. A wrapper around a non-Activity yields null.
        if (mItemView != null && (mItemView.getContext() instanceof  Activity || mItemView.getContext() instanceof ContextThemeWrapper)) {
            if (mItemView.getContext() instanceof ContextThemeWrapper) {
                if (((ContextThemeWrapper) mItemView.getContext()).getBaseContext() != null && ((ContextThemeWrapper) mItemView.getContext()).getBaseContext() instanceof  Activity) {
                    return (Activity) (((ContextThemeWrapper) mItemView.getContext()).getBaseContext());
                } else {
                    return mItemView.getContext() instanceof Activity ? (Activity) mItemView.getContext() : null;
                }
            } else {
                return (Activity) mItemView.getContext();
            }
        }
        return null;
    }

    public Context getContext() {
        return this.mItemView.getContext();
    }

    @SuppressWarnings("unchecked")
    public <E extends View> E getView(int viewId) {
        // A view that is not found is stored as null, which reads back as a miss, so its lookup
        // runs again on the next call.
        View view = views.get(viewId);
        if (view == null) {
            view = mItemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (E) view;
    }

    public T getT() {
        return data;
    }

    public void setT(T data) {
        this.data = data;
    }


    public boolean sendAction(CommAdapterHost ada, int pos, int key) {
        // Returns false without sending when the host or its listener is missing; otherwise it
        // forwards pos and key to onAfterAction.
        if (ada == null || ada.getListener() == null) return false;
        ada.getListener().onAfterAction(this, pos, key);
        return true;
    }

    public boolean sendMessage(CommAdapterHost ada, int what) {
        // Sends a message with only what set; returns false when there is no host or no Handler.
        if (ada == null || ada.getHandler() == null) return false;
        ada.getHandler().sendEmptyMessage(what);
        return true;
    }


    public boolean sendAction(CommAdapterHost ada, int pos, int key, Object extra) {
        // Only a listener that is an ActionListenerAdapter, or a subclass of it, gets
        // onCustomAction; a plain ViewActionListener makes this return false.
        if (ada == null || !(ada.getListener() instanceof ActionListenerAdapter)) return false;
        ((ActionListenerAdapter) ada.getListener()).onCustomAction(this, pos, key, extra);
        return true;
    }

    public interface ValueGetter {
        int get();
    }

    @Deprecated
    public boolean sendMessage(CommAdapterHost ada, Message msg) {
        if (ada == null || ada.getHandler() == null) return false;
        ada.getHandler().sendMessage(msg);
        return true;
    }

    @Deprecated
    public boolean sendMessage(CommAdapterHost ada, int what, Object msg) {
        if (ada == null || ada.getHandler() == null) return false;
        // Message.obtain takes a pooled Message when one is free; what and obj are filled in
        // before it is sent.
        Message message = Message.obtain();
        message.what = what;
        message.obj = msg;
        ada.getHandler().sendMessage(message);
        return true;
    }

    /**
     * 设置基本的样式。
     */
    public void handleBaseStyle(CornerStyle cornerStyle) {
        // A null style, or one whose getUseStyle is false, changes nothing. When getAvailable is
        // false, only the margins and bottom padding are applied.
        if (cornerStyle == null || !cornerStyle.getUseStyle()) {
            return;
        }
        if (cornerStyle.getAvailable()) {
            Drawable drawable;
            // Gradient colors, when given, run left to right and take the place of the background
            // color resource.
            if (cornerStyle.getGradientColors() != null) {
                drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, cornerStyle.getGradientColors());
            } else {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(ResourceUtils.getColor(getContext(), cornerStyle.getBackgroundColor()));
                drawable = gradientDrawable;
            }
            // Each corner gets an x and y radius pair, and a corner whose flag is off stays
            // square; with radius 12 and only the two top flags on, the array is
            // 12,12,12,12,0,0,0,0.
            float radius = cornerStyle.getRadiusInPX();
            ((GradientDrawable) drawable).setCornerRadii(new float[]{
                    cornerStyle.getTopLeftR() ? radius : 0, cornerStyle.getTopLeftR() ? radius : 0, //左上
                    cornerStyle.getTopRightR() ? radius : 0, cornerStyle.getTopRightR() ? radius : 0, //右上
                    cornerStyle.getBottomRightR() ? radius : 0, cornerStyle.getBottomRightR() ? radius : 0, //右下
                    cornerStyle.getBottomLeftR() ? radius : 0, cornerStyle.getBottomLeftR() ? radius : 0// 左下

            });
            // A stroke is drawn only when both its color and its width are set; otherwise it is
            // reset to zero width.
            if (cornerStyle.getStrokeColor() != 0 && cornerStyle.getStrokeWidth() > 0) {
                ((GradientDrawable) drawable).setStroke(cornerStyle.getStrokeWidth(), cornerStyle.getStrokeColor());
            } else {
                ((GradientDrawable) drawable).setStroke(0, 0);
            }
            if (cornerStyle.getHideStroke() > 0) {
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable});
                int hideStroke = cornerStyle.getHideStroke();
                // Bits 0, 2, 3 and 4 of getHideStroke pick the left, top, right and bottom insets.
                // Each picked side is inset by minus the stroke width, which pushes that side's
                // stroke past the view edge. A value of 1 moves only the left edge.
                layerDrawable.setLayerInset(0,
                        (hideStroke & (1)) != 0 ? -cornerStyle.getStrokeWidth() : 0,
                        (hideStroke & (1 << 2)) != 0 ? -cornerStyle.getStrokeWidth() : 0,
                        (hideStroke & (1 << 3)) != 0 ? -cornerStyle.getStrokeWidth() : 0,
                        (hideStroke & (1 << 4)) != 0 ? -cornerStyle.getStrokeWidth() : 0
                );
                itemView.setBackground(layerDrawable);
            } else {
                itemView.setBackground(drawable);
            }
        }

        // Margins apply only when the parent gave margin-capable layout params; setLayoutParams is
        // called again so the change takes effect.
        if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            layoutParams.setMargins(cornerStyle.getLeftMargin(), cornerStyle.getTopMargin(), cornerStyle.getRightMargin(), cornerStyle.getBottomMargin());
            itemView.setLayoutParams(layoutParams);
        }

        // Only the bottom padding is replaced; the other three sides keep their current values.
        itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(), cornerStyle.getBottomPadding());
    }
}
