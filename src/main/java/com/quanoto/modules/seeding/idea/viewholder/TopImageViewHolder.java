/*
 * Binds the pinned image area at the top of an article detail page by passing the item's images,
 * per-image sticker map and comment list to the pager that is the row view.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.model.TopImageItem;
import com.quanoto.modules.seeding.idea.widget.FlexViewPagerLayout;

// 图文详情-置顶图片区域
public class TopImageViewHolder extends BaseViewHolder {

    public static final int viewType = -2131493601;
    public FlexViewPagerLayout imagePager;

    public TopImageViewHolder(View itemView) {
        super(itemView);

        imagePager = (FlexViewPagerLayout) itemView;
    }

    @Override
    public void bindItem(int position) {
        if (item == null || item.getItemType() != viewType) {
            return;
        }

        TopImageItem model = (TopImageItem) item;
        // The three collections go to the pager together in a single call on each bind.
        imagePager.setData(model.getImgList(), model.getImgStickersMap(), model.getCommentList());
    }

}
