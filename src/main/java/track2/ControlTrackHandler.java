/*
 * Sends a UT control hit named by the lowercased spmc that SpmTrackHandler derives. The hit
 * carries the action's UT values after the base class has URL-encoded them.
 */
package track2;

import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.UTTrackHelper;
import com.ut.mini.UTHitBuilders;

@Deprecated
public class ControlTrackHandler extends SpmTrackHandler {

    @Override
    public void handle(BaseAction action) {
        super.handle(action);
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(spmc);
        builder.setProperties(action.getUTValues());
        UTTrackHelper.sendTrack(builder.build());
    }
}
