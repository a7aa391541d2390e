/*
 * Feeds a list of goods records into a RecyclerView, one PackageListGoodsInfoItemView per record,
 * inflated from the unout package item layout. setData swaps in the new list and refreshes every
 * row, getItemCount treats a null list as empty, and onBindViewHolder hands the record at each
 * position to the item view's setGoodsInfo.
 */
package com.taobao.cainiao.logistic.ui.adapter;

import com.quanoto.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.milavan.logistic.response.model.LogisticsDetailGoodsDO;

import java.util.List;

public class PackageListGoodsInfoAdapter extends RecyclerView.Adapter{

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private List<LogisticsDetailGoodsDO> mListData;

    public PackageListGoodsInfoAdapter(Context context) {
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListItemViewHolder itemViewHolder;
        // The cast requires the layout's root element to be a PackageListGoodsInfoItemView;
        // attachToRoot is false because RecyclerView attaches the row itself.
        PackageListGoodsInfoItemView itemView = (PackageListGoodsInfoItemView) LayoutInflater.from(mContext).inflate(R.layout.logistic_detail_list_unout_package_item,parent,false);
        itemViewHolder = new ListItemViewHolder(itemView);
        return itemViewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(((ListItemViewHolder)holder).itemView instanceof PackageListGoodsInfoItemView){
            PackageListGoodsInfoItemView itemView = (PackageListGoodsInfoItemView) ((ListItemViewHolder)holder).itemView;
            itemView.setGoodsInfo(mListData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mListData == null? 0: mListData.size();
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it appear only after
     * another refresh.
     */
    public void setData(List<LogisticsDetailGoodsDO> listData){
        mListData = listData;
        notifyDataSetChanged();
    }

    /**
     * The position itself serves as the id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        public ListItemViewHolder(View itemView) {
            super(itemView);
        }
    }

}
