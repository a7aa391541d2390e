/*
 * Shows a SeedingUserExperienceModel as one title line, with optional left and right drawables, in
 * the item view's android.R.id.title text view.
 */
package com.quanoto.modules.seeding.search.result.viewholder;

import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.search.result.model.SeedingUserExperienceModel;

public class SeedingUserExperienceHolder extends BaseViewHolder {
    public TextView titleView;

    public static final int itemType = -2131494151;

    public SeedingUserExperienceHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(android.R.id.title);
    }

    @Override
    public void bindItem(int position) {
        if (titleView == null) {
            return;
        }
        // Other item kinds leave the previous text and drawables in place.
        if (item instanceof SeedingUserExperienceModel) {
            SeedingUserExperienceModel user = (SeedingUserExperienceModel)item;
            titleView.setText(user.title);
            int drawLeftRes = user.drawLeftRes;
            int drawRightRes = user.drawRightRes;
            // A resource id of 0 clears that side, and top and bottom are always cleared, so
            // drawables from an earlier bind never linger.
            titleView.setCompoundDrawablesWithIntrinsicBounds(drawLeftRes, 0,
                    drawRightRes, 0);
        }
    }

}
