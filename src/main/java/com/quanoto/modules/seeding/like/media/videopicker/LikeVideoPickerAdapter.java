/*
 * Supplies a RecyclerView with one row per Video in the list given at construction. Each row is
 * inflated from the same layout and handed its Video through bindVideo.
 */
package com.quanoto.modules.seeding.like.media.videopicker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.modules.seeding.videopicker.Video;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public final class LikeVideoPickerAdapter extends RecyclerView.Adapter<LikeVideoViewHolder> {

    public final List<Video> videos;

    static {
        ReportUtil.addClassCallTime(598903473);
    }

    public LikeVideoPickerAdapter(List<Video> list) {
        // Keeps the caller's list by reference, so changes to that list show up here only after
        // the adapter is notified.
        this.videos = list;
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public void onBindViewHolder(LikeVideoViewHolder likeVideoViewHolder, int position) {
        likeVideoViewHolder.bindVideo(this.videos.get(position));
    }

    @Override
    public LikeVideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LikeVideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.a33, viewGroup, false));
    }
}
