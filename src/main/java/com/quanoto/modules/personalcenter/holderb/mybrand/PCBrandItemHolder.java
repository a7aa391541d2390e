/*
 * A recycler item for the personal-center brand module. It shows a brand news list through
 * BrandDynamicView, a bottom row of up to three followed-brand logos, and an optional promotion
 * image beside the title. Clicks on news items, on the title area (MORE) and on the bottom area
 * (BOTTOM) all go through clickAction. clickAction always sends ACTION_TYPE_ITEM_CLICK to the
 * adapter. Only when the adapter provides a DotPageSource does it also record a jump dot, route
 * through PersonalCenterRouter with a SkipAction and send a UT click. The scm info is read once in
 * the constructor and reused by every tracking call. The promotion URL must be set before bindVM
 * runs for the image to load.
 */
package com.quanoto.modules.personalcenter.holderb.mybrand;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.PersonalCenterRouter;
import com.quanoto.modules.personalcenter.holderb.mybrand.view.BrandDynamicView;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusDynamicModel;
import com.quanoto.modules.personalcenter.utils.BrandNewsUtils;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotPageSource;
import com.quanoto.modules.statistics.DotParamsBuilder;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.personalcenter.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人中心我的品牌模块
 */
@ItemBinding(model = BrandFocusDynamicModel.BrandNewsViewBean.class)
public class PCBrandItemHolder extends BaseViewHolder<BrandFocusDynamicModel.BrandNewsViewBean> {
    /**
     * Zone name shared by the jump dot, the SkipAction zone and the exposure item, so all three
     * report the same zone.
     */
    public static final String MYBRAND_ZONE = "品牌动态";
    /**
     * Action code sent to the adapter on every click, whether or not navigation follows.
     */
    public static final int ACTION_TYPE_ITEM_CLICK = 0x1;
    /**
     * Fixed at three slots to match the three logo views in the layout. The bind loop iterates
     * over this array's length, not over the data.
     */
    private QuanotoImageView[] mIvLogos = new QuanotoImageView[3];
    private QuanotoImageView mPromotionImage;
    private View mViewTitleContainer, mViewBottomContainer;
    /**
     * Read from config once per holder, so a change to the config value is only seen by holders
     * created afterwards.
     */
    private String mScmInfo;
    /**
     * Read during bindVM by showPromotionImage, so setting it after a bind has no effect until the
     * next bind.
     */
    private String promotionUrl;


    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {

        @Override
        public int get() {
            return R.layout.personal_center_recycler_brand_item;
        }
    }

