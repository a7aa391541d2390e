/*
 * Reports button hits on the media clip page through the ActivityTracker base, which is registered
 * under a fixed page name. Each method sends one named event, and INSTANCE is a shared ready-made
 * tracker.
 */
package app.drabelor;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.ut.ActivityTracker;

import java.util.HashMap;

public class ClipActivityTracker extends ActivityTracker {

    public ClipActivityTracker() {
        super("page_kla_like_media_clip", null);
    }

    public void onTimeLine(DrabelorParams params) {
        onButtonHit("videoImportCut_timeLine", params);
    }

    public void onSizeVideo(DrabelorParams params, int cutSize) {
        HashMap<String, String> prop = new HashMap<>();
        // Maps the cut size to the Frameswitch value: 1 becomes "1", 2 becomes "2", 8 becomes "3"
        // and 4 becomes "0"; any other size sends the event with an empty property map.
        switch (cutSize) {
            case 1:
                prop.put("Frameswitch", "1");
                break;
            case 2:
                prop.put("Frameswitch", "2");
                break;
            case 8:
                prop.put("Frameswitch", "3");
                break;
            case 4:
                prop.put("Frameswitch", "0");
                break;
        }
        onButtonHit("sizevideo", params, prop);
    }

    public void onCancelVideo(DrabelorParams params) {
        onButtonHit("videoImportCut_cancel", params);
    }

    public void onCompleteVideo(DrabelorParams params) {
        onButtonHit("videoImportCut_sure", params);
    }

    public static final ClipActivityTracker INSTANCE = new ClipActivityTracker();
}
