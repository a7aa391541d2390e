package app.player;

/**
 * A playback failure of a {@link MediaEngine}: a source that cannot be read, a renderer (decoder)
 * that fails, or anything else.
 */
public class PlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    public PlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public Exception getSourceException() {
        return type == TYPE_SOURCE ? asException() : null;
    }

    public Exception getRendererException() {
        return type == TYPE_RENDERER ? asException() : null;
    }

    public RuntimeException getUnexpectedException() {
        if (type != TYPE_UNEXPECTED) {
            return null;
        }
        Throwable cause = getCause();
        return cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
    }

    private Exception asException() {
        Throwable cause = getCause();
        return cause instanceof Exception ? (Exception) cause : new Exception(cause);
    }
}
