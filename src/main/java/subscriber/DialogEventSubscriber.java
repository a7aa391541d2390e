/*
 * Handles "klDialog" events by building a platform AlertDialog from the event's fields on the
 * event's context. The confirm button is always added; the cancel button is added only when there
 * is a cancel text. Each button calls callNextEvent with its trigger name.
 */
package subscriber;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;

/**
 * Shows a two-button dialog from the event's "title", "message", "confirmText" and "cancelText".
 * The buttons call the areas named by "confirmTrigger" and "cancelTrigger".
 */
public final class DialogEventSubscriber extends KLBaseEventSubscriber {

    @Override
    public String getContainerType() {
        return "klDialog";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        final JSONObject data = getIDMEvent() != null ? getIDMEvent().getFields() : null;
        // The dialog builder needs a Context, so a missing event, context or field object shows
        // nothing.
        if (data == null || event == null || event.getContext() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(event.getContext());
        if (!TextUtils.isEmpty(data.getString("title"))) {
            builder.setTitle(data.getString("title"));
        }
        builder.setMessage(data.getString("message"));
        String confirm = data.getString("confirmText");
        // A missing or empty confirmText falls back to the fixed default label. The lambda reads
        // confirmTrigger when the button is clicked, not when the dialog is built.
        builder.setPositiveButton(TextUtils.isEmpty(confirm) ? "确定" : confirm,
                (dialog, which) -> callNextEvent(data.getString("confirmTrigger"), null));
        String cancel = data.getString("cancelText");
        // Without a cancelText there is no negative button, so cancelTrigger can never fire.
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, (dialog, which) -> callNextEvent(data.getString("cancelTrigger"), null));
        }
        builder.show();
    }
}
