/*
 * Holds a square cell for entering a brand. The constructor sizes the item view to
 * DEFAULT_IMAGE_LEN on both sides. bindData attaches an EnterBrandClickListener only when the
 * bound item has type R.layout.acs and is a SearchEnterBrandItem.
 */
package com.quanoto.modules.search.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsView;
import com.quanoto.modules.search.model.brand.SearchEnterBrandItem;

public class EnterBrandViewHolder extends BaseViewHolder {

    public EnterBrandViewHolder(View itemView) {
        super(itemView);
        // These layout params replace any the view got from inflation, fixing the cell at
        // DEFAULT_IMAGE_LEN by DEFAULT_IMAGE_LEN.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(EightGoodsView.DEFAULT_IMAGE_LEN, EightGoodsView.DEFAULT_IMAGE_LEN));
    }

    @Override
    public final void bindData(final int position) {
        // For items of any other type, or of another class, no listener is set here.
        if(null != this.mItem && this.mItem.getItemType() == R.layout.acs) {
            if (this.mItem instanceof SearchEnterBrandItem) {
                final SearchEnterBrandItem searchItem = (SearchEnterBrandItem) this.mItem;
                itemView.setOnClickListener(new EnterBrandClickListener(this, searchItem));
            }
        }
    }
}
