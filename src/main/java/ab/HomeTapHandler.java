package ab;

import app.pelrito.event.HomeTapEventHandler;
import app.ralmerio.PelriToContext;

/**
 * "homeTap": args are [url, track info JSON, refId]; the tap is handled by HomeTapEventHandler
 * (skip action, route to the url, click tracking) with the context's runtime context.
 */
public class HomeTapHandler extends DxEventHandler<Object[]> {

    private final HomeTapEventHandler tapHandler = new HomeTapEventHandler();

    @Override
    public Object[] parseArgs(Object[] args) {
        return args;
    }

    @Override
    public void handle(PelriToContext context, Object[] parsedArgs) {
        if (context == null || context.runtimeContext == null) {
            return;
        }
        tapHandler.handleEvent(null, parsedArgs, context.runtimeContext);
    }
}
