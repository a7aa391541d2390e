/*
 * Binds one RankAlbumItem row: the promotion label, name, product count, a bottom divider, up to
 * four goods thumbnails in a nested horizontal RecyclerView, and a click that records tracking
 * attributes and opens the album. The nested adapter reads the holder's shared mList, so each bind
 * refills mList and then notifies or creates the adapter. rankId and headerOffset are public and
 * never assigned in this class, so they must be set before a click is handled.
 */
package com.quanoto.modules.albums.rank.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.albums.AlbumNavigator;
import com.quanoto.modules.albums.rank.model.RankAlbumItem;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐专辑(列表样式)
 */
public class RankAlbumViewHolder extends BaseViewHolder {
    private static final int WIDTH = DensityUtils.getScreenWidth();
    /**
     * Thumbnail side length in pixels, fixed once when the class loads. For example, a 1080 px
     * wide screen where dpToPx(35) returns 105 gives (1080 - 105) / 4 = 243 with integer division.
     */
    static final int LEN = (WIDTH - DensityUtils.dpToPx(35)) / 4;
    private View mItemView;
    private TextView mInfo;
    public String rankId;
    /**
     * Backing data for the nested adapter. It is cleared and refilled on each bind with goods
     * urls, so the adapter never holds its own copy.
     */
    List<String> mList = new ArrayList<>();
    private RecyclerView.Adapter<GoodsThumbHolder> mAdapter;
    private RecyclerView mAlbumGoodsRcv;
    private View mBottomLine;
    /**
     * Subtracted from the adapter position in the click's "position" attribute, so rows after
     * header rows are counted from 1.
     */
    public int headerOffset;
    private TextView mPromotion;
    private TextView mTitle;

    public RankAlbumViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        mAlbumGoodsRcv = (RecyclerView) itemView.findViewById(R.id.a8d);
        mTitle = (TextView) itemView.findViewById(R.id.a8b);
        mPromotion = (TextView) itemView.findViewById(R.id.a8a);
        mInfo = (TextView) itemView.findViewById(R.id.a8c);
        mBottomLine = itemView.findViewById(R.id.a8e);
    }

    @Override
    public final void bindItem(int position) {
        // Stops binding when the item is null or is not a RankAlbumItem row, which makes the later
        // cast safe.
        if (item == null || item.getItemType() != R.layout.ef) {
            return;
        }
        final RankAlbumItem rankItem = (RankAlbumItem) item;

        if (!StringUtils.isEmpty(rankItem.getPromotion4ListText())) {
            mPromotion.setVisibility(View.VISIBLE);
            mPromotion.setText(rankItem.getPromotion4ListText());
            try {
                mPromotion.setBackgroundColor(Color.parseColor(rankItem.getPromotion4ListColor()));
            } catch (RuntimeException e) {
                // An empty, null or malformed colour value keeps the current background.
            }
        } else {
            mPromotion.setVisibility(View.GONE);
        }
        mTitle.setText(rankItem.getName());
        mInfo.setText(context.getString(R.string.fw, rankItem.getProductNum()));

        // The divider is hidden only when the adapter position equals itemCount. Any other
        // position shows it.
        boolean isLast =  (getAdapterPosition() == itemCount);
        mBottomLine.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);

        if (CollectionUtils.isEmpty(rankItem.getGoodsUrlList())) {
            // INVISIBLE keeps the row's height even when there are no thumbnails. The old mList
            // and adapter remain unchanged.
            mAlbumGoodsRcv.setVisibility(View.INVISIBLE);
        } else {
            mAlbumGoodsRcv.setVisibility(View.VISIBLE);
            // Clear before addAll so urls from a recycled row's earlier album do not stay in the
            // list.
            mList.clear();
            mList.addAll(rankItem.getGoodsUrlList());
            // The adapter and decoration are created only once per holder. Later binds refresh
            // only the data.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            } else {
            /* 初始化 */
                final Context mContext = this.context;

                // Sets the nested list height to one thumbnail side, LEN, only on the first bind
                // that has urls.
                mAlbumGoodsRcv.getLayoutParams().height = LEN;
                mAlbumGoodsRcv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                mAlbumGoodsRcv.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Adds 5 dp of gap to the right of every thumbnail, including the last
                        // one.
                        outRect.right = DensityUtils.dpToPx(5);
                    }
                });
                mAdapter = new RecyclerView.Adapter<GoodsThumbHolder>() {

                    @Override
                    public final int getItemCount() {
                        // 只显示四个；
                        return 4 > mList.size() ? mList.size() : 4;
                    }

                    @Override
                    public final void onBindViewHolder(GoodsThumbHolder holder, int position) {

                        holder.thumb.setLayoutParams(new RelativeLayout.LayoutParams(LEN, LEN));
                        ImageLoader.load(new ImageRequest(holder.thumb, mList.get(position)), LEN, LEN);
                        // Labels the thumbnails 1 to 4 from the zero-based position.
                        holder.indexText.setText(String.valueOf(position + 1));
                    }

                    @Override
                    public final GoodsThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        return new GoodsThumbHolder(View.inflate(mContext, R.layout.ee, null));
                    }
                };
                mAlbumGoodsRcv.setAdapter(mAdapter);
            }
        }
        // Set on every bind, so a recycled row, or one without goods urls, opens the album it shows.
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //推荐榜单專輯
                BaseDotBuilder.jumpAttributeMap.put("ID", rankId);
                BaseDotBuilder.jumpAttributeMap.put("nextType", "rankingalbumPage");
                BaseDotBuilder.jumpAttributeMap.put("nextId", rankItem.getAlbumId());
                BaseDotBuilder.jumpAttributeMap.put("zone", "推荐榜单专辑");
                // Computed at click time from the current adapter position. For example, position
                // 5 with headerOffset 2 gives "4".
                BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(getAdapterPosition() - headerOffset + 1));
                BaseDotBuilder.jumpAttributeMap.put("trackid", rankItem.getRecReason());

                // Opens the album this row was last bound to, because rankItem is captured fresh
                // on each bind.
                AlbumNavigator.navigate(RankAlbumViewHolder.this.context, rankItem.getAlbumId(), 1, null);
            }
        });

    }

    final class GoodsThumbHolder extends RecyclerView.ViewHolder {
        QuanotoImageView thumb;
        TextView indexText;

        GoodsThumbHolder(View itemView) {
            super(itemView);
            thumb = (QuanotoImageView) itemView.findViewById(R.id.a89);
            indexText = (TextView) itemView.findViewById(R.id.a8_);
        }
    }
}
