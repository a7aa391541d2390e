/*
 * Returns from the confirm screen to MainActivity and finishes the confirm screen. The
 * "intent.select.tab" extra asks MainActivity to select tab index 4.
 */
package com.quanoto.ui.order;

import android.content.Intent;
import android.view.View;

import com.quanoto.spring.ui.MainActivity;

class ConfirmGoHomeListener implements View.OnClickListener {
    final ConfirmActivity activity;

    ConfirmGoHomeListener(ConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        intent.putExtra("intent.select.tab", 4);
        activity.startActivity(intent);
        activity.finish();
    }
}
