/*
 * Binds music tracks to RecyclerView rows and routes taps on them. Each row shows a cover, name,
 * author, duration, like state and a play, loading or pause indicator. The row tap and the choose
 * button go to an OnMusicSelectListener and also fire listen or download reports and tracking
 * events. Like taps go to an OnLikeClickListener. The type given at construction picks the
 * tracking group (SelectMusic or SelectOtherMusic) for every event, and categoryName is read when
 * each event fires. As a TrackRecyclerViewHelper callback, it also reports scroll exposure for a
 * row by its position.
 */
package com.taobao.taopai.business.music2.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.R;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.material.request.business.musicreport.MusicReportHelper;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.share.imgpicker.utils.TimeUtils;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.common.Options;
import com.taobao.taopai.common.TPAdapterInstance;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.MusicInfoHolder> implements TrackRecyclerViewHelper.HelperCallback {

    /**
     * Backing list; the add, remove and update methods change it and post the matching notify
     * call.
     */
    private List<MusicInfo> mMusicList = new ArrayList<>();
    private OnMusicSelectListener mSelectListener;
    private OnLikeClickListener mLikeListener;
    private DrabelorParams params;
    private String categoryName = "推荐";  // 音乐分类名称，仅用于打点
    /**
     * Values for the type argument. Tracking uses SelectMusic only when type equals TYPE_MUSIC;
     * any other value, including the field's default 0, uses SelectOtherMusic.
     */
    public static int TYPE_MUSIC = 100, TYPE_OTHER = 101;
    private int type = 0;
    /**
     * Image options shared by every row's cover load: covers are decoded at size 256 and show the
     * placeholder drawable until loaded.
     */
    private Options mOptions = new Options();

    static {
        ReportUtil.addClassCallTime(516791493);
        ReportUtil.addClassCallTime(2025426014);
    }

    public MusicListAdapter(DrabelorParams params, int type) {
        this.params = params;
        this.type = type;
        mOptions.decodeImageSize = new Options.ImageSize(256);
        mOptions.placeholderResId = R.drawable.drabelor_ic_ww_default_pic_left;
    }

    public void setSelectedListener(OnMusicSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnLikeListener(OnLikeClickListener listener) {
        mLikeListener = listener;
    }

    /**
     * Appends after the current items, and a null or empty list is ignored. The notify range
     * starts at the old size: 20 existing items plus 10 new ones give positions 20 to 29.
     */
    public void addMusics(List<MusicInfo> infoList) {

        if (infoList == null || infoList.size() == 0) {
            return;
        }

        if (mMusicList != null) {
            int curPosition = mMusicList.size();
            mMusicList.addAll(infoList);
            notifyItemRangeChanged(curPosition, infoList.size());
        }
    }

    /**
     * Matching uses equals, and only the first match is removed.
     */
    public void removeMusic(MusicInfo info){
        if(mMusicList.contains(info)){
            // The index is taken before removal because notifyItemRemoved needs it and it cannot
            // be found afterwards.
            int position = mMusicList.indexOf(info);
            mMusicList.remove(info);
            notifyItemRemoved(position);
        }
    }

    /**
     * Replaces all items and rebinds every row. A null or empty list is ignored, so this cannot
     * clear the list.
     */
    public void updateMusics(List<MusicInfo> infoList) {

        if (infoList == null || infoList.size() == 0) {
            return;
        }

        if (mMusicList != null) {
            mMusicList.clear();
            mMusicList.addAll(infoList);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null past the end instead of throwing. A negative position is not checked, and
     * List.get throws for it.
     */
    public MusicInfo getItem(int position) {
        if (position >= mMusicList.size()) {
            return null;
        }
        return mMusicList.get(position);
    }

    @Override
    public MusicInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tp_music_info, parent, false);
        return new MusicInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(final MusicInfoHolder holder, final int position) {
        final MusicInfo info = mMusicList.get(position);

        // Logo, name and author are set only when non-empty; otherwise the view keeps whatever an
        // earlier binding put there.
        if (!TextUtils.isEmpty(info.logo)) {
            TPAdapterInstance.mImageAdapter.setImage(info.logo, holder.musicCover, mOptions);
        }
        if (!TextUtils.isEmpty(info.name)) {
            holder.musicName.setText(info.name);
        }
        if (!TextUtils.isEmpty(info.author)) {
            holder.musicAnchor.setText(info.author);
        }

        // Integer division drops the remainder before formatting, so 95500 becomes 95.
        holder.musicDuration.setText(TimeUtils.formatTime(info.duration / 1000L));

        if (info.selected) {
            holder.musicEditLayout.setVisibility(View.VISIBLE);
        } else {
            holder.musicEditLayout.setVisibility(View.GONE);
        }

        if (info.hasLike) {
            holder.musicLike.setImageResource(R.drawable.drabelor_music_select_like);
        } else {
            holder.musicLike.setImageResource(R.drawable.drabelor_music_select_no_like);
        }

        // state selects one of three looks: 0 shows the play icon, 1 shows only the progress bar,
        // and 2 shows the pause icon. Any other value leaves both views as they were last set.
        if (info.state == 0) {
            holder.musicProgress.setVisibility(View.GONE);
            holder.musicPlay.setImageResource(R.drawable.drabelor_music_select_play);
            holder.musicPlay.setVisibility(View.VISIBLE);
        } else if (info.state == 1) {
            holder.musicProgress.setVisibility(View.VISIBLE);
            holder.musicPlay.setVisibility(View.GONE);
        } else if (info.state == 2) {
            holder.musicProgress.setVisibility(View.GONE);
            holder.musicPlay.setImageResource(R.drawable.drabelor_music_select_pause);
            holder.musicPlay.setVisibility(View.VISIBLE);
        }

        // Handlers capture position and info from this binding. Listen reporting and tracking run
        // even when no select listener is set.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (mSelectListener != null) {
                    mSelectListener.itemSelected(position, info);
                }
                MusicReportHelper.reportListen(info);
                if (type == TYPE_MUSIC) {
                    // 选音乐Tab
                    TPUTUtil.SelectMusic.musicItemClicked(info.musicId, categoryName, "", params);
                } else {
                    TPUTUtil.SelectOtherMusic.musicItemClicked(info.musicId, categoryName, "", params);
                }
            }
        });
        holder.musicLike.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (mLikeListener != null) {
                    mLikeListener.onLikeClick(position, info);
                }
            }
        });
        holder.viewSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Without a local file path the choose tap does nothing: no selection, report or
                // tracking.
                if (TextUtils.isEmpty(info.filePath)) {
                    return;
                }
                // Unlike the row tap, download reporting and tracking happen here only when a
                // select listener is present.
                if (mSelectListener != null) {
                    mSelectListener.musicSelected(position, info);
                    MusicReportHelper.reportDownload(info);
                    if (type == TYPE_MUSIC) {
                        // 选音乐Tab
                        TPUTUtil.SelectMusic.specificMusicSelected(info.musicId, categoryName, "", params);
                    } else {
                        TPUTUtil.SelectOtherMusic.specificMusicSelected(info.musicId, categoryName, "", params);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMusicList != null ? mMusicList.size() : 0;
    }

    /**
     * Affects only events fired after the call, since the click handlers and onTrack read the
     * field when they run.
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public static class MusicInfoHolder extends RecyclerView.ViewHolder {

        private View view;
        private ImageView musicCover;
        private TextView musicName;
        private TextView musicAnchor;
        private TextView musicDuration;
        private ImageView musicLike;
        private View viewSelect;
        private LinearLayout musicEditLayout;
        private ImageView musicPlay;
        private ProgressBar musicProgress;

        static {
            ReportUtil.addClassCallTime(-1998134784);
        }

        /**
         * Looks up each child view once, so binding does not search the layout again.
         */
        public MusicInfoHolder(View itemView) {
            super(itemView);
            view = itemView;
            musicCover = (ImageView) itemView.findViewById(R.id.music_cover);
            musicPlay = (ImageView) itemView.findViewById(R.id.music_play);
            musicProgress = (ProgressBar) itemView.findViewById(R.id.music_progressbar);
            musicName = (TextView) itemView.findViewById(R.id.music_name);
            musicAnchor = (TextView) itemView.findViewById(R.id.music_anchor);
            musicDuration = (TextView) itemView.findViewById(R.id.music_duration);
            musicLike = (ImageView) itemView.findViewById(R.id.music_like);
            musicEditLayout = (LinearLayout) itemView.findViewById(R.id.music_edit_layout);
            viewSelect = itemView.findViewById(R.id.music_choose_btn);
        }
    }

    /**
     * 补充埋点
     */
    @Override
    public void onTrack(int childPosition) {
        // Positions outside the list, including negative ones, send no exposure event.
        if (childPosition < 0 || childPosition >= mMusicList.size()) {
            return;
        }
        MusicInfo info = mMusicList.get(childPosition);
        if (type == TYPE_MUSIC) {
            // 选音乐Tab
            TPUTUtil.SelectMusic.musicScrollExposure(info.musicId, categoryName,"",params);
        }
        else {
            TPUTUtil.SelectOtherMusic.musicScrollExposure(info.musicId, categoryName, "", params);
        }
    }

    @Override
    public int getDataSize() {
        return getItemCount();
    }

}
