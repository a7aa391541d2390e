package com.taobao.taopai.business.edit;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.api.media.CompositingPlayer;

/**
 * The editor's playback timeline: the project's length and the player's position, in the units
 * the editor pages use (seek in seconds, positions and lengths in milliseconds).
 */
public class Timeline {

    private Project project;

    private CompositingPlayer player;

    public void setProject(Project project) {
        this.project = project;
    }

    public void setPlayer(CompositingPlayer player) {
        this.player = player;
    }

    public int getDurationMillis() {
        return project == null ? 0 : ProjectCompat.getDurationMillis(project);
    }

    public int getCurrentTimeMillis() {
        return player == null ? 0 : player.getCurrentTimeMillis();
    }

    public void seekTo(float seconds) {
        if (player != null) {
            player.seekTo((int) (seconds * 1000));
        }
    }

    public void play() {
        if (player != null) {
            player.play();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }
}
