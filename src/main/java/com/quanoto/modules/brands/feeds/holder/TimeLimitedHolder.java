/*
 * Binds a flash-sale block to a row with up to two TimeLimitedItemView slots, a divider between
 * them and a "more" footer. The constructor looks up the views and attaches the slot listeners
 * once. Those listeners read mAdapter, which only bindVM sets, so an event fired before the first
 * bind passes a null adapter. bindVM shows or hides the slots according to how many items there
 * are, and shows or hides the footer according to totalSessionContent. Every interaction is
 * reported through sendAction as a pair of values: a position and a slot or action code.
 */
package com.quanoto.modules.brands.feeds.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brands.feeds.model.BrandFeedsHeaderModel;
import com.quanoto.modules.brands.feeds.widgets.TimeLimitedItemView;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import app.util2.ListUtils;
import router.RouterInitializer;

/**
 * The annotation ties FlashSaleVoBean to this holder, and _InnerType below supplies the layout id.
 */
@ItemBinding(model = BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean.class)
public class TimeLimitedHolder extends CommViewHolder<BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean> {

    private TimeLimitedItemView mOneIv;
    private TimeLimitedItemView mTwoIv;
    private View mDividerView;
    private View mMoreView;
    private TextView mMoreTv;
    /**
     * Holds the adapter from the most recent bindVM; the listeners created in the constructor read
     * it when they fire.
     */
    private CommAdapterHost mAdapter;

    public TimeLimitedHolder(View itemView) {
        super(itemView);
        mOneIv = (TimeLimitedItemView) itemView.findViewById(R.id.discrete_goods1);
        mTwoIv = (TimeLimitedItemView) itemView.findViewById(R.id.discrete_goods2);
        mDividerView = itemView.findViewById(R.id.discrete_divider);
        mMoreView = itemView.findViewById(R.id.discrete_goods_more_layout);
        mMoreTv = (TextView) itemView.findViewById(R.id.discrete_goods_more_tv);

        // In slot 0, onGoodsDot forwards the item's pos, and onClick sends the fixed value -101 in
        // place of a position.
        mOneIv.setItemClickListener(new TimeLimitedItemView.OnTimeLimitedItemListener() {
            @Override
            public void onGoodsDot(int pos) {
                sendAction(mAdapter, pos, 0);
            }

            @Override
            public void onClick(View view) {
                sendAction(mAdapter, -101, 0);
            }
        });
        // Mirrors slot 0, but passes 1 as the second value.
        mTwoIv.setItemClickListener(new TimeLimitedItemView.OnTimeLimitedItemListener() {
            @Override
            public void onGoodsDot(int pos) {
                sendAction(mAdapter, pos, 1);
            }

            @Override
            public void onClick(View view) {
                sendAction(mAdapter, -101, 1);
            }
        });
    }

    @Override
    public void bindVM(final BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean model, final int pos, CommAdapterHost adapter) {
        if (model == null) {
            return;
        }
        // Stored before any listener can fire for this binding.
        mAdapter = adapter;
        // With size 1, the second slot and the divider are hidden; with size 2 or more, both show,
        // and items past index 1 are ignored. A null or empty list hides both slots and the
        // divider.
        if (!ListUtils.isEmptyCollection(model.flashSaleItemVos)) {
            if (model.flashSaleItemVos.size() == 1) {
                mTwoIv.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
            } else {
                mTwoIv.setVisibility(View.VISIBLE);
                mDividerView.setVisibility(View.VISIBLE);
                mTwoIv.setData(model.flashSaleItemVos.get(1));
            }
            mOneIv.setVisibility(View.VISIBLE);
            mOneIv.setData(model.flashSaleItemVos.get(0));
        } else {
            mOneIv.setVisibility(View.GONE);
            mTwoIv.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.totalSessionContent)) {
            mMoreView.setVisibility(View.VISIBLE);
            mMoreTv.setText(model.totalSessionContent);
        } else {
            mMoreView.setVisibility(View.GONE);
        }

        // The footer listener is set even when the footer is hidden, and it is replaced on each
        // bind, so it always routes with the current model's flashSaleLink. It then sends pos with
        // the code 100.
        mMoreView.setOnClickListener(v -> {
            RouterInitializer.createRouter(getContext()).setUrl(model.flashSaleLink).start();
            sendAction(adapter, pos, 100);
        });
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.comm_holder_time_limited;
        }
    }
}
