/*
 * Binds a search-result coupon card and drives redeeming it. bindVM looks up the item's views on
 * every bind, fills price, range, condition, time and avatar from the model's DropCouponDetail,
 * and styles the card by mark type. A click goes to ItemClickListener, which logs the user in
 * first if needed and then calls exchangeCoupon. exchangeCoupon records tracking events and starts
 * the redeem request; its ExchangeCallback reports the outcome back through this holder, or opens
 * phone binding, after which BindResultListener calls exchangeCoupon again.
 */
package com.quanoto.coupon.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.coupon.model.CouponRedPacketMsgModel;
import com.quanoto.coupon.widget.CouponTimeDownView;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.search.model.DropCouponDetail;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.NumberFormatUtils;
import app.util.UrlUtils;
import app.coupon.CouponUtils;
import app.image2.ImageLoaderManager;
import app.coupon2.CouponApi;

/**
 * 搜索结果卡片 优惠券样式
 */
@ItemBinding(model = CouponRedPacketMsgModel.class)
public class CouponRedPacketMsgHolder extends CommViewHolder<CouponRedPacketMsgModel> {
    /**
     * Set in bindVM only when the model carries a coupon; BindResultListener skips the retry while
     * it is still null.
     */
    DropCouponDetail mDetail;// 优惠券

    private RelativeLayout mMsgTopRl;
    private TextView mMsgTvPrice;
    private TextView mMsgTvRange;
    private TextView mMsgTvCollect;
    private QuanotoImageView mMsgIvIdentify;
    private QuanotoImageView mMsgKivAvatar;
    private TextView mMsgTvTime;
    private TextView mMsgTvPriceDesc;
    private CouponTimeDownView mCouponTimeDownView;

