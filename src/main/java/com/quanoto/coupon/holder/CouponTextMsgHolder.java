/*
 * Binds a text-style coupon card in search results into one styled sentence and loads an avatar
 * image. The sentence is a fixed lead-in, the search key in bold, a fixed phrase, and then either
 * the coupon's display letter or a default offer phrase.
 */
package com.quanoto.coupon.holder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.coupon.model.CouponTextMsgModel;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.search.model.DropCouponDetail;

import app.util.StringHelper;

import app.image2.ImageLoaderManager;

/**
 * 搜索结果卡片 文字优惠券样式
 */
@ItemBinding(model = CouponTextMsgModel.class)
public class CouponTextMsgHolder extends CommViewHolder<CouponTextMsgModel> {

    private QuanotoImageView mTextMsgKivAvatar;
    private TextView mTvMsg;

    @Override
    public void bindVM(CouponTextMsgModel card, int itemPosition, CommAdapterHost couponCardModel) {
        // Unlike the red-packet holder, this bind dereferences the coupon without first checking
        // it for null.
        final DropCouponDetail couponDetail = card.t;
        mTextMsgKivAvatar = (QuanotoImageView) getView(R.id.text_msg_kiv_avatar);
        mTvMsg = (TextView) getView(R.id.tv_msg);
        // setText resets the message, so the appends below build it fresh on every bind.
        mTvMsg.setText("想买");
        mTvMsg.append(StringHelper.buildStyledText(getContext(), couponDetail.getSearchKey(), R.color.nf, 14, Typeface.BOLD));
        mTvMsg.append("相关商品");
        // An empty display letter falls back to the fixed offer phrase. Both variants use the same
        // colour, size 14 and a normal style.
        if (StringHelper.isEmptyChars(couponDetail.getDisplayLetter())) {
            mTvMsg.append(StringHelper.buildStyledText(getContext(), "?" + " 送你一张券！", R.color.ch, 14, 0));
        } else {
            mTvMsg.append(StringHelper.buildStyledText(getContext(), "?" + couponDetail.getDisplayLetter(), R.color.ch, 14, 0));
        }
        // The avatar is loaded at 48x48 from the coupon's image URL, as in the red-packet card.
        ImageLoaderManager.displayImage(new ImageOptions2().setUrl(couponDetail.getSayImage()).setSize(48, 48).setDraweeView(mTextMsgKivAvatar));
    }

    public CouponTextMsgHolder(View view) {
        super(view);
    }

    public static class LayoutId implements CommViewHolder.ValueGetter {
        // 条目布局
        @Override
        public int get() {
            return R.layout.layout_id_7;
        }
    }

}
