package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.order.aa;
import com.quanoto.order.model.BlackCardMoneyDetail;
import com.taobao.codetrack.sdk.util.ReportUtil;

@com.quanoto.modules.brick.adapter.comm.e(Fs = BlackCardMoneyDetail.class)
public class BlackCardDetailHolder extends BaseViewHolder<BlackCardMoneyDetail> {
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(361063248);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return aa.g.order_black_card_detail_view;
        }
    }

    /**
     * Field initializers run after super(itemView) returns, so getView can already find these
     * views here.
     */
    private QuanotoImageView selectItemIcon = (QuanotoImageView) getView(aa.f.black_card_icon);
    private TextView selectItemTitle = (TextView) getView(aa.f.black_card_title);
    private TextView selectSubTitle = (TextView) getView(aa.f.black_card_subtitle);

    static {
        ReportUtil.addClassCallTime(1840989945);
    }

    public BlackCardDetailHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(BlackCardMoneyDetail blackCardMoneyDetail, int position, AdapterContext action) {
        if (blackCardMoneyDetail != null) {
            // The icon is hidden when there is no URL, so a reused row does not show an icon left
            // from an earlier binding.
            if (!TextUtils.isEmpty(blackCardMoneyDetail.blackCardIcon)) {
                selectItemIcon.setVisibility(View.VISIBLE);
                com.quanoto.order.u.b(selectItemIcon, blackCardMoneyDetail.blackCardIcon, 12);
            } else {
                selectItemIcon.setVisibility(View.GONE);
            }

            selectItemTitle.setText(Html.fromHtml(blackCardMoneyDetail.orderSaveSumStr));
            // The row is clickable only when there is an amount list. Otherwise the listener is
            // cleared so a reused row does not keep an old one.
            if (!com.quanoto.base.util.collections.a_2.isEmpty(blackCardMoneyDetail.amountModelViewList)) {
                selectSubTitle.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(v -> sendClickAction(action, position, v));
            } else {
                selectSubTitle.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
            }
        }
    }

    final void sendClickAction(AdapterContext action, int position, View v) {
        // Code 1 is this holder's click action. The clicked view is not passed on.
        sendAction(action, position, 1);
    }
}
