/*
 * Binds a row of up to three coupon slots under a tip line. bindVM shows or hides each slot
 * against the model's coupon list, and calls setCoupon to fill the amount text, type badge and
 * click listener. A tap sends two click tracking events and then forwards the coupon's redeemCode
 * to the adapter as ACTION_COUPON_CLICK. bindExposureTrack builds one exposure entry per non-null
 * coupon. It reads page type and id from doter, which bindVM refreshes from the adapter context.
 */
package com.quanoto.modules.seeding.live.play.productlist.holder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtil;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.quanoto.seeding.R;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = LivePurchaseInfoModel.CouponItem.class)
public class CouponHolder extends BaseItemHolder<LivePurchaseInfoModel.CouponItem> {
    /**
     * Action code passed through sendAction when a coupon slot is tapped; the payload is the
     * coupon's redeemCode.
     */
    public static final int ACTION_COUPON_CLICK = 1;
    TextView mTvTip;
    /**
     * There are exactly three slots, so coupons beyond the third in the list are never shown.
     */
    View[] mCouponViews = new View[3];

    public CouponHolder(View itemView) {
        super(itemView);
        mTvTip = (TextView) itemView.findViewById(R.id.tv_tip);
        mCouponViews[0] = itemView.findViewById(R.id.view_coupon_item1);
        mCouponViews[1] = itemView.findViewById(R.id.view_coupon_item2);
        mCouponViews[2] = itemView.findViewById(R.id.view_coupon_item3);
    }

    @Override
    public void bindVM(LivePurchaseInfoModel.CouponItem bean, int position, AdapterContext handler) {
        // Without a list nothing is rebound, so the tip and the slots keep whatever a previous
        // bind set.
        if (bean == null || bean.couponItemList == null) {
            return;
        }
        this.doter = handler.getItemListener();
        mTvTip.setText(bean.couponTip);
        int count = bean.couponItemList.size();
        for (int i = mCouponViews.length - 1; i >= 0; i--) {
            View couponView = mCouponViews[i];
            // Slots past the list size become INVISIBLE rather than GONE, so they keep their
            // space. With two coupons, slot index 2 is hidden and indices 1 and 0 are filled.
            if (i >= count) {
                couponView.setVisibility(View.INVISIBLE);
            } else {
                couponView.setVisibility(View.VISIBLE);
                LivePurchaseInfoModel.CouponItem.Item coupon = bean.couponItemList.get(i);
                // A null entry hides its slot, and later coupons keep slot numbers tied to their
                // own list index.
                if (coupon == null) {
                    couponView.setVisibility(View.INVISIBLE);
                } else {
                    // Slot numbers handed to setCoupon and to the exposure binding are 1-based, so
                    // list index 0 becomes slot 1.
                    setCoupon(couponView, coupon, position, handler, i + 1);
                    ExposureTracker.bind(couponView, "coupons_in_the_floating_list_of_products", (i + 1) + "", coupon.utScm, null);
                }
            }
        }
    }

    private void setCoupon(View couponView, LivePurchaseInfoModel.CouponItem.Item entity, int position, AdapterContext handler, int couponPosition) {
        TextView tvTop = (TextView) couponView.findViewById(R.id.tv_top);
        TextView tvBottom = (TextView) couponView.findViewById(R.id.tv_bottom);
        ImageView tagView = (ImageView) couponView.findViewById(R.id.iv_coupon_tag);
        // Only types 5 and 6 get a badge image. Every other type hides the badge, so a recycled
        // view drops the previous coupon's badge.
        if (entity.couponType == 5) {//预发券
            tagView.setVisibility(View.VISIBLE);
            tagView.setImageResource(R.drawable.seeding_live_coupon_yfq);
        } else if (entity.couponType == 6) {//闪发券
            tagView.setVisibility(View.VISIBLE);
            tagView.setImageResource(R.drawable.seeding_live_coupon_sfq);
        } else {
            tagView.setVisibility(View.GONE);
        }
        SpannableString ss;
        // Type 4 shows the formatted amount followed by 折, with only that last character sized
        // 14dp. Other types put the unit string first and size characters 0 to 1 at 14dp, which
        // covers the whole unit only when it is one character long.
        if (entity.couponType == 4) {
            String str = StringUtils.formatFloat(entity.couponAmount) + "折";
            ss = new SpannableString(str);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(14, true);
            ss.setSpan(span, str.length() - 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String str = getContext().getResources().getString(R.string.unit_of_monkey) + StringUtils.formatFloat(entity.couponAmount);
            ss = new SpannableString(str);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(14, true);
            ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvTop.setText(ss);
        tvBottom.setText(entity.couponAmountTip);
        // This UT exposure event is sent on every bind of a slot, not once per coupon.
        TrackUtil.send(getContext(), new UTExposureAction().startBuild()
                .buildUTBlock("list_coupon")
                .buildUTScm(entity.scmInfo)
                .commit());
        couponView.setOnClickListener(v -> onCouponClick(couponPosition, entity, handler, position, v));
    }

    /**
     * Sends the click event with doter's page type and id and the 1-based slot number, then the UT
     * click event. Finally it passes redeemCode to the adapter context.
     */
    final void onCouponClick(int couponPosition, LivePurchaseInfoModel.CouponItem.Item entity, AdapterContext handler, int position, View view) {
        TrackUtil.send(getContext(), new ClickAction().startBuild()
                .buildActionType("领取优惠券")
                .buildCurrentPage(doter.getStatisticPageType())
                .buildID(doter.getStatisticPageID())
                .buildZone("商品列表浮层中的优惠券")
                .buildPosition(couponPosition + "")
                .buildScm(entity.scmInfo)
                .commit());
        TrackUtil.send(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("list_coupon")
                .buildUTScm(entity.scmInfo)
                .commit());
        sendAction(handler, position, ACTION_COUPON_CLICK, entity.redeemCode);
    }

    @Override
    protected ExposureTrack bindExposureTrack(LivePurchaseInfoModel.CouponItem bean, int position, ExposureTrack track) {
        // A null or empty coupon list falls back to the parent's track unchanged.
        if (bean.couponItemList == null || bean.couponItemList.size() == 0) {
            return super.bindExposureTrack(bean, position, track);
        }
        List<ExposureItem> exContent = new ArrayList<>();
        track.setExContent(exContent);
        track.setActionType("优惠券曝光");
        track.setType(doter.getStatisticPageType());
        track.setId(doter.getStatisticPageID());
        int count = bean.couponItemList.size();
        // Positions come from list indices and null entries are skipped. For example, a list of a,
        // null, c yields entries at positions 1 and 3.
        for (int i = 0; i < count; i++) {
            LivePurchaseInfoModel.CouponItem.Item coupon = bean.couponItemList.get(i);
            if (coupon != null) {
                ExposureItem item = new ExposureItem();
                item.Zone = "商品列表浮层中的优惠券";
                item.position = (i + 1) + "";
                item.scm = coupon.scmInfo;
                exContent.add(item);
            }
        }
        return track;
    }

    /**
     * Supplies the layout id this holder inflates.
     */
    public static class _InnerType implements BaseViewHolder.LayoutIdProvider {

        @Override
        public int get() {
            return R.layout.live_product_list_recycler_item_coupon;
        }
    }
}
