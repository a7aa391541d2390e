/*
 * Runs when the commission share flow completes. It keeps the observer, context and parent view,
 * and opens the default share panel with a ShareResultCallback that routes channel clicks back to
 * the observer.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.view.View;

import com.quanoto.modules.share.commission.CompleteCallback;

import share.advertise.ShareHelper;

public class ShareDialogCallback implements CompleteCallback {
    public final Context context;
    public final JsObserverShareCommission commission;
    public final View view;

    public ShareDialogCallback(JsObserverShareCommission commission, Context context, View view) {
        this.commission = commission;
        this.context = context;
        this.view = view;
    }

    @Override
    public void onComplete() {
        ShareHelper.shareDefault(context, view, new ShareResultCallback(this));
    }
}
