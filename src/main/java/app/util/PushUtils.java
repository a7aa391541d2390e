/*
 * Reads whether push receiving is on in preferences, defaulting to true when the key is unset. It
 * also asks the system whether notifications are allowed and treats a failed query as allowed.
 */
package app.util;

import androidx.core.app.NotificationManagerCompat;

public class PushUtils {
    public static boolean isPushReceiverEnabled() {
        return PreferenceUtils.getBoolean("receiver_push_message", true);
    }

    public static boolean isNotificationEnabled() {
        try {
            return NotificationManagerCompat.from(AppContextHolder.getAppContext()).areNotificationsEnabled();
        } catch (Throwable t) {
            // 查询失败时视为通知已开启
        }
        return true;
    }
}
