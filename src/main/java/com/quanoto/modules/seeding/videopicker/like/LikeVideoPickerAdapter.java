/*
 * Adapter for the liked-videos picker. It inflates a holder per cell and, on each bind, gives the
 * holder the video at that position plus the filter shared by all cells, then calls bindData. The
 * adapter keeps the list it was given rather than a copy, so getItemCount reflects any later
 * change to it, and callers must notify the adapter after changing it.
 */
package com.quanoto.modules.seeding.videopicker.like;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.modules.seeding.videopicker.Video;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LikeVideoPickerAdapter extends RecyclerView.Adapter<LikeVideoViewHolder> {

    public final List<Video> videos;
    public final LikeVideoPickerFragment.VideoFilter filter;

    static {
        ReportUtil.addClassCallTime(-793786726);
    }

    public LikeVideoPickerAdapter(List<Video> videos, LikeVideoPickerFragment.VideoFilter filter) {
        this.videos = videos;
        this.filter = filter;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(LikeVideoViewHolder holder, int position) {
        // Because a recycled holder may still carry another position's video, both fields are set
        // again before bindData.
        holder.video = videos.get(position);
        holder.filter = filter;
        holder.bindData();
    }

    @Override
    public LikeVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; the RecyclerView adds the item view to the parent itself when
        // laying it out.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.a33, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        LikeVideoViewHolder holder = new LikeVideoViewHolder(view);
        return holder;
    }
}
