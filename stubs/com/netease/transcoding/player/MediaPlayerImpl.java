// Stand-in for the NetEase transcoding SDK's preview player (com.netease.transcoding.player), which
// plays through the native vcloud renderer. The renderer is not here: init and start answer false
// and the controls do nothing.
package com.netease.transcoding.player;

import android.content.Context;

import com.netease.vcloud.video.render.NeteaseView;

public class MediaPlayerImpl extends MediaPlayerAPI {
    @Override
    public boolean init(Context context, String[] videoPaths, NeteaseView videoVew) {
        return false;
    }

    @Override
    public boolean start() {
        return false;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void unInit() {
    }

    @Override
    public void setBrightness(float brightness) {
    }

    @Override
    public void setContrast(float contrast) {
    }

    @Override
    public void setSaturation(float saturation) {
    }

    @Override
    public void setVolume(float multiplier) {
    }

    @Override
    public void setHue(float hue) {
    }

    @Override
    public void setSharpen(float sharpen) {
    }
}
