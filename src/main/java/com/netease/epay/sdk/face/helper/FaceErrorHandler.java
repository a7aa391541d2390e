package com.netease.epay.sdk.face.helper;

import android.app.Activity;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.face.controller.FaceController;

import java.util.ArrayList;
import java.util.List;

/**
 * Ends the face check with a result: the face pages that registered close, and the "face" route's
 * controller gets the result as the entry page hands it on (finish, then deal).
 */
public class FaceErrorHandler {

    private static final List<Activity> PAGES = new ArrayList<>();

    private FaceErrorHandler() {
    }

    public static void register(Activity activity) {
        if (!PAGES.contains(activity)) {
            PAGES.add(activity);
        }
    }

    public static void unregister(Activity activity) {
        PAGES.remove(activity);
    }

    /** A begin page's result (a missing licence, a refused permission, the engine's failure). */
    public static void handle(Activity activity, String code, String msg) {
        reportError(activity, code, msg);
    }

    /** A liveness page's result: "000000" when the server accepted the face, else the failure. */
    public static void reportError(Activity activity, String code, String msg) {
        for (Activity page : new ArrayList<>(PAGES)) {
            page.finish();
        }
        PAGES.clear();
        if (activity != null) {
            activity.finish();
        }
        FaceController controller = (FaceController) ControllerRouter.getController("face");
        if (controller != null) {
            controller.deal(new BaseEvent(code, msg, null));
        }
    }
}
