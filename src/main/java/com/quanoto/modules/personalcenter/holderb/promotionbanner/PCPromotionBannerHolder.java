/*
 * Binds a promotion banner model to a PCPromotionBannerWidget in a RecyclerView list, opens the
 * tapped banner's link with tracking data attached, and reports the banners for exposure. The
 * model passed to bindVM is kept in bannerModel, and both the click listener set up in the
 * constructor and bindExposureTrack read it later. Until bindVM runs, clicks are ignored and the
 * exposure track gets no action or items. Positions in both click and exposure tracking are
 * 1-based, equal to the list index plus one.
 */
package com.quanoto.modules.personalcenter.holderb.promotionbanner;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanoto.base.ui.listener.OnItemClickListener;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.RouteRequest;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.model.PCPromotionBannerModel;
import com.quanoto.modules.personalcenter.model.PromotionBannerIconModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.model.UTTrackInfoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

@ItemBinding(model = PCPromotionBannerModel.class, view = PCPromotionBannerWidget.class)
public final class PCPromotionBannerHolder extends BaseViewHolder<PCPromotionBannerModel> {
    /**
     * Latest model from bindVM; it is null until the first bind.
     */
    private PCPromotionBannerModel bannerModel;

    public PCPromotionBannerHolder(View view) {
        super(view);
        if (view != null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for the RecyclerView item.
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        }
        // If the item view is not a PCPromotionBannerWidget, the cast yields null and no click
        // listener is installed.
        PCPromotionBannerWidget pCPromotionBannerWidget = (PCPromotionBannerWidget) (!(view instanceof PCPromotionBannerWidget) ? null : view);
        if (pCPromotionBannerWidget != null) {
            pCPromotionBannerWidget.setItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(View view2, int i) {
                    String str = null;
                    if (PCPromotionBannerHolder.this.bannerModel != null) {
                        PCPromotionBannerModel pCPromotionBannerModel = PCPromotionBannerHolder.this.bannerModel;
                        boolean isEmpty = CollectionUtils.isEmpty(pCPromotionBannerModel != null ? pCPromotionBannerModel.getPromotionList() : null);
                        // A missing or empty promotion list ends the click without navigating.
                        if (isEmpty) {
                            return;
                        }
                        PCPromotionBannerModel pCPromotionBannerModel2 = PCPromotionBannerHolder.this.bannerModel;
                        List<PromotionBannerIconModel> sizeList = pCPromotionBannerModel2 != null ? pCPromotionBannerModel2.getPromotionList() : null;
                        int size = sizeList == null ? -1 : sizeList.size();
                        // i is the tapped position from the widget; a position outside the list,
                        // such as 3 in a three-item list, is ignored.
                        if (i < 0 || i >= size) {
                            return;
                        }
                        PCPromotionBannerModel pCPromotionBannerModel3 = PCPromotionBannerHolder.this.bannerModel;
                        List<PromotionBannerIconModel> promotionList = pCPromotionBannerModel3 != null ? pCPromotionBannerModel3.getPromotionList() : null;
                        PromotionBannerIconModel promotionBannerIconModel = promotionList != null ? promotionList.get(i) : null;
                        RouteRequest routeRequest = Router.from(PCPromotionBannerHolder.this.getContext()).url(promotionBannerIconModel != null ? promotionBannerIconModel.getLinkUrl() : null);
                        // The tracking action names "promotionbanner" as both block and zone and
                        // carries the item's scm info. utScm and utSpm come from the item's track
                        // info when it is present, and are otherwise null.
                        BaseAction.ActionBuilder buildScm = new SkipAction().startBuild().buildUTBlock("promotionbanner").buildZone("promotionbanner").buildScm(promotionBannerIconModel != null ? promotionBannerIconModel.getScmInfo() : null);
                        UTTrackInfoModel trackInfo = promotionBannerIconModel != null ? promotionBannerIconModel.getTrackInfo() : null;
                        BaseAction.ActionBuilder buildUTScm = buildScm.buildUTScm(trackInfo != null ? trackInfo.utScm : null);
                        if (promotionBannerIconModel != null) {
                            UTTrackInfoModel spmTrackInfo = promotionBannerIconModel.getTrackInfo();
                            if (spmTrackInfo != null) {
                                str = spmTrackInfo.utSpm;
                            }
                        }
                        // The built action travels on the route as a Serializable extra under this
                        // key. Its position is the tap index plus one, so the first banner reports
                        // "1"; start() then performs the navigation to the item's link URL.
                        routeRequest.putExtra("com_quanoto_modules_track_skip_action", (Serializable) buildUTScm.buildUTSpm(str).buildPosition(String.valueOf(i + 1)).commit()).start();
                    }
                }
            });
        }
    }

    @Override
    public final void bindVM(PCPromotionBannerModel pCPromotionBannerModel, int i, AdapterContext adapterContext) {
        PCPromotionBannerModel pCPromotionBannerModel2 = pCPromotionBannerModel;
        // Stored before the widget is updated so that later clicks and bindExposureTrack see the
        // model now on screen.
        this.bannerModel = pCPromotionBannerModel2;
        View view = this.itemView;
        PCPromotionBannerWidget pCPromotionBannerWidget = (PCPromotionBannerWidget) (!(view instanceof PCPromotionBannerWidget) ? null : view);
        if (pCPromotionBannerWidget != null) {
            pCPromotionBannerWidget.setData(pCPromotionBannerModel2);
        }
        View view2 = this.itemView;
        PCPromotionBannerWidget pCPromotionBannerWidget2 = (PCPromotionBannerWidget) (!(view2 instanceof PCPromotionBannerWidget) ? null : view2);
        if (pCPromotionBannerWidget2 != null) {
            // Runs after setData, so the widget's exposure binding follows the data just set.
            pCPromotionBannerWidget2.bindExposureData();
        }
    }

    @Override
    protected final ExposureTrack bindExposureTrack(PCPromotionBannerModel pCPromotionBannerModel, int i, ExposureTrack exposureTrack) {
        ExposureTrack exposureTrack2 = exposureTrack;
        // Reuses the track it is given or creates a new one, and returns it in every case.
        if (exposureTrack2 == null) {
            exposureTrack2 = new ExposureTrack(null, null, null, null, null, null, 63, null);
        }
        // With no bound model, the track comes back without action, type or items.
        if (this.bannerModel != null) {
            exposureTrack2.setAction("exposure");
            exposureTrack2.setType("personalPage");
            PCPromotionBannerModel pCPromotionBannerModel2 = this.bannerModel;
            List<PromotionBannerIconModel> promotionList = pCPromotionBannerModel2 != null ? pCPromotionBannerModel2.getPromotionList() : null;
            if (promotionList != null) {
                ArrayList arrayList = new ArrayList();
                int i2 = 0;
                for (Object obj : promotionList) {
                    int i3 = i2 + 1;
                    // Throws if the index counter wraps past the int range.
                    if (i2 < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    PromotionBannerIconModel promotionBannerIconModel = (PromotionBannerIconModel) obj;
                    ExposureItem exposureItem = new ExposureItem();
                    exposureItem.Zone = "promotionbanner";
                    exposureItem.scm = promotionBannerIconModel.getScmInfo();
                    // One exposure item per banner, in list order, so the third banner gets
                    // position "3".
                    exposureItem.position = String.valueOf(i2 + 1);
                    arrayList.add(exposureItem);
                    // The same growing list is set on every pass, so after the loop the track
                    // holds all items; an empty promotion list never sets any content.
                    exposureTrack2.setExContent((List) arrayList);
                    i2 = i3;
                }
            }
        }
        return exposureTrack2;
    }
}
