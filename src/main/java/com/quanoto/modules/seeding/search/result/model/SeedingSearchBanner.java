/*
 * Banner row for seeding search results, holding a title, image URL, jump URL and description,
 * each set and read through plain accessors.
 */
package com.quanoto.modules.seeding.search.result.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.search.result.viewholder.SeedingSearchHeaderViewHolder;

public class SeedingSearchBanner implements BaseItem {
    private static final long serialVersionUID = -912009889994799732L;
    private String title;
    private String imageUrl;
    private String jumpUrl;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        // Reuses SeedingSearchHeaderViewHolder's headerItemType, so the banner is typed as that
        // holder's header row; because getItemId returns null, no per-item id is given.
        return SeedingSearchHeaderViewHolder.headerItemType;
    }
}
