/*
 * Renders the membership strip on a goods detail page. setData hides the view when there is no
 * member info. Otherwise it styles the strip and its button by member style, fills in the icon and
 * main text, and uses openCardTextType to choose between a pill button, a text-and-arrow area, or
 * neither. For style 3 the view's own background is first made transparent and later replaced when
 * a background bitmap finishes loading. Clicks on the button, the text area or the container go
 * through executeClick, and a click event is tracked only when it reports that it started an
 * action.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ColorUtils;
import app.util.ColorDrawables;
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

/**
 * 用于展示会员信息
 */
public class GoodsDetailMemberView extends FrameLayout implements View.OnClickListener {
    private RelativeLayout mContainer;
    private QuanotoImageView mIconImg;
    private ImageView mPointIcon1;
    private ImageView mPointIcon2;
    private LinearLayout mRegistContainer;
    private LinearLayout mTextContainer;
    private TextView mOpenCardText;
    private ImageView mArrowIcon;
    private TextView mRedeemTv;
    private TextView mMainText;
    /**
     * Listener whose trackIndex(1) is called after a successful open-card post, or when the routed
     * open-card page returns.
     */
    private GoodsTrackListener mOnRefreshListener;
    private GoodsDetail mGoodsDetail;
    /**
     * Read by setData and by every click. It stays null until setData runs with member info, so
     * until then executeClick returns false for every click.
     */
    private AppGoodsDetailVipInfo.VipLayoutInfo mVipLayoutInfo;

    public GoodsDetailMemberView(Context context) {
        this(context, null);
    }

