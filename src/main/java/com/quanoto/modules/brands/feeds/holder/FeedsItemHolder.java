/*
 * Binds one brand feed entry: a brand header, an optional sale tag with its description, and up to
 * three goods cells. The tag's recType picks both the tag background and the page type passed to
 * PageJumpHelper when the tag area is tapped. Without a tag, the text, the background and the tap
 * handler are reset. Taps report action codes through sendAction: 1 for the header, 2 for the tag
 * area, and 3 to 5 for the first to third goods cell.
 */
package com.quanoto.modules.brands.feeds.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.modules.brands.feeds.model.BrandFeedsModel;
import com.quanoto.modules.brands.feeds.widgets.BrandFeedsGoodsView;
import com.quanoto.modules.brands.feeds.widgets.BrandHeaderView;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import app.util.DensityUtils;

import app.util2.ListUtils;

import app.brand.PageJumpHelper;
import com.quanoto.R;

@ItemBinding(model = BrandFeedsModel.BrandFeedsListBean.class)
public class FeedsItemHolder extends CommViewHolder<BrandFeedsModel.BrandFeedsListBean> {
    private BrandHeaderView mHeaderView;
    private TextView mSaleTagTv, mSaleDescTv;
    private BrandFeedsGoodsView mGoodsOneView, mGoodsTwoView, mGoodsThreeView;
    private CommAdapterHost mAdapter;

    public FeedsItemHolder(View itemView) {
        super(itemView);
        mHeaderView = itemView.findViewById(R.id.header_view_3);
        mSaleTagTv = itemView.findViewById(R.id.sale_tag_tv);
        mSaleDescTv = itemView.findViewById(R.id.sale_desc_tv);
        mGoodsOneView = itemView.findViewById(R.id.goods_one_view_2);
        mGoodsTwoView = itemView.findViewById(R.id.goods_two_view_2);
        mGoodsThreeView = itemView.findViewById(R.id.goods_three_view_2);
    }

    @Override
    public void bindVM(BrandFeedsModel.BrandFeedsListBean data, int pos, CommAdapterHost host) {
        // When the bean or its inner data is missing, the holder keeps whatever an earlier bind
        // set.
        if (data == null || data.data == null) {
            return;
        }
        mAdapter = host;
        mHeaderView.setData(data.data);
        // Header taps report action code 1 for this bind's position.
        mHeaderView.setListener(() -> {
            sendAction(host, pos, 1);
        });
        if (data.data.brandRecTagView != null) {
            mSaleTagTv.setText(data.data.brandRecTagView.recName);
            mSaleDescTv.setText(data.data.onActivityGoodsInfo);
            // recType 1 uses background img_2, 2 uses img_3, and any other value uses img_1; the
            // tap handler below maps the same three cases.
            switch (data.data.brandRecTagView.recType) {
                case 1:
                    mSaleTagTv.setBackgroundResource(R.drawable.feeds_item_holder_img_2);
                    break;
                case 2:
                    mSaleTagTv.setBackgroundResource(R.drawable.feeds_item_holder_img_3);
                    break;
                default:
                    mSaleTagTv.setBackgroundResource(R.drawable.feeds_item_holder_img_1);
                    break;
            }
            itemView.findViewById(R.id.feeds_item_holder_view_1).setOnClickListener(v -> {
                // page type passed to the jump helper depends on the tag's recType
                int jumpType;
                // recType is read again at tap time; for example, recType 2 gives jumpType 4, and
                // an unlisted value such as 0 gives 2.
                switch (data.data.brandRecTagView.recType) {
                    case 1:
                        jumpType = 3;
                        break;
                    case 2:
                        jumpType = 4;
                        break;
                    default:
                        jumpType = 2;
                        break;
                }
                PageJumpHelper.jumpToPage(getContext(), data.data.brandPageUrl, jumpType);
                // The action is reported after the jump is started.
                sendAction(host, pos, 2);
            });
        } else {
            // Every tag field is reset so nothing from an earlier bind of this holder remains,
            // including the old tap handler.
            mSaleTagTv.setText("");
            mSaleDescTv.setText("");
            // Resource id 0 removes the background.
            mSaleTagTv.setBackgroundResource(0);
            itemView.findViewById(R.id.feeds_item_holder_view_1).setOnClickListener(null);
        }

        if (!ListUtils.isEmptyCollection(data.data.goodsViewList)) {
            // A third of the screen width minus 80 dp, as in the album row; 1080 px minus 240 px
            // gives 280 px per cell.
            int width = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(80)) / 3;
            mGoodsOneView.setVisibility(View.VISIBLE);
            mGoodsOneView.setData(data.data.goodsViewList.get(0), width);
            // Listeners are set on all three cells before the size check, so hidden cells still
            // carry codes 4 and 5.
            mGoodsOneView.setListener(() -> sendAction(host, pos, 3));
            mGoodsTwoView.setListener(() -> sendAction(host, pos, 4));
            mGoodsThreeView.setListener(() -> sendAction(host, pos, 5));
            // Default covers three or more items and shows only the first three; the empty list
            // was already handled.
            switch (data.data.goodsViewList.size()) {
                case 1:
                    mGoodsTwoView.setVisibility(View.GONE);
                    mGoodsThreeView.setVisibility(View.GONE);
                    break;
                case 2:
                    mGoodsTwoView.setVisibility(View.VISIBLE);
                    mGoodsThreeView.setVisibility(View.GONE);
                    mGoodsTwoView.setData(data.data.goodsViewList.get(1), width);
                    break;
                default:
                    mGoodsTwoView.setVisibility(View.VISIBLE);
                    mGoodsThreeView.setVisibility(View.VISIBLE);
                    mGoodsTwoView.setData(data.data.goodsViewList.get(1), width);
                    mGoodsThreeView.setData(data.data.goodsViewList.get(2), width);
                    break;
            }
        } else {
            // With no goods, all three cells are hidden.
            mGoodsOneView.setVisibility(View.GONE);
            mGoodsTwoView.setVisibility(View.GONE);
            mGoodsThreeView.setVisibility(View.GONE);
        }
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.feeds_item_holder;
        }
    }
}
