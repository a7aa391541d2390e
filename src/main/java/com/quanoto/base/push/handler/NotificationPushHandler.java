package com.quanoto.base.push.handler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.agoo.AgooMessageHandler;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.push.model.PushMessageBody;
import com.quanoto.modules.push.model.PushMessageBodyContent;

import app.util.AppContextHolder;
import app.util.PushUtils;

/**
 * Shows a push message as a notification in the app's channel (the Agoo pushes' channel): its
 * title and description (alert when it has none); a tap opens the content's link, or the home page
 * when it has none. Nothing is shown while push is switched off in the settings. A tapped notice of a
 * vendor channel opens the same way.
 */
public class NotificationPushHandler implements PushHandler {

    @Override
    public void handle(PushMessageBody body) {
        Context context = AppContextHolder.getAppContext();
        if (context == null || body == null || !PushUtils.isPushReceiverEnabled()) {
            return;
        }
        PushMessageBodyContent content = body.getPushMessageBodyContent();
        Intent open = openIntent(context, content == null ? null : content.getUrl());
        int id = (int) (body.getTimestamp() ^ (body.getTimestamp() >>> 32));
        PendingIntent tap = PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AgooMessageHandler.createNotificationChannel(context);
        String text = TextUtils.isEmpty(body.getDescription()) ? body.getAlert() : body.getDescription();
        Notification notification = new NotificationCompat.Builder(context, AgooMessageHandler.getPackageName(context))
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(body.getTitle())
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(tap)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    /** A tapped notice of a vendor channel opens its link (with its message id), as a tap on ours does. */
    @Override
    public void open(Context context, Bundle target) {
        if (context == null || target == null) {
            return;
        }
        Intent open = openIntent(context, target.getString(PushMessageParser.TARGET_URL));
        open.putExtra("msgId", target.getString(PushMessageParser.TARGET_MSG_ID));
        context.startActivity(open);
    }

    private static Intent openIntent(Context context, String url) {
        Intent open = TextUtils.isEmpty(url) ? null : ActivityUtils.getIntentByUrl(context, url.trim(), null);
        if (open == null) {
            open = new Intent(context, MainActivity.class);
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open.putExtra("come_from", "notification_bar");
        return open;
    }
}
