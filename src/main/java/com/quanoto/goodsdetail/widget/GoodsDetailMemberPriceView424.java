/*
 * Shows a member price strip for a goods detail page inside a RecyclerView. The strip has an
 * optional icon and HTML main text, prices bound by GoodsDetailPriceViews, a row of price tags, an
 * action bubble and a notice bubble. The layout is inflated once in the constructor. setData then
 * fills it from a GoodsDetail and keeps the detail, its member layout info and a listener in
 * fields that click handling reads later. onClick passes each click to executeClick, which picks
 * an action from the clicked view id and the bubble's type code; onClick reports the extra click
 * events only when an action actually ran. Two preference keys persist across binds: the server
 * time the renew bubble was closed, and whether the notice has been shown.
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
import app.util.TimeUtils2;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.R;
import app.goods.track.GoodsTrackListener;
import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.utils.GoodsDetailPriceViews;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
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
import com.quanoto.modules.track.TrackDispatcher;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.shape.ShapeTextView;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * One instance serves as its own click listener for the container, the action bubble, the bubble's
 * close button and the notice bubble.
 */
public class GoodsDetailMemberPriceView424 extends FrameLayout implements View.OnClickListener {

    private FrameLayout mContainer;
    private LinearLayout mMainContainer;
    private QuanotoImageView mIconIv;
    private TextView mMainTv;
    private ImageView mPointIcon;
    private TextView mOriginPriceTv;
    private View mPriceNormalContainer;
    private ShapeTextView mPricePrefixTv;
    private TextView mCurrPriceTv;
    private TextView mPriceSuffixTv;
    private TextView mPriceDomesticReferenceTv;

    private FrameLayout mTagWrapperContainer;
    private FlowHorizontalLayout mTagContainer;

    private LinearLayout mBubbleContainer;
    private TextView mOpenCardTv;
    private ImageView mBubbleCloseIv;

    private LinearLayout mBubbleTipContainer;
    private TextView mBubbleTipTv;

    private GoodsDetail mGoodsDetail;
    /**
     * Null whenever the last non-null detail had no member info; executeClick treats null as "do
     * nothing". Because it is only set from a non-null detail, mGoodsDetail is non-null whenever
     * this is.
     */
    private AppGoodsDetailVipInfo.VipLayoutInfo mVipLayoutInfo;
    /**
     * Used only after navigation from the bubble returns, to report index 1.
     */
    private GoodsTrackListener mOnRefreshListener;

    static {
        ReportUtil.addClassCallTime(387999989);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public GoodsDetailMemberPriceView424(Context context) {
        this(context, null);
    }

    public GoodsDetailMemberPriceView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so initView runs exactly once per instance and
     * every view field is found before setData can run.
     */
    public GoodsDetailMemberPriceView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.goodsdetail_member_price_view424, this);
        // Giving the view layout params up front lets the setVisibility override edit them without
        // a null check.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        mContainer = findViewById(R.id.container);
        mMainContainer = findViewById(R.id.main_container);
        mIconIv = findViewById(R.id.icon_img);
        mMainTv = findViewById(R.id.main_text);
        mPointIcon = findViewById(R.id.point_icon);
        mOriginPriceTv = findViewById(R.id.origin_price);
        mPriceNormalContainer = findViewById(R.id.price_normal_container);
        mPricePrefixTv = findViewById(R.id.price_prefix_tv);
        mCurrPriceTv = findViewById(R.id.current_price);
        mPriceSuffixTv = findViewById(R.id.price_suffix_tv);
        mPriceDomesticReferenceTv = findViewById(R.id.price_domestic_reference_tv);

        mTagWrapperContainer = findViewById(R.id.tag_wrapper_container);
        mTagContainer = findViewById(R.id.tag_container);

        mBubbleContainer = findViewById(R.id.bubble_container);
        mOpenCardTv = findViewById(R.id.open_card_text);
        mBubbleCloseIv = findViewById(R.id.bubble_close);

        mBubbleTipContainer = findViewById(R.id.bubble_tip);
        mBubbleTipTv = findViewById(R.id.tip_text);

        // All four views route to onClick; executeClick tells them apart by id.
        mContainer.setOnClickListener(this);
        mBubbleContainer.setOnClickListener(this);
        mBubbleCloseIv.setOnClickListener(this);
        mBubbleTipContainer.setOnClickListener(this);

