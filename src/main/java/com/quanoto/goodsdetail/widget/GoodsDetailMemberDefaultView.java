/*
 * Renders the membership promotion row of a goods detail page and handles taps on it. setData
 * fills the row from the detail's VIP layout info and stores that info, so both click handlers
 * read the same object. A tap on the row either redeems a coupon code through a registered coupon
 * service or opens a card sign-up URL. A tap on the savings line fills a bottom popup and shows
 * it. Hiding collapses the height to zero through the setVisibility override, and setData undoes
 * that, so the same instance can be rebound.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.ServiceRegistry;
import app.coupon.dialog.CouponDialogView;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.popup.DetailMemberSaveDetailPopupWindow;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import app.alert.MessageAlertHelper;
import com.quanoto.modules.coupon.model.CouponExchange;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;

import java.util.List;

public class GoodsDetailMemberDefaultView extends LinearLayout {

    private LinearLayout mMemberDescContainer;
    private LinearLayout mMemberInfoRegisterContainer;
    private TextView mMemberInfoRegisterTv;
    private ImageView mMemberInfoRegisterIv;
    /**
     * Holds the info from the last setData call that showed the row. The row and savings-line
     * listeners read it at click time, and they are attached only after it is assigned.
     */
    private AppGoodsDetailVipInfo.VipLayoutInfo mVipLayoutInfo;
    /**
     * Created on the first savings-line tap and reused for later taps, so each tap refills its
     * data instead of building a new window.
     */
    private DetailMemberSaveDetailPopupWindow mPopupWindow;
    /** The redeem request's loc for this row; the tree gives no goods-detail value (chosen: the shop and brand pages' 36). */
    static final int REDEEM_LOC = 36;

    public GoodsDetailMemberDefaultView(Context context) {
        this(context, null);
    }

    public GoodsDetailMemberDefaultView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The other two constructors chain here, so initView runs once per instance.
     */
    public GoodsDetailMemberDefaultView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_member_default_view, this);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xfff7f7f7);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so as a RecyclerView item the row spans the
        // full width and is as tall as its content.
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));

        mMemberDescContainer = (LinearLayout) findViewById(GoodsDetailResources.IdRes.member_desc_container);
        mMemberInfoRegisterContainer = (LinearLayout) findViewById(GoodsDetailResources.IdRes.member_register_container);
        mMemberInfoRegisterTv = (TextView) findViewById(GoodsDetailResources.IdRes.member_register_tv);
        mMemberInfoRegisterIv = (ImageView) findViewById(GoodsDetailResources.IdRes.member_register_iv);
    }

    /**
     * With a null detail, or one without member info, the row is hidden through the overridden
     * setVisibility, which collapses the height instead of changing visibility.
     */
    public void setData(GoodsDetail detail) {
        if (detail != null && detail.hasMemberInfo()) {
            mVipLayoutInfo = detail.appGoodsDetailVipInfo.vipLayoutInfo;
            ViewGroup.LayoutParams selfParams = getLayoutParams();
            // A height of 0 means an earlier bind hid the row. Restoring wrap-content is what
            // shows it again, because the row's real visibility was never set to GONE.
            if (selfParams != null && selfParams.height == 0) {
                selfParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(selfParams);
            }
            // Description rows are rebuilt on every bind, so clearing them first stops repeated
            // binds from stacking duplicates.
            mMemberDescContainer.removeAllViews();
            mMemberInfoRegisterContainer.setBackgroundResource(GoodsDetailResources.ColorRes.new_member_register_bg_color);
            mMemberInfoRegisterTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            mMemberInfoRegisterContainer.setBackgroundColor(0xfff3eee3);
            if (StringUtils.isNotBlank(mVipLayoutInfo.openCardText)) {
                mMemberInfoRegisterContainer.setVisibility(VISIBLE);
                mMemberInfoRegisterTv.setText(mVipLayoutInfo.openCardText);
                int descCount = 0;
                if (StringUtils.isNotBlank(mVipLayoutInfo.mainText)) {
                    descCount = descCount + 1;
                }
                if (StringUtils.isNotBlank(mVipLayoutInfo.subText)) {
                    descCount = descCount + 1;
                }
                // If mainText is set and subText is blank, the count is 1 and the button text
                // stays on one unbounded line. If both are set (2) or neither is (0), the text is
                // limited to two lines of at most two ems each.
                if (descCount == 1) {
                    mMemberInfoRegisterTv.setMaxWidth(Integer.MAX_VALUE);
                    mMemberInfoRegisterTv.setMaxLines(1);
                } else {
                    mMemberInfoRegisterTv.setMaxEms(2);
                    mMemberInfoRegisterTv.setMaxLines(2);
                }
            } else {
                mMemberInfoRegisterContainer.setVisibility(GONE);
            }

            // The arrow shows exactly when onRedeemClick has something to do: a redeem code or,
            // failing that, a sign-up URL.
            if (StringUtils.isNotBlank(mVipLayoutInfo.redeemCode)) {
                mMemberInfoRegisterIv.setVisibility(VISIBLE);
            } else if (StringUtils.isNotBlank(mVipLayoutInfo.openCardUrl)) {
                mMemberInfoRegisterIv.setVisibility(VISIBLE);
            } else {
                mMemberInfoRegisterIv.setVisibility(GONE);
            }
            // The whole row is the click target, and detail is captured for the tracking data sent
            // on click.
            setOnClickListener(v -> onRedeemClick(detail, v));
            // This is reported on every bind that shows the row, so a row rebound several times
            // reports its appearance several times.
            TrackUtils.track(getContext(), new ResponseAction().startBuild()
                    .buildActionType("出现")
                    .buildZone("开通黑卡")
                    .buildScm(detail.goodsDetailScm != null ? detail.goodsDetailScm.vipAddScm : "")
                    .commit());

            if (StringUtils.isNotBlank(mVipLayoutInfo.mainText)) {
                LinearLayout memberInfo = (LinearLayout) LayoutInflater.from(getContext()).inflate(GoodsDetailResources.LayoutRes.goodsdetail_member_info_item_new, null, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                memberInfo.setLayoutParams(params);
                memberInfo.setPadding(DensityUtils.dpToPixel(5.0f), DensityUtils.dpToPx(4), 0, 0);
                QuanotoImageView logo = (QuanotoImageView) memberInfo.findViewById(GoodsDetailResources.IdRes.member_mark_iv);
                TextView descTextView = (TextView) memberInfo.findViewById(GoodsDetailResources.IdRes.member_content_tv);
                ImageView clickTagIv = (ImageView) memberInfo.findViewById(GoodsDetailResources.IdRes.member_click_tag);
                // Giving the line its own listener makes it consume its own taps. With pointIcon
                // set, a tap there opens the savings popup instead of the row's redeem action.
                if (mVipLayoutInfo.pointIcon) {
                    clickTagIv.setVisibility(VISIBLE);
                    memberInfo.setOnClickListener(v -> onSaveDetailClick(detail, v));
                } else {
                    clickTagIv.setVisibility(GONE);
                }

                if (StringUtils.isNotBlank(mVipLayoutInfo.iconImg)) {
                    // 图标的宽高比
                    float aspectRatio = StringUtils.getImageAspectRatio(mVipLayoutInfo.iconImg);
                    // The height is fixed at 15 dp and the width follows the icon's ratio,
                    // truncated. For example, a ratio of 2.5 with a 45 px height gives a width of
                    // 112 px. The same size is passed to the image loader.
                    int height = DensityUtils.dpToPixel(15.0f);
                    int width = (int) (aspectRatio * height);
                    ViewGroup.LayoutParams layoutParams = logo.getLayoutParams();
                    layoutParams.height = height;
                    layoutParams.width = width;
                    logo.setLayoutParams(layoutParams);
                    ImageLoader.loadImage(new ImageRequestBuilder().setImageUrl(mVipLayoutInfo.iconImg).setImageView(logo), width, height);
                }

                // mainText may carry HTML markup, which is rendered as styled text.
                descTextView.setText(Html.fromHtml(mVipLayoutInfo.mainText));
                mMemberDescContainer.addView(memberInfo);
            }
            // The discount line is added after the main line, so when both are present it sits
            // second in the container.
            if (StringUtils.isNotBlank(mVipLayoutInfo.subText)) {
                LinearLayout memberDiscount = (LinearLayout) LayoutInflater.from(getContext()).inflate(GoodsDetailResources.LayoutRes.goodsdetail_member_discount_item, null, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                memberDiscount.setLayoutParams(params);
                memberDiscount.setPadding(DensityUtils.dpToPixel(5.0f), DensityUtils.dpToPx(4), 0, 0);
                TextView discountDescTv = (TextView) memberDiscount.findViewById(GoodsDetailResources.IdRes.discount_desc_tv);
                discountDescTv.setText(Html.fromHtml(mVipLayoutInfo.subText));
                mMemberDescContainer.addView(memberDiscount);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * A redeem code takes precedence over the sign-up URL. With neither, the tap does nothing.
     */
    final void onRedeemClick(GoodsDetail detail, View view) {
        if (StringUtils.isNotBlank(mVipLayoutInfo.redeemCode)) {
            // The exchange is asynchronous, and the click event below is tracked at once, before
            // any response arrives.
            ServiceRegistry.getService(CouponDialogView.class).exchangeCoupon(mVipLayoutInfo.redeemCode, REDEEM_LOC, new QuanotoRequestEngine.ResponseCallback<CouponExchange>() {
                @Override
                public final void onSuccess2(CouponExchange couponExchange) {
                    // The success toast shows and the sign-up button is hidden only when the
                    // screen is alive, a result came back, and showAlert reports that no alert was
                    // shown. If the server's alert is shown, the button stays.
                    if (ActivityUtils.isActivityAlive(getContext()) && couponExchange != null
                            && !MessageAlertHelper.showAlert(getContext(), couponExchange.getMessageAlert())) {
                        ToastUtils.show("领取成功");
                        mMemberInfoRegisterContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public final void onError(int code, String msg, Object extra) {
                    // Errors appear only as the server's message, and an empty message shows
                    // nothing.
                    if (ActivityUtils.isActivityAlive(getContext())) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                    }
                }
            });
            TrackUtils.track(getContext(), new ClickAction().startBuild()
                    .buildActionType("点击")
                    .buildZone("开通黑卡")
                    .buildScm(detail.goodsDetailScm != null ? detail.goodsDetailScm.vipAddScm : "")
                    .commit());
        } else {
            if (StringUtils.isNotBlank(mVipLayoutInfo.openCardUrl)) {
                // The skip action travels as an extra under this key, so it goes to the opened
                // page with the navigation request.
                Router.with(getContext())
                        .url(mVipLayoutInfo.openCardUrl)
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                .buildActionType("跳转")
                                .buildZone("开通黑卡")
                                .buildScm(detail.goodsDetailScm != null ? detail.goodsDetailScm.vipAddScm : "")
                                .buildUTBlock("blackcard")
                                .builderUTPosition("-")
                                .commit())
                        .start();
            }
        }
    }

    /**
     * Copies the savings data from the bound info into the popup, rebuilds its list, then shows it
     * anchored to the bottom of the root view.
     */
    final void onSaveDetailClick(GoodsDetail detail, View view) {
        if (mPopupWindow == null) {
            mPopupWindow = new DetailMemberSaveDetailPopupWindow(getContext());
        }
        DetailMemberSaveDetailPopupWindow detailMemberSaveDetailPopupWindow = mPopupWindow;
        List<AppGoodsDetailVipInfo.VipLayoutSaveDetailInfo> list = mVipLayoutInfo.saveDetailInfo;
        String saveExplain = mVipLayoutInfo.saveExplain;
        String saveViewTitle = mVipLayoutInfo.saveViewTitle;
        List<AppGoodsDetailVipInfo.AppSaveExpressInfo> list2 = mVipLayoutInfo.saveExpressInfoList;
        detailMemberSaveDetailPopupWindow.mSaveDetailInfo = list;
        detailMemberSaveDetailPopupWindow.mSaveExplain = saveExplain;
        detailMemberSaveDetailPopupWindow.mSaveViewTitle = saveViewTitle;
        detailMemberSaveDetailPopupWindow.mSaveExpressInfoList = list2;
        // With no savings entries the popup's contents are left as they were, yet the popup is
        // still shown below.
        if (!CollectionUtils.isEmpty(detailMemberSaveDetailPopupWindow.mSaveDetailInfo)) {
            detailMemberSaveDetailPopupWindow.mTitleTv.setText(detailMemberSaveDetailPopupWindow.mSaveViewTitle);
            // The express summary needs at least three entries and reads only indexes 0 to 2. With
            // two entries it is hidden.
            if (CollectionUtils.isNotEmpty(detailMemberSaveDetailPopupWindow.mSaveExpressInfoList) &&
                    detailMemberSaveDetailPopupWindow.mSaveExpressInfoList.size() >= 3) {
                detailMemberSaveDetailPopupWindow.mExpressLayout.setVisibility(View.VISIBLE);
                detailMemberSaveDetailPopupWindow.mFirstTitleTv.setText(Html.fromHtml(detailMemberSaveDetailPopupWindow.mSaveExpressInfoList.get(0).title));
                detailMemberSaveDetailPopupWindow.mFirstValueTv.setText(Html.fromHtml(detailMemberSaveDetailPopupWindow.mSaveExpressInfoList.get(0).value));
                detailMemberSaveDetailPopupWindow.mFirstSymbolTv.setText(Html.fromHtml(detailMemberSaveDetailPopupWindow.mSaveExpressInfoList.get(0).connectSymbol));
                detailMemberSaveDetailPopupWindow.mSecondTitleTv.setText(Html.fromHtml(detailMemberSaveDetailPopupWindow.mSaveExpressInfoList.get(1).title));
                detailMemberSaveDetailPopupWindow.mSecondValueTv.setText(Html.fromHtml(detailMemberSaveDetailPopupWindow.mSaveExpressInfoList.get(1).value));
                detailMemberSaveDetailPopupWindow.mSecondSymbolTv.setText(Html.fromHtml(detailMemberSaveDetailPopupWindow.mSaveExpressInfoList.get(1).connectSymbol));
                detailMemberSaveDetailPopupWindow.mThirdTitleTv.setText(Html.fromHtml(detailMemberSaveDetailPopupWindow.mSaveExpressInfoList.get(2).title));
                detailMemberSaveDetailPopupWindow.mThirdValueTv.setText(Html.fromHtml(detailMemberSaveDetailPopupWindow.mSaveExpressInfoList.get(2).value));
            } else {
                detailMemberSaveDetailPopupWindow.mExpressLayout.setVisibility(View.GONE);
            }
            // The list is cleared and refilled because the same popup is reused across taps.
            detailMemberSaveDetailPopupWindow.mData.clear();
            detailMemberSaveDetailPopupWindow.mData.addAll(detailMemberSaveDetailPopupWindow.mSaveDetailInfo);
            // The explanation becomes one extra row at the end. For example, two savings entries
            // plus a nonblank saveExplain give three rows.
            if (StringUtils.isNotBlank(detailMemberSaveDetailPopupWindow.mSaveExplain)) {
                AppGoodsDetailVipInfo.ExplainInfo explainInfo = new AppGoodsDetailVipInfo.ExplainInfo();
                explainInfo.tips = detailMemberSaveDetailPopupWindow.mSaveExplain;
                detailMemberSaveDetailPopupWindow.mData.add(explainInfo);
            }
            detailMemberSaveDetailPopupWindow.mAdapter.setData(detailMemberSaveDetailPopupWindow.mData);
        }
        mPopupWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
        TrackUtils.track(getContext(), new ClickAction().startBuild()
                .buildActionType("点击")
                .buildZone("省钱明细")
                .buildScm(detail.goodsDetailScm != null ? detail.goodsDetailScm.vipAddScm : "")
                .commit());
    }

    /**
     * GONE becomes a zero height instead of real hiding, so setData can bring the row back by
     * restoring the height. Other values pass through to the normal behaviour. This reads the
     * layout params, which initView sets.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.GONE) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = 0;
            setLayoutParams(layoutParams);
        } else {
            super.setVisibility(visibility);
        }
    }
}
