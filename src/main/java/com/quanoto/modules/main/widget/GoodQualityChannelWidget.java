/*
 * A vertical section with a separator line, a title and a horizontally scrolling row of channel
 * cards; each card shows an image, a title and an article-count label. setData shows or hides the
 * section and hands the module's item list to the adapter. It then recomputes the card width,
 * refreshes the list and styles the separator from the module's style type. Card clicks are
 * forwarded with their position to a listener that can be set on the widget at any time.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.ui.recyclerview.RecyclerDividers;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.GoodQualityChannelItem;
import com.quanoto.modules.main.model.spring.GoodQualityChannelModule;

import java.util.List;

public class GoodQualityChannelWidget extends LinearLayout {

    private View mSeparator;
    private TextView mTitle;
    private ChannelAdapter mAdapter;

    public GoodQualityChannelWidget(Context context) {
        this(context, null);
    }

    public GoodQualityChannelWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodQualityChannelWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Style 3 hides the separator, 4 makes it a 10dp band, 1 makes it a 2px line, and 0 shows it
     * in a different colour without touching its height. Other values change nothing. Heights are
     * set but never restored, so a later style 0 keeps the height left by an earlier 4 or 1.
     */
    private void displaySeparateLine(int styleType) {
        if (3 == styleType) {
            mSeparator.setVisibility(GONE);
        } else if(4 == styleType) {
            mSeparator.setVisibility(VISIBLE);
            mSeparator.setBackgroundResource(R.color.k5);
            LayoutParams layoutParams = (LayoutParams) mSeparator.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = DensityUtils.dpToPx(10);
                mSeparator.setLayoutParams(layoutParams);
            }
        } else if(1 == styleType) {
            mSeparator.setVisibility(VISIBLE);
            mSeparator.setBackgroundResource(R.color.k5);
            LayoutParams layoutParams = (LayoutParams) mSeparator.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = 2;
                mSeparator.setLayoutParams(layoutParams);
            }
        } else if(styleType == 0) {
            mSeparator.setVisibility(VISIBLE);
            mSeparator.setBackgroundResource(R.color.pl);
        }
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated straight into this widget, so the ids looked up next resolve from
        // it.
        LayoutInflater.from(context).inflate(R.layout.tx, this, true);
        mSeparator = findViewById(R.id.bkr);
        mTitle = (TextView) findViewById(R.id.bkp);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.bkq);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created and attached once here; later data is pushed into it by
        // updateView, not by replacing it.
        recyclerView.addItemDecoration(RecyclerDividers.create(context, 0));
        mAdapter = new ChannelAdapter(context);
        recyclerView.setAdapter(mAdapter);
    }

    private void updateView(GoodQualityChannelModule channelModule) {
        // A null module only hides the section; the adapter keeps its previous items.
        if (channelModule == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mTitle.setText(channelModule.getTitle());
            // The width must be recomputed after the items are assigned and before the notify,
            // because updateItemWidth skips the work when the list is null or empty.
            mAdapter.mItems = channelModule.getItemList();
            mAdapter.updateItemWidth();
            mAdapter.notifyDataSetChanged();
            displaySeparateLine(channelModule.getStyleType());
        }
    }

    public void setData(GoodQualityChannelModule channelModule) {
        updateView(channelModule);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mAdapter.mItemClickListener = itemClickListener;
    }

    private static final class ChannelItemViewHolder extends RecyclerView.ViewHolder {

        private QuanotoImageView mImageView;
        private TextView mDescription;
        private TextView mLabel;
        private int mImageWidth;
        private int mImageHeight;

        public ChannelItemViewHolder(View itemView, int width) {
            super(itemView);
            mImageView = (QuanotoImageView) itemView.findViewById(R.id.bkm);
            mDescription = (TextView) itemView.findViewById(R.id.bkn);
            mLabel = (TextView) itemView.findViewById(R.id.bko);
            mImageWidth = width;
            mImageHeight = mImageWidth;
            mImageView.setLayoutParams(new RelativeLayout.LayoutParams(mImageWidth, mImageHeight));
        }
    }

    static final class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext;
        private int mItemWidth;
        ItemClickListener mItemClickListener;
        List<GoodQualityChannelItem> mItems;

        public ChannelAdapter(Context mContext) {
            this.mContext = mContext;
            mItems = null;
            updateItemWidth();
        }

        final void updateItemWidth() {
            // With no items, the previous width is kept. In the constructor that width is 0, but
            // no cards are created until items arrive.
            if (mItems != null && mItems.size() > 0) {
                int padding = DensityUtils.dpToPx(10);
                // About three and a half cards fit across the screen, the half card hinting that
                // the row scrolls. With dpToPx(10)=30 on a 1080px screen, (1080 - 120) / 3.5 =
                // 274px.
                mItemWidth = (int) ((DensityUtils.getScreenWidth() - padding * 4) / 3.5f);
            }
        }

        @Override
        public final int getItemCount() {
            return mItems != null ? mItems.size() : 0;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ChannelItemViewHolder) {
                ChannelItemViewHolder channelItemViewHolder = (ChannelItemViewHolder) holder;
                GoodQualityChannelItem channelItem = mItems.get(position);
                ImageRequest request = new ImageRequest();
                request.mImgUrl = channelItem.getImageUrl();
                request.imageView = channelItemViewHolder.mImageView;
                // The image is requested at the holder's square size, which was fixed when the
                // holder was created.
                ImageLoader.load(request, channelItemViewHolder.mImageWidth, channelItemViewHolder.mImageHeight);
                channelItemViewHolder.mDescription.setText(channelItem.getTitle());
                // The label is a formatted string resource filled with the channel's article
                // count.
                channelItemViewHolder.mLabel.setText(mContext.getString(R.string.h_, channelItem.getArticleCount()));
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.tw, parent, false);
            // The width is fixed when the holder is created, so recycled holders keep whatever
            // width was current at that time.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            final RecyclerView.ViewHolder holder = new ChannelItemViewHolder(itemView, mItemWidth);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The position is read at click time, and the listener field is read then too,
                    // so a listener set after the cards were built still receives clicks.
                    int position = holder.getAdapterPosition();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, position);
                    }
                }
            });
            return holder;
        }
    }
}