        int[] colors = new int[]{0xFF453D3D, 0xFF4C4042};
        float topLeftRadius = DensityUtils.dpToPx(6);
        float bottomRightRadius = DensityUtils.dpToPx(6);

        // The eight radii are four x/y pairs: the first two corners are rounded by 6dp and the
        // last two stay square.
        Drawable background = ColorDrawables.createGradientDrawableRadii(null, colors, new float[]{topLeftRadius, topLeftRadius, bottomRightRadius, bottomRightRadius, 0, 0, 0, 0});
        mContainer.setBackground(background);
    }

    /**
     * Can be called again on rebind, so every branch sets its views explicitly rather than relying
     * on earlier state. A null detail hides the whole strip and leaves the previously stored
     * fields untouched.
     */
    public void setData(GoodsDetail goodsDetail, GoodsTrackListener onRefreshListener, AdapterContext adapter) {
        if (goodsDetail == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        mGoodsDetail = goodsDetail;
        mOnRefreshListener = onRefreshListener;

        // Clearing mVipLayoutInfo here disables every click action and the notice bubble for this
        // bind.
        if (!goodsDetail.hasMemberInfo()) {
            mVipLayoutInfo = null;
            mMainContainer.setVisibility(GONE);
            mBubbleContainer.setVisibility(GONE);
        } else {
            mMainContainer.setVisibility(VISIBLE);
            mVipLayoutInfo = goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo;
            if (StringUtils.isNotBlank(mVipLayoutInfo.iconImg)) {
                mIconIv.setVisibility(VISIBLE);
                // The icon is always 10dp tall and its width follows the ratio parsed from the
                // icon URL string; for example, a ratio of 3.0 gives a 30dp-wide slot. The slot is
                // sized before loading so the image is requested at that size.
                float ratio = StringUtils.parseRatio(mVipLayoutInfo.iconImg);
                int height = DensityUtils.dpToPx(10);
                int width = (int) (height * ratio);

                ViewGroup.LayoutParams layoutParams = mIconIv.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                mIconIv.setLayoutParams(layoutParams);

                ImageRequestBuilder builder = new ImageRequestBuilder().setUrl(mVipLayoutInfo.iconImg).into(mIconIv);
                ImageLoader.load(builder, width, height);
            } else {
                mIconIv.setVisibility(GONE);
            }

            if (StringUtils.isNotBlank(mVipLayoutInfo.mainText)) {
                mMainTv.setText(Html.fromHtml(mVipLayoutInfo.mainText));
            } else {
                // Cleared explicitly so text from an earlier bind does not linger.
                mMainTv.setText("");
            }

            // The same two-part test guards the point-icon click actions in executeClick, so the
            // dot is visible exactly when tapping can open it.
            if (mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
                mPointIcon.setVisibility(VISIBLE);
            } else {
                mPointIcon.setVisibility(GONE);
            }

            mBubbleContainer.setVisibility(GONE);
            boolean show = false;
            // Type 3 is the only closable bubble. It shows when it has never been closed, or once
            // bubbleCloseDay days have passed since the stored close time.
            if (mVipLayoutInfo.openCardTextType == 3) {
                boolean hasOpenCardText = StringUtils.isNotBlank(mVipLayoutInfo.openCardText);
                if (hasOpenCardText) {
                    long closeTime = PreferenceUtils.getLong("closeMemberRenewTip", 0);
                    // The 24L forces long arithmetic; with 30 days the product is 2,592,000,000
                    // ms, which would overflow an int. For example, closeTime T and bubbleCloseDay
                    // 7 show the bubble again once server time exceeds T + 604,800,000.
                    show = closeTime == 0 || closeTime + mVipLayoutInfo.bubbleCloseDay * 24L * 60 * 60 * 1000 < TimeUtils2.getServerTime();
                }
            } else {
                show = StringUtils.isNotBlank(mVipLayoutInfo.openCardText);
                mBubbleCloseIv.setVisibility(GONE);
            }

            // Only the closable type 3 gets a close button.
            if (show) {
                if (mVipLayoutInfo.openCardTextType == 3) {
                    mBubbleCloseIv.setVisibility(VISIBLE);
                } else {
                    mBubbleCloseIv.setVisibility(GONE);
                }
                mBubbleContainer.setVisibility(VISIBLE);
                mOpenCardTv.setText(mVipLayoutInfo.openCardText);

                // An exposure event is sent on every bind that shows the bubble. It carries the
                // goods id and the type code, and an empty scm when the detail has none.
                TrackDispatcher.track(getContext(), new ResponseAction()
                        .startBuild()
                        .buildID(String.valueOf(goodsDetail.goodsId))
                        .buildActionType("出现")
                        .buildZone("会员价格信息横条")
                        .buildPosition("会员气泡行动点")
                        .buildExtKey("btn_name_type", String.valueOf(mVipLayoutInfo.openCardTextType))
                        .buildScm(goodsDetail.goodsDetailScm != null ? goodsDetail.goodsDetailScm.vipAddScm : "")
                        .commit());
            }
        }

        // This must run before the tag positioning below, which reads the origin price view's
        // visibility as left by this helper.
        GoodsDetailPriceViews.bindPriceViews(goodsDetail, null, null, null, mPriceNormalContainer, mPricePrefixTv, null, mCurrPriceTv,
                mPriceSuffixTv, mPriceDomesticReferenceTv, mOriginPriceTv, true, "", null, null, null, null, null, 0);

        // Tags are rebuilt from scratch on every bind so that rebinding does not stack duplicates.
        mTagContainer.removeAllViews();
        if (CollectionUtils.isNotEmpty(goodsDetail.priceTags)) {
            int count = goodsDetail.priceTags.size();
            for (int i = 0; i < count; i++) {
                TextView textView = new TextView(getContext());
                // Each tag has a fixed 15dp height and its width wraps its text.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(15));
                textView.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(3), 0, 0x66C8C8C8, DensityUtils.dpToPx(.5f)));
                textView.setTextColor(0xB3C8C8C8);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(DensityUtils.dpToPx(4), 0, DensityUtils.dpToPx(4), 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                textView.setLayoutParams(layoutParams);
                textView.setText(goodsDetail.priceTags.get(i));
                mTagContainer.addView(textView);
            }
        }

        if (mTagContainer.getChildCount() > 0) {
            mTagContainer.setVisibility(VISIBLE);
        } else {
            mTagContainer.setVisibility(GONE);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTagWrapperContainer.getLayoutParams();
        // A value of 0 removes the CENTER_VERTICAL rule, so tags sit according to the layout's
        // other rules when an origin price is shown, and are centred otherwise.
        if (mOriginPriceTv.getVisibility() == VISIBLE) {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }
        mTagWrapperContainer.setLayoutParams(layoutParams);

        // mVipLayoutInfo is null unless the bound detail has member info. The notice shows at
        // most once: the flag is saved right after the first show, and the bubble hides itself 5
        // seconds later.
        if (mVipLayoutInfo != null && StringUtils.isNotBlank(mVipLayoutInfo.noticeBubble) && !PreferenceUtils.getBoolean("showMemberDiscountTip", false)) {
            mBubbleTipContainer.postDelayed(() -> mBubbleTipContainer.setVisibility(GONE), 5 * 1000);
            mBubbleTipContainer.setVisibility(VISIBLE);
            mBubbleTipTv.setText(mVipLayoutInfo.noticeBubble);
            PreferenceUtils.saveBoolean("showMemberDiscountTip", true);
        } else {
            mBubbleTipContainer.setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        // This generic click report runs for every click, even when no action follows.
        ClickTracker.trackClick(v);

        // The detailed click and UT events are sent only when executeClick reports that an action
        // ran.
        if (executeClick(v.getId())) {
            TrackDispatcher.track(getContext(), new ClickAction()
                    .startBuild()
                    .buildID(mGoodsDetail != null ? String.valueOf(mGoodsDetail.goodsId) : "")
                    .buildActionType("点击")
                    .buildZone("会员价格信息横条")
                    .buildPosition("会员气泡行动点")
                    .buildExtKey("btn_name_type", mVipLayoutInfo != null ? String.valueOf(mVipLayoutInfo.openCardTextType) : "")
                    .buildScm(mGoodsDetail != null && mGoodsDetail.goodsDetailScm != null ? mGoodsDetail.goodsDetailScm.vipAddScm : "")
                    .commit());

            com.quanoto.modules.track.BaseAction.ActionBuilder builder = new UTClickAction().startBuild().buildUTBlock("member");
            // mGoodsDetail is non-null here because executeClick returns true only when
            // mVipLayoutInfo is set, and that implies a non-null detail was bound.
            if (mGoodsDetail.appGoodsDetailVipInfo != null) {
                builder.builderUTPosition(String.valueOf(mGoodsDetail.appGoodsDetailVipInfo.utSpmD));
            } else {
                builder.builderUTPositionEmpty();
            }
            TrackDispatcher.track(getContext(), builder.commit());
        }
    }

    /**
     * Returns true only when a point-icon view, a coupon exchange or a navigation was started.
     * Closing the bubble and any click that matches no rule return false.
     */
    private boolean executeClick(int id) {
        if (mVipLayoutInfo == null) {
            return false;
        }

        // The container and the notice bubble both open the point icon, under the same condition
        // that made the dot visible in setData.
        if ((id == R.id.container || id == R.id.bubble_tip) && mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
            ServiceRegistry.getService(CartService.class).showPointIcon(getContext(), mVipLayoutInfo.pointIconView);
            return true;
        }

        if (id == R.id.bubble_container) {
            // Type 2 exchanges the redeem code for a coupon. The result arrives asynchronously, so
            // both callbacks first check that the activity is still valid before touching the UI.
            if (mVipLayoutInfo.openCardTextType == 2 && StringUtils.isNotBlank(mVipLayoutInfo.redeemCode)) {
                ServiceRegistry.getService(CouponDialogView.class).requestExchange(mVipLayoutInfo.redeemCode, new CallbackHolder.Callback2<CouponExchange>() {
                    @Override
                    public void onSuccess(CouponExchange result) {
                        if (!ActivityUtils.isActivityValid(getContext()) || result == null) {
                            return;
                        }
                        // If the server result carries an alert and it is shown, the success toast
                        // is skipped and the bubble stays visible.
                        if (MessageAlertHelper.showAlert(getContext(), result.getMessageAlert())) {
                            return;
                        }
                        ToastUtils.show("领取成功");
                        mBubbleContainer.setVisibility(GONE);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if (!ActivityUtils.isActivityValid(getContext())) {
                            return;
                        }
                        if (!TextUtils.isEmpty(errMsg)) {
                            ToastUtils.show(errMsg);
                        }
                    }
                });
                return true;
            } else if ((mVipLayoutInfo.openCardTextType == 1 ||
                    mVipLayoutInfo.openCardTextType == 3) &&
                    StringUtils.isNotBlank(mVipLayoutInfo.openCardUrl)) {

                Router.from(getContext())
                        .url(mVipLayoutInfo.openCardUrl)
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                .buildActionType("跳转")
                                .buildZone("开通黑卡")
                                .buildScm(mGoodsDetail.goodsDetailScm != null ? mGoodsDetail.goodsDetailScm.vipAddScm : "")
                                .buildUTBlock("member")
                                .builderUTPosition(mGoodsDetail.appGoodsDetailVipInfo != null ? String.valueOf(mGoodsDetail.appGoodsDetailVipInfo.utSpmD) : "-")
                                .commit())
                        .start((requestCode, resultCode, data) -> {
                            // After returning from the opened page, the listener is told index 1,
                            // if one was supplied to setData.
                            if (mOnRefreshListener != null) {
                                mOnRefreshListener.trackIndex(1);
                            }
                        });
                return true;
            } else if (mVipLayoutInfo.openCardTextType == 5 && mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
                ServiceRegistry.getService(CartService.class).showPointIcon(getContext(), mVipLayoutInfo.pointIconView);
                return true;
            }
        }

        // The close time is stored in server time, the same clock setData compares against, so the
        // bubble stays hidden for bubbleCloseDay days.
        if (id == R.id.bubble_close) {
            mBubbleContainer.setVisibility(GONE);
            PreferenceUtils.saveLong("closeMemberRenewTip", TimeUtils2.getServerTime());
        }

        // Reached by the close button and by any click that matched no rule, so neither triggers
        // the detailed click events in onClick.
        return false;
    }
}
