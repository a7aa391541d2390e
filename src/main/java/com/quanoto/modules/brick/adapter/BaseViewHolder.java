/*
 * Abstract RecyclerView holder whose public context, item and itemCount are filled in by
 * BaseRvAdapter before it calls bindItem with the row position.
 */
package com.quanoto.modules.brick.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public BaseItem item;
    // 在 bind 之前添加的属性
    public int itemCount;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindItem(int position);

}
