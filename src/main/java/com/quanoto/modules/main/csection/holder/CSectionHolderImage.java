/*
 * Shows an image cell bound to HomeCSectionCellImage, whose rendering comes from
 * CSectionHolderCell. On click it routes to the cell's URL with the skip action, after the base
 * click handling.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.view.View;

import com.quanoto.R;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.quanoto.modules.main.csection.model.HomeCSectionCellImage;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = HomeCSectionCellImage.class)
public class CSectionHolderImage extends CSectionHolderCell {

    static {
        ReportUtil.addClassCallTime(-1414171624);
    }

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1855097105);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.xr;
        }
    }

    public CSectionHolderImage(View itemView) {
        super(itemView);
    }

    @Override
    protected void onViewClick(Context context, View view, int position, HomeCSectionCellBase base) {
        super.onViewClick(context, view, position, base);
        // A null model stops here, after the base handling has already run, so no navigation
        // happens.
        if (base == null) {
            return;
        }
        Router.with(getContext()).buildUrl(base.getBaseUrl()).putExtra("com_quanoto_modules_track_skip_action", getSkipAction()).start();
    }
}
