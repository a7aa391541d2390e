/*
 * Feeds a list of Video items into a RecyclerView. Each bound holder gets the item at its position
 * and the one filter shared by all rows, and then renders itself through bind(). Holders are
 * created from a single inflated layout, so every row has the same view type.
 */
package com.quanoto.media.video.picker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public final class VideoPickerAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    /**
     * Kept as the list passed in, not copied; getItemCount reads its current size.
     */
    public final List<Video> videos;
    public final VideoPickerFragment.VideoFilter filter;

    static {
        ReportUtil.addClassCallTime(546544345);
    }

    public VideoPickerAdapter(List<Video> list, VideoPickerFragment.VideoFilter videoFilter) {
        this.videos = list;
        this.filter = videoFilter;
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.videos.size();
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public void onBindViewHolder(VideoViewHolder videoViewHolder, int i2) {
        // Both fields are overwritten before bind(), because a recycled holder still carries the
        // previous row's video and filter until they are replaced.
        videoViewHolder.video = this.videos.get(i2);
        videoViewHolder.filter = this.filter;
        videoViewHolder.bind();
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed so the layout's params are resolved against it.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.anb, viewGroup, false);
        int layoutId = VideoViewHolder.LAYOUT_ID;
        return new VideoViewHolder(inflate);
    }
}
