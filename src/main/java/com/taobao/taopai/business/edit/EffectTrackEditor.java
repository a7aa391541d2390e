package com.taobao.taopai.business.edit;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the project's effect track while the video plays: an effect is applied from the time it
 * is pressed to the time it is released, over whatever effects that stretch held before; each
 * applied effect is a new state of the track that undo takes back.
 */
public class EffectTrackEditor {

    /** Everything may have changed: the player re-reads the whole project. */
    private static final int CONTENT_ALL = -1;

    private Timeline timeline;

    private Project project;

    private CompositingPlayer player;

    private int activeEffect;

    private float activeInPoint;

    private boolean active;

    public void setTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public void setPlayer(CompositingPlayer player) {
        this.player = player;
    }

    public void beginEffect(int effect) {
        activeEffect = effect;
        activeInPoint = timeline.getCurrentTimeMillis() / 1000f;
        active = true;
        timeline.play();
    }

    /**
     * Applies the held effect from where it began to the current time. A release at or before the
     * point where it began applies nothing.
     */
    public void endEffect() {
        if (!active) {
            return;
        }
        active = false;
        timeline.pause();
        float outPoint = timeline.getCurrentTimeMillis() / 1000f;
        if (outPoint <= activeInPoint) {
            return;
        }
        TrackGroup group = insert(project.getDocument(), ProjectCompat.getEffectTrack(project),
                activeEffect, activeInPoint, outPoint);
        ProjectCompat.pushEffectTrack(project, group);
        notifyPlayer();
    }

    public void undo() {
        ProjectCompat.popEffectTrack(project);
        notifyPlayer();
    }

    private void notifyPlayer() {
        if (player != null) {
            player.notifyContentChanged(CONTENT_ALL);
        }
    }

    /**
     * A new effect group: the effects of {@code group} (time-ordered, not overlapping; may be
     * null) with {@code [inPoint, outPoint)} given to {@code effect}. Effects that overlap that
     * range keep only their parts outside it. {@code group} itself is left as it is.
     */
    public static TrackGroup insert(TixelDocument document, TrackGroup group, int effect,
                                    float inPoint, float outPoint) {
        List<EffectTrack> tracks = new ArrayList<>();
        if (group != null) {
            for (Node node : group.getChildNodes()) {
                EffectTrack track = (EffectTrack) node;
                if (track.getOutPoint() <= inPoint || track.getInPoint() >= outPoint) {
                    tracks.add(newTrack(document, track.getEffect(), track.getInPoint(), track.getOutPoint()));
                    continue;
                }
                if (track.getInPoint() < inPoint) {
                    tracks.add(newTrack(document, track.getEffect(), track.getInPoint(), inPoint));
                }
                if (track.getOutPoint() > outPoint) {
                    tracks.add(newTrack(document, track.getEffect(), outPoint, track.getOutPoint()));
                }
            }
        }
        EffectTrack inserted = newTrack(document, effect, inPoint, outPoint);
        int index = 0;
        while (index < tracks.size() && tracks.get(index).getInPoint() < inPoint) {
            index++;
        }
        tracks.add(index, inserted);

        TrackGroup result = document.createNode(TrackGroup.class);
        for (EffectTrack track : tracks) {
            result.appendChild(track);
        }
        return result;
    }

    private static EffectTrack newTrack(TixelDocument document, int effect, float inPoint, float outPoint) {
        EffectTrack track = document.createNode(EffectTrack.class);
        track.setEffect(effect);
        track.setInPoint(inPoint);
        track.setOutPoint(outPoint);
        return track;
    }
}
