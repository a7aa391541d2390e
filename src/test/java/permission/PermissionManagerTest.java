package permission;

import static org.junit.Assert.assertArrayEquals;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Storage and media permissions as a request on Android 13 and later asks for them. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    @Test
    public void imagesWithLegacyStorageAskForImagesOnce() {
        String[] asked = PermissionManager.adjustMediaPermissions(new String[]{
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE});

        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, asked);
    }
}
