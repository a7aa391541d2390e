/*
 * Binds an order model onto the five-slot order strip. Each slot shows either a red-dot count from
 * the model's list or, for slot 3 only, the model's strong hint text when it is non-empty. Clicks
 * on any slot are sent to the adapter context as an order-item action carrying the clicked slot's
 * tag. After binding, the comment slot's label is always refreshed from stored preferences, even
 * when the model is null.
 */
package com.quanoto.modules.personalcenter.holder;

import android.view.View;

import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.personalcenter.model.PersonalCenterOrderItemModel;
import com.quanoto.modules.personalcenter.widget.PersonalCenterOrderView;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.personalcenter.R;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

@ItemBinding(model = PersonalCenterOrderItemModel.class)
public class OrderItemHolder extends BaseViewHolder<PersonalCenterOrderItemModel> {

    /**
     * Action code passed to sendAction together with the clicked slot's Integer tag.
     */
    public static final int ACTION_ORDER_ITEM_CLICK = 1;

    /**
     * Number of slots bound, which equals the five entries the order view builds. It also bounds
     * the indexes read from model.itemList, 0 to 4.
     */
    private int count = 5;
    private PersonalCenterOrderView mOrderView;

    /**
     * The only slot where strong hint text can replace the red-dot count.
     */
    private static final int INDEX_ORDER_WAITING_COMMENTED = 3;


    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return R.layout.personal_center_order_item_layout;
        }
    }

    public OrderItemHolder(View itemView) {
        super(itemView);
        mOrderView = (PersonalCenterOrderView) itemView.findViewById(R.id.personal_center_order_view_ov);
    }

    @Override
    public void bindVM(final PersonalCenterOrderItemModel model, int position, final AdapterContext listener) {
        if (model != null) {
            if (model.itemList != null) {
                for (int i = 0 ; i < count ; i++) {
                    // Example: with strongHint set, slot 3 gets the hint and slots 0, 1, 2 and 4
                    // get counts. A null list entry becomes 0, so a null Integer is never unboxed.
                    if (i == INDEX_ORDER_WAITING_COMMENTED && !StringUtils.isEmpty(model.strongHint)) {
                        mOrderView.setStrongHintLabel(i, model.strongHint);
                    } else {
                        mOrderView.setRedDotLabel(i, model.itemList.get(i) == null ? 0 : model.itemList.get(i));
                    }
                }
            }

            mOrderView.setOnEachClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // The tag is the slot's label string resource id, so the receiver tells slots
                    // apart by that id rather than by index.
                    sendAction(listener, (Integer) v.getTag(), ACTION_ORDER_ITEM_CLICK);
                }
            });
        }

        mOrderView.setCommentViewText();

    }


}
