/*
 * Fills up to four SeedingRecomGrid children of an inflated grid with ImgButtonMVo data and routes
 * taps on them. setData binds items in order, sizes each child as a square of GRID_WIDTH, and
 * attaches a click listener that passes the 1-based position to onGridClicked. onGridClicked
 * applies the sign-in check and then opens the item's link through Router, with a SkipAction
 * carrying the zone, position, link and the dot builder's attributes.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import app.feed.PraiseHelper;
import com.quanoto.modules.seeding.tab.model.header.ImgButtonMVo;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SeedingRecomFourColumnView extends GridLayout {
    /**
     * Saved on each non-empty setData; when it is null, the SkipAction gets null ext keys.
     */
    private BaseDotBuilder mBaseDotBuilder;

    static {
        ReportUtil.addClassCallTime(1354591258);
    }

    public SeedingRecomFourColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SeedingRecomFourColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingRecomFourColumnView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.seeding_recom_four_column_view, this);
        // The 10dp left padding sits beside four cells that together span the screen width minus
        // 20dp.
        setPadding(DensityUtils.dip2px(10.0f), 0, 0, 0);
    }

    public void setData(List<ImgButtonMVo> data, BaseDotBuilder baseDotBuilder) {
        // A null or empty list leaves the children, their data and their old click listeners
        // unchanged.
        if (!CollectionUtils.isEmpty(data)) {
            this.mBaseDotBuilder = baseDotBuilder;
            // Items beyond four are ignored, and with fewer items the remaining children keep
            // their previous state. Child i must be a SeedingRecomGrid from the inflated layout.
            for (int i = 0; i < data.size() && i < 4; i++) {
                final ImgButtonMVo imgButtonMVo = data.get(i);
                final int position = i + 1;
                SeedingRecomGrid seedingRecomGrid = (SeedingRecomGrid) getChildAt(i);
                seedingRecomGrid.setData(imgButtonMVo);
                GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) seedingRecomGrid.getLayoutParams();
                // Width and height are both GRID_WIDTH, so every cell is square.
                layoutParams.width = SeedingRecomGrid.GRID_WIDTH;
                layoutParams.height = SeedingRecomGrid.GRID_WIDTH;
                seedingRecomGrid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SeedingRecomFourColumnView.this.onGridClicked(imgButtonMVo, position, v);
                    }
                });
            }
        }
    }

    /**
     * i is already 1-based, so the first cell is reported as position "1".
     */
    final void onGridClicked(ImgButtonMVo imgButtonMVo, int i, View v) {
        // Buttons that need sign-in route only after PraiseHelper.checkLogin returns true.
        if (!imgButtonMVo.isNeedSignIn() || PraiseHelper.checkLogin(v)) {
            Router.with(getContext()).url(imgButtonMVo.getLink())
                    .putExtra("com_quanoto_modules_track_skip_action",
                            new SkipAction().startBuild()
                                    .buildExtKeys(this.mBaseDotBuilder != null ? this.mBaseDotBuilder.commAttributeMap : null)
                                    .buildZone("栏目").buildPosition(String.valueOf(i)).buildContent(imgButtonMVo.getLink()).commit())
                    .start();
        }
    }
}
