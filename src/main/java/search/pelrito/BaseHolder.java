package search.pelrito;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.search_extention.dx.model.DxTrackInfo;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.ui.corner.ListItem;

/**
 * Base of the search holders whose item is drawn from a DX template: a CommViewHolder that also
 * takes the template's click, long-click, action and refresh callbacks. Subclasses say what each
 * callback does and hand out their adapter host and item data.
 */
public abstract class BaseHolder<T extends ListItem> extends CommViewHolder<T> {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * The host adapter the holder is bound in.
     */
    public abstract CommAdapterHost getAdapter();

    /**
     * The item the template was rendered from.
     */
    public abstract T getData();

    /**
     * Re-renders the template's root view with the current data.
     */
    public abstract void refreshDxRootView();

    /**
     * Puts value under key in the item's data and re-renders.
     */
    public abstract void updateDataWithRefresh(String key, Object value);

    public abstract void onDxItemClick(DXEvent event, Object[] args);

    public abstract void onDxItemLongClick(DXEvent event, Object[] args);

    public abstract void onDxItemActionClick(DXEvent event, Object[] args, String actionType,
                                             DxTrackInfo trackInfo, DXRuntimeContext runtimeContext);

    public abstract void otherAction(DXEvent event, Object[] args, int actionType);

    /**
     * A coupon or red packet of the card changed state; holders with such widgets redraw them.
     */
    public void updateCouponOrRedPackState(int state) {
    }
}
