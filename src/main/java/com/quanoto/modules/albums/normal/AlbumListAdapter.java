/*
 * Turns the album page's row items into ListView views, choosing the view by each item's
 * getType(). Title and cover rows reuse a recycled view of their own class and refill it. Goods
 * rows are built fresh on every call as a horizontal strip of equal-width cells sized from the
 * screen width and AlbumManager.GOODS_PER_ROW. Separator lines keep any recycled view as it is. A
 * tap on a cover or a goods cell opens that album or goods page, with mAlbumId recorded as the
 * source.
 */
package com.quanoto.modules.albums.normal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.albums.normal.model.AlbumListAlbumItem;
import com.quanoto.modules.albums.normal.model.AlbumListBaseItem;
import com.quanoto.modules.albums.normal.model.AlbumListRecyclerItem;
import com.quanoto.modules.albums.normal.model.AlbumListTitleItem;
import com.quanoto.modules.albums.normal.model.AlbumRecyclerBaseItem;
import com.quanoto.modules.albums.normal.model.AlbumRecyclerGoodsItem;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.List;

import app.util.DensityUtils;

/**
 * Rows of the normal album page: the album's goods (a few cells to a row; a tap opens the goods), a
 * line, the title row and the recommended albums (a tap opens the album). The page also hands in
 * its dot builder, whether the album has coupons, its row exposure and whether goods show a buy button; nothing in this
 * version tells what the rows do with them.
 */
public class AlbumListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<AlbumListBaseItem> mList;
    /**
     * The shown album's id: passed as the first argument of each cover's jump, and put under "ID"
     * in the jump attributes before a goods tap.
     */
    private final String mAlbumId;

    public AlbumListAdapter(Context context, List<AlbumListBaseItem> list, BaseDotBuilder dotBuilder, String albumId,
                            boolean hasCoupon, ExposureManager adapterHelper, boolean showBuyButton) {
        mContext = context;
        mList = list;
        mAlbumId = albumId;
    }

    /**
     * A null list counts as empty, so the other methods are only asked for positions below this
     * count.
     */
    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * The position doubles as the id, so ids follow the row's place and not its content.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView requires every value getItemViewType returns to lie in 0 to TYPE_COUNT - 1, so any
     * new row type must stay inside TYPE_COUNT.
     */
    @Override
    public int getViewTypeCount() {
        return AlbumListBaseItem.TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumListBaseItem item = mList.get(position);
        switch (item.getType()) {
            case AlbumListBaseItem.TYPE_TITLE:
                // A recycled view is reused only if it has the right class; otherwise a new title
                // view is made, so a mismatched convertView is never cast.
                AlbumTitleView title = convertView instanceof AlbumTitleView ? (AlbumTitleView) convertView : new AlbumTitleView(mContext);
                title.setDate((AlbumListTitleItem) item);
                return title;
            case AlbumListBaseItem.TYPE_ALBUM_COVER:
                AlbumCoverView cover = convertView instanceof AlbumCoverView ? (AlbumCoverView) convertView : new AlbumCoverView(mContext);
                AlbumListAlbumItem album = (AlbumListAlbumItem) item;
                cover.setData(album);
                // The row's position goes in 1-based (the first row gives 1), with the recommended
                // album's id, reason and type.
                cover.jumpActivityWithDotInfo(mAlbumId, null, album.getAlbumId(), null, position + 1, 0,
                        album.getRecReason(), album.getAlbumType());
                return cover;
            case AlbumListBaseItem.TYPE_RECYCLER:
                // convertView is ignored here, so each goods row is rebuilt with new views and
                // image loads every time it scrolls in.
                return goodsRow((AlbumListRecyclerItem) item);
            // Reached by TYPE_LINE and by any type without its own case. A recycled view is
            // returned untouched because a line carries no data.
            default:
                if (convertView != null) {
                    return convertView;
                }
                View line = new View(mContext);
                line.setBackgroundColor(0xFFEEEEEE);
                // A full-width, 10dp-tall, opaque light-grey strip.
                line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(10)));
                return line;
        }
    }

    /**
     * Each cell is screen width / GOODS_PER_ROW wide, e.g. 1080 px / 2 = 540 px, with a square
     * image of that size. A null cell list gives an empty row.
     */
    private View goodsRow(AlbumListRecyclerItem item) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        List<AlbumRecyclerBaseItem> cells = item.getAlbumRecyclerBaseList();
        if (cells == null) {
            return row;
        }
        int width = mContext.getResources().getDisplayMetrics().widthPixels / AlbumManager.GOODS_PER_ROW;
        for (AlbumRecyclerBaseItem cell : cells) {
            // Non-goods cells take no slot, but the width is still divided by GOODS_PER_ROW, so a
            // row holding one goods fills only half the screen.
            if (cell.getType() != AlbumRecyclerBaseItem.TYPE_GOODS) {
                continue;
            }
            final AlbumRecyclerGoodsItem goods = (AlbumRecyclerGoodsItem) cell;
            LinearLayout cellView = new LinearLayout(mContext);
            cellView.setOrientation(LinearLayout.VERTICAL);
            QuanotoImageView image = new QuanotoImageView(mContext);
            cellView.addView(image, new LinearLayout.LayoutParams(width, width));
            // The image is requested at the cell's pixel size, matching the square it is shown in.
            ImageLoader.load(new ImageRequest(image, goods.getImgUrl()), width, width);
            TextView name = new TextView(mContext);
            name.setText(goods.getTitle());
            name.setTextColor(0xFF333333);
            cellView.addView(name);
            TextView likes = new TextView(mContext);
            likes.setText(mContext.getString(R.string.search_album_goods_likes, goods.getLikeCount()));
            // The like count turns red only when getIslike() is exactly 1; any other value shows
            // it grey.
            likes.setTextColor(goods.getIslike() == 1 ? 0xFFE31436 : 0xFF999999);
            cellView.addView(likes);
            cellView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // jumpAttributeMap is static and shared, so these entries are written just
                    // before the launch and stay there until something overwrites them.
                    BaseDotBuilder.jumpAttributeMap.put("ID", mAlbumId);
                    BaseDotBuilder.jumpAttributeMap.put("zone", "商品");
                    // The numeric goods id is sent as a string, with the cell's image and title
                    // and fixed 120 by 120 sizes.
                    GoodsDetailActivity.preloadLaunchGoodsActivity(mContext, 0, String.valueOf(goods.getGoodsId()), "",
                            goods.getImgUrl(), goods.getTitle(), "", 120, 120, false);
                }
            });
            // Each cell gets the same fixed width as its image, and its height wraps the image and
            // two text lines.
            row.addView(cellView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return row;
    }
}
