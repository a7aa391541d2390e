/*
 * Music panel of the media editor. It adds, replaces or deletes an external music track, sets the
 * music and original-track volumes, and picks the span of music that plays through a
 * SeekLineLayout. State lives in the session's AudioEditor. The fragment reads it when created and
 * rebuilds its views whenever the session reports "state_data_externalsource". Music is chosen on
 * a separate page opened with request code 5, and its result sets the external source. Player
 * state events drive the seek line's position animation. onActivityCreated relies on the editors
 * and views assigned in onViewCreated.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import com.quanoto.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.util.ConvertUtils;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.AudioEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;

import res.ResourceUtils;

public final class MusicPanelFragment extends CustomFragment<MusicPanelFragmentModule> {
    private TextView tvAddMusic;
    private TextView tvChangeMusic;
    private TextView tvDeleteMusic;
    private TextView tvStartTime;
    private TextView tvEndTime;

    private SeekLineLayout mSeekLineLayout;

    private VideoEditor mVideoEditor;

    private AudioEditor mAudioEditor;

    private SeekBar soundSeekBar;

    private SeekBar originalSeekbar;

    private TextView soundTextView;
    private TextView originalTextView;

    private PlayerController mPlayerController;

    /**
     * Last value from "state_player_audio_progress". A later value below it means playback started
     * over, which triggers positionAnim.
     */
    private int lastTimeMills;

    /**
     * Reached from the delete button, which sits in the with-music view shown only while the
     * external source is not empty. The panel itself is rebuilt only when the session reports
     * "state_data_externalsource".
     */
    private void deleteMusic() {

        MusicInfo musicInfo = mAudioEditor.getExternalSource();

        TPUTUtil.onDeleteMusic(musicInfo.musicId);
        TPUTUtil.VideoPreview.musicDelete(getModule().getDrabelorParams(), musicInfo.musicId);
        mAudioEditor.setExternalSource(null);
    }

    /**
     * The end label is the left progress plus the video length. For example, left progress 2000
     * with a 15000 ms video gives labels for 2000 and 17000.
     */
    private void doUpdateSelection() {
        long duration = mVideoEditor.getDurationMs();
        long startTime = mSeekLineLayout.getLeftProgress();

        tvStartTime.setText(ConvertUtils.makeTimeString(startTime));
        tvEndTime.setText(ConvertUtils.makeTimeString(startTime + duration));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Matches the request code passed to nextTo in gotoSelectMusicActivity.
            case 5:
                onSelectMusicResult(resultCode, data);
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Does nothing when the fragment is detached. isReplace only selects which tracking event is
     * sent, because both paths open the same page with the DrabelorParams under
     * "drabelor_enter_param".
     */
    private void gotoSelectMusicActivity(boolean isReplace) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        DrabelorParams drabelorParams = getModule().getDrabelorParams();

        Bundle bundle = new Bundle();
        bundle.putSerializable("drabelor_enter_param", drabelorParams);

        TPControllerInstance.getInstance(activity).nextTo(this, PageUrlConstants.SELECT_MUSIC_PAGE_URL, bundle, 5);

        if (isReplace) {
            TPUTUtil.editMusicReplaced();
        } else {
            TPUTUtil.onMusicAdd();
        }
    }

    private View viewNoMusicRoot;

    private View viewWithMusicRoot;

    /**
     * The seek line's maximum length is getMaxDurationS times 1000, so 60 becomes 60000. With no
     * music, or music of duration 0, the sound controls are disabled, the volume shows 0 and the
     * end label is hidden. Otherwise a volume of 0.8 shows as 80, and the seek line starts from
     * the music's stored in, out and scroll values.
     */
    private void initSeekLine() {

        DrabelorParams drabelorParams = getModule().getDrabelorParams();

        MusicInfo musicInfo = mAudioEditor.getExternalSource();

        if (musicInfo == null || musicInfo.duration == 0) {
            musicEnable(false);

            soundSeekBar.setProgress(0);
            tvEndTime.setVisibility(View.GONE);
            mSeekLineLayout.initData(null, 0, drabelorParams.getMaxDurationS() * 1000, 0, 0, 0, false);
        } else {

            musicEnable(true);
            tvEndTime.setVisibility(View.VISIBLE);

            soundSeekBar.setProgress((int) (mAudioEditor.getExternalVolume() * 100));

            mSeekLineLayout.initData(null, musicInfo.duration, drabelorParams.getMaxDurationS() * 1000, musicInfo.musicAttr.in, musicInfo.musicAttr.out, musicInfo.musicAttr.scroll, false);
        }
    }

    private void musicEnable(boolean enable) {
        soundSeekBar.setEnabled(enable);
        soundTextView.setEnabled(enable);
    }

    private void originalEnable(boolean enable) {
        originalSeekbar.setEnabled(enable);
        originalTextView.setEnabled(enable);
    }

    /**
     * initSeekLine must run before doUpdateSelection so the labels read the freshly set left
     * progress.
     */
    private void onAudioTrackChanged() {
        final boolean externalEmpty = mAudioEditor.isExternalSourceEmpty();

        viewNoMusicRoot.setVisibility(externalEmpty ? View.VISIBLE : View.GONE);
        viewWithMusicRoot.setVisibility(externalEmpty ? View.GONE : View.VISIBLE);

        initSeekLine();
        doUpdateSelection();
    }

    /**
     * Both commit and rollback tear down the seek line after the base class handles the edit.
     */
    @Override
    public void commit() {
        super.commit();
        mSeekLineLayout.destroy();
    }

    /**
     * These setProgress calls happen before initVolumeSeekBar attaches listeners, so they change
     * only the display and do not write the internal volume. With external music present, the
     * original slider is disabled and shows 0.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!mAudioEditor.isExternalSourceEmpty()) {
            originalEnable(false);
            originalSeekbar.setProgress(0);
        } else {
            originalSeekbar.setProgress((int) (mAudioEditor.getInternalVolume() * 100));
        }

        initVolumeSeekBar();

        onAudioTrackChanged();
    }

    /**
     * Both listeners map progress 0..100 to a volume of 0..1, so 45 becomes 0.45. They do not
     * check fromUser, so later programmatic setProgress calls, such as those in initSeekLine, also
     * write the volume to the AudioEditor.
     */
    private void initVolumeSeekBar() {
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mAudioEditor.setExternalVolume(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        originalSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mAudioEditor.setInternalVolume(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The observer registered here is removed in onDestroyView. A background color name from the
     * arguments is resolved through CustomManager, and Integer.MIN_VALUE is treated as not found.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MediaEditorSession editorSession = getModule().getEditorSession();
        mPlayerController = editorSession.getPlayController();
        mAudioEditor = editorSession.getAudioEditor();
        mVideoEditor = editorSession.getVideoEditor();

        editorSession.addObserver(observer);

        if (getArguments() != null) {
            String bgColor = getArguments().getString("key_module_bgcolor");
            if (bgColor != null && !"".equals(bgColor)) {
                int colorId = CustomManager.getInstance().getResourceId(bgColor);
                if (colorId != Integer.MIN_VALUE) {
                    view.setBackgroundColor(ResourceUtils.getColor(getContext(), colorId));
                }
            }
        }

        viewNoMusicRoot = view.findViewById(R.id.root_no_music);
        viewWithMusicRoot = view.findViewById(R.id.root_with_music);
        tvAddMusic = (TextView) view.findViewById(R.id.music_add_tv);
        tvStartTime = (TextView) view.findViewById(R.id.music_start_tv);
        tvEndTime = (TextView) view.findViewById(R.id.music_end_tv);
        tvDeleteMusic = (TextView) view.findViewById(R.id.music_delete_tv);
        tvChangeMusic = (TextView) view.findViewById(R.id.music_change_tv);

        soundSeekBar = (SeekBar) view.findViewById(R.id.sound_seek_bar);
        originalSeekbar = (SeekBar) view.findViewById(R.id.origin_seek_bar);
        soundTextView = (TextView) view.findViewById(R.id.sound_seek_bar_tv);
        originalTextView = (TextView) view.findViewById(R.id.origin_seek_bar_tv);


        tvAddMusic.setOnClickListener(mClickListener);
        tvDeleteMusic.setOnClickListener(mClickListener);
        tvChangeMusic.setOnClickListener(mClickListener);


        mSeekLineLayout = (SeekLineLayout) view.findViewById(R.id.music_panel_seek_line);

        mSeekLineLayout.setAutoPlay(true);

        // seekTo pauses playback and refreshes both labels while the user drags. restart hands the
        // new interval and scroll position to the AudioEditor and resumes playback. It rewinds to
        // 0 only while the sound slider is enabled, which initSeekLine allows only when music is
        // present.
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void seekTo(int progress) {
                mPlayerController.pause();
                tvStartTime.setText(ConvertUtils.makeTimeString(mSeekLineLayout.getLeftProgress()));
                tvEndTime.setText(ConvertUtils.makeTimeString(mSeekLineLayout.getRightProgress()));

            }

            @Override
            public void restart(int msec, boolean isFirstMove) {

                mAudioEditor.setAudioInterval(msec, mSeekLineLayout.getRightProgress(isFirstMove), mSeekLineLayout.getScrollPos(isFirstMove));
                mPlayerController.start();

                if (soundSeekBar.isEnabled()) {
                    mPlayerController.seekToTime(0);
                }

                tvStartTime.setText(ConvertUtils.makeTimeString(mSeekLineLayout.getLeftProgress(isFirstMove)));
                tvEndTime.setText(ConvertUtils.makeTimeString(mSeekLineLayout.getRightProgress(isFirstMove)));
            }

            @Override
            public void reachMin(long mSelectedLength) {

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tpe_music_panel_fragment_v2, null);
    }

    @Override
    public void onDestroyView() {
        getModule().getEditorSession().removeObserver(observer);
        super.onDestroyView();
    }

    @Override
    public void rollback() {
        super.rollback();
        mSeekLineLayout.destroy();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.music_add_tv) {
                gotoSelectMusicActivity(false);
                TPUTUtil.VideoPreview.musicAdd(getModule().getDrabelorParams());
            } else if (id == R.id.music_change_tv) {
                gotoSelectMusicActivity(true);
                TPUTUtil.VideoPreview.musicChange(getModule().getDrabelorParams());
            } else if (id == R.id.music_delete_tv) {
                deleteMusic();
            }
        }
    };

    /**
     * The panel rebuilds only on external-source changes; the other events only update the seek
     * line, after a null check because they can arrive before mSeekLineLayout is assigned.
     */
    private IObserver observer = new IObserver() {
        @Override
        public void onCommandResponse(String key, Object data) {

        }

        @Override
        public void onEditorDataChanged(String key) {
            switch (key) {
                case "state_data_externalsource":
                    onAudioTrackChanged();
                    break;
            }
        }

        @Override
        public void onPlayStateChanged(String state, Object config) {
            switch (state) {
                case "state_player_prepare":
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.positionAnim();
                    }
                    break;
                case "state_player_audio_progress":
                    // For example, a drop from 14800 to 200 signals playback started over, so the
                    // position animation restarts.
                    int second = (int) config;
                    if (second < lastTimeMills && mSeekLineLayout != null) {
                        mSeekLineLayout.positionAnim();
                    }
                    lastTimeMills = second;
                    break;
                case "state_player_play":
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.setTargetPlaying(true);
                    }
                    break;
                case "state_player_pause":
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.setTargetPlaying(false);
                    }
                    break;

                default:
            }
        }
    };

    /**
     * A result other than RESULT_OK leaves the source unchanged. A missing "music_info" extra sets
     * the source to null, and no selection tracking is sent.
     */
    private void onSelectMusicResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        MusicInfo result = (MusicInfo) data.getSerializableExtra("music_info");
        mAudioEditor.setExternalSource(result);

        if (result != null) {
            TPUTUtil.editMusicSelected(result);
        }
    }


}
