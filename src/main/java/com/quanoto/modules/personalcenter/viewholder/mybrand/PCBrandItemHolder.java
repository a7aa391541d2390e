/*
 * Binds the personal-center brand-dynamics card: a BrandDynamicView of brand news, a title row, a
 * bottom row of up to three brand logos and an optional promotion image. Every click path goes
 * through clickAction. clickAction reports the adapter action, sends a jump dot, opens the target
 * through SkipHelper with a SkipAction and sends a UT click. All of these are tagged with zone
 * 品牌动态 and the scm read from PersonalCenterConfigMgr when the holder is built. promotionUrl must
 * be set through setPromotionUrl before bindVM, because showPromotionImage reads it at the end of
 * binding.
 */
package com.quanoto.modules.personalcenter.viewholder.mybrand;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusDynamicModel;
import com.quanoto.modules.personalcenter.viewholder.mybrand.view.BrandDynamicView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.statistics.DotParamsCallback;
import fragment.TrackablePage;
import com.quanoto.modules.image.ImageLoader;
import lib.shared.module.personal.util.SkipHelper;
import lib.shared.module.personal.util.BrandPositionUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.image.ImageRequest;
import app.log2.ErrorReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ItemBinding(model = BrandFocusDynamicModel.BrandNewsViewBean.class)
public class PCBrandItemHolder extends BaseViewHolder<BrandFocusDynamicModel.BrandNewsViewBean> {

    private View mViewTitleContainer;
    private View mViewBottomContainer;
    /**
     * Three logo slots filled in the constructor; the logo loop in bindVM walks this array's
     * length.
     */
    private QuanotoImageView mIvLogos[] = new QuanotoImageView[3];
    public String promotionUrl;
    public QuanotoImageView mPromotionImage;
    /**
     * Read once per holder, then reused for exposure, jump dots, skip actions and UT clicks on
     * every later bind.
     */
    public String mScmInfo;

    static {
        ReportUtil.addClassCallTime(-1903429244);
        ReportUtil.addClassCallTime(-934042020);
    }

    public PCBrandItemHolder(View itemView) {
        super(itemView);
        mViewTitleContainer = itemView.findViewById(R.id.fl_title_container);
        mViewBottomContainer = itemView.findViewById(R.id.ll_bottom_container);
        mIvLogos[0] = (QuanotoImageView) itemView.findViewById(R.id.iv_logo_1);
        mIvLogos[1] = (QuanotoImageView) itemView.findViewById(R.id.iv_logo_2);
        mIvLogos[2] = (QuanotoImageView) itemView.findViewById(R.id.iv_logo_3);
        mScmInfo = PersonalCenterConfigMgr.getScmInfo();
    }

    @Override
    public ExposureTrack bindExposureTrack(BrandFocusDynamicModel.BrandNewsViewBean data, int position, ExposureTrack exposureTrack) {
        exposureTrack.setAction("exposure");
        exposureTrack.setActionType("曝光");
        exposureTrack.setType("personalPage");
        List<ExposureItem> exContent = new ArrayList<>();
        ExposureItem item1 = new ExposureItem();
        item1.Zone = "品牌动态";
        item1.scm = mScmInfo;
        exContent.add(item1);
        exposureTrack.setExContent(exContent);
        return exposureTrack;
    }

