/*
 * Binds an ActivityRecommend into a horizontal collection view and makes the whole item clickable.
 * A click routes to the model's activity URL and attaches a SkipAction tracking extra. Activity
 * type 7 builds one set of tracking fields under block "gettogether". Every other type uses block
 * "list-commodityset" and a structure label picked by type. Each bind also registers exposure
 * tracking, with the list position shifted by OldSearchCategoryActivity.headerCount so header rows
 * are not counted.
 */
package com.quanoto.modules.search.reconstruction.oldholder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.search.model.ActivityRecommend;
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity;
import com.quanoto.modules.search.widget.collection.SkuCollectionHorizontalView;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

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
        modelType = 1002,
        view = SkuCollectionHorizontalView.class)
public final class OldSkuCollectHolder extends BaseGoodsHolder<ActivityRecommend> {
    static {
        ReportUtil.addClassCallTime(258791849);
    }

    public OldSkuCollectHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(final ActivityRecommend model, final int position, final AdapterContext bindContext) {
        // For any other view there is no data, no click listener and no exposure binding.
        if (itemView instanceof SkuCollectionHorizontalView) {
            ((SkuCollectionHorizontalView) itemView).bindData(model);
            // The listener is replaced on every bind and captures the model and position passed to
            // that bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (model != null && model.getActivityType() == 7) {
                        RouterBuilder request = Router.from(getContext()).url(model != null ? model.getActivityUrl() : null);
                        // The header-adjusted position and the UT position differ by the header
                        // count. With position 5 and headerCount 2, the position is "4" and the UT
                        // position is "6".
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
                                        .commit());
                        request.start();
                    } else {
                        // This branch also runs when the model is null. In that case the URL and
                        // every model-derived field are null.
                        RouterBuilder request = Router.from(getContext()).url(model != null ? model.getActivityUrl() : null);
                        // Type 2 and type 3 each get their own structure label, and any other type
                        // gets the third. Track id and res id both come from srId. Unlike the
                        // type-7 branch, no UT position is set.
                        request.putExtra("com_quanoto_modules_track_skip_action",
                                new SkipAction().startBuild()
                                        .buildID(getKey()).buildZone("列表-商品集")
                                        .buildNextType("商品集")
                                        .buildScm(model != null ? model.scmInfo : null)
                                        .buildStructure(model != null && model.getActivityType() == 2
                                                ? "新品集" : (model != null && model.getActivityType() == 3 ? "热销集" : "个性化集"))
                                        .buildPosition(String.valueOf(position - OldSearchCategoryActivity.headerCount + 1))
                                        .buildTrackid(model != null ? model.srId : null)
                                        .buildResId(model != null ? model.srId : null)
                                        .buildUTScm(model != null ? model.getUtScm() : null)
                                        .buildUTLogMap(model != null ? model.getUtLogMap() : null)
                                        .buildUTBlock("list-commodityset")
                                        .commit());
                        request.start();
                    }
                }
            });

            // Carries the log map to bindExposure under the key "utlogmap". The value is null when
            // the model is null.
            Map<String, String> exposureMap = new HashMap<>();
            exposureMap.put("utlogmap", model != null ? model.getUtLogMap() : null);
            // The exposure position is read from getAdapterPosition() at bind time, shifted the
            // same way as the click position. Adapter position 5 with headerCount 2 reports "4".
            ExposureTracker.bindExposure(itemView, "list-commodityset", String.valueOf(getAdapterPosition() - OldSearchCategoryActivity.headerCount + 1), model != null ? model.getUtScm() : null, exposureMap);
        }
    }

    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1611278688);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.layout_id_30;
        }
    }
}
