/*
 * Shows up to three coupons from a coupon item. Each coupon is handled one of two ways. A coupon
 * whose bizType is not 1 is exchanged directly by its redeem code, and one with bizType 1 shows
 * counts and opens a full-screen popup dialog. Each click is tracked first and then requires
 * login; when the user is logged out, a successful login resumes the same exchange or popup.
 * bindVM copies the room id and security id into fields that exchangeCoupon and showPopup read
 * later, so the latest bind decides which room a click applies to.
 */
package com.quanoto.modules.seeding.live.play.goodslist.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.seeding.live.play.goodslist.CouponExchangeRequest;
import com.quanoto.modules.seeding.live.play.goodslist.GoodsPriceSpanBuilder;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.track.TrackUtils;

import java.util.Locale;

@ItemBinding(model = LivePurchaseInfoModel.CouponItem.class)
public class CouponHolder extends CreateAwareHolder<LivePurchaseInfoModel.CouponItem> {

    /**
     * Replaced each time showPopup runs. The dialog is given the window as well.
     */
    private PopupWindow mPopupWindow;
    /**
     * Three fixed slots, so bindVM shows at most three coupons and ignores any further list
     * entries.
     */
    public View[] mCouponViews = new View[3];
    public TextView mTvTip;
    /**
     * Set by bindVM and read at click time.
     */
    public String couponSecurityId;
    public long roomId;

    static {
        ReportUtil.addClassCallTime(-906449651);
    }

    public CouponHolder(View itemView) {
        super(itemView);
        mTvTip = (TextView) itemView.findViewById(R.id.tv_coupon_tip);
        mCouponViews[0] = itemView.findViewById(R.id.coupon_layout_0);
        mCouponViews[1] = itemView.findViewById(R.id.coupon_layout_1);
        mCouponViews[2] = itemView.findViewById(R.id.coupon_layout_2);
    }

