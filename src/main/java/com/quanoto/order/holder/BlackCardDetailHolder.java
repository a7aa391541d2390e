/*
 * Binds a black card savings row: an optional icon, an HTML-formatted savings title, and a
 * subtitle that appears only when the model carries amount entries. When those entries exist, the
 * whole row becomes clickable and forwards click code 1 to the adapter host through sendAction.
 * Without them, the click listener is removed.
 */
package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.R;
import com.quanoto.order.model.BlackCardMoneyDetail;
import com.taobao.codetrack.sdk.util.ReportUtil;

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = BlackCardMoneyDetail.class)
public class BlackCardDetailHolder extends CommViewHolder<BlackCardMoneyDetail> {
    public static class LayoutId implements CommViewHolder.ValueGetter {
        static {
            ReportUtil.addClassCallTime(361063248);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.order_black_card_detail_view;
        }
    }

    /**
     * These field initializers run after the superclass constructor returns, so getView is called
     * once the holder's superclass has been set up with itemView.
     */
    private QuanotoImageView selectItemIcon = (QuanotoImageView) getView(R.id.black_card_icon);
    private TextView selectItemTitle = (TextView) getView(R.id.black_card_title);
    private TextView selectSubTitle = (TextView) getView(R.id.black_card_subtitle);

    static {
        ReportUtil.addClassCallTime(1840989945);
    }

    public BlackCardDetailHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(BlackCardMoneyDetail blackCardMoneyDetail, int position, CommAdapterHost action) {
        // A null model returns without touching any view, so a recycled row keeps whatever the
        // previous bind showed.
        if (blackCardMoneyDetail != null) {
            if (!TextUtils.isEmpty(blackCardMoneyDetail.blackCardIcon)) {
                selectItemIcon.setVisibility(View.VISIBLE);
                app.order.OrderViewHelper.loadSizedImage(selectItemIcon, blackCardMoneyDetail.blackCardIcon, 12);
            } else {
                selectItemIcon.setVisibility(View.GONE);
            }

            // The title is rendered through Html.fromHtml, so markup inside orderSaveSumStr is
            // styled rather than shown as text.
            selectItemTitle.setText(Html.fromHtml(blackCardMoneyDetail.orderSaveSumStr));
            // The listener is set or cleared on every bind, so a recycled row never keeps a click
            // handler from an item that had amount entries.
            if (!com.quanoto.base.util.collections.CollectionUtils.isEmpty(blackCardMoneyDetail.amountModelViewList)) {
                selectSubTitle.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(v -> sendClickAction(action, position, v));
            } else {
                selectSubTitle.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * The clicked view is not used. Only the host, the bound position and the fixed code 1 are
     * passed on.
     */
    final void sendClickAction(CommAdapterHost action, int position, View v) {
        sendAction(action, position, 1);
    }
}
