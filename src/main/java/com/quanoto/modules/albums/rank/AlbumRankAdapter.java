package com.quanoto.modules.albums.rank;

import android.content.Context;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.modules.albums.rank.viewholder.RankAlbumViewHolder;
import com.quanoto.modules.albums.rank.viewholder.RankGoodsViewHolder;
import com.quanoto.modules.albums.rank.viewholder.RankTitleViewHolder;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.List;

/**
 * The rank album page's rows, each made by its layout (the item type): ranked goods (layout eg),
 * the title row (ei) and the recommended albums (ef). The page sets the public fields before it
 * hands the adapter to its list, whose one header view comes before these rows.
 */
public class AlbumRankAdapter extends BaseRvAdapter {

    /** The page's list has one header view (the album's head) above the rows. */
    static final int LIST_HEADER_COUNT = 1;

    public BaseDotBuilder mDotBuilder;
    public String mAlbumId;
    public boolean mHasCoupon;
    public int mStyleType;
    /** The goods rows show the buy icon instead of the like box. */
    public boolean mShowBuyButton;

    public AlbumRankAdapter(Context context, List<? extends BaseItem> items) {
        super(context, items);
    }

    @Override
    public BaseViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        if (viewType == R.layout.eg) {
            RankGoodsViewHolder holder = new RankGoodsViewHolder(inflater.inflate(R.layout.eg, parent, false));
            holder.mDotBuilder = mDotBuilder;
            holder.albumId = mAlbumId;
            holder.isEditMode = mShowBuyButton;
            return holder;
        }
        if (viewType == R.layout.ef) {
            RankAlbumViewHolder holder = new RankAlbumViewHolder(inflater.inflate(R.layout.ef, parent, false));
            holder.rankId = mAlbumId;
            holder.headerOffset = LIST_HEADER_COUNT + firstIndexOf(R.layout.ef);
            return holder;
        }
        return new RankTitleViewHolder(inflater.inflate(R.layout.ei, parent, false));
    }

    private int firstIndexOf(int type) {
        List<BaseItem> rows = getItems();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getItemType() == type) {
                return i;
            }
        }
        return 0;
    }
}
