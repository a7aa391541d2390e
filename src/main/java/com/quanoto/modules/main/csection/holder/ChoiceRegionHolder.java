/*
 * Binds a featured-region cell: one image of fixed height whose tap opens the cell's base URL. The
 * constructor sets the item's size and margins once. applyDataModel loads the model's image at
 * HolderUtils.IMAGE_WIDTH by mHeight. onViewClick starts a router with the holder's skip action
 * attached.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.csection.model.BaseCellModel;
import com.quanoto.modules.main.csection.model.ChoiceRegionCellModel;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.util.AppContextHolder;
import app.image2.ImageLoaderManager;
import router.RouterInitializer;

/**
 * 精选专区视图holder
 */
@ItemBinding(model = ChoiceRegionCellModel.class)
public class ChoiceRegionHolder extends BaseCellHolder {
    private QuanotoImageView mQuanotoImageView;
    /**
     * DXScreenTool.ap2px converts 254 once per holder. The same value sets the item height and the
     * requested image height, so the two stay equal.
     */
    private int mHeight = DXScreenTool.ap2px(AppContextHolder.context, 254);

    /**
     * Gives the adapter framework this holder's layout resource through its ValueGetter.
     */
    public static class LayoutId implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.c_holder_choice_region_ly;
        }

    }

    public ChoiceRegionHolder(View itemView) {
        super(itemView);
        // Existing params from the inflated view are reused, otherwise new ones are made. Either
        // way the width is match parent, the height is mHeight, and HolderUtils margins go on all
        // four sides.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = mHeight;
        }
        lp.setMargins(HolderUtils.CELL_MARGIN_LEFT, HolderUtils.CELL_MARGIN_TOP, HolderUtils.CELL_MARGIN_RIGHT, HolderUtils.CELL_MARGIN_BOTTOM);
        itemView.setLayoutParams(lp);
        mQuanotoImageView = (QuanotoImageView) itemView.findViewById(R.id.choice_region_img);
    }

    @Override
    public void applyDataModel(BaseCellModel cellModel) {
        super.applyDataModel(cellModel);
        // A model of any other type reaches only the superclass and leaves the current image in
        // place.
        if (cellModel instanceof ChoiceRegionCellModel) {
            ChoiceRegionCellModel choiceRegionCellModel = (ChoiceRegionCellModel) cellModel;
            ImageLoaderManager.displayImageSized(new ImageOptions2()
                    .setUrl(choiceRegionCellModel.choiceRegionImage)
                    .setDraweeView(mQuanotoImageView),
                    HolderUtils.IMAGE_WIDTH, mHeight);
        }
    }

    @Override
    public void onViewClick(Context context, View view, int position, BaseCellModel cellModel) {
        super.onViewClick(context, view, position, cellModel);
        // Returns after the superclass has handled the click, so no route is started for a null
        // model.
        if (cellModel == null) {
            return;
        }
        // The skip action from getSkipAction travels with the route under a fixed extra key.
        RouterInitializer.createRouter(getContext()).url(cellModel.getBaseUrl()).putExtra("com_quanoto_modules_track_skip_action", getSkipAction()).start();
    }
}
