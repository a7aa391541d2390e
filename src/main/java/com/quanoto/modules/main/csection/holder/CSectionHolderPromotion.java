/*
 * A promotion cell that hands the model's goods builder to a goods view and can tint a label area.
 * The label background comes only from promotion models, and only when one is given. A tap routes
 * to the model's base URL with the skip action extra.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.quanoto.R;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelNewView;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.quanoto.modules.main.csection.model.HomeCSectionCellPromotion;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = HomeCSectionCellPromotion.class)
public class CSectionHolderPromotion extends CSectionHolderCell {
    private GoodsImageLabelNewView mGoodsView;
    private View mLabelParent;

    static {
        ReportUtil.addClassCallTime(839524576);
    }

    public CSectionHolderPromotion(View itemView) {
        super(itemView);
        mGoodsView = (GoodsImageLabelNewView) itemView.findViewById(R.id.c7q);
        mLabelParent = itemView.findViewById(R.id.c7r);
    }

    @Override
    protected void applyDataModel(HomeCSectionCellBase model) {
        // The model is used without a null check, so it must not be null here. The goods view gets
        // data from any model type.
        mGoodsView.setData(model.getGoodsImageLabelViewBuilder());
        if(model instanceof HomeCSectionCellPromotion && mLabelParent != null) {
            GradientDrawable background = ((HomeCSectionCellPromotion) model).getLabelBackground();
            // A null background leaves whatever background the recycled view already had.
            if (background != null) {
                mLabelParent.setBackground(background);
            }
        }
    }

    @Override
    protected void onViewClick(Context context, View view, int position, HomeCSectionCellBase model) {
        super.onViewClick(context, view, position, model);
        // A null model skips navigation, but the parent's onViewClick still runs.
        if (model != null) {
            Router.with(getContext()).url(model.getBaseUrl())
                    .putExtra("com_quanoto_modules_track_skip_action", getSkipAction())
                    .start();
        }
    }

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {

        static {
            ReportUtil.addClassCallTime(-132137655);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.xu;
        }
    }
}
