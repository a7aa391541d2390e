package app.shared.module.seeding.videoedit;

/**
 * The log tag of the video effect page.
 */
public final class EffectLogger {
    public static final EffectLogger instance = new EffectLogger();

    private EffectLogger() {
    }

    public String logTag() {
        return "VideoEffect";
    }
}
