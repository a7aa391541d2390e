/*
 * RecyclerView adapter that shows goods rows (title, category, picture, select button) and tracks
 * selection in a mode fixed at construction. In single mode a button click selects that item and
 * clears every other item's flag. In multi mode clicks toggle items in or out of
 * multiSelectedList, up to maxSelectedCount. Both modes write the item's own selected flag, which
 * onBindViewHolder copies back into the button, then report mSelectedItem and the list to the
 * OnItemSelectedListener.
 */
package com.taobao.taopai.business.qianniu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.qianniu.view.IViewHolder;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.common.TPAdapterInstance;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter
        <GoodsListAdapter.GoodsItemViewHolder> {
    private GoodsListItemModel mSelectedItem;//单选情况下选中的商品
    private ArrayList<GoodsListItemModel> multiSelectedList = new ArrayList<>();//多选情况下勾选的商品列表
    private OnItemSelectedListener mItemSelectedListener;
    private boolean multiSelected = false;
    /**
     * Default cap for multi mode; adding is refused once multiSelectedList.size() equals this
     * value.
     */
    private int maxSelectedCount = 6;
    private List<GoodsListItemModel> mData = new ArrayList<>();
    private Context context;

    static {
        ReportUtil.addClassCallTime(-778930338);
        // ItemOnClickImpl's (an inner class can't hold a static block at Java 8)
        ReportUtil.addClassCallTime(-8696272);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public GoodsListAdapter(Context context, boolean multiSelected) {
        this.context = context;
        this.multiSelected = multiSelected;
    }

    /**
     * A null or empty list is ignored. A non-empty list is kept by reference, so later toggles
     * change the caller's list, and the listener is notified at once.
     */
    public void setMultiSelectedList(ArrayList<GoodsListItemModel> multiSelectedList) {
        if (multiSelectedList != null && multiSelectedList.size() != 0) {
            this.multiSelectedList = multiSelectedList;
            if (this.mItemSelectedListener != null) {
                this.mItemSelectedListener.onItemSelected(this.mSelectedItem, multiSelectedList);
            }
        }
    }

    /**
     * After the clear the old size is 0, so append always takes the notifyDataSetChanged branch
     * here.
     */
    public void setList(List<GoodsListItemModel> list) {
        this.mData.clear();
        this.append(list);
    }

    public void setMaxSelectedCount(int maxSelectedCount){
        this.maxSelectedCount = maxSelectedCount;
    }

    /**
     * Picks a full refresh when the list was empty or nothing is added, and a ranged insert
     * otherwise. Example: 10 items plus 5 gives notifyItemRangeInserted(10, 5). A null list throws
     * NullPointerException at list.size().
     */
    public void append(List<GoodsListItemModel> list) {
        int oldSize = this.mData.size();
        int appendSize = list.size();
        this.mData.addAll(list);
        if (oldSize <= 0 || appendSize <= 0) {
            this.notifyDataSetChanged();
        } else {
            this.notifyItemRangeInserted(oldSize, appendSize);
        }
    }

    /**
     * position must be in 0..size-1, or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        this.mData.remove(position);
        this.notifyItemRemoved(position);
    }

    public void clear() {
        this.mData.clear();
        this.multiSelectedList.clear();
        this.notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        this.mItemSelectedListener = l;
    }

    @Override
    public GoodsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drabelor_listitem_goods_list, parent, false);
        GoodsItemViewHolder holder = new GoodsItemViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @AutoDataInstrumented
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                int pos = holder.getIAdapterPosition();
                mData.get(pos);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(GoodsItemViewHolder holder, int position) {
        // Sets every view from the item, including the checked state from item.selected, so a flag
        // change shows on the next notifyItemChanged or notifyDataSetChanged.
        GoodsListItemModel item = mData.get(position);
        holder.mTvItemTitle.setText(item.title);
        holder.mTvItemCategory.setText(item.category);
        holder.mBtnSelect.setChecked(item.selected);
        if (TPAdapterInstance.mImageAdapter != null) {
            TPAdapterInstance.mImageAdapter.setImage(item.picUrl, holder.mImgItemPic);
        }
        // The listener keeps the position bound here; multi selection looks up the item's current
        // position to refresh its row.
        holder.mBtnSelect.setOnClickListener(new ItemOnClickImpl(item, position));
    }

    @Override
    public int getItemCount() {
        return this.mData == null ? 0 : this.mData.size();
    }

    /**
     * Adding checks the limit first: at 6 of 6 a Toast joins the two limit strings around the
     * count and the row is rebound so the button, which checked itself on click, shows unchecked
     * again. The item is added only if it is still in mData, and never twice. Removing clears the
     * flag and drops it from the list. A pos of -1 skips the row refresh.
     */
    private void performMultiClick(GoodsListItemModel item, int pos) {
        if (!item.selected) {
            TPUTUtil.onGoodItemClicked(item.itemId);
            if (multiSelectedList.size() == this.maxSelectedCount) {
                Toast.makeText(context, context.getResources().getString(R.string.tp_share_bind_goods_limit_pre) + this.maxSelectedCount + context.getResources().getString(R.string.tp_share_bind_goods_limit_end), Toast.LENGTH_SHORT).show();
                if (pos >= 0) notifyItemChanged(pos);
                return;
            }
            for (GoodsListItemModel m : mData) {
                if (m == item) {
                    item.selected = true;
                    if (!multiSelectedList.contains(m)) {
                        multiSelectedList.add(m);
                    }
                    break;
                }
            }
        } else {
            item.selected = false;
            if (multiSelectedList.contains(item)) {
                multiSelectedList.remove(item);
            }

        }
        if (this.mItemSelectedListener != null) {
            this.mItemSelectedListener.onItemSelected(this.mSelectedItem, multiSelectedList);
        }
        if (pos >= 0) this.notifyItemChanged(pos);
    }

    /**
     * Matches by identity, not equals, and returns -1 when the item is no longer in mData, for
     * example after setList.
     */
    private int indexOfItem(GoodsListItemModel item) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Clicking the selected item again deselects it and sets mSelectedItem to null. The full
     * refresh is needed because the row of the item that was cleared changes too.
     */
    private void performItemClick(GoodsListItemModel item) {
        if (!item.selected) {
            TPUTUtil.onGoodItemClicked(item.itemId);
            for (GoodsListItemModel m : mData) {
                if (m == item) {
                    m.selected = true;
                    mSelectedItem = m;
                } else {
                    m.selected = false;
                }
            }
        } else {
            item.selected = false;
            mSelectedItem = null;
        }
        if (this.mItemSelectedListener != null) {
            this.mItemSelectedListener.onItemSelected(this.mSelectedItem, multiSelectedList);
        }
        this.notifyDataSetChanged();
    }

    public GoodsListItemModel getSelectedItem() {
        return this.mSelectedItem;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller also count toward
     * the limit.
     */
    public ArrayList<GoodsListItemModel> getMultiSelectedList() {
        return multiSelectedList;
    }


    private class ItemOnClickImpl implements View.OnClickListener {
        GoodsListItemModel itemModel;
        int position;

        public ItemOnClickImpl(GoodsListItemModel itemModel, int position) {
            super();
            this.itemModel = itemModel;
            this.position = position;
        }

        @AutoDataInstrumented
        @Override
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            // multiSelected never changes after construction, so every click in an adapter takes
            // the same path.
            if (!multiSelected) {
                GoodsListAdapter.this.performItemClick(itemModel);
            } else {
                GoodsListAdapter.this.performMultiClick(itemModel, GoodsListAdapter.this.indexOfItem(itemModel));
            }
        }
    }

    /**
     * item is the single-mode selection and stays null in multi mode; modelList is the adapter's
     * own multi-selection list.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(GoodsListItemModel item, ArrayList<GoodsListItemModel> modelList);
    }

    public static class GoodsItemViewHolder extends IViewHolder {
        RadioButton mBtnSelect;
        ImageView mImgItemPic;
        TextView mTvItemTitle;
        TextView mTvItemCategory;
        View mRootView;

        static {
            ReportUtil.addClassCallTime(975920820);
        }

        public GoodsItemViewHolder(View itemView) {
            super(itemView);
            this.mBtnSelect = itemView.findViewById(R.id.rbtn_drabelor_goods_list_listitem_select_item);
            this.mImgItemPic = itemView.findViewById(R.id.img_drabelor_goods_list_listitem_pic);
            this.mTvItemTitle = itemView.findViewById(R.id.tv_drabelor_goods_list_listitem_title);
            this.mTvItemCategory = itemView.findViewById(R.id.tv_drabelor_goods_list_listitem_category);
            this.mRootView = itemView;
        }
    }
}
