/*
 * Shows a horizontal, scrollable row of coupon goods, each with a price label and a 60dp square
 * image. The widget inflates its layout once at construction. Each setData call builds a new
 * adapter over the given list, and the adapter binds items into view holders that cache the price
 * and image views.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.base.ui.recyclerview.RecyclerDividers;
import com.quanoto.base.util.StringUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.coupon.model.CouponGoodsModel;
import com.quanoto.modules.image.ImageLoader;

import java.util.List;

public class CouponHorizontalGoodsWidget extends FrameLayout {
    private RecyclerView mRecyclerView;

    public CouponHorizontalGoodsWidget(Context context) {
        super(context);
        initView(context);
    }

    public CouponHorizontalGoodsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CouponHorizontalGoodsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Clears any children first, then inflates the layout into this frame. The list scrolls
     * horizontally and is not reversed, with a divider between items.
     */
    private void initView(Context context) {
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.ku, this, true);
        mRecyclerView = (RecyclerView) findViewById(R.id.awg);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(context, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(RecyclerDividers.createDivider(context, 0));
    }

    /**
     * Replaces the adapter on every call; a null or empty list yields zero items. The adapter
     * keeps the list by reference, so later changes to it show on the next bind.
     */
    public void setData(List<CouponGoodsModel> couponGoodsList) {
        CouponGoodsAdapter couponGoodsAdapter = new CouponGoodsAdapter(getContext(), couponGoodsList);
        mRecyclerView.setAdapter(couponGoodsAdapter);
    }

    private static final class CouponGoodsAdapter extends RecyclerView.Adapter {
        private List<CouponGoodsModel> mGoodsList;
        private Context mContext;

        CouponGoodsAdapter(Context context, List<CouponGoodsModel> goodsList) {
            mContext = context;
            mGoodsList = goodsList;
        }

        @Override
        public final int getItemCount() {
            return CollectionUtils.isEmpty(mGoodsList) ? 0 : mGoodsList.size();
        }

        /**
         * Skips binding for an out-of-range position or a null item, leaving the holder's previous
         * content in place. The price text is a resource prefix followed by the formatted current
         * price, and the image is requested at 60dp by 60dp.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CouponViewHolder vh = (CouponViewHolder) holder;
            if (CollectionUtils.isEmpty(mGoodsList) || position < 0 || position >= mGoodsList.size()) {
                return;
            }
            CouponGoodsModel couponGoodsModel = mGoodsList.get(position);
            if (couponGoodsModel == null) {
                return;
            }
            String goodsPrice = mContext.getResources().getString(R.string.azl) + StringUtils.formatFloat(couponGoodsModel.getCurrentPrice());
            vh.priceTv.setText(goodsPrice);
            ImageLoader.bindImage(new ImageRequest(vh.image, couponGoodsModel.getImageUrl()), DensityUtils.dpToPx(60), DensityUtils.dpToPx(60));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.kt, parent, false);
            return new CouponViewHolder(inflate);
        }
    }

    /**
     * Looks up the price text and image once per inflated item, so binding never repeats
     * findViewById.
     */
    private static final class CouponViewHolder extends RecyclerView.ViewHolder {
        TextView priceTv;
        QuanotoImageView image;

        CouponViewHolder(View itemView) {
            super(itemView);
            priceTv = (TextView) itemView.findViewById(R.id.awf);
            image = (QuanotoImageView) itemView.findViewById(R.id.awe);
        }
    }
}
