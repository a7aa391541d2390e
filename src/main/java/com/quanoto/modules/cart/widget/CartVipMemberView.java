/*
 * A horizontal member-savings bar that binds a VipSaveMoney model: icon, HTML description,
 * optional tip icon and an open-card link. setData hides the bar when there is no main text and
 * skips rebinding when the model equals the last one bound. That equality check also limits the
 * exposure event to once per distinct model. Clicks on the bar open a savings popup and clicks on
 * the link route to the open-card URL; each records a click event with the model's scm value
 * first.
 */
package com.quanoto.modules.cart.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.autofit.AutofitTextView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.cart.CartTrack;
import com.quanoto.modules.cart.SaveMoneyPopup;
import com.quanoto.modules.cart.model.VipSaveMoney;

import app.image2.ImageLoaderManager;
import router.RouterInitializer;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.cart.CartViewsKt;

/**
 * 会员节省view
 */
public class CartVipMemberView extends LinearLayout {

    private QuanotoImageView mIconKiv;
    private TextView mDescTv;
    private AutofitTextView mLinkTv;
    private ImageView mTipIv;
    private VipSaveMoney mVipSaveMoney;

    public CartVipMemberView(Context context) {
        super(context);
        init();
    }

    public CartVipMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartVipMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public CartVipMemberView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        setPadding(DensityUtils.dpToPx(15.0F),0,DensityUtils.dpToPx(15.0F),0);
        // Falls back to transparent if the colour string cannot be parsed.
        setBackgroundColor(ColorDrawables.parseColorOrDefault("#FBF2DC", Color.TRANSPARENT));
        View.inflate(getContext(), R.layout.common_vip_member_view, this);

        mIconKiv = findViewById(R.id.iv_cart_vip_icon);
        mDescTv = findViewById(R.id.tv_cart_vip_desc);
        mLinkTv = findViewById(R.id.tv_cart_vip_link);
        mTipIv = findViewById(R.id.iv_vip_tip);

        // Caps the link text's auto-fit size at 12.
        mLinkTv.setMaxTextSize(12.0F);
    }

    public void setData(VipSaveMoney vipSaveMoney) {
        if (vipSaveMoney == null || TextUtils.isEmpty(vipSaveMoney.getMainText())) {
            // Clearing the cached model makes the next non-empty model rebind even if it equals
            // the one shown before hiding.
            mVipSaveMoney = null;
            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        // Skips the rebind and the exposure event when the same content arrives again; the
        // visibility change above still applies.
        if (vipSaveMoney.equals(mVipSaveMoney)) {
            return;
        }
        mVipSaveMoney = vipSaveMoney;

        trackMemberResponse();
        // Fired only when new content is bound, since equal models return early above.
        exposureDotMember(mVipSaveMoney);

        if (!TextUtils.isEmpty(mVipSaveMoney.getIconImg())) {
            ImageLoaderManager.displayImageSized(
                    new ImageOptions2(mIconKiv, mVipSaveMoney.getIconImg()),
                    DensityUtils.dpToPx(13.0F), DensityUtils.dpToPx(13.0F));
        } else {
            // With no icon URL a default image is loaded, so an icon from a previous model isn't
            // left behind.
            ImageLoaderManager.loadResourceImage(R.drawable.drawable_img_default_squire, mIconKiv);
        }
        mDescTv.setText(Html.fromHtml(mVipSaveMoney.getMainText()));

        // The tip icon follows the point-icon flag; a click on the whole bar is wired only when
        // the popup content is also present.
        CartViewsKt.setViewVisible(mTipIv, mVipSaveMoney.getPointIcon());
        if (mVipSaveMoney.getPointIcon() && mVipSaveMoney.getPointIconVo() != null) {
            setOnClickListener(v -> {
                new SaveMoneyPopup(getContext(), "cartPage").show(vipSaveMoney.getPointIconVo());
                CartTrack.trackClickWithScm(getContext(), "guide_opencard_bar",
                        null, vipSaveMoney.getUtScm());
            });
        } else {
            // Removing the listener prevents a popup from an earlier model when the new one has no
            // point icon.
            this.setOnClickListener(null);
        }
        if (!TextUtils.isEmpty(vipSaveMoney.getOpenCardUrl())) {
            // A non-empty URL gets a right arrow with 5 dp spacing and a click that records the
            // event and then starts the router with a skip-action extra.
            mLinkTv.setCompoundDrawablePadding(DensityUtils.dpToPx(5.0F));
            mLinkTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_yellow_big_icon, 0);
            mLinkTv.setOnClickListener(v -> {
                CartTrack.trackClickWithScm(getContext(), "guide_card_opening_bar",
                        null, vipSaveMoney.getUtScm());
                RouterInitializer.createRouter(getContext())
                        .url(vipSaveMoney.getOpenCardUrl())
                        .putExtra("com_quanoto_modules_track_skip_action",
                                CartTrack.buildGuideSkipAction(vipSaveMoney.getOpenCardText(),
                                        vipSaveMoney.getUtScm())).start();
            });
        } else {
            // Without a URL the arrow and click are removed, leaving the text only.
            mLinkTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mLinkTv.setOnClickListener(null);
        }
        // The size is restored from the dimension resource on every bind.
        mLinkTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.vip_link_text_size));
        // The link text is set in both branches, even when there is no URL.
        mLinkTv.setText(Html.fromHtml(vipSaveMoney.getOpenCardText()));
    }

    private void trackMemberResponse() {
    }

    private void exposureDotMember(VipSaveMoney vipSaveMoney) {
        CartTrack.trackGuideCardExposure(getContext(), vipSaveMoney.getUtScm());
    }
}
