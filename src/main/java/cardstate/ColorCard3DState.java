package cardstate;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Whether a goods-detail page shows its colour cards in 3D mode, kept per activity (the colour
 * card's 3D / normal switch sets it). An activity that is gone drops out by itself.
 */
public final class ColorCard3DState {

    private static final Map<Activity, Boolean> MODES = new WeakHashMap<>();

    private ColorCard3DState() {
    }

    public static void set3DMode(Activity activity, boolean is3D) {
        if (activity == null) {
            return;
        }
        MODES.put(activity, is3D);
    }

    public static boolean is3DMode(Activity activity) {
        Boolean mode = activity != null ? MODES.get(activity) : null;
        return mode != null && mode;
    }
}
