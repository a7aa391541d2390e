/*
 * Draws a list it shares rather than copies: the constructor keeps the page's list itself, so the
 * count and each bind read whatever the page has put there by the time the adapter is told of a
 * change. Events go out only through the context, and only when that context implements
 * VideoPickeredInterface; with any other context, delete taps and drags do nothing.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.embed.ImageSupport;

import java.util.List;

/**
 * The strip of picked videos on the picker page (the page's own list): each item shows its thumbnail
 * and length with a delete button; deletes and drags (through VideoPickedItemTouchHelperCallback)
 * are told to the page (a {@link VideoPickeredInterface}), which changes the list.
 */
public class VideoPickeredAdapter extends RecyclerView.Adapter<VideoPickeredAdapter.Holder> {

    private final Context mContext;
    /**
     * The page's own list; null is allowed and draws an empty strip.
     */
    private final List<VideoInfo> mPicked;

    public VideoPickeredAdapter(Context context, List<VideoInfo> picked) {
        mContext = context;
        mPicked = picked;
    }

    /** A drag moved the item at source onto target. */
    public void onItemMove(int source, int target) {
        // A negative index, such as RecyclerView.NO_POSITION (-1) for a holder already being
        // removed, drops the move; nothing here reorders mPicked or notifies the adapter.
        if (source < 0 || target < 0 || !(mContext instanceof VideoPickeredInterface)) {
            return;
        }
        ((VideoPickeredInterface) mContext).moved(source, target);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.tp_video_picked_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        VideoInfo info = mPicked.get(position);
        // Same m:ss text as the grid, e.g. 65,000 ms gives 1:05.
        holder.duration.setText(VideoPickerAdapterV2.formatDuration(info.getDuration()));
        ImageSupport.setImageUrl(holder.thumb, ImageSupport.getVideoThumbnailUri(mContext, info.videoId).toString());
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, not captured at bind time, because deleting an earlier item
                // can shift this one without rebinding it; e.g. bound at 3, after item 0 is
                // deleted the tap reports 2.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mContext instanceof VideoPickeredInterface) {
                    ((VideoPickeredInterface) mContext).delete(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPicked == null ? 0 : mPicked.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView duration;
        final View delete;

        Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            duration = itemView.findViewById(R.id.tv_duration);
            delete = itemView.findViewById(R.id.tv_picked_delete);
        }
    }
}
