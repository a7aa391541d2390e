/*
 * Handles a DinamicX event whose arguments are a scope, a key and a value, and stores the pair on
 * the InfoChannel held by the runtime's ChannelUserContext. Scope "page" calls setInfo with false
 * and "app" calls it with true. The event does nothing for any other scope, a missing key or
 * value, a user context of another type, or an absent channel.
 */
package ralmerio;

import android.util.Log;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DXUserContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.Arrays;

import app.util.AppContextHolder;
import dx.channel.ChannelUserContext;
import dx.channel.InfoChannel;

public class SetInfoEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext DXRuntimeContext) {
        if (objects == null || objects.length == 0) {
            return;
        }
        // Arguments are logged only in debuggable builds.
        if (AppContextHolder.isDebuggable()) {
            Log.e("DXUserContext", "DXKl_setInfoEventHandler--param:" + Arrays.toString(objects));
        }
        // Every argument is converted to its String form; null arguments stay null.
        String type = asString(objects[0]);
        String key = null;
        String value = null;
        // Example: arguments ["page", "k"] leave value null, so the handler returns before reading
        // the context. Arguments past the third are ignored.
        if (objects.length > 1) {
            key = asString(objects[1]);
        }

        if (objects.length > 2) {
            value = asString(objects[2]);
        }
        if (value == null || key == null) {
            return;
        }
        if ("page".equals(type)) {
            DXUserContext userContext = DXRuntimeContext.getUserContext();
            if (userContext instanceof ChannelUserContext) {
                ChannelUserContext channelUserContext = (ChannelUserContext) userContext;
                if (channelUserContext.dataChannel != null && channelUserContext.dataChannel.get() != null) {
                    InfoChannel infoChannel = channelUserContext.dataChannel.get();
                    // Passes value before key, the reverse of their order in the event arguments.
                    infoChannel.setInfo(false, value, key);
                }
            }


        } else {
            if ("app".equals(type)) {
                DXUserContext userContext = DXRuntimeContext.getUserContext();
                if (userContext instanceof ChannelUserContext) {
                    ChannelUserContext channelUserContext = (ChannelUserContext) userContext;
                    if (channelUserContext.dataChannel != null && channelUserContext.dataChannel.get() != null) {
                        InfoChannel infoChannel = channelUserContext.dataChannel.get();
                        infoChannel.setInfo(true, value, key);
                    }
                }

            }


        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext DXRuntimeContext) {
        // Only defers to the base class; no argument preparation is added here.
        super.prepareBindEventWithArgs(args, DXRuntimeContext);

    }

    /**
     * Uses String.valueOf, so e.g. the number 5 becomes "5", while null stays null instead of
     * becoming "null".
     */
    private static String asString(Object value) {
        return value == null ? null : String.valueOf(value);
    }

}
