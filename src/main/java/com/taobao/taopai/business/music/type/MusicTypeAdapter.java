/*
 * Feeds a list of music categories into a RecyclerView, one MusicTypeItemView row per category,
 * and reports a tapped row to the listener passed in at construction. setDataList replaces the
 * whole list and redraws every row, so callers hand over a complete list each time.
 */
package com.taobao.taopai.business.music.type;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.music.model.IMusicCategory;

import java.util.ArrayList;
import java.util.List;

class MusicTypeAdapter extends RecyclerView.Adapter {

    private List<IMusicCategory> mDataList = new ArrayList<>();
    private OnCategorySelectListener mCategorySelectListener;

    public MusicTypeAdapter(OnCategorySelectListener categorySelectListener) {
        mCategorySelectListener = categorySelectListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy and refreshes all rows; there is no
     * per-item change notification.
     */
    public void setDataList(List<IMusicCategory> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MusicTypeItemView view = new MusicTypeItemView(parent.getContext());
        return new VideoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).mItemView.bindData(mDataList.get(position));

            // The click reads the list again at tap time, so it reports whatever category sits at
            // the bound position then.
            holder.itemView.setOnClickListener(v -> mCategorySelectListener.categorySelected(position, mDataList.get(position)));
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        MusicTypeItemView mItemView;

        public VideoViewHolder(@NonNull MusicTypeItemView view) {
            super(view);
            mItemView = view;
        }
    }
}
