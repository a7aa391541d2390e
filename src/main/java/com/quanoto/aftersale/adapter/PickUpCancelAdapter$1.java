/*
 * A task that, when run, clears one pick-up reason's highlight flag and asks the adapter to rebind
 * that row. The position is fixed when the task is built, so if rows move before it runs, a
 * different row is redrawn.
 */
package com.quanoto.aftersale.adapter;

import com.quanoto.aftersale.model.RefundPickUpReason;

public final class PickUpCancelAdapter$1 implements Runnable {
    final PickUpCancelAdapter this$0;
    final RefundPickUpReason val$reason;
    final int val$position;

    public PickUpCancelAdapter$1(PickUpCancelAdapter pickUpCancelAdapter, RefundPickUpReason refundPickUpReason, int i) {
        this.this$0 = pickUpCancelAdapter;
        this.val$reason = refundPickUpReason;
        this.val$position = i;
    }

    @Override
    public final void run() {
        this.val$reason.highLight = false;
        this.this$0.notifyItemChanged(this.val$position);
    }
}
