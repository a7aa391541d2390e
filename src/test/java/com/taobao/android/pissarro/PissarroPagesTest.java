/*
 * Opens the image picker's pages under Robolectric and checks what each one shows and what it
 * returns. The pages covered are the album list, the multi-edit bottom bar, the clip-to-editor
 * hand-off, the gallery grid, the demo launcher, the mixture page with its camera and posture
 * carousel, and the posture template parser. Most tests set the process-wide Pissarro config
 * first, then register a fake media store where a page queries photos. They open activities
 * through open, so that closePages can take every one down and clear the config. Loaders answer on
 * background threads, so tests poll with idleUntil or move the main looper's clock with settle
 * before they assert.
 */
package com.taobao.android.pissarro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import androidx.appcompat.app.AppCompatActivity;

import com.taobao.android.pissarro.album.ImageAlbumActivity;
import com.taobao.android.pissarro.album.ImageClipActivity;
import com.taobao.android.pissarro.album.ImageGalleryActivity;
import com.taobao.android.pissarro.album.ImageMultipleEditActivity;
import com.taobao.taopai.business.image.edit.crop.view.GestureCropImageView;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.android.pissarro.album.fragment.BottomMultipleBarFragment;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.album.entities.MediaAlbums;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Pissarro's album, gallery, clip, mixture and edit pages, opened with the intents their code reads. */
@RunWith(RobolectricTestRunner.class)
public class PissarroPagesTest {

