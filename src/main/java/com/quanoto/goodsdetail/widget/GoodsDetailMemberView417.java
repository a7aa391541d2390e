/*
 * Shows the member-price strip of a goods detail page and handles taps on it. `setData` saves the
 * goods detail, the listener and its `vipLayoutInfo` in fields. It picks a red palette for type 1
 * and a gold one otherwise, then shows a redeem button, an open-card text link or neither,
 * depending on `openCardTextType`. When the button or the text shows, it logs an exposure event.
 * Taps on the button, the text container or the whole view all reach `onClick`, which calls
 * `executeClick`. That method reads the saved fields to redeem a code, post to `openCardUrl`,
 * route to `openCardUrl` or show the point-icon view through `CartService`, so taps before
 * `setData` start nothing.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.ServiceRegistry;
import app.coupon.dialog.CouponDialogView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import app.goods.track.GoodsTrackListener;
import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import app.alert.MessageAlertHelper;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.coupon.model.CouponExchange;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.NetRequests;
import com.quanoto.modules.net.QuanotoRequestEngine.NetCallback;
import com.quanoto.modules.net.NetResult;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

public class GoodsDetailMemberView417 extends RelativeLayout implements View.OnClickListener {
    private LinearLayout mTextContainer;
    private LinearLayout mRegistContainer;
    /**
     * Listener passed to `setData`. `trackIndex(1)` is called on it after a successful open-card
     * post or when the routed open-card page returns.
     */
    private GoodsTrackListener mOnRefreshListener;
    private ImageView mArrowIcon;
    private TextView mOpenCardText;
    private ImageView mPointIcon1;
    private TextView mMainText;
    private ImageView mPointIcon2;
    private QuanotoImageView mIconImg;
    private TextView mRedeemTv;
    /**
     * Layout data from the last `setData` that had member info. It stays null until then, and
     * `executeClick` does nothing while it is null.
     */
    private AppGoodsDetailVipInfo.VipLayoutInfo mVipLayoutInfo;
    private GoodsDetail mGoodsDetail;


    public GoodsDetailMemberView417(Context context) {
        this(context, null);
    }

    public GoodsDetailMemberView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailMemberView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_member_view417, this);
        // These params give `getLayoutParams()` a non-null value for the `setVisibility` override,
        // which later replaces this 35dp height with 0 or `WRAP_CONTENT`.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPixel(35.0F)));
        setMinimumHeight(DensityUtils.dpToPixel(35.0F));
        setPadding(DensityUtils.dpToPixel(10.0F), 0, DensityUtils.dpToPixel(10.0F), 0);
        mIconImg = findViewById(GoodsDetailResources.IdRes.icon_img);
        mPointIcon2 = findViewById(GoodsDetailResources.IdRes.point_icon2);
        mRegistContainer = findViewById(GoodsDetailResources.IdRes.regist_container);
        mTextContainer = findViewById(GoodsDetailResources.IdRes.text_container);
        mOpenCardText = findViewById(GoodsDetailResources.IdRes.open_card_text);
        mArrowIcon = findViewById(GoodsDetailResources.IdRes.arrow_icon);
        mRedeemTv = findViewById(GoodsDetailResources.IdRes.redeem_tv);
        mPointIcon1 = findViewById(GoodsDetailResources.IdRes.point_icon1);
        mMainText = findViewById(GoodsDetailResources.IdRes.main_text);
        // All three targets share one handler and `executeClick` tells them apart by view id. A
        // tap on the whole strip carries this view's id, so it can only reach the point-icon
        // branch.
        mRedeemTv.setOnClickListener(this);
        mTextContainer.setOnClickListener(this);
        setOnClickListener(this);

    }

    /**
     * A null detail or one without member info hides the strip and returns before any field is
     * written, so the fields keep the previous binding. `type` 1 selects the red palette and every
     * other value selects the gold one.
     */
    public void setData(GoodsDetail goodsDetail, int type, GoodsTrackListener listener) {
        boolean trackFlag = false;
        if (goodsDetail == null || !goodsDetail.hasMemberInfo()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        mGoodsDetail = goodsDetail;
        mOnRefreshListener = listener;
        mVipLayoutInfo = goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo;
        // Two gradient stops for the redeem button background, drawn with a 20dp corner radius
        // below.
        int[] colors = new int[2];
        if (type == 1) {
            mMainText.setTextColor(0xFFFF4A4F);
            mOpenCardText.setTextColor(0xFFFF4A4F);
            mPointIcon1.setImageResource(GoodsDetailResources.DrawableRes.member_red_discount);
            mPointIcon2.setImageResource(GoodsDetailResources.DrawableRes.member_red_discount);
            mArrowIcon.setImageResource(GoodsDetailResources.DrawableRes.member_red_arrow);
            colors[0] = 0xFFFF716E;
            colors[1] = 0xFFFF4C4B;
            mRedeemTv.setTextColor(0xFFFFFFFF);
        } else {
            mMainText.setTextColor(0xFFE3D3B8);
            mOpenCardText.setTextColor(0xFFE3D3B8);
            mPointIcon1.setImageResource(GoodsDetailResources.DrawableRes.member_black_discount);
            mPointIcon2.setImageResource(GoodsDetailResources.DrawableRes.member_black_discount);
            mArrowIcon.setImageResource(GoodsDetailResources.DrawableRes.member_black_arrow);
            colors[0] = 0xFFFFF3DF;
            colors[1] = 0xFFCFB893;
            mRedeemTv.setTextColor(0xFF333333);
        }
        Drawable drawable = ColorUtils.createGradientDrawable(colors,DensityUtils.dpToPixel(20.0F));
        mRedeemTv.setBackground(drawable);
        // A blank iconImg hides the icon, so a rebound view does not keep the previous one.
        if (StringUtils.isNotBlank(mVipLayoutInfo.iconImg)) {
            mIconImg.setVisibility(VISIBLE);
            // The icon keeps a fixed 10dp height and takes its width from the image ratio. For
            // example, a ratio of 2.5 with 10dp equal to 30px gives a width of 75px.
            float ratio = StringUtils.getImageRatio(mVipLayoutInfo.iconImg);
            int height = DensityUtils.dpToPixel(10.0F);
            int width = (int) (ratio * height);
            ViewGroup.LayoutParams params = mIconImg.getLayoutParams();
            params.height = height;
            params.width = width;
            mIconImg.setLayoutParams(params);
            ImageLoader.bindImage(new ImageRequestBuilder().setImageUrl(mVipLayoutInfo.iconImg).setImageView(mIconImg), width, height);
        } else {
            mIconImg.setVisibility(GONE);
        }
        // `mainText` is parsed as HTML. A blank value clears the text so a reused view does not
        // show the old line.
        if (StringUtils.isNotBlank(mVipLayoutInfo.mainText)) {
            mMainText.setText(Html.fromHtml(mVipLayoutInfo.mainText));
        } else {
            mMainText.setText("");
        }
        // Both point icons are hidden first, and at most one is shown again below. The first icon
        // goes with the button or the text, and the second is used when neither shows.
        mPointIcon1.setVisibility(View.GONE);
        mPointIcon2.setVisibility(View.GONE);
        // types 2 and 4 show the redeem button, types 1 and 3 show the open card text
        if (mVipLayoutInfo.openCardTextType == 2
                || mVipLayoutInfo.openCardTextType == 4) {
            mTextContainer.setVisibility(View.GONE);
            mRedeemTv.setVisibility(VISIBLE);
            mRedeemTv.setText(mVipLayoutInfo.openCardText);
            setPointIcon(mPointIcon1);
            trackFlag = true;
        } else if (mVipLayoutInfo.openCardTextType == 1
                || mVipLayoutInfo.openCardTextType == 3) {
            mRedeemTv.setVisibility(View.GONE);
            mTextContainer.setVisibility(VISIBLE);
            mOpenCardText.setText(mVipLayoutInfo.openCardText);
            // The arrow appears only when a URL exists, which is the same condition `executeClick`
            // needs before it routes from the text container.
            if (StringUtils.isNotBlank(mVipLayoutInfo.openCardUrl)) {
                mArrowIcon.setVisibility(VISIBLE);
            } else {
                mArrowIcon.setVisibility(View.GONE);
            }
            setPointIcon(mPointIcon1);
            trackFlag = true;
        } else {
            mTextContainer.setVisibility(View.GONE);
            mRedeemTv.setVisibility(View.GONE);
            setPointIcon(mPointIcon2);
        }
        if (trackFlag) {
            // The exposure event records the goods id, the `openCardTextType` and the `vipAddScm`.
            // It uses an empty scm when `goodsDetailScm` is null.
            TrackUtils.trackAction(this.getContext(),new ResponseAction().startBuild()
                    .buildID(String.valueOf(goodsDetail.goodsId))
                    .buildActionType("出现")
                    .buildZone("会员价格信息横条")
                    .buildPosition("开卡文案")
                    .buildExtKey("btn_name_type", String.valueOf(mVipLayoutInfo.openCardTextType))
                    .buildScm(goodsDetail.goodsDetailScm!=null?goodsDetail.goodsDetailScm.vipAddScm:"")
                    .commit());
        }
    }

    /**
     * The icon is shown only when `pointIcon` is true and `pointIconView` is present.
     * `executeClick` checks the same condition before it opens that view.
     */
    private void setPointIcon(View view) {
        if (view == null || mVipLayoutInfo == null) {
            return;
        }
        if (mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The row height is set to 0 for `GONE` and to `WRAP_CONTENT` for every other state, including
     * `INVISIBLE`, so a hidden strip takes no space in the list. This relies on the params set in
     * `initView`.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == View.GONE) {
            params.height = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        // The raw click is always recorded, but the business click event is logged only when
        // `executeClick` reports that it started an action. Its fields are null-guarded because a
        // tap can come before `setData`.
        ClickTracker.trackClick(v);
        boolean needTrack = executeClick(v.getId());
        if (needTrack) {
            TrackUtils.trackAction(this.getContext(),new ClickAction().startBuild()
                    .buildID(mGoodsDetail!=null?String.valueOf(mGoodsDetail.goodsId):"")
                    .buildActionType("点击")
                    .buildZone("会员价格信息横条")
                    .buildPosition("开卡文案")
                    .buildExtKey("btn_name_type", mVipLayoutInfo!=null?String.valueOf(mVipLayoutInfo.openCardTextType):"")
                    .buildScm(mGoodsDetail!=null&&mGoodsDetail.goodsDetailScm!=null? mGoodsDetail.goodsDetailScm.vipAddScm:"")
                    .commit());
        }
    }

    /**
     * The redeem button is checked first. Type 2 with a code and type 4 with a URL return true at
     * once. Any other redeem-button case falls through, can only match the point-icon branch, and
     * returns false if that does not match either.
     */
    private boolean executeClick(int viewId) {
        boolean needTrack = false;
        if (mVipLayoutInfo != null) {
            if (viewId == GoodsDetailResources.IdRes.redeem_tv) {
                if (mVipLayoutInfo.openCardTextType == 2) {
                    if (StringUtils.isNotBlank(mVipLayoutInfo.redeemCode)) {
                        // The exchange result arrives later, so both callbacks first check that
                        // the activity is still alive before showing a toast or touching views.
                        CouponDialogView couponService = ServiceRegistry.getService(CouponDialogView.class);
                        couponService.requestExchange(mVipLayoutInfo.redeemCode, new CallbackHolder.Callback2<CouponExchange>() {
                            @Override
                            public void onSuccess(CouponExchange obj) {
                                CouponExchange exchange = obj;
                                if (ActivityUtils.isActivityAlive(getContext())) {
                                    // The success toast shows and the button hides only when the
                                    // exchange is non-null and `showAlert` returns false.
                                    if (exchange != null&&!MessageAlertHelper.showAlert(getContext(), exchange.getMessageAlert())) {
                                        ToastUtils.show("领取成功");
                                        mRedeemTv.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                if (ActivityUtils.isActivityAlive(getContext())) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtils.show(msg);
                                    }
                                }
                            }
                        });
                        return true;
                    }
                }else if (mVipLayoutInfo.openCardTextType == 4) {
                    if (StringUtils.isNotBlank(mVipLayoutInfo.openCardUrl)){
                        // This posts to `openCardUrl` with a null body. Any non-empty message is
                        // shown, and only code 0 hides the button and asks the listener to refresh
                        // via `trackIndex(1)`.
                        NetRequests.post(mVipLayoutInfo.openCardUrl, null, Object.class, new NetCallback<NetResult<Object>>() {
                            @Override
                            public void onSuccess(NetResult<Object> result) {
                                NetResult netResult = (NetResult) result;
                                if (!TextUtils.isEmpty(netResult.getMsg())) {
                                    ToastUtils.show(netResult.getMsg());
                                }
                                if (netResult.getCode() == 0) {
                                    mRedeemTv.setVisibility(View.GONE);
                                    if (mOnRefreshListener != null) {
                                        mOnRefreshListener.trackIndex(1);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg, Object result) {
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.show(msg);
                                }
                            }
                        });
                        return true;
                    }
                }
            }
            // Routing needs the text container, type 1 or 3, and a non-blank URL, which are the
            // same conditions that showed the arrow. A skip-action extra goes with the route, and
            // the result callback notifies the listener.
            if (viewId == GoodsDetailResources.IdRes.text_container
                    && (mVipLayoutInfo.openCardTextType == 1
                    || mVipLayoutInfo.openCardTextType == 3)
                    && StringUtils.isNotBlank(mVipLayoutInfo.openCardUrl)) {
                Router.with(getContext()).url(mVipLayoutInfo.openCardUrl).putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction().startBuild().buildActionType("跳转").buildZone("开通黑卡")
                                .buildScm(mGoodsDetail.goodsDetailScm!=null?mGoodsDetail.goodsDetailScm.vipAddScm:"")
                                .buildUTBlock("blackcard").builderUTPosition("-").commit())
                        .start(new Router.ForwardCallback() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                                if (mOnRefreshListener != null) {
                                    mOnRefreshListener.trackIndex(1);
                                }
                            }
                        });
                needTrack = true;
            } else if (mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
                CartService cartService = ServiceRegistry.getService(CartService.class);
                cartService.showPointIcon(getContext(), mVipLayoutInfo.pointIconView);
                needTrack = true;
            }
        }
        return needTrack;
    }
}
