/*
 * Posts a push message as a system notification. tryHandle accepts a message whose body style is
 * empty or "0". handle builds a NotificationCompat notification from the body's title, text and
 * optional image, and attaches PendingIntents for dismiss and click. It then reports exposure and
 * posts the notification. When an image url is present, posting waits for the image loader
 * callback, which sets either the loaded bitmap or a bundled icon as the large icon.
 */
package app.push.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.quanoto.R;
import com.quanoto.modules.agoo.AgooIntents;
import com.quanoto.modules.agoo.model.AgooMessage;
import com.quanoto.modules.agoo.model.AgooMessageBody;

import app.log.KLog;
import app.image2.ImageLoaderManager;
import app.pendingintent.PendingIntentCompat;
import app.push.agoo.AgooMessageHandler;
import res.ResourceUtils;
import app.util.DensityUtils;

public class SystemNotificationStyle implements AgooMessageHandler {
    private static final String KLMSG = "KLMSG";
    private static final String TAG = "SystemNotification";

    @Override
    public boolean tryHandle(Context context, AgooMessage agooMessage) {
        if (agooMessage.getBody() != null
                && (TextUtils.isEmpty(agooMessage.getBody().getStyle())
                || TextUtils.equals(agooMessage.getBody().getStyle(), "0"))
        ) {
            return true;
        }

        KLog.debug(KLMSG, TAG, "SystemNotification should not notify, unknown style");
        return false;
    }

    @Override
    public void handle(final Context context, final AgooMessage agooMessage) {
        try {
            AgooMessageBody agooMessageBody = agooMessage.getBody();
            final String messageTitle = agooMessageBody.getTitle();
            final String messageText = agooMessageBody.getText();
            String messageImg = agooMessageBody.getImg();

            // The hash of the message id is both the notify id and the request code of both
            // PendingIntents. A second message with the same id therefore replaces the earlier
            // notification. A null body or message id throws before this point is passed and ends
            // in the catch below.
            final int notificationId = agooMessage.getMessageId().hashCode();

            final NotificationManager notificationService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The builder's channel id is the package name returned by the agoo handler.
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, com.quanoto.modules.agoo.AgooMessageHandler.getPackageName(context));

            builder.setSmallIcon(R.drawable.agoo_notification_app_icon);
            builder.setAutoCancel(true);
            builder.setColor(ResourceUtils.getColor(context, R.color.rg));

            builder.setContentTitle(messageTitle);
            builder.setContentText(messageText);
            builder.setShowWhen(true);
            // The message's trace value is used as the shown time when it is positive. Zero or a
            // negative value falls back to the current time.
            builder.setWhen(agooMessage.getTrace() > 0
                    ? agooMessage.getTrace()
                    : System.currentTimeMillis()
            );
            builder.setTicker(messageText);

            // FLAG_ONE_SHOT lets the dismiss broadcast fire only once.
            PendingIntent intentDelete = buildBroadcastIntent(
                    context,
                    notificationId,
                    AgooIntents.buildDismissIntent(context, agooMessage),
                    PendingIntent.FLAG_ONE_SHOT);
            builder.setDeleteIntent(intentDelete);

            // FLAG_UPDATE_CURRENT replaces the extras of an existing activity PendingIntent with
            // the same request code, so a re-posted message keeps the newest click data.
            PendingIntent intentClick = buildActivityIntent(
                    context,
                    notificationId,
                    AgooIntents.buildClickIntent(context, agooMessage, false),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(intentClick);

            if (!TextUtils.isEmpty(messageImg)) {
                // The image is requested at 48 scaled by DensityUtils on each side. builder,
                // notificationService, context and agooMessage are final so the callbacks can use
                // them, and nothing is posted until one of them runs.
                ImageLoaderManager.loadResizedImageDefault(
                        messageImg,
                        DensityUtils.scaleInt(48),
                        DensityUtils.scaleInt(48),
                        new ImageLoaderManager.ImageLoadCallback() {
                            @Override
                            public void onLoadSuccess(Bitmap bitmap) {
                                builder.setLargeIcon(bitmap);
                                // Without a NotificationManager, nothing is posted and no exposure
                                // is reported. The same check appears on all three posting paths.
                                if (notificationService != null) {
                                    com.quanoto.modules.agoo.AgooMessageHandler.reportExposure(context, agooMessage, false);
                                    notificationService.notify(notificationId, builder.build());
                                }
                            }

                            @Override
                            public void onLoadFailed() {
                                // If the image load fails, the bundled klmessage icon is used, the
                                // same as the path with no image.
                                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.quanoto.klmessage.R.drawable.icon));
                                if (notificationService != null) {
                                    com.quanoto.modules.agoo.AgooMessageHandler.reportExposure(context, agooMessage, false);
                                    notificationService.notify(notificationId, builder.build());
                                }
                            }
                        });
            } else {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.quanoto.klmessage.R.drawable.icon));
                if (notificationService != null) {
                    com.quanoto.modules.agoo.AgooMessageHandler.reportExposure(context, agooMessage, false);
                    notificationService.notify(notificationId, builder.build());
                }
            }
        } catch (Throwable throwable) {
            // Failures while building are logged here and not rethrown.
            KLog.errorWithThrowable(KLMSG, TAG, "notification build error", throwable);
        }
    }

    /**
     * Both helpers pass the request code, intent and flags through to PendingIntentCompat
     * unchanged, for an activity here and for a broadcast below.
     */
    public static PendingIntent buildActivityIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntentCompat.getActivity(context, requestCode, intent, flags);
    }

    public static PendingIntent buildBroadcastIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntentCompat.getBroadcast(context, requestCode, intent, flags);
    }
}
