/*
 * Renders the member-price row on a goods detail page: a member icon and text, a price line, a row
 * of price tags, and an optional bubble that offers card opening, coupon redemption or a
 * dismissible renewal prompt. The constructors inflate the layout and bind the child views.
 * setData then fills them from a GoodsDetail and stores it, its VIP layout info and a listener.
 * Clicks go through onClick to executeClick, which acts on the stored VIP info. The bubble's close
 * button writes a timestamp to preferences, and setData reads it to keep the renewal bubble hidden
 * for a number of days.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.ServiceRegistry;
import app.coupon.dialog.CouponDialogView;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ColorUtils;
import app.util.ColorDrawables;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import app.goods.track.GoodsTrackListener;
import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.utils.PriceTextUtils;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import app.alert.MessageAlertHelper;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.coupon.model.CouponExchange;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.shape.ShapeTextView;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

/**
 * The view registers itself as the click listener of its container, bubble and close button, so a
 * single onClick tells them apart by view id.
 */
public class GoodsDetailMemberPriceView417 extends FrameLayout implements View.OnClickListener {

    private LinearLayout mMainContainer;
    private QuanotoImageView mIconIv;
    private TextView mMainTv;
    private ImageView mPointIcon;
    private TextView mOriginPriceTv;
    private ShapeTextView mPricePrefixTv;
    private TextView mCurrPriceTv;
    private TextView mPriceSuffixTv;
    private FlowHorizontalLayout mTagContainer;
    private RelativeLayout mContainer;

    private LinearLayout mBubbleContainer;
    private TextView mOpenCardTv;
    private ImageView mBubbleCloseIv;

    /**
     * Null when the last bound goods had no member info, which makes executeClick do nothing.
     */
    private AppGoodsDetailVipInfo.VipLayoutInfo mVipLayoutInfo;
    /**
     * Receives trackIndex(1) when the open-card page routed from the bubble returns a result.
     */
    private GoodsTrackListener mOnRefreshListener;
    /**
     * The last non-null goods passed to setData, used for tracking ids and the scm value in click
     * handlers.
     */
    private GoodsDetail mGoodsDetail;

    public GoodsDetailMemberPriceView417(Context context) {
        this(context, null);
    }

