package com.quanoto.modules.seeding.idea.widget;

import android.view.View;

public final class AbstractLayoutClickForwarder implements View.OnClickListener {

    public AbstractLayoutClickForwarder(VideoAbstractLayout.MoreClickListener listener) {
    }

    @Override
    public final void onClick(View v) {
        // Each click goes to dispatchMoreClick with a null first argument and the clicked view.
        VideoAbstractLayout.dispatchMoreClick(null, v);
    }

}
