/*
 * Callback reporting a picked image, its item view and position.
 */
package media.picker;

import android.view.View;

import com.quanoto.modules.brick.image.imagepicker.Image;

public interface ImageSelectListener {
    void onItemSelect(View itemView, Image selectImage, int position);
}
