/*
 * Adapter that shows every history goods item with a GarsaZaOldPopViewHolder, whatever its view
 * type.
 */
package garsaza;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.ranking.holder.GarsaZaOldPopViewHolder;

import java.util.List;

public class HistoryGoodsAdapter extends BaseRvAdapter {
    /**
     * HistoryGoodsPopup builds this adapter with null items and supplies the list later through
     * setItems.
     */
    public HistoryGoodsAdapter(Context context, List<? extends BaseItem> items) {
        super(context, items);
    }

    /**
     * Every view type gets a GarsaZaOldPopViewHolder, inflated from the negated LAYOUT_ID with
     * no parent.
     */
    @Override
    public BaseViewHolder onCreateViewHolder2(ViewGroup viewGroup, int viewType) {
        // With a null root, the width and height attributes on the layout's root are dropped, so
        // the layout manager's default layout parameters apply.
        View view = LayoutInflater.from(context).inflate(-GarsaZaOldPopViewHolder.LAYOUT_ID, null);
        return new GarsaZaOldPopViewHolder(view);
    }
}