    private void exchangeCoupon(String redeemCode) {
        CouponExchangeRequest request = new CouponExchangeRequest();
        // Sends the redeem code with the bound room id and security id. On success it shows a
        // fixed toast, and on failure it shows the reason text returned with the failure.
        request.exchange(redeemCode, roomId, null, null, couponSecurityId, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show(CouponHolder.this.getContext().getString(R.string.live_couponget_success));
            }

            @Override
            public void onFail(int code, String reason) {
                ToastUtils.show(reason);
            }

        }, getContext()));
    }

    private void onExchangeLoginResult(LivePurchaseInfoModel.CouponItem.Item data, int requestCode, int resultCode, Intent data1) {
        // Only an OK result for request code 0, the code passed to startLogin, continues to the
        // exchange. A cancelled login does nothing.
        if (Activity.RESULT_OK == resultCode && requestCode == 0) {
            exchangeCoupon(data.redeemCode);
        }
    }

    private void onPopupLoginResult(LivePurchaseInfoModel.CouponItem.Item data, int requestCode, int resultCode, Intent data1) {
        // Same rule as the exchange path, but a successful login opens the popup instead.
        if (Activity.RESULT_OK == resultCode && requestCode == 0) {
            showPopup(data);
        }
    }

    private void onNormalCouponClick(LivePurchaseInfoModel.CouponItem.Item data, int pos, View v) {
        UTClickAction action = new UTClickAction();
        // The click is tracked with its 1-based slot position before the login check, so it is
        // counted even if the login is abandoned.
        TrackUtils.trackAction(getContext(), action.startBuild()
                .buildUTBlock("list_coupon")
                .buildUTScm(data.scmInfo)
                .builderUTPosition("" + pos)
                .commit());
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).startLogin(v.getContext(), null, 0,
                    (requestCode, resultCode, data1) -> onExchangeLoginResult(data, requestCode, resultCode, data1));
        } else {
            exchangeCoupon(data.redeemCode);
        }
    }

    private void onDouCouponClick(LivePurchaseInfoModel.CouponItem.Item data, int pos, View v) {
        UTClickAction action = new UTClickAction();
        // Tracked under the same block as a normal coupon. The only difference is that this path
        // ends at the popup rather than a direct exchange.
        TrackUtils.trackAction(getContext(), action.startBuild()
                .buildUTBlock("list_coupon")
                .buildUTScm(data.scmInfo)
                .builderUTPosition("" + pos)
                .commit());

        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).startLogin(v.getContext(), null, 0,
                    (requestCode, resultCode, data1) -> onPopupLoginResult(data, requestCode, resultCode, data1));
        } else {
            showPopup(data);
        }
    }

    private void setCoupon(View couponLayout, LivePurchaseInfoModel.CouponItem.Item bean, int pos) {
        TextView couponPriceTv = (TextView) couponLayout.findViewById(R.id.tv_coupon_price);
        TextView couponAmountTv = (TextView) couponLayout.findViewById(R.id.tv_coupon_amount);
        TextView couponActiveTv = (TextView) couponLayout.findViewById(R.id.tv_coupon_active);
        View couponLayoutDou = couponLayout.findViewById(R.id.coupon_layout_dou);
        TextView douCount = (TextView) couponLayout.findViewById(R.id.tv_dou_count);
        View iconFlash = couponLayout.findViewById(R.id.dou_icon_flash);
        TextView tvDou = (TextView) couponLayout.findViewById(R.id.tv_dou);
        // couponType 4 shows the amount large with a small trailing discount character, sizes 24
        // and 12. Any other type puts a small currency symbol before a large amount.
        couponPriceTv.setText(bean.couponType == 4
                ? GoodsPriceSpanBuilder.buildPriceSpan(24, 12, StringUtils.formatNumber(bean.couponAmount), "折")
                : GoodsPriceSpanBuilder.buildPriceSpan(12, 24, getContext().getResources().getString(R.string.item_rmb) + " ", StringUtils.formatNumber(bean.couponAmount)));
        couponAmountTv.setText(bean.couponAmountTip);
        // Visibility is set in both branches because slot views are reused across binds. bizType 1
        // hides the active label and shows the count, the icon and the minCount line.
        if (bean.bizType != 1) {
            couponActiveTv.setVisibility(View.VISIBLE);
            couponLayoutDou.setVisibility(View.GONE);
            iconFlash.setVisibility(View.GONE);
            couponLayout.setOnClickListener(v->onNormalCouponClick(bean, pos, v));
        } else {
            couponActiveTv.setVisibility(View.GONE);
            couponLayoutDou.setVisibility(View.VISIBLE);
            iconFlash.setVisibility(View.VISIBLE);
            // Locale.US keeps the number formatting the same on every device locale.
            douCount.setText(String.format(Locale.US, "%d", bean.douCount));
            tvDou.setText(String.format(Locale.US, "%d次必中！", bean.minCount));
            couponLayout.setOnClickListener(v->onDouCouponClick(bean, pos, v));
        }
        // An exposure event is recorded on every bind of each visible slot, so rebinding the
        // holder records it again.
        UTExposureAction exposureAction = new UTExposureAction();
        TrackUtils.trackAction(getContext(), exposureAction.startBuild()
                .buildUTBlock("list_coupon")
                .buildUTScm(bean.scmInfo)
                .commit());
    }

    /**
     * The holder's context must be an Activity, since the popup is anchored to its decor view. The
     * window is focusable and full-screen, and it ignores touches outside it.
     */
    private void showPopup(LivePurchaseInfoModel.CouponItem.Item item) {
        KaoladouCouponDialog dialog = new KaoladouCouponDialog(getContext());
        dialog.setData(roomId, item);
        mPopupWindow = new PopupWindow(dialog, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        dialog.setPopupWindow(mPopupWindow);
        FrameLayout parent = (FrameLayout) ((Activity) getContext()).getWindow().getDecorView();
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }


    @Override
    public void bindVM(LivePurchaseInfoModel.CouponItem data, int position, AdapterContext bindContext) {

        // A null item or list returns before any field changes, so the views keep the previous
        // bind.
        if (data == null || data.couponItemList == null) {
            return;
        }
        couponSecurityId = data.couponSecurityId;
        roomId = data.roomId;
        mTvTip.setText(data.couponTip);
        int size = data.couponItemList.size();
        // Walks the slots from last to first. Slots past the list size, or with a null entry, are
        // hidden with INVISIBLE so the row keeps their space. With two coupons, slot 2 is hidden
        // and slots 1 and 0 are bound with positions 2 and 1.
        for (int i1 = mCouponViews.length - 1; i1 >= 0; i1--) {
            View couponLayout = mCouponViews[i1];
            if (i1 >= size) {
                couponLayout.setVisibility(View.INVISIBLE);
            } else {
                couponLayout.setVisibility(View.VISIBLE);
                LivePurchaseInfoModel.CouponItem.Item bean = data.couponItemList.get(i1);
                if (bean == null) {
                    couponLayout.setVisibility(View.INVISIBLE);
                } else {
                    setCoupon(couponLayout, bean, i1 + 1);
                }
            }
        }
    }

    public static class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(724765960);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            // Layout resource used for this holder type.
            return R.layout.live_play_goods_coupon;
        }
    }

}
