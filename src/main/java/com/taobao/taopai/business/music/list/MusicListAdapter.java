/*
 * Holds the MusicInfo list for the RecyclerView and creates one MusicItemView per holder, giving
 * every row the presenter's select and like listeners. Data changes go through setDataList,
 * addDataList, addDataListWithSetChanged or removeMusic, and each fires the matching RecyclerView
 * notification so the rows redraw.
 */
package com.taobao.taopai.business.music.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.drabelor.business.music.OnLikeClickListener;
import com.taobao.drabelor.business.music.OnMusicSelectListener;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter {

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        MusicItemView mItemView;
        public VideoViewHolder(MusicItemView itemView) {
            super(itemView);
            mItemView = itemView;
        }
    }

    /**
     * setDataList stores the caller's list itself, so later add calls also modify that list.
     */
    private List<MusicInfo> mDataList = new ArrayList<>();
    /**
     * 选择监听
     */
    private OnMusicSelectListener  mSelectListener;
    /**
     * 点赞监听
     */
    private OnLikeClickListener mLikeListener;

    public MusicListAdapter(OnMusicSelectListener selectListener, OnLikeClickListener likeClickListener) {
        mSelectListener = selectListener;
        mLikeListener = likeClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only VideoViewHolder instances are bound. Those are the only holders created here.
        if (viewHolder instanceof VideoViewHolder) {
            ((VideoViewHolder) viewHolder).mItemView.bindData(position, mDataList.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MusicItemView itemView = new MusicItemView(viewGroup.getContext(), mSelectListener, mLikeListener);
        return new VideoViewHolder(itemView);
    }

    public void removeMusic(MusicInfo targetMusic) {
        if (mDataList.contains(targetMusic)) {
            // The index is taken before removal, so notifyItemRemoved gets the old position. Only
            // the first equal entry is removed.
            int position = mDataList.indexOf(targetMusic);
            mDataList.remove(targetMusic);
            notifyItemRemoved(position);
        }
    }

    public void setDataList(List<MusicInfo> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    public void addDataList(List<MusicInfo> data) {
        // For example, with 20 rows and a page of 10, ten rows are announced as inserted starting
        // at position 20.
        int previous = mDataList.size();
        mDataList.addAll(data);
        notifyItemRangeInserted(previous, data.size());
    }

    public void addDataListWithSetChanged(List<MusicInfo> data) {
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public MusicInfo getItem(int position) {
        // Positions at or past the end return null instead of throwing. updateSelectMusic relies
        // on this.
        if (position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

}
