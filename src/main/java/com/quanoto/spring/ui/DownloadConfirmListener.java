/*
 * Confirm handler for a download prompt in MainActivity. It starts DownloadFileService and then
 * either finishes the activity or moves on to checkDistributeCoupon2, depending on the flag fixed
 * at construction.
 */
package com.quanoto.spring.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.quanoto.download.DownloadFileService;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    /**
     * True closes the activity right after the service starts; false continues with the coupon
     * check instead.
     */
    final boolean finishOnConfirm;

    DownloadConfirmListener(MainActivity activity, boolean finishOnConfirm) {
        this.activity = activity;
        this.finishOnConfirm = finishOnConfirm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, DownloadFileService.class);
        // The service is started before the branch, so the download begins in both cases.
        activity.startService(intent);

        if (finishOnConfirm) {
            activity.finish();
        } else {
            activity.checkDistributeCoupon2();
        }
    }
}
