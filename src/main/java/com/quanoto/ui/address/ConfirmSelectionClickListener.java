/*
 * Header back handler for SelectAddressActivity that returns getSelectedContact as the "contact"
 * extra with RESULT_OK and then finishes, the same as onBackPressed there.
 */
package com.quanoto.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmSelectionClickListener implements View.OnClickListener {
    final SelectAddressActivity activity;

    ConfirmSelectionClickListener(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("contact", activity.getSelectedContact());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
