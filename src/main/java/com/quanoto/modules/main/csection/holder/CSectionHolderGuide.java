/*
 * Renders a guide cell on the shared brand-cell base. It supplies that base with a theme color and
 * gradient colors, adds the cell's channel to exposure tracking, and on click routes to the cell's
 * URL along with the skip action.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.R;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.quanoto.modules.main.csection.model.HomeCSectionCellGuide;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

@ItemBinding(model = HomeCSectionCellGuide.class)
public class CSectionHolderGuide extends CSectionHolderBrandBase {

    static {
        ReportUtil.addClassCallTime(-1415772743);
    }

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1647428464);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.xq;
        }
    }

    public CSectionHolderGuide(View itemView) {
        super(itemView);
    }

    @Override
    protected void applyExposeTrackItem(HomeCSectionCellBase baseData, ExposureItem exposeTrackItem) {
        // The extra map is replaced with a new one after the base fills the item, so any extras
        // set earlier are discarded. The map gets a "channel" entry only when the channel is
        // non-empty, and may otherwise stay empty.
        super.applyExposeTrackItem(baseData, exposeTrackItem);
        if (baseData instanceof HomeCSectionCellGuide) {
            HomeCSectionCellGuide cell = (HomeCSectionCellGuide) baseData;
            exposeTrackItem.extraMap = new HashMap<>(1);
            String channel = cell.channel;
            if (!TextUtils.isEmpty(channel)) {
                exposeTrackItem.extraMap.put("channel", channel);
            }
        }
    }

    @Override
    protected int getThemeColor() {
        return 0xFFFF793A;
    }

    @Override
    protected int[] getGradientColors() {
        int alphaFF = 0xFF000000;
        // The OR forces the alpha byte of each gradient stop to 0xFF, so the gradient is fully
        // opaque.
        return new int[]{alphaFF | 0xFFFFA23A, alphaFF | 0xFFFF712F};
    }

    @Override
    protected void onViewClick(Context context, View view, int position, HomeCSectionCellBase base) {
        super.onViewClick(context, view, position, base);
        if (base == null) {
            return;
        }
        // The base class's click handling runs first. Navigation then uses the cell URL and passes
        // the skip action built for this holder.
        Router.with(getContext()).buildUrl(base.getBaseUrl()).putExtra("com_quanoto_modules_track_skip_action", getSkipAction()).start();
    }
}
