/*
 * Handles a tap on a list item backed by an ActivityRecommend. It tracks the click, then routes to
 * the activity's URL and attaches a SkipAction extra that describes the jump. The holder supplies
 * the navigation context and the tracking key. The position passed to the constructor feeds two
 * differently computed position fields.
 */
package com.quanoto.modules.search.reconstruction.oldholder;

import android.view.View;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.search.model.ActivityRecommend;
import com.quanoto.modules.search.model.buy.BuyListData;
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.io.Serializable;

final class OldBuyTwoClickListener implements View.OnClickListener {
    final ActivityRecommend activity;
    final OldBuyTwoHolder holder;
    final BuyListData data;
    final int position;

    @Override
    @AutoDataInstrumented
    public final void onClick(View v) {
        ClickTracker.trackClick(v);
        // Every field derived from the activity falls back to null when the activity is null,
        // including the target URL. The first position subtracts
        // OldSearchCategoryActivity.headerCount before adding one, so with headerCount 2 and
        // position 3 it reports "2". The UT position ignores headers and reports "4". With a null
        // activity, buildNextId receives the string "null", since String.valueOf is given a null
        // Long.
        Router.with(this.holder.getContext()).url(this.activity != null ? this.activity.getActivityUrl() : null).putExtra("com_quanoto_modules_track_skip_action", (Serializable) new SkipAction().startBuild().buildID(this.holder.getKey()).buildZone("列表-清单").buildNextType("清单").buildScm(this.activity != null ? this.activity.scmInfo : null).buildPosition(String.valueOf((this.position - OldSearchCategoryActivity.headerCount) + 1)).buildNextId(String.valueOf(this.activity != null ? Long.valueOf(this.activity.articleId) : null)).buildNextUrl(this.activity != null ? this.activity.getActivityUrl() : null).buildTrackid(this.activity != null ? this.activity.srId : null).buildResId(this.activity != null ? this.activity.srId : null).buildUTScm(this.activity != null ? this.activity.getUtScm() : null).buildUTLogMap(this.activity != null ? this.activity.getUtLogMap() : null).buildUTBlock("list-list").builderUTPosition(String.valueOf(this.position + 1)).commit()).start();
    }

    OldBuyTwoClickListener(ActivityRecommend activityRecommend, OldBuyTwoHolder oldBuyTwoHolder, BuyListData buyListData, int position) {
        this.activity = activityRecommend;
        this.holder = oldBuyTwoHolder;
        this.data = buyListData;
        this.position = position;
    }
}
