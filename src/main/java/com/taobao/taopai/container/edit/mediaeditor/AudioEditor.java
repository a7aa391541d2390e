/*
 * Edits the project's audio: the external music track's source, trimmed range, scroll offset and
 * volume, plus the primary track's volume. Each setter writes the change into the project through
 * ProjectCompat. It then asks the compositor, when one exists, to refresh the affected track.
 * Last, it fires a data-binding property change. Mute, playing state and seek are passed straight
 * to the compositor and leave the project unchanged.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.tixel.dom.v1.AudioTrack;

public class AudioEditor extends BaseObservable implements IMediaEditor {

    private CompositorContext mCompositor;

    private Project project;

    public AudioEditor(Project project, CompositorContext mCompositor)
    {
        this.project = project;
        this.mCompositor = mCompositor;
    }

    @Override
    public String getType() {
        return AudioEditor.class.getName();
    }

    @Override
    public void commit() {

    }

    /**
     * Compositor calls in this class are skipped when the compositor is null, so an editor built
     * without one still edits the project.
     */
    public void setMutePreview(Boolean isMuteMusicPreview) {
        if(mCompositor != null)
            mCompositor.muteMuiscPreview(isMuteMusicPreview);
    }

    public void setMusicPlayingInPreview(boolean isMusicPlayingInPreview){

        if(mCompositor != null)
            mCompositor.setMusicPlayingInPreview(isMusicPlayingInPreview);
    }

    public void setRecordMusicSeekTo(int pos)
    {
        if(mCompositor != null)
            mCompositor.setRecordMusicSeekTo(pos);
    }

    /**
     * Returns null unless the project has an audio track with a path; otherwise converts that
     * track to a MusicInfo.
     */
    public MusicInfo getExternalSource() {
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        if(audioTrack != null && audioTrack.getPath() != null) {
            return ProjectCompat.toMusicInfo(audioTrack);
        }
        return null;
    }

    /**
     * 设置当前音频起始的时间 外部音频 和 修剪时间 剪裁时间
     */
    public void setAudioInterval(float relativeInPoint, float relativeOutPoint, float scrollTime) {

        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        if (audioTrack == null) {
            return;
        }
        // Range and scroll offset are both written before the compositor refresh.
        ProjectCompat.setAudioTimeRangeMillis(audioTrack,relativeInPoint,relativeOutPoint);
        ProjectCompat.setScrollMillis(audioTrack,scrollTime);
        if(mCompositor != null)
            mCompositor.audioTrackChange();

        notifyPropertyChanged(2);

    }

    public void setExternalSource(MusicInfo musicInfo) {
        // A null source clears the audio track. Otherwise a fresh track is created, filled from
        // the MusicInfo and set as the project's audio track.
        if (musicInfo == null) {
            ProjectCompat.clearAudioTrack(project);
        } else {
            AudioTrack audioTrack = ProjectCompat.createAudioTrack(project);
            ProjectCompat.set(audioTrack,musicInfo);
            ProjectCompat.setAudioTrack(project,audioTrack);
        }
        if(mCompositor != null)
            mCompositor.audioTrackChange();

        notifyPropertyChanged(1);
    }

    public boolean isExternalSourceEmpty() {
        // Counts as empty when there is no source or its file path is null or empty.
        return getExternalSource() == null || TextUtils.isEmpty(getExternalSource().filePath);
    }

    public float getExternalVolume() {
        return ProjectCompat.getMusicTrackAudioVolume(project);
    }

    public void setExternalVolume(float value) {
        float volume = ProjectCompat.getMusicTrackAudioVolume(project);
        // Exact equality skips the write, the compositor refresh and the notification when the
        // volume is unchanged.
        if (volume == value) {
            return;
        }

        ProjectCompat.setMusicTrackAudioVolume(project,value);
        if(mCompositor != null)
            mCompositor.audioTrackChange();
        notifyPropertyChanged(7);
    }

    public float getInternalVolume() {
        return ProjectCompat.getPrimaryTrackAudioVolume(project);
    }

    public void setInternalVolume(float value) {
        float volume = ProjectCompat.getPrimaryTrackAudioVolume(project);
        if (volume == value) {
            return;
        }
        ProjectCompat.setPrimaryTrackAudioVolume(project,value);
        if(mCompositor != null)
            mCompositor.primaryAudioTrackChange();
        notifyPropertyChanged(6);
    }

    public boolean extendInternal() {
        // True when there is no project or the project is flagged as needing audio.
        return project ==null || ProjectCompat.getNeedAudio(project);
    }

}
