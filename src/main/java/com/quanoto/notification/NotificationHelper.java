/*
 * Posts two kinds of status-bar notification through one shared instance. The first is an ongoing
 * progress notification for an app update under id 2. The second is an auto-cancelling message
 * notification that opens a link through PushReceiverService. showUpdateNotification creates the
 * update notification, updateProgress redraws it only while it exists, and
 * cancelUpdateNotification removes it and clears the reference. The PushMessageBody overload maps
 * a push message onto the general showNotification.
 */
package com.quanoto.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.quanoto.R;
import com.quanoto.common.utils.LinkUtil;
import com.quanoto.common.utils.Logger;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.pushservice.PushReceiverService;
import com.quanoto.spring.model.message.push.PushMessageBody;
import com.quanoto.spring.model.message.push.PushMessageBodyContent;

/**
 * 通知栏帮助类
 */
public class NotificationHelper {

    /**
     * The context from the first getInstance call, kept for the instance's lifetime.
     */
    private Context              context;
    /**
     * Non-null only between showUpdateNotification and cancelUpdateNotification; updateProgress
     * depends on it.
     */
    private Notification         updateNotification;
    public NotificationManager  notificationManager;
    private static NotificationHelper instance;

    //不能new，只能通过getInstance得到唯一的实例
    private NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Created on the first call. The context passed then is kept, and later context arguments are
     * ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * 取消下载新版APP的通知
     */
    public void cancelUpdateNotification() {
        Logger.info("CancelUpdateNotify!");
        // Id 2 is the one used by showUpdateNotification and updateProgress, so this removes that
        // entry.
        notificationManager.cancel(2);
        updateNotification = null;
    }

    /**
     * 显示下载新版APP的通知
     */
    public void showUpdateNotification(int percent) {
        // A percent outside 0..100 is ignored.
        if (percent < 0 || percent > 100) {
            return;
        }

        Logger.info("showUpdateNotification percent = " + percent + "PackageName " + context
                .getPackageName());
        // Each call builds a new Notification, which replaces whatever is posted under id 2.
        updateNotification = new Notification();
        updateNotification.icon = R.drawable.icon;
        // FLAG_ONGOING_EVENT keeps the user from swiping it away.
        updateNotification.flags = Notification.FLAG_ONGOING_EVENT;
        updateNotification.tickerText = context
              .getString(R.string.start_download_update);
        // Tapping starts the activity registered for this action, with the extra set by
        // IntentHelper.
        Intent updateIntent = new Intent("com.netease.haitao.notification.update");
        IntentHelper.setFromTypeExtra(updateIntent);
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        updateNotification.contentIntent = contentIntent;

        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.notification_bar);
        contentView.setTextViewText(R.id.status_title, "示例商城新版本，下载中");
        contentView.setImageViewResource(R.id.status_icon, R.drawable.icon);
        contentView.setTextViewText(R.id.status_progress_text, percent
                + "%");
        // The maximum is 100, so percent maps straight onto the bar, e.g. 40 fills 40%.
        contentView.setProgressBar(R.id.statusbar_progress, 100, percent, false);

        updateNotification.contentView = contentView;
        notificationManager.notify(2,
                updateNotification);
        Logger.info("showUpdateNotification done: " + percent + "PackageName " + context
                .getPackageName());
    }

    /**
     * 普通通知消息
     *
     * @param msgId   消息id，随点击意图传给推送服务
     * @param msgTime 服务器的时间戳，不大于0时显示系统时间
     */
    public void showNotification(String title, String msg, String url, int id, String msgId, Long msgTime) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int icon = R.drawable.icon;
        CharSequence tickerText = msg;
        long when = System.currentTimeMillis();
        // A positive server time replaces the current time; 0 keeps System.currentTimeMillis().
        if (msgTime > 0) {
            when = msgTime;
        }
        Notification notification = new Notification();

        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // 系统默认手机声音，需要加上默认提示设置
        if (SpUtils.isPlaySoundReceiver(context)) {
            notification.defaults = Notification.DEFAULT_SOUND;
        }else{
            notification.sound = null;
        }

        notification.icon = icon;
        notification.tickerText = tickerText;
        notification.when = when;

        //设置 PendingIntent服务
        if (context != null && !StringUtils.isBlank(url)) {
            // random is a multiple of 10 from 0 to 990. Adding it to id lets messages with the
            // same show type usually get different notification ids and request codes, so they do
            // not replace each other.
            int random = (int) (Math.random() * 100) * 10;
            Intent intent = null;
            id = id + random;
            PendingIntent pi;
            // A notification is posted only for own-site links. Its tap intent goes to
            // PushReceiverService with the URL as data and msgId as an extra.
            if (LinkUtil.isOwnSiteUrl(url)) {
                Uri uri = Uri.parse(url);

                intent = new Intent(context, PushReceiverService.class);
                intent.setData(uri);
                intent.putExtra("msgId", msgId);
                // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code
                // gets its extras replaced.
                pi = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The fields set above go in through recoverBuilder, which then adds the title,
                // text and tap intent.
                notification = Notification.Builder.recoverBuilder(context, notification)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setContentIntent(pi)
                        .build();
                nm.notify(id, notification);
            }
        }
    }



    /**
     * A push message as a notification: its title and alert, opening its content's link; the
     * content's show type is the notification id it starts from.
     */
    public void showNotification(PushMessageBody body) {
        // Missing content gives a null url and show type 0.
        PushMessageBodyContent content = body.getPushMessageBodyContent();
        showNotification(body.getTitle(), body.getAlert(), content == null ? null : content.getUrl(),
                content == null ? 0 : content.getShowType(), body.getMsgId(), body.getTimestamp());
    }

    /**
     * 更新下载新版APP的通知
     */
    public void updateProgress(int percent) {
        if (percent < 0 || percent > 100) {
            return;
        }
        // Only works after showUpdateNotification; after cancelUpdateNotification it logs and
        // returns.
        if (updateNotification == null) {
            Logger.error("mNotificationUpdate is null");
            return;
        }
        if (updateNotification.contentView == null) {
            Logger.error("mNotificationUpdate.contentView is null");
            return;
        }
        // Builds the whole RemoteViews again from the same layout as showUpdateNotification
        // instead of editing the old one.
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.notification_bar);
        contentView.setTextViewText(R.id.status_title, "示例商城新版本，下载中");
        contentView.setImageViewResource(R.id.status_icon, R.drawable.icon);
        contentView.setTextViewText(R.id.status_progress_text, percent + "%");
        contentView.setProgressBar(R.id.statusbar_progress, 100, percent, false);

        updateNotification.contentView = contentView;
        // Posting again under id 2 updates the existing entry in place.
        notificationManager.notify(2,
                updateNotification);
    }

    
}
