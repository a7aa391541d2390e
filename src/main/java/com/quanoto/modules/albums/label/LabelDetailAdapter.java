/*
 * Builds the rows of a label page in a ListView from a list of typed items. getItemViewType hands
 * each row's type to the ListView, so a recycled view only comes back to a row of the same kind.
 * Album, title and split-line rows reuse that view. Rows of related tags or recommended goods are
 * built anew on every call. Each tag opens its link or its tag page, and each album cover carries
 * the label id and its position for the album's jump.
 */
package com.quanoto.modules.albums.label;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.albums.label.model.LabelListAlbumItem;
import com.quanoto.modules.albums.label.model.LabelListRecyclerItem;
import com.quanoto.modules.albums.label.model.LabelRecyclerGoodsItem;
import com.quanoto.modules.albums.normal.AlbumCoverView;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.label.labelmodel.LabelListBaseItem;
import com.quanoto.spring.ui.label.labelmodel.LabelListTitleItem;
import com.quanoto.spring.ui.label.labelmodel.LabelRecyclerBaseItem;
import com.quanoto.spring.ui.label.labelmodel.LabelRecyclerLabelItem;

import java.util.List;

import app.util.DensityUtils;
import com.quanoto.base.util.ActivityUtils;

/**
 * Rows of a label page: section titles, split lines, a row of related tags (a tap opens that
 * tag's page, or its link) or recommended goods (each cell opens its goods), and the albums
 * (a tap opens the album).
 */
public class LabelDetailAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Kept by reference, not copied: getCount and getView read it directly, so the caller's later
     * changes show up after notifyDataSetChanged.
     */
    private final List<LabelListBaseItem> mList;
    /**
     * Passed as text to each album cover's jump info.
     */
    private final int mLabelId;
    private final String mLabelName;
    private final String mHeaderUrl;
    private final BaseDotBuilder mDotBuilder;

    public LabelDetailAdapter(Context context, List<LabelListBaseItem> list, int labelId, String labelName,
                              String headerUrl, BaseDotBuilder dotBuilder) {
        mContext = context;
        mList = list;
        mLabelId = labelId;
        mLabelName = labelName;
        mHeaderUrl = headerUrl;
        mDotBuilder = dotBuilder;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The ListView needs every value returned by getItemViewType to lie between 0 and this
        // count minus one.
        return LabelListBaseItem.COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelListBaseItem item = mList.get(position);
        switch (item.getType()) {
            case LabelListBaseItem.TYPE_ALBUM:
                // The instanceof check also covers a null convertView, in which case a new cover
                // is made.
                AlbumCoverView cover = convertView instanceof AlbumCoverView ? (AlbumCoverView) convertView : new AlbumCoverView(mContext);
                LabelListAlbumItem album = (LabelListAlbumItem) item;
                cover.setData(album.getAlbum());
                // position + 1 is the 1-based row index, and it counts title and split-line rows
                // too. With both recommendation sections shown (six rows), the first album sits at
                // position 6 and reports 7.
                cover.jumpActivityWithDotInfo(String.valueOf(mLabelId), null, album.getAlbumId(), null,
                        position + 1, 0, album.getRecReason(), album.getAlbumType());
                return cover;
            case LabelListBaseItem.TYPE_TITLE:
                // Opaque grey, ARGB 0xFF999999.
                TextView title = convertView instanceof TextView ? (TextView) convertView : newText(0xFF999999);
                title.setText(((LabelListTitleItem) item).getTitle());
                return title;
            case LabelListBaseItem.TYPE_SPLIT_LINE:
                // A split line carries no data, so a recycled one can be returned as it is.
                if (convertView != null) {
                    return convertView;
                }
                View line = new View(mContext);
                line.setBackgroundColor(0xFFEEEEEE);
                // A full-width band 10dp high.
                line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(10)));
                return line;
            default:
                // Every other type is cast to LabelListRecyclerItem, so an item of a type not
                // handled above would throw ClassCastException here.
                return recyclerRow((LabelListRecyclerItem) item);
        }
    }

    /**
     * Ignores convertView and builds a new scroll view each time, so a reused row always starts
     * scrolled to its start.
     */
    private View recyclerRow(LabelListRecyclerItem item) {
        HorizontalScrollView scroll = new HorizontalScrollView(mContext);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView takes a single child, so the cells go into this LinearLayout
        // instead.
        scroll.addView(row);
        List<? extends LabelRecyclerBaseItem> cells = item.getLabelRecyclerBaseList();
        // A null cell list gives an empty row.
        if (cells == null) {
            return scroll;
        }
        // Goods cells are 100dp wide and 100dp high.
        int goodsWidth = DensityUtils.dpToPx(100);
        for (int i = 0; i < cells.size(); i++) {
            LabelRecyclerBaseItem cell = cells.get(i);
            if (cell.getType() == LabelRecyclerBaseItem.TYPE_GOODS) {
                SingleGoodsView goodsView = new SingleGoodsView(mContext);
                // i + 1 is the cell's 1-based place in the row.
                goodsView.setData(((LabelRecyclerGoodsItem) cell).getListSingleGoods(), i + 1, null, goodsWidth, goodsWidth);
                row.addView(goodsView);
            } else {
                final LabelRecyclerLabelItem label = (LabelRecyclerLabelItem) cell;
                TextView tag = newText(0xFF333333);
                tag.setText(label.getName());
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A non-blank link wins over the tag id.
                        if (StringUtils.isNotBlank(label.getUrl())) {
                            ActivityUtils.startActivityByUrl(mContext, label.getUrl());
                        } else {
                            LabelDetailActivity.launchActivity(mContext, label.getTagId(), label.getName());
                        }
                    }
                });
                row.addView(tag);
            }
        }
        return scroll;
    }

    /**
     * Shared by title rows and tag cells: 10dp padding on every side, in the given colour.
     */
    private TextView newText(int color) {
        TextView text = new TextView(mContext);
        int padding = DensityUtils.dpToPx(10);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(color);
        return text;
    }
}
