/*
 * Checks that a PickPhotoView built on a Robolectric activity keeps one photo entry for each URL
 * handed to setUrlList once it is put in display mode.
 */
package com.quanoto.modules.brick.image;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The photo row that shows and adds pictures. */
@RunWith(RobolectricTestRunner.class)
public class PickPhotoViewTest {

    @Test
    public void aNewPhotoRowTakesItsUrlsAndMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PickPhotoView view = new PickPhotoView(activity);

        view.setUrlList(Arrays.asList("https://img.example/a.jpg", "https://img.example/b.jpg"));
        view.setMode(PickPhotoView.Mode.DISPLAY_PHOTO);

        // Two URLs go in, so the photo list must hold exactly two entries.
        assertEquals(2, view.getPhotoList().size());
    }
}