    @Override
    public void bindVM(BrandFocusDynamicModel.BrandNewsViewBean model, int position, AdapterContext context) {
        if (model == null)
            return;
        BrandDynamicView mBvBrandDynamic = (BrandDynamicView) itemView.findViewById(R.id.bv_brand_dynamic);
        mBvBrandDynamic.exposureData();
        mBvBrandDynamic.updateView(model.getBrandNewsViewList());
        // The news view passes back the exposure positions and which area was tapped; both go to
        // clickAction unchanged.
        mBvBrandDynamic.setOnBrandItemClickListener((positions, clickPosition) -> dispatchClick(model, context, position, positions, clickPosition));
        mViewTitleContainer.setOnClickListener(v -> onMoreClick(model, context, position, v));
        // Looked up on each bind and kept in a field, because showPromotionImage's load callback
        // uses it later.
        mPromotionImage = itemView.findViewById(R.id.iv_promotion_view);
        List<String> logoList = model.getLogoListTop3();
        // The loop reads mIvLogos.length entries; slots past the end of a shorter list get no URL.
        if (logoList != null) {
            mViewBottomContainer.setVisibility(View.VISIBLE);
            for (int index = 0; index < mIvLogos.length; index++) {
                String logoUrl = index < logoList.size() ? logoList.get(index) : null;
                QuanotoImageView logoImage = mIvLogos[index];
                ImageRequest imageRequest = new ImageRequest();
                imageRequest.setPlaceholder(0);
                imageRequest.setUrl(logoUrl);
                imageRequest.setImageView(logoImage);
                // Each logo is requested at a 28 dp square.
                ImageLoader.loadImage(imageRequest, DensityUtils.dp2px(28), DensityUtils.dp2px(28));
            }
            // The bottom row reacts only when there are more than two news items; see
            // onBottomClick.
            mViewBottomContainer.setOnClickListener(v -> onBottomClick(model, context, position, v));
        } else {
            mViewBottomContainer.setVisibility(View.GONE);
        }
        showPromotionImage();
    }


    /**
     * sendAction runs before the page check, so the adapter action is reported even when there is
     * no page; the jump and tracking steps need the page for its statistic ID.
     */
    private void clickAction(BrandFocusDynamicModel.BrandNewsViewBean model, AdapterContext context, int position, BrandDynamicView.ClickPositionEnum clickPosition, List<Integer> exposurePositions) {
        final TrackablePage mPage = context.getItemListener();
        sendAction(context, position, 1);
        if (mPage == null)
            return;
        // Example: ITEM_2 gives index 1 and position "2", and resId becomes the reason on the
        // second news item's rec tag when that tag exists. MORE and BOTTOM give index -1, so resId
        // stays null.
        int index = getClickIndex(clickPosition);
        String brandPosition = getClickPosition(clickPosition);
        String resId = null;
        if (!CollectionUtils.isEmpty(model.getBrandNewsViewList()) && index > -1 && index < model.getBrandNewsViewList().size() && model.getBrandNewsViewList().get(index) != null && model.getBrandNewsViewList().get(index).getBrandRecTagView() != null) {
            resId = model.getBrandNewsViewList().get(index).getBrandRecTagView().getReason();
        }
        pageJump(mPage, brandPosition, resId);
        SkipHelper.skip(itemView.getContext(), exposurePositions, new SkipAction().startBuild()
                .buildPosition(brandPosition)
                .buildID(mPage.getStatisticPageID())
                .buildZone("品牌动态")
                .buildUTBlock("brand-dynamic")
                .builderUTPosition(brandPosition)
                .buildUTScm(mScmInfo)
                .buildScm(mScmInfo)
                .buildResId(resId)
                .commit());

        TrackUtils.track(mItemView.getContext(), new UTClickAction().startBuild().buildUTBlock("brand-dynamic").buildUTScm(mScmInfo).builderUTPosition(brandPosition).commit());

    }

    /**
     * Only ITEM_1 to ITEM_3 map to the list indexes 0 to 2; any other value gives -1, which
     * clickAction treats as "no item".
     */
    private int getClickIndex(BrandDynamicView.ClickPositionEnum clickPosition) {
        int index = -1;
        if (clickPosition == BrandDynamicView.ClickPositionEnum.ITEM_1) {
            index = 0;
        } else if (clickPosition == BrandDynamicView.ClickPositionEnum.ITEM_2) {
            index = 1;
        } else if (clickPosition == BrandDynamicView.ClickPositionEnum.ITEM_3) {
            index = 2;
        }
        return index;
    }