    /**
     * Mark type 3 shows a live countdown to closeTime in place of the static time text. For other
     * types the static text is shown only when useTime is non-empty. When it is empty, both
     * views are hidden.
     */
    private void buildTimeContainer(DropCouponDetail couponCardDetail) {
        if (couponCardDetail.getMarkType() == 3) {
            mMsgTvTime.setVisibility(View.GONE);
            mCouponTimeDownView.setVisibility(View.VISIBLE);
            // The countdown view gets the raw closeTime and does its own ticking.
            mCouponTimeDownView.startTimeDown(couponCardDetail.closeTime);
        } else {
            mCouponTimeDownView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(couponCardDetail.getUseTime())) {
                mMsgTvTime.setVisibility(View.VISIBLE);
                mMsgTvTime.setText(couponCardDetail.getUseTime());
            } else {
                mMsgTvTime.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 兑换优惠券
     */
    final void exchangeCoupon(DropCouponDetail couponDetail, final CommAdapterHost couponCardModel) {
        // Both tracking events are sent before the request, so they are logged even when the
        // redeem later fails.
        TrackHelper.trackAction(getContext(), new MonitorAction().startBuild()
                .buildID("coupon").buildNextId("exchangeCoupon").buildPosition("SearchExchangeCoupon").buildZone("CouponRedPacketMsgModel.exchangeCoupon:103")
                .buildContent("搜索出兑换优惠券：" + couponDetail.getCouponId()).commit());

        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTSpm(couponDetail.getUtSpm())
                .buildUTScm(couponDetail.getUtScm()).commit());
        // The callback keeps this holder, the adapter and the coupon, so an error can report a
        // position back or retry the same coupon after phone binding.
        CouponApi.redeemCouponWithLocAndBenefit(couponDetail.getCouponId(), 37, 0, new ExchangeCallback(this, couponCardModel, couponDetail));
    }

    /**
     * 按标记类型切换卡片背景、领取按钮和角标
     */
    private void showCouponByStyle(int markType, String identifyUrl) {

        // Type 3 uses a larger 51dp collect button and a remote badge image. Other types use a
        // 45dp button and local badge drawables.
        if (markType == 3) {
            mMsgTopRl.setBackgroundResource(R.drawable.coupon_red_packet_msg_holder_img_10);

            mMsgTvCollect.setBackgroundResource(R.drawable.coupon_red_packet_msg_holder_img_3);
            mMsgTvCollect.getLayoutParams().width = DensityUtils.dpToPx(51.0f);
            mMsgTvCollect.getLayoutParams().height = DensityUtils.dpToPx(51.0f);
            mMsgTvCollect.requestLayout();

            mMsgTvRange.setBackgroundResource(R.drawable.coupon_red_packet_msg_holder_img_6);
            mMsgTvRange.setTextColor(0xffff585e);
            if (UrlUtils.isValidUrl(identifyUrl)) {
                mMsgIvIdentify.setVisibility(View.VISIBLE);
                int height = DensityUtils.dpToPx(15.0f);
                // The badge width keeps the image's aspect ratio against a fixed 15dp height. For
                // example, at density 2 the height is 30px, and a ratio of 2.0 gives a 60px width.
                int width = (int) (StringHelper.getImageRatio(identifyUrl) * height);
                mMsgIvIdentify.getLayoutParams().width = width;
                mMsgIvIdentify.requestLayout();
                // The image is loaded at the computed pixel size, so it matches the layout width
                // just set.
                ImageLoaderManager.displayImageSized(new ImageOptions2().setDraweeView(mMsgIvIdentify).setUrl(identifyUrl), width, height);
            } else {
                // An invalid or missing badge URL hides the badge instead of showing a broken
                // image.
                mMsgIvIdentify.setVisibility(View.GONE);
            }
        } else if (markType == 2) {
            mMsgTopRl.setBackgroundResource(R.drawable.coupon_red_packet_msg_holder_img_9);
            mMsgTvRange.setBackgroundResource(R.drawable.coupon_red_packet_msg_holder_img_7);
            mMsgTvRange.setTextColor(getContext().getResources().getColor(R.color.tu));
            mMsgTvCollect.setBackgroundResource(R.drawable.coupon_red_packet_msg_holder_img_2);
            mMsgTvCollect.getLayoutParams().width = DensityUtils.dpToPx(45.0f);
            mMsgTvCollect.getLayoutParams().height = DensityUtils.dpToPx(45.0f);
            mMsgTvCollect.requestLayout();

            // Type 2 always shows its fixed badge drawable, whatever iconUrl holds.
            mMsgIvIdentify.setVisibility(View.VISIBLE);
            mMsgIvIdentify.setImageResource(R.drawable.coupon_red_packet_msg_holder_img_5);
            mMsgIvIdentify.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mMsgIvIdentify.requestLayout();
        } else {
            mMsgTopRl.setBackgroundResource(R.drawable.coupon_red_packet_msg_holder_img_8);
            mMsgTvRange.setBackgroundResource(R.drawable.coupon_red_packet_msg_holder_img_6);
            mMsgTvRange.setTextColor(getContext().getResources().getColor(R.color.tu));
            mMsgTvCollect.setBackgroundResource(R.drawable.coupon_red_packet_msg_holder_img_1);
            mMsgTvCollect.getLayoutParams().width = DensityUtils.dpToPx(45.0f);
            mMsgTvCollect.getLayoutParams().height = DensityUtils.dpToPx(45.0f);
            mMsgTvCollect.requestLayout();
            // Type 1 gets its own badge. Any other non-2, non-3 type shows no badge.
            if (markType == 1) {
                mMsgIvIdentify.setVisibility(View.VISIBLE);
                mMsgIvIdentify.setImageResource(R.drawable.coupon_red_packet_msg_holder_img_4);
            } else {
                mMsgIvIdentify.setVisibility(View.GONE);
            }
            // Width is reset to WRAP_CONTENT, so a width computed by an earlier type-3 binding of
            // this holder does not persist.
            mMsgIvIdentify.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mMsgIvIdentify.requestLayout();
        }
        // Applied after every branch, so the left padding is the same for all mark types whatever
        // the background drawable sets.
        mMsgTvRange.setPadding(DensityUtils.dpToPx(12.0f), 0, 0, 0);

    }

    /**
     * With no coupon in the model, the method returns before touching any view, so the card keeps
     * whatever the previous binding showed.
     */
    @Override
    public void bindVM(CouponRedPacketMsgModel model, final int itemPosition, final CommAdapterHost couponCardModel) {
        final DropCouponDetail couponDetail = model.t;
        if (couponDetail == null) {
            return;
        }
        mDetail = couponDetail;
        mMsgKivAvatar = (QuanotoImageView) getView(R.id.bqe);
        mMsgTvPriceDesc = (TextView) getView(R.id.bqg);
        mMsgTvTime = (TextView) getView(R.id.bqi);
        mCouponTimeDownView = (CouponTimeDownView) getView(R.id.bqx);
        mMsgTvCollect = (TextView) getView(R.id.bqf);
        mMsgTvPrice = (TextView) getView(R.id.bqk);
        mMsgIvIdentify = (QuanotoImageView) getView(R.id.bqj);
        mMsgTopRl = (RelativeLayout) getView(R.id.a0u);
        mMsgTvRange = (TextView) getView(R.id.bqh);


        //构造价格
        if (couponDetail.showType == 2) {
            String price = StringHelper.formatFloatLocale(couponDetail.discount);
            CouponUtils.setDiscountText(getContext(), mMsgTvPrice, price, R.color.tv, 35, 35, 15);
        } else {
            // The text is cleared first because the two appends below would otherwise add to the
            // previous binding's price.
            mMsgTvPrice.setText("");
            mMsgTvPrice.append(StringHelper.buildColoredText(getContext(),
                    itemView.getContext().getString(R.string.money_sb_text), R.color.tv, 15));
            mMsgTvPrice.append(StringHelper.buildColoredText(getContext(),
                    NumberFormatUtils.formatNumber(couponDetail.getFavourableNum()), R.color.tv, 35));
        }

        //按标记类型设置样式
        showCouponByStyle(couponDetail.getMarkType(), couponDetail.iconUrl);

        //控制商品范围
        mMsgTvRange.setText(couponDetail.getUseRange());

        //设置使用条件
        mMsgTvPriceDesc.setText(couponDetail.getUseCondition());

        //构建时间container
        buildTimeContainer(couponDetail);

        // A new listener is set on each bind, so a click always redeems the coupon and position of
        // the latest binding.
        mItemView.setOnClickListener(new ItemClickListener(this,couponDetail,couponCardModel,itemPosition));

        // The avatar is requested at 48x48 from the coupon's image URL.
        ImageLoaderManager.displayImage(new ImageOptions2().setUrl(couponDetail.getSayImage()).setSize(48, 48).setDraweeView(mMsgKivAvatar));
    }

    public CouponRedPacketMsgHolder(View view) {
        super(view);
    }

    /**
     * Supplies the item layout that this holder's views are looked up in.
     */
    public static class LayoutId implements CommViewHolder.ValueGetter {
        // 条目布局
        @Override
        public int get() {
            return R.layout.layout_id_6;
        }
    }
}
