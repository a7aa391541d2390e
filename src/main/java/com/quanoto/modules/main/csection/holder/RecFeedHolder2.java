package com.quanoto.modules.main.csection.holder;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.main.csection.model.RecFeedModel;

/**
 * Binds the type-1 variant of RecFeedModel to the PelriTo holder.
 */
@ItemBinding(model = RecFeedModel.class, modelType = 1)
public class RecFeedHolder2 extends PelriToHolder {

    public RecFeedHolder2(View view) {
        super(view);
    }
}
