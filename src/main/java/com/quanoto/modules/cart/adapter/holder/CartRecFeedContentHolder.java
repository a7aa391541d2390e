/*
 * Cart list row that embeds a recommendation feed. Unlike the other cart holders, it extends
 * BaseViewHolder directly. On the first non-null bind it builds one RecFeedContentWidget and puts
 * it in place of the item view's children. Every later bind feeds that widget a fresh tab model,
 * asking it to refresh only when a different item instance is bound.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.cart.guide.CartRecFeedContentItem;
import com.quanoto.modules.main.csection.container.RecFeedContentWidget;
import com.quanoto.modules.main.csection.container.model.RecFeedContentWidgetParam;
import com.quanoto.modules.main.csection.container.model.RecFeedTabModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import lib.app.business.cart.feed.callback.RecFeedCallback;
import lib.app.business.recfeed.helper.RecFeedHelper;

@ItemBinding(model = CartRecFeedContentItem.class)
public class CartRecFeedContentHolder extends BaseViewHolder<CartRecFeedContentItem> implements RecFeedCallback {

    /**
     * Last item bound to this holder, compared by identity to decide whether the feed refreshes.
     */
    private CartRecFeedContentItem data;
    private RecFeedContentWidget contentWidget;

    static {
        ReportUtil.addClassCallTime(1920066754);
        ReportUtil.addClassCallTime(-886440719);
    }

    public CartRecFeedContentHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CartRecFeedContentItem item, int position, AdapterContext bindContext) {
        if (item == null) {
            return;
        }
        // Built once per holder from the first item's callback and feed manager, then reused for
        // later items. It fills the item view in both directions, since -1 is MATCH_PARENT, and
        // the cast assumes the item view is a ViewGroup.
        if (contentWidget == null) {
            RecFeedContentWidgetParam param = RecFeedHelper.createWidgetParam(3, RecFeedHelper.getItemWidth(getContext()));
            param.recommendCallback = item.getRecommendCallback();
            contentWidget = new RecFeedContentWidget(itemView.getContext(), param, item.getRecFeedManager());
            ((ViewGroup) itemView).removeAllViews();
            ((ViewGroup) itemView).addView(contentWidget, -1, -1);
        }
        RecFeedTabModel model = RecFeedHelper.createTabModel(1, "", null, null);
        // Rebinding the same instance passes false; a first bind (data still null) or a different
        // item passes true.
        if (data != null && data == item) {
            contentWidget.setData(model, false);
        } else {
            contentWidget.setData(model, true);
        }
        data = item;
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-711379033);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.cart_rec_feed_widget_layout;
        }
    }
}
