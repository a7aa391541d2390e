/*
 * Maps the photo-source dialog choice to the activity held by AdditionPhotoClickListener. Index 0
 * calls takePhoto and index 1 calls pickFromGallery. Any other index does nothing.
 */
package com.quanoto.ui.ordercomment;

import android.content.DialogInterface;

class AdditionPhotoSourceListener implements DialogInterface.OnClickListener {

    final AdditionPhotoClickListener photoListener;

    AdditionPhotoSourceListener(AdditionPhotoClickListener photoListener) {
        this.photoListener = photoListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                photoListener.activity.takePhoto();
                break;

            case 1:
                photoListener.activity.pickFromGallery();
                break;
            default:
        }
    }
}
