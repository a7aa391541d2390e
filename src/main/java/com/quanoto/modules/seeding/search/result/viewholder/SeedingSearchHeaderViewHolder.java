/*
 * Binds a SeedingSearchBanner item into the SeedingSearchBannerHeader item view when the item's
 * type equals headerItemType, and wires the header's jump callback to router navigation using the
 * holder's context.
 */
package com.quanoto.modules.seeding.search.result.viewholder;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.search.result.model.SeedingSearchBanner;
import com.quanoto.modules.seeding.search.result.widget.SeedingSearchBannerHeader;

import router.RouterInitializer;

public class SeedingSearchHeaderViewHolder extends BaseViewHolder {
    public final static int headerItemType = -2131494131;

    public SeedingSearchHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(int position) {
        if (item != null && item.getItemType() == headerItemType) {
            ((SeedingSearchBannerHeader) itemView).setData((SeedingSearchBanner) (item));
            ((SeedingSearchBannerHeader) itemView).setViewJumpDotListener(url -> SeedingSearchHeaderViewHolder.this.openUrl(url));
        }
    }

    /**
     * Reached only through the header's image-click callback, which is set again on each matching
     * bind.
     */
    private void openUrl(String url) {
        RouterInitializer.createRouter(context).url(url).start();
    }
}
