/*
 * Cell holder that owns a fixed set of child holders, one per user_icon view found in its item
 * layout, and passes setup and binding on to them. The constructor creates the children once, and
 * onHolderCreated hands each child the same adapter so they share the page tracking context.
 * bindHolder binds the entries of an EmbedParentCellModel's list to the child slots by index. A
 * click on the parent cell routes to its base URL and carries the parent's skip action.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.main.csection.model.BaseCellModel;
import com.quanoto.modules.main.csection.model.EmbedParentCellModel;

import config.AppConfig;
import app.util2.ListUtils;
import router.RouterInitializer;

import java.util.ArrayList;
import java.util.List;

public class EmbedParentHolder extends BaseCellHolder {
    private final List<EmbedChildHolder> mHolders;

    public EmbedParentHolder(View itemView) {
        super(itemView);
        mHolders = initChildren(itemView);
    }

    public List<EmbedChildHolder> initChildren(View itemView) {
        List<EmbedChildHolder> holders = null;
        // Depth 2 searches the item's children and grandchildren; a null result leaves mHolders
        // null.
        List<View> childrenVs = HolderUtils.findChildrenById(itemView, R.id.user_icon, 2);
        if (childrenVs != null) {
            final int size = childrenVs.size();
            holders = new ArrayList<>(size);

            for (int i = 0; i < size; i++) {
                View childV = childrenVs.get(i);
                EmbedChildHolder holder = new EmbedChildHolder(childV);
                holders.add(holder);
            }
        }
        return holders;
    }

    @Override
    public void onHolderCreated(CommAdapterHost adapter) {
        super.onHolderCreated(adapter);
        // mHolders is null when the layout has no user_icon views within that depth.
        if (mHolders == null) {
            return;
        }
        for (EmbedChildHolder holder : mHolders) {
            holder.onHolderCreated(adapter);
        }
    }

    @Override
    public void onViewClick(Context context, View view, int id, BaseCellModel data) {
        super.onViewClick(context, view, id, data);
        if (data == null) {
            return;
        }

        // Uses the holder's own context rather than the click context, and attaches the parent's
        // skip action under the shared extra key.
        RouterInitializer.createRouter(getContext()).setUrl(data.getBaseUrl()).putExtra("com_quanoto_modules_track_skip_action", getSkipAction()).start();
    }

    @Override
    public void bindHolder(BaseCellModel cellModel, int objectPos, CommAdapterHost adapter) {
        super.bindHolder(cellModel, objectPos, adapter);
        // Any other model type keeps only the base binding.
        if (!(cellModel instanceof EmbedParentCellModel)) {
            if (AppConfig.debug) {
                Log.e("myTag", "bindHolder: model is not extends HomeCSectionCellEmbedParent");
            }
            return;
        }
        List models = ((EmbedParentCellModel) cellModel).mBaseEmbedList;
        final int size = mHolders.size();
        final int sizeActual = ListUtils.sizeOf(models);
        for (int i = 0; i < size; i++) {
            // Slots beyond the model list are hidden with INVISIBLE, which keeps their space; with
            // three child views and two models, the third is hidden.
            if (sizeActual <= i) {
                mHolders.get(i).mItemView.setVisibility(View.INVISIBLE);
                continue;
            }
            mHolders.get(i).mItemView.setVisibility(View.VISIBLE);
            // Each child gets its index i and the parent's objectPos, which it later reports as
            // its tracking position.
            mHolders.get(i).bindVM((BaseCellModel) models.get(i), i, objectPos, adapter);
        }
    }

}
