/*
 * Shows a push-notification prompt at the page's request and reports the outcome back as a numeric
 * result. The notification helper decides whether notifications are already enabled; if they are,
 * the page gets result 2. If not, the code shows its own dialog with the page's text. Each dialog
 * button first runs the helper's matching action and then tells the page 1 for primary or 0 for
 * secondary. ModalResultCallback links the dialog listeners to the JS callback.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.dialog.DialogCallbacks.DialogClickListener;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.notification.helper.NotificationDialogActions;
import com.quanoto.modules.notification.helper.NotificationEnableListener;
import com.quanoto.modules.notification.helper.NotificationHelper;
import com.quanoto.modules.notification.model.NotificationItemInfo;

public class OpenPushMsgModalObserver implements JsObserver {

    @Override
    public void onEvent(final Context context, final int viewId, final JSONObject postJson, final ContextJsonCallback callback)
            throws JSONException, NumberFormatException {
        // postJson is read without a null check, so it must be present. getBooleanValue gives
        // false when immediateShow is missing.
        final boolean immediateShow = postJson.getBooleanValue("immediateShow");
        String catId = postJson.getString("catId");
        final String modalText = postJson.getString("modalText");
        final ModalResultCallback resultCallback = new ModalResultCallback() {
            // One payload object is shared by all three outcomes, so each reply carries the most
            // recently written result value.
            JSONObject resultPayload = new JSONObject();

            @Override
            public void onNotificationEnabled() {
                // Result codes: 2 means notifications are already enabled, 1 means the primary
                // button and 0 the secondary button.
                resultPayload.put("result", 2);
                callback.onCallback(context, viewId, resultPayload);
            }

            @Override
            public void onDialogSecondaryClick() {
                resultPayload.put("result", 0);
                callback.onCallback(context, viewId, resultPayload);
            }

            @Override
            public void onDialogPrimaryClick() {
                resultPayload.put("result", 1);
                callback.onCallback(context, viewId, resultPayload);
            }
        };
        // The helper receives the page's place, its own dialog interval, false and catId, and it
        // chooses which listener method fires.
        NotificationHelper.showNotificationDialog(context, null,
                postJson.getString("place"),
                NotificationHelper.getDialogNotificationInterval(),
                false,
                catId,
                new NotificationEnableListener() {
            @Override
            public void onNotificationEnable() {
                if (resultCallback != null) {
                    resultCallback.onNotificationEnabled();
                }
            }

            @Override
            public void onNotificationDisabled(NotificationItemInfo info, int dialogType, final NotificationDialogActions actions) {
                // dialogType 0 selects one secondary-button label and any other value selects
                // another. The title is empty and the message is the page's modalText.
                boolean isPrimary = dialogType == 0;
                DialogUtils.getInstance().createDialog((Context)context, "", modalText, context.getString(R.string.nz), isPrimary ? context.getString(R.string.lz) : context.getString(R.string.b2v)).setPrimaryClickListener(new DialogClickListener() {
                    @Override
                    public void onClick() {
                        // The helper's action runs before the page is told, and it is skipped when
                        // actions is null.
                        if (actions != null) {
                            actions.onPrimaryAction();
                        }
                        if (resultCallback != null) {
                            resultCallback.onDialogPrimaryClick();
                        }
                    }
                }).setSecondaryClickListener(new DialogClickListener() {
                    @Override
                    public void onClick() {
                        if (actions != null) {
                            actions.onSecondaryAction();
                        }
                        if (resultCallback != null) {
                            resultCallback.onDialogSecondaryClick();
                        }
                    }
                }).show();
            }

            // Without immediateShow, nothing is shown on this path and the page gets no reply.
            @Override
            public void shouldNotShowDialogOrBanner(NotificationItemInfo info, int dialogType, NotificationDialogActions actions) {
                // Show the dialog anyway when the page asks for it immediately
                if (immediateShow) {
                    onNotificationDisabled(info, dialogType, actions);
                }
            }
        });
    }

    @Override
    public String getJsMethod() {
        return "openPushMsgModal";
    }

    /**
     * Called by the dialog listeners; each method sends exactly one reply to the page.
     */
    public interface ModalResultCallback {
        void onNotificationEnabled();

        void onDialogSecondaryClick();

        void onDialogPrimaryClick();
    }
}
