package app.common.modules.notification.cmd;

/**
 * Handles one command that a push message carries; commandData is the command's JSON.
 */
public interface NotificationCmdListener {
    void onCommand(String commandData);
}
