/*
 * Dialog button that resubmits the order and then sends a click dot for this choice, using the
 * same ID and actionType as the back choice but its own zone.
 */
package com.quanoto.spring.ui.pay;

import android.content.DialogInterface;

import com.quanoto.spring.statistics.PayDotHelper;

final class ContinueSubmitListener implements DialogInterface.OnClickListener {

    final PayPopWindowActivity activity;

    ContinueSubmitListener(PayPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The pay state is reset before submitOrder, so the new submit starts from the state
        // resetPayStateOnError leaves.
        activity.resetPayStateOnError();
        activity.submitOrder();
        dialog.dismiss();
        // These keys go into the activity's shared attributeMap and overwrite earlier values
        // before clickDot sends them.
        activity.dotBuilder.attributeMap.putAll(PayDotHelper.addQuanotoBeanInfo(activity.orderForm));
        activity.dotBuilder.attributeMap.put("ID", "赠品报错");
        activity.dotBuilder.attributeMap.put("zone", "继续支付");
        activity.dotBuilder.attributeMap.put("actionType", "出现");
        activity.dotBuilder.clickDot(activity.getPageName());
    }
}
