/*
 * Renders the member price strip on a goods detail page and handles taps on it. setData binds a
 * GoodsDetail: it shows or hides the member row, icon, point icon and promotional bubble from the
 * VIP layout info, then rebuilds a flow layout holding a price line and price tags. The bound
 * GoodsDetail, its VIP layout info and the listener stay in fields, because the click handler
 * reads them later to pick an action: point entry, redeem-code exchange, open-card page or closing
 * the bubble. A click sends a click-tracking event only when one of those actions actually runs.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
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
import com.quanoto.modules.net.QuanotoRequestEngine;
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
 * 商详价格区（会员信息）
 */

public class GoodsDetailMemberPriceView extends FrameLayout implements View.OnClickListener {
    /**
     * Root row of the strip; it gets the top-rounded gradient background in initView, and its taps
     * reach executeClick under the container id.
     */
    private RelativeLayout mContainer;
    private LinearLayout mMainContainer;  // 会员价格区的主体部分
    private QuanotoImageView mIconIv;
    private TextView mMainTv;
    private ImageView mPointIcon;
    private TextView mOriginPriceTv;
    private ShapeTextView mPricePrefixTv;
    private TextView mCurrPriceTv;
    private TextView mPriceSuffixTv;
    private FlowHorizontalLayout mTagContainer;
    /**
     * Holds the open-card text and the close X. setData hides it before deciding whether to show
     * it again, so a bubble from an earlier bind never stays visible by mistake.
     */
    private LinearLayout mBubbleContainer;
    private TextView mOpenCardTv;
    private ImageView mBubbleCloseIv;

    private GoodsDetail mGoodsDetail;
    /**
     * Set only by setData. It is cleared when the goods has no member info, which turns every
     * click into a no-op.
     */
    private AppGoodsDetailVipInfo.VipLayoutInfo mVipLayoutInfo;
    /**
     * Kept so that the callback from the open-card page can call trackIndex(1) after that page
     * returns.
     */
    private GoodsTrackListener mOnRefreshListener;

    public GoodsDetailMemberPriceView(Context context) {
        this(context, null);
    }

