/*
 * Opens the messaging app with the recipient and message filled in, as an sms: URI with the body
 * in the sms_body extra. If starting that activity throws, it copies the message to the clipboard
 * and shows a toast instead.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SmsSender {
    public static void sendSms(Context ctx, String targetPhone, String message) {
        try {
            Intent broadcastIntent = new Intent(Intent.ACTION_VIEW);
            broadcastIntent.setData(Uri.fromParts("sms", targetPhone, null));
            broadcastIntent.putExtra("sms_body", message);
            ctx.startActivity(broadcastIntent);
        } catch (Exception e) {
            try {
                ClipboardManager cm =
                        (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                // Any failure here, such as a null clipboard service, is only logged.
                cm.setPrimaryClip(ClipData.newPlainText("label", message));
                ToastUtils.showTextToast("已复制发送内容");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
