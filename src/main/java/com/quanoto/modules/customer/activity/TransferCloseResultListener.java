/*
 * Watches the close step of a staff transfer started by ChangeCsCalculateCallback: a null result
 * or any code other than 200 reopens the activity's network-error retry dialog with the same
 * interaction.
 */
package com.quanoto.modules.customer.activity;

import com.qiyukf.unicorn.api.event.entry.TransferCloseResultEntry;
import com.qiyukf.unicorn.api.event.eventcallback.TransferCloseResultCallback;

public class TransferCloseResultListener implements TransferCloseResultCallback {
    public final ChangeCsCalculateCallback callback;

    public TransferCloseResultListener(ChangeCsCalculateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handlerTransferCloseCallback(TransferCloseResultEntry transferCloseResultEntry) {
        // Code 200 counts as success and needs no action.
        if (transferCloseResultEntry == null || transferCloseResultEntry.getCode() != 200) {
            callback.activity.showNetErrorDialog(callback.interaction);
        }
    }
}
