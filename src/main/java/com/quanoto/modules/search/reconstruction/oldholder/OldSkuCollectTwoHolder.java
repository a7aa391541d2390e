/*
 * Binds an ActivityRecommend into a collection cell for a two-column list. The cell's width is
 * fixed once per holder from the screen width. Each bind sets the cell's size, a click listener
 * and exposure tracking. A click routes to the model's activity URL with a SkipAction tracking
 * extra. Activity type 7 uses block "gettogether" and an unshifted UT position. Other types use
 * block "list-commodityset", a structure label chosen by type, and positions shifted by
 * OldSearchCategoryActivity.headerCount. Exposure always reports the header-shifted adapter
 * position.
 */
package com.quanoto.modules.search.reconstruction.oldholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.quanoto.modules.search.model.ActivityRecommend;
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity;
import com.quanoto.modules.search.widget.collection.SkuCollectionView;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.search.holder.BaseGoodsHolder;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.exposure.ExposureTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares the model class, model type and view this holder pairs with.
 */
@ItemBinding(model = ActivityRecommend.class,
        modelType = 2002,
        view = SkuCollectionView.class)
public final class OldSkuCollectTwoHolder extends BaseGoodsHolder<ActivityRecommend> {
    static {
        ReportUtil.addClassCallTime(-1380275717);
    }

    /**
     * This is the cell width in pixels, computed once at construction. A screen 1080 px wide where
     * 18dp is 54 px gives (1080 − 54) / 2 = 513.
     */
    private final int width;

    public OldSkuCollectTwoHolder(View itemView) {
        super(itemView);
        // Half of the screen width in a two-column list
        width = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(18)) / 2;
    }

    @Override
    public void bindVM(final ActivityRecommend model, final int position, final AdapterContext bindContext) {
        // For any other view there is no data, no click listener, no size and no exposure binding.
        if (itemView instanceof SkuCollectionView) {
            ((SkuCollectionView) itemView).bindData(model);
            // The listener is replaced on every bind and captures that bind's model and position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (model != null && model.getActivityType() == 7) {
                        RouterBuilder request = Router.from(getContext()).url(model != null ? model.getActivityUrl() : null);
                        // The UT position here ignores the header count, so position 5 reports
                        // "6".
                        request.putExtra("com_quanoto_modules_track_skip_action",
                                new SkipAction().startBuild()
                                        .buildID(getKey())
                                        .buildActionType("page")
                                        .buildZone("凑单集")
                                        .buildPosition(String.valueOf(position - OldSearchCategoryActivity.headerCount + 1))
                                        .buildUTBlock("gettogether")
                                        .buildUTScm(model != null ? model.getUtScm() : null)
                                        .buildUTLogMap(model != null ? model.getUtLogMap() : null)
                                        .builderUTPosition(String.valueOf(position + 1))
                                        .buildPosition(String.valueOf(position + 1))
                                        .commit());
                        request.start();
                    } else {
                        // This branch also runs for a null model, and then the URL and all
                        // model-derived fields are null.
                        RouterBuilder request = Router.from(getContext()).url(model != null ? model.getActivityUrl() : null);
                        // Type 2 and type 3 each pick their own structure label, and any other
                        // type falls to the third. The UT position equals the header-adjusted
                        // position: with position 5 and headerCount 2, both are "4".
                        request.putExtra("com_quanoto_modules_track_skip_action",
                                new SkipAction().startBuild()
                                        .buildID(getKey()).buildZone("列表-商品集")
                                        .buildNextType("商品集")
                                        .buildScm(model != null ? model.scmInfo : null)
                                        .buildStructure(model != null && model.getActivityType() == 2
                                                ? "新品集" : (model != null && model.getActivityType() == 3 ? "热销集" : "个性化集"))
                                        .buildPosition(String.valueOf(position - OldSearchCategoryActivity.headerCount + 1))
                                        .buildTrackid(model != null ? model.srId : null)
                                        .buildUTScm(model != null ? model.getUtScm() : null)
                                        .buildResId(model != null ? model.srId : null)
                                        .buildUTLogMap(model != null ? model.getUtLogMap() : null)
                                        .builderUTPosition(String.valueOf(position - OldSearchCategoryActivity.headerCount + 1))
                                        .buildUTBlock("list-commodityset")
                                        .commit());
                        request.start();
                    }
                }
            });
            // The height is the width plus 142.5dp, which keeps the cell taller than it is wide. A
            // 513 px width gives 513 px plus 142.5dp in pixels.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, DensityUtils.floatDpToPx(142.5f) + width);
            // New layout params are set on every bind, so a recycled cell takes this holder's
            // width and height again.
            itemView.setLayoutParams(layoutParams);

            Map<String, String> exposureMap = new HashMap<>();
            exposureMap.put("utlogmap", model != null ? model.getUtLogMap() : null);
            // The exposure position is the bind-time adapter position minus headerCount plus 1.
            // The log map travels under the key "utlogmap".
            ExposureTracker.bindExposure(itemView, "list-commodityset", String.valueOf(getAdapterPosition() - OldSearchCategoryActivity.headerCount + 1), model != null ? model.getUtScm() : null, exposureMap);
        }
    }

    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1279769970);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.layout_id_31;
        }
    }
}
