/*
 * Brand card that hosts up to two nested tiles. The constructor finds the tile views by id and
 * wraps each one in a CSectionHolderEmbedChild. onHolderCreated passes the adapter to every child.
 * bindHolder runs the base binding, then binds each child to the matching entry of mBaseEmbedList
 * or hides it. A tap on the card itself opens the card model's base URL.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.view.View;

import com.quanoto.R;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.quanoto.modules.main.csection.model.HomeCSectionCellEmbedParent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 品牌嵌套ViewHolder
 */
public class CSectionHolderEmbedParent extends CSectionHolderBrandBase {

    /**
     * Child holders in view order, built once in the constructor; null when the view lookup
     * returns null.
     */
    private final List<CSectionHolderEmbedChild> mHolders;

    static {
        ReportUtil.addClassCallTime(1652360672);
    }

    public CSectionHolderEmbedParent(View itemView) {
        super(itemView);
        mHolders = initChildren(itemView);
    }

    protected List<CSectionHolderEmbedChild> initChildren(View itemView) {
        int childCount = 2;
        // Asks CSectionDimens.findViewsById for views carrying the tile id, with 2 as the count.
        List children = CSectionDimens.findViewsById(itemView, R.id.c7b, childCount);
        // A null result makes initChildren return null, so mHolders is null.
        if (children != null) {
            int size = children.size();
            List<CSectionHolderEmbedChild> holders = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                holders.add(new CSectionHolderEmbedChild((View) children.get(i)));
            }
            return holders;
        }
        return null;
    }

    @Override
    public void onHolderCreated(BrickAdapter adapter) {
        super.onHolderCreated(adapter);
        if (mHolders != null) {
            for (CSectionHolderEmbedChild holder : mHolders) {
                holder.onHolderCreated(adapter);
            }
        }
    }

    @Override
    public void bindHolder(HomeCSectionCellBase data, int position, BrickAdapter adapter) {
        super.bindHolder(data, position, adapter);

        if (data instanceof HomeCSectionCellEmbedParent) {
            List embedList = ((HomeCSectionCellEmbedParent) data).mBaseEmbedList;
            // The loop runs over the holders, not the data, so entries beyond the number of tiles
            // are not shown: with two tiles and three entries, the third entry is skipped.
            final int holdersCount = mHolders.size();
            final int dataSize = CollectionUtils.sizeOf(embedList);
            for (int i = 0; i < holdersCount; i++) {
                if (dataSize <= i) {
                    // INVISIBLE rather than GONE keeps the unused tile's space in the layout; with
                    // one entry, the second tile is hidden but still takes up room.
                    mHolders.get(i).mItemView.setVisibility(View.INVISIBLE);
                } else {
                    mHolders.get(i).mItemView.setVisibility(View.VISIBLE);
                    // Each child gets its own index and this card's position, and uses the card
                    // position as its dot position.
                    mHolders.get(i).bindVM((HomeCSectionCellBase) embedList.get(i), i, position, adapter);
                }
            }
        }
    }

    @Override
    protected void onViewClick(Context context, View v, int position, HomeCSectionCellBase data) {
        super.onViewClick(context, v, position, data);
        if (data != null) {
            String url = data.getBaseUrl();
            Router.with(getContext())
                    .url(url)
                    .putExtra("com_quanoto_modules_track_skip_action", getSkipAction())
                    .start();
        }
    }
}
