/*
 * Shows a white, horizontally scrolling list of recommended albums, one
 * HorizontalRecommendAlbumItemWidget per AlbumView. initView inflates the layout, sets up a
 * horizontal WrapContentLinearLayoutManager with a divider decoration, and attaches an adapter
 * that starts empty. setData swaps the adapter's list reference and triggers a full rebind, and
 * each bind passes one album to its item widget.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.recyclerview.WrapContentLinearLayoutManager;
import com.quanoto.base.ui.recyclerview.LinearDividerItemDecoration;
import com.quanoto.modules.main.model.spring.AlbumRecommendHorizontalList;
import com.quanoto.modules.main.model.spring.AlbumView;

import java.util.List;

public class HorizontalRecommendAlbumListWidget extends LinearLayout {

    private AlbumListAdapter mAdapter;

    public HorizontalRecommendAlbumListWidget(Context context) {
        this(context, null);
    }

    public HorizontalRecommendAlbumListWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRecommendAlbumListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.ao9, this, true);
        RecyclerView listView = (RecyclerView) findViewById(R.id.e8t);

        // The wrap-content manager is built with the list itself and set to scroll horizontally.
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(context, listView);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        listView.setLayoutManager(manager);

        listView.addItemDecoration(LinearDividerItemDecoration.createDefault(context, 0));

        mAdapter = new AlbumListAdapter(context);

        listView.setAdapter(mAdapter);
    }

    /**
     * A null argument keeps the previous list; otherwise the adapter takes the item list reference
     * and every item is rebound.
     */
    public void setData(AlbumRecommendHorizontalList recommendAlbumList) {
        if (null != recommendAlbumList) {
            mAdapter.mAlbumList = recommendAlbumList.getItemList();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The item view is the widget itself, so the holder just casts itemView.
     */
    private static final class AlbumItemViewHolder extends RecyclerView.ViewHolder {

        HorizontalRecommendAlbumItemWidget mItemWidget;

        public AlbumItemViewHolder(View itemView) {
            super(itemView);
            mItemWidget = (HorizontalRecommendAlbumItemWidget) itemView;
        }
    }

    private static final class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext;

        List<AlbumView> mAlbumList;

        public AlbumListAdapter(Context context) {
            mContext = context;
            mAlbumList = null;
        }

        @Override
        public int getItemCount() {
            // A null list, as before the first setData, means no items.
            return null == mAlbumList ? 0 : mAlbumList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AlbumView album = mAlbumList.get(position);
            AlbumItemViewHolder viewHolder = (AlbumItemViewHolder) holder;

            // The bound album goes straight to the item widget, which refills all of its views.
            if (null != viewHolder.mItemWidget) {
                viewHolder.mItemWidget.setData(album);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item view is built in code rather than inflated, so it gets no layout params
            // from the parent here.
            HorizontalRecommendAlbumItemWidget albumItemWidget = new HorizontalRecommendAlbumItemWidget(mContext);
            return new AlbumItemViewHolder(albumItemWidget);
        }
    }
}
