/*
 * Base RecyclerView holder that binds one ListItem, passes row events back to the adapter, caches
 * child views and paints a CornerStyle background. MultiTypeAdapter calls bindHolder, which stores
 * the item, lets the adapter's ActionCallback react through onBindAction, then hands over to the
 * subclass's bindVM. While binding, a subclass reaches the adapter through AdapterContext:
 * sendAction goes to the ActionCallback and sendMessage to the adapter's Handler, each returning
 * false when that target is absent.
 */
package com.quanoto.modules.brick.adapter.comm;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.CornerStyle;
import app.ui.corner.ListItem;
import fragment.TrackablePage;

/**
 * 基于RecyclerView的Holder的基类
 */

public abstract class BaseViewHolder<T extends ListItem> extends RecyclerView.ViewHolder {

    /**
     * Same view as the inherited itemView; getView, getContext and getActivity all read through
     * it.
     */
    public View mItemView;

    public BaseDotBuilder dotBuilder;
    public TrackablePage doter;
    /**
     * Item from the last bindHolder or setT call; getT returns it.
     */
    private T item;
    /**
     * Child views already found by getView, keyed by view id.
     */
    private SparseArray<View> views = new SparseArray<>();

    static {
        ReportUtil.addClassCallTime(-1815173248);
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
    }

    public interface LayoutIdProvider {
        int get();
    }

    /**
     * True only when a callback existed to receive the bind; bindHolder ignores the result.
     */
    private boolean bindAction(AdapterContext adapter, int position) {
        if (adapter != null && adapter.getActionCallback() != null) {
            adapter.getActionCallback().onBindAction(this, position);
            return true;
        }
        return false;
    }

    /**
     * The item is stored first, so onBindAction and bindVM can already read it through getT.
     */
    public void bindHolder(T t, int position, AdapterContext adapter) {
        item = t;
        bindAction(adapter, position);
        bindVM(t, position, adapter);
    }

    /**
     * Default exposure hooks return null, meaning no track for this row; MultiTypeAdapter feeds
     * this form to its ExposureListener and the position form to ExposureTracker.
     */
    public ExposureTrack bindExposureTrack(T t, ExposureTrack exposureTrack) {
        return null;
    }

    public ExposureTrack bindExposureTrack(T t, int position, ExposureTrack exposureTrack) {
        return null;
    }

    public abstract void bindVM(T t, int position, AdapterContext adapter);

    /**
     * Activity is itself a ContextThemeWrapper, so an Activity context also takes the inner
     * branch. Only one wrapper level is unwrapped. Returns null when the view is null or no
     * Activity is found.
     */
    public Activity getActivity() {
        if (mItemView != null && (mItemView.getContext() instanceof Activity
                || mItemView.getContext() instanceof ContextThemeWrapper)) {
           if (mItemView.getContext() instanceof ContextThemeWrapper) {
               if (((ContextThemeWrapper) mItemView.getContext()).getBaseContext() != null
                       && ((ContextThemeWrapper) mItemView.getContext()).getBaseContext() instanceof Activity) {
                   return (Activity) ((ContextThemeWrapper) mItemView.getContext()).getBaseContext();
               }
               return mItemView.getContext() instanceof Activity ? (Activity) mItemView.getContext() : null;
           }
            return (Activity) mItemView.getContext();
        }
        return null;
    }

    /**
     * Reports a finished action through onAfterAction; false when the adapter or its callback is
     * null.
     */
    public boolean sendAction(AdapterContext adapter, int position, int action) {
        if (adapter != null && adapter.getActionCallback() != null) {
            adapter.getActionCallback().onAfterAction(this, position, action);
            return true;
        }
        return false;
    }

    /**
     * The payload form needs the callback to be an ExtendedActionCallback; a plain ActionCallback
     * makes this return false without calling anything.
     */
    public boolean sendAction(AdapterContext adapter, int position, int action, Object o) {
        if (adapter != null && adapter.getActionCallback() instanceof ExtendedActionCallback) {
            ((ExtendedActionCallback) adapter.getActionCallback()).onAction(this, position, action, o);
            return true;
        }
        return false;
    }

    @Deprecated
    public boolean sendMessage(AdapterContext adapter, int type, Object o) {
        if (adapter != null && adapter.getHandler() != null) {
            Message message = Message.obtain();
            message.what = type;
            message.obj = o;
            adapter.getHandler().sendMessage(message);
            return true;
        }
        return false;
    }

