/*
 * Concrete RecyclerView.ViewHolder that only wraps an item view, adding no fields or behaviour.
 */
package com.taobao.taopai.business.ui.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
