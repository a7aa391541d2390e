package com.quanoto.spring.ui.findhobby;

import android.view.View;

/** The follow page's next step: the brands' follow states are sent. */
class AddFollowNextStepListener implements View.OnClickListener {
    final AddFollowActivity activity;

    AddFollowNextStepListener(AddFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitFollowBrands();
    }
}
