package shared.lib.core.comment.data.result;

/**
 * One load of the goods comment list as the list's view model publishes it: the data on success,
 * the error (data null) on failure. Made through {@link #companion}.
 */
public final class CommentResult<T> {
    public static final Companion companion = new Companion();

    public final T data;
    public final Throwable throwable;

    private CommentResult(T data, Throwable throwable) {
        this.data = data;
        this.throwable = throwable;
    }

    public static final class Companion {
        public <T> CommentResult<T> success(T data) {
            return new CommentResult<>(data, null);
        }

        public <T> CommentResult<T> error(Throwable throwable) {
            return new CommentResult<>(null, throwable);
        }
    }
}
