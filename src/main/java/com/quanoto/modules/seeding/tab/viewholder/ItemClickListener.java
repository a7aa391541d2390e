/*
 * Handles a tap on one picture of a one-to-N row. It first sends a click event with the row's
 * zone, the picture's position and its scm, then routes to the picture's link if one is set.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.tab.model.OneToNItemFeedVo;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackDispatcher;

/** A picture of a one-to-N row: reported, then its link opens (nothing without a link). */
public class ItemClickListener implements View.OnClickListener {
    final BaseViewHolder holder;
    final OneToNItemFeedVo item;

    public ItemClickListener(BaseViewHolder holder, OneToNItemFeedVo item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The event is sent before the link is checked, so pictures without a link are still
        // counted. The position goes out as its decimal string, e.g. 3 becomes "3".
        TrackDispatcher.dispatch(v.getContext(), new ClickAction().startBuild()
                .buildZone("一排n活动")
                .buildPosition(String.valueOf(item.getPosition()))
                .buildScm(item.getScmInfo())
                .commit());
        // Both a null link and an empty link skip routing.
        if (item.getLink() != null && !item.getLink().isEmpty()) {
            Router.with(v.getContext()).url(item.getLink()).start();
        }
    }
}
