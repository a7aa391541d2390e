/*
 * Shows candidate video cover frames in a RecyclerView and tracks which one is selected. Each
 * CoverData pairs a frame timestamp with a selected flag and a bitmap that setBitmap fills in
 * later. selectCover sets the flag on one row, clears it on the others and rebinds every row.
 * Binding draws a row's bitmap, wires a click that selects the row once an image is showing, and
 * reports the selected row's bitmap and timestamp to the OnCoverSelectedListener. A scroll
 * listener rebinds everything when scrolling stops, so bitmaps supplied during a scroll appear at
 * that point.
 */
package com.taobao.drabelor.business.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.logging.Log;

import java.util.List;

public class VideoCoversAdapter extends RecyclerView.Adapter<VideoCoversAdapter.CoverImageViewHolder> {
    /**
     * The frame timestamp is fixed at construction. The bitmap stays null until setBitmap provides
     * it.
     */
    public static class CoverData {
        public Bitmap coverBitmap;
        final long mFrameTimeMs;
        boolean mSelected;

        public CoverData(long frameTimeMs, boolean selected) {
            this.mFrameTimeMs = frameTimeMs;
            this.mSelected = selected;
        }
    }

    public static class CoverImageViewHolder extends RecyclerView.ViewHolder {
        private View mSelectedIndicator;
        private ImageView mImageView;

        public CoverImageViewHolder(View itemView) {
            super(itemView);

            mSelectedIndicator = itemView.findViewById(R.id.thumbnailSelectedIndicator);
            mImageView = itemView.findViewById(R.id.thumbnailImageView);
        }

        public void setSelected(boolean selected) {
            mSelectedIndicator.setSelected(selected);
            mImageView.setSelected(selected);
        }
    }

    public interface OnCoverSelectedListener {
        /**
         * called when a cover image is selected or updated on selected image layer.
         */
        void onCoverSelect(Bitmap selectedBitmap, long selectedFrameTimeMs);
    }

    public interface OnItemClickListener {
        /**
         * called when an item has been clicked.
         *
         * @param position selected position
         */
        void onItemClick(View view, int position);
    }

    private boolean isScrolling;

    private Context mContext;

    private RecyclerView mRecyclerView;

    private OnCoverSelectedListener mOnCoverSelectedListener;

    private List<CoverData> mCoverDataList;


    private OnItemClickListener mOnItemClickListener;

    public VideoCoversAdapter(RecyclerView recyclerView, List<CoverData> coverList) {
        mContext = recyclerView.getContext();
        mRecyclerView = recyclerView;
        mCoverDataList = coverList;
        // When the list comes to rest, every row is rebound, which draws any bitmaps that arrived
        // while it was moving.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isScrolling = false;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * A pos at or past the list size is ignored. The full rebind also fires onCoverSelect from the
     * selected row's bind.
     */
    public void selectCover(int pos) {
        if (mCoverDataList != null && mCoverDataList.size() > pos) {
            for (int i = 0; i < mCoverDataList.size(); i++) {
                CoverData data = mCoverDataList.get(i);
                if (i == pos) {
                    data.mSelected = true;
                } else {
                    data.mSelected = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Out-of-range positions are ignored, and no notify is sent, so the image only shows on the
     * next rebind, such as a scroll stop or selectCover.
     */
    public void setBitmap(int position, Bitmap bitmap) {
        if (position >= 0 && position < mCoverDataList.size()) {
            CoverData data = mCoverDataList.get(position);
            data.coverBitmap = bitmap;
        }
    }

    @Override
    public void onBindViewHolder(final CoverImageViewHolder holder, int pos) {
        Log.e("VideoCover", "[onBindViewHolder]position: " + pos);
        // The image view's tag remembers the CoverData first drawn into it. With no tag and a
        // ready bitmap, the bitmap is drawn and tagged. With a tag whose timestamp differs, the
        // new bitmap is drawn and the tag is left as it was. Otherwise the view is unchanged. For
        // example, a row first bound before its bitmap exists draws nothing and gets no tag; after
        // setBitmap and a rebind, it draws.
        CoverData data = mCoverDataList.get(pos);
        CoverData oldData = (CoverData) holder.mImageView.getTag();
        if (oldData == null && data.coverBitmap != null) {
            Log.e("VideoCover", "[onBindViewHolder] ImageView has not been set before");
            holder.mImageView.setImageBitmap(data.coverBitmap);
            holder.mImageView.setTag(data);
        } else if (oldData != null && oldData.mFrameTimeMs != data.mFrameTimeMs) {
            Log.e("VideoCover", "[onBindViewHolder] ImageView has been set before, but not the same frame timestamp.");
            holder.mImageView.setImageBitmap(data.coverBitmap);
        }

        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the layout position at click time rather than the bound pos.
                int position = holder.getLayoutPosition();

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }

                // The item click listener above fires even when no image is showing, but selection
                // needs a live, unrecycled bitmap.
                BitmapDrawable drawable = (BitmapDrawable) holder.mImageView.getDrawable();
                if (drawable == null || drawable.getBitmap() == null || drawable.getBitmap().isRecycled()) {
                    return;
                }
                selectCover(position);
            }
        });
        holder.setSelected(data.mSelected);
        // This fires on every bind of the selected row, so the listener can receive the same frame
        // many times.
        if (mOnCoverSelectedListener != null && data.mSelected) {
            BitmapDrawable drawable = (BitmapDrawable) holder.mImageView.getDrawable();
            if (drawable != null && drawable.getBitmap() != null && !drawable.getBitmap().isRecycled()) {
                if (drawable.getBitmap() != null && !drawable.getBitmap().isRecycled()) {
                    mOnCoverSelectedListener.onCoverSelect(drawable.getBitmap(), data.mFrameTimeMs);
                }
            }
        }
    }

    @Override
    public CoverImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoverImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.drabelor_video_cover_item, parent, false));
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<CoverData> getCoverDataList() {
        return mCoverDataList;
    }

    @Override
    public int getItemCount() {
        return mCoverDataList == null ? 0 : mCoverDataList.size();
    }

    /**
     * Giving each position its own view type means RecyclerView only reuses a holder at the same
     * position, which keeps the tag check in onBindViewHolder tied to one row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Sends no notify, so the caller must refresh the view.
     */
    public void setCoverDataList(List<CoverData> list) {
        mCoverDataList = list;
    }

    public void setOnCoverSelectedListener(OnCoverSelectedListener onCoverSelectedListener) {
        mOnCoverSelectedListener = onCoverSelectedListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