    public PCBrandItemHolder(View itemView) {
        super(itemView);
        mViewTitleContainer = itemView.findViewById(R.id.personal_center_brand_title_container);
        mViewBottomContainer = itemView.findViewById(R.id.personal_center_brand_bottom_container);
        mIvLogos[0] = (QuanotoImageView) itemView.findViewById(R.id.iv_logo1);
        mIvLogos[1] = (QuanotoImageView) itemView.findViewById(R.id.iv_logo2);
        mIvLogos[2] = (QuanotoImageView) itemView.findViewById(R.id.iv_logo3);
        mScmInfo = PersonalCenterConfigMgr.getScmInfo();
    }


    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }

    @Override
    public void bindVM(BrandFocusDynamicModel.BrandNewsViewBean data, int position, AdapterContext androidProtocol) {
        if (data != null) {
            //品牌资讯列表
            BrandDynamicView brandDynamicView = (BrandDynamicView) itemView.findViewById(R.id.personal_center_brand_feeds_view);
            brandDynamicView.exposureData();//数据曝光
            brandDynamicView.updateView(data.getBrandNewsViewList());
            // The news view reports which slot was clicked and which pages to open, and
            // clickAction turns that into tracking and navigation.
            brandDynamicView.setOnBrandItemClickListener((pageJumpList, clickPositionEnum) -> clickAction(data, androidProtocol, position, clickPositionEnum, pageJumpList));

            //品牌模块标题区域
            mViewTitleContainer.setOnClickListener(v -> {
                List<BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean> brandNewsViewList = data.getBrandNewsViewList();
                // Taps on the title are ignored unless there are more than two news entries. For
                // example, with three entries a tap goes to the MORE path.
                if (brandNewsViewList == null || brandNewsViewList.size() <= 2) {
                    return;
                }
                clickAction(data, androidProtocol, position, BrandDynamicView.ClickPositionEnum.MORE, BrandNewsUtils.getPageJumpList(brandNewsViewList));
            });
            // Must be looked up before showPromotionImage, which dereferences this field.
            mPromotionImage = (QuanotoImageView) itemView.findViewById(R.id.personal_center_common_title_image);

            //品牌最下面关注品牌的logo区域
            List<String> logoListTop3 = data.getLogoListTop3();

            // A null logo list hides the bottom row. An empty list still shows it, and all three
            // slots load with a null URL.
            if (logoListTop3 != null) {
                mViewBottomContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < mIvLogos.length; i++) {
                    // Slots beyond the list get a null URL. For example, two logos fill the first
                    // two views, and the third loads null with default image 0.
                    String url = i < logoListTop3.size() ? logoListTop3.get(i) : null;
                    QuanotoImageView imageView = mIvLogos[i];
                    ImageRequest imageRequest = new ImageRequest().setDefaultImage(0).setImageUrl(url).setImageView(imageView);
                    // Each logo is requested as a 28 dp square.
                    ImageLoader.load(imageRequest, DensityUtils.dpToPx(28), DensityUtils.dpToPx(28));
                }
                mViewBottomContainer.setOnClickListener(v -> {
                    List<BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean> brandNewsViewList = data.getBrandNewsViewList();
                    // Uses the same more-than-two-entries rule as the title area, but reports the
                    // click as BOTTOM.
                    if (brandNewsViewList == null || brandNewsViewList.size() <= 2) {
                        return;
                    }
                    clickAction(data, androidProtocol, position, BrandDynamicView.ClickPositionEnum.BOTTOM, BrandNewsUtils.getPageJumpList(brandNewsViewList));
                });
            } else {
                mViewBottomContainer.setVisibility(View.GONE);
            }

            showPromotionImage();

        }
    }

    private void showPromotionImage() {
        if (TextUtils.isEmpty(promotionUrl)) {
            mPromotionImage.setVisibility(View.GONE);
        }
        ImageLoader.loadBitmap(promotionUrl, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // The callback can come back after the holder's context is gone, so a dead context
                // or a missing bitmap skips all layout changes.
                if (bitmap != null && ActivityUtils.isContextAlive(getContext())) {
                    try {
                        // Height is fixed at 17 dp and the width keeps the bitmap's aspect ratio.
                        // For example, a 120x40 bitmap with realHeight 51 px gives 3.0 × 51 = 153
                        // px.
                        int realHeight = DensityUtils.dp2px(17.0F);
                        int realWidth = (int) ((float) bitmap.getWidth() / bitmap.getHeight() * realHeight);
                        // Assumes the view sits in a LinearLayout. A different parent type throws
                        // here, and the exception is caught and logged below.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPromotionImage.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = realWidth;
                            layoutParams.height = realHeight;
                        }
                        mPromotionImage.setLayoutParams(layoutParams);
                        //向下取整，可能有失真
                        ImageRequest imageRequest = new ImageRequest(mPromotionImage, promotionUrl);
                        // Loads the image again at the computed size, so the displayed image
                        // matches the resized view.
                        ImageLoader.load(imageRequest, realWidth, realHeight);
                        mPromotionImage.setVisibility(View.VISIBLE);
                    } catch (Throwable e) {
                        LogUtils.logThrowable(e);
                    }
                }
            }

            // On failure nothing changes, and the image keeps its current visibility.
            @Override
            public void onFailed() {
            }
        });
    }

    private void clickAction(BrandFocusDynamicModel.BrandNewsViewBean brandNewsViewBean, AdapterContext androidProtocol, int position, BrandDynamicView.ClickPositionEnum clickPositionEnum, List<Integer> pageJumpList) {
        DotPageSource dotContext = androidProtocol.getItemListener();

        // The item-click action is sent even when there is no DotPageSource. Navigation and tracking
        // happen only when one exists.
        sendAction(androidProtocol, position, ACTION_TYPE_ITEM_CLICK);

        if (dotContext != null) {//跳转事件
            // 0, 1 or 2 for the three news items. It is -1 for MORE and BOTTOM, so those clicks
            // never look up a resId.
            int pos = getClickIndex(clickPositionEnum);
            //资源位id
            String recTagView = null;
            //取出resId
            if (!CollectionUtils.isEmpty(brandNewsViewBean.getBrandNewsViewList())
                    && pos >= 0 && pos < brandNewsViewBean.getBrandNewsViewList().size()
                    && brandNewsViewBean.getBrandNewsViewList().get(pos) != null
                    && brandNewsViewBean.getBrandNewsViewList().get(pos).getBrandRecTagView() != null) {
                recTagView = brandNewsViewBean.getBrandNewsViewList().get(pos).getBrandRecTagView().getReason();
            }
            // The same position label is used for the jump dot, the SkipAction position and the UT
            // position, so all three reports agree.
            pageJump(dotContext, getClickPosition(clickPositionEnum), recTagView);
            // Navigates using the jump list from the click source and the tracking fields built
            // here. resId may be null for MORE and BOTTOM.
            PersonalCenterRouter.jump(itemView.getContext(), pageJumpList, new SkipAction().startBuild()
                    .buildPosition(getClickPosition(clickPositionEnum))
                    .buildID(dotContext.getStatisticPageID())
                    .buildZone(MYBRAND_ZONE)
                    .buildUTBlock("brand-dynamic")
                    .builderUTPosition(getClickPosition(clickPositionEnum))
                    .buildUTScm(mScmInfo)
                    .buildScm(mScmInfo)
                    .buildResId(recTagView)
                    .commit());
            // Sends a separate UT click event with the same block, scm and position as the jump.
            TrackHelper.trackUTAction(mItemView.getContext(), new UTClickAction().startBuild()
                    .buildUTBlock("brand-dynamic")
                    .buildUTScm(mScmInfo)
                    .builderUTPosition(getClickPosition(clickPositionEnum))
                    .commit());
        }
    }

    /**
     * ID is added only when a DotPageSource exists. resId is added only when it is non-empty.
     */
    private void pageJump(DotPageSource dotContext, final String position, final String recTagView) {
        BaseDotBuilder.jumpDot(new DotParamsBuilder() {
            @Override
            public void addParams(Map<String, String> params) {
                // Base params are added first, so the keys put below overwrite any base keys with
                // the same name.
                super.addParams(params);
                if (dotContext != null) {
                    params.put("ID", dotContext.getStatisticPageID());
                }
                params.put("zone", MYBRAND_ZONE);
                params.put("position", position);
                // mScmInfo comes from config and is put even when it is null.
                params.put("scm", mScmInfo);
                if (!TextUtils.isEmpty(recTagView)) {
                    params.put("resId", recTagView);
                }
            }
        });
    }

    /**
     * Maps a click source to the label used in tracking. ITEM_1 to ITEM_3 give "1" to "3", MORE
     * has its own label, and any other value, including BOTTOM, falls to the last label.
     */
    private String getClickPosition(BrandDynamicView.ClickPositionEnum clickPositionEnum) {
        if (clickPositionEnum == BrandDynamicView.ClickPositionEnum.ITEM_1) {
            return "1";
        } else if (clickPositionEnum == BrandDynamicView.ClickPositionEnum.ITEM_2) {
            return "2";
        } else if (clickPositionEnum == BrandDynamicView.ClickPositionEnum.ITEM_3) {
            return "3";
        } else if (clickPositionEnum == BrandDynamicView.ClickPositionEnum.MORE) {
            return "查看更多";
        } else {
            return "查看更多动态";
        }
    }

    /**
     * Converts a click source to a zero-based index into the news list. Non-item sources return
     * -1, which callers treat as out of range.
     */
    private int getClickIndex(BrandDynamicView.ClickPositionEnum clickPositionEnum) {
        if (clickPositionEnum == BrandDynamicView.ClickPositionEnum.ITEM_1) {
            return 0;
        } else if (clickPositionEnum == BrandDynamicView.ClickPositionEnum.ITEM_2) {
            return 1;
        } else if (clickPositionEnum == BrandDynamicView.ClickPositionEnum.ITEM_3) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Fills in and returns the track passed in rather than a new one, with one exposure item for
     * the brand zone and the holder's scm.
     */
    @Override
    protected ExposureTrack bindExposureTrack(BrandFocusDynamicModel.BrandNewsViewBean brandNewsViewBean, int i, ExposureTrack exposureTrack) {
        //需要加上曝光
        exposureTrack.setAction("exposure");
        exposureTrack.setActionType("曝光");
        exposureTrack.setType("personalPage");
        List<ExposureItem> exposureItemList = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = MYBRAND_ZONE;
        exposureItem.scm = mScmInfo;
        exposureItemList.add(exposureItem);
        exposureTrack.setExContent(exposureItemList);
        return exposureTrack;
    }

}
