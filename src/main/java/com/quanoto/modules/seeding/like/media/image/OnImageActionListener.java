/*
 * Callbacks from a picker grid cell for a tap on the image or on its selection area, each given
 * the cell view, the image and its position.
 */
package com.quanoto.modules.seeding.like.media.image;

import android.view.View;

import com.quanoto.modules.brick.image.imagepicker.Image;

public interface OnImageActionListener {
    void onItemClick(View view, Image image, int i);

    void onItemSelect(View view, Image image, int i);
}
