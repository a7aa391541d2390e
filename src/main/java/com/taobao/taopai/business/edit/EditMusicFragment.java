/*
 * Fragment tab for adding, replacing and deleting the background music, trimming which part of it
 * plays, and setting the music and original-audio volumes. It reads its params from its arguments
 * in onCreate and binds views and the seek-line callback in onCreateView. It then takes the shared
 * EditorModel in onActivityCreated, wires the volume seek bars and runs onAudioTrackChanged once
 * to draw the current state. A music picker is opened for a result, and the returned MusicInfo is
 * written into the model. Player state, time and completion callbacks from the host drive the seek
 * line's playing animation, and every edit goes through the model.
 */
package com.taobao.taopai.business.edit;

import com.quanoto.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.ConvertUtils;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.drabelor.media.MediaPlayer2;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.v1.AudioTrack;

/**
 * 编辑的音乐部分
 */
public class EditMusicFragment extends TPEditFeatureBaseFragment implements View.OnClickListener {

    /**
     * Request code used when opening the music picker; onActivityResult routes only this code to
     * onSelectMusicResult.
     */
    private final  static int REQUEST_SELECT_MUSIC = 5;

    /**
     * Read from the arguments in onCreate; initSeekLine uses its max duration and
     * gotoSelectMusicActivity forwards the same argument bundle.
     */
    private DrabelorParams mParams;

    private View viewNoMusicRoot;
    private View viewWithMusicRoot;
    private TextView tvAddMusic;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvDeleteMusic;
    private TextView tvChangeMusic;
    private SeekBar soundSeekBar;
    private SeekBar originalSeekbar;
    private TextView soundTextView;
    private TextView originalTextView;
    private SeekLineLayout mSeekLineLayout;
    /**
     * Assigned only in onActivityCreated, which runs after onCreateView, so the listeners built in
     * onCreateView read it when they fire rather than when they are created.
     */
    private  EditorModel model;
    private EditorHost editor;

