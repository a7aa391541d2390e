/*
 * Album cell holder that reuses the brand layout logic with red theme and gradient colours,
 * enlarges the big icon, and opens the cell's URL on click. The colour overrides return constants
 * because the parent constructor calls them before this constructor body runs.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.view.View;

import com.quanoto.R;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.main.csection.model.HomeCSectionCellAlbum;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * The annotation pairs this holder with the album cell model, and LayoutId supplies its layout
 * resource.
 */
@ItemBinding(model = HomeCSectionCellAlbum.class)
public class CSectionHolderAlbum extends CSectionHolderBrandBase {

    static {
        ReportUtil.addClassCallTime(-1421588180);
    }

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1067461245);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.xm;
        }
    }

    public CSectionHolderAlbum(View itemView) {
        super(itemView);

        // Sets the big icon to a square of CSectionDimens.bigIconSize after the parent constructor
        // has styled the views.
        mBaseBigIcon.getLayoutParams().width = CSectionDimens.bigIconSize;
        mBaseBigIcon.getLayoutParams().height = CSectionDimens.bigIconSize;
    }

    @Override
    protected int getThemeColor() {
        // Called from the CSectionHolderBrandBase constructor, so it must not depend on fields of
        // this class.
        return 0xffff3b52;
    }

    @Override
    protected int[] getGradientColors() {
        return new int[] {0xffff3b52, 0xffff4d9d};
    }

    @Override
    protected void onViewClick(Context context, View v, int id, HomeCSectionCellBase data) {
        super.onViewClick(context, v, id, data);
        // Passes the skip action under a fixed parameter key; data is non-null here because
        // onClick returns early when no cell is bound.
        Router.from(context)
                .url(data.getBaseUrl())
                .putParam("com_quanoto_modules_track_skip_action", getSkipAction())
                .start();
    }


}
