/*
 * Click handler that deletes the photo at its bound position from the PickPhotoView list and
 * refreshes the grid.
 */
package com.quanoto.common.widgets;

import android.view.View;

/**
 * GridView中已经选择的图片的单击响应事件，用于删除该图片
 */
class RemovePhotoClickListener implements View.OnClickListener {
    final PickPhotoView.PhotoAdapter adapter;
    /** 被点击图片索引 */
    final int position;

    RemovePhotoClickListener(PickPhotoView.PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.pickPhotoView.photoList.remove(this.position);
        // Later photos move down one index after the removal, so the grid is redrawn from the
        // updated list.
        adapter.notifyDataSetChanged();
    }
}
