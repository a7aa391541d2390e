/*
 * Binds one illustrate entry, a title and a body text, into a list row. The constructor looks up
 * both TextViews once, and bindVM copies the entry's title and content into them. The ItemBinding
 * annotation ties this holder to its model type, and the nested provider gives the row layout to
 * inflate.
 */
package com.quanoto.goodsdetail.popup.holder;

import androidx.annotation.Keep;
import android.view.View;
import android.widget.TextView;

import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsIllustrate;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = GoodsIllustrate.DetailContentsEntity.class)
public class IllustrateItemHolder extends BaseViewHolder<GoodsIllustrate.DetailContentsEntity> {
    private TextView mContent;
    private TextView mTitle;

    public IllustrateItemHolder(View itemView) {
        super(itemView);
        mContent = (TextView) itemView.findViewById(GoodsDetailResources.IdRes.illustrate_content);
        mTitle = (TextView) itemView.findViewById(GoodsDetailResources.IdRes.illustrate_title);
    }

    @Override
    public void bindVM(GoodsIllustrate.DetailContentsEntity detailContentsEntity, int position, AdapterContext adapter) {
        // A null entry is skipped, so a recycled row keeps the text from its previous bind.
        if (detailContentsEntity != null) {
            mContent.setText(detailContentsEntity.getContent());
            mTitle.setText(detailContentsEntity.getTitle());
        }
    }


    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return GoodsDetailResources.LayoutRes.goodsdetail_illustrate_item_view;
        }
    }
}
