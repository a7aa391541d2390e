/*
 * Shows a member strip on a goods detail page from the vip layout info inside a GoodsDetail and
 * acts on taps on it. setData must run first: it stores the goods detail, the listener and the
 * layout info, applies one of two colour styles, sizes and loads the icon, and picks a text link,
 * a redeem button or neither from openCardTextType. Every tap goes to executeClick, which starts a
 * coupon exchange, a GET request, a route or a cart point-icon display. A click track is sent only
 * when executeClick reports that it handled the tap.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import account.ServiceRegistry;

import app.coupon.dialog.CouponDialogView;
import app.goods.track.GoodsTrackListener;
import app.image2.ImageLoaderManager;
import app.util.ActivityStack;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.coupon.model.CouponExchange;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetRequests;
import com.quanoto.modules.net.NetResult;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import router.RouteRequest;
import router.RouterInitializer;

public class GoodsDetailMemberView424 extends FrameLayout implements View.OnClickListener {

    /**
     * Root of the inflated layout; setData paints its background for the chosen style.
     */
    private View mContainer;
    // vip标识图片或会员logo
    private QuanotoImageView mIconImg;
    // 两个钻石
    private ImageView mPointIcon1, mPointIcon2;
    /**
     * Holds the open-card text and arrow; tapping it starts the route branch in executeClick.
     */
    private LinearLayout mTextContainer;
    // 开卡文案
    private TextView mOpenCardText;
    // 箭头
    private ImageView mArrowIcon;
    // 兑换按钮
    private TextView mRedeemTv;

    /**
     * Main line of text, filled from HTML in mainText.
     */
    private TextView mMainText;

    /**
     * Told trackIndex(1) after a successful open-card request and when the routed page returns a
     * result; may be null.
     */
    private GoodsTrackListener mOnRefreshListener;
    // 气泡文字容器
    private LinearLayout mBubbleTipContainer;
    /**
     * Text of the bubble, which is shown at most once while the showMemberDiscountTip preference
     * stays false.
     */
    private TextView mBubbleTipTv;

    /**
     * Set only by setData; while it is null, executeClick does nothing and setPointIcon returns
     * early.
     */
    private AppGoodsDetailVipInfo.VipLayoutInfo mVipLayoutInfo;
    /**
     * Set together with mVipLayoutInfo, so onClick reads it only after setData has stored a
     * non-null value.
     */
    private GoodsDetail mGoodsDetail;

    public GoodsDetailMemberView424(Context context) {
        this(context, null);
    }

    public GoodsDetailMemberView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailMemberView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.goodsdetail_member_view_424, this);
        // Width MATCH_PARENT (-1), height WRAP_CONTENT (-2); setVisibility below reads and edits
        // these params, so they must exist before it is called.
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        mContainer = view.findViewById(R.id.member424_container);
        mIconImg = view.findViewById(R.id.member424_icon);
        mPointIcon2 = view.findViewById(R.id.member424_point_icon_2);
        mTextContainer = view.findViewById(R.id.extra_layout);
        mOpenCardText = view.findViewById(R.id.link_text);
        mArrowIcon = view.findViewById(R.id.arrow_image);
        mRedeemTv = view.findViewById(R.id.member424_redeem);
        mPointIcon1 = view.findViewById(R.id.member424_point_icon_1);
        mMainText = view.findViewById(R.id.member424_main_text);
        mBubbleTipContainer = view.findViewById(R.id.member424_bubble_tip_container);
        mBubbleTipTv = view.findViewById(R.id.member424_bubble_tip_text);

        // The root view, the text container, the bubble and the button all share onClick;
        // executeClick tells them apart by view id.
        mRedeemTv.setOnClickListener(this);
        mTextContainer.setOnClickListener(this);
        mBubbleTipContainer.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * 设置背景色
     */
    private void setBg(int[] colors) {
        // 背景
        Drawable bg = ColorDrawables.createGradientDrawable(null, colors, 0);
        if (bg != null) {
            mContainer.setBackground(bg);
        }
    }

    /**
     * Shows the given diamond only when the layout info sets pointIcon and also has a
     * pointIconView, the same condition executeClick uses to open the point icon.
     */
    private void setPointIcon(View pointIcon) {
        if (pointIcon == null || mVipLayoutInfo == null) {
            return;
        }
        // 钻石
        if (mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
            pointIcon.setVisibility(VISIBLE);
        } else {
            pointIcon.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap is tracked only when executeClick returns true, so a tap that ends in no action
        // sends no track.
        if (executeClick(v.getId())) {
            BaseAction.ActionBuilder builder = new UTClickAction().startBuild()
                    .buildUTBlock("member");
            if (mGoodsDetail.appGoodsDetailVipInfo != null) {
                builder.builderUTPosition(String.valueOf(mGoodsDetail.appGoodsDetailVipInfo.utSpmD));
                // utScm falls back to an empty string when there is no layout info; the position
                // comes from utSpmD.
                String utScm = mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo != null ? mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.utScm : "";
                builder.buildUTScm(utScm);
            } else {
                builder.builderUTPositionEmpty();
            }
            TrackHelper.trackAction(getContext(), builder.commit());
        }
    }

    // 执行某个按钮的点击
    private boolean executeClick(int id) {
        // Before setData has bound member data, every tap returns false and is not tracked.
        if (mVipLayoutInfo == null) {
            return false;
        }
        // 兑换按钮
        if (id == R.id.member424_redeem) {
            // 兑换优惠券
            if (mVipLayoutInfo.openCardTextType == 2) {
                // With an empty redeemCode nothing is requested, and the tap falls through to the
                // checks below.
                if (StringHelper.isNotEmpty(mVipLayoutInfo.redeemCode)) {
                    ServiceRegistry.getService(CouponDialogView.class).requestExchange(mVipLayoutInfo.redeemCode, new CallbackHolder.Callback2<CouponExchange>() {
                        @Override
                        public void onSuccess(CouponExchange response) {
                            // The exchange reply comes back asynchronously, so it is dropped if
                            // the page's activity is no longer alive.
                            if (!ActivityStack.isActivityAlive(getContext())) {
                                return;
                            }
                            if (response == null) {
                                return;
                            }
                            // 有提示弹窗时展示弹窗
                            if (response.getMessageAlert() != null) {
                                ServiceRegistry.getService(CouponDialogView.class).showMessageAlert(getContext(), response.getMessageAlert());
                                return;
                            }
                            ToastUtils.showTextToast("领取成功");
                            mRedeemTv.setVisibility(GONE);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            if (!ActivityStack.isActivityAlive(getContext())) {
                                return;
                            }
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showTextToast(msg);
                            }
                        }
                    });
                    // Returns at once; the result arrives later through the callback.
                    return true;
                }
            } else if (mVipLayoutInfo.openCardTextType == 4) {
                // 请求开卡链接
                if (StringHelper.isNotEmpty(mVipLayoutInfo.openCardUrl)) {
                    // Sends a GET to openCardUrl with no params; the reply is read as a NetResult
                    // in onSuccess2.
                    NetRequests.getWithParams(mVipLayoutInfo.openCardUrl, null, Object.class, new QuanotoRequestEngine.ResponseCallback() {
                        @Override
                        public void onError(int type, String errorMsg, Object cookie) {
                            if (!TextUtils.isEmpty(errorMsg)) {
                                ToastUtils.showTextToast(errorMsg);
                            }
                        }

                        public void handleResult(NetResult<Object> response) {
                            if (!TextUtils.isEmpty(response.getMsg())) {
                                ToastUtils.showTextToast(response.getMsg());
                            }
                            // Only code 0 hides the button and asks the listener to refresh; any
                            // message is shown either way.
                            if (response.getCode() == 0) { // 成功
                                mRedeemTv.setVisibility(GONE);
                                if (mOnRefreshListener != null) {
                                    mOnRefreshListener.trackIndex(1);
                                }
                            }
                        }

                        @Override
                        public void onSuccess2(Object o) {
                            handleResult((NetResult) o);
                        }
                    });
                    return true;
                }
            }
        }

        // 点击文字跳转开卡页面
        if (id == R.id.extra_layout) {
            if ((mVipLayoutInfo.openCardTextType == 1 || mVipLayoutInfo.openCardTextType == 3)
                    && StringHelper.isNotEmpty(mVipLayoutInfo.openCardUrl)) {
                // Opens openCardUrl as a route and attaches a skip-action track; each goods field
                // falls back to "" or "-" when missing.
                RouteRequest routeRequest = RouterInitializer.createRouter(getContext()).withPathParams(mVipLayoutInfo.openCardUrl);
                routeRequest.withSerializable("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildActionType("跳转")
                        .buildZone("开通黑卡")
                        .buildScm(mGoodsDetail != null && mGoodsDetail.goodsDetailScm != null ? mGoodsDetail.goodsDetailScm.vipAddScm : "")
                        .buildUTBlock("member")
                        .builderUTPosition(mGoodsDetail != null && mGoodsDetail.appGoodsDetailVipInfo != null ? String.valueOf(mGoodsDetail.appGoodsDetailVipInfo.utSpmD) : "-")
                        .buildUTScm(mGoodsDetail != null && mGoodsDetail.appGoodsDetailVipInfo != null && mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo != null ? mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.utScm : "")
                        .commit()).startForResult((requestCode, resultCode, data) -> {
                    // Runs whenever the opened page returns, whatever the result code.
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.trackIndex(1);
                    }
                });
                return true;
            }
        }

        // 有钻石图标时交由购物车服务展示
        if (mVipLayoutInfo.pointIcon && mVipLayoutInfo.pointIconView != null) {
            ServiceRegistry.getService(CartService.class).showPointIcon(getContext(),
                    mVipLayoutInfo.pointIconView);
            return true;
        }
        return false;
    }

    public void setData(GoodsDetail goodsDetail, int style, GoodsTrackListener onRefreshListener) {
        // With no goods detail or no member info the view collapses and the old bound data is
        // kept.
        if (goodsDetail == null || !goodsDetail.hasMemberInfo()) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        mGoodsDetail = goodsDetail;
        mOnRefreshListener = onRefreshListener;
        mVipLayoutInfo = goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo;

        // 背景
        setBg(new int[]{0, 0});
        // 兑换按钮背景色数组
        int[] btnColor = new int[2];

        if (style == 1) {
            mMainText.setTextColor(0xFFFF4A4F);
            mOpenCardText.setTextColor(0xFFFF4A4F);
            RoundRectDrawable roundRectDrawable = new RoundRectDrawable(DensityUtils.dpToPx(6), 0xFFFFF3F3, 0xFFFFE4E4, DensityUtils.dpToPx(0.5f));
            mContainer.setBackground(roundRectDrawable);
            mPointIcon1.setImageResource(R.drawable.goodsdetail_member424_point_red);
            mPointIcon2.setImageResource(R.drawable.goodsdetail_member424_point_red);
            mArrowIcon.setImageResource(R.drawable.goodsdetail_member424_arrow_red);

            btnColor[0] = 0xFFFF716E;
            btnColor[1] = 0xFFFF4C4B;
            mRedeemTv.setTextColor(0xFFFFFFFF);
        } else if (style == 2) {
            mMainText.setTextColor(0xFFE3D3B8);
            mOpenCardText.setTextColor(0xFFE3D3B8);
            Drawable bg = ColorDrawables.createGradientDrawable(null, new int[]{0xFF453D3D, 0xFF4C4042}, DensityUtils.dpToPx(6));
            mContainer.setBackground(bg);
            mPointIcon1.setImageResource(R.drawable.goodsdetail_member424_point_black);
            mPointIcon2.setImageResource(R.drawable.goodsdetail_member424_point_black);
            mArrowIcon.setImageResource(R.drawable.goodsdetail_member424_arrow_black);

            btnColor[0] = 0xFFFFF3DF;
            btnColor[1] = 0xFFCFB893;
            mRedeemTv.setTextColor(0xFF333333);
        }

        // 兑换按钮
        Drawable redeemBg = ColorDrawables.createGradientDrawable(null, btnColor, DensityUtils.dpToPx(20));
        mRedeemTv.setBackground(redeemBg);

        // The icon is left unchanged when both image URLs are empty, so a reused view keeps its
        // previous icon.
        if (StringHelper.isNotEmpty(mVipLayoutInfo.iconImg) || StringHelper.isNotEmpty(mVipLayoutInfo.iconNewImg)) {
            int height = DensityUtils.dpToPx(10);
            String imgPath = mVipLayoutInfo.iconImg;
            // iconNewImg wins over iconImg: its height is 32dp instead of 10dp and the container's
            // padding is cleared.
            if (StringHelper.isNotEmpty(mVipLayoutInfo.iconNewImg)) {
                height = DensityUtils.dpToPx(32);//图片尺寸变大
                imgPath = mVipLayoutInfo.iconNewImg;
                mContainer.setPadding(0, 0, 0, 0);
            }
            // Width follows the image's ratio; for example, a height of 96px and a ratio of 2.5
            // give a width of 240px.
            int width = (int) (height * StringHelper.getImageRatio(imgPath));
            ViewGroup.LayoutParams layoutParams = mIconImg.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            mIconImg.setLayoutParams(layoutParams);
            ImageLoaderManager.displayImageSized(new ImageOptions2()
                    .setUrl(imgPath)
                    .setDraweeView(mIconImg), width, height);
        }
        // With an empty mainText, the text already in the view is kept.
        if (StringHelper.isNotEmpty(mVipLayoutInfo.mainText)) {
            mMainText.setText(Html.fromHtml(mVipLayoutInfo.mainText));
        }

        // 先隐藏 两个钻石 图标
        mPointIcon1.setVisibility(GONE);
        mPointIcon2.setVisibility(GONE);

        // 开通bar显示 开卡文案
        if (mVipLayoutInfo.openCardTextType == 1 || mVipLayoutInfo.openCardTextType == 3) {
            mRedeemTv.setVisibility(GONE);
            mTextContainer.setVisibility(VISIBLE);
            mOpenCardText.setText(mVipLayoutInfo.openCardText);
            // The arrow shows only when a URL exists, since without one a tap on the text does not
            // route.
            if (StringHelper.isNotEmpty(mVipLayoutInfo.openCardUrl)) {
                mArrowIcon.setVisibility(VISIBLE);
            } else {
                mArrowIcon.setVisibility(GONE);
            }
            // 钻石
            setPointIcon(mPointIcon1);
        } else if (mVipLayoutInfo.openCardTextType == 2 || mVipLayoutInfo.openCardTextType == 4) {
            mTextContainer.setVisibility(GONE);
            // 兑换按钮文案以及是否显示
            mRedeemTv.setVisibility(VISIBLE);
            mRedeemTv.setText(mVipLayoutInfo.openCardText);
            // 钻石
            setPointIcon(mPointIcon1);
        } else {
            mTextContainer.setVisibility(GONE);
            // 兑换按钮
            mRedeemTv.setVisibility(GONE);
            // 钻石
            setPointIcon(mPointIcon2);

        }

        // The bubble appears only once: the preference is set to true right away, so later binds
        // hide it.
        if (StringHelper.isNotEmpty(mVipLayoutInfo.noticeBubble) && !PreferenceUtils.getBoolean("showMemberDiscountTip", false)) {
            // Hides the bubble again after 5000 ms.
            mBubbleTipContainer.postDelayed(() -> mBubbleTipContainer.setVisibility(View.GONE), 5000);
            mBubbleTipContainer.setVisibility(VISIBLE);
            mBubbleTipTv.setText(mVipLayoutInfo.noticeBubble);
            PreferenceUtils.putBoolean("showMemberDiscountTip", true);
        } else {
            mBubbleTipContainer.setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Also sets the height in the layout params: 0 when GONE, WRAP_CONTENT otherwise, so the
        // row's params always match its visibility.
        if (visibility == View.GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
