/*
 * Single-method contract for the handlers that TrackHandlerFactory returns to send a tracking
 * action.
 */
package track2;

import com.quanoto.modules.track.BaseAction;

/**
 * UT埋点处理器
 */
@Deprecated
public interface TrackHandler {
    void handle(BaseAction action);
}
