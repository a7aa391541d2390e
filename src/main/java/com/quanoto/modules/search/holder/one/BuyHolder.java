/*
 * Search list view holder, registered through @ItemBinding, that binds an ActivityRecommend into a
 * SearchAlbumHorizontalView. bindVM fills the view and installs a click listener that routes to
 * the activity URL with a SkipAction describing the list slot. It then registers exposure tracking
 * for the same block and 1-based position. LayoutId supplies the layout resource used for this
 * holder.
 */
package com.quanoto.modules.search.holder.one;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.search.model.ActivityRecommend;
import com.quanoto.modules.search.widget.album.SearchAlbumHorizontalView;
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

@ItemBinding(model = ActivityRecommend.class, view = SearchAlbumHorizontalView.class)
public final class BuyHolder extends BaseGoodsHolder<ActivityRecommend> {
    static {
        ReportUtil.addClassCallTime(-947972074);
    }

    public BuyHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(final ActivityRecommend activityRecommend, final int position, AdapterContext bindContext) {
        View view = this.itemView;
        // If the inflated view is not the expected type, binding stops before the click listener
        // and the exposure are set.
        if (!(view instanceof SearchAlbumHorizontalView)) {
            return;
        }
        ((SearchAlbumHorizontalView) view).bindData(activityRecommend);
        // The listener captures the model and position of this bind; rebinding replaces it, so a
        // recycled view routes to its current item.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                Router from = Router.from(BuyHolder.this.getContext());
                RouterBuilder request = from.route(activityRecommend != null ? activityRecommend.getActivityUrl() : null);
                // Every model field is null-guarded. With a null model the article id becomes the
                // string null through String.valueOf. The UT position is 1-based, so position 0 is
                // reported as 1.
                request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID(BuyHolder.this.getKey()).buildZone("列表-清单").buildNextType("清单").buildScm(activityRecommend != null ? activityRecommend.scmInfo : null).buildPosition(activityRecommend != null ? activityRecommend.exposurePosition : null).buildNextId(String.valueOf(activityRecommend != null ? Long.valueOf(activityRecommend.articleId) : null)).buildNextUrl(activityRecommend != null ? activityRecommend.getActivityUrl() : null).buildTrackid(activityRecommend != null ? activityRecommend.srId : null).buildUTScm(activityRecommend != null ? activityRecommend.getUtScm() : null).buildResId(activityRecommend != null ? activityRecommend.srId : null).buildUTLogMap(activityRecommend != null ? activityRecommend.getUtLogMap() : null).buildUTBlock("list-list").builderUTPosition(String.valueOf(position + 1)).commit());
                request.start();
            }
        });
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("utlogmap", activityRecommend != null ? activityRecommend.getUtLogMap() : null);
        // Exposure uses the same list-list block and 1-based position as the click, with the
        // model's utlogmap in the extra map.
        ExposureTracker.expose(this.itemView, "list-list", String.valueOf(position + 1), activityRecommend != null ? activityRecommend.getUtScm() : null, hashMap);
    }

    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1462861101);
            ReportUtil.addClassCallTime(1912122025);
        }

        // layout resource id
        @Override
        public int get() {
            return R.layout.layout_id_22;
        }
    }
}
