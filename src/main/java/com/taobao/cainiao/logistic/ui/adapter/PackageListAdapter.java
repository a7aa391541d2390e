/*
 * Adapts a package list for a RecyclerView. An optional header sits at position 0, shown only when
 * a non-empty package list was given, and is followed by one row per
 * LogisticDetailListAdapterEntity, whose type picks the row layout. setData stores the entities,
 * the package list and the header texts, then refreshes everything. The listeners are handed to
 * rows only as they are bound, and every row position is mapped to an entity index by subtracting
 * the header count.
 */
package com.taobao.cainiao.logistic.ui.adapter;

import com.quanoto.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.cainiao.logistic.entity.LogisticDetailListAdapterEntity;
import com.taobao.cainiao.logistic.listener.OnPackageListItemOperateListener;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.ui.view.LogisticListHeaderView;

import java.util.List;

public class PackageListAdapter extends RecyclerView.Adapter {
    private List<LogisticDetailListAdapterEntity> mListData;
    private List<LogisticsPackageDO> mLogisticsPackageList;
    private OnPackageListItemOperateListener onPackageListItemOperateListener;
    private PackageListItemView.OnPictureRecycleViewClickListener pictureRecycleViewClickListener;
    private String mTipJumpUrl;


    public PackageListAdapter() {

    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not stay with an entity when rows move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 3 is the header type; entity rows use their own type field, so with a header each
        // entity index is the position minus one.
        if (getHeaderViewSize() > 0 && position == 0) {
            return 3;
        }
        else
        return mListData.get(getHeaderViewSize() > 0 ? position - 1 : position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than read from the holder.
        int itemType = getItemViewType(position);


        switch (itemType) {

            // header
            case 3:
                if (holder.itemView instanceof LogisticListHeaderView)
                    ((LogisticListHeaderView) holder.itemView).setData(mShowPartOut, mLogisticsPackageList, mLeftTitle, mTipContent, mTipJumpUrl);
                break;

            // package not yet shipped
            case 2:
                if (holder.itemView instanceof PackageListUnoutItemView) {
                    PackageListUnoutItemView packageListUnoutItemView = (PackageListUnoutItemView) holder.itemView;
                    packageListUnoutItemView.setOnPackageListItemOperateListener(onPackageListItemOperateListener);
                        packageListUnoutItemView.setPackageInfo(mListData.get(position - getHeaderViewSize()));
                }
                break;

            // package item
            case 1:
                if (holder.itemView instanceof PackageListItemView) {
                    PackageListItemView packageListItemView = (PackageListItemView) holder.itemView;
                    packageListItemView.setOnPackageListItemOperateListener(onPackageListItemOperateListener);
                    packageListItemView.setOnPictureRecycleViewClickListener(pictureRecycleViewClickListener);
                    // This position excludes the header, so the picture click listener gets the
                    // entity index: with a header, adapter position 2 becomes 1.
                    packageListItemView.setPosition(position - getHeaderViewSize());
                        packageListItemView.setPackageInfo(mListData.get(position - getHeaderViewSize()));
                }
                break;

            default:
                break;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case 3:
                viewHolder = new ListItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_logistic_list_header, parent, false));
                break;

            case 2:
                viewHolder = new ListItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_logistic_list_item_unout_layout, parent, false));
                break;

            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_logistic_list_item_package_info, parent, false);
                viewHolder = new ListItemViewHolder(view);
                break;

            default:break;
        }

        // Any type other than 1, 2 or 3 gets a blank wrap-content view, which onBindViewHolder
        // leaves unbound.
        if (viewHolder == null) {
            View empty = new View(parent.getContext());
            empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new EmptyViewHolder(empty);
        }
        return viewHolder;
    }

    public void setData(boolean showPartOut, List<LogisticDetailListAdapterEntity> listData, List<LogisticsPackageDO> logisticsPackageDOList, String leftTips, String rightTips, String rightTipsUrl) {
        mListData = listData;
        mLogisticsPackageList = logisticsPackageDOList;
        mLeftTitle = leftTips;
        mTipContent = rightTips;
        mTipJumpUrl = rightTipsUrl;
        mShowPartOut = showPartOut;
        notifyDataSetChanged();
    }

    public int getHeaderViewSize() {
       // The header exists only when the package list is non-null and non-empty.
       return mLogisticsPackageList != null && mLogisticsPackageList.size() > 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
            // A null entity list gives no items, even if a header would otherwise show; 3 entities
            // plus a non-empty package list give 4 items.
            return mListData == null ? 0 : mListData.size() + getHeaderViewSize();
    }

    public List<LogisticDetailListAdapterEntity> getListData() {
        return mListData;
    }

    /**
     * 设置监听接口
     */
    public void setOnPackageListItemOperateListener(OnPackageListItemOperateListener onPackageListItemOperateListener) {
        this.onPackageListItemOperateListener = onPackageListItemOperateListener;
    }

    public void setPictureRecycleViewClickListener(PackageListItemView.OnPictureRecycleViewClickListener pictureRecycleViewClickListener) {
        this.pictureRecycleViewClickListener = pictureRecycleViewClickListener;
    }

    /**
     * Header texts and flag, written only by setData.
     */
    private String mLeftTitle;
    private String mTipContent;
    private boolean mShowPartOut;

    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        public ListItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
