/*
 * Checks that tapping a local image in ImageGallery opens an outside viewer through a content URI
 * that it may read. The gallery is filled by restoring a GallerySavedState that holds one item
 * whose path lies under the app directory. A click on the first grid cell is then simulated, and
 * the intent the activity started is read back from its shadow.
 */
package com.quanoto.framework.ui.imagegallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quanoto.R;
import com.quanoto.base.ui.scroll.NoScrollGridView;

import app.util.StorageUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryTest {

    @Test
    public void tappingALocalImageOpensTheViewerWithAReadableContentUri() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageGallery gallery = new ImageGallery(activity);
        // EMPTY_STATE serves as the parent state; the items list is filled in directly, and
        // restoring the state is how the gallery receives them.
        ImageGallery.GallerySavedState state = new ImageGallery.GallerySavedState(View.BaseSavedState.EMPTY_STATE);
        state.items = new ArrayList<ImageGallery.ImageItem>();
        state.items.add(new ImageGallery.ImageItem(null, new File(StorageUtils2.getAppDir(), "IMG_1.jpg").getPath(), 3));
        gallery.onRestoreInstanceState(state);

        NoScrollGridView grid = gallery.findViewById(R.id.no_scroll_grid_view);
        // Clicks position 0, which is the only item.
        grid.performItemClick(null, 0, 0);

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The path is handed out as a content URI, not as a file URI, and the read grant flag lets
        // the receiving viewer open it.
        assertEquals("content", viewer.getData().getScheme());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
