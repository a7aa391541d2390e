/*
 * Carries a track source label that an image request can bind as its caller context; the
 * no-argument form uses "unknown".
 */
package app.image3;

/**
 * 调用者上下文，主要用来绑定网络请求的TrackSource
 */
public class CallerContext {

    /**
     * TrackSource
     */
    public final String source;

    public CallerContext() {
        this("unknown");
    }

    /**
     * @param source TrackSource
     */
    public CallerContext(String source) {
        this.source = source;
    }
}
