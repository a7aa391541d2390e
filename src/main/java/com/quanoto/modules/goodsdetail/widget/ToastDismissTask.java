/*
 * Runnable that cancels its toast when run; PunctualityNoticeCallback posts it with a 3000 ms
 * delay.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.widget.Toast;

final class ToastDismissTask implements Runnable {
    final PunctualityNoticeCallback callback;
    final Toast toast;

    ToastDismissTask(PunctualityNoticeCallback callback, Toast toast) {
        this.callback = callback;
        this.toast = toast;
    }

    @Override
    public final void run() {
        toast.cancel();
    }
}
