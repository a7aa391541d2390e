/*
 * Renders a search-result header card for one shop from a PopShopModel: logo, name, optional
 * introduction, a shop-style row, a hot-area banner image and a coupon row. setData is the entry
 * point. It stores the model in mPopShopModel, which the whole-view click, the hot-area clicks and
 * the coupon clicks all read later, so clicks before setData do nothing useful. A coupon with
 * status 0 goes through login if needed and then getCouponStatus exchanges its redeem code.
 * Success and failure both end in updatePopCouponStatus, which reloads the shop's coupons and
 * refreshes the list.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.activity2.ActivityResultListener;
import app.ui.touch.ItemClickListener;
import coupon.CouponClickListener;

import account.AccountService;
import account.ServiceRegistry;

import app.coupon.dialog.CouponDialogView;
import app.image2.ImageLoaderManager;
import app.search.track.SearchTrackHelper;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;

import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.model.BrandCoupon;
import com.quanoto.modules.brands.branddetail.model.BrandHotAreaImgVoBean;
import com.quanoto.modules.brands.branddetail.model.ResponseAreaVosBean;
import com.quanoto.modules.brands.branddetail.ui.BrandListCouponView;
import com.quanoto.modules.brands.branddetail.ui.QuanotoHotAreaImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.model.MessageAlert;
import com.quanoto.modules.coupon.model.CouponExchange;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.search.model.PopShopModel;
import com.quanoto.modules.search.widget.shop.ShopStarWidget;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import router.RouterInitializer;

import track.SearchFilterTrack;

import java.util.List;

/**
 * 搜索结果，POP店铺Headerview
 *
 */
public class SearchPOPShopView extends LinearLayout {

    private Context mContext;
    private QuanotoImageView mPOPShopLogo;
    private QuanotoHotAreaImageView mHotAreaIv;
    private ImageView mNewPOPTag;
    private QuanotoImageView mNormalPOPTag;
    private TextView mPOPShopName;
    private TextView mNormalPOPDesc;
    private ShopStarWidget mNewPOPStar;
    private TextView mPOPShopIntroduction;
    private BrandListCouponView mBrandCouponList;
    /**
     * Null until setData runs; every listener re-checks it because listeners can fire at any time.
     */
    private PopShopModel mPopShopModel;

    public SearchPOPShopView(Context context) {
        super(context);
        initView(context);
    }

