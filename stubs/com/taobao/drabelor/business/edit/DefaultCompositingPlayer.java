// Stand-in for the media SDK's compositing player (com.taobao.drabelor.business.edit.DefaultCompositingPlayer); its
// decoders and clock are a device engine that is not part of this build. It hands the project's changes and the
// output surface to the compositor it plays through and keeps the play state the pages set; with no clock the
// position stays where it was last sought to (0 at first) and nothing plays.
package com.taobao.drabelor.business.edit;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.stage.AbstractCompositor;
import com.taobao.taopai.stage.SurfaceOutputExtension;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.v1.VideoTrack;

public class DefaultCompositingPlayer extends CompositingPlayer {

    private final AbstractCompositor compositor;

    private Project project;
    private int shardMask = -1;
    private boolean loop;
    private boolean realized;
    private boolean playing;
    private int positionMillis;

    public DefaultCompositingPlayer(Context context, Handler handler, AbstractCompositor compositor) {
        this.compositor = compositor;
    }

    @Override
    public void setProject(Project composition) {
        setProject(composition, null);
    }

    @Override
    public void setProject(Project composition, VideoTrack videoTrack) {
        this.project = composition;
        compositor.notifyContentChanged(composition, 0);
    }

    @Override
    public void setShardMask(int shard) {
        this.shardMask = shard;
        compositor.setShardMask(shard);
    }

    @Override
    public void setOutputSurface(SurfaceHolder holder) {
        SurfaceOutputExtension output = compositor.getExtension(SurfaceOutputExtension.class);
        if (null != output) {
            output.setSurfaceHolder(holder);
        }
    }

    @Override
    public void setOutputSurface(SurfaceHolder holder, int shard) {
        setOutputSurface(holder);
    }

    @Override
    public void setLoop(boolean shouldLoop) {
        this.loop = shouldLoop;
    }

    @Override
    public void play() {
        playing = true;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void notifyContentChanged(int content) {
        compositor.notifyContentChanged(project, content);
    }

    @Override
    public void close() {
        playing = false;
        realized = false;
        compositor.close();
    }

    @Override
    public int getShardMask() {
        return shardMask;
    }

    @Override
    public int getDurationMillis() {
        return null != project ? ProjectCompat.getDurationMillis(project) : 0;
    }

    @Override
    public int getCurrentTimeMillis(int shard) {
        return positionMillis;
    }

    @Override
    public int getCurrentTimeMillis() {
        return positionMillis;
    }

    @Override
    public void onPageStart() {
        realized = true;
    }

    @Override
    public void onPageResume() {
        compositor.onResume();
    }

    @Override
    public void onPagePause() {
        compositor.onPause();
    }

    @Override
    public void onPageStop() {
        realized = false;
    }

    @Override
    public <T extends Extension> T getExtension(Class<T> extension) {
        return compositor.getExtension(extension);
    }

    @Override
    public void setTargetRealized(boolean realized) {
        this.realized = realized;
    }

    @Override
    public void setTargetPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public boolean isTargetPlaying() {
        return playing;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean seekTo(int millis) {
        positionMillis = Math.max(0, millis);
        return true;
    }

    @Override
    public int getDuration() {
        return getDurationMillis();
    }
}
