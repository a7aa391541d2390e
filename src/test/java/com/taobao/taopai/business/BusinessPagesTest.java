/*
 * Robolectric tests that open the video SDK's pages the way their callers open them and check what
 * each page shows and hands back. pageIntent builds the viewing intent for a page url, checks
 * through the package manager that the manifest sends it to the expected activity and then makes
 * it explicit; buildPage keeps each controller so the After method closes it. Clicks go through
 * tapNext or tap, which step the shadow clock a second before clicking and idle the main looper
 * after. Work done off the main thread is awaited by short polling loops, or made inline by
 * replacing the AsyncTask executor.
 */
package com.taobao.taopai.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.session.BasicSessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.edit.EditorModel;
import com.taobao.taopai.business.edit.effect.EffectListAdapter;
import com.taobao.taopai.business.edit.effect.EffectRes;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.degrade.edit.DegradeImageEditActivity;
import com.taobao.taopai.business.degrade.record.DegradeRecordVideoActivity;
import com.taobao.taopai.business.degrade.record.DegradeRecordVideoFragment;
import com.taobao.taopai.business.degrade.edit.DegradeImageEditFragment;
import com.taobao.taopai.business.degrade.edit.DegradeVideoEditActivity;
import com.taobao.taopai.business.degrade.edit.DegradeVideoEditFragment;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.crop.ImageClipActivity;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.AspectRatio;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.videopicker.ClipLocalVideoActivity;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.module.upload.UploadService;
import com.taobao.taopai.business.qianniu.ShareBindGoodsActivity;
import com.taobao.taopai.business.qianniu.request.FetchGoodsResultModel;
import com.taobao.taopai.business.qianniu.view.IRecyclerView;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.view.crop.MainCropActivity;
import com.taobao.taopai.business.share.imgpicker.ImageSelector;
import com.taobao.taopai.business.share.imgpicker.ImageSelectorActivity;
import android.os.Environment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import com.taobao.phenix.intf.Phenix;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.business.record.videopicker.VideoPickerActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import org.robolectric.shadows.ShadowContentResolver;
import com.taobao.taopai.business.workflow.WorkflowLauncherActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/** The video SDK's business pages, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class BusinessPagesTest {

    /**
     * Holds the files tests write, such as the empty clip and the generated PNGs; each test gets a
     * fresh folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built through buildPage, kept so closePages can end each page after the
     * test.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();

    /** The media pages' sessions keep a vision thread until their page is destroyed. */
    @After
    public void closePages() {
        // Each controller is closed, driving its activity through the rest of its lifecycle.
        for (ActivityController<?> page : pages) {
            page.close();
        }
    }

    /**
     * Builds a controller for the page without starting it, and records it for closing.
     */
    private <T extends Activity> ActivityController<T> buildPage(Class<T> type, Intent intent) {
        ActivityController<T> page = Robolectric.buildActivity(type, intent);
        pages.add(page);
        return page;
    }

    /** The intent that TPControllerInstance.nextTo builds for a page url, resolved through the manifest. */
    private Intent pageIntent(String url, Bundle extras, Class<? extends Activity> expected) {
        // The url becomes the data of an ACTION_VIEW intent limited to this app's package,
        // carrying the caller's extras.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName()).putExtras(extras);
        // Resolution goes through the manifest's intent filters; a null result or a different
        // activity fails the test.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(expected.getName(), info.activityInfo.name);
        // Making the intent explicit lets Robolectric build the resolved activity while the url
        // and extras stay on it.
        return intent.setClassName(app, info.activityInfo.name);
    }

    /**
     * Returns the fragment hosted in the content view; it throws ClassCastException if the
     * activity is not a FragmentActivity and returns null if no fragment sits there.
     */
    private static Fragment page(Activity activity) {
        return ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    /**
     * Moves the shadow clock on a second so each tap lands a second after the previous one, clicks
     * the page's Next button, then idles the main looper so posted work runs.
     */
    private static void tapNext(Fragment page) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        page.getView().findViewById(R.id.nav_go_next).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds MediaImage entries with only their path set, in the order given.
     */
    private static ArrayList<MediaImage> images(String... paths) {
        ArrayList<MediaImage> list = new ArrayList<>();
        for (String path : paths) {
            MediaImage image = new MediaImage();
            image.setPath(path);
            list.add(image);
        }
        return list;
    }

    @Test
    public void imagePageShowsThePickedImagesAndReturnsTheirPaths() {
        Bundle extras = new Bundle();
        extras.putSerializable("pissaro_drabelor_param", new DrabelorParams());
        // Two picked images are handed over as PREVIEW_CHECKED, so the toolbar title reads the
        // first of two.
        extras.putParcelableArrayList("PREVIEW_CHECKED", images("/sdcard/a.jpg", "/sdcard/b.jpg"));
        Activity activity = buildPage(DegradeImageEditActivity.class,
                pageIntent(PageUrlConstants.DEGRADE_IMAGE_EDIT_URL, extras, DegradeImageEditActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment page = page(activity);
        assertTrue(page instanceof DegradeImageEditFragment);
        Toolbar toolbar = page.getView().findViewById(R.id.toolbar);
        assertEquals("1/2", toolbar.getTitle().toString());

        // Next returns every picked path as a JSON array of objects keyed path, in the picked
        // order, with RESULT_OK, and finishes the page.
        tapNext(page);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONArray result = JSON.parseArray(shadowOf(activity).getResultIntent().getStringExtra("IMAGE_PATH"));
        assertEquals(2, result.size());
        assertEquals("/sdcard/a.jpg", result.getJSONObject(0).getString("path"));
        assertEquals("/sdcard/b.jpg", result.getJSONObject(1).getString("path"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imagePageThatMustUploadFirstStaysWhenTheUploadFails() {
        DrabelorParams params = new DrabelorParams();
        // syncUpload makes Next wait on an upload before it returns anything.
        params.syncUpload = true;
        Bundle extras = new Bundle();
        extras.putSerializable("pissaro_drabelor_param", params);
        // A single path given as IMAGE_PATH, instead of a list, still counts as one image.
        extras.putString("IMAGE_PATH", "/sdcard/one.jpg");
        Activity activity = buildPage(DegradeImageEditActivity.class,
                pageIntent(PageUrlConstants.DEGRADE_IMAGE_EDIT_URL, extras, DegradeImageEditActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment page = page(activity);
        assertEquals("1/1", ((Toolbar) page.getView().findViewById(R.id.toolbar)).getTitle().toString());

        // There is no upload service here: the upload fails, so no result is sent and the page stays.
        tapNext(page);
        assertNull(shadowOf(activity).getResultIntent());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void videoPageHandedNoVideoOpensWithoutACoverAndNextStaysIdle() {
        // The cover is made in place here, as the background thread would make it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bundle extras = new Bundle();
        // No VIDEO_PATH is given, so the page has no video to make a cover from.
        extras.putSerializable("drabelor_enter_param", new DrabelorParams());
        Activity activity = buildPage(DegradeVideoEditActivity.class,
                pageIntent(PageUrlConstants.DEGRADE_VIDEO_EDIT_URL, extras, DegradeVideoEditActivity.class)).setup().get();
        Fragment page = page(activity);
        assertTrue(page instanceof DegradeVideoEditFragment);

        // With no cover, Next sends no result and the page stays open.
        tapNext(page);
        assertNull(shadowOf(activity).getResultIntent());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void videoPageReturnsTheVideoWithItsCoverOnceTheCoverIsMade() throws Exception {
        // The video is an empty file named clip.mp4; only its path has to reach the result.
        File video = tmp.newFile("clip.mp4");
        Bundle extras = new Bundle();
        extras.putSerializable("drabelor_enter_param", new DrabelorParams());
        extras.putString("VIDEO_PATH", video.getAbsolutePath());
        Activity activity = buildPage(DegradeVideoEditActivity.class,
                pageIntent(PageUrlConstants.DEGRADE_VIDEO_EDIT_URL, extras, DegradeVideoEditActivity.class)).setup().get();
        Fragment page = page(activity);
        assertTrue(page instanceof DegradeVideoEditFragment);

        // The cover is made off the main thread; until it is there, Next does nothing.
        for (int i = 0; i < 200 && shadowOf(activity).getResultIntent() == null; i++) {
            // Up to 200 tries: each taps Next, then moves the shadow clock 10 ms and sleeps 10 ms
            // of real time so the background cover work can finish.
            tapNext(page);
            SystemClock.sleep(10);
            Thread.sleep(10);
        }
        Intent result = shadowOf(activity).getResultIntent();
        assertNotNull(result);
        assertEquals(video.getAbsolutePath(), result.getStringExtra("videoURL"));
        String cover = result.getStringExtra("coverImage");
        // The cover file lies under the cache dir's taopai/poster/cover prefix, and no coverUrl
        // extra is set.
        assertTrue(cover, cover.startsWith(new File(app.getCacheDir(), "taopai/poster/cover").getAbsolutePath()));
        assertFalse(result.hasExtra("coverUrl"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void testOutputPageListsTheExtrasItGets() {
        // The page prints each extra as key, value and class name, followed by a blank line.
        Intent intent = new Intent(app, TestOutputActivity.class).putExtra("videoURL", "/sdcard/v.mp4");
        Activity activity = buildPage(TestOutputActivity.class, intent).setup().get();
        // The text view is the first child of the first child of the content view.
        TextView text = (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("videoURL : /sdcard/v.mp4 (java.lang.String)\n\n", text.getText().toString());

        // With no extras at all the page shows no output.
        activity = buildPage(TestOutputActivity.class, new Intent(app, TestOutputActivity.class)).setup().get();
        text = (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("no output", text.getText().toString());
    }

    @Test
    public void shareBasePageShowsItsProgressAndBackClosesItAndThePage() {
        ShareBaseActivity activity = buildPage(ShareBaseActivity.class,
                new Intent(app, ShareBaseActivity.class)).setup().get();
        // showProgress shows a dialog whose tv_progress text is the given string resource.
        activity.showProgress(R.string.tp_go_next);
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(app.getString(R.string.tp_go_next),
                ((TextView) shown.findViewById(R.id.tv_progress)).getText().toString());

        // Back both dismisses the progress dialog and finishes the page.
        activity.onBackPressed();
        assertFalse(shown.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clipPageFitsItsCropWindowToEachRatioTheParamsAllow() {
        // The flow's params, as its entry url gives them.
        DrabelorParams params = DrabelorParams.from(Uri.parse(PageUrlConstants.VIDEO_CLIP_PAGE_URL));
        params.aspectRatioBitmask = 1 | 2; // 9:16 and 1:1
        // The params come from the clip page's own url and are narrowed to two allowed ratios; the
        // default value 1 matches the 9:16 bit of the mask, and the first layout is indeed 9:16.
        params.defaultAspectRatio = 1;
        VideoInfo video = new VideoInfo("/sdcard/clip.mp4");
        // A 1920x1080 landscape video is the only pick.
        video.setWidth(1920);
        video.setHeight(1080);
        ArrayList<VideoInfo> picked = new ArrayList<>();
        picked.add(video);
        // As VideoPickerActivity hands the picked videos on to the clip page.
        Bundle extras = new Bundle();
        extras.putSerializable("drabelor_clip_local_video_info", picked);
        extras.putSerializable("drabelor_enter_param", params);
        Activity activity = buildPage(ClipLocalVideoActivity.class,
                pageIntent(PageUrlConstants.VIDEO_CLIP_PAGE_URL, extras, ClipLocalVideoActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        View container = activity.findViewById(R.id.frame_layout_preview_video);
        View window = activity.findViewById(R.id.scrollview);
        // The crop window's height is the container's height less 140 px; its 9:16 width is
        // truncated to an int, so a height of 1600 would give a width of 900.
        int tall = container.getHeight() - 140;
        assertTrue(tall > 0);
        assertEquals(tall, window.getLayoutParams().height);
        assertEquals((int) (tall * 9.0 / 16), window.getLayoutParams().width);

        View ratio = activity.findViewById(R.id.img_change_scope);
        // The next allowed ratio, 1:1, makes the window a square as wide as the container.
        ratio.performClick();
        assertEquals(container.getWidth(), window.getLayoutParams().width);
        assertEquals(container.getWidth(), window.getLayoutParams().height);
        ratio.performClick(); // back to the first allowed ratio
        assertEquals(tall, window.getLayoutParams().height);

        // The close button finishes the page.
        activity.findViewById(R.id.img_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tagPageAsksForTheTagsAndClosesWithoutAResultWhenNoneCome() throws Exception {
        Bundle extras = new Bundle();
        // The page url with a biz_scene=share query travels in the URL extra.
        extras.putString("URL", PageUrlConstants.SHARE_VIDEO_TAG_PAGE_URL + "?biz_scene=share");
        Activity activity = buildPage(ShareVideoTagsActivity.class,
                pageIntent(PageUrlConstants.SHARE_VIDEO_TAG_PAGE_URL, extras, ShareVideoTagsActivity.class)).setup().get();
        assertEquals("选择以下分类的标签", ((TextView) activity.findViewById(R.id.tp_share_title_back)).getText().toString());
        // Submit starts disabled, with no tag chosen.
        assertFalse(activity.findViewById(R.id.share_video_submit).isEnabled());

        // There is no tag server here: the request fails, so there is nothing to pick and the page closes.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            // Polls up to 200 times, 10 ms apart, idling the main looper, until the failed request
            // closes the page.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
        // No tag group was added to the container, since no tags came back.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.share_video_tag_group_container)).getChildCount());
    }

    private Activity openRecordPage(String query) {
        // Camera, audio and storage permissions are granted up front, so the page can start
        // without asking for them.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As WorkflowLauncherActivity sends a degraded flow to the record page's url.
        Intent intent = pageIntent(PageUrlConstants.DEGRADE_RECORD_VIDEO_URL + query, new Bundle(),
                DegradeRecordVideoActivity.class);
        // The activity is run through setup to resumed, then the looper is idled so the record
        // fragment is in place before the check.
        Activity activity = buildPage(DegradeRecordVideoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(page(activity) instanceof DegradeRecordVideoFragment);
        return activity;
    }

    private static void tap(View view) {
        // The same one-second clock step and looper idle as tapNext, for any view.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recordPageRecordsAVideoWithItsTimerAndHandsItToTheVideoEditPage() {
        Activity activity = openRecordPage("?media_type=video&max_duration=90");
        View root = page(activity).getView();
        // Video only: no mode selector, the shutter in video mode.
        assertEquals(View.GONE, root.findViewById(R.id.dt_mode_selector).getVisibility());
        CheckedTextView shutter = root.findViewById(R.id.dt_recorder_record_img);
        // Not activated means the shutter is in video mode.
        assertFalse(shutter.isActivated());

        // The first tap starts recording: the shutter is checked, the timer shows and the import
        // button is hidden.
        tap(shutter);
        assertTrue(shutter.isChecked());
        TextView timer = root.findViewById(R.id.record_time_tv);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.dt_import).getVisibility());
        // One second of looper time moves the timer to 00:01 against the 90 s limit, which is
        // shown as 01:30.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:01 / 01:30", timer.getText().toString());

        // The second tap stops recording, hides the timer and starts the degrade video edit page
        // by its url.
        tap(shutter);
        assertFalse(shutter.isChecked());
        assertEquals(View.GONE, timer.getVisibility());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PageUrlConstants.DEGRADE_VIDEO_EDIT_URL, next.getData().toString());
        assertTrue(next.getBooleanExtra("from_record_page", false));
        // The merged recording's path contains temp_merge and ends in .mp4.
        String video = next.getStringExtra("VIDEO_PATH");
        assertTrue(video, video.contains("temp_merge") && video.endsWith(".mp4"));
        // The params handed on are marked as the degraded flow.
        assertTrue(((DrabelorParams) next.getSerializableExtra("drabelor_enter_param")).isDegradeDrabelor);
    }

    @Test
    public void recordPageStartingInPhotoModeOffersBothModesAndLeavesOnlyWhenBackIsConfirmed() {
        // photo_video shows the mode selector and starts in photo mode, where the shutter is
        // activated.
        Activity activity = openRecordPage("?media_type=photo_video");
        View root = page(activity).getView();
        ViewGroup modes = root.findViewById(R.id.dt_mode_selector);
        assertEquals(View.VISIBLE, modes.getVisibility());
        assertTrue(((CheckedTextView) root.findViewById(R.id.dt_recorder_record_img)).isActivated());

        // Back asks first; the photo mode's question, and leaving only on the positive answer.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key opens a confirmation dialog with the photo mode's text instead of finishing
        // at once.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.tp_record_quit_pic_tip),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative answer leaves the page open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        // The on-screen back button asks the same question; this time the positive answer finishes
        // the page.
        tap(root.findViewById(R.id.dt_recorder_back_img));
        dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time 0, event time now on the shadow clock, no meta state; the event is recycled
        // after dispatch.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void recordPageFocusesOnATapInsideThePreviewButNotOnADrag() {
        Activity activity = openRecordPage("?media_type=photo");
        View root = page(activity).getView();
        View overlay = root.findViewById(R.id.dt_camera_overlay_container);
        View focus = root.findViewById(R.id.pissaro_camera_focus);
        // The overlay must be wider than the focus box for the edge placement below to be checked.
        int width = overlay.getWidth();
        assertTrue(width > focus.getWidth());

        // A drag of more than 50 px is no tap.
        touch(overlay, MotionEvent.ACTION_DOWN, 10, 10);
        // Down at (10,10), up at (100,10): a 90 px move, over the 50 px limit, so no focus box
        // shows.
        touch(overlay, MotionEvent.ACTION_UP, 100, 10);
        assertEquals(View.INVISIBLE, focus.getVisibility());

        // A tap at the right edge: the focus box is kept inside the preview.
        touch(overlay, MotionEvent.ACTION_DOWN, width - 2, 5);
        // The tap sits 2 px from the right edge and 5 px from the top; the box is placed with its
        // right edge at the overlay width and its top at 0, inside the preview.
        touch(overlay, MotionEvent.ACTION_UP, width - 2, 5);
        assertEquals(View.VISIBLE, focus.getVisibility());
        assertEquals(width, focus.getRight());
        assertEquals(0, focus.getTop());
        // The camera answers the focus request; the box goes away.
        ShadowLooper.idleMainLooper();
        // Once the looper runs the camera's focus answer, the box is hidden again.
        assertEquals(View.INVISIBLE, focus.getVisibility());
    }

    @Test
    public void workflowLauncherOpensTheSceneEntryPageAndHandsItsResultBack() {
        // The entry url that the take-video page opens, for the image edit scene.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://h5.m.taobao.com/drabelor/tpdefault.html?scene=imageEdit&biz_scene=seeding"))
                .setPackage(app.getPackageName());
        // The entry url resolves through the manifest to the workflow launcher.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(WorkflowLauncherActivity.class.getName(), info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(WorkflowLauncherActivity.class,
                intent.setClassName(app, info.activityInfo.name)).setup().get();

        // No workflow graph names an entrance: the image scene goes to the old image edit page,
        // with the entry url's parameters.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The started page's url, query removed, is the old image edit page, and the entry's scene
        // and biz_scene are carried on in its query.
        Uri page = next.getData();
        assertEquals(PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL, page.buildUpon().clearQuery().build().toString());
        assertEquals("imageEdit", page.getQueryParameter("scene"));
        assertEquals("seeding", page.getQueryParameter("biz_scene"));
        // The intent is implicit: no component, only this app's package, so the manifest picks the
        // page.
        assertNull(next.getComponent());
        assertEquals(app.getPackageName(), next.getPackage());

        Intent data = new Intent().putExtra("IMAGE_PATH", "/sdcard/x.jpg");
        // The launcher passes the page's result code and data back unchanged, then finishes.
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, data);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("/sdcard/x.jpg", shadowOf(activity).getResultIntent().getStringExtra("IMAGE_PATH"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void workflowLauncherClosesAtOnceWhenNoPageServesItsScene() {
        // For a scene no page serves, the launcher starts nothing and finishes during setup.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://h5.m.taobao.com/drabelor/tpdefault.html?scene=nosuchscene&biz_scene=seeding"));
        Activity activity = Robolectric.buildActivity(WorkflowLauncherActivity.class,
                intent.setClass(app, WorkflowLauncherActivity.class)).setup().get();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    /** The clips of a recording, in the session's project, as the record page hands them on. */
    private static Bundle previewExtras(int clips) {
        // Each clip gets a path clip0.mp4, clip1.mp4 and so on, and a videoTimes of 1000.
        DefaultProject project = new DefaultProject(null);
        ArrayList<TPVideoBean> list = new ArrayList<>();
        for (int i = 0; i < clips; i++) {
            TPVideoBean clip = new TPVideoBean();
            clip.videoFile = "/sdcard/clip" + i + ".mp4";
            clip.videoTimes = 1000;
            list.add(clip);
        }
        ProjectCompat.setClipList(project, list);
        Bundle extras = new Bundle();
        // The project writes its clips into the extras, where the preview page reads them.
        project.fillSessionData(extras);
        // The enter params come from a flow url with biz_scene=seeding.
        extras.putSerializable("drabelor_enter_param",
                DrabelorParams.from(Uri.parse("http://h5.m.taobao.com/drabelor/tpdefault.html?biz_scene=seeding")));
        return extras;
    }

    @Test
    public void previewPageListsTheRecordedClipsAndHandsThemAllBack() {
        // As CallActivityPlugin.startPreviewActivity: the project's clips, the delete button hidden.
        Bundle extras = previewExtras(3);
        extras.putBoolean("HIDE_DELETE_BUTTON", true);
        Activity activity = buildPage(LivePreviewActivity.class,
                pageIntent(PageUrlConstants.LIVE_PREVIEW_PAGE_URL, extras, LivePreviewActivity.class)).setup().get();

        RecyclerView clips = activity.findViewById(R.id.live_preview_clip_list);
        // The list shows one item per recorded clip.
        assertEquals(3, clips.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.live_preview_remove).getVisibility());

        // Back returns RESULT_OK with all three clips selected, in order.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertArrayEquals(new int[]{0, 1, 2}, LivePreviewActivity.getSelection(shadowOf(activity).getResultIntent()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewPageDeletesTheSelectedClipAndReturnsTheRest() {
        // The page is opened by its own newIntent rather than by url, with the same project
        // extras.
        Intent intent = LivePreviewActivity.newIntent(app).putExtras(previewExtras(3));
        Activity activity = buildPage(LivePreviewActivity.class, intent).setup().get();
        RecyclerView clips = activity.findViewById(R.id.live_preview_clip_list);

        // The last clip is selected on opening; delete removes it, then the next one selected.
        activity.findViewById(R.id.live_preview_remove).performClick();
        // Deleting the selected last clip leaves two.
        assertEquals(2, clips.getAdapter().getItemCount());
        // Confirm returns the remaining clips, indexes 0 and 1.
        activity.findViewById(R.id.live_preview_confirm).performClick();
        assertArrayEquals(new int[]{0, 1}, LivePreviewActivity.getSelection(shadowOf(activity).getResultIntent()));
    }

    @Test
    public void uploadServiceBroadcastsTheFailureOfAnUploadItCannotSend() {
        // A video upload request carrying a file, a bizcode and a cover image.
        Intent intent = new Intent(app, UploadService.class).setAction("com.taobao.taopai.service.upload.video")
                .putExtra("filePath", "/sdcard/v.mp4").putExtra("bizcode", "video_biz")
                .putExtra("coverImage", "/sdcard/c.jpg");
        ServiceController<UploadService> controller = Robolectric.buildService(UploadService.class, intent).create();
        // Flags 0, start id 1.
        controller.startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // No upload service here: the upload fails and the page is told why.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent error = null;
        // If several error broadcasts were sent, the last one is the one checked.
        for (Intent i : sent) {
            if ("action_upload_error".equals(i.getAction())) error = i;
        }
        assertNotNull(error);
        assertTrue(error.getStringExtra("param_upload_error_msg").contains("upload service not available"));
        for (Intent i : sent) {
            // No completion broadcast may be sent alongside the error.
            assertFalse("action_upload_complete".equals(i.getAction()));
        }

        // Without a bizcode nothing is sent.
        shadowOf(app).clearBroadcastIntents();
        // A copy of the request without the bizcode; the service sends no broadcast at all for it.
        Intent noBizcode = new Intent(intent);
        noBizcode.removeExtra("bizcode");
        Robolectric.buildService(UploadService.class, noBizcode).create().startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    private static void touch(View view, int action) {
        // A touch at (1,1) with both times 0, enough for the effect items' touch handling.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The effect group of the project as (effect, in, out) triples. */
    private static float[] effects(TrackGroup group) {
        // Flattens each track to effect id, in point and out point, in child order; a null group
        // gives an empty array, and a child that is not an EffectTrack throws ClassCastException.
        List<Float> values = new ArrayList<>();
        if (group != null) {
            for (Object node : group.getChildNodes()) {
                EffectTrack track = (EffectTrack) node;
                values.add((float) track.getEffect());
                values.add(track.getInPoint());
                values.add(track.getOutPoint());
            }
        }
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) result[i] = values.get(i);
        return result;
    }

    @Test
    public void musicTrimMadeBeforeThePlayerIsSetIsKeptOnTheMusicTrack() {
        BasicSessionBootstrap bootstrap = new BasicSessionBootstrap(app, new Intent(), null);
        SessionClient session = bootstrap.createSessionClient();
        EditorModel model = new EditorModel(bootstrap, session);
        // The model is initialised, then a music track is put on the session's project, with no
        // player set.
        model.initialize();
        ProjectCompat.setAudioTrack(session.getProject(), "/sdcard/song.mp3", 0, "song");

        // Start 1000 ms and scroll 200 ms land on the project's music track even though no player
        // exists yet.
        model.setMusicTrackStartTimeMillis(1000, 5000, 200);
        com.taobao.tixel.dom.v1.AudioTrack track = ProjectCompat.getAudioTrack(session.getProject());
        assertEquals(1000, ProjectCompat.getAudioTimeRangeStartMillis(track));
        assertEquals(200, ProjectCompat.getScrollMillis(track));
        session.close();
    }

    @Test
    public void effectListAppliesAHeldEffectOverThePlayedStretchAndTheHeaderUndoesIt() {
        // As the video edit page joins them: the session's editor model, its player, the effect list.
        BasicSessionBootstrap bootstrap = new BasicSessionBootstrap(app, new Intent(), null);
        SessionClient session = bootstrap.createSessionClient();
        EditorModel model = new EditorModel(bootstrap, session);
        model.initialize();
        // The player comes from the same bootstrap and session; the timeline seeks below move it.
        model.setPlayer(bootstrap.createPlayer(session, null));
        EffectRes[] list = new EffectRes[2];
        // Two effects with ids 1 and 2, named effect 1 and effect 2.
        for (int i = 0; i < 2; i++) {
            list[i] = new EffectRes();
            list[i].effect = i + 1;
            list[i].name = "effect " + (i + 1);
        }
        // The list's holders, made and bound by the adapter as the list does, in a strip of items.
        EffectListAdapter adapter = new EffectListAdapter(model.getEffectTrack(), list);
        RecyclerView effectList = new RecyclerView(app);
        effectList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(app, RecyclerView.HORIZONTAL, false));
        android.widget.FrameLayout strip = new android.widget.FrameLayout(app);
        View[] items = new View[adapter.getItemCount()];
        // Holders are created and bound by hand and parked in a FrameLayout, so their item views
        // take touches without the list laying them out.
        for (int position = 0; position < items.length; position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(effectList, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            strip.addView(holder.itemView);
            items[position] = holder.itemView;
        }
        // Three items: a header in front of the two effects.
        assertEquals(3, items.length);
        View undo = items[0];
        View first = items[1];
        View second = items[2];
        assertEquals("effect 2", ((TextView) second.findViewById(R.id.view_ae_video_edit_effect_element_text)).getText().toString());

        // Held from 1 s to 2.5 s: the first effect covers that stretch.
        model.getTimeline().seekTo(1f);
        // Down at 1 s and up at 2.5 s give effect 1 from 1 to 2.5.
        touch(first, MotionEvent.ACTION_DOWN);
        model.getTimeline().seekTo(2.5f);
        touch(first, MotionEvent.ACTION_UP);
        assertArrayEquals(new float[]{1, 1f, 2.5f}, effects(ProjectCompat.getEffectTrack(session.getProject())), 0f);

        // The second, from 2 s to 3 s, takes the end of the first one's stretch.
        model.getTimeline().seekTo(2f);
        // Down at 2 s and cancel at 3 s add effect 2 from 2 to 3; cancel ends a hold as up does,
        // and the first track's out point drops from 2.5 to 2.
        touch(second, MotionEvent.ACTION_DOWN);
        model.getTimeline().seekTo(3f);
        touch(second, MotionEvent.ACTION_CANCEL);
        assertArrayEquals(new float[]{1, 1f, 2f, 2, 2f, 3f}, effects(ProjectCompat.getEffectTrack(session.getProject())), 0f);

        // Released where it was pressed: nothing is applied.
        touch(first, MotionEvent.ACTION_DOWN);
        // Down and up both at 3 s make an empty stretch, so no track is added and the six values
        // stay.
        touch(first, MotionEvent.ACTION_UP);
        assertEquals(6, effects(ProjectCompat.getEffectTrack(session.getProject())).length);

        // The header takes back the last one applied.
        undo.performClick();
        // Undoing effect 2 also gives effect 1 back its out point of 2.5.
        assertArrayEquals(new float[]{1, 1f, 2.5f}, effects(ProjectCompat.getEffectTrack(session.getProject())), 0f);
        ShadowLooper.idleMainLooper();
        session.close();
    }

    @Test
    public void sessionThumbnailIsTheFirstClipsFrameAtItsInPointAndFailsWithoutAClip() throws Exception {
        // As the merge page asks its session's bootstrap for the poster, here written to a file.
        ShadowMediaMetadataRetriever.addFrame("/sdcard/poster.mp4", 1_500_000, Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888));
        // The only frame of poster.mp4 is a 64x32 bitmap at 1.5 s, that is 1,500,000 microseconds.
        BasicSessionBootstrap bootstrap = new BasicSessionBootstrap(app, new Intent(), null);
        SessionClient session = bootstrap.createSessionClient();
        File out = new File(tmp.getRoot(), "poster.jpg");
        List<Object> answers = new ArrayList<>();
        try {
            // Success and failure both land in answers, so the polling ends either way.
            bootstrap.getThumbnail(session, out).subscribe(answers::add, answers::add);
            // Polls up to 100 times, 20 ms apart, idling the main looper.
            for (int i = 0; i < 100 && answers.isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // With no clip the project has no video track, so the thumbnail fails and writes no
            // file.
            assertEquals("no video track", ((Throwable) answers.get(0)).getMessage());
            assertFalse(out.exists());

            TPVideoBean clip = new TPVideoBean();
            clip.videoFile = "/sdcard/poster.mp4";
            // A clip with videoTimes 3000, whose first video track then gets an in point of 1.5 s.
            clip.videoTimes = 3000;
            ProjectCompat.setClipList(session.getProject(), new ArrayList<>(java.util.Collections.singletonList(clip)));
            // With the in point at 1.5, the thumbnail reads the frame registered at 1.5 s.
            com.taobao.tixel.nle.ProjectCompat.findFirstVideoTrack(session.getProject().getDocument()).setInPoint(1.5f);
            bootstrap.getThumbnail(session, out).subscribe(answers::add, answers::add);
            for (int i = 0; i < 100 && answers.size() < 2; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // The second answer is the output file itself, holding the 64x32 frame.
            assertEquals(out, answers.get(1));
            Bitmap poster = BitmapFactory.decodeFile(out.getPath());
            assertEquals(64, poster.getWidth());
            assertEquals(32, poster.getHeight());
        } finally {
            session.close();
        }
    }

    /** Opens the clip page on a 200x100 image as the record page's nextTo does; waits for the image to show. */
    private ImageClipActivity clipPage(String path) throws Exception {
        // The clipScene biz scene is expected later in the edit page's url and params.
        DrabelorParams params = new DrabelorParams();
        params.bizScene = "clipScene";
        Bundle extras = new Bundle();
        extras.putSerializable("pissaro_drabelor_param", params);
        if (path != null) {
            extras.putString("IMAGE_PATH", path);
        }
        Phenix.instance().with(app); // the host's image library, set up at the app's start
        ImageClipActivity page = buildPage(ImageClipActivity.class,
                pageIntent(PageUrlConstants.IMAGE_CLIP_PAGE_URL, extras, ImageClipActivity.class)).setup().get();
        PissarroCropView crop = page.findViewById(R.id.pissarro_crop_view);
        // Waits up to 500 times 10 ms for the crop view's image; with no path it returns at once.
        for (int i = 0; i < 500 && path != null && crop.getCropImageView().getDrawable() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return page;
    }

    private String image(int width, int height) throws Exception {
        // newFile throws if clip.png already exists in the folder, so a test can call this once.
        File file = tmp.newFile("clip.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // A blank ARGB bitmap of the requested size, saved as PNG.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Confirms the crop (the save runs in place) and answers the edit page's intent. */
    private static Intent confirmCrop(ImageClipActivity page) {
        // The crop's save runs inline instead of on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Confirming requires the image to be shown first.
        assertNotNull(((PissarroCropView) page.findViewById(R.id.pissarro_crop_view)).getCropImageView().getDrawable());
        page.findViewById(R.id.tv_crop_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // The clip page opens the next page for a result; that intent is returned.
        return shadowOf(page).getNextStartedActivityForResult().intent;
    }

    @Test
    public void clipPageSavesTheWholeImageAndOpensTheEditPageWithIt() throws Exception {
        // Sets the image config for default params before the page opens.
        ImageConfig.Config(new DrabelorParams(), 1);
        ImageClipActivity page = clipPage(image(200, 100));
        assertEquals(app.getString(R.string.cut_image), ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());

        Intent edit = confirmCrop(page);
        // The edit page url matches what getImageEditPage builds for clipScene on this page.
        assertEquals(PageUrlConstants.getImageEditPage("clipScene", page), edit.getDataString());
        assertEquals("imageEdit", edit.getStringExtra("scene"));
        assertEquals("clipScene", ((DrabelorParams) edit.getSerializableExtra("pissaro_drabelor_param")).bizScene);
        // With no ratio set, the saved crop is the whole 200x100 image.
        Bitmap saved = BitmapFactory.decodeFile(edit.getStringExtra("IMAGE_PATH"));
        assertEquals(200, saved.getWidth());
        assertEquals(100, saved.getHeight());
    }

    @Test
    public void clipPageKeepsTheFlowRatioCentredAndClosesWithoutAnImage() throws Exception {
        // A 1:1 ratio in the global config makes the crop a square whose side is the image's
        // shorter side, 100.
        Pissarro.instance().setConfig(new Config.Builder().setAspectRatio(new AspectRatio(1, 1)).build());
        Bitmap saved = BitmapFactory.decodeFile(confirmCrop(clipPage(image(200, 100))).getStringExtra("IMAGE_PATH"));
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());

        // Without IMAGE_PATH the clip page finishes during setup.
        assertTrue(clipPage(null).isFinishing());
    }

    @Test
    public void imagePickerHandsABigEnoughPickToTheCropPageAndReturnsTheCrop() throws Exception {
        // As the cover page's picker button opens it: single pick, cropped to the video's 1:1 ratio, request 3.
        com.taobao.taopai.business.share.imgpicker.ImageConfig config =
                new com.taobao.taopai.business.share.imgpicker.ImageConfig.Builder((context, path, view) -> { })
                .singleSelect().requestCode(3).crop(1, 1, -1, -1).build();
        // A bare activity opens the picker as the cover page would.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With external storage removed the picker only toasts and opens nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ImageSelector.open(host, config);
        assertEquals(app.getString(R.string.imgpicker_no_sdcard), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageSelector.open(host, config);
        // The picker is started for a result with the configured request code 3.
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(3, picker.requestCode);
        ImageSelectorActivity page = buildPage(ImageSelectorActivity.class,
                pageIntent(picker.intent.getDataString(), new Bundle(), ImageSelectorActivity.class)).setup().get();

        File tooWide = tmp.newFile("wide.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(tooWide)) {
            Bitmap.createBitmap(1441, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 1441x10 image is refused: no crop page opens and the picker stays open.
        page.onSingleImageSelected(tooWide.getPath());
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        assertFalse(page.isFinishing());

        // A 200x100 pick opens the crop page for request 1003, with the crop settings in its
        // extras.
        page.onSingleImageSelected(image(200, 100));
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1003, crop.requestCode);
        MainCropActivity cropPage = Robolectric.buildActivity(MainCropActivity.class,
                pageIntent(crop.intent.getDataString(), crop.intent.getExtras(), MainCropActivity.class)).setup().get();
        // Confirming the crop sets RESULT_OK on the crop page.
        cropPage.findViewById(R.id.tv_crop_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropPage).getResultCode());
        // The same extras without IMAGE_PATH make the crop page cancel and finish during setup.
        Bundle noImage = crop.intent.getExtras();
        noImage.remove("IMAGE_PATH");
        MainCropActivity closed = Robolectric.buildActivity(MainCropActivity.class,
                pageIntent(crop.intent.getDataString(), noImage, MainCropActivity.class)).setup().get();
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());

        // Feeding the crop page's result back finishes the picker with one path, a 100x100 square
        // from the 1:1 setting.
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropPage).getResultIntent());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        ArrayList<String> picked = shadowOf(page).getResultIntent().getStringArrayListExtra("select_result");
        assertEquals(1, picked.size());
        Bitmap saved = BitmapFactory.decodeFile(picked.get(0));
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
    }

    @Test
    public void imagePickerRecreatedWhileTheCropPageIsOpenStillReturnsTheCrop() throws Exception {
        com.taobao.taopai.business.share.imgpicker.ImageConfig config =
                new com.taobao.taopai.business.share.imgpicker.ImageConfig.Builder((context, path, view) -> { })
                .singleSelect().requestCode(3).crop(1, 1, -1, -1).build();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageSelector.open(host, config);
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        ActivityController<ImageSelectorActivity> controller = buildPage(ImageSelectorActivity.class,
                pageIntent(picker.intent.getDataString(), new Bundle(), ImageSelectorActivity.class)).setup();
        controller.get().onSingleImageSelected(image(200, 100));
        // The crop page's intent names the output path the picker will return.
        String output = shadowOf(controller.get()).getNextStartedActivityForResult().intent.getStringExtra("output");
        assertNotNull(output);

        // the system recreates the picker (a rotation, say) before the crop page answers
        ImageSelectorActivity page = controller.recreate().get();
        // An empty result intent is enough: the returned path is the output chosen before the
        // recreation, so the picker has to keep it through the recreate.
        page.onActivityResult(1003, Activity.RESULT_OK, new Intent());
        assertEquals(java.util.Arrays.asList(output), shadowOf(page).getResultIntent().getStringArrayListExtra("select_result"));
    }

    private static FetchGoodsResultModel.GoodsItemDTO goods(String itemId, String title) {
        // A goods entry with id, title and a category of cat followed by the id.
        FetchGoodsResultModel.GoodsItemDTO dto = new FetchGoodsResultModel.GoodsItemDTO();
        dto.itemId = itemId;
        dto.title = title;
        dto.category = "cat" + itemId;
        return dto;
    }

    /** Opens the goods picker (its shop request fails here) with the caller's limit and choice. */
    private ShareBindGoodsActivity goodsPage(int max, FetchGoodsResultModel.GoodsItemDTO chosen) {
        // The caller's choice is passed as the already selected item, together with the count
        // limit.
        ArrayList<GoodsListItemModel> selected = new ArrayList<>();
        selected.add(new GoodsListItemModel(chosen));
        Intent intent = new Intent(app, ShareBindGoodsActivity.class).putExtra("tag_max_count", max)
                .putExtra("selected_items", selected);
        ShareBindGoodsActivity page = buildPage(ShareBindGoodsActivity.class, intent).setup().get();
        // Idling lets the shop request fail, which shows the error view.
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** Feeds the page's request listener a first page of goods and lays the list out. */
    private static IRecyclerView showGoods(ShareBindGoodsActivity page, FetchGoodsResultModel.GoodsItemDTO... items) {
        FetchGoodsResultModel result = new FetchGoodsResultModel();
        result.data = java.util.Arrays.asList(items);
        // Calling onSuccess on the page puts the given items in its list.
        page.onSuccess(result);
        IRecyclerView list = page.findViewById(R.id.rv_drabelor_goods_decoration_goods_goods_list);
        // Measuring and laying out at 480x800 creates the view holders that goodsRadio looks up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static RadioButton goodsRadio(IRecyclerView list, int position) {
        // Returns the item's select radio; throws NullPointerException if the position has no
        // holder.
        return list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.rbtn_drabelor_goods_list_listitem_select_item);
    }

    @Test
    public void goodsPickerKeepsTheCallersChoiceAndReturnsThePickedGoods() {
        FetchGoodsResultModel.GoodsItemDTO shirt = goods("11", "Shirt");
        ShareBindGoodsActivity page = goodsPage(3, shirt);
        // Before any goods arrive, the failed request shows the error block and the resend button.
        View error = page.findViewById(R.id.ll_drabelor_goods_list_request_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_drabelor_goods_list_resend_request).getVisibility());
        assertEquals("3", ((TextView) page.findViewById(R.id.tv_max_count_info)).getText().toString());

        IRecyclerView list = showGoods(page, shirt, goods("12", "Skirt"));
        assertEquals(View.GONE, error.getVisibility());
        // The caller's shirt is checked when it shows up in the list; the skirt is not.
        assertTrue(goodsRadio(list, 0).isChecked());
        assertFalse(goodsRadio(list, 1).isChecked());
        // Picking the skirt makes two selected, shown as 2/.
        goodsRadio(list, 1).performClick();
        assertEquals("2/", ((TextView) page.findViewById(R.id.tv_select_count)).getText().toString());

        // OK returns the selected goods in selection order, the caller's choice first.
        page.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        ArrayList<GoodsListItemModel> picked = ShareBindGoodsActivity.getGoodsList(shadowOf(page).getResultIntent());
        assertEquals("11", picked.get(0).itemId);
        assertEquals("12", picked.get(1).itemId);
    }

    @Test
    public void goodsPickerRefusesPastItsLimitAndTellsAnEmptyShopFromAFailure() {
        FetchGoodsResultModel.GoodsItemDTO shirt = goods("11", "Shirt");
        ShareBindGoodsActivity page = goodsPage(1, shirt);
        IRecyclerView list = showGoods(page, shirt, goods("12", "Skirt"));
        // With a limit of 1 and the shirt already chosen, picking the skirt shows the limit toast,
        // the limit 1 between its two strings, and leaves the skirt unchecked.
        goodsRadio(list, 1).performClick();
        assertEquals(app.getString(R.string.tp_share_bind_goods_limit_pre) + 1 + app.getString(R.string.tp_share_bind_goods_limit_end),
                ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertFalse(goodsRadio(list, 1).isChecked());

        // A fresh page; its error text after the failed request is kept for comparison.
        page = goodsPage(1, shirt);
        TextView tip = page.findViewById(R.id.tv_drabelor_goods_list_request_error);
        String failed = tip.getText().toString();
        // An empty first page shows the error block again, but with a different text, so an empty
        // shop reads differently from a failed request.
        showGoods(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_drabelor_goods_list_request_error).getVisibility());
        assertFalse(failed.equals(tip.getText().toString()));
    }

    /** The cover page as the preview page's nextTo opens it: its url resolves, it shows the timeline of covers, back closes it. */
    @Test
    public void coverPageOpensByItsUrlWithItsTimelineOfCovers() {
        // The page opens by its url with no extras.
        Intent intent = pageIntent(PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL, new Bundle(), ShareVideoCoverActivity.class);
        Activity page = buildPage(ShareVideoCoverActivity.class, intent).setup().get();
        RecyclerView covers = page.findViewById(R.id.rv_covers);
        // The cover timeline has at least one item.
        assertTrue(covers.getAdapter().getItemCount() > 0);
        assertNotNull(page.findViewById(R.id.cropView));
        page.findViewById(R.id.iv_title_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** The SDK's page opener as the preview and video picker call it: the url's page for a result, extras on. */
    @Test
    public void navSupportOpensTheUrlsPageForAResultAndToastsABadUrl() {
        Activity from = buildPage(Activity.class, new Intent()).setup().get();
        Bundle extras = new Bundle();
        extras.putString("IMAGE_PATH", "/sdcard/a.jpg");
        // Request code 138 and the extras travel on the intent, which resolves through the
        // manifest.
        NavSupport.navigation(from).forResult(138).putExtra(extras).start(PageUrlConstants.DEGRADE_IMAGE_EDIT_URL);
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(138, started.requestCode);
        assertEquals("/sdcard/a.jpg", started.intent.getStringExtra("IMAGE_PATH"));
        ResolveInfo info = app.getPackageManager().resolveActivity(started.intent, 0);
        assertEquals(DegradeImageEditActivity.class.getName(), info.activityInfo.name);

        shadowOf(from).clearNextStartedActivities();
        // A null url starts nothing and shows the error toast.
        NavSupport.navigation(from).start(null);
        assertNull(shadowOf(from).getNextStartedActivity());
        assertEquals("Url 错误！！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navSupportOpensAPageFromTheApplicationWithTheCallersFlagsInANewTask() {
        // Started from the application rather than an activity, the intent gets NEW_TASK besides
        // the caller's CLEAR_TOP, and no other flags.
        NavSupport.navigation(app).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start(PageUrlConstants.DEGRADE_IMAGE_EDIT_URL);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
    }

    /** The device's media store with one 12 s video, as the picker's scanner reads it. */
    public static class OneVideoStore extends ContentProvider {
        /**
         * Reports creation as successful, so queries reach it.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same single row for every query: id 7, the path, a 12000 ms duration, then
         * 720 and 1280; the projection must list exactly five columns, since MatrixCursor rejects
         * a row of any other length.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {7L, "/sdcard/DCIM/clip.mp4", 12000L, 720, 1280});
            return cursor;
        }
        /**
         * The remaining operations change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void videoPickerOpensFromTheRecordPagesImportAndHandsTheTappedVideoOn() throws Exception {
        // The store is registered under the media store authority, where the picker's scan queries
        // it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new OneVideoStore());
        Activity record = openRecordPage("?media_type=video");
        // In video mode the import button opens the picker by its url.
        tap(page(record).getView().findViewById(R.id.dt_import));
        Intent pick = shadowOf(record).getNextStartedActivity();
        assertEquals(PageUrlConstants.PICK_VIDEO_PAGE_URL, pick.getData().toString());
        ResolveInfo info = app.getPackageManager().resolveActivity(pick, 0);
        assertEquals(VideoPickerActivity.class.getName(), info.activityInfo.name);

        Activity picker = buildPage(VideoPickerActivity.class, pick.setClassName(app, info.activityInfo.name)).setup().get();
        // Opened from the record page: no camera button back to it.
        assertEquals(View.GONE, picker.findViewById(R.id.img_camera).getVisibility());
        RecyclerView grid = picker.findViewById(R.id.rv_local_video);
        // Polls up to 200 times, 10 ms apart, idling the main looper, until the scan fills the
        // grid.
        for (int i = 0; i < 200 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, grid.getAdapter().getItemCount());
        // Laying the grid out at 720x1280 gives it a child view for the one video.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        TextView duration = grid.getChildAt(0).findViewById(R.id.tv_duration);
        // 12000 ms is shown as 0:12.
        assertEquals("0:12", duration.getText().toString());

        // A degraded flow (the degrade record page's) goes on to the degrade video edit page, for a result.
        tap(grid.getChildAt(0));
        ShadowActivity.IntentForResult next = shadowOf(picker).getNextStartedActivityForResult();
        // The tap starts the degrade video edit page for request 110, with the picked video and
        // params marked as coming from localVideo.
        assertEquals(110, next.requestCode);
        Intent clip = next.intent;
        assertEquals(PageUrlConstants.DEGRADE_VIDEO_EDIT_URL, clip.getData().toString());
        List<?> picked = (List<?>) clip.getSerializableExtra("drabelor_clip_local_video_info");
        assertEquals("/sdcard/DCIM/clip.mp4", ((VideoInfo) picked.get(0)).getPath());
        assertEquals("localVideo", ((DrabelorParams) clip.getSerializableExtra("drabelor_enter_param")).srcScene);
    }
}
