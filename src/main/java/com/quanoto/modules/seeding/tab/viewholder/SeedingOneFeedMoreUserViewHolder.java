/*
 * Binds a white user card with 4dp rounded corners in a waterfall layout. Tapping the card routes
 * to the user's jump URL with tracking data attached. The background is set once in the
 * constructor, and bindItem only wires the click.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.shape.ShapeDrawable2;

import router.RouterInitializer;
import app.util.DensityUtils;

public class SeedingOneFeedMoreUserViewHolder extends BaseWaterfallViewHolder<SeedingUserInfo> {
    public static final int TAG = R.layout.seeding_one_feed_more_user_view_holder;

    public SeedingOneFeedMoreUserViewHolder(View itemView) {
        super(itemView);
        ShapeDrawable2 savedPopboxDrawable = new ShapeDrawable2();
        savedPopboxDrawable.setCornerRadius(DensityUtils.dpToPx(4));
        savedPopboxDrawable.setSolidColor(ColorStateList.valueOf(Color.WHITE));
        itemView.setBackground(savedPopboxDrawable);
    }

    @Override
    public void bindItem(int viewTag) {
        // Items that are not SeedingUserInfo, including null, get no listener from this bind.
        if (!(item instanceof SeedingUserInfo)) {
            return;
        }
        itemView.setOnClickListener(v -> {
            openJumpUrl(v);
        });
    }

    private void openJumpUrl(View v) {
        // The SkipAction extra carries a fixed zone and action type for tracking.
        RouterInitializer.createRouter(context)
                .url(((SeedingUserInfo) item).getJumpUrl())
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildZone("关注流推荐关注模块")
                        .buildActionType("浏览")
                        .commit())
                .start();
    }

    @Override
    public int getItemWidth() {
        // Two columns share the screen width minus 70dp. On a 1080 px screen where dpToPx(70) is
        // 210, each card is 435 px wide.
        return (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(70)) / 2;
    }
}
