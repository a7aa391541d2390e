/*
 * Asks the user to turn on push notifications from a page and reports the choice. The list card
 * provider renders a card for the page's place, and its notification listener either shows a
 * confirm dialog with the page's text or reports that notifications are already on. Each outcome
 * answers the page through a PushModalCallback with result 0 for confirmed, 1 for skipped or 2 for
 * already enabled.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import account.ServiceRegistry;

import app.card.contract.ListCardProvider;
import app.dialog.DialogFactory;
import app.notification.NotificationDialogCallback;
import app.notification.NotificationListener;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

public class JsObserverOpenPushMsgModal implements JsObserver {
    @Override
    public void onEvent(final Context context, final int messageId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // getBooleanValue reads an absent immediateShow as false.
        final boolean immediateShow = params.getBooleanValue("immediateShow");
        final String place = params.getString("place");
        final String modalText = params.getString("modalText");
        final PushModalCallback modalCallback = new PushModalCallback() {
            // One JSONObject is shared by all three handlers; each overwrites "result" before
            // answering, so a repeated answer carries only the latest code.
            private final JSONObject result = new JSONObject();

            @Override
            public void onPositive() {
                result.put("result", 0);
                callback.onCallback(context, messageId, result);
            }

            @Override
            public void onNegative() {
                result.put("result", 1);
                callback.onCallback(context, messageId, result);
            }

            @Override
            public void onEnabled() {
                result.put("result", 2);
                callback.onCallback(context, messageId, result);
            }
        };
        ListCardProvider provider = ServiceRegistry.getService(ListCardProvider.class);
        // The place and the fixed 7 go to renderCard unchanged; when the dialog appears depends on
        // which listener methods the provider calls.
        provider.renderCard(context, place, 7,
                new NotificationListener() {
                    @Override
                    public void shouldNotShowDialogOrBanner(NotificationDialogCallback dialog) {
                        // Without immediateShow this hook does nothing; with it, the same dialog
                        // as in onNotificationDisabled is shown.
                        if (immediateShow) {
                            onNotificationDisabled(dialog);
                        }
                    }

                    @Override
                    public void onNotificationDisabled(NotificationDialogCallback dialog) {
                        // Empty title, the page text as message, enable as the confirm button and
                        // skip as the cancel button.
                        DialogFactory.getInstance().createPlainDialog(context, "",
                                modalText, context.getString(R.string.notification_push_modal_enable),
                                context.getString(R.string.notification_push_modal_skip))
                                .setCancelAction(() -> handleCancel(dialog, modalCallback))
                                .setConfirmAction(() -> handleConfirm(dialog, modalCallback))
                                .show();
                    }

                    @Override
                    public void onNotificationEnable() {
                        modalCallback.onEnabled();
                    }

                    // Here callback is the PushModalCallback, not the bridge callback; the dialog
                    // is cancelled first when present, then the page gets 1, and a null dialog
                    // still answers.
                    private void handleCancel(NotificationDialogCallback dialog, PushModalCallback callback) {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                        callback.onNegative();
                    }

                    // Same order for confirm: onConfirm on the dialog if present, then result 0.
                    private void handleConfirm(NotificationDialogCallback dialog, PushModalCallback callback) {
                        if (dialog != null) {
                            dialog.onConfirm();
                        }
                        callback.onPositive();
                    }
                });
    }

    @Override
    public String getJsMethod() {
        return "openPushMsgModal";
    }

    /**
     * Maps dialog outcomes to the page answer codes used above.
     */
    public interface PushModalCallback {
        void onPositive();

        void onNegative();

        void onEnabled();
    }
}
