/*
 * View holder around a supplied item view whose bindItem does nothing, so the view shows only what
 * its layout defines.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;

public class SeedingUserExperienceHolder extends BaseViewHolder {

    public SeedingUserExperienceHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindItem(int position) {
    }
}
