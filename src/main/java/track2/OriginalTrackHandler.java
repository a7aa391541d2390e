/*
 * After SpmTrackHandler fills pageName and spmc, sends one UT original custom hit. Its event id is
 * 2201, the same string TrackHandlerFactory maps to this class, with spmc as the first argument
 * and the encoded UT values attached.
 */
package track2;

import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.UTTrackHelper;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

@Deprecated
public class OriginalTrackHandler extends SpmTrackHandler{


    @Override
    public void handle(BaseAction action) {
        super.handle(action);
        UTOriginalCustomHitBuilder utOriginalCustomHitBuilder = new UTOriginalCustomHitBuilder(pageName,
                Integer.parseInt("2201"), spmc, null, null, action.getUTValues());
        UTTrackHelper.sendTrack(utOriginalCustomHitBuilder.build());
    }
}
