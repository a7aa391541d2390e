/*
 * Sends a UT original custom hit with event id 2901, using the pageName and spmc that
 * SpmTrackHandler derives.
 */
package track2;

import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.UTTrackHelper;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

@Deprecated
public class PageOriginalTrackHandler extends SpmTrackHandler{

    @Override
    public void handle(BaseAction action) {
        super.handle(action);
        // For example, pageName "home" and spmc "0" give "home_0".
        String arg1 = pageName + "_" + spmc;
        UTOriginalCustomHitBuilder utOriginalCustomHitBuilder = new UTOriginalCustomHitBuilder(pageName, 2901, arg1, "", "", action.getUTValues());
        UTTrackHelper.sendTrack(utOriginalCustomHitBuilder.build());
    }
}
