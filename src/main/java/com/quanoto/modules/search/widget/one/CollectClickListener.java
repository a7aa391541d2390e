/*
 * Handles a tap on the collect text in the similar layer of a HorizontalSingleGoodsView: it
 * reports the tap, then sends the collect request or, for goods already liked, shows a toast and
 * closes the layer.
 */
package com.quanoto.modules.search.widget.one;

import android.view.View;

import account.FootprintService;
import account.ServiceRegistry;
import app.util.ToastUtils;

public class CollectClickListener implements View.OnClickListener {
    public final SimilarLayerLongClickListener parent;

    public CollectClickListener(SimilarLayerLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // The listener hears every tap, whether or not a request follows.
        if (parent.listener != null) {
            parent.listener.onCollectClick(parent.owner.mSingleGoods);
        }
        // islike 0 means not yet collected; any other value takes the toast branch and sends no
        // request.
        if (parent.owner.mSingleGoods.getIslike() == 0) {
            ServiceRegistry.getService(FootprintService.class).queryFootprintPage(parent.owner.mSingleGoods.getGoodsId(), 1, new CollectRequestCallback(this));
        } else {
            ToastUtils.show("已收藏！");
            parent.owner.hideSimilarLayout();
        }
    }
}