    @Deprecated
    public boolean sendMessage(AdapterContext adapter, Message message) {
        if (adapter != null && adapter.getHandler() != null) {
            adapter.getHandler().sendMessage(message);
            return true;
        }
        return false;
    }

    public Context getContext() {
        return mItemView.getContext();
    }

    public boolean sendMessage(AdapterContext adapter, int what) {
        if (adapter != null && adapter.getHandler() != null) {
            adapter.getHandler().sendEmptyMessage(what);
            return true;
        }
        return false;
    }

    public void setT(T t) {
        this.item = t;
    }

    public T getT() {
        return item;
    }

    /**
     * Looks a child up once, then serves it from the cache. A failed lookup stores null, which the
     * next call treats as a miss, so absent ids are searched again each time. The cast is
     * unchecked, so asking for the wrong type fails with ClassCastException where the result is
     * assigned.
     */
    @SuppressWarnings("unchecked")
    public <E extends View> E getView(int id) {
        View ret = views.get(id);
        if (ret == null) {
            ret = mItemView.findViewById(id);
            views.put(id, ret);
        }
        return (E) ret;
    }

    /**
     * Nothing happens unless the style is present and in use; getAvailable only gates the
     * background, while margins and bottom padding apply whenever the style is in use.
     */
    public void handleBaseStyle(CornerStyle style) {
        if (style != null && style.getUseStyle()) {
            if (style.getAvailable()) {
                Drawable drawable;
                // Gradient colors run left to right; otherwise getBackgroundColor is resolved as a
                // color resource id through the context.
                if (style.getGradientColors() != null) {
                    drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, style.getGradientColors());
                } else {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(ContextCompat.getColor(getContext(), style.getBackgroundColor()));
                    drawable = gradientDrawable;
                }
                float radiusInPX = style.getRadiusInPX();
                // GradientDrawable takes an x and y radius per corner, ordered top-left,
                // top-right, bottom-right, bottom-left, so each flag fills two slots; radius 12
                // with only the top flags gives {12,12,12,12,0,0,0,0}.
                float[] radius = new float[8];
                radius[0] = style.getTopLeftR() ? radiusInPX : 0;
                radius[1] = style.getTopLeftR() ? radiusInPX : 0;
                radius[2] = style.getTopRightR() ? radiusInPX : 0;
                radius[3] = style.getTopRightR() ? radiusInPX : 0;
                radius[4] = style.getBottomRightR() ? radiusInPX : 0;
                radius[5] = style.getBottomRightR() ? radiusInPX : 0;
                radius[6] = style.getBottomLeftR() ? radiusInPX : 0;
                radius[7] = style.getBottomLeftR() ? radiusInPX : 0;
                ((GradientDrawable) drawable).setCornerRadii(radius);
                // A stroke is drawn only when both a color and a positive width are set; otherwise
                // its width is zero.
                if (style.getStrokeColor() != 0 && style.getStrokeWidth() > 0) {
                    ((GradientDrawable) drawable).setStroke(style.getStrokeWidth(), style.getStrokeColor());
                } else {
                    ((GradientDrawable) drawable).setStroke(0, 0);
                }
                // getHideStroke is a bit mask: bit 0 hides the left edge, bit 2 the top, bit 3 the
                // right, bit 4 the bottom. Each hidden edge gets a negative inset of the stroke
                // width, pushing that stroke outside the view's bounds; mask 5 with width 3 gives
                // insets left -3, top -3, right 0, bottom 0.
                if (style.getHideStroke() > 0) {
                    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable});
                    layerDrawable.setLayerInset(0, (style.getHideStroke() & 1) != 0 ? -style.getStrokeWidth() : 0,
                            (style.getHideStroke() & 1 << 2) != 0 ? -style.getStrokeWidth() : 0,
                            (style.getHideStroke() & 1 << 3) != 0 ? -style.getStrokeWidth() : 0,
                            (style.getHideStroke() & 1 << 4) != 0 ? -style.getStrokeWidth() : 0
                    );
                    itemView.setBackground(layerDrawable);
                } else {
                    itemView.setBackground(drawable);
                }
            }
            // Margins apply only when the parent gives margin-capable layout params; setting them
            // again makes the change take effect in layout.
            if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams());
                marginLayoutParams.setMargins(style.getLeftMargin(), style.getTopMargin(), style.getRightMargin(), style.getBottomMargin());
                itemView.setLayoutParams(marginLayoutParams);
            }
            // Only the bottom padding comes from the style; the other three sides keep their
            // current values.
            itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(), style.getBottomPadding());
        }
    }
}
