package shared.callback;

/** Marks a live-push wrapper that receives the push engine's callbacks (state, network, link-mic). */
public interface LivePushCallback {
}