    public GoodsDetailMemberPriceView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs exactly once per instance.
     */
    public GoodsDetailMemberPriceView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout to the view, which lets the
        // findViewById calls below find the children.
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_member_price_view, this);

        // setVisibility reads getLayoutParams and writes its height, so params are set here before
        // any setVisibility call from setData.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10), 0);

        mContainer = (RelativeLayout) findViewById(GoodsDetailResources.IdRes.container);
        mMainContainer = (LinearLayout) findViewById(GoodsDetailResources.IdRes.main_container);
        mIconIv = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.icon_img);
        mMainTv = (TextView) findViewById(GoodsDetailResources.IdRes.main_text);
        mPointIcon = (ImageView) findViewById(GoodsDetailResources.IdRes.point_icon);
        mOriginPriceTv = (TextView) findViewById(GoodsDetailResources.IdRes.origin_price);
        mPricePrefixTv = (ShapeTextView) findViewById(GoodsDetailResources.IdRes.price_prefix_tv);
        mCurrPriceTv = (TextView) findViewById(GoodsDetailResources.IdRes.current_price);
        mPriceSuffixTv = (TextView) findViewById(GoodsDetailResources.IdRes.price_suffix_tv);
        mTagContainer = (FlowHorizontalLayout) findViewById(GoodsDetailResources.IdRes.tag_container);

        mBubbleContainer = (LinearLayout) findViewById(GoodsDetailResources.IdRes.bubble_container);
        mOpenCardTv = (TextView) findViewById(GoodsDetailResources.IdRes.open_card_text);
        mBubbleCloseIv = (ImageView) findViewById(GoodsDetailResources.IdRes.bubble_close);

        mContainer.setOnClickListener(this);
        mBubbleContainer.setOnClickListener(this);
        mBubbleCloseIv.setOnClickListener(this);

        int bodyColor = Color.parseColor("#4C4042");
        int headColor = Color.parseColor("#453D3D");
        float bodyRadius = DensityUtils.dpToPx(6);
        // The radii array has eight values, the first four 6dp and the rest 0; in
        // GradientDrawable's corner order that rounds only the top corners, and the colors run
        // from headColor to bodyColor.
        Drawable drawable = ColorDrawables.createGradientDrawableRadii(null,
                new int[]{headColor, bodyColor},
                new float[]{bodyRadius, bodyRadius, bodyRadius, bodyRadius, 0, 0, 0, 0});
        mContainer.setBackground(drawable);
    }

    @Override
    public void setVisibility(int visibility) {
        // Besides the visibility flag, GONE also forces the height to 0 so the row takes no space
        // inside a RecyclerView; VISIBLE or INVISIBLE restore WRAP_CONTENT.
        super.setVisibility(visibility);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == View.GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        setLayoutParams(layoutParams);
    }

    public void setData(GoodsDetail goodsDetail, GoodsTrackListener listener) {
        // A null detail only hides the row; mGoodsDetail and mVipLayoutInfo keep their previous
        // values, so clicks still act on the last bound data.
        if (goodsDetail == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        mGoodsDetail = goodsDetail;
        mOnRefreshListener = listener;

        // Without member info the main part and bubble are hidden and mVipLayoutInfo is cleared,
        // but the price and tag row below are still bound.
        if (!mGoodsDetail.hasMemberInfo()) {
            mMainContainer.setVisibility(GONE);
            mBubbleContainer.setVisibility(GONE);
            mVipLayoutInfo = null;
        } else {
            mMainContainer.setVisibility(VISIBLE);

            // Read without null checks, so this branch relies on hasMemberInfo being true only
            // when the VIP info and its layout info are present.
            mVipLayoutInfo = goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo;

            if (StringUtils.isNotBlank(mVipLayoutInfo.iconImg)) {
                mIconIv.setVisibility(VISIBLE);
                // The icon is fixed at 10dp high and its width scales by the ratio read from the
                // image URL; at 30px for 10dp and a ratio of 2.5 the width is 75px, and the image
                // is loaded at that size.
                float ratio = StringUtils.getWidthHeightRatio(mVipLayoutInfo.iconImg);

                int height = DensityUtils.dpToPx(10);
                int width = (int) (height * ratio);
                ViewGroup.LayoutParams layoutParams = mIconIv.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                mIconIv.setLayoutParams(layoutParams);
                ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder();
                imageRequestBuilder.setImageUrl(mVipLayoutInfo.iconImg).setImageView(mIconIv);
                ImageLoader.load(imageRequestBuilder, width, height);
            } else {
                mIconIv.setVisibility(GONE);
            }

            if (StringUtils.isNotBlank(mVipLayoutInfo.mainText)) {
                // The main text may carry HTML markup; the else branch clears it so a rebind
                // leaves no stale text.
                mMainTv.setText(Html.fromHtml(mVipLayoutInfo.mainText));
            } else {
                mMainTv.setText("");
            }

            // This is the same condition executeClick checks before a container click opens the
            // point icon view, so the icon shows only when tapping can act.
            if (mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
                mPointIcon.setVisibility(VISIBLE);
            } else {
                mPointIcon.setVisibility(GONE);
            }

            //判断提示区是否显示
            mBubbleContainer.setVisibility(GONE);
            // Type 3 is the dismissible bubble: it shows when its text is non-blank and the user
            // either never closed it (stored 0) or closed it more than bubbleCloseDay days ago.
            // Every other type shows whenever the text is non-blank.
            boolean bubbleVisible;
            if (mVipLayoutInfo.openCardTextType == 3) {
                if (!StringUtils.isNotBlank(mVipLayoutInfo.openCardText)) {
                    bubbleVisible = false;
                } else {
                    long closeMemberRenewTip = PreferenceUtils.getLong("closeMemberRenewTip", 0);
                    // The 24L makes the product long, so large day counts do not overflow int; 7
                    // days gives 7*24*60*60*1000 = 604800000 ms.
                    bubbleVisible = closeMemberRenewTip == 0
                            || TimeUtils2.now() - closeMemberRenewTip > mVipLayoutInfo.bubbleCloseDay * 24L * 60 * 60 * 1000;
                }
            } else {
                bubbleVisible = StringUtils.isNotBlank(mVipLayoutInfo.openCardText);
                mBubbleCloseIv.setVisibility(GONE);
            }

            if (bubbleVisible) {
                //3显示关闭按钮
                if (mVipLayoutInfo.openCardTextType == 3) {
                    mBubbleCloseIv.setVisibility(VISIBLE);
                } else {
                    mBubbleCloseIv.setVisibility(GONE);
                }

                mBubbleContainer.setVisibility(VISIBLE);
                mOpenCardTv.setText(mVipLayoutInfo.openCardText);

                // An exposure event is sent on every setData that shows the bubble, carrying the
                // bubble type and the scm value, or "" when there is no scm.
                TrackUtils.trackAction(getContext(), new ResponseAction()
                        .startBuild()
                        .buildID(String.valueOf(goodsDetail.goodsId))
                        .buildActionType("出现")
                        .buildZone("会员价格信息横条")
                        .buildPosition("会员气泡行动点")
                        .buildExtKey("btn_name_type", String.valueOf(mVipLayoutInfo.openCardTextType))
                        .buildScm(mGoodsDetail.goodsDetailScm != null ? mGoodsDetail.goodsDetailScm.vipAddScm : "")
                        .commit());
            }
        }

        // A fresh old-price view is built on each bind, filled by bindPrice and placed first in
        // the tag row, ahead of the price tags.
        TextView oldPriceView  = new TextView(getContext());
        oldPriceView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        oldPriceView.setTextColor(0xFFC8C8C8);
        oldPriceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        oldPriceView.setMaxLines(1);

        // PriceTextUtils fills the prefix, current price, suffix, old price and origin price views
        // from the goods.
        PriceTextUtils.bindPrice(goodsDetail, null, mPricePrefixTv, mCurrPriceTv, mPriceSuffixTv, oldPriceView, mOriginPriceTv);

        // Clearing first keeps repeated setData calls from piling up tags.
        mTagContainer.removeAllViews();
        mTagContainer.addView(oldPriceView);

        if (CollectionUtils.isNotEmpty(goodsDetail.priceTags)) {
            int size = goodsDetail.priceTags.size();
            for (int i = 0; i< size; i++) {
                TextView textView = new TextView(getContext());
                // Each tag is a 15dp-high pill with a 15dp corner radius and a 0.5dp stroke in the
                // same color as its text.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(15));
                textView.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(15), 0, 0xFFE3D3B8, DensityUtils.dpToPx(0.5f)));
                textView.setTextColor(0xFFE3D3B8);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(DensityUtils.dpToPx(5), 0, DensityUtils.dpToPx(5), 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                textView.setLayoutParams(layoutParams);
                textView.setText(goodsDetail.priceTags.get(i));

                mTagContainer.addView(textView);
            }
        }

        if (mTagContainer.getChildCount() > 0) {
            mTagContainer.setVisibility(View.VISIBLE);
        } else {
            mTagContainer.setVisibility(View.GONE);
        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        // Every click is passed to ClickTracker, but a ClickAction is tracked only when
        // executeClick reports that an action ran.
        ClickTracker.trackClick(v);
        if (executeClick(v.getId())) {
            // The null checks cover a click arriving before any goods with member info has been
            // bound.
            TrackUtils.trackAction(getContext(), new ClickAction()
                    .startBuild()
                    .buildID(mGoodsDetail != null ? String.valueOf(mGoodsDetail.goodsId) : "")
                    .buildActionType("点击")
                    .buildZone("会员价格信息横条")
                    .buildPosition("会员气泡行动点")
                    .buildExtKey("btn_name_type", mVipLayoutInfo != null ? String.valueOf(mVipLayoutInfo.openCardTextType) : "")
                    .buildScm((mGoodsDetail != null && mGoodsDetail.goodsDetailScm != null) ? mGoodsDetail.goodsDetailScm.vipAddScm : "")
                    .commit());
        }
    }

    /**
     * Returns true only when a dialog, coupon request or navigation was started; closing the
     * bubble returns false, so it is not tracked as a click.
     */
    private boolean executeClick(int viewId) {
        if (mVipLayoutInfo != null) {
            // A container click does something only when the point icon is shown; otherwise it
            // falls through to false.
            if (viewId == GoodsDetailResources.IdRes.container) {
                if (mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
                    CartService cartService = ServiceRegistry.getService(CartService.class);
                    cartService.showPointIcon(getContext(), mVipLayoutInfo.pointIconView);
                    return true;
                }
            } else if (viewId == GoodsDetailResources.IdRes.bubble_container) {
                // Type 2 redeems the redeem code through the coupon service, and the result
                // arrives later through the callback.
                if (mVipLayoutInfo.openCardTextType == 2 && StringUtils.isNotBlank(mVipLayoutInfo.redeemCode)) {
                    CouponDialogView couponService = ServiceRegistry.getService(CouponDialogView.class);
                    couponService.requestExchange(mVipLayoutInfo.redeemCode, new CallbackHolder.Callback2<CouponExchange>() {
                        @Override
                        public final void onSuccess(CouponExchange result) {
                            CouponExchange couponExchange = result;
                            // Both callbacks return early once the hosting activity is gone, so no
                            // toast or view change happens on a dead screen.
                            if (!ActivityUtils.isActivityAlive(getContext())) {
                                return;
                            }

                            if (couponExchange != null) {
                                // A toast is shown and the bubble hidden only when showAlert
                                // returns false; if it returns true the bubble stays visible.
                                if (!MessageAlertHelper.showAlert(getContext(), couponExchange.getMessageAlert())) {
                                    ToastUtils.show("领取成功");
                                    mBubbleContainer.setVisibility(GONE);
                                }
                            }
                        }

                        @Override
                        public final void onFail(int errorCode, String errMsg) {
                            if (!ActivityUtils.isActivityAlive(getContext())) {
                                return;
                            }

                            if (!TextUtils.isEmpty(errMsg)) {
                                ToastUtils.show(errMsg);
                            }
                        }
                    });
                    return true;
                } else if ((mVipLayoutInfo.openCardTextType == 1 || mVipLayoutInfo.openCardTextType == 3) && StringUtils.isNotBlank(mVipLayoutInfo.openCardUrl)) {
                    Router.from(getContext())
                            .url(mVipLayoutInfo.openCardUrl)
                            .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                    .startBuild()
                                    .buildActionType("跳转")
                                    .buildZone("开通黑卡")
                                    .buildScm(mGoodsDetail.goodsDetailScm != null ? mGoodsDetail.goodsDetailScm.vipAddScm : "")
                                    .buildUTBlock("blackcard")
                                    .builderUTPosition("-")
                                    .commit())
                            .start((requestCode, resultCode, data) -> {
                                // Runs when the routed page returns a result, and notifies the
                                // listener with index 1.
                                if (mOnRefreshListener != null) {
                                    mOnRefreshListener.trackIndex(1);
                                }
                            });
                    return true;
                } else if (mVipLayoutInfo.openCardTextType == 5 && mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
                    CartService cartService = ServiceRegistry.getService(CartService.class);
                    cartService.showPointIcon(getContext(), mVipLayoutInfo.pointIconView);
                    return true;
                }
            } else if (viewId == GoodsDetailResources.IdRes.bubble_close) {
                // Hides the bubble and stores the current time; setData's type-3 check compares
                // against this stamp, so the bubble stays hidden for bubbleCloseDay days.
                mBubbleContainer.setVisibility(GONE);
                PreferenceUtils.saveLong("closeMemberRenewTip", TimeUtils2.now());
            }
        }
        return false;
    }
}
