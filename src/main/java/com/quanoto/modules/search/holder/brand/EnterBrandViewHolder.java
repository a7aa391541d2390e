/*
 * Makes a square tile, DEFAULT_IMAGE_LEN on each side, that opens a brand page when tapped.
 * bindItem attaches the click handler only for a SearchEnterBrandItem with the expected item type.
 * trackBrandClick builds a SkipAction for tracking and starts the router with either the item's
 * page URL or a URL built from the brand id.
 */
package com.quanoto.modules.search.holder.brand;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView;
import com.quanoto.modules.search.model.brand.SearchEnterBrandItem;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;

import app.util.StringHelper;

import router.RouterInitializer;

public class EnterBrandViewHolder extends BaseViewHolder {

    public EnterBrandViewHolder(View itemView) {
        super(itemView);
        // Layout params are set once here, so a recycled tile keeps the same fixed square size.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(EightGoodsNewView.DEFAULT_IMAGE_LEN, EightGoodsNewView.DEFAULT_IMAGE_LEN));
    }

    @Override
    public void bindItem(final int position) {
        // Items that are null, report another type, or are not a SearchEnterBrandItem are skipped,
        // leaving any earlier listener in place.
        if (item == null || item.getItemType() != 201904083 || !(item instanceof SearchEnterBrandItem)) {
            return;
        }
        final SearchEnterBrandItem brandItem = (SearchEnterBrandItem) item;
        itemView.setOnClickListener(v -> onBrandItemClick(brandItem, position, v));
    }

    public final void trackBrandClick(String brandUrl, long brandId, int position) {
        // With a null context the tap does nothing: no tracking action and no navigation.
        if (context != null) {
            SearchEnterBrandItem item = null;
            if (this.item != null && this.item instanceof SearchEnterBrandItem) {
                item = (SearchEnterBrandItem) this.item;
            }
            // Structure is "品牌-<id>-all" when the bound item is a SearchEnterBrandItem and empty
            // otherwise; position 4 gives UT position "5".
            BaseAction baseAction = new SkipAction().startBuild()
                    .buildStructure(null == item ? "" : "品牌-" + item.getId() + "-" + "all")
                    .buildUTBlock("browsebrands")
                    .builderUTPosition((position + 1) + "")
                    .commit();
            // A non-empty brandUrl wins; otherwise the URL is built from brandId. Either way the
            // tracking action goes along as an extra under the same key.
            if (!StringHelper.isEmptyChars(brandUrl)) {
                RouterInitializer.createRouter(context).url(brandUrl).putExtra("com_quanoto_modules_track_skip_action", baseAction).start();
            } else {
                RouterInitializer.createRouter(context).url("http://m.shop.example/brand/" + brandId + ".html").putExtra("com_quanoto_modules_track_skip_action", baseAction).start();
            }
        }
    }

    private void onBrandItemClick(SearchEnterBrandItem brandItem, int position, View v) {
        trackBrandClick(brandItem.getBrandPageUrl(), brandItem.getId(), position);
    }
}
