package base.app.modules.comment.input;

/** Hears a MaxLengthFilter refuse input beyond its limit. */
public interface LengthLimitListener {
    void onOverLimit();
}
