/*
 * Callbacks that fill a floating view's title, image, arrow and close button, and that are
 * notified when its visibility or shown type changes.
 */
package app.fenmenix;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * for binding content to the actual views
 */
public interface FloatViewBinder {

    void bindTitle(TextView title);

    void bindImage(ImageView image);

    void bindArrow(ImageView arrow);

    void bindCloseButton(ImageView closeView);

    void onFloatStateChanged(boolean visible, boolean shownType);
}
