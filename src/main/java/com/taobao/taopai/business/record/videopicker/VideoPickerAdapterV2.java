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
import java.util.concurrent.TimeUnit;

/**
 * The grid of local videos on the picker page: each cell shows the video's thumbnail and length;
 * a tap is told to the page (a {@link VideoPickerInterface}) by position.
 */
public class VideoPickerAdapterV2 extends RecyclerView.Adapter<VideoPickerAdapterV2.Holder> {

    private final Context mContext;
    private final List<VideoInfo> mVideoInfos;
    /** The page passes 0 for the onion biz type and 6 otherwise; no file says what it changes, so it is only kept. */
    private final int mStyle;
    /** The ratio type of the first picked video, -1 when none is picked (set by multi-pick only). */
    private int mRatioType = -1;

    public VideoPickerAdapterV2(Context context, List<VideoInfo> videoInfos, int style) {
        mContext = context;
        mVideoInfos = videoInfos;
        mStyle = style;
    }

    public VideoInfo getVideoInfoByPosition(int position) {
        return mVideoInfos.get(position);
    }

    public void setRatioType(int ratioType) {
        mRatioType = ratioType;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.tp_video_picker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        VideoInfo info = mVideoInfos.get(position);
        holder.duration.setText(formatDuration(info.getDuration()));
        ImageSupport.setImageUrl(holder.thumb, ImageSupport.getVideoThumbnailUri(mContext, info.videoId).toString());
        holder.itemView.setSelected(info.checked);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mContext instanceof VideoPickerInterface) {
                    ((VideoPickerInterface) mContext).itemclicked(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVideoInfos == null ? 0 : mVideoInfos.size();
    }

    /** m:ss, as the page writes the picked total. */
    static String formatDuration(long durationMs) {
        long min = TimeUnit.MILLISECONDS.toMinutes(durationMs);
        long second = TimeUnit.MILLISECONDS.toSeconds(durationMs) - TimeUnit.MINUTES.toSeconds(min);
        return min + ":" + (second < 10 ? "0" + second : String.valueOf(second));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView duration;

        Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            duration = itemView.findViewById(R.id.tv_duration);
        }
    }
}
