package lib.common.app.web;

import com.quanoto.modules.jsbridge.event.JsEventMarker;

/**
 * A live room's interaction component container as its page drives it through the bridge
 * (liveComponentsCommand): the page is ready to be shown, or asks to be closed.
 */
public interface LiveCompoController extends JsEventMarker {

    void readyLiveCompo();

    void closeLiveCompo();
}
