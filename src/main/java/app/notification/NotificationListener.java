/*
 * Reports the outcome of a notification permission check to the caller.
 */
package app.notification;

public interface NotificationListener {
    void onNotificationEnable();
    void onNotificationDisabled(NotificationDialogCallback callback);
    void shouldNotShowDialogOrBanner(NotificationDialogCallback callback);
}
