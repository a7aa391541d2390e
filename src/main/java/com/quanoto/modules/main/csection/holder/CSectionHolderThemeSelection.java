/*
 * A themed cell with a fixed height: an info block of 153dp above an image block of 342dp. The
 * constructor sets every size, margin and text size in pixels from dp. applyDataModel then only
 * loads the theme image and sets the title. A tap routes to the model's base URL with the skip
 * action extra.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.quanoto.modules.main.csection.model.HomeCSectionThemeSelectionModel;
import com.quanoto.modules.main.dynamic.DynamicUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = HomeCSectionThemeSelectionModel.class)
public class CSectionHolderThemeSelection extends CSectionHolderCell {
    private QuanotoImageView mQuanotoImageView;
    private TextView mTvTitle;
    private View mInfoContainer;
    private View mGoodsContainer;
    private View mArrowContainer;
    /**
     * Used both as the height of the image and goods boxes and as the decode height, so the bitmap
     * matches its box.
     */
    private int mImageHeight;
    private TextView mArrowTv;
    private ImageView mArrowIV;

    static {
        ReportUtil.addClassCallTime(-1756002394);
    }

    public CSectionHolderThemeSelection(View itemView) {
        super(itemView);
        // 495dp is the 153dp info block plus the 342dp image block. The top and bottom cell
        // margins are added to that.
        int cellHeight = DynamicUtils.dp2px(495.0f) + CSectionDimens.CELL_MARGIN_BOTTOM
                + CSectionDimens.CELL_MARGIN_TOP;
        // If the item view has params of another type, this cast throws.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (params == null) {
            // With no params yet, new ones are created. Otherwise the existing ones are changed in
            // place.
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = cellHeight;
        }
        params.setMargins(CSectionDimens.CELL_MARGIN_LEFT, CSectionDimens.CELL_MARGIN_TOP,
                CSectionDimens.CELL_MARGIN_RIGHT, CSectionDimens.CELL_MARGIN_BOTTOM);
        itemView.setLayoutParams(params);
        mInfoContainer = itemView.findViewById(R.id.c8c);
        mQuanotoImageView = (QuanotoImageView) itemView.findViewById(R.id.c71);
        mGoodsContainer = itemView.findViewById(R.id.bjq);
        mArrowContainer = itemView.findViewById(R.id.c1y);
        mArrowTv = (TextView) itemView.findViewById(R.id.c7h);
        mArrowIV = (ImageView) itemView.findViewById(R.id.h9);
        mTvTitle = (TextView) itemView.findViewById(R.id.am0);
        mImageHeight = DynamicUtils.dp2px(342.0f);
        // Each size change is skipped when a child has no params yet.
        if (mInfoContainer.getLayoutParams()!=null) {
            mInfoContainer.getLayoutParams().height = DynamicUtils.dp2px(153.0f);
        }
        if (mGoodsContainer.getLayoutParams()!=null) {
            mGoodsContainer.getLayoutParams().height = mImageHeight;
        }
        if (mQuanotoImageView.getLayoutParams()!=null) {
            mQuanotoImageView.getLayoutParams().height = mImageHeight;
        }
        if (mTvTitle.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)mTvTitle.getLayoutParams()).topMargin = DynamicUtils.dp2px(20.0f);
            // dp2px has already converted to pixels, so the size is set with COMPLEX_UNIT_PX to
            // avoid scaling it twice.
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,DynamicUtils.dp2px(30.0f));
        }
        if (mArrowContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)mArrowContainer.getLayoutParams()).topMargin = DynamicUtils.dp2px(10.0f);
        }
        if (mArrowTv.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // The arrow text size changes only when its params are margin params.
            mArrowTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,DynamicUtils.dp2px(24.0f));
        }
        if (mArrowIV.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // The arrow icon becomes a 22dp square with an 8dp left gap, but only when its params
            // are margin params.
            mArrowIV.getLayoutParams().width = (DynamicUtils.dp2px(22.0f));
            mArrowIV.getLayoutParams().height = (DynamicUtils.dp2px(22.0f));
            ((ViewGroup.MarginLayoutParams)mArrowIV.getLayoutParams()).leftMargin = DynamicUtils.dp2px(8.0f);
        }
    }

    @Override
    protected void applyDataModel(HomeCSectionCellBase model) {
        super.applyDataModel(model);
            // Other model types leave the image and title as they were.
            if (model instanceof HomeCSectionThemeSelectionModel) {
                HomeCSectionThemeSelectionModel mode = (HomeCSectionThemeSelectionModel) model;
                ImageLoader.load(new ImageRequest().load(mode.themedImage)
                        .into(mQuanotoImageView), CSectionDimens.imageWidth, mImageHeight);
                mTvTitle.setText(mode.themedTitle);
            }

    }

    @Override
    protected void onViewClick(Context context, View view, int position, HomeCSectionCellBase model) {
        super.onViewClick(context, view, position, model);
        if (model != null) {
            // Only a non-null model navigates. The parent's onViewClick runs first.
            Router.with(getContext()).url(model.getBaseUrl())
                    .putExtra("com_quanoto_modules_track_skip_action", getSkipAction())
                    .start();
        }

    }


    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {

        static {
            ReportUtil.addClassCallTime(-1961585341);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.y4;
        }
    }
}
