/*
 * Two-step callback contract for a permission dialog: confirm or cancel.
 */
package app.notification;

public interface NotificationDialogCallback {
    void onConfirm();
    void cancel();
}
