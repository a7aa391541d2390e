/*
 * Renders a brand banner in search results: logo, name, an authorization tag, a line of follower
 * and goods counts, a coupon list, a hot-area image and a blurred background. setData fills every
 * part from one SearchResult.BrandBannerViewBean and remembers the background URL and brand id;
 * showBackground is a separate call that needs the container already measured, since it sizes the
 * view and the background from that height. Coupon taps branch on the coupon status: an unreceived
 * coupon is redeemed through BrandHelper, a received one opens its use URL through the router, and
 * either path first runs the login flow when the user is logged out.
 */
package com.quanoto.modules.search.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;

import app.image2.ImageLoaderManager;
import app.ui.touch.ItemClickListener;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;

import callbacks.SuccessCallback;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.modules.brands.branddetail.model.BrandCoupon;
import com.quanoto.modules.brands.branddetail.model.BrandHotAreaImgVoBean;
import com.quanoto.modules.brands.branddetail.ui.BrandHelper;
import com.quanoto.modules.brands.branddetail.ui.BrandListCouponView;
import com.quanoto.modules.brands.branddetail.ui.QuanotoHotAreaImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.search.model.SearchResult;
import com.quanoto.modules.search.model.brand.ExtendTagVo;

import res.ResourceUtils;

import router.RouterInitializer;

import java.util.List;

public class BrandLinkView extends FrameLayout {
    /**
     * Tag type that showBrandTag accepts; as a static int with no initializer it holds 0.
     */
    private static int TYPE_BRAND;
    private static int TYPE_COUPON = 1;
    private Context mContext;
    private View mContainerView;
    private QuanotoImageView mLogoIv;
    private TextView mBrandNameTv;
    private TextView mBrandTagTv;
    private TextView mBrandDescTv;
    private BrandListCouponView mBrandCouponList;
    private QuanotoHotAreaImageView mHotAreaIv;
    private QuanotoImageView mBgView;
    /**
     * Stored by setData and read later by showBackground, which has no data argument.
     */
    private String mBgImageUrl;
    /**
     * Brand id sent along with each coupon redemption request.
     */
    private long mBrandId;

    private RelativeLayout mBrandHotAreaRl;

