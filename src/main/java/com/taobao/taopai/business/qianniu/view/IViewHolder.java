package com.taobao.taopai.business.qianniu.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A row of an {@link IRecyclerView}'s own adapter. */
public class IViewHolder extends RecyclerView.ViewHolder {

    public IViewHolder(View itemView) {
        super(itemView);
    }

    /** The row's position in the adapter given to {@link IRecyclerView#setIAdapter} (the footer comes after its rows). */
    public int getIAdapterPosition() {
        return getAdapterPosition();
    }
}