    public GoodsDetailMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so inflation happens once whichever constructor the
     * inflater uses.
     */
    public GoodsDetailMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_member_view, this);
        // RecyclerView params let the view sit directly as a list item. The overridden
        // setVisibility writes into these params, so they must exist before it runs.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mContainer = (RelativeLayout) findViewById(GoodsDetailResources.IdRes.container);
        mIconImg = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.icon_img);
        mPointIcon2 = (ImageView) findViewById(GoodsDetailResources.IdRes.point_icon2);
        mRegistContainer = (LinearLayout) findViewById(GoodsDetailResources.IdRes.regist_container);
        mTextContainer = (LinearLayout) findViewById(GoodsDetailResources.IdRes.text_container);
        mOpenCardText = (TextView) findViewById(GoodsDetailResources.IdRes.open_card_text);
        mArrowIcon = (ImageView) findViewById(GoodsDetailResources.IdRes.arrow_icon);
        mRedeemTv = (TextView) findViewById(GoodsDetailResources.IdRes.redeem_tv);
        mPointIcon1 = (ImageView) findViewById(GoodsDetailResources.IdRes.point_icon1);
        mMainText = (TextView) findViewById(GoodsDetailResources.IdRes.main_text);

        // All three targets share this listener, and onClick tells them apart by view id.
        mRedeemTv.setOnClickListener(this);
        mTextContainer.setOnClickListener(this);
        mContainer.setOnClickListener(this);
    }

    /**
     * memberStyle 1 gives red styling. Every other value gets the dark styling, and 2 and 3 also
     * pick a container gradient. bgImg and bgImgDefaultColorRange are read only for style 3.
     */
    public void setData(GoodsDetail goodsDetail, int memberStyle, String bgImg, int[] bgImgDefaultColorRange, GoodsTrackListener refreshListener) {
        if (goodsDetail == null || !goodsDetail.hasMemberInfo()) {
            // The overridden setVisibility also collapses height to 0. The return comes before the
            // fields are stored, so values from an earlier call remain.
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        mGoodsDetail = goodsDetail;
        mOnRefreshListener = refreshListener;
        mVipLayoutInfo = goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo;
        int[] btnTvBg = new int[2];
        // Two 0 ARGB colours make the view's own background transparent, so edge colours from an
        // earlier style-3 bind are cleared before restyling.
        setBg(new int[]{0, 0});
        // 设置会员样式
        if (memberStyle == 1) {// 红卡会员
            mMainText.setTextColor(0xFFFF4A4F);
            mOpenCardText.setTextColor(0xFFFF4A4F);
            Drawable drawable = new RoundRectDrawable(DensityUtils.dp(4.0F), 0xFFFFECEC, 0xFFFFDADB, DensityUtils.dp(0.5F));
            mContainer.setBackground(drawable);
            mPointIcon1.setImageResource(GoodsDetailResources.DrawableRes.member_red_discount);
            mPointIcon2.setImageResource(GoodsDetailResources.DrawableRes.member_red_discount);
            mArrowIcon.setImageResource(GoodsDetailResources.DrawableRes.member_red_arrow);
            btnTvBg[0] = 0xFFFF716E;
            btnTvBg[1] = 0xFFFF4C4B;
            mRedeemTv.setTextColor(0xFFFFFFFF);
        } else {
            mMainText.setTextColor(0xFFE3D3B8);
            mOpenCardText.setTextColor(0xFFE3D3B8);
            Drawable drawable = null;
            if (memberStyle == 2) { // 黑卡会员
                drawable = ColorUtils.createGradient(new int[]{0xFF453D3D, 0xFF4C4042}, DensityUtils.dp(4.0F));
            } else if (memberStyle == 3) { // 背景色取自背景图两端的像素
                // The first four radii are 4dp and the last four are 0, giving corners rounded
                // only on one side.
                drawable = ColorDrawables.createGradientDrawableRadii(null, new int[]{0xFF453D3D, 0xFF4C4042}, new float[]{DensityUtils.dp(4.0F), DensityUtils.dp(4.0F), DensityUtils.dp(4.0F), DensityUtils.dp(4.0F)
                        , 0, 0, 0, 0});
                if (StringUtils.isNotBlank(bgImg)) {
                    // The callback arrives after setData has returned, and then replaces the
                    // transparent background set above.
                    ImageLoader.loadBitmap(bgImg, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            if (bitmap != null) {
                                // Samples the second row at x=1 and x=width-1. For a 750px wide
                                // image, that means pixels 1 and 749.
                                int left = ColorUtils.getPixelColor(bitmap, 1, 1);
                                int right = ColorUtils.getPixelColor(bitmap, bitmap.getWidth() - 1, 1);
                                setBg(new int[]{left, right});
                            } else {
                                // A null bitmap, a load failure and a blank URL all fall back to
                                // the caller's default colour range.
                                setBg(bgImgDefaultColorRange);
                            }
                        }

                        @Override
                        public void onFailure() {
                            setBg(bgImgDefaultColorRange);
                        }
                    });
                } else {
                    setBg(bgImgDefaultColorRange);
                }
            }
            mContainer.setBackground(drawable);
            mPointIcon1.setImageResource(GoodsDetailResources.DrawableRes.member_black_discount);
            mPointIcon2.setImageResource(GoodsDetailResources.DrawableRes.member_black_discount);
            mArrowIcon.setImageResource(GoodsDetailResources.DrawableRes.member_black_arrow);
            btnTvBg[0] = 0xFFFFF3DF;
            btnTvBg[1] = 0xFFCFB893;
            mRedeemTv.setTextColor(0xFF333333);
        }
        // A 20dp radius draws the button as a pill using the two colours chosen by the style
        // branch.
        Drawable btnBgDrawable = ColorUtils.createGradient(btnTvBg, DensityUtils.dp(20.0F));
        mRedeemTv.setBackground(btnBgDrawable);
        // iconimg
        if (StringUtils.isNotBlank(mVipLayoutInfo.iconImg)) {
            mIconImg.setVisibility(VISIBLE);
            // 图片宽高比
            float ratio = StringUtils.getAspectRatio(mVipLayoutInfo.iconImg);
            int minHei = DensityUtils.dp(10.0F);
            int minWidth = (int) (ratio * minHei);
            ViewGroup.LayoutParams params = mIconImg.getLayoutParams();
            params.height = minHei;
            params.width = minWidth;
            mIconImg.setLayoutParams(params);
            // Requests the image at exactly the computed size, matching the layout params just
            // set.
            ImageLoader.load(new ImageRequestBuilder().url(mVipLayoutInfo.iconImg).into(mIconImg), minWidth, minHei);
        } else {
            mIconImg.setVisibility(GONE);
        }
        //maintext
        if (StringUtils.isNotBlank(mVipLayoutInfo.mainText)) {
            // mainText is treated as HTML markup, so tags in it style parts of the text.
            mMainText.setText(Html.fromHtml(mVipLayoutInfo.mainText));
        } else {
            // Cleared explicitly, because a rebound view would otherwise keep the previous text.
            mMainText.setText("");
        }
        // Both point icons are hidden first, and the branch below shows at most one of them
        // through setPointIcon.
        mPointIcon1.setVisibility(GONE);
        mPointIcon2.setVisibility(GONE);
        boolean status = false;
        // Types 2 and 4 show the pill button, types 1 and 3 show the text area, and other types
        // hide both and use the second point icon. status records whether open-card text is
        // showing, for exposure tracking.
        if (mVipLayoutInfo.openCardTextType == 2 || mVipLayoutInfo.openCardTextType == 4) {
            mTextContainer.setVisibility(GONE);
            mRedeemTv.setVisibility(VISIBLE);
            mRedeemTv.setText(mVipLayoutInfo.openCardText);
            setPointIcon(mPointIcon1);
            status = true;
        } else if (mVipLayoutInfo.openCardTextType == 1 || mVipLayoutInfo.openCardTextType == 3) {
            mRedeemTv.setVisibility(GONE);
            mTextContainer.setVisibility(VISIBLE);
            mOpenCardText.setText(mVipLayoutInfo.openCardText);
            if (StringUtils.isNotBlank(mVipLayoutInfo.openCardUrl)) {
                // The arrow appears only with a URL, which is the same condition executeClick
                // needs before it routes from the text area.
                mArrowIcon.setVisibility(VISIBLE);
            } else {
                mArrowIcon.setVisibility(GONE);
            }
            setPointIcon(mPointIcon1);
            status = true;
        } else {
            mTextContainer.setVisibility(GONE);
            mRedeemTv.setVisibility(GONE);
            setPointIcon(mPointIcon2);
        }
        // An exposure event is sent on every setData that shows open-card text. The type goes in
        // btn_name_type.
        if (status) {
            TrackUtils.trackAction(getContext(), new ResponseAction().startBuild()
                    .buildID(String.valueOf(goodsDetail.goodsId))
                    .buildActionType("出现")
                    .buildZone("会员价格信息横条")
                    .buildPosition("开卡文案")
                    .buildExtKey("btn_name_type", String.valueOf(mVipLayoutInfo.openCardTextType))
                    .buildScm(goodsDetail.goodsDetailScm != null ? goodsDetail.goodsDetailScm.vipAddScm : "")
                    .commit());
        }
    }

    /**
     * When createGradient yields null, the current background is kept unchanged.
     */
    private void setBg(int[] colors) {
        Drawable drawable = ColorUtils.createGradient(colors, 0.0F);
        if (drawable != null) {
            setBackground(drawable);
        }
    }

    /**
     * The icon shows only when pointIcon is set and pointIconView is non-null. This is the same
     * condition the container click checks before opening the point view.
     */
    private void setPointIcon(View view) {
        if (view != null && mVipLayoutInfo != null) {
            if (mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * Height becomes 0 for GONE and WRAP_CONTENT for VISIBLE or INVISIBLE, so a hidden list item
     * takes no space. The view must already have layout params.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == GONE) {
            params.height = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        // Raw clicks are recorded for every tap. The business click event below is sent only when
        // executeClick started an action.
        ClickTracker.trackClick(v);
        if (!executeClick(v.getId())) return;
        TrackUtils.trackAction(getContext(), new ClickAction().startBuild()
                .buildID(mGoodsDetail != null ? String.valueOf(mGoodsDetail.goodsId) : "")
                .buildActionType("点击")
                .buildZone("会员价格信息横条")
                .buildPosition("开卡文案")
                .buildExtKey("btn_name_type", mVipLayoutInfo != null ? String.valueOf(mVipLayoutInfo.openCardTextType) : "")
                .buildScm(mGoodsDetail != null && mGoodsDetail.goodsDetailScm != null ? mGoodsDetail.goodsDetailScm.vipAddScm : "")
                .commit());
    }

    /**
     * Returns true only when a request, route or dialog was started. A button click with a blank
     * code or URL falls through the later id checks, none of which match, and returns false.
     */
    private boolean executeClick(int id) {
        if (mVipLayoutInfo == null) return false;
        if (id == GoodsDetailResources.IdRes.redeem_tv) {
            // Type 2 exchanges the redeem code through the coupon dialog service.
            if (mVipLayoutInfo.openCardTextType == 2) {
                if (StringUtils.isNotBlank(mVipLayoutInfo.redeemCode)) {
                    ServiceRegistry.get(CouponDialogView.class).requestExchange(mVipLayoutInfo.redeemCode, new CallbackHolder.Callback2<CouponExchange>() {
                        @Override
                        public void onSuccess(CouponExchange result) {
                            CouponExchange results = result;
                            // Results arriving after the hosting activity has gone are dropped.
                            if (!ActivityUtils.isAlive(getContext())) return;
                            if (results != null) {
                                // A server alert takes priority: when one is shown, the success
                                // toast and button hiding are skipped.
                                if (MessageAlertHelper.showAlert(getContext(), results.getMessageAlert())) return;
                                ToastUtils.show("领取成功");
                                mRedeemTv.setVisibility(GONE);
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            if (!ActivityUtils.isAlive(getContext())) return;
                            if (!TextUtils.isEmpty(errorMsg)) {
                                ToastUtils.show(errorMsg);
                            }
                        }
                    });
                    return true;
                }
            } else if (mVipLayoutInfo.openCardTextType == 4) {
                if (StringUtils.isNotBlank(mVipLayoutInfo.openCardUrl)) {
                    NetRequests.post(mVipLayoutInfo.openCardUrl, null, Object.class, new NetCallback<NetResult<Object>>() {
                        @Override
                        public void onSuccess(NetResult<Object> v) {
                            NetResult netResult = (NetResult) v;
                            // Any server message is toasted. Only code 0 hides the button and asks
                            // the listener to refresh.
                            if (!TextUtils.isEmpty(netResult.getMsg())) {
                                ToastUtils.show(netResult.getMsg());
                            }
                            if (netResult.getCode() == 0) {
                                mRedeemTv.setVisibility(GONE);
                                if (mOnRefreshListener != null) {
                                    mOnRefreshListener.trackIndex(1);
                                }
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg, Object objectError) {
                            if (!TextUtils.isEmpty(errorMsg)) {
                                ToastUtils.show(errorMsg);
                            }
                        }
                    });
                    return true;
                }
            }
        }
        // Text-area clicks route only for types 1 and 3 with a URL. mGoodsDetail is set together
        // with mVipLayoutInfo, so it is non-null here.
        if (id == GoodsDetailResources.IdRes.text_container) {
            if ((mVipLayoutInfo.openCardTextType == 1 || mVipLayoutInfo.openCardTextType == 3)
                    && StringUtils.isNotBlank(mVipLayoutInfo.openCardUrl)) {
                Router.with(getContext()).url(mVipLayoutInfo.openCardUrl)
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                .buildActionType("跳转")
                                .buildZone("开通黑卡")
                                .buildScm(mGoodsDetail.goodsDetailScm != null ? mGoodsDetail.goodsDetailScm.vipAddScm : "")
                                .buildUTBlock("blackcard")
                                .builderUTPosition("-")
                                .commit())
                        .start((requestCode, resultCode, data) -> {
                            if (mOnRefreshListener != null) {
                                mOnRefreshListener.trackIndex(1);
                            }
                        });
                return true;
            }
        }
        // Container taps open the point icon view through the cart service. This uses the same
        // condition setPointIcon used to show the icon.
        if (id == GoodsDetailResources.IdRes.container) {
            if (mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
                ServiceRegistry.get(CartService.class).showPointIcon(getContext(), mVipLayoutInfo.pointIconView);
                return true;
            }
        }
        return false;
    }

}
