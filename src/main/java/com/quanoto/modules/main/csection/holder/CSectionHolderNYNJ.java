/*
 * Renders a fixed-height cell bound to HomeSectionNYNJ: a square image, a category name and a
 * promotion label. The constructor sets the item size and margins once, applyDataModel fills the
 * image and texts on each bind, and a click routes to the cell's URL with the skip action.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.quanoto.modules.main.csection.model.HomeCSectionNYNJ;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = HomeCSectionNYNJ.class)
public class CSectionHolderNYNJ extends CSectionHolderCell {

    static {
        ReportUtil.addClassCallTime(-322583990);
    }

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1985090335);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.y1;
        }
    }

    private QuanotoImageView mQuanotoImageView;
    private TextView mTvCategory;
    private TextView mTvLabel;
    /**
     * Field initializers run after super(itemView) returns, so this height is already set when the
     * constructor body reads it.
     */
    private int mHeight = DensityUtils.dpToPx(247.f);
    private FrameLayout mImgWrapper;

    public CSectionHolderNYNJ(View itemView) {
        super(itemView);
        // The item height is set only in the constructor, not on each bind, so every cell of this
        // type keeps the same 247 dp height.
        RecyclerView.LayoutParams rcvLp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (rcvLp == null) {
            rcvLp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
        } else {
            rcvLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rcvLp.height = mHeight;
        }
        rcvLp.setMargins(CSectionDimens.CELL_MARGIN_LEFT, CSectionDimens.CELL_MARGIN_TOP, CSectionDimens.CELL_MARGIN_RIGHT, CSectionDimens.CELL_MARGIN_BOTTOM);
        itemView.setLayoutParams(rcvLp);
        mImgWrapper = itemView.findViewById(R.id.c84);
        // No null check here: the image wrapper must already have margin layout params from its
        // layout, or the next line throws.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mImgWrapper.getLayoutParams();
        p.height = CSectionDimens.IMAGE_SIZE;
        p.width = CSectionDimens.IMAGE_SIZE;
        mImgWrapper.setLayoutParams(p);
        mQuanotoImageView = itemView.findViewById(R.id.c71);
        mTvCategory = itemView.findViewById(R.id.c85);
        mTvLabel = itemView.findViewById(R.id.c86);
    }

    @Override
    protected void applyDataModel(HomeCSectionCellBase baseData) {
        super.applyDataModel(baseData);
        if (baseData instanceof HomeCSectionNYNJ) {
            HomeCSectionNYNJ nynj = (HomeCSectionNYNJ) baseData;
            // The image is requested at IMAGE_SIZE on both sides, matching the square wrapper
            // sized in the constructor.
            ImageLoader.load(new ImageRequest().setUrl(nynj.imageUrl).into(mQuanotoImageView), CSectionDimens.IMAGE_SIZE, CSectionDimens.IMAGE_SIZE);
            mTvCategory.setText(nynj.categoryName);
            mTvLabel.setText(nynj.promotionLabel);
        }
    }

    @Override
    protected void onViewClick(Context context, View view, int position, HomeCSectionCellBase base) {
        super.onViewClick(context, view, position, base);
        // A null model returns after the base click handling, so no route is started.
        if (base == null) {
            return;
        }
        Router.with(getContext()).buildUrl(base.getBaseUrl()).putExtra("com_quanoto_modules_track_skip_action", getSkipAction()).start();
    }
}
