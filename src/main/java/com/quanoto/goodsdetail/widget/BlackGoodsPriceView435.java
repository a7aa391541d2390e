/*
 * A RelativeLayout card for a goods-detail member price that is built once and then filled from a
 * BlackPriceModel. On construction it inflates its layout, looks up its child views and paints the
 * action button with a gradient that does not depend on the model. setData first runs
 * bindBlackVipStyle for the button and subtitle, then bindSameData for the background image, the
 * prices and the optional tappable icon on the subtitle. Each tracked tap records the raw click
 * with ClickTracker and ends in executeClickAction, which sends a UT click event under the same
 * block name used for the routed skip action.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.ServiceRegistry;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.R;
import com.quanoto.goodsdetail.holder.model.BlackPriceModel;
import com.quanoto.goodsdetail.utils.GoodsDetailPriceViews;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackDispatcher;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.track.ut.UTClickAction;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BlackGoodsPriceView435 extends RelativeLayout {

    /**
     * Its left margin is switched between 8dp and 10dp depending on whether a subtitle is shown.
     */
    private FrameLayout bgpContainer;
    /**
     * Shown or hidden as a whole, together with the subtitle it holds.
     */
    private View desContainer;
    private TextView bgpCurrentPrice; //卡价
    private TextView bgpCurrentPriceSuffix; //卡价后缀
    private TextView originPrice; //原价
    private TextView bgpDesc; //描述
    private TextView bgpActionBtn; //按钮

    static {
        ReportUtil.addClassCallTime(2063043219);
    }

    public BlackGoodsPriceView435(Context context) {
        // The shorter constructors delegate down to the three-argument one, so initView runs
        // exactly once whichever constructor Android calls.
        this(context, null);
    }

    public BlackGoodsPriceView435(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlackGoodsPriceView435(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children to this view, which is why the
        // findViewById calls below can find them.
        inflate(getContext(), R.layout.goodsdetail_bgp_view_435, this);
        // RecyclerView.LayoutParams at full width and wrap height let the view be placed directly
        // as a list item without the adapter supplying params.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bgpContainer = findViewById(R.id.bgp_container);
        desContainer = findViewById(R.id.bgp_desc_container);
        bgpCurrentPrice = findViewById(R.id.bgp_black_price);
        bgpCurrentPriceSuffix = findViewById(R.id.bgp_price_suffix);
        originPrice = findViewById(R.id.bgp_price);
        bgpDesc = findViewById(R.id.bgp_desc);
        bgpActionBtn = findViewById(R.id.bgp_action_btn);
        bindStaticData();
    }

    private void bindStaticData() {
        //渐变色
        GradientDrawable drawable = ColorUtils.createGradientDrawable(new int[]{0xFFFFE7C5, 0xFFFFDEB0}, DensityUtils.dpToPx(12), GradientDrawable.Orientation.LEFT_RIGHT);
        // Left-to-right gradient between two fixed colors with a 12dp corner radius converted to
        // pixels. It is set once here because setData never changes it.
        bgpActionBtn.setBackground(drawable);
    }

    public void setData(final BlackPriceModel model) {
        // A null model returns early and leaves whatever an earlier call bound.
        if (model == null) {
            return;
        }
        bindBlackVipStyle(model);
        bindSameData(model);
    }


    private void bindBlackVipStyle(final BlackPriceModel model) {
        //按钮
        if (!TextUtils.isEmpty(model.getOpenCardText())) {
            // The button is shown only when the open-card text is non-empty, and a click listener
            // is attached only when the open-card URL is also non-empty.
            bgpActionBtn.setText(model.getOpenCardText());
            if (!TextUtils.isEmpty(model.getOpenCardUrl())) {
                bgpActionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        // Opens the URL with a SkipAction extra: block "middle_member434_5",
                        // position set to utSpmD as a string or "-" when there is no VIP info, and
                        // scm from vipLayoutInfo or "" when that is absent.
                        Router.with(getContext()).url(model.getOpenCardUrl())
                                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                        .buildUTBlock("middle_member434_5")
                                        .builderUTPosition(model.appGoodsDetailVipInfo != null ? String.valueOf(model.appGoodsDetailVipInfo.utSpmD) : "-")
                                        .buildUTScm(model.appGoodsDetailVipInfo != null && model.appGoodsDetailVipInfo.vipLayoutInfo != null ? model.appGoodsDetailVipInfo.vipLayoutInfo.utScm : "")
                                        .commit())
                                .start();
                        // Sends a separate UT click event after routing starts; its
                        // missing-position case uses builderUTPositionEmpty, not the "-" used
                        // above.
                        executeClickAction(model);
                    }
                });
            }
            bgpActionBtn.setVisibility(View.VISIBLE);
        } else {
            bgpActionBtn.setVisibility(View.GONE);
        }

        //副标题
        if (StringUtils.isNotBlank(model.getSubText())) {
            // The subtitle is parsed as HTML, so its tags render as styled spans instead of
            // literal text.
            final Spanned spanned = Html.fromHtml(model.getSubText());
            bgpDesc.setText(spanned);
            desContainer.setVisibility(View.VISIBLE);
            if (bgpContainer.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) bgpContainer.getLayoutParams();
                // 8dp with a subtitle and 10dp without it. The instanceof check leaves the margin
                // untouched if the parent supplied layout params without margins.
                layoutParams.leftMargin = DensityUtils.dpToPx(8);
            }
        } else {
            desContainer.setVisibility(View.GONE);
            if (bgpContainer.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) bgpContainer.getLayoutParams();
                layoutParams.leftMargin = DensityUtils.dpToPx(10);
            }
        }
    }


    private void bindSameData(final BlackPriceModel model) {
        //黑色背景
        ImageLoader.loadBitmap(model.backgroundUrl, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadSuccess(Bitmap loadedImage) {
                // The image loads asynchronously. A success result is applied only if the bitmap
                // is non-null and the hosting activity is still alive, so a late callback after
                // the screen closes changes nothing.
                if (loadedImage != null && ActivityUtils.isActivityAlive(getContext())) {
                    setBackground(new BitmapDrawable(loadedImage));
                }
            }

            @Override
            public void onLoadFailed() {
                // On failure the fallback drawable depends on isBlackVip: bg1 for black VIP, bg2
                // otherwise. This path has no activity-alive check.
                if (model.isBlackVip) {
                    setBackgroundResource(R.drawable.black_only_price_bg1);
                } else {
                    setBackgroundResource(R.drawable.black_only_price_bg2);
                }
            }
        });

        // Only the current price, its suffix and the original price views are passed to the shared
        // price binder; every other view position gets null.
        GoodsDetailPriceViews.bindPriceViewsWithMemberFlag(model.goodsDetail, null, bgpCurrentPrice, bgpCurrentPriceSuffix, null, null, null, null, null, null, null, null, null, originPrice, null);

        // The icon appears only when VIP info and its layout info both exist and pointIcon is
        // true. It is drawn at the end of the subtitle with 6dp of padding.
        if (model.appGoodsDetailVipInfo != null && model.appGoodsDetailVipInfo.vipLayoutInfo != null && model.appGoodsDetailVipInfo.vipLayoutInfo.pointIcon) {
            bgpDesc.setCompoundDrawablePadding(DensityUtils.dpToPx(6));
            bgpDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.member_black_discount, 0);

            bgpDesc.setOnClickListener(new OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // Null checks are repeated at tap time because the model's fields are public
                    // and can be reassigned after binding.
                    if (model == null || model.appGoodsDetailVipInfo == null || model.appGoodsDetailVipInfo.vipLayoutInfo == null) {
                        return;
                    }
                    // The CartService popup and the UT event fire only when pointIconView is
                    // non-null; otherwise the tap is recorded by ClickTracker alone.
                    if (model.appGoodsDetailVipInfo.vipLayoutInfo.pointIconView != null) {
                        ServiceRegistry.getService(CartService.class).showPointIcon(getContext(),
                                model.appGoodsDetailVipInfo.vipLayoutInfo.pointIconView);
                        executeClickAction(model);
                    }
                }
            });
        } else {
            // Clears the icon, the padding and the listener so a reused view keeps none of them
            // from an earlier binding.
            bgpDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            bgpDesc.setCompoundDrawablePadding(0);
            bgpDesc.setOnClickListener(null);
        }
    }

    /**
     * Binds the button text and routing the same way bindBlackVipStyle does, but only ever hides
     * the button, leaving its visibility unchanged when text exists. An empty subtitle becomes a
     * single space instead of a hidden container.
     */
    private void bindNotBlackData(final BlackPriceModel model) {
        if (!TextUtils.isEmpty(model.getOpenCardText())) {
            bgpActionBtn.setText(model.getOpenCardText());
            if (!TextUtils.isEmpty(model.getOpenCardUrl())) {
                //按钮点击事件
                bgpActionBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        Router.with(getContext()).url(model.getOpenCardUrl())
                                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                        .buildUTBlock("middle_member434_5")
                                        .builderUTPosition(model.appGoodsDetailVipInfo != null ? String.valueOf(model.appGoodsDetailVipInfo.utSpmD) : "-")
                                        .buildUTScm(model.appGoodsDetailVipInfo != null && model.appGoodsDetailVipInfo.vipLayoutInfo != null ? model.appGoodsDetailVipInfo.vipLayoutInfo.utScm : "")
                                        .commit())
                                .start();
                        executeClickAction(model);
                    }
                });
            }
        } else {
            bgpActionBtn.setVisibility(View.GONE);
        }
        //原描述
        bgpDesc.setText(TextUtils.isEmpty(model.getSubText()) ? " " : Html.fromHtml(model.getSubText()));
    }

    /**
     * A null model sends nothing. Position comes from utSpmD when VIP info exists, otherwise
     * builderUTPositionEmpty is used, and scm falls back to "" when there is no layout info. The
     * event goes out through TrackDispatcher with this view's context.
     */
    private void executeClickAction(BlackPriceModel model) {
        if (model != null) {
            UTClickAction action = new UTClickAction();
            BaseAction.ActionBuilder builder = action.startBuild().buildUTBlock("middle_member434_5");
            if (model.appGoodsDetailVipInfo != null) {
                builder.builderUTPosition(String.valueOf(model.appGoodsDetailVipInfo.utSpmD));
                builder.buildUTScm(model.appGoodsDetailVipInfo.vipLayoutInfo != null ? model.appGoodsDetailVipInfo.vipLayoutInfo.utScm : "");
            } else {
                builder.builderUTPositionEmpty();
            }
            TrackDispatcher.sendAction(getContext(), builder.commit());
        }
    }
}
