package com.quanoto.goodsdetail.adapter;

import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import app.ui.corner.ListItem;
import com.quanoto.goodsdetail.holder.model.DeliveryModel;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;

import fragment.TrackablePage;

import java.util.List;

/**
 * Multi-type adapter for the goods detail list; view holders come from the given HolderTypeRegistry.
 */
public class GoodsDetailMultiAdapter extends MultiTypeAdapter implements CommAdapterHost {
    static {
        ReportUtil.addClassCallTime(1570417254);
    }

    public GoodsDetailMultiAdapter(HolderTypeRegistry holderFactory) {
        super(holderFactory);
    }

    // Updates the first delivery item of model type 48 and refreshes the list.
    public void refreshTypedItem(int type) {
        List<ListItem> list = this.items;
        for (int i = 0; i < list.size(); i++) {
            // Only the first DeliveryModel with modelType 48 is changed; later matches stay as
            // they are, and with no match nothing is notified.
            if (list.get(i) instanceof DeliveryModel && ((DeliveryModel) list.get(i)).modelType == 48) {
                ((DeliveryModel) list.get(i)).subType = type;
                ((DeliveryModel) list.get(i)).time = System.nanoTime();
                // The new nanoTime makes BaseGDViewHolder.bindVM see a changed time and rebind
                // this item; with the old time the bind would be skipped.
                notifyDataChanged();
                return;
            }
        }
    }

    /** The price and member rows post their scroll positions to the page through this host. */
    @Override
    public ViewActionListener getListener() {
        // The goods detail rows send their actions through the ActionCallback, not a ViewActionListener.
        return null;
    }

    @Override
    public int countItems() {
        return getItemCount();
    }

    @Override
    public TrackablePage getDotter() {
        return getItemListener();
    }
}
