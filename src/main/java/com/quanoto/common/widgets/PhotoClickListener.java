/*
 * Click handler for one cell of a PickPhotoView grid, bound to that cell's position.
 */
package com.quanoto.common.widgets;

import android.view.View;

/**
 * GridView中要添加的图片的单击响应事件
 */
class PhotoClickListener implements View.OnClickListener {
    final PickPhotoView.PhotoAdapter adapter;
    /** 被点击图片索引 */
    final int position;

    PhotoClickListener(PickPhotoView.PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        // Positions at or past the photo list size are add-button slots. Clicks on existing photos
        // are ignored here, and the outer listener is told only when one is set.
        if (position >= adapter.pickPhotoView.photoList.size()) {
            // 是添加按钮
            if (adapter.pickPhotoView.photoClickListener != null) {
                adapter.pickPhotoView.photoClickListener.onPhotoClick(v, position);
            }
        }
    }
}
