package app.core.modules.notification.permission;

import android.app.Activity;
import android.content.Context;

import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.notification.model.NotificationItemInfo;
import com.quanoto.modules.notification.model.NotificationModel;

import account.ServiceRegistry;
import app.core.base.service.NotificationService;
import app.notification.NotificationDialogCallback;
import app.notification.NotificationListener;
import app.notification.NotificationPermissionHelper;

/**
 * Notification-permission prompts of the banner kind, on the app's permission check
 * (NotificationPermissionHelper): how often a prompt may show comes from the saved settings.
 */
public class NotificationUtils {
    /** The permission status handed to the prompts: notifications are off. */
    public static final int PERMISSION_OFF = 0;
    static final String DEFAULT_TIPS = "开启消息通知，小考拉为你提供更好的服务";

    /** The prompt type of a page that names none: the first of the start-up answer's items. */
    public static int getDefaultType() {
        return 1;
    }

    /**
     * The page the user is on: the simple name of the top activity, or "" before any.
     */
    public static String getCurrentScene() {
        Activity top = ActivityUtils.getTopActivity();
        return top == null ? "" : top.getClass().getSimpleName();
    }

    /**
     * Tells the listener whether notifications are on and, if they are off, whether a prompt for
     * this type of page is due (banners and dialogs each have their interval in days; one prompt
     * record per scene and type).
     */
    public static void showTipsIfNeeded(Context context, String extraParam, String type, String scene,
            boolean isBanner, String messageChannel, final NotificationStatusListener listener) {
        NotificationModel model = ServiceRegistry.getService(NotificationService.class).getNotificationModel();
        int interval = 0;
        if (model != null) {
            interval = isBanner ? model.getBannerNotificationInterval() : model.getDialogNotificationInterval();
        }
        final NotificationItemInfo itemInfo = new NotificationItemInfo();
        itemInfo.setTips(DEFAULT_TIPS);
        NotificationPermissionHelper.checkAndShowPermission(context, scene + "_" + type, interval,
                new NotificationListener() {
                    @Override
                    public void onNotificationEnable() {
                        listener.onNotificationEnable();
                    }

                    @Override
                    public void onNotificationDisabled(NotificationDialogCallback callback) {
                        listener.onNotificationDisabled(itemInfo, PERMISSION_OFF, toResultListener(callback));
                    }

                    @Override
                    public void shouldNotShowDialogOrBanner(NotificationDialogCallback callback) {
                        listener.shouldNotShowDialogOrBanner(itemInfo, PERMISSION_OFF, toResultListener(callback));
                    }
                }, isBanner);
    }

    static NotificationResultListener toResultListener(final NotificationDialogCallback callback) {
        return new NotificationResultListener() {
            @Override
            public void onOpenClick(NotificationItemInfo info, int permissionStatus) {
                callback.onConfirm();
            }

            @Override
            public void onCloseClick(NotificationItemInfo info, int permissionStatus) {
                callback.cancel();
            }
        };
    }
}
