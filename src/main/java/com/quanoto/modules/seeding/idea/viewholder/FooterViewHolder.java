/*
 * An item holder with no views of its own, whose bindItem leaves the view unchanged.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;

public class FooterViewHolder extends BaseViewHolder {
    public FooterViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bindItem(int position) {
    }
}
