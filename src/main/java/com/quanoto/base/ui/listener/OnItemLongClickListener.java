package com.quanoto.base.ui.listener;

import android.view.View;

/**
 * Long click on one item of a list or strip: the pressed view and its position; true when the
 * long click was consumed.
 */
public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, int position);
}
