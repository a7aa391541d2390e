/*
 * Adapts cart recommendation items to the shared recommendation-feed view holder by handing it the
 * feed model that each item carries.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.cart.guide.CartDxRecommendItem;
import com.quanoto.modules.main.csection.holder.RecFeedHolder;
import com.quanoto.modules.main.csection.model.RecFeedModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = CartDxRecommendItem.class)
public final class CartRecommendDxHolder extends RecFeedHolder<CartDxRecommendItem> {
    static {
        // Runs once when the class is loaded, registering that load with the code-tracking report
        // utility.
        ReportUtil.addClassCallTime(983580465);
    }

    public CartRecommendDxHolder(View contentView) {
        super(contentView);
    }

    @Override
    public final RecFeedModel getRecData(CartDxRecommendItem item) {
        // A null item returns null rather than throwing a NullPointerException.
        if (item != null) {
            return item.getRecData();
        } else {
            return null;
        }
    }
}
