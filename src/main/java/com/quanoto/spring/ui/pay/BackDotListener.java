/*
 * Dismisses its dialog and sends a click dot for the dialog's back button through the activity's
 * shared dotBuilder.
 */
package com.quanoto.spring.ui.pay;

import android.content.DialogInterface;

import com.quanoto.spring.statistics.PayDotHelper;

final class BackDotListener implements DialogInterface.OnClickListener {

    final PayPopWindowActivity activity;

    BackDotListener(PayPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // attributeMap lives on the activity and is reused, so the order's bean info and the fixed
        // ID, zone and action keys overwrite whatever earlier dots left there.
        activity.dotBuilder.attributeMap.putAll(PayDotHelper.addQuanotoBeanInfo(activity.orderForm));
        activity.dotBuilder.attributeMap.put("ID", "赠品报错");
        activity.dotBuilder.attributeMap.put("zone", "返回");
        activity.dotBuilder.attributeMap.put("actionType", "出现");
        activity.dotBuilder.clickDot(activity.getPageName());
    }
}
