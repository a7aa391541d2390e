package dxlistener;

import com.quanoto.search_extention.dx.model.DxTrackInfo;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Receives the events of a DinamicX item whose root view carries this listener as its tag: the
 * event handlers (click, long click, other action, action click) look the tag up and call it.
 */
public interface DxItemListener {

    /** A tap on the item. */
    void onDxItemClick(DXEvent dxEvent, Object[] args);

    /** A long press on the item. */
    void onDxItemLongClick(DXEvent dxEvent, Object[] args);

    /** Any other action of the item; actionType tells which. */
    void otherAction(DXEvent dxEvent, Object[] args, int actionType);

    /** A tap on an element of the item that carries a click url and its track info. */
    void onDxItemActionClick(DXEvent dxEvent, Object[] args, String clickUrl, DxTrackInfo dxTrackInfo, DXRuntimeContext dxRuntimeContext);

    /** The coupon / red packet of the item changed state (e.g. 2 once taken). */
    void updateCouponOrRedPackState(int state);
}
