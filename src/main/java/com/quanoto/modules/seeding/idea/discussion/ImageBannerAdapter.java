/*
 * Keeps a flat list of image URLs in step with the adapter's banner items, so the list can be
 * handed to every banner view holder it creates. After the base class stores new items, setItems
 * rebuilds the URL list in place, and onCreateViewHolder passes that same list object to each
 * holder.
 */
package com.quanoto.modules.seeding.idea.discussion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.discussion.banner.ImageBannerViewHolder;
import com.quanoto.modules.seeding.idea.model.ContentBannerItem;

import java.util.ArrayList;
import java.util.List;

public class ImageBannerAdapter extends BaseRvAdapter {
    /**
     * One list object, shared by reference with every view holder; setItems clears and refills it
     * rather than replacing it, so holders made earlier still read the current URLs.
     */
    public final ArrayList<String> imageUrls = new ArrayList<>();

    public ImageBannerAdapter(Context context, List<? extends BaseItem> items) {
        super(context, items);
    }

    @Override
    public void setItems(List<? extends BaseItem> items, boolean isRefresh) {
        super.setItems(items, isRefresh);
        if (getItems() != null && imageUrls != null) {
            imageUrls.clear();
            for (BaseItem baseItem : getItems()) {
                // Every item must be a ContentImageBannerItem, or the cast throws
                // ClassCastException; null items are skipped, so URL order follows item order
                // without gaps.
                ContentBannerItem.ContentImageBannerItem item = (ContentBannerItem.ContentImageBannerItem) baseItem;
                if (item != null) {
                    imageUrls.add(item.getImage());
                }
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageBannerViewHolder(LayoutInflater.from(context).inflate(R.layout.seeding_layout_image_banner, null), imageUrls);
    }
}
