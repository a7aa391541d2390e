/*
 * Binds a brand-news row. The model's news list goes to a BrandDynamicView, the view's item clicks
 * are wired, and its exposure reporting is triggered. A click first sends an item-click action to
 * the adapter. Then, only when a DotPageSource is present, the clicked slot becomes a display
 * position (for example "1") and an index (for example 0). The index picks a recommendation reason
 * as resId, and the jump is reported through both BaseDotBuilder.jumpDot and SkipTracker. The scm
 * value is read once, when the holder is created, and reused for every bind.
 */
package com.quanoto.modules.personalcenter.holder;

import android.text.TextUtils;
import android.view.View;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.i.R;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.SkipTracker;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusDynamicModel;
import com.quanoto.modules.personalcenter.widget.focus.BrandDynamicView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.statistics.DotPageSource;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.SkipAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ItemBinding(model = BrandFocusDynamicModel.BrandNewsViewBean.class)
public class BrandItemHolder extends BaseViewHolder<BrandFocusDynamicModel.BrandNewsViewBean> {

    /**
     * Captured in the constructor, so a later change in PersonalCenterConfigMgr is not seen by
     * holders that already exist.
     */
    private String mScmInfo;
    /**
     * Action code sent through sendAction on every brand item click.
     */
    public static final int ACTION_TYPE_ITEM_CLICK = 1;

    public BrandItemHolder(View itemView) {
        super(itemView);
        mScmInfo = PersonalCenterConfigMgr.getScmInfo();
    }

    @Override
    public void bindVM(final BrandFocusDynamicModel.BrandNewsViewBean brand, final int position, final AdapterContext adapterContext) {
        // The view is looked up again on every bind rather than cached in the holder.
        BrandDynamicView mBrandDynamicView = itemView.findViewById(R.id.personal_center_brand_feeds_view);
        final DotPageSource dotContext = adapterContext.getItemListener();
        if (brand != null) {
            mBrandDynamicView.updateView(brand.getBrandNewsViewList());
            mBrandDynamicView.setOnBrandItemClickListener((list, clickPositionEnum) -> {
                // The item-click action is sent even when there is no DotPageSource; only the
                // tracking below needs one.
                sendAction(adapterContext, position, ACTION_TYPE_ITEM_CLICK);
                if (dotContext != null) {
                    String resId = null;
                    // For example, ITEM_2 gives index 1, so resId becomes the reason of the second
                    // news entry when that entry and its tag view exist. Any other slot gives -1,
                    // which fails the guard below and leaves resId null.
                    int indexPosition = getClickIndex(clickPositionEnum);
                    if (!CollectionUtils.isEmpty(brand.getBrandNewsViewList()) && indexPosition >= 0
                            && indexPosition < brand.getBrandNewsViewList().size()
                            && brand.getBrandNewsViewList().get(indexPosition) != null
                            && brand.getBrandNewsViewList().get(indexPosition).getBrandRecTagView() != null) {
                        resId = brand.getBrandNewsViewList().get(indexPosition).getBrandRecTagView().getReason();
                    }

                    // The same position string goes to both trackers, so the two reports stay
                    // consistent.
                    pageJump(dotContext, getClickPosition(clickPositionEnum), resId);
                    SkipTracker.track(itemView.getContext(), list, new SkipAction().startBuild()
                            .buildUTBlock("brand-dynamic")
                            .buildUTScm("-")
                            .buildPosition(getClickPosition(clickPositionEnum))
                            .buildID(dotContext.getStatisticPageID())
                            .buildZone("品牌动态")
                            .buildScm(mScmInfo)
                            .buildResId(resId)
                            .commit());
                }
            });
            // Runs only when the model is non-null, after the view has received the new list.
            mBrandDynamicView.exposureData();
        }
    }

    /**
     * 相应事件统计
     *
     * @param dotContext
     * @param position
     * @param resId
     */
    private void pageJump(DotPageSource dotContext, final String position, final String resId) {
        // The base fill runs first. The keys put afterwards overwrite any of the same name, and
        // resId is added only when it is non-empty.
        BaseDotBuilder.jumpDot(new DotParamsCallback() {
            @Override
            public final void fillJumpParams(Map<String, String> map) {
                super.fill(map);
                if (dotContext != null) {
                    map.put("ID", dotContext.getStatisticPageID());
                }
                map.put("zone", "品牌动态");
                map.put("position", position);
                map.put("scm", mScmInfo);
                if(!TextUtils.isEmpty(resId)){
                    map.put("resId", resId);
                }
            }
        });
    }

    /**
     * Maps the first three slots to "1" to "3". Any other value, including null, falls through to
     * the "see more" label.
     */
    private String getClickPosition(BrandDynamicView.ClickPositionEnum clickPositionEnum) {
        if (clickPositionEnum == BrandDynamicView.ClickPositionEnum.ITEM_1) {
            return "1";
        } else if (clickPositionEnum == BrandDynamicView.ClickPositionEnum.ITEM_2){
            return "2";
        } else if (clickPositionEnum == BrandDynamicView.ClickPositionEnum.ITEM_3){
            return "3";
        } else {
            return "查看更多";
        }
    }

    /**
     * Zero-based counterpart of getClickPosition. It returns -1 for everything else so that
     * callers can bounds-check.
     */
    private int getClickIndex(BrandDynamicView.ClickPositionEnum clickPositionEnum) {
        if (clickPositionEnum == BrandDynamicView.ClickPositionEnum.ITEM_1) {
            return 0;
        } else if (clickPositionEnum == BrandDynamicView.ClickPositionEnum.ITEM_2){
            return 1;
        } else if (clickPositionEnum == BrandDynamicView.ClickPositionEnum.ITEM_3){
            return 2;
        }
        return -1;
    }

    @Override
    protected ExposureTrack bindExposureTrack(BrandFocusDynamicModel.BrandNewsViewBean model, ExposureTrack track) {
        List<BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean> list = model.getBrandNewsViewList();
        // Fills the track that was passed in, unlike the banner holders, which return a new one.
        // It holds a single item with the fixed brand zone and the cached scm.
        track.setAction("exposure");
        track.setActionType("曝光");
        track.setType("personalPage");
        List<ExposureItem> items = new ArrayList<>();
        ExposureItem item = new ExposureItem();
        item.Zone = "品牌动态";
        item.scm = mScmInfo;
        items.add(item);
        track.setExContent(items);
        return track;
    }

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return R.layout.personal_center_brand_item;
        }
    }
}
