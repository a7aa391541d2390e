package app.common.business.seeding.videomusic.playback;

/**
 * The music players' shared setting: the mode a page sets when it opens.
 */
public final class MusicPlayerConfig {
    public static final MusicPlayerConfig instance = new MusicPlayerConfig();

    private int mode;

    private MusicPlayerConfig() {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
