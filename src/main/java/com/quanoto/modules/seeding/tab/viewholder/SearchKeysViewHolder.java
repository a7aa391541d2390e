/*
 * Binds a hot-search card. The item's entity is given the item's scm info, then handed with the
 * item's code to the item view, which must be a SeedingWaterfallSearchKeyView.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.seeding.tab.model.HotSearchFeedEntityVo;
import com.quanoto.modules.seeding.tab.model.HotSearchFeedVo;
import com.quanoto.modules.seeding.tab.widget.SeedingWaterfallSearchKeyView;

public class SearchKeysViewHolder extends BaseWaterfallViewHolder<HotSearchFeedEntityVo> {
    public static final int ITEM_TYPE = R.layout.wh;

    public SearchKeysViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindItem(int position) {
        if (null == item || item.getItemType() != ITEM_TYPE) {
            return;
        }
        HotSearchFeedEntityVo model = ((HotSearchFeedVo) this.item).getEntity();
        if (model != null) {
            model.setScmInfo(((HotSearchFeedVo) this.item).getScmInfo());
            ((SeedingWaterfallSearchKeyView) itemView).setData(model, ((HotSearchFeedVo) this.item).getCode());
        }
        // This runs even when the entity is null, recording a null item2 along with the mark and
        // an enabled flag of false.
        bindItemData(position, model, ((HotSearchFeedVo) this.item).getMark(), false);
    }
}
