/*
 * Observable editing state over a session's Project that wraps ProjectCompat reads and writes for
 * music, primary audio, text and video tracks. Each change to the project tells the player to
 * refresh content and tells data-binding observers which property changed. Player state, progress
 * and completion callbacks, wired in setPlayer, are fanned out to registered EditorModules
 * together with timeline, save and cut events. initialize must run before the accessors that use
 * the cached project. Timeline and EffectTrackEditor share the same project and player.
 */
package com.taobao.taopai.business.edit;

import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.logging.Log;
import com.taobao.drabelor.media.MediaPlayer2;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.util.ArrayList;

public class EditorModel extends BaseObservable {
    /**
     * Static route into the private onPlayerProgress, which is otherwise reachable only from
     * inside this class.
     */
    public static void forwardPlayerProgress(EditorModel model, MediaPlayer2 player, long milliseconds) {
        model.onPlayerProgress(player, milliseconds);
    }

    private final SessionClient session;

    private final ArrayList<EditorModule> modules = new ArrayList<>();

    private final SessionBootstrap bootstrap;

    private final Timeline timeline = new Timeline();

    private final EffectTrackEditor effectTrack = new EffectTrackEditor();

    private Project project;

    private CompositingPlayer player;

    /**
     * Last player duration seen in onPlayerStateChanged. It starts at 0, so the first state with a
     * non-zero duration counts as a timeline change.
     */
    private int durationMillis = 0;

    private final Thumbnailer thumbnailer;

    public EditorModel(SessionBootstrap bootstrap, SessionClient session) {
        this.session = session;
        this.bootstrap = bootstrap;
        this.effectTrack.setTimeline(timeline);
        this.thumbnailer = bootstrap.createThumbnailer(session);
    }

    public void addModule(EditorModule module) {
        modules.add(module);
    }

    public void addTextLine(TextTrack line) {
        ProjectCompat.addTextTrack(project, line);
    }

    public void clearTextLines() {
        ProjectCompat.clearTextTrackGroup(project);
    }

    public TextTrack createTextTrack() {
        return ProjectCompat.createTextTrack(project);
    }

    public TimelineThumbnailer createTimelineThumbnailer() {
        return bootstrap.createTimelineThumbnailer(session);
    }

    public float getDuration() {
        // Converts milliseconds to seconds, e.g. 15500 becomes 15.5.
        return getDurationMillis() / (float)1000;
    }

    public long getDurationMillis() {
        return ProjectCompat.getDurationMillis(project);
    }

    public EffectTrackEditor getEffectTrack() {
        return effectTrack;
    }

    public int getHeight() {
        // Returns 0 until initialize has loaded the project; getWidth does the same.
        return project == null ? 0 : project.getHeight();
    }

    public AudioTrack getMusicTrack() {
        return ProjectCompat.getAudioTrack(project);
    }

    public float getMusicTrackAudioVolume() {
        return ProjectCompat.getMusicTrackAudioVolume(project);
    }

    public float getMusicTrackStartTime() {
        return ProjectCompat.getAudioTimeRangeStart(ProjectCompat.getAudioTrack(project));
    }

    public int getMusicTrackStartTimeMillis() {
        // Seconds to whole milliseconds, truncated, e.g. 2.5 becomes 2500.
        return (int) (getMusicTrackStartTime() * (float)1000);
    }

    public boolean getNeedAudio() {
        // Reports true when no project is loaded yet.
        return project == null || ProjectCompat.getNeedAudio(project);
    }

    public float getPrimaryTrackAudioVolume() {
        return ProjectCompat.getPrimaryTrackAudioVolume(project);
    }

    public Thumbnailer getThumbnailer() {
        return thumbnailer;
    }

    public Timeline getTimeline() {
        return timeline;
    }

    public TrackGroup getVideoTrackGroup() {
        // Reads the project from the session each time, not from the cached field, so it works
        // before initialize.
        return ProjectCompat.getVideoTrackGroup(session.getProject());
    }

    public int getWidth() {
        return project == null ? 0 : project.getWidth();
    }

    public void initialize() {
        // Caches the session's project and hands it to the timeline and effect track.
        // Project-based accessors depend on this call.
        project = session.getProject();
        this.effectTrack.setProject(project);
        this.timeline.setProject(project);
    }

    public void save() {
        // Each module saves in the order it was added.
        for (EditorModule module : modules) {
            module.save();
        }
    }

    public boolean isMusicTrackEmpty() {
        return ProjectCompat.isEmpty(getMusicTrack());
    }

    public boolean isPrimaryTrackMute() {
        return ProjectCompat.isPrimaryTrackAudioMute(project);
    }

    public void deleteMusicTrack() {
        ProjectCompat.clearAudioTrack(this.project);
        if (player != null) {
            // The player is refreshed only once one has been set; observers are notified either
            // way.
            player.notifyContentChanged(16);
        }
        notifyPropertyChanged(1);
    }

    public String getMusicTrackDisplayName() {
        Track track = ProjectCompat.getAudioTrack(project);
        if (track == null) {
            return null;
        }
        return track.getName();
    }

    public int getMusicTrackDurationMillis() {
        AudioTrack track = ProjectCompat.getAudioTrack(project);
        if (track == null) {
            return 0;
        }
        int musicTrackDuration = ProjectCompat.getContentDurationMillis(track);
        int videoDuration = timeline.getDurationMillis();
        int resultDuration;
        // A track shorter than the video is repeated enough to cover it plus two more, e.g. music
        // 4000 and video 10000 give 4000 × (ceil(2.5) + 2) = 20000. Otherwise the result is
        // doubled, e.g. 30000 gives 60000. A content duration of 0 yields 0.
        if (musicTrackDuration < videoDuration) {
            resultDuration = musicTrackDuration * ((int) (Math.ceil(videoDuration / (float)musicTrackDuration) + 2));
        } else {
            resultDuration = musicTrackDuration * 2;
        }
        return resultDuration;
    }