    private String getClickPosition(BrandDynamicView.ClickPositionEnum clickPosition) {
        // The default covers BOTTOM and any other value. So the title row (MORE) reports 查看更多 and
        // the bottom row reports 查看更多动态.
        String position = "查看更多动态";
        if (clickPosition == BrandDynamicView.ClickPositionEnum.ITEM_1) {
            position = "1";
        } else if (clickPosition == BrandDynamicView.ClickPositionEnum.ITEM_2) {
            position = "2";
        } else if (clickPosition == BrandDynamicView.ClickPositionEnum.ITEM_3) {
            position = "3";
        } else if (clickPosition == BrandDynamicView.ClickPositionEnum.MORE) {
            position = "查看更多";
        }
        return position;
    }

    /**
     * The untyped list from the news view goes straight into clickAction's List<Integer>
     * parameter.
     */
    private void dispatchClick(BrandFocusDynamicModel.BrandNewsViewBean model, AdapterContext context, int position, List exposurePositions, BrandDynamicView.ClickPositionEnum clickPosition) {
        clickAction(model, context, position, clickPosition, exposurePositions);
    }

    private void onMoreClick(BrandFocusDynamicModel.BrandNewsViewBean model, AdapterContext context, int position, View v) {
        List<BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean> data = model.getBrandNewsViewList();
        // With two or fewer news items a title click does nothing; otherwise positions are
        // computed over the whole list.
        if (data != null && data.size() > 2) {
            clickAction(model, context, position, BrandDynamicView.ClickPositionEnum.MORE, BrandPositionUtils.getPositions(data));
        }
    }

    private void onBottomClick(BrandFocusDynamicModel.BrandNewsViewBean model, AdapterContext context, int position, View v) {
        List<BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean> data = model.getBrandNewsViewList();
        if (data != null && data.size() > 2) {
            clickAction(model, context, position, BrandDynamicView.ClickPositionEnum.BOTTOM, BrandPositionUtils.getPositions(data));
        }
    }

    private void pageJump(final TrackablePage mPage, final String position, final String resId) {
        BaseDotBuilder.jumpDot(new DotParamsCallback() {
            @Override
            public void fillJumpParams(Map<String, String> params) {
                super.fillJumpParams(params);
                // ID is added only when a page exists; resId is left out when it is empty.
                if (mPage != null) {
                    params.put("ID", mPage.getStatisticPageID());
                }
                params.put("zone", "品牌动态");
                params.put("position", position);
                params.put("scm", mScmInfo);
                if (!TextUtils.isEmpty(resId)) {
                    params.put("resId", resId);
                }
            }
        });

    }

    private void showPromotionImage() {
        // An empty URL hides the view. The view is made visible only in onLoaded after a non-null
        // bitmap, so a failed load leaves the visibility unchanged.
        if (TextUtils.isEmpty(promotionUrl)) {
            mPromotionImage.setVisibility(View.GONE);
        }
        ImageLoader.loadBitmap(promotionUrl, new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // Skips the work when there is no bitmap or the context is no longer alive.
                if (bitmap != null && ActivityUtils.isContextAlive(getContext())) {
                    try {
                        // 图片尺寸比例
                        float ratio = bitmap.getWidth() / (bitmap.getHeight() * 1.0f);
                        // Height is fixed and width follows the bitmap. Example: a 120x40 bitmap
                        // has ratio 3.0; at 17 dp (51 px on a 3x screen) the width becomes 153 px.
                        int height = DensityUtils.dpToPx(17.0F);
                        int width = (int) (height * ratio);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPromotionImage.getLayoutParams();
                        // If the view has no layout params, the size is not applied and the null
                        // params are set back as they are.
                        if (layoutParams != null) {
                            layoutParams.width = width;
                            layoutParams.height = height;
                        }
                        mPromotionImage.setLayoutParams(layoutParams);
                        // The bitmap only measured the image; a second load draws it into the view
                        // at the computed size.
                        ImageLoader.loadImage(new ImageRequest(mPromotionImage, promotionUrl), width, height);
                        mPromotionImage.setVisibility(View.VISIBLE);

                    } catch (Throwable e) {
                        ErrorReporter.report(e);
                    }
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }


    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1824695003);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.item_personal_center_brand_focus_dynamic;
        }
    }

    /**
     * Must be called before bindVM, which reads this URL in showPromotionImage.
     */
    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }
}
