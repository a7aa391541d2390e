/*
 * Music track entry holding playback settings, with autoplay on, speed 1.0 and an empty url by
 * default. setDuration also stores an mm:ss label, which getText1Short returns so list rows can
 * show the track length.
 */
package com.quanoto.modules.seeding.videomusic.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 配乐item
 */
public final class KLVideoMusicItem extends KLViewDataSimple {
    private boolean autoPlay = true;
    private long duration;
    private boolean loop;
    private long offset;
    private float speed = 1.0f;
    private String url = "";
    private String mTimeShort = "";

    static {
        ReportUtil.addClassCallTime(1356829075);
    }

    @Override
    public String getText1Short() {
        // This stays empty until setDuration has been called.
        return mTimeShort;
    }

    public final boolean getAutoPlay() {
        return autoPlay;
    }

    public final long getDuration() {
        return duration;
    }

    public final boolean getLoop() {
        return loop;
    }

    public final long getOffset() {
        return offset;
    }

    public final float getSpeed() {
        return speed;
    }

    public final String getUrl() {
        return url;
    }

    public final void setAutoPlay(final boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public final void setDuration(final long duration) {
        this.duration = duration;

        // mm:ss, minutes wrap at 60
        final long m = duration / 60 % 60;
        // The duration is treated as seconds. For example, 3725 gives m = 62 % 60 = 2 and s = 5,
        // so the label is "02:05" and the hour is dropped.
        final long s = duration % 60;
        mTimeShort = String.format("%02d:%02d", m, s);
    }

    public final void setLoop(final boolean loop) {
        this.loop = loop;
    }

    public final void setOffset(final long offset) {
        this.offset = offset;
    }

    public final void setSpeed(final float speed) {
        this.speed = speed;
    }

    public final void setUrl(final String url) {
        this.url = url;
    }
}
