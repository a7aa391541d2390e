/*
 * Draws one row of the music list: it inflates the item layout into a FrameLayout with 16dp side
 * and top margins, and bindData redraws the whole row from a MusicInfo on every adapter bind. The
 * state field picks the play icon or the spinner. The selected flag together with a downloaded
 * filePath reveals the use button and widens the text margin. Click listeners are rebuilt on each
 * bind so they carry the current position and item. Row taps go to itemClicked and report a
 * listen. The heart goes to the like listener. The use button goes to musicSelected and reports a
 * download.
 */
package com.taobao.taopai.business.music.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView;
import com.taobao.drabelor.business.music.OnLikeClickListener;
import com.taobao.drabelor.business.music.OnMusicSelectListener;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.share.imgpicker.utils.TimeUtils;
import app.util.DensityUtils;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.material.request.musicreport.MusicReportHelper;

class MusicItemView extends FrameLayout {

    private View view;
    private RoundedImageView musicCover;
    private ImageView musicPlay;
    private ProgressBar musicProgress;
    private TextView musicName;
    private TextView musicAnchor;
    private TextView musicDuration;
    private ImageView musicLike;
    private View viewSelect;
    private LinearLayout mMusicInfoContainer;
    private ImageView mTagIconIv;
    private OnMusicSelectListener mSelectListener;
    private OnLikeClickListener mLikeListener;

    public MusicItemView(Context context, OnMusicSelectListener selectListener,
                         OnLikeClickListener likeClickListener) {
        super(context);
        mSelectListener = selectListener;
        mLikeListener = likeClickListener;
        addView(context);
        initView();
    }

    private void addView(Context context) {
        // Inflated without a parent, so the layout params are supplied by the addView call below
        // instead.
        view = LayoutInflater.from(context).inflate(R.layout.tp_fragment_select_music_item, null, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 16);
        layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 16);
        addView(view, layoutParams);
    }

    private void initView() {
        mMusicInfoContainer = view.findViewById(R.id.play_music_info_ll);
        musicCover = view.findViewById(R.id.music_cover);
        musicPlay = view.findViewById(R.id.music_play);
        musicProgress = view.findViewById(R.id.music_progress);
        musicName = view.findViewById(R.id.music_name);
        musicAnchor = view.findViewById(R.id.music_anchor);
        musicDuration = view.findViewById(R.id.music_duration);
        musicLike = view.findViewById(R.id.music_like);
        viewSelect = view.findViewById(R.id.music_view_select);
        mTagIconIv = view.findViewById(R.id.music_tag_iv);
        // The cover and the select icon get the same 8dp corner radius.
        RoundedImageView mMusicSelectIcon = view.findViewById(R.id.music_select_icon);
        musicCover.setCornerRadius(DensityUtils.dpToPx(getContext(),8));
        mMusicSelectIcon.setCornerRadius(DensityUtils.dpToPx(getContext(),8));
        int colorWidth = DensityUtils.dpToPx(getContext(),13);
        // colorHeight holds a color resource value, not a size. It is passed with the 13dp width
        // to build the use button's clickable background.
        int colorHeight = getResources().getColor(R.color.pz);
        viewSelect.setBackgroundDrawable(DrawableBgUtils.getClickableRoundRectDrawable(colorWidth,colorHeight));
    }

    public void bindData(final int position, final MusicInfo musicInfo) {
        // An empty logo falls back to a fixed default cover image.
        ImageSupport.setImageUrl(musicCover, getCoverUrl(musicInfo.logo));
        showTag(musicInfo);
        checkShowUseButton(musicInfo);
        showMusicInfo(musicInfo);
        // Called after checkShowUseButton and showMusicInfo. It only toggles the spinner and play
        // icon, so their order does not matter.
        setPlayButtonState(musicInfo);
        setListener(position, musicInfo);
    }

    private void setPlayButtonState(MusicInfo musicInfo) {
        // Any state other than 0, 1 or 2 leaves the views as the previous bind left them, which
        // can be another item's state on a recycled row.
        switch (musicInfo.state) {
            // loading
            case 1:
                musicProgress.setVisibility(VISIBLE);
                musicPlay.setVisibility(GONE);
                break;
            // initial
            case 0:
                musicProgress.setVisibility(GONE);
                musicPlay.setImageResource(R.drawable.tp_music_init);
                musicPlay.setVisibility(VISIBLE);
                break;
            // loaded
            case 2:
                musicProgress.setVisibility(GONE);
                musicPlay.setImageResource(R.drawable.tp_music_ready);
                musicPlay.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    private void showMusicInfo(MusicInfo musicInfo) {
        musicName.setText(TextUtils.isEmpty(musicInfo.name) ? "" : musicInfo.name);
        musicAnchor.setText(TextUtils.isEmpty(musicInfo.author) ? "" : musicInfo.author);
        // Duration is in milliseconds and is turned into whole seconds before formatting. For
        // example, 95500 becomes 95.
        musicDuration.setText(TimeUtils.formatTime(musicInfo.duration / 1000L));
        musicLike.setImageResource(musicInfo.hasLike ? R.drawable.tp_music_like : R.drawable.tp_music_not_like);
    }

    private String getCoverUrl(String cover) {
        return TextUtils.isEmpty(cover) ?
            "https://img.alicdn.com/tfs/TB1G8sCt79l0K4jSZFKXXXFjpXa-165-165.png" : cover;
    }

    /**
     * 显示音乐标签
     */
    private void showTag(MusicInfo musicInfo) {
        // Only the first entry of iconList is shown. A null or empty list hides the tag.
        if (musicInfo.iconList == null || musicInfo.iconList.isEmpty()) {
            mTagIconIv.setVisibility(GONE);
        } else {
            mTagIconIv.setVisibility(VISIBLE);
            ImageSupport.setImageUrl(mTagIconIv, musicInfo.iconList.get(0));
        }
    }

    private void checkShowUseButton(MusicInfo musicInfo) {
        // The use button appears only for a selected song that has a downloaded file. The text
        // margin widens to 120dp to leave room for it, and goes back to 38dp otherwise.
        if (!TextUtils.isEmpty(musicInfo.filePath) && musicInfo.selected) {
            viewSelect.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams layoutParams
                = (RelativeLayout.LayoutParams) mMusicInfoContainer.getLayoutParams();
            layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 120);
        } else {
            viewSelect.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams
                = (RelativeLayout.LayoutParams) mMusicInfoContainer.getLayoutParams();
            layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 38);
        }
    }

    private void setListener(final int position, final MusicInfo musicInfo) {
        // Listeners are set again on every bind because the captured position and musicInfo change
        // when a row is recycled.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectListener != null) {
                    mSelectListener.itemClicked(position, musicInfo);
                }

                // The listen report is sent even when no select listener is set.
                MusicReportHelper.reportListen(musicInfo);
            }
        });

        musicLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLikeListener != null) {
                    mLikeListener.onLikeClick(position, musicInfo);
                }
            }
        });

        viewSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a file is downloaded the button does nothing, even if it is somehow
                // visible. No result is sent and no report is made.
                if (TextUtils.isEmpty(musicInfo.filePath) || mSelectListener == null) {
                    return;
                }
                mSelectListener.musicSelected(position, musicInfo);

                MusicReportHelper.reportDownload(musicInfo);
            }
        });
    }
}