    public BrandLinkView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public BrandLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BrandLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.y4, this);
        mContainerView = findViewById(R.id.a4_);
        mLogoIv = (QuanotoImageView) findViewById(R.id.aa5);
        mBrandNameTv = (TextView) findViewById(R.id.aa7);
        mBrandTagTv = (TextView) findViewById(R.id.aa8);
        mBrandDescTv = (TextView) findViewById(R.id.a9t);
        mBrandCouponList = (BrandListCouponView) findViewById(R.id.a9u);
        mHotAreaIv = (QuanotoHotAreaImageView) findViewById(R.id.aa4);
        mBgView = (QuanotoImageView) findViewById(R.id.a9s);
        mBrandHotAreaRl = (RelativeLayout) findViewById(R.id.a9v);
    }

    /**
     * Returns the measured height of the brand container, or 0 before it is inflated.
     */
    public int getBrandHeight() {
        return mContainerView != null ? mContainerView.getMeasuredHeight() : 0;
    }

    /**
     * Null data leaves the whole view unchanged.
     */
    public void setData(SearchResult.BrandBannerViewBean data) {
        if (data == null) {
            return;
        }
        // Heights go back to WRAP_CONTENT because showBackground fixes them to a measured height;
        // without this reset a reused view would keep the old banner's height.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (getLayoutParams() != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mContainerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mBgView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        RoundRectDrawable drawable = new RoundRectDrawable(DensityUtils.scaleInt(4), -1,
                ResourceUtils.getColor(getContext(), R.color.hm), 1);
        mLogoIv.setBackground(drawable);
        QuanotoImageView draweeView = mLogoIv;
        String logoUrl = data.getLogoUrl();
        ImageOptions2 options = new ImageOptions2();
        // The logo is requested at 40 by 40 with 4 dp corners over the rounded background set just
        // above.
        options.setUrl(logoUrl).setSize(40, 40).setCornerRadius(DensityUtils.dpToPxRaw(getContext(), 4.0F))
                .setDraweeView(draweeView);
        ImageLoaderManager.displayImage(options);
        mBrandNameTv.setText(data.getBrandName());

        // The parts are filled in a fixed order, and the background URL and brand id are stored
        // last, ready for showBackground and coupon taps.
        showBrandTag(data.getAuthorizedTag());
        showBrandDesc(data.getFocusCount(), data.getOnlineGoodsCount());
        showBrandCoupon(data.getCoupon4BrandViews(), data.getQuery());
        showBrandHotAreaImage(data.getHotAreaImgVo());
        mBgImageUrl = data.getBackgroundImageUrl();
        mBrandId = data.getBrandId();
    }

    public void setBrandHotAreaClickListener(OnClickListener onClickListener) {
        // A null listener is ignored, so an earlier listener stays attached.
        if (onClickListener != null) {
            mBrandHotAreaRl.setOnClickListener(onClickListener);
        }
    }

    public void setHotAreaClickListener(ItemClickListener itemClickListener) {
        if (itemClickListener != null) {
            mHotAreaIv.setHotAreaClickListener(itemClickListener);
        }
    }

    // Stretches the blurred background image over the measured brand container.
    public void showBackground() {
        mBgView.setVisibility(VISIBLE);
        // The banner's own height is pinned to the container's measured height, which is 0 before
        // the first measure pass, so this call belongs after layout.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (getLayoutParams() != null) {
            lp.height = mContainerView.getMeasuredHeight();
        }
        requestLayout();
        int screenWidth = DensityUtils.getScreenWidth();
        final int brandContainerHeight = mContainerView.getMeasuredHeight();

        GenericDraweeHierarchy hierarchy = mBgView.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

        // The blurred image is cropped to exactly screen width by container height, so it covers
        // the banner without stretching.
        mBgView.getLayoutParams().width = screenWidth;
        mBgView.getLayoutParams().height = brandContainerHeight;
        mBgView.setAspectRatio(StringHelper.getImageRatio(mBgImageUrl));
        ImageLoaderManager.loadBlurredImage(mBgView, mBgImageUrl, 1, 50, screenWidth, brandContainerHeight);
    }

    private void showBrandTag(ExtendTagVo brandTag) {
        if (brandTag == null) {
            mBrandTagTv.setVisibility(GONE);
            return;
        }

        // A non-null tag of another type, or one with an empty name, leaves the tag view's
        // visibility as it was.
        if (brandTag.getTagType() == TYPE_BRAND) {
            if (!TextUtils.isEmpty(brandTag.getTagName())) {
                mBrandTagTv.setVisibility(VISIBLE);
                mBrandTagTv.setText(brandTag.getTagName());
                mBrandTagTv.setBackgroundResource(R.drawable.tt);
            }
        }
    }

    private void showBrandDesc(int favorites, int noSellingCount) {
        StringBuilder brandDesc = new StringBuilder();
        if (favorites > 0) {
            // Counts of ten thousand or more are shown in units of ten thousand
            if (favorites / 10000 < 1) {
                brandDesc.append(StringHelper.getFormattedString(R.string.i7, favorites));
            } else {
                // Here favorites is at least 10000 and is passed as a decimal count of ten
                // thousands, e.g. 25000 becomes 2.5.
                brandDesc.append(StringHelper.getFormattedString(R.string.i6, favorites / 10000.0));
            }
        }

        if (noSellingCount > 0) {
            // The separator goes in only when the follower part was written, so a lone goods count
            // has no leading bar.
            if (!TextUtils.isEmpty(brandDesc.toString())) {
                brandDesc.append(" | ");
            }
            brandDesc.append(StringHelper.getFormattedString(R.string.i2, noSellingCount));
        }

        // With both counts zero or negative the description line is hidden.
        if (!TextUtils.isEmpty(brandDesc.toString())) {
            mBrandDescTv.setVisibility(VISIBLE);
            mBrandDescTv.setText(brandDesc.toString());
        } else {
            mBrandDescTv.setVisibility(GONE);
        }
    }

    private void showBrandCoupon(List<BrandCoupon> coupons, String channel) {
        // A null or empty coupon list hides the coupon row.
        if (ListUtils.isEmptyCollection(coupons)) {
            mBrandCouponList.setVisibility(GONE);
        } else {
            mBrandCouponList.setVisibility(VISIBLE);
            mBrandCouponList.setQuery(channel);
            mBrandCouponList.setData(coupons, 2);
            // The listener is set again on every setData, so taps use the channel of the latest
            // data.
            mBrandCouponList.setOnItemClickListener((view, position, coupon) -> {
                if (coupon == null) {
                    return;
                }
                // 0: not yet received, 1: received and usable
                int couponStatus = coupon.couponStatus;
                // Other status values do nothing on tap.
                if (couponStatus == 0) {
                    getCoupon(coupon, channel, position);
                } else if (couponStatus == 1) {
                    useCoupon(coupon);
                }
            });
        }
    }

    private void showBrandHotAreaImage(BrandHotAreaImgVoBean data) {
        if (data == null) {
            mHotAreaIv.setVisibility(GONE);
        } else {
            mHotAreaIv.setVisibility(VISIBLE);
            String backImg = data.getBackImg();
            // The image width is screen width less scaleInt(20), and its height keeps the URL's
            // image ratio; with a width of 1020 and a ratio of 2.0 the height is 510, truncated to
            // an int.
            mHotAreaIv.getLayoutParams().width = DensityUtils.getScreenWidth() - DensityUtils.scaleInt(20);
            mHotAreaIv.getLayoutParams().height = (int) ((DensityUtils.getScreenWidth() - DensityUtils.scaleInt(20)) / StringHelper.getImageRatio(backImg));

            mHotAreaIv.setData(data);
        }
    }

    /**
     * Opens the coupon's use URL, asking for login first when needed; a cancelled or failed login
     * opens nothing.
     */
    private void useCoupon(BrandCoupon coupon) {
        final String useCouponUrl = coupon.useCouponUrl;
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            RouterInitializer.createRouter(getContext()).url(useCouponUrl).start();
        } else {
            ServiceRegistry.getService(AccountService.class).startAccountAction(getContext(), null, 1, (iCode, i, iData) -> {
                if (Activity.RESULT_OK != i) {
                    return;
                }
                RouterInitializer.createRouter(getContext()).url(useCouponUrl).start();
            });
        }
    }

    /**
     * Redeems the coupon, logging in first when needed; the refreshed coupon list from the server
     * replaces the shown one.
     */
    private void getCoupon(BrandCoupon coupon, final String channel, final int position) {
        QuanotoRequestEngine.ApiCallback<List<BrandCoupon>> callback = new QuanotoRequestEngine.ApiCallback<List<BrandCoupon>>() {
            @Override
            public void onSuccess2(List<BrandCoupon> brandCoupons) {
                // An empty result hides the list but is still passed on, so the list's contents
                // match the server's answer.
                if (ListUtils.isEmptyCollection(brandCoupons)) {
                    mBrandCouponList.setVisibility(GONE);
                }
                mBrandCouponList.notifyCouponChanged(brandCoupons);
            }

            @Override
            public void onError(int code, String message, Object object) {
                // Failures only show the server message; the list keeps its current state.
                ToastUtils.showTextToast(message);
            }
        };

        // No extra step runs after a successful redemption beyond the callback above.
        SuccessCallback successCallback = () -> {
        };
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            BrandHelper.getCoupon(1, getContext(), coupon.getCouponRedeemCode(), mBrandId, callback, successCallback);
        } else {
            // Log in first, then redeem the coupon once login succeeded
            ServiceRegistry.getService(AccountService.class).startAccountAction(getContext(), null, 1, (iCode, resultCode, iData) -> {
                // Redemption goes ahead only when the login screen returns RESULT_OK.
                if (Activity.RESULT_OK != resultCode) {
                    return;
                }
                BrandHelper.getCoupon(1, getContext(), coupon.getCouponRedeemCode(), mBrandId, callback, successCallback);
            });
        }
    }
}
