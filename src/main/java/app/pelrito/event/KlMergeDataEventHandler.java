/*
 * Forwards a PelriTo "klMergeData" event, with its raw arguments and runtime context, to
 * DXEventFactory.postEvent. Any reading of the arguments happens there. Apart from a debug log
 * line, this handler adds nothing of its own.
 */
package app.pelrito.event;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.pelrito.DXEventFactory;
import app.log.KLog;

public class KlMergeDataEventHandler extends DXAbsEventHandler {
  /**
   * Log tag and sub-tag for this handler's debug line.
   */
  private static final String TAG = "KLPelrito";
  private static final String CHILD_TAG = "EventHandler";

  @Override
  public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext runtimeContext) {
    KLog.debug(TAG, CHILD_TAG, "DXKlMergeDataEventHandler");
    DXEventFactory.postEvent("klMergeData", args, runtimeContext);
  }

  @Override
  public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
    super.prepareBindEventWithArgs(args, dxRuntimeContext);
  }
}
