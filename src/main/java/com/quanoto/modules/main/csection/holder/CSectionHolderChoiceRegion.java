/*
 * Shows a featured-zone banner as one full-width image in a cell whose height comes from
 * DynamicUtils.getScaledHeight(508). The constructor replaces the CELL_HEIGHT set by
 * CSectionHolderCell with that height and applies the same margins again. applyDataModel loads the
 * model's choiceRegionImage at content width by that height. A click opens the model's base URL
 * with the skip action attached.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.quanoto.modules.main.csection.model.HomeCSectionChoiceRegion;
import com.quanoto.modules.main.dynamic.DynamicUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *
 * 精选专区 ViewHolder
 */
@ItemBinding(model = HomeCSectionChoiceRegion.class)
public class CSectionHolderChoiceRegion extends CSectionHolderCell {

    /**
     * 指定ID
     */
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1732164975);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.xz;
        }
    }

    private QuanotoImageView mQuanotoImageView;

    /**
     * Cell height in pixels, computed once. It is used for both the layout params and the
     * requested image height, so the image is decoded at the cell's own size.
     */
    private int mHeight;

    static {
        ReportUtil.addClassCallTime(-2100819304);
    }

    public CSectionHolderChoiceRegion(View itemView) {
        super(itemView);
        // Computed before the params are touched because both branches below need it.
        mHeight = DynamicUtils.getScaledHeight(508.0F);
        // The superclass constructor has already set non-null params on the item view, so the else
        // branch updates them in place; the null branch mirrors the base class.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (params == null) {
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = mHeight;
        }
        // The same margins the base constructor set, written again on these params before they are
        // applied.
        params.setMargins(CSectionDimens.CELL_MARGIN_LEFT,
                CSectionDimens.CELL_MARGIN_TOP,
                CSectionDimens.CELL_MARGIN_RIGHT,
                CSectionDimens.CELL_MARGIN_BOTTOM);
        itemView.setLayoutParams(params);
        mQuanotoImageView = (QuanotoImageView) itemView.findViewById(R.id.c71);
    }

    @Override
    protected void applyDataModel(HomeCSectionCellBase model) {
        super.applyDataModel(model);

        // A model of any other type loads nothing, and the image view keeps whatever it showed
        // before.
        if (model instanceof HomeCSectionChoiceRegion) {
            HomeCSectionChoiceRegion chSection = (HomeCSectionChoiceRegion) model;
            ImageLoader.load(new ImageRequest()
                            .url(chSection.choiceRegionImage)
                            .into(mQuanotoImageView),
                    CSectionDimens.CONTENT_WIDTH, mHeight);
        }
    }

    @Override
    protected void onViewClick(Context context, View v, int position, HomeCSectionCellBase data) {
        super.onViewClick(context, v, position, data);
        // With no bound model there is no URL, so nothing is opened.
        if (data != null) {
            String url = data.getBaseUrl();
            Router.with(getContext())
                    .url(url)
                    .putExtra("com_quanoto_modules_track_skip_action", getSkipAction())
                    .start();
        }
    }
}
