/*
 * Opens the image gallery, preview and multi-image editor activities under Robolectric with the
 * intents their callers build, then checks each page's views, shared config and result intent.
 * pageIntent resolves a page URL through the app manifest to the expected activity class. open
 * drives the activity through setup and runs posted main-thread work. Every controller is recorded
 * so that closePages can pause, stop and destroy it after the test. flow packs DrabelorParams
 * parsed from a link under the extra key the pages read.
 */
package com.taobao.taopai.business.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import android.view.KeyEvent;
import android.widget.EditText;

import com.taobao.taopai.business.image.edit.ImageMultipleEditActivity;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.image.edit.tag.TagEditFragment;


import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.album.ImageGalleryActivity;
import com.taobao.taopai.business.image.album.fragment.ImageGalleryFragment;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.preview.ImagePreviewActivity;
import com.taobao.taopai.business.util.PageUrlConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The image flow's gallery, preview, editor and tag pages, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity controller a test started, in start order, so teardown can bring each one
     * down.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();

    @After
    public void closePages() {
        for (ActivityController<?> page : pages) {
            // Pause, stop and destroy run in lifecycle order; the editor page, which is only
            // resumed, is also paused first.
            page.pause().stop().destroy();
        }
    }

    /** The intent that TPControllerInstance.nextTo builds for a page url, resolved through the manifest. */
    private Intent pageIntent(String url, Bundle extras, Class<? extends Activity> expected) {
        // An ACTION_VIEW intent on the parsed URL, restricted to this app's package so that only
        // its own manifest entries can match.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName()).putExtras(extras);
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // The test fails here if no activity, or a different one, declares a filter for the URL.
        assertNotNull(info);
        assertEquals(expected.getName(), info.activityInfo.name);
        // Naming the resolved class makes the intent explicit, so Robolectric builds exactly that
        // activity.
        return intent.setClassName(app, info.activityInfo.name);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> page = Robolectric.buildActivity(type, intent);
        // Recorded before setup, so a page whose setup throws is still torn down.
        pages.add(page);
        T activity = page.setup().get();
        // Runs the work the page posted during setup, such as fragment transactions, before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Bundle flow(String link) {
        Bundle extras = new Bundle();
        // The flow's params travel as a Serializable under the key the pages look up.
        extras.putSerializable("pissaro_drabelor_param", DrabelorParams.from(Uri.parse(link)));
        return extras;
    }

    @Test
    public void galleryOpensTheMultiplePickerWithNothingPicked() throws Exception {
        // With read permission granted, the gallery goes on to query the media library instead of
        // stopping at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // the recorder's picture mode opens the gallery with its flow's params (up to 3 pictures)
        ImageGalleryActivity page = open(ImageGalleryActivity.class, pageIntent(PageUrlConstants.IMAGE_GALLERY_PAGE_URL,
                flow("taopai://image?biz_scene=imageScene&photo_max=3"), ImageGalleryActivity.class));
        assertFalse(page.isFinishing());
        assertTrue(page.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ImageGalleryFragment);
        // photo_max=3 in the link becomes the selection limit in the shared Pissarro config.
        assertEquals(3, Pissarro.instance().getConfig().getMaxSelectCount());
        // With nothing picked, both confirm buttons start disabled.
        assertFalse(page.findViewById(R.id.ensure).isEnabled());
        assertFalse(page.findViewById(R.id.done).isEnabled());
        // the original-picture box shows only in definition mode 2
        assertEquals(View.GONE, page.findViewById(R.id.artwork_check_box).getVisibility());
        // an empty photo library shows the no-image text instead of the grid
        View noImage = page.findViewById(R.id.no_image);
        // The empty-library view shows only after a background query. The loop polls up to 200
        // times with a 10 ms sleep (about two seconds), idling the looper each time so the result
        // is delivered.
        for (int i = 0; i < 200 && noImage.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, noImage.getVisibility());
    }

    @Test
    public void previewShowsTheGalleryImagesAtThePickedOne() {
        // The two images differ only in id and path.
        MediaImage first = new MediaImage(1, "/sdcard/DCIM/a.jpg", 10, "a.jpg", "image/jpeg", 300, 200);
        MediaImage second = new MediaImage(2, "/sdcard/DCIM/b.jpg", 10, "b.jpg", "image/jpeg", 300, 200);
        // as the gallery's item tap hands them: all images, the checked ones, the tapped position
        Bundle extras = flow("taopai://image?biz_scene=imageScene&photo_max=3");
        // The preview reads all images and the checked ones as JSON strings, and the start index
        // as an int.
        extras.putString("PREVIEW_ALL", JSON.toJSONString(Arrays.asList(first, second)));
        extras.putString("PREVIEW_CHECKED", JSON.toJSONString(Arrays.asList(second)));
        extras.putInt("PREVIEW_POSITION", 1);
        // ImageConfig is set up directly with a limit of 3 before the preview opens.
        ImageConfig.Config(DrabelorParams.from(Uri.parse("taopai://image?photo_max=3")), 3);
        ImagePreviewActivity page = open(ImagePreviewActivity.class,
                pageIntent(PageUrlConstants.IMAGE_PREVIEW_PAGE_URL, extras, ImagePreviewActivity.class));
        ViewPager pager = page.findViewById(R.id.id_pisarro_child_pic_preview_view_pager);
        // Two images are in the pager, and the one at index 1 is shown first.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        TextView select = page.findViewById(R.id.id_pisarro_child_pic_select);
        // The select button counts the checked images: one, so it reads "Select (1)".
        assertEquals("Select (1)", select.getText().toString());
        assertTrue(select.isEnabled());

        // back hands the checked list back to the gallery
        page.onBackPressed();
        // Back leaves RESULT_CANCELED but still returns the checked list as a parcelable extra,
        // under the same key used on the way in.
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        List<MediaImage> checked = result.getParcelableArrayListExtra("PREVIEW_CHECKED");
        assertEquals(Arrays.asList(second), checked);
    }

    @Test
    public void oldEditorPagesTheLinkElementsAndOpensTheTagSheet() {
        // Each element is a JSON object whose fileUrl is a picture path; the list goes into the
        // link's elements query parameter.
        String elements = JSON.toJSONString(Arrays.asList(
                java.util.Collections.singletonMap("fileUrl", "/sdcard/DCIM/a.jpg"),
                java.util.Collections.singletonMap("fileUrl", "/sdcard/DCIM/b.jpg")));
        // the workflow's imageEdit scene opens the old editor by its url, the flow in the link's query
        String url = Uri.parse(PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL).buildUpon()
                .appendQueryParameter("biz_scene", "unipublish_photo").appendQueryParameter("elements", elements).build().toString();
        // opened without a layout pass: each laid-out page takes a GPU compositor, a device this build has not
        ActivityController<ImageMultipleEditActivity> controller = Robolectric.buildActivity(ImageMultipleEditActivity.class,
                pageIntent(url, new Bundle(), ImageMultipleEditActivity.class));
        pages.add(controller);
        // Stepping the lifecycle by hand runs the same steps as setup minus its final visible
        // step.
        ImageMultipleEditActivity page = controller.create().start().postCreate(null).resume().get();
        ShadowLooper.idleMainLooper();
        // The editor fragment sits in the content container; its page items are read directly.
        ImageMultipleEditFragment editor = (ImageMultipleEditFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ViewPager pager = page.findViewById(R.id.tp_multiple_edit_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The index text is 1-based: the first of two pages.
        assertEquals("1/2", ((TextView) page.findViewById(R.id.tp_multiple_edit_index)).getText().toString());
        assertEquals("/sdcard/DCIM/b.jpg", editor.getPageItems().get(1).data.getPath());
        // the link's pictures are not local ones
        assertFalse(editor.getPageItems().get(0).data.isLocal());

        // The tag button attaches the tag sheet as a fragment held by the editor.
        page.findViewById(R.id.tp_multiple_edit_tag).performClick();
        ShadowLooper.idleMainLooper();
        TagEditFragment sheet = editor.getTagEditFragment();
        assertTrue(sheet.isShow() && sheet.isAdded());
        // a publish scene counts the typed length against 10
        TextView lengthHint = sheet.getView().findViewById(R.id.tv_tag_len_hint);
        // The hint shows the typed length over the limit.
        assertEquals("0/10", lengthHint.getText().toString());
        ((EditText) sheet.getView().findViewById(R.id.et_tag)).setText("twelve chars");
        // "twelve chars" is 12 characters, so the hint reads 12/10 even though it is past the
        // limit.
        assertEquals("12/10", lengthHint.getText().toString());

        // back closes the sheet first, done hands the pictures back with their (empty) tag lists
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isAdded());
        assertFalse(page.isFinishing());
        // Ensure finishes the page with RESULT_OK and returns the pictures.
        page.findViewById(R.id.tp_multiple_edit_ensure).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(2, result.getParcelableArrayListExtra("PREVIEW_CHECKED").size());
        // There is one tags entry per picture, each the JSON text of an empty list.
        assertEquals(Arrays.asList("[]", "[]"), result.getStringArrayListExtra("IMAGE_TAGS"));
    }
}
