/*
 * Handles a tap in a PelriTo template by routing to a url. Argument 0 is the url, argument 1 is
 * optional JSONObject tracking data and argument 2 is an optional String refId. A SkipAction for
 * the url is committed with the tracking data and handed to the routed page as an extra. A click
 * is then tracked on the native view.
 */
package app.pelrito.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.pelrito.model.TrackInfo;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.log.KLog;
import app.track.util.TrackUtils;
import app.util.StringHelper;
import router.RouterInitializer;

public class HomeTapEventHandler extends DXAbsEventHandler {
  private static final String TAG = "KLPelrito";
  private static final String CHILD_TAG = "EventHandler";

  @Override
  public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext runtimeContext) {
    KLog.debug(TAG, CHILD_TAG, "DXHomeCTapEventHandler");
    String url = null;
    TrackInfo trackInfo = null;
    String refId = null;
    if (args != null && args.length > 0) {
      Object arg = args[0];
      if (arg instanceof String) {
        url = (String) arg;
      }
    }
    // A missing, non-String or blank url ends the handler before any tracking or navigation
    // happens.
    if (StringHelper.isBlank(url)) {
      return;
    }
    if (args != null && args.length > 1) {
      Object arg = args[1];
      if (arg instanceof JSONObject) {
        // The JSONObject is turned back into JSON text so it can be parsed into a TrackInfo bean.
        trackInfo = JSON.parseObject(arg.toString(), TrackInfo.class);
      }
    }
    if (args != null && args.length > 2) {
      Object arg = args[2];
      if (arg instanceof String) {
        refId = (String) arg;
      }
    }
    BaseAction baseAction = new SkipAction()
        .startBuild()
        .buildNextUrl(url)
        .commit();

    TrackUtils.commitAction(baseAction, trackInfo);
    RouterInitializer.createRouter(runtimeContext.getContext())
        .withUrl(url)
        .putExtra("com_quanoto_modules_track_skip_action", baseAction)
        .start();
    // The click is tracked after the router has been started, with the same tracking data that
    // went to the skip action.
    TrackUtils.trackClick(runtimeContext.getNativeView(),trackInfo);
  }

  @Override
  public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
    super.prepareBindEventWithArgs(args, dxRuntimeContext);
  }
}