    public TrackGroup getFontModels() {
        if (project == null) {
            return null;
        }

        return ProjectCompat.getTextTrackGroup(project);
    }

    public void onPlayerStateChange(MediaPlayer2 player) {
        for (EditorModule module : modules) {
            module.onPlayerStateChange(player);
        }
    }

    public void onTimeChanged(MediaPlayer2 player, long milliseconds) {
        for (EditorModule module : modules) {
            module.onTimeChanged(player, milliseconds);
        }

        // Modules are updated first, then the time property is notified for bound views.
        notifyPropertyChanged(4);
    }

    public void onTimelineChanged() {
        // The session is told before any module reacts.
        session.notifyTimelineChanged();

        for (EditorModule module : modules) {
            module.onTimelineChanged();
        }
    }

    public void removeModule(EditorModule module) {
        modules.remove(module);
    }

    public void removeTextLine(TextTrack line) {
        ProjectCompat.removeTextTrack(project, line);
    }

    public void setMusicTrack(MusicInfo musicInfo) {
        ProjectCompat.setAudioTrack(this.project, musicInfo);
        if (player != null) {
            player.notifyContentChanged(16);
        }
        notifyPropertyChanged(1);
    }

    public void setMusicTrackAudioVolume(float vol) {
        float old = ProjectCompat.getMusicTrackAudioVolume(this.project);
        // Exact float comparison. An unchanged value skips both the player refresh and the
        // notification.
        if (old == vol) {
            return;
        }

        ProjectCompat.setMusicTrackAudioVolume(this.project, vol);
        if (player != null) {
            player.notifyContentChanged(16);
        }
        notifyPropertyChanged(6);
    }

    public void setMusicTrackStartTimeMillis(float startTime, float restTime, float scroll) {
        AudioTrack track = ProjectCompat.getAudioTrack(this.project);
        // Without a music track there is nothing to trim, so the call does nothing.
        if (track == null) {
            return;
        }

        ProjectCompat.setAudioTimeRangeMillis(track, startTime, restTime);
        ProjectCompat.setScrollMillis(track, scroll);
        if (player != null) {
            player.notifyContentChanged(16);
        }
        notifyPropertyChanged(2);
    }

    public void setPlayer(CompositingPlayer player) {
        // The player must be non-null, since its callbacks are set right away. State changes go to
        // onPlayerStateChanged, progress goes through EditorProgressListener, and completion goes
        // to onPrimaryCompletion.
        this.player = player;
        this.timeline.setPlayer(player);
        this.effectTrack.setPlayer(player);

        {
            EditorModel model = this;

            player.setOnStateChangedCallback((p,curr,prev)->model.onPlayerStateChanged(p,curr,prev));
            player.setOnProgressCallback(new EditorProgressListener(this));
            player.setOnCompletionCallback((p)->model.onPrimaryCompletion(p));
        }
    }

    public void setPrimaryTrackAudioVolume(float vol) {
        float old = ProjectCompat.getPrimaryTrackAudioVolume(this.project);
        if (old == vol) {
            return;
        }

        ProjectCompat.setPrimaryTrackAudioVolume(this.project, vol);
        if (player != null) {
            // Primary-track audio edits refresh the player with 32, while music-track edits use
            // 16.
            player.notifyContentChanged(32);
        }
        notifyPropertyChanged(6);
    }

    public void setPrimaryTrackMute(boolean mute) {
        // Does nothing when the mute state already matches, so observers see only real changes.
        if (isPrimaryTrackMute() == mute) {
            return;
        }

        ProjectCompat.setPrimaryTrackAudioMute(this.project,mute);
        if (player != null) {
            player.notifyContentChanged(32);
        }
        notifyPropertyChanged(3);
    }

    public boolean setVideoTimeRangeMillis(long in, long out) {
        // Applies the in/out range to the video group, then logs each child's in point, out point
        // and start time.
        TixelDocument doc = this.project.getDocument();
        TrackGroup group = getVideoTrackGroup();
        ProjectCompat.setVideoTimeRangeMillis(doc, group, in, out);

        for (Node child : group.getChildNodes()) {
            VideoTrack videoTrack = (VideoTrack)child;
            Log.fe("EditorModel", "[%.3f -> %.3f) startTime=%.2f", videoTrack.getInPoint(), videoTrack.getOutPoint(), videoTrack.getStartTime());
        }

        // An empty group after the range is applied returns false without marking a cut; otherwise
        // the project is flagged with setVideoTrack(true).
        if (!group.hasChildNodes()) {
            return false;
        }
        setVideoTrack(true);
        return true;
    }

    public void videoCut() {
        for (EditorModule module : modules) {
            module.videoCut();
        }
    }

    private void onPrimaryCompletion(MediaPlayer2 player) {
        for (EditorModule module : modules) {
            module.onPrimaryCompletion();
        }
    }

    private void onPlayerStateChanged(MediaPlayer2 player, int oldState, int newState) {
        // A changed duration is treated as a timeline change, which runs before the modules get
        // the state change.
        final int duration = player.getDuration();
        if (this.durationMillis != duration) {
            this.durationMillis = duration;
            onTimelineChanged();
        }
        onPlayerStateChange(player);
        notifyPropertyChanged(5);
    }

    private void onPlayerProgress(MediaPlayer2 player, long time) {
        onTimeChanged(player, time);
    }

    public void setVideoTrack(boolean cut) {
        // Sets the project's cut-delete flag, which setVideoTimeRangeMillis sets to true after a
        // non-empty cut.
        ProjectCompat.setCutDelete(this.project, cut);
    }

}
