/*
 * Shows a list of videos in the picker grid. Each holder is inflated from a fixed layout and, on
 * every bind, receives its video and the shared filter before bindData runs. The list is stored as
 * passed, so the item count follows its current size and changes to it need adapter notifications.
 */
package com.quanoto.modules.seeding.videopicker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VideoPickerAdapter extends RecyclerView.Adapter<VideoViewHolder> {

    public final List<Video> videos;
    public final VideoPickerFragment.VideoFilter filter;

    static {
        ReportUtil.addClassCallTime(-1286394431);
    }

    public VideoPickerAdapter(List<Video> videos, VideoPickerFragment.VideoFilter filter) {
        this.videos = videos;
        this.filter = filter;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Holders are recycled across positions, so the video and filter are reassigned on every
        // bind before bindData.
        holder.video = videos.get(position);
        holder.filter = filter;
        holder.bindData();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is not attached to the parent here because the RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ana, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        VideoViewHolder holder = new VideoViewHolder(view);
        return holder;
    }
}