    public SearchPOPShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Shared by both constructors: inflates the layout with this view as parent and caches each
     * child view once, so later setData calls only update them.
     */
    private void initView(Context context) {
        this.mContext = context;
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.yo, this);
        mPOPShopLogo = (QuanotoImageView) view.findViewById(com.quanoto.R.id.lq);
        mBrandCouponList = (BrandListCouponView) view.findViewById(R.id.ll);
        mHotAreaIv = (QuanotoHotAreaImageView) view.findViewById(R.id.lm);
        mNormalPOPTag = (QuanotoImageView) view.findViewById(R.id.lj);
        mPOPShopName = (TextView) view.findViewById(com.quanoto.R.id.lr);
        mNormalPOPDesc = (TextView) view.findViewById(R.id.li);
        mNewPOPTag = (ImageView) view.findViewById(com.quanoto.R.id.lg);
        mNewPOPStar = (ShopStarWidget) view.findViewById(R.id.lo);
        mPOPShopIntroduction = (TextView) view.findViewById(R.id.lk);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes to the shop URL with a skip-action extra built from the model's scm info
                // and query plus fixed zone and block labels, then records the tap for tracking.
                if(mPopShopModel != null) {
                    RouterInitializer.createRouter(context).withUrl(mPopShopModel.getShopUrl())
                            .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildScm(mPopShopModel.scmInfo)
                    .buildID(mPopShopModel.query).buildZone("通用banner").buildUTBlock("topbanner").commit()).start();
                    SearchFilterTrack.trackPageTap(mContext, mPopShopModel.getUtSpm(), mPopShopModel.getUtScm());
                }
            }
        });
    }

    /**
     * Shows the banner only when both a model and hot-area data exist, otherwise hides it; also
     * records a page view and wires per-area click tracking.
     */
    private void showHotAreaImage(final BrandHotAreaImgVoBean hotAreaImgVo) {
        if(mPopShopModel != null && hotAreaImgVo != null) {
            SearchFilterTrack.trackPageView(mHotAreaIv, hotAreaImgVo.getUtSpm(), hotAreaImgVo.getUtScm());
            mHotAreaIv.setVisibility(VISIBLE);
            String highlightImg = hotAreaImgVo.getBackImg();
            // Width is the screen width minus 30 scaled units, and height is that width divided by
            // the ratio StringHelper.getImageRatio reads from the image URL, so a 1050 px width
            // and a ratio of 2.1 give a 500 px height.
            mHotAreaIv.getLayoutParams().width = DensityUtils.getScreenWidth() - DensityUtils.scaleInt(30);
            mHotAreaIv.getLayoutParams().height = (int)((float)(DensityUtils.getScreenWidth() - DensityUtils.scaleInt(30)) / (StringHelper.getImageRatio(highlightImg)));
            mHotAreaIv.setData(hotAreaImgVo);

            mHotAreaIv.setHotAreaClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    SearchFilterTrack.trackPage(getContext(), hotAreaImgVo.getUtSpm(), hotAreaImgVo.getUtScm());
                    // The area list is read from mPopShopModel at click time, not from the
                    // captured hotAreaImgVo, so after a later setData the clicks use the newer
                    // model's areas.
                    if(mPopShopModel != null && mPopShopModel.hotAreaImgVo != null && !ListUtils.isEmptyCollection(mPopShopModel.hotAreaImgVo.getResponseAreaVos())) {
                        // Out-of-range positions and null entries are skipped; the tracked
                        // position is 1-based, so area 0 is reported as "1".
                        if(position >= 0 && position < mPopShopModel.hotAreaImgVo.getResponseAreaVos().size() &&
                                mPopShopModel.hotAreaImgVo.getResponseAreaVos().get(position) != null) {
                            ResponseAreaVosBean responseAreaVosBean = mPopShopModel.hotAreaImgVo.getResponseAreaVos().get(position);
                            SearchTrackHelper.Companion.trackStorePictureClick(getContext(), responseAreaVosBean
                                    , String.valueOf(position + 1)
                                    , mPopShopModel.hotAreaImgVo.scmInfo, mPopShopModel.query);
                        }
                    }
                }
            });
        } else {
            mHotAreaIv.setVisibility(GONE);
        }
    }

    /**
     * @param query 运营搜索词
     */
    private void showPopCoupon(final List<BrandCoupon> coupons, final String query) {
        // With no coupons the row is hidden and no click listener is set.
        if (ListUtils.isEmptyCollection(coupons)) {
            mBrandCouponList.setVisibility(GONE);
        } else {
            mBrandCouponList.setVisibility(VISIBLE);
            mBrandCouponList.setQuery(query);
            mBrandCouponList.setData(coupons, 3);
            mBrandCouponList.setOnItemClickListener(new CouponClickListener() {
                @Override
                public void onCouponClick(final View v, final int position, final BrandCoupon coupon) {
                    if(mPopShopModel != null) {
                        // Tracks the click with a 1-based position before the null-coupon check,
                        // so a null coupon is still counted.
                        TrackHelper.trackAction(mContext, new UTClickAction()
                        .startBuild()
                        .buildUTBlock("store_entrance_coupon")
                        .builderUTPosition(String.valueOf(position + 1))
                        .commit());
                    }
                    if (coupon == null) {
                        return;
                    }
                    // Status 0 exchanges the redeem code, status 1 opens useCouponUrl, and any
                    // other status does nothing beyond the tracking above; both actions first
                    // require login.
                    final int couponStatus = coupon.couponStatus;
                    if (couponStatus == 0) {
                        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                            getCouponStatus(coupon.getCouponRedeemCode(), position);
                        } else {
                            ServiceRegistry.getService(AccountService.class).startAccountAction(getContext(), null, 1, new ActivityResultListener() {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    // -1 is Activity.RESULT_OK, so the exchange only runs after a
                                    // successful login result.
                                    if (-1 != resultCode) {
                                        return;
                                    }
                                    getCouponStatus(coupon.getCouponRedeemCode(), position);
                                }
                            });
                        }
                    } else if (couponStatus == 1) {
                        final String useCouponUrl = coupon.useCouponUrl;
                        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                            RouterInitializer.createRouter(getContext()).withUrl(useCouponUrl).start();
                        } else {
                            ServiceRegistry.getService(AccountService.class).startAccountAction(getContext(), null, 1, new ActivityResultListener() {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    // As above, the coupon URL only opens after a successful
                                    // login.
                                    if (-1 != resultCode) {
                                        return;
                                    }
                                    RouterInitializer.createRouter(getContext()).withUrl(useCouponUrl).start();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches the shop's current coupons by shopId and pushes them into the list; an empty result
     * hides the row, but notifyCouponChanged is still called with it. Errors only show the
     * message.
     */
    private void updatePopCouponStatus() {
        if (mPopShopModel != null) {
            ServiceRegistry.getService(CouponDialogView.class).loadCouponsByCode(mPopShopModel.shopId, new QuanotoRequestEngine.ResponseCallback<List<BrandCoupon>>() {
                @Override
                public void onSuccess2(List<BrandCoupon> brandCoupons) {
                    if (ListUtils.isEmptyCollection(brandCoupons)) {
                        mBrandCouponList.setVisibility(GONE);
                    }
                    mBrandCouponList.notifyCouponChanged(brandCoupons);
                }

                @Override
                public void onError(int errorCode, String msg, Object extra) {
                    ToastUtils.showTextToast(msg);
                }
            });
        }
    }

    /**
     * Exchanges the redeem code with a fixed channel value of 36.
     */
    private void getCouponStatus(String redeemCode, final int position){
        ServiceRegistry.getService(CouponDialogView.class).exchangeCoupon(redeemCode, 36, new QuanotoRequestEngine.ResponseCallback<CouponExchange>() {
            @Override
            public void onSuccess2(CouponExchange couponExchange) {
                // On success a fixed string resource is shown and the coupon list is reloaded so
                // its statuses change.
                ToastUtils.showTextToast(getContext().getResources().getString(R.string.auh));
                updatePopCouponStatus();
            }

            @Override
            public void onError(int errorCode, String msg, Object extra) {
                // A MessageAlert in extra is shown as a dialog; otherwise a negative errorCode
                // shows the returned msg and any other code shows a generic string resource.
                if (extra instanceof MessageAlert) {
                    final MessageAlert alert = (MessageAlert) extra;
                    ServiceRegistry.getService(CouponDialogView.class).showMessageAlert(getContext(), alert);
                } else if (errorCode < 0) {
                    ToastUtils.showTextToast(msg);
                } else {
                    ToastUtils.showTextToast(getContext().getResources().getString(R.string.atx));
                }
                // The list is reloaded after failures too, since the coupon's status may still
                // have changed.
                updatePopCouponStatus();
            }
        });
    }

    /**
     * A null model is ignored, leaving the previous content and model in place.
     */
    public void setData(PopShopModel popShopModel) {
        if(popShopModel == null) return;

        SearchFilterTrack.trackPageTapView(this, popShopModel.getUtSpm(), popShopModel.getUtScm());
        mPopShopModel = popShopModel;
        ImageOptions2 options = new ImageOptions2(mPOPShopLogo, popShopModel.getShopLogo());
        // The logo is requested at 39 by 39 scaled units.
        ImageLoaderManager.displayImageSized(options, DensityUtils.scaleInt(39), DensityUtils.scaleInt(39));
        mPOPShopName.setText(popShopModel.getShopName());

        if (!TextUtils.isEmpty(popShopModel.getShopIntroduction())) {
            mPOPShopIntroduction.setVisibility(VISIBLE);
            mPOPShopIntroduction.setText(popShopModel.getShopIntroduction());
        } else {
            mPOPShopIntroduction.setVisibility(GONE);
        }

        // Turns true when either new-style element (self tag image or star rating) is present; the
        // old tag-and-description style is used only when neither is.
        boolean isShowShopDesc = false;
        if (!TextUtils.isEmpty(popShopModel.getShopSelfTagUrl())) {//新版POP自营商标签
            isShowShopDesc = true;
            mNewPOPTag.setVisibility(VISIBLE);
            ImageLoaderManager.loadImage(popShopModel.getShopSelfTagUrl(), new ImageLoaderManager.ImageLoadCallback() {
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    if (bitmap != null) {
                        // Scales the bitmap so its height becomes 15 dp: for a 60 px tall bitmap
                        // and 15 dp equal to 45 px, the scale is 0.75 on both axes, keeping the
                        // aspect ratio.
                        float scaleValue = DensityUtils.dpToPx(15.0f) * 1.0f / bitmap.getHeight();
                        Matrix matrix = new Matrix();
                        matrix.postScale(scaleValue, scaleValue);
                        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                        mNewPOPTag.setImageBitmap(bmp);
                    }
                }

                @Override
                public void onLoadFailed() {
                    // A failed load hides the tag, but isShowShopDesc is already true, so the
                    // old-style views stay hidden as well.
                    mNewPOPTag.setVisibility(GONE);
                }
            });
        } else {
            mNewPOPTag.setVisibility(GONE);
            mNormalPOPDesc.setVisibility(GONE);
            mNormalPOPTag.setVisibility(GONE);
        }

        // Only an exact 0 rating hides the stars; any other value, including negative ones, is
        // passed to setLevel.
        if (Float.compare(popShopModel.getShopStarRating(), 0f) != 0){//新版POP店展示星数
            isShowShopDesc = true;
            mNewPOPStar.setVisibility(VISIBLE);
            mNewPOPStar.setLevel(popShopModel.getShopStarRating());
        } else {
            mNewPOPStar.setVisibility(GONE);
            mNormalPOPDesc.setVisibility(GONE);
            mNormalPOPTag.setVisibility(GONE);
        }


        // These views are hidden whenever a new-style element is shown, so they are only visible
        // when this block re-shows them.
        if (!isShowShopDesc) {//老版本POP自营商展示店铺tag和店铺描述
            mNormalPOPDesc.setVisibility(VISIBLE);
            mNormalPOPDesc.setText(popShopModel.getShopDesc());

            ImageOptions2 options2 = null;
            // The old-style tag icon is shown at 15 by 15 scaled units only when StringHelper
            // treats its URL as valid; the description is shown either way.
            if(StringHelper.isValidString(popShopModel.getShopTagUrl())){
                options2 = new ImageOptions2(mNormalPOPTag, popShopModel.getShopTagUrl());
                ImageLoaderManager.displayImageSized(options2, DensityUtils.scaleInt(15), DensityUtils.scaleInt(15));
                mNormalPOPTag.setVisibility(VISIBLE);
            } else {
                mNormalPOPTag.setVisibility(GONE);
            }
        } else {
            mNormalPOPDesc.setVisibility(GONE);
            mNormalPOPTag.setVisibility(GONE);
        }

        // Both sections are refreshed on every setData, so data missing from a new model hides the
        // views left over from an older one.
        showHotAreaImage(popShopModel.hotAreaImgVo);
        showPopCoupon(popShopModel.coupon4BrandViews, popShopModel.query);
    }
}
