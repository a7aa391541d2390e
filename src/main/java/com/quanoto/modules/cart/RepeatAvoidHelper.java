package com.quanoto.modules.cart;

import android.text.TextUtils;

/**
 * Runs an action only when the data differs from the data of the previous run, compared by its
 * string form (a JSON object by its JSON text), so a repeated identical response is not rendered
 * twice. Null data counts as data: null after null is skipped.
 */
public class RepeatAvoidHelper {

    private boolean hasRun;
    private String lastSnapshot;

    public void runIfChanged(Object data, Runnable action) {
        String snapshot = data == null ? null : String.valueOf(data);
        if (hasRun && TextUtils.equals(snapshot, lastSnapshot)) {
            return;
        }
        hasRun = true;
        lastSnapshot = snapshot;
        if (action != null) {
            action.run();
        }
    }

}