    /**
     * The application context. Every page intent is aimed at it, and permissions are granted on
     * it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller a test opened, in opening order. closePages walks this list, and the
     * mixture recreate test reads its last entry to reach the mixture page.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();

    @After
    public void closePages() {
        // The config lives in a singleton, so a test's flags would otherwise reach the next test.
        Pissarro.instance().setConfig(null);
        for (ActivityController<?> page : pages) {
            // Each recorded page is paused, stopped and destroyed, so no activity stays running
            // after its test.
            page.pause().stop().destroy();
        }
    }

    /**
     * setClass changes the given intent and returns it, so the caller's intent is aimed at the
     * page. setup runs create, start, postCreate, resume and visible before the activity is
     * returned.
     */
    private <T extends Activity> T open(Class<T> page, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent.setClass(app, page));
        pages.add(controller);
        return controller.setup().get();
    }

    /** The device's photos: one in the camera bucket, two screenshots; grouped by bucket when the album query asks. */
    public static class TwoBucketStore extends ContentProvider {
        /**
         * Each row holds the id, bucket id, bucket name and file path. Two of the three rows share
         * bucket "22", which the grouped query reports with a count of 2.
         */
        private static final Object[][] PHOTOS = {
            {1L, "11", "Camera", "/sdcard/DCIM/Camera/a.jpg"},
            {2L, "22", "Screenshots", "/sdcard/Pictures/s1.png"},
            {3L, "22", "Screenshots", "/sdcard/Pictures/s2.png"},
        };
        @Override public boolean onCreate() { return true; }
        /**
         * The grouped album query is told apart from a photo query by its COUNT column. Its cursor
         * columns are fixed here, while a photo cursor takes the caller's projection. Each photo
         * row supplies seven values in a fixed order, and MatrixCursor.addRow throws unless the
         * projection has exactly that many columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (java.util.Arrays.asList(projection).contains("COUNT(*) AS count")) {
                // The bucket rows follow PHOTOS: Camera has 1 photo and Screenshots has 2, each
                // with its first photo's path as the cover.
                MatrixCursor buckets = new MatrixCursor(new String[] {"_id", "bucket_id", "bucket_display_name", "_data", "count"});
                buckets.addRow(new Object[] {1L, "11", "Camera", "/sdcard/DCIM/Camera/a.jpg", 1});
                buckets.addRow(new Object[] {2L, "22", "Screenshots", "/sdcard/Pictures/s1.png", 2});
                return buckets;
            }
            MatrixCursor photos = new MatrixCursor(projection);
            for (Object[] photo : PHOTOS) {
                // A second selection argument is read as a bucket id. Args {any, "22"} return
                // photos 2 and 3, while a single argument returns all three.
                if (args.length > 1 && !args[1].equals(photo[1])) {
                    continue;
                }
                // The value order is id, path, a display name built as "p" plus the id, MIME type,
                // width 720, height 1280, then 1000L.
                photos.addRow(new Object[] {photo[0], photo[3], "p" + photo[0], "image/jpeg", 720, 1280, 1000L});
            }
            return photos;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Runs the loaders' background queries and their results on the main thread until the condition holds. */
    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // This is at most 200 rounds of a 10 ms sleep plus a main-looper drain, about two seconds.
        // It returns quietly on timeout and leaves the next assertion to fail. The sleep gives the
        // loader's worker thread time to post its result before the drain.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void albumListsAnAllRowAboveTheBucketsAndReturnsTheTappedOne() throws Exception {
        // Registering under the MediaStore authority sends the page's media queries to the fake
        // provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new TwoBucketStore());
        // The "from" extra is expected back unchanged in the result intent.
        Activity album = open(ImageAlbumActivity.class, new Intent().putExtra("from", "grid"));
        ListView list = album.findViewById(R.id.list);
        // The adapter stays empty until the loader's cursor arrives.
        idleUntil(() -> list.getAdapter().getCount() > 0);
        // There are three rows: the made-up all row plus the two buckets.
        assertEquals(3, list.getAdapter().getCount());
        // The made-up first row sums the buckets and takes the first one's cover.
        MediaAlbums all = MediaAlbums.valueOf((Cursor) list.getAdapter().getItem(0));
        assertEquals(MediaAlbums.All_BUCKET_ID, all.getBucketId());
        // The count is 1 + 2 across the buckets. The cover is the Camera photo, from the first
        // bucket row the provider returns.
        assertEquals(3, all.getCount());
        assertEquals("/sdcard/DCIM/Camera/a.jpg", all.getCoverPath());
        // Position 0 is the all row, 1 is Camera and 2 is Screenshots.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Screenshots", ((TextView) row.findViewById(R.id.activity_container)).getText().toString());

        // Tapping position 2 finishes the album with RESULT_OK and the tapped bucket parcelled
        // under "ALBUM", count 2.
        list.performItemClick(row, 2, 2);
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        Intent result = shadowOf(album).getResultIntent();
        MediaAlbums picked = result.getParcelableExtra("ALBUM");
        assertEquals("22", picked.getBucketId());
        assertEquals(2, picked.getCount());
        assertEquals("grid", result.getStringExtra("from"));
    }

    @Test
    public void multipleBarOpensTheFlaggedPanelAndSwitchesPanelsOnTabTaps() {
        // Filter, sticker and mosaic are on and no pen flag is set, which the edit panel
        // assertions below depend on.
        Pissarro.instance().setConfig(new Config.Builder().setEnableFilter(true).setEnableSticker(true).setEnableMosaic(true).build());
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        pages.add(controller);
        AppCompatActivity host = controller.setup().get();
        // The listener, the filter bitmap and the FLAG_EDIT show flag are all set before the
        // fragment is added to the host.
        BottomMultipleBarFragment bar = new BottomMultipleBarFragment();
        List<View> closed = new ArrayList<>();
        bar.setOnCloseClickListener(closed::add);
        bar.getFilterFragment().setOriginalBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        bar.setShowFlag(BottomMultipleBarFragment.FLAG_EDIT);
        // commitNow attaches the bar at once. The idle that follows runs whatever the bar posted
        // to the main looper before its views are read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bar).commitNow();
        ShadowLooper.idleMainLooper();

        View root = bar.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.sticker).getVisibility());
        // mosaic alone turns the edit tab on; its panel offers mosaic and no pen
        assertEquals(View.VISIBLE, root.findViewById(R.id.edit).getVisibility());
        // FLAG_EDIT opens the edit panel first and selects its tab label.
        assertTrue(bar.getEditPanelFragment().isVisible());
        assertTrue(root.findViewById(R.id.text_edit).isSelected());
        View panel = bar.getEditPanelFragment().getView();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.pissaro_drabelor_action_mosaic).getVisibility());

        // A tab tap swaps the visible panel and moves the selected label. Only the tapped tab's
        // panel and label stay on.
        root.findViewById(R.id.sticker).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(bar.getPasterFragment().isVisible());
        assertFalse(bar.getEditPanelFragment().isVisible());
        assertTrue(root.findViewById(R.id.text_sticker).isSelected());
        assertFalse(root.findViewById(R.id.text_edit).isSelected());

        // The filter tab takes over from the sticker panel, and the sticker label is deselected.
        root.findViewById(R.id.filter).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(bar.getFilterFragment().isVisible());
        assertFalse(root.findViewById(R.id.text_sticker).isSelected());
        View close = bar.getFilterFragment().getView().findViewById(R.id.close);
        close.performClick();
        // The close view inside the filter panel reaches the listener set on the bar and is passed
        // itself.
        assertEquals(close, closed.get(0));
    }

    @Test
    public void clipHandsItsCropToTheEditorAndClosesOnTheEditorsDone() throws Exception {
        // a filter on: the crop goes on to the editor rather than straight back
        Pissarro.instance().setConfig(new Config.Builder().setEnableFilter(true).build());
        // A real 60 by 40 PNG is written to the cache, so the page decodes an actual file from its
        // path.
        File picture = new File(app.getCacheDir(), "clip.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The image loading library is given the application context before the clip page loads
        // the picture through it.
        com.taobao.phenix.intf.Phenix.instance().with(app);
        ImageClipActivity clip = open(ImageClipActivity.class, new Intent().putExtra("IMAGE_PATH", picture.getAbsolutePath()));
        GestureCropImageView image = ((PissarroCropView) clip.findViewById(R.id.cropview)).getCropImageView();
        // Decoding is asynchronous, and the drawable stays null until it is done. A width of 60
        // shows the whole file arrived.
        idleUntil(() -> image.getDrawable() != null);
        assertEquals(60, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // With a filter on, ensure starts the multi-edit page for a result with request code 135
        // and the RUNTIME_BITMAP extra set to true.
        clip.findViewById(R.id.ensure).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(clip).getNextStartedActivityForResult();
        assertEquals(135, edit.requestCode);
        assertEquals(ImageMultipleEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertTrue(edit.intent.getBooleanExtra("RUNTIME_BITMAP", false));

        // the editor pages the crop (no layout pass: a laid-out page takes a GPU compositor, a device this build has not)
        ActivityController<ImageMultipleEditActivity> controller = Robolectric.buildActivity(ImageMultipleEditActivity.class, edit.intent);
        pages.add(controller);
        // The lifecycle is driven by hand without visible(), so no layout pass runs.
        ImageMultipleEditActivity editor = controller.create().start().postCreate(null).resume().get();
        ShadowLooper.idleMainLooper();
        // "1/1" means the editor pages exactly one image, the crop.
        assertEquals("1/1", ((TextView) editor.findViewById(R.id.tp_multiple_edit_index)).getText().toString());
        editor.findViewById(R.id.tp_multiple_edit_ensure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // The editor's result is fed back to the clip page as the answer to its request. The clip
        // page then finishes with RESULT_OK itself.
        shadowOf(clip).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertTrue(clip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
    }

    @Test
    public void galleryGridsEveryBucketsPhotosForAMultiplePick() throws Exception {
        // The gallery reads device storage, so the permission is granted before it opens.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new TwoBucketStore());
        Pissarro.instance().setConfig(new Config.Builder().setMultiple(true).setMaxSelectCount(3).build());
        ImageGalleryActivity gallery = open(ImageGalleryActivity.class, new Intent());
        // The gallery page hosts its gallery fragment directly in the content root.
        assertTrue(gallery.getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof com.taobao.taopai.business.image.album.fragment.ImageGalleryFragment);
        androidx.recyclerview.widget.RecyclerView grid = gallery.findViewById(R.id.image_gallery);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // There are three cells, one for each photo the provider holds across both buckets.
        assertEquals(3, grid.getAdapter().getItemCount());
        // nothing picked yet
        assertFalse(gallery.findViewById(R.id.ensure).isEnabled());
    }

    @Test
    public void galleryRecreatedFromItsSavedStateShowsOnlyTheRestoredGallery() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new TwoBucketStore());
        Pissarro.instance().setConfig(new Config.Builder().setMultiple(true).setMaxSelectCount(3).build());
        // The controller is built directly rather than through open, because recreate is called on
        // it after setup.
        ActivityController<ImageGalleryActivity> controller =
                Robolectric.buildActivity(ImageGalleryActivity.class, new Intent(app, ImageGalleryActivity.class));
        pages.add(controller);
        // recreate saves the instance state and builds a new activity from it, so the fragment
        // manager restores the fragments that existed.
        controller.setup().recreate();
        ShadowLooper.idleMainLooper();
        int galleries = 0;
        for (androidx.fragment.app.Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // Exactly one gallery fragment must remain. A restored fragment plus a freshly added
            // one would count two.
            if (fragment instanceof com.taobao.taopai.business.image.album.fragment.BasicGalleryFragment) {
                galleries++;
            }
        }
        assertEquals(1, galleries);
    }

    @Test
    public void demoStartsTheAlbumWithItsWidgetsConfigAndShowsTheAnswer() {
        // The demo reads its text fields when album is tapped and writes a Config into the
        // singleton.
        MainActivity demo = open(MainActivity.class, new Intent());
        ((android.widget.EditText) demo.findViewById(R.id.multi_max)).setText("5");
        ((android.widget.EditText) demo.findViewById(R.id.sticker_max)).setText("2");
        demo.findViewById(R.id.album).performClick();
        assertEquals(ImageGalleryActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
        Config config = Pissarro.instance().getConfig();
        // The maximums come from the fields: 5 picks and 2 stickers. Filter and posture are on by
        // the demo's own choice.
        assertEquals(5, config.getMaxSelectCount());
        assertEquals(2, config.getMaxStickerCount());
        assertTrue(config.isEnableFilter() && config.isEnablePosture());

        // the album's complete broadcast comes back to the demo's callback
        com.taobao.taopai.business.image.util.Utils.sendCompleteBroadcast(app, "/sdcard/DCIM/a.jpg");
        ShadowLooper.idleMainLooper();
        // The demo shows the received image list as text, one Image entry per path.
        assertEquals("[Image{path=/sdcard/DCIM/a.jpg}]", ((TextView) demo.findViewById(R.id.text)).getText().toString());
        demo.findViewById(R.id.preview).performClick();
        Intent preview = shadowOf(demo).getNextStartedActivity();
        // Preview starts a page with every received path joined into the PREVIEW_ALL extra.
        assertTrue(preview.getStringExtra("PREVIEW_ALL").contains("/sdcard/DCIM/a.jpg"));
    }

    /** The demo's camera button starts the mixture page by name; it opens with storage and camera granted. */
    private com.taobao.android.pissarro.album.ImageMixtureActivity openMixtureFromDemo() {
        // Storage and camera permissions are both granted before the mixture page opens.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new TwoBucketStore());
        MainActivity demo = open(MainActivity.class, new Intent());
        ((android.widget.EditText) demo.findViewById(R.id.multi_max)).setText("3");
        ((android.widget.EditText) demo.findViewById(R.id.sticker_max)).setText("2");
        // A multi_max of 3 is entered before the tap.
        demo.findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(demo).getNextStartedActivity();
        // The camera button names the mixture page by its class name string.
        assertEquals("com.taobao.android.pissarro.album.ImageMixtureActivity", camera.getComponent().getClassName());
        // The started intent is opened as is, so the mixture page reads the extras the demo put on
        // it.
        com.taobao.android.pissarro.album.ImageMixtureActivity mixture = open(com.taobao.android.pissarro.album.ImageMixtureActivity.class, camera);
        ShadowLooper.idleMainLooper();
        return mixture;
    }

    private static void settle() {
        // This runs main-looper tasks due in the next 400 ms and advances the clock with them. The
        // mixture tests check the panel's position and the logo's alpha only after its slide and
        // fade.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void mixtureRecreatedFromItsSavedStateShowsOneAlbumWithOneGrid() {
        openMixtureFromDemo();
        // The mixture page is the last page openMixtureFromDemo opened.
        ActivityController<?> controller = pages.get(pages.size() - 1);
        // Recreating from saved state must not add a second album or grid fragment next to the
        // restored ones.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        int albums = 0;
        int grids = 0;
        for (androidx.fragment.app.Fragment fragment : ((AppCompatActivity) controller.get()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.taobao.android.pissarro.album.fragment.ImageAtlasFragment) {
                albums++;
            } else if (fragment instanceof com.taobao.taopai.business.image.album.fragment.ImageGridFragment) {
                grids++;
            }
        }
        assertEquals(1, albums);
        assertEquals(1, grids);
    }

    @Test
    public void mixtureSlidesTheAlbumOffTheCameraAndBack() {
        com.taobao.android.pissarro.album.ImageMixtureActivity mixture = openMixtureFromDemo();
        // The album fragment's type follows the multiple flag in the config the demo wrote.
        boolean multiple = Pissarro.instance().getConfig().isMultiple();
        androidx.fragment.app.Fragment album = mixture.getSupportFragmentManager().findFragmentById(R.id.image_container);
        assertEquals(multiple, album instanceof com.taobao.android.pissarro.album.fragment.MultipleAtlasFragment);
        assertEquals(!multiple, album instanceof com.taobao.android.pissarro.album.fragment.SingleAtlasFragment);
        View panel = mixture.findViewById(R.id.scroll_view);
        // The panel rests 160 dp from the top of its parent.
        int init = com.taobao.taopai.business.image.util.Utils.dp2px(mixture, 160);
        assertEquals(init, panel.getTop());
        View toolbar = mixture.findViewById(R.id.camera_toolbar);
        assertEquals(View.GONE, toolbar.getVisibility());

        // the camera logo sends the panel down past the edge: the camera's toolbar shows, the logo has faded
        mixture.findViewById(R.id.dismiss_image).performClick();
        settle();
        // A top equal to the parent's height puts the panel entirely below the visible area.
        assertEquals(((View) panel.getParent()).getHeight(), panel.getTop());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(0f, mixture.findViewById(R.id.dismiss_image).getAlpha(), 0f);
        assertEquals(android.graphics.Color.WHITE, ((TextView) mixture.findViewById(R.id.close)).getCurrentTextColor());

        // the camera's album entry brings it back
        mixture.findViewById(R.id.camera_album).performClick();
        settle();
        assertEquals(init, panel.getTop());
        assertEquals(View.GONE, toolbar.getVisibility());
        // Returning the panel to 160 dp hides the camera toolbar and makes the logo fully opaque
        // again.
        assertEquals(1f, mixture.findViewById(R.id.dismiss_image).getAlpha(), 0f);

        List<String> answers = new ArrayList<>();
        // A local receiver counts the cancel broadcast that closing the mixture page sends.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override public void onReceive(android.content.Context context, Intent intent) { answers.add(intent.getAction()); }
        }, new android.content.IntentFilter(com.taobao.taopai.business.image.util.Utils.ACTION_CANCEL));
        mixture.findViewById(R.id.close).performClick();
        assertTrue(mixture.isFinishing());
        // LocalBroadcastManager delivers its broadcasts through the main looper, so the queue is
        // drained before the count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
    }

    @Test
    public void cameraPosturesCarouselLaysTheMiddlePosturesOutlineOverThePreview() {
        com.taobao.android.pissarro.album.ImageMixtureActivity mixture = openMixtureFromDemo();
        // The album panel is slid away first so the camera toolbar and its posture button are on
        // screen.
        mixture.findViewById(R.id.dismiss_image).performClick();
        settle();
        // the demo turns postures on: the camera's toolbar offers them
        View postureButton = mixture.findViewById(R.id.camera_posture);
        assertEquals(View.VISIBLE, postureButton.getVisibility());
        postureButton.performClick();
        settle();
        com.taobao.android.pissarro.discretescrollview.DiscreteScrollView carousel = mixture.findViewById(R.id.discrete_scroll_view);
        // The carousel holds three postures, and the camera's bottom bar hides while it is open.
        assertEquals(3, carousel.getAdapter().getItemCount());
        assertEquals(View.GONE, mixture.findViewById(R.id.camera_bottom_bar).getVisibility());
        // the first posture rests in the middle; its outline lies over the preview
        View outline = mixture.findViewById(R.id.posture_outline);
        assertEquals(View.VISIBLE, outline.getVisibility());
        // The outline's content description carries the image address of the posture in the
        // middle.
        assertEquals("https://gw.alicdn.com/tfs/TB188V_thSYBuNjSsphXXbGvVXa-1125-2001.png", outline.getContentDescription());

        // cancel closes the carousel. The outline hides and the bottom bar returns.
        mixture.findViewById(R.id.cancel).performClick();
        settle();
        assertEquals(View.GONE, outline.getVisibility());
        assertEquals(View.VISIBLE, mixture.findViewById(R.id.camera_bottom_bar).getVisibility());
    }

    @Test
    public void postureTemplateReadsItsNumbersUpToTheFirstThatDoesNotRead() {
        // Numbers separated by spaces or commas are read in order until the first token that is
        // not a number. "x" stops the read, so 0.5, 0.25 and 0.75 are kept and the trailing 1 is
        // dropped.
        float[] template = com.taobao.android.pissarro.util.PostureUtils.generatePostureMatchTemplate(
                new java.io.ByteArrayInputStream("0.5 0.25,\n0.75 x 1".getBytes()));
        assertEquals(3, template.length);
        assertEquals(0.75f, template[2], 0f);
        // An empty stream yields an empty array rather than null.
        assertEquals(0, com.taobao.android.pissarro.util.PostureUtils.generatePostureMatchTemplate(
                new java.io.ByteArrayInputStream(new byte[0])).length);
    }
}
