/*
 * Wraps a MediaPlayer so that every call catches Throwable and reports success as a boolean
 * instead of throwing. init must succeed before start, seekTo or stop can act; until then they
 * return false. @Keep keeps the class and its methods from being removed or renamed by code
 * shrinkers.
 */
package com.taobao.cameralink.components;

import android.media.MediaPlayer;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

@Keep
public class SafeMediaPlayer {
    private MediaPlayer mediaPlayer ;
    private int duration;

    static {
        ReportUtil.addClassCallTime(887952924);
    }

    /**
     * Duration in milliseconds, cached at init; 0 before init and after a failed init.
     */
    @Keep
    public int getDuration() {
        int rst = 0;
        try {
            rst = duration;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return rst;
    }

    /**
     * Only existing regular files are accepted; any previous player is released first, and prepare
     * runs synchronously. On failure the player is dropped and the duration reset to 0.
     */
    @Keep
    public boolean init(String fileName) {
        boolean rst = false;
        try {
            File file = new File(fileName);
            if (!file.exists() || !file.isFile()) {
                return false;
            }
            if (null != mediaPlayer) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fileName);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
            rst = true;
        } catch (Throwable e) {
            e.printStackTrace();
            if (null != mediaPlayer) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
            duration = 0;
        }

        return rst;
    }

    /**
     * Returns false if no player was ever created.
     */
    @Keep
    public boolean release() {
        boolean rst = false;
        try {
            if (null == mediaPlayer) {
                return false;
            }
            mediaPlayer.release();
            rst = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * Unlike the other methods, errors here are swallowed without a stack trace.
     */
    @Keep
    public boolean seekTo(int ms) {
        boolean rst = false;
        try {
            if (null == mediaPlayer) {
                return false;
            }
            mediaPlayer.seekTo(ms);
            rst = true;
        } catch (Throwable e) {
        }
        return rst;
    }

    @Keep
    public boolean start() {
        boolean rst = false;
        try {
            if (null == mediaPlayer) {
                return false;
            }
            mediaPlayer.start();
            rst = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * Pauses rather than stops the player, so the position is kept and start resumes from it.
     */
    @Keep
    public boolean stop() {
        boolean rst = false;
        try {
            if (null == mediaPlayer) {
                return false;
            }
            mediaPlayer.pause();
            rst = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rst;
    }
}
