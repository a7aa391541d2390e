/*
 * Brand cell holder that gives CSectionHolderBrandBase an orange theme and gradient and opens the
 * cell's URL, with tracking data, on click. The colour values are read during the parent
 * constructor, so they are plain constants.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.view.View;

import com.quanoto.R;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBrand;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * The annotation pairs this holder with the brand cell model, and LayoutId supplies its layout
 * resource.
 */
@ItemBinding(model = HomeCSectionCellBrand.class)
public class CSectionHolderBrand extends CSectionHolderBrandBase {

    static {
        ReportUtil.addClassCallTime(-1420487100);
    }

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(134781029);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.xo;
        }
    }

    public CSectionHolderBrand(View itemView) {
        super(itemView);
    }

    @Override
    protected int getThemeColor() {
        return 0xffff793a;
    }

    @Override
    protected int[] getGradientColors() {
        // Gradient colours run from the first entry to the second, as passed to
        // CSectionDimens.applyGradient.
        return new int[] {0xffffa23a, 0xffff712f};
    }

    @Override
    protected void onViewClick(Context context, View v, int id, HomeCSectionCellBase data) {
        super.onViewClick(context, v, id, data);
        if (data != null) {
            // Navigation uses the holder's context and attaches the skip action, which is null if
            // the statistics context was never set.
            Router.from(getContext())
                    .url(data.getBaseUrl())
                    .putParam("com_quanoto_modules_track_skip_action", getSkipAction())
                    .start();
        }
    }

}
