/*
 * Sends a UT custom hit on TaskExecutor after SpmTrackHandler has prepared the action's UT values.
 */
package track2;

import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.UTTrackHelper;
import com.ut.mini.UTHitBuilders;

import task.TaskExecutor;

@Deprecated
public class CustomTrackHandler extends SpmTrackHandler{

    @Override
    public void handle(final BaseAction action) {
        super.handle(action);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The event name is the raw "spmc" action value, not the normalized field.
                // pageName is read from the handler field when the task runs, not when handle is
                // called.
                UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(action.getValue("spmc"));
                builder.setEventPage(pageName);
                builder.setProperties(action.getUTValues());
                UTTrackHelper.sendTrack(builder.build());
            }
        });

    }
}