    public GoodsDetailMemberPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailMemberPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this FrameLayout, looks up the child views and wires clicks. It
     * runs once from the three-argument constructor, and the other two constructors chain to that
     * one.
     */
    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_member_price_view, this);
        // These RecyclerView layout params exist before setData runs, so the overridden
        // setVisibility always has params whose height it can change.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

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
        // All three views share this listener, and executeClick tells them apart by view id.
        mContainer.setOnClickListener(this);
        mBubbleContainer.setOnClickListener(this);
        mBubbleCloseIv.setOnClickListener(this);
        int[] colors = new int[2];
        colors[0] = 0xFF453D3D;
        colors[1] = 0xFF4C4042;
        // The eight radius values are 4dp for the first four and 0 for the last four, and the two
        // colors are dark gray-brown shades.
        Drawable drawable = ColorDrawables.createGradientDrawableRadii(null, colors, new float[]{DensityUtils.dpToPx(4f), DensityUtils.dpToPx(4f),
                DensityUtils.dpToPx(4f), DensityUtils.dpToPx(4f), 0, 0, 0, 0});
        mContainer.setBackground(drawable);
    }

    /**
     * A null goodsDetail hides the view and returns early, leaving the fields from the previous
     * bind untouched. Otherwise the member section is bound only when hasMemberInfo() is true, and
     * the price line and tags are rebuilt every time.
     */
    public void setData(GoodsDetail goodsDetail, GoodsTrackListener onRefreshListener) {
        if (goodsDetail == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        mGoodsDetail = goodsDetail;
        mOnRefreshListener = onRefreshListener;

        // mVipLayoutInfo must be nulled here; executeClick relies on that to ignore taps on goods
        // without member info.
        if (!goodsDetail.hasMemberInfo()) {
            mMainContainer.setVisibility(GONE);
            mBubbleContainer.setVisibility(GONE);
            mVipLayoutInfo = null;
        } else {
            mMainContainer.setVisibility(VISIBLE);
            mVipLayoutInfo = goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo;
            if (StringUtils.isNotBlank(mVipLayoutInfo.iconImg)) {
                mIconIv.setVisibility(VISIBLE);
                // The height is fixed at 10dp and the width follows the ratio read from the icon
                // URL. For example, a ratio of 3.0 at density 3 gives a height of 30px and a width
                // of 90px, and the image is then loaded at that size.
                float ratio = StringUtils.getImageRatio(mVipLayoutInfo.iconImg);
                int height = DensityUtils.dpToPx(10f);
                int width = (int) (ratio * height);

                // 动态设置ImageView宽高
                ViewGroup.LayoutParams layoutParams = mIconIv.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                mIconIv.setLayoutParams(layoutParams);

                ImageLoader.loadImage(new ImageRequestBuilder().setImageUrl(mVipLayoutInfo.iconImg).setImageView(mIconIv), width, height);
            } else {
                mIconIv.setVisibility(GONE);
            }

            if (StringUtils.isNotBlank(mVipLayoutInfo.mainText)) {
                // mainText may contain HTML markup, so it is parsed with Html.fromHtml instead of
                // being set as plain text.
                mMainTv.setText(Html.fromHtml(mVipLayoutInfo.mainText));
            } else {
                mMainTv.setText("");
            }

            // The point icon needs both the boolean flag and a non-null pointIconView, which is
            // the same condition the container click checks before opening the point entry.
            if (mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
                mPointIcon.setVisibility(VISIBLE);
            } else {
                mPointIcon.setVisibility(GONE);
            }

            boolean showBubble = false;
            mBubbleContainer.setVisibility(GONE);
            if (mVipLayoutInfo.openCardTextType == 3) { // 续费提示，可关闭
                if (StringUtils.isNotBlank(mVipLayoutInfo.openCardText)) {
                    // Type 3 is a renewal tip the user can dismiss. Its last close time is stored
                    // under closeMemberRenewTip, and 0 means it was never closed. After a close it
                    // shows again only once bubbleCloseDay days have passed; for example,
                    // bubbleCloseDay = 7 needs more than 604,800,000 ms since the stored time.
                    long closeTime = PreferenceUtils.getLong("closeMemberRenewTip", 0L);
                    // 未关闭过提示时展示，否则按 bubbleCloseDay 判断
                    showBubble = (closeTime == 0) || (TimeUtils2.now() - closeTime > mVipLayoutInfo.bubbleCloseDay * 86400000L);
                }
            } else {
                // Any other type shows the bubble whenever the text is non-blank, and it never has
                // a close button.
                showBubble = StringUtils.isNotBlank(mVipLayoutInfo.openCardText);
                mBubbleCloseIv.setVisibility(GONE);
            }

            if (showBubble) {
                if (mVipLayoutInfo.openCardTextType == 3) {
                    mBubbleCloseIv.setVisibility(VISIBLE);
                } else {
                    mBubbleCloseIv.setVisibility(GONE);
                }
                mBubbleContainer.setVisibility(VISIBLE);
                mOpenCardTv.setText(mVipLayoutInfo.openCardText);
                // An exposure event is sent on every setData call that shows the bubble, tagged
                // with the button type. If goodsDetailScm is missing, the scm falls back to an
                // empty string.
                TrackUtils.sendAction(getContext(), new ResponseAction().startBuild()
                        .buildID(String.valueOf(goodsDetail.goodsId))
                        .buildActionType("出现")
                        .buildZone("会员价格信息横条")
                        .buildPosition("会员气泡行动点")
                        .buildExtKey("btn_name_type", String.valueOf(mVipLayoutInfo.openCardTextType))
                        .buildScm(goodsDetail.goodsDetailScm != null ? goodsDetail.goodsDetailScm.vipAddScm : "")
                        .commit());
            }
        }
        // 价格
        TextView tv = new TextView(getContext());
        // The price line is a plain TextView created on each bind. It goes into the flow layout
        // ahead of the tags.
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextColor(0xFFC8C8C8);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tv.setMaxLines(1);

        // The member price views and the new price TextView are passed to PriceTextUtils.bindPrice
        // together with goodsDetail, with null as the second argument.
        PriceTextUtils.bindPrice(goodsDetail, null, mPricePrefixTv, mCurrPriceTv, mPriceSuffixTv, tv, mOriginPriceTv);
        // Clearing first stops a rebind from stacking a second price line and duplicate tags onto
        // the previous ones.
        mTagContainer.removeAllViews();
        mTagContainer.addView(tv);

        // 标签
        if (CollectionUtils.isNotEmpty(goodsDetail.priceTags)) {
            LinearLayout.LayoutParams params;
            // Each tag is a new 15dp-high TextView with 5dp horizontal padding and 10dp text,
            // added in list order after the price line.
            int tagsSize = goodsDetail.priceTags.size();
            for (int i = 0; i < tagsSize; i++) {
                TextView textView = new TextView(getContext());
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(15f));

                // The tag outline uses RoundRectDrawable with 15dp and 0.5dp arguments in the same
                // color as the tag text.
                textView.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(15F), 0, 0xFFE3D3B8, DensityUtils.dpToPx(0.5f)));
                textView.setTextColor(0xFFE3D3B8);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(DensityUtils.dpToPx(5f), 0, DensityUtils.dpToPx(5f), 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                textView.setLayoutParams(params);
                textView.setText(goodsDetail.priceTags.get(i));
                mTagContainer.addView(textView);
            }
        }

        // The price TextView was added just above, so the child count here is at least one.
        if (mTagContainer.getChildCount() > 0) {
            mTagContainer.setVisibility(VISIBLE);
        } else {
            mTagContainer.setVisibility(GONE);
        }
    }

    /**
     * Besides the normal visibility change, the layout height is set to 0 when GONE and back to
     * WRAP_CONTENT otherwise. That way a hidden strip takes no space in the RecyclerView row.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // 根据visibility动态设置高度
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        // Every tap is reported to ClickTracker, whether or not executeClick then handles it.
        ClickTracker.trackClick(v);
        // Taps that trigger no action, including the close X, stop here and send no ClickAction.
        if (!executeClick(v.getId())) {
            return;
        }
        // mGoodsDetail and mVipLayoutInfo are null-checked separately because the ID and button
        // type fall back to empty strings on their own.
        TrackUtils.sendAction(getContext(), new ClickAction().startBuild()
                .buildID(mGoodsDetail != null ? String.valueOf(mGoodsDetail.goodsId) : "")
                .buildActionType("点击")
                .buildZone("会员价格信息横条")
                .buildPosition("会员气泡行动点")
                .buildExtKey("btn_name_type", mVipLayoutInfo != null ? String.valueOf(mVipLayoutInfo.openCardTextType) : "")
                .buildScm(mGoodsDetail != null && mGoodsDetail.goodsDetailScm != null ? mGoodsDetail.goodsDetailScm.vipAddScm : "")
                .commit());
    }

    /**
     * Returns true only when a tap started an action, which is what onClick uses to decide on
     * tracking. The container is handled only when a point entry exists. The bubble runs the first
     * matching case in this order: type 2 with a redeem code, type 1 or 3 with an open-card URL,
     * then type 5 with a point entry.
     */
    private boolean executeClick(int clickId) {
        // Null unless the last setData had member info; every branch below reads it.
        if (mVipLayoutInfo == null) {
            return false;
        }

        // A container tap with no point entry falls through to return false.
        if (clickId == GoodsDetailResources.IdRes.container) {
            if (mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
                // 点击的是会员价格行, 并且有积分入口
                CartService cartService = ServiceRegistry.getService(CartService.class);
                cartService.showPointIcon(getContext(), mVipLayoutInfo.pointIconView);
                return true;
            }
        } else if (clickId == GoodsDetailResources.IdRes.bubble_container) {
            // Type 2 exchanges redeemCode through CouponDialogView under the location constant
            // from GoodsDetailMemberDefaultView. The result arrives later in the callback below,
            // while this method has already returned true.
            if (mVipLayoutInfo.openCardTextType == 2 && StringUtils.isNotBlank(mVipLayoutInfo.redeemCode)) {
                // 兑换码
                ServiceRegistry.getService(CouponDialogView.class).exchangeCoupon(mVipLayoutInfo.redeemCode, GoodsDetailMemberDefaultView.REDEEM_LOC, new QuanotoRequestEngine.ResponseCallback<CouponExchange>() {
                    @Override
                    public void onError(int errCode, String errMsg, Object extra) {
                        // Both callbacks check that the hosting activity is still alive before
                        // showing anything, because the response can come back after the page has
                        // closed.
                        if (ActivityUtils.isActivityAlive(getContext()) && !TextUtils.isEmpty(errMsg)) {
                            ToastUtils.show(errMsg);
                        }
                    }

                    @Override
                    public void onSuccess2(CouponExchange couponExchange) {
                        if (ActivityUtils.isActivityAlive(getContext())) {
                            if (couponExchange != null) {
                                // The bubble is hidden and a success toast shown only when
                                // showAlert returns false. When the response carries an alert that
                                // gets shown, the bubble stays visible.
                                if (!MessageAlertHelper.showAlert(getContext(), couponExchange.getMessageAlert())) {
                                    ToastUtils.show("领取成功");
                                    mBubbleContainer.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
                return true;
            } else if ((mVipLayoutInfo.openCardTextType == 1 || mVipLayoutInfo.openCardTextType == 3)
                    && StringUtils.isNotBlank(mVipLayoutInfo.openCardUrl)) {
                // 跳转开卡页
                Router.with(getContext()).url(mVipLayoutInfo.openCardUrl)
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                .buildActionType("跳转")
                                .buildZone("开通黑卡")
                                .buildScm(mGoodsDetail.goodsDetailScm != null ? mGoodsDetail.goodsDetailScm.vipAddScm : "")
                                .buildUTBlock("blackcard")
                                .builderUTPosition("-")
                                .commit())
                        .startForResult((requestCode, resultCode, data) -> {
                            // Types 1 and 3 open openCardUrl with a skip-action extra. When that
                            // page returns, trackIndex(1) is called on the listener whatever the
                            // request and result codes are.
                            if (mOnRefreshListener != null) {
                                mOnRefreshListener.trackIndex(1); // 刷新商详
                            }
                        });
                return true;
            } else if (mVipLayoutInfo.openCardTextType == 5 && mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
                // 积分入口
                CartService cartService = ServiceRegistry.getService(CartService.class);
                // Type 5 opens the same point entry as a tap on the container with a point icon.
                cartService.showPointIcon(getContext(), mVipLayoutInfo.pointIconView);
                return true;
            }
        } else if (clickId == GoodsDetailResources.IdRes.bubble_close) {
            // 点击的是X
            mBubbleContainer.setVisibility(GONE);
            // Saves the close time that setData compares against bubbleCloseDay for type 3
            // bubbles. This key is shared with that check, so renaming one without the other
            // breaks the suppression.
            PreferenceUtils.saveLong("closeMemberRenewTip", TimeUtils2.now());
        }
        // Reached by the close X and by any tap whose type and data match no case, so neither
        // triggers click tracking.
        return false;
    }
}
