/*
 * Turns a DinamicX event into a PelriToContext and dispatches it through PelriToEventRegistry by
 * event name. buildContext copies the name, arguments, engine, data, root view and runtime
 * context. When the user context is a ChannelUserContext, it also copies the data provider and
 * whatever the data-channel and view-engine references currently point to. postEvent chains
 * building and dispatch, while getFirstString reads a leading string argument.
 */
package app.pelrito;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DXUserContext;

import java.lang.ref.Reference;

import dx.channel.ActionCallback;
import dx.channel.ChannelUserContext;
import dx.channel.DataProvider;
import dx.channel.InfoChannel;

import app.ralmerio.PelriToContext;
import garrarex.PelriToEventRegistry;

/**
 * Converts a PelriTo event into a PelriToContext and hands it to the global event registry by
 * name.
 */
public class DXEventFactory {

    public static PelriToContext buildContext(String name, Object[] args, DXRuntimeContext runtimeContext) {
        PelriToContext pelriToContext = new PelriToContext();
        pelriToContext.args = args;
        pelriToContext.name = name;
        pelriToContext.engine = runtimeContext.getEngineContext().getEngine();
        pelriToContext.json = runtimeContext.getData();

        pelriToContext.rootView = runtimeContext.getRootView();
        pelriToContext.runtimeContext = runtimeContext;

        DXUserContext userContext = runtimeContext.getUserContext();
        // Any other user context type, or none, leaves eventHandler, eventListener and renderer
        // unset.
        if (userContext instanceof ChannelUserContext) {
            ChannelUserContext channelUserContext = (ChannelUserContext) userContext;
            DataProvider dataProvider = channelUserContext.data;
            Reference dataChannelRef = channelUserContext.dataChannel;
            Reference viewEngineRef = channelUserContext.viewEngine;

            pelriToContext.eventHandler = dataProvider;
            // A null reference leaves the field unset, while a cleared reference stores null from
            // get(). The casts throw if a reference holds another type.
            if (dataChannelRef != null) {
                pelriToContext.eventListener = (InfoChannel) dataChannelRef.get();
            }
            if (viewEngineRef != null) {
                pelriToContext.renderer = (ActionCallback) viewEngineRef.get();
            }
        }

        return pelriToContext;
    }

    public static String getFirstString(Object[] args) {
        if (args == null || args.length == 0) {
            // A null array, an empty array or a non-string first element all give "". For example,
            // {42, "x"} returns "" because only index 0 is examined.
            return "";
        }
        Object arg = args[0];
        if (arg instanceof String) {
            return (String) arg;
        }
        return "";
    }

    public static void postEvent(String name, Object[] args, DXRuntimeContext runtimeContext) {
        PelriToContext eventContext = DXEventFactory.buildContext(name, args, runtimeContext);
        // Dispatch uses the same name that was stored in the built context.
        PelriToEventRegistry.getInstance().dispatch(name, eventContext);
    }
}
