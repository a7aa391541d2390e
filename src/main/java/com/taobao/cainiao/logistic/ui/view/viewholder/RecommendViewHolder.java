package com.taobao.cainiao.logistic.ui.view.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the recommendation feed under the detail page's list: the recommend business creates and binds these
 * (LogisticDetailRecycleAdapter hands their positions on to it).
 */
public class RecommendViewHolder extends RecyclerView.ViewHolder {
    public RecommendViewHolder(View itemView) {
        super(itemView);
    }
}
