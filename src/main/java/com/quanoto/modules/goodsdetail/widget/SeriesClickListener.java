/*
 * Handles a tap on a series card of the brand strip. It stages the jump dot with the brand strip
 * zone, a "系列-" position label, the series link and its scm, then routes to that link.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.view.View;

import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.model.Series;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.Map;

/** A tap on a series card of the brand strip: stages the jump params and opens the series' page. */
public class SeriesClickListener implements View.OnClickListener {
    private final Object holder;
    private final int position;
    private final Series series;

    public SeriesClickListener(Object holder, int position, Series series) {
        this.holder = holder;
        this.position = position;
        this.series = series;
    }

    @Override
    public void onClick(View v) {
        // The jump params are handed over before routing starts, so the dot belongs to this tap.
        BaseDotBuilder.jumpDot(new DotParamsCallback() {
            @Override
            public void fillJumpParams(Map<String, String> params) {
                params.put("zone", "品牌组合");
                // Position is 0-based here and shown 1-based: index 0 gives "系列-1".
                params.put("position", "系列-" + (position + 1));
                params.put("nextUrl", series.linkAddress);
                params.put("scm", series.scmInfo);
            }
        });
        Router.with(v.getContext()).url(series.linkAddress).start();
    }
}
