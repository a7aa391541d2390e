/*
 * Fills a slot in novel content with a loading placeholder. When the bound item is a NovelCell of
 * this holder's item type, the holder applies the cell's top padding and fixed side padding, sizes
 * the loading view from the screen width, and sets loading type 3. Any other item only gets type
 * 1.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.model.novel.cell.NovelCell;
import com.quanoto.modules.seeding.idea.widget.NovelLoadingStateView;

import app.util.DensityUtils;

public class ContentInsertOccupyViewHolder extends BaseViewHolder {
    public NovelLoadingStateView loadingView;
    // also used as the item type this holder is bound to
    public static final int layoutId = -R.layout.seedingidea_novel_loading;
    /**
     * Computed once at class initialisation as the screen width minus 30 scaled units, so a later
     * width change is not reflected.
     */
    public static final int occupyHeight = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(30));

    public ContentInsertOccupyViewHolder(View itemView) {
        super(itemView);
        loadingView = itemView.findViewById(R.id.cl_novel_insert_occupy_loading_state);
    }

    @Override
    public void bindItem(int position) {
        // A null item, or one of another item type, gets type 1 with no padding or size change;
        // the NovelCell cast below relies on this check.
        if (item == null || item.getItemType() != layoutId) {
            loadingView.setType(1);
            return;
        }
        NovelCell cell = (NovelCell)item;
        itemView.setPadding(DensityUtils.scaleInt(20), cell.getPaddingTop(), DensityUtils.scaleInt(20), 0);

        // The height keeps a 24:67 ratio to occupyHeight using integer division. For example,
        // occupyHeight 1000 gives 24000 / 67 = 358.
        loadingView.getLayoutParams().height = (occupyHeight * 24) / 67;
        // Setting the params back makes the view request a layout pass with the changed height.
        loadingView.setLayoutParams(loadingView.getLayoutParams());
        loadingView.setType(3);
    }
}
