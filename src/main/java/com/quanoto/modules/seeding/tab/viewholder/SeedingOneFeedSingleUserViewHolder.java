/*
 * Binds a waterfall user card by handing the SeedingUserInfo item and a fixed action type to the
 * root view, which must be a SeedingWaterfallUserView; the card width is half the screen width
 * less 70dp.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.tab.widget.SeedingWaterfallUserView;

import app.util.DensityUtils;

public class SeedingOneFeedSingleUserViewHolder extends BaseWaterfallViewHolder<SeedingUserInfo> {
    public SeedingOneFeedSingleUserViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(int viewTag) {
        // There is no null or type check: item is cast directly, so an item that is not a
        // SeedingUserInfo throws.
        SeedingUserInfo item = (SeedingUserInfo) this.item;
        SeedingWaterfallUserView userView = (SeedingWaterfallUserView) itemView;
        String actionType = "010106";
        userView.setData(item, actionType);
    }

    @Override
    public int getItemWidth() {
        return (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(70)) / 2;
    }
}
