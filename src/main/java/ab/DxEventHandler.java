package ab;

import app.ralmerio.PelriToContext;

/**
 * A handler of a named PelriTo event (see garrarex.PelriToEventRegistry): parseArgs turns the raw
 * event args into the handler's own argument value, then handle runs with the event context.
 */
public abstract class DxEventHandler<T> {

    /**
     * args may be null or short; a handler returns null when the args carry nothing it can use.
     */
    public abstract T parseArgs(Object[] args);

    public abstract void handle(PelriToContext context, T parsedArgs);

    /**
     * Tells the context's renderer (the host of the DX view) that the action named by the event
     * finished, so it can refresh or close itself. Without a renderer nothing is told.
     */
    public static void notifyRenderer(PelriToContext context, boolean success) {
        if (context != null && context.renderer != null && context.name != null) {
            context.renderer.processorActionCallExecuteSuccessNotify(context.name, success, null);
        }
    }
}
