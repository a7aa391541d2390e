/*
 * Builds the brand wall. On each bind the flow layout is emptied and refilled, left-aligned, with
 * one FlipCardView per wall item, and a card tap reports that item's index in the list as the
 * action code. When the hosting activity is a BrandFeedsActivity whose card-animation flag is
 * still set, the flag is cleared and the cards start animating at staggered offsets. The animation
 * therefore runs only on the first bind that sees the flag.
 */
package com.quanoto.modules.brands.feeds.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brands.feeds.BrandFeedsActivity;
import com.quanoto.modules.brands.feeds.model.BrandFeedsHeaderModel;
import com.quanoto.modules.brands.feeds.widgets.FlipCardView;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import app.util2.ListUtils;
import com.quanoto.R;

@ItemBinding(model = BrandFeedsHeaderModel.BrandStreetVoBean.BrandWallVoBean.class)
public class BrandWallHolder extends CommViewHolder<BrandFeedsHeaderModel.BrandStreetVoBean.BrandWallVoBean> {
    public BrandWallHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(BrandFeedsHeaderModel.BrandStreetVoBean.BrandWallVoBean data, int pos, CommAdapterHost host) {
        if (data == null || ListUtils.isEmptyCollection(data.brandWallItemVos)) {
            return;
        }
        FlowLayout flowLayout = itemView.findViewById(R.id.flow_layout_2);
        // Clearing first stops cards from piling up when the same holder is bound again.
        flowLayout.removeAllViews();
        flowLayout.setIsHorizontalCenter(false);
        for (BrandFeedsHeaderModel.BrandStreetVoBean.BrandWallVoBean.BrandWallItemVosBean bean : data.brandWallItemVos) {
            FlipCardView cardView = new FlipCardView(this.getContext());
            cardView.setData(bean);
            cardView.setClickListener(() -> {
                // indexOf looks the bean up at tap time; if two beans are equal, both report the
                // first one's index.
                sendAction(host, pos, data.brandWallItemVos.indexOf(bean));
            });
            flowLayout.addView(cardView);
        }
        if (getActivity() != null && getActivity() instanceof BrandFeedsActivity && ((BrandFeedsActivity) getActivity()).isCardAnimationNeedExecute()) {
            ((BrandFeedsActivity) getActivity()).setCardAnimationNeedExecute(false);
            for (int i = 0; i < flowLayout.getChildCount(); i++) {
                FlipCardView cardView = (FlipCardView) flowLayout.getChildAt(i);
                // Card i gets offset i * 4000, so the first three cards get 0, 4000 and 8000.
                cardView.startAnim(i * 4000);
            }
        }
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.brand_wall_holder;
        }
    }
}
