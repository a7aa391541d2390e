/*
 * Applies a contact chosen in the address view to both the activity and its order and marks a
 * preview as pending. Closing the address view returns to panel 1.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.meta.Contact;
import com.quanoto.spring.ui.address.AddressView;

final class PayPopWindowActivity$6 implements AddressView.Listener {
    final PayPopWindowActivity activity;

    @Override
    public final void onContactSelected(final Contact contact, final boolean b) {
        this.activity.contact = contact;
        this.activity.order.setContact(this.activity.contact);
        this.activity.previewPending = true;
        // Only when the flag is true does it run the two access methods around the switch to panel
        // 1; otherwise only the contact is stored.
        if (b) {
            PayPopWindowActivity.access$10900(this.activity);
            this.activity.switchPanel(1);
            PayPopWindowActivity.access$11100(this.activity);
        }
    }

    @Override
    public final void close() {
        this.activity.switchPanel(1);
    }

    PayPopWindowActivity$6(final PayPopWindowActivity activity) {
        this.activity = activity;
    }
}