    /**
     * Stores params under the same key that onCreate reads back, so the params are restored from
     * arguments when the fragment is recreated.
     */
    public static EditMusicFragment newInstance(
        @NonNull DrabelorParams params) {
        Bundle args = new Bundle();
        args.putSerializable("drabelor_enter_param", params);
        EditMusicFragment fragment = new EditMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParams = (DrabelorParams)getArguments().getSerializable("drabelor_enter_param");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AudioManager audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        View rootView = inflater.inflate(R.layout.drabelor2_edit_music_fragment, container, false);

        viewNoMusicRoot = rootView.findViewById(R.id.viewNoMusicRoot);
        viewWithMusicRoot = rootView.findViewById(R.id.viewWithMusicRoot);
        tvAddMusic = rootView.findViewById(R.id.tvAddMusic);
        tvStartTime = rootView.findViewById(R.id.tvStartTime);
        tvEndTime = rootView.findViewById(R.id.tvEndTime);
        tvDeleteMusic = rootView.findViewById(R.id.tvDeleteMusic);
        tvChangeMusic = rootView.findViewById(R.id.tvChangeMusic);
        soundSeekBar = rootView.findViewById(R.id.soundSeekBar);
        originalSeekbar = rootView.findViewById(R.id.orginalSeekBar);
        soundTextView = rootView.findViewById(R.id.tvSound);
        originalTextView = rootView.findViewById(R.id.tvOriginalSound);

        tvAddMusic.setOnClickListener(this);
        tvDeleteMusic.setOnClickListener(this);
        tvChangeMusic.setOnClickListener(this);

        mSeekLineLayout = (SeekLineLayout)rootView.findViewById(R.id.seekLineLayout);
        mSeekLineLayout.setAutoPlay(true);
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {

            @Override
            public void seekTo(int mSec) {
                // Pauses playback while the user drags the range, then refreshes both labels from
                // the seek line's current left and right positions.
                model.getTimeline().pause();

                tvStartTime.setText(ConvertUtils.makeTimeString(mSeekLineLayout.getLeftProgress()));
                tvEndTime.setText(ConvertUtils.makeTimeString(mSeekLineLayout.getRightProgress()));
            }

            @Override
            public void reachMin(long duration) {
            }

            @Override
            public void restart(int mSec, boolean isMore) {
                // Writes the chosen start, end and scroll position into the music track before
                // playback resumes, so the player uses the new range.
                model.setMusicTrackStartTimeMillis(mSec, mSeekLineLayout.getRightProgress(isMore), mSeekLineLayout.getScrollPos(isMore));
                model.getTimeline().play();

                // 音乐可用时从头开始播放
                if (soundSeekBar.isEnabled()) {
                    // soundSeekBar is enabled only when initSeekLine found a non-zero music
                    // duration, so the timeline restarts from zero only when there is music to
                    // hear.
                    model.getTimeline().seekTo(0.0f);
                }
                tvStartTime.setText(ConvertUtils.makeTimeString(mSeekLineLayout.getLeftProgress(isMore)));
                tvEndTime.setText(ConvertUtils.makeTimeString(mSeekLineLayout.getRightProgress(isMore)));
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        model = getModel();
        editor = (EditorHost)getActivity();
        // When the model reports that no original audio is needed, the original-volume controls
        // are disabled and shown at zero; otherwise the bar shows the primary volume scaled to
        // 0..100, e.g. 0.8 becomes 80.
        if (model != null && !model.getNeedAudio()) {
            originalEnable(false);
            originalSeekbar.setProgress(0);
        } else {
            originalSeekbar.setProgress((int)(model.getPrimaryTrackAudioVolume() * 100));
        }
        // The listeners are registered after the original bar's initial setProgress, so that first
        // value is not written back to the model. onAudioTrackChanged then sets the music bar with
        // its listener already attached.
        initVolumeSeekBar();
        onAudioTrackChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SELECT_MUSIC:
                onSelectMusicResult(resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onPlayerStateChange(MediaPlayer2 player) {
        // Mirrors the player's playing flag onto the seek line so its progress indicator moves
        // only during playback.
        boolean playing = player.isPlaying();
        if (playing) {
            // 开始进度条移动
            mSeekLineLayout.setTargetPlaying(true);
        } else {
            mSeekLineLayout.setTargetPlaying(false);
        }
    }

    /**
     * Player time from the previous onTimeChanged call. A smaller new time means playback jumped
     * back, for example on loop.
     */
    int lastTimeMills;

    @Override
    public void onTimeChanged(MediaPlayer2 player, long timeMills) {
        super.onTimeChanged(player, timeMills);
        // When the current time drops below the last one, e.g. from 9800 to 120 ms, the seek
        // line's position animation is restarted to follow the jump.
        int timeMills2 = ((CompositingPlayer)player).getCurrentTimeMillis(1);
        if (timeMills2 < lastTimeMills) {
            if (mSeekLineLayout != null) {
                mSeekLineLayout.positionAnim();
            }
        }
        lastTimeMills = timeMills2;
    }

    @Override
    public void onPrimaryCompletion() {
        // Playback of the primary track finished, so the seek line's position animation is
        // restarted in the same way as on a backward time jump.
        super.onPrimaryCompletion();
        if (mSeekLineLayout != null) {
            mSeekLineLayout.positionAnim();
        }
    }

    @Override
    public void onAudioTrackChanged() {
        // Shows exactly one of the two roots, depending on whether a music track is set. The seek
        // line is rebuilt before doUpdateSelection, which reads its left progress.
        boolean empty = model.isMusicTrackEmpty();
        viewNoMusicRoot.setVisibility(empty ? View.VISIBLE : View.GONE);
        viewWithMusicRoot.setVisibility(empty ? View.GONE : View.VISIBLE);
        initSeekLine();
        doUpdateSelection();
    }


    @Override
    public void onTimelineChanged() {
        // A timeline change can alter the video duration, so the seek line is rebuilt with the
        // current track data.
        initSeekLine();
    }

    @Override
    public void utTabVisible() {
        TPUTUtil.MusicEntryClick();
    }

    private void doUpdateSelection() {
        // The end label is the start plus the whole video length, e.g. start 5000 ms and video
        // 15000 ms show an end of 20000 ms.
        int videoTimeLine = model.getTimeline().getDurationMillis();
        int startTimeMills = (int)mSeekLineLayout.getLeftProgress();
        tvStartTime.setText(ConvertUtils.makeTimeString(startTimeMills));
        tvEndTime.setText(ConvertUtils.makeTimeString(videoTimeLine + startTimeMills));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAddMusic:
                // Add and change open the same picker; the flag only selects which tracking call
                // is made.
                gotoSelectMusicActivity(false);
                break;
            case R.id.tvChangeMusic:
                gotoSelectMusicActivity(true);
                break;
            case R.id.tvDeleteMusic:
                deleteMusic();
                break;
            default:
                break;
        }
    }

    private void deleteMusic() {
        // Reports the current track before it is cleared, because deleteMusicTrack removes it from
        // the project.
        TPUTUtil.onDeleteMusic(model.getMusicTrack());
        model.deleteMusicTrack();
    }

    private void gotoSelectMusicActivity(boolean isSelected) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Opens the picker with this fragment as the result target and REQUEST_SELECT_MUSIC, so
        // the picker's result comes back through onActivityResult.
        TPControllerInstance.getInstance(activity).nextTo(this, PageUrlConstants.SELECT_MUSIC_PAGE_URL, getArguments(), REQUEST_SELECT_MUSIC, "musicChoose");
        if (isSelected) {
            TPUTUtil.editMusicReplaced();
        } else {
            TPUTUtil.onMusicAdd();
        }
    }

    private void onSelectMusicResult(int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, leaves the track unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        if (data == null) {
            return;
        }
        // The extra is passed to setMusicTrack even when it is null; only the tracking call is
        // skipped in that case.
        MusicInfo info = (MusicInfo)data.getSerializableExtra("music_info");
        model.setMusicTrack(info);
        if (info != null) {
            TPUTUtil.editMusicSelected(info);
        }
    }

    /**
     * 初始化滑动块
     */
    private void initSeekLine() {
        // Duration comes from the metadata, which is in seconds, e.g. 12.5 becomes 12500 ms. When
        // the metadata is 0, the content duration in milliseconds is used instead.
        AudioTrack songInfo = model.getMusicTrack();
        float songDuration = ProjectCompat.getMetadata(songInfo).duration;
        long duration = songDuration == 0 ? ProjectCompat.getContentDurationMillis(songInfo) : (long)(songDuration * 1000);
        // A zero duration means there is no usable music, so the music volume is disabled and set
        // to 0 and the end label is hidden.
        if (duration == 0) {
            musicEnable(false);
            soundSeekBar.setProgress(0);
            tvEndTime.setVisibility(View.GONE);
        } else {
            musicEnable(true);
            tvEndTime.setVisibility(View.VISIBLE);
            // The listener from initVolumeSeekBar is already attached here, so this value goes
            // back through setMusicTrackAudioVolume, which returns early if the volume is
            // unchanged.
            soundSeekBar.setProgress((int)(model.getMusicTrackAudioVolume() * 100));
        }
        // Restores the scroll position and range that restart saved earlier, so the seek line
        // reopens where the user left it.
        int scroll = ProjectCompat.getScrollMillis(songInfo);//上次滑动位置
        int startTime = ProjectCompat.getAudioTimeRangeStartMillis(songInfo);//上次滑动
        int endTime = ProjectCompat.getAudioTimeRangeEndMillis(songInfo);//上次滑动
        // The maximum selectable length is the params' max duration in seconds times 1000, e.g. 60
        // gives 60000 ms.
        mSeekLineLayout.initData(null, duration, mParams.getMaxDurationS() * 1000,
            startTime, endTime, scroll, false);
    }

    private void initVolumeSeekBar() {
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps the bar's 0..100 progress to a 0..1 volume, e.g. 75 becomes 0.75.
                model.setMusicTrackAudioVolume(progress / 100f);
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
                // Same 0..100 to 0..1 mapping, applied to the primary (original) track's volume.
                model.setPrimaryTrackAudioVolume(progress / 100f);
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
     * Enables or disables the music volume bar together with its label, so both always show the
     * same state.
     */
    private void musicEnable(boolean isEnable) {
        soundSeekBar.setEnabled(isEnable);
        soundTextView.setEnabled(isEnable);
    }

    private void originalEnable(boolean isEnable) {
        originalSeekbar.setEnabled(isEnable);
        originalTextView.setEnabled(isEnable);
    }
}
