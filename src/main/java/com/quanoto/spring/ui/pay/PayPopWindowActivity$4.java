/*
 * Listens to the order amount view: it refreshes the order state on change and mirrors checkbox
 * changes onto cbDeal.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.spring.ui.order.OrderAmountView;

final class PayPopWindowActivity$4 implements OrderAmountView.Listener {
    final PayPopWindowActivity activity;

    @Override
    public final void onChanged() {
        // The refresh is skipped only when an address exists, the pending flag is set and cbDeal
        // is checked. For example, with an address and the flag set but cbDeal unchecked, the
        // refresh still runs.
        if (!this.activity.hasAddress || !this.activity.pendingFlag || !this.activity.cbDeal.isChecked()) {
            this.activity.refreshOrderState();
        }
        PayPopWindowActivity.access$10800(this.activity);
    }

    @Override
    public final void onCheckedChanged(final boolean b) {
        this.activity.cbDeal.setChecked(b);
    }

    PayPopWindowActivity$4(final PayPopWindowActivity activity) {
        this.activity = activity;
    }
}
