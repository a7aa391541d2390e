/*
 * Personal-center recommend holder that passes its model through unchanged and supplies
 * per-position margins for a staggered grid. On removal, it also drops the matching entry from the
 * fragment's recommend list, then lets the base holder remove the adapter item. The margin methods
 * split the item margin by position parity: even positions get it on the left and odd positions on
 * the right. Removal maps the adapter position to an offset inside the run of same-class items
 * that ends at that position.
 */
package com.quanoto.modules.personalcenter.viewholder.recommend;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.main.csection.holder.RecFeedHolder;
import com.quanoto.modules.main.csection.model.RecFeedModel;
import com.quanoto.modules.personalcenter.PersonalCenterFragment;
import com.quanoto.modules.personalcenter.staggered.PCStaggeredMarginItemDecoration;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import com.quanoto.modules.main.manager.CartSpacingHelper;
import lib.app.core.dx.holder.DxHolder;

import java.util.List;

public class PCDXRecommendHolder extends RecFeedHolder<RecFeedModel> implements DxHolder, PCStaggeredMarginItemDecoration.MarginProvider {
    static {
        ReportUtil.addClassCallTime(1541994131);
        ReportUtil.addClassCallTime(-1482720137);
        ReportUtil.addClassCallTime(-1292807983);
    }

    public PCDXRecommendHolder(View itemView) {
        super(itemView);
    }

    @Override
    public RecFeedModel getRecData(RecFeedModel activeBean) {
        return activeBean;
    }

    @Override
    public int getMarginLeft(RecyclerView.ViewHolder holder, int itemPosition) {
        // Only holders that implement DxHolder get a side margin; any other holder gets zero on
        // both sides.
        if (holder instanceof DxHolder) {
            // Pairs with getMarginRight so each position gets the margin on exactly one side:
            // position 4 gets it on the left, position 5 on the right.
            return itemPosition % 2 ==0 ? CartSpacingHelper.getItemMargin() : 0;
        }
        return 0;
    }

    @Override
    public int getMarginRight(RecyclerView.ViewHolder holder, int itemPosition) {
        if (holder instanceof DxHolder) {
            return itemPosition % 2 !=0 ? CartSpacingHelper.getItemMargin() : 0;
        }
        return 0;
    }

    @Override
    public int getMarginTop(RecyclerView.ViewHolder holder, int itemPosition) {
        // No vertical spacing is added by this provider; top and bottom are always zero.
        return 0;
    }

    @Override
    public int getMarginBottom(RecyclerView.ViewHolder holder, int itemPosition) {
        return 0;
    }

    @Override
    public ListItem removeItem(BrickAdapter adapter, int position) {
        final List items = adapter.items;
        Object originItem = items.get(position);
        // Stays -1 only when the item at position is null, because a non-null item at position
        // always matches its own class on the first loop pass.
        int consecutiveTypePos=-1;

        // find the first position of the run of same-typed items ending at position
        if (originItem != null) {
            // Walks backwards while classes match. For items [Header, Rec, Rec, Rec] and position
            // 3, the loop matches 3, 2 and 1, breaks at 0, and leaves consecutiveTypePos at 1.
            for(int i = position; i >= 0; i--){
                Object item = items.get(i);
                if(item != null && item.getClass() == originItem.getClass()){
                    consecutiveTypePos=i;
                }else {
                    break;
                }
            }
        }

        if(consecutiveTypePos != -1){
            // Offset within the run; in the example, 3 - 1 gives index 2, which is then looked up
            // in the fragment's list in the same order.
            int index = position-consecutiveTypePos;
            // Always true here, since the loop only moves downward from position.
            if(consecutiveTypePos <= position){
                if(adapter.getDotter() != null && adapter.getDotter() instanceof PersonalCenterFragment){
                    PersonalCenterFragment fragment = (PersonalCenterFragment) adapter.getDotter();
                    if(fragment != null){
                        List<ListItem> list = fragment.getRecommendGoodItemList();
                        if(list != null && index < list.size()){
                            ListItem listItem = list.get(index);
                            // Identity check: the fragment list is changed only when it holds this
                            // exact object at that offset, so a list that is out of step stays
                            // untouched.
                            if (listItem == originItem) {
                                list.remove(index);
                            }
                        }
                    }
                }
            }
        }

        // The adapter removal always happens through the superclass, whether or not the fragment
        // list changed, and its result is returned.
        return super.removeItem(adapter,position);
    }
}
