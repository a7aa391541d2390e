/*
 * Shows a round avatar with an optional verification badge in its corner. init loads a default
 * drawable and hides the badge. setPortraitViewInfo then stores a PortraitViewInfo, adjusts the
 * right padding and redraws both images from it. PortraitViewInfo is a mutable holder whose
 * setters return the instance for chaining. Its static getters read fields straight from the
 * instance passed in, and the view calls them only after checking that its stored info is not
 * null.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.BaseAction;
import com.bradelor.shape.ShapeFrameLayout;

public class SeedingPortraitView extends ShapeFrameLayout implements View.OnClickListener {
    private QuanotoImageView ivPortrait;
    private QuanotoImageView ivVerify;

    /**
     * The latest info; null means the default avatar with the badge hidden.
     */
    private PortraitViewInfo mPortraitViewInfo;
    private AvailabilityCheck mOnClickUserListener;

    public SeedingPortraitView(Context context) {
        this(context, null);
    }

    public SeedingPortraitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeedingPortraitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The default avatar shows until info with a URL is set.
        inflate(getContext(), R.layout.seeding_portrait_view, this);
        ivPortrait = findViewById(R.id.iv_portrait);
        ivVerify = findViewById(R.id.iv_verify);
        ImageLoaderManager.loadResourceImage(R.drawable.buy_list_view_img_1, ivPortrait);
        ivVerify.setVisibility(GONE);

        setOnClickListener(this);
    }

    public void setPortraitViewInfo(PortraitViewInfo portraitViewInfo) {
        this.mPortraitViewInfo = portraitViewInfo;
        // Only a non-negative value is applied, and only as right padding; the other sides keep
        // their current values. Setting info that has the default -1 after an earlier value leaves
        // that earlier padding in place.
        if (portraitViewInfo != null && portraitViewInfo.portraitPadding >= 0) {
            // The gap between the avatar and the text beside it.
            setPadding(getPaddingLeft(), getPaddingTop(), portraitViewInfo.portraitPadding, getPaddingBottom());
        }
        // Both redraws read mPortraitViewInfo, so it has to be assigned first. Passing null resets
        // the view to the default avatar and hides the badge.
        showPortraitViewIcon();
        showPortraitViewSmallIcon();
    }

    /**
     * The avatar is loaded as a portraitSize square. The placeholder value is used as the rounding
     * colour, the placeholder and the failure image.
     */
    public void showPortraitViewIcon() {
        if (mPortraitViewInfo != null) {
            ImageLoaderManager.displayImageSized(
                    new ImageOptions2(ivPortrait, PortraitViewInfo.getPortraitUrl(mPortraitViewInfo))
                            .setProgressiveRender(true)
                            .setRoundingColor(PortraitViewInfo.getPortraitPlaceholder(mPortraitViewInfo))
                            .setPlaceholderImageResId(PortraitViewInfo.getPortraitPlaceholder(mPortraitViewInfo))
                            .setFailureImageResId(PortraitViewInfo.getPortraitPlaceholder(mPortraitViewInfo)),
                    PortraitViewInfo.getPortraitSize(mPortraitViewInfo),
                    PortraitViewInfo.getPortraitSize(mPortraitViewInfo));
        } else {
            ImageLoaderManager.loadResourceImage(R.drawable.buy_list_view_img_1, ivPortrait);
        }
    }

    public void showPortraitViewSmallIcon() {
        if (mPortraitViewInfo != null) {
            // verifyIconRes defaults to a non-zero drawable id, so with default fields the badge
            // shows for any info, unless the res is set to 0 while verified is false and the URL
            // is empty.
            boolean isShow = PortraitViewInfo.isVerified(mPortraitViewInfo)
                    || !TextUtils.isEmpty(PortraitViewInfo.getVerifyIconUrl(mPortraitViewInfo))
                    || mPortraitViewInfo.verifyIconRes != 0;

            if (isShow) {
                // Verified always uses the fixed drawable. When not verified, a non-empty URL is
                // loaded, with the res value as placeholder, rounding colour and failure image,
                // and an empty URL shows the res directly. For example, verified false with a null
                // URL and res X shows X.
                if (!PortraitViewInfo.isVerified(mPortraitViewInfo)) {
                    //未认证
                    if (TextUtils.isEmpty(PortraitViewInfo.getVerifyIconUrl(mPortraitViewInfo))) { // 没有url就用资源图标

                        ivVerify.setImageResource(PortraitViewInfo.getVerifyIconRes(mPortraitViewInfo));

                    } else {
                        ImageLoaderManager.displayImageSized(
                                new ImageOptions2(ivVerify, PortraitViewInfo.getVerifyIconUrl(mPortraitViewInfo))
                                        .setProgressiveRender(true)
                                        .setRoundingColor(PortraitViewInfo.getVerifyIconRes(mPortraitViewInfo))
                                        .setPlaceholderImageResId(PortraitViewInfo.getVerifyIconRes(mPortraitViewInfo))
                                        .setFailureImageResId(PortraitViewInfo.getVerifyIconRes(mPortraitViewInfo)),
                                PortraitViewInfo.getVerifyIconSize(mPortraitViewInfo),
                                PortraitViewInfo.getVerifyIconSize(mPortraitViewInfo));
                    }
                } else {
                    //已认证
                    ivVerify.setImageResource(R.drawable.seeding_portrait_view_img_1);
                }

                // Every shown case sets the badge box to a verifyIconSize square, which is 14 dp
                // in px by default.
                ViewGroup.LayoutParams layoutParams = ivVerify.getLayoutParams();
                layoutParams.width = PortraitViewInfo.getVerifyIconSize(mPortraitViewInfo);
                layoutParams.height = PortraitViewInfo.getVerifyIconSize(mPortraitViewInfo);
                ivVerify.setLayoutParams(layoutParams);
            }
            // Hiding the badge when isShow is false removes one left from a previous info.
            ivVerify.setVisibility(isShow ? VISIBLE : GONE);
        } else {
            ivVerify.setVisibility(GONE);
        }
    }


    @Override
    public void onClick(View v) {
    }

    public void setOnClickUserListener(AvailabilityCheck ucheck) {
        this.mOnClickUserListener = ucheck;
    }

    /**
     * Plain data for one avatar. Each setter returns this, so calls can be chained.
     */
    public static class PortraitViewInfo {
        public String portraitUrl;
        public int portraitSize;
        public String subTitle;
        public String name;
        public int portraitPlaceholder = R.drawable.buy_list_view_img_1;
        public boolean bordered;
        public BaseAction action;
        public boolean verified;
        public String verifyIconUrl;
        public int verifyIconRes = R.drawable.coupon_utils_img_1;
        /**
         * Computed through DensityUtils each time an instance is created.
         */
        public int verifyIconSize = DensityUtils.dpToPx(14);

        /** Space after the avatar in px; -1 (the default) leaves the view's own padding. */
        public int portraitPadding = -1;

        public boolean shop;
        public String openId;
        public String jumpUrl;
        public boolean showFollow;

        public PortraitViewInfo setShop(boolean shop) {
            this.shop = shop;
            return this;
        }

        public PortraitViewInfo setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public PortraitViewInfo setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
            return this;
        }

        public PortraitViewInfo setShowFollow(boolean showFollow) {
            this.showFollow = showFollow;
            return this;
        }

        public PortraitViewInfo setPortraitPadding(int portraitPadding) {
            this.portraitPadding = portraitPadding;
            return this;
        }

        /** The corner badge's kind ("image" or null), as the one-thing header sets it. */
        public String cornerType;

        public PortraitViewInfo setCornerType(String cornerType) {
            this.cornerType = cornerType;
            return this;
        }

        public PortraitViewInfo setPortraitSize(int portraitSize) {
            this.portraitSize = portraitSize;
            return this;
        }

        public PortraitViewInfo setPortraitUrl(String portraitUrl) {
            this.portraitUrl = portraitUrl;
            return this;
        }

        public PortraitViewInfo setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public PortraitViewInfo setName(String name) {
            this.name = name;
            return this;
        }

        public PortraitViewInfo setPortraitPlaceholder(int portraitPlaceholder) {
            this.portraitPlaceholder = portraitPlaceholder;
            return this;
        }

        public PortraitViewInfo setBordered(boolean bordered) {
            this.bordered = bordered;
            return this;
        }

        public PortraitViewInfo setAction(BaseAction action) {
            this.action = action;
            return this;
        }

        public PortraitViewInfo setVerifyIconUrl(String verifyIconUrl) {
            this.verifyIconUrl = verifyIconUrl;
            return this;
        }

        public PortraitViewInfo setVerifyIconRes(int verifyIconRes) {
            this.verifyIconRes = verifyIconRes;
            return this;
        }

        public PortraitViewInfo setVerified(boolean verified) {
            this.verified = verified;
            return this;
        }

        public PortraitViewInfo setVerifyIconSize(int verifyIconSize) {
            this.verifyIconSize = verifyIconSize;
            return this;
        }

        /**
         * These static accessors take the instance as an argument and read its field directly. A
         * null argument throws NullPointerException.
         */
        public static boolean isVerified(PortraitViewInfo portraitViewInfo) {
            return portraitViewInfo.verified;
        }

        public static String getVerifyIconUrl(PortraitViewInfo portraitViewInfo) {
            return portraitViewInfo.verifyIconUrl;
        }

        public static int getVerifyIconRes(PortraitViewInfo portraitViewInfo) {
            return portraitViewInfo.verifyIconRes;
        }

        public static int getVerifyIconSize(PortraitViewInfo portraitViewInfo) {
            return portraitViewInfo.verifyIconSize;
        }

        public static int getPortraitPlaceholder(PortraitViewInfo portraitViewInfo) {
            return portraitViewInfo.portraitPlaceholder;
        }

        public static String getPortraitUrl(PortraitViewInfo portraitViewInfo) {
            return portraitViewInfo.portraitUrl;
        }

        public static int getPortraitSize(PortraitViewInfo portraitViewInfo) {
            return portraitViewInfo.portraitSize;
        }
    }
}
