package app.core.base.service.listener;

import android.view.View;

/**
 * Told each time a notification prompt view shows or hides.
 */
public interface NotificationCheckVisibleListener {
    void onVisibilityChecked(View view, boolean visible);
}
