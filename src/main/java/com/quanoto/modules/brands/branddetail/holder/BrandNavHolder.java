/*
 * Binds a BrandNavModel into the BrandNavWidget that is itself the item view. The row is collapsed
 * when the model has no shortcut entries. Tapping entry n opens SearchActivity with the brand id,
 * that entry as the search category, and a tracking SkipAction tagged "category_navigation".
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brands.branddetail.model.BrandNavModel;
import com.quanoto.modules.brands.branddetail.ui.BrandNavWidget;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.search.SearchActivity;
import com.quanoto.modules.track.SkipAction;

import app.util2.ListUtils;
import router.RouterInitializer;

@ItemBinding(model = BrandNavModel.class)
public class BrandNavHolder extends CommViewHolder<BrandNavModel> {

    private BrandNavWidget mBrandNavWidget;

    public BrandNavHolder(View itemView) {
        super(itemView);
        // The cast needs the layout root to be a BrandNavWidget; any other root throws
        // ClassCastException here.
        mBrandNavWidget = (BrandNavWidget) itemView;
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    private void startBrandSearchActivity(BrandNavModel model, BrandNavModel.ItemModel item) {
        Context context = getContext();
        // Without a context no navigation is started.
        if (context == null) {
            return;
        }
        // FLAG_ACTIVITY_CLEAR_TOP reuses a SearchActivity already in the task and clears the
        // activities above it, rather than stacking another search screen.
        RouterInitializer.createRouter(context).to(SearchActivity.class)
                .putExtra("extra_brand_id", model.brandId)
                .putExtra("extra_search_category", item)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                        .startBuild()
                        .buildUTBlock("category_navigation")
                        .commit())
                .start();
    }

    @Override
    public void bindVM(final BrandNavModel model, int position, CommAdapterHost adapter) {
        // GONE collapses the row entirely when there is no model or no entries, unlike the
        // INVISIBLE slots used elsewhere.
        if (model == null || ListUtils.isEmptyCollection(model.shortCutNavDtos)) {
            mBrandNavWidget.setVisibility(View.GONE);
            return;
        }
        mBrandNavWidget.setVisibility(View.VISIBLE);
        mBrandNavWidget.setData(model.shortCutNavDtos, (view, index) -> {
            // The callback reads model.shortCutNavDtos at tap time, so it checks the list again;
            // an index outside the list, such as 3 for a three-entry list, or a null entry is
            // ignored.
            if (ListUtils.isEmptyCollection(model.shortCutNavDtos)) {
                return;
            }
            if (index >= model.shortCutNavDtos.size() || index < 0) {
                return;
            }
            BrandNavModel.ItemModel data = model.shortCutNavDtos.get(index);
            if (data == null) {
                return;
            }
            startBrandSearchActivity(model, data);
        });
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.brand_nav_holder;
        }
    }
}
