package com.quanoto.modules.seeding.videoedit.senseme.player;

import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.SurfaceHolder;

/**
 * Joins the effect page's player to its surface: the player gets the video and plays onto the
 * surface once it exists. The video's size and turn are for the renderer. The filter path is kept for the SenseMe renderer, which would draw the
 * frames through it; that effect engine is not part of this build, so frames are shown as they are.
 */
public class PlayerHelper implements SurfaceHolder.Callback {
    private final GLSurfaceView surfaceView;
    private final String dataSource;
    private MediaPlayer player;
    private boolean surfaceReady;
    private String filterPath = "";

    public PlayerHelper(GLSurfaceView surfaceView, String dataSource, int videoWidth, int videoHeight, int rotation) {
        this.surfaceView = surfaceView;
        this.dataSource = dataSource;
        surfaceView.getHolder().addCallback(this);
    }

    /**
     * Hands the player the video and starts preparing it; the page's start waits for both the
     * prepared player and the surface.
     */
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        player = mediaPlayer;
        try {
            mediaPlayer.setDataSource(dataSource);
            if (surfaceReady) {
                mediaPlayer.setDisplay(surfaceView.getHolder());
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isReady() {
        return surfaceReady;
    }

    public void setFilter(String path) {
        filterPath = TextUtils.isEmpty(path) ? "" : path;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (player != null) {
            try {
                player.setDisplay(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
