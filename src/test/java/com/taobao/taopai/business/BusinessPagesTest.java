package com.taobao.taopai.business;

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
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.degrade.edit.DegradeImageEditActivity;
import com.taobao.taopai.business.degrade.edit.DegradeImageEditFragment;
import com.taobao.taopai.business.degrade.edit.DegradeVideoEditActivity;
import com.taobao.taopai.business.degrade.edit.DegradeVideoEditFragment;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.videopicker.ClipLocalVideoActivity;
import com.taobao.taopai.business.util.PageUrlConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** The video SDK's business pages, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class BusinessPagesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent that TPControllerInstance.nextTo builds for a page url, resolved through the manifest. */
    private Intent pageIntent(String url, Bundle extras, Class<? extends Activity> expected) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName()).putExtras(extras);
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(expected.getName(), info.activityInfo.name);
        return intent.setClassName(app, info.activityInfo.name);
    }

    private static Fragment page(Activity activity) {
        return ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    private static void tapNext(Fragment page) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        page.getView().findViewById(R.id.nav_go_next).performClick();
        ShadowLooper.idleMainLooper();
    }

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
        extras.putParcelableArrayList("PREVIEW_CHECKED", images("/sdcard/a.jpg", "/sdcard/b.jpg"));
        Activity activity = Robolectric.buildActivity(DegradeImageEditActivity.class,
                pageIntent(PageUrlConstants.DEGRADE_IMAGE_EDIT_URL, extras, DegradeImageEditActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment page = page(activity);
        assertTrue(page instanceof DegradeImageEditFragment);
        Toolbar toolbar = page.getView().findViewById(R.id.toolbar);
        assertEquals("1/2", toolbar.getTitle().toString());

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
        params.syncUpload = true;
        Bundle extras = new Bundle();
        extras.putSerializable("pissaro_drabelor_param", params);
        extras.putString("IMAGE_PATH", "/sdcard/one.jpg");
        Activity activity = Robolectric.buildActivity(DegradeImageEditActivity.class,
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
    public void videoPageReturnsTheVideoWithItsCoverOnceTheCoverIsMade() throws Exception {
        File video = tmp.newFile("clip.mp4");
        Bundle extras = new Bundle();
        extras.putSerializable("drabelor_enter_param", new DrabelorParams());
        extras.putString("VIDEO_PATH", video.getAbsolutePath());
        Activity activity = Robolectric.buildActivity(DegradeVideoEditActivity.class,
                pageIntent(PageUrlConstants.DEGRADE_VIDEO_EDIT_URL, extras, DegradeVideoEditActivity.class)).setup().get();
        Fragment page = page(activity);
        assertTrue(page instanceof DegradeVideoEditFragment);

        // The cover is made off the main thread; until it is there, Next does nothing.
        for (int i = 0; i < 200 && shadowOf(activity).getResultIntent() == null; i++) {
            tapNext(page);
            SystemClock.sleep(10);
            Thread.sleep(10);
        }
        Intent result = shadowOf(activity).getResultIntent();
        assertNotNull(result);
        assertEquals(video.getAbsolutePath(), result.getStringExtra("videoURL"));
        String cover = result.getStringExtra("coverImage");
        assertTrue(cover, cover.startsWith(new File(app.getCacheDir(), "taopai/poster/cover").getAbsolutePath()));
        assertFalse(result.hasExtra("coverUrl"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void testOutputPageListsTheExtrasItGets() {
        Intent intent = new Intent(app, TestOutputActivity.class).putExtra("videoURL", "/sdcard/v.mp4");
        Activity activity = Robolectric.buildActivity(TestOutputActivity.class, intent).setup().get();
        TextView text = (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("videoURL : /sdcard/v.mp4 (java.lang.String)\n\n", text.getText().toString());

        activity = Robolectric.buildActivity(TestOutputActivity.class, new Intent(app, TestOutputActivity.class)).setup().get();
        text = (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("no output", text.getText().toString());
    }

    @Test
    public void shareBasePageShowsItsProgressAndBackClosesItAndThePage() {
        ShareBaseActivity activity = Robolectric.buildActivity(ShareBaseActivity.class,
                new Intent(app, ShareBaseActivity.class)).setup().get();
        activity.showProgress(R.string.tp_go_next);
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(app.getString(R.string.tp_go_next),
                ((TextView) shown.findViewById(R.id.tv_progress)).getText().toString());

        activity.onBackPressed();
        assertFalse(shown.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clipPageFitsItsCropWindowToEachRatioTheParamsAllow() {
        // The flow's params, as its entry url gives them.
        DrabelorParams params = DrabelorParams.from(Uri.parse(PageUrlConstants.VIDEO_CLIP_PAGE_URL));
        params.aspectRatioBitmask = 1 | 2; // 9:16 and 1:1
        params.defaultAspectRatio = 1;
        VideoInfo video = new VideoInfo("/sdcard/clip.mp4");
        video.setWidth(1920);
        video.setHeight(1080);
        ArrayList<VideoInfo> picked = new ArrayList<>();
        picked.add(video);
        // As VideoPickerActivity hands the picked videos on to the clip page.
        Bundle extras = new Bundle();
        extras.putSerializable("drabelor_clip_local_video_info", picked);
        extras.putSerializable("drabelor_enter_param", params);
        Activity activity = Robolectric.buildActivity(ClipLocalVideoActivity.class,
                pageIntent(PageUrlConstants.VIDEO_CLIP_PAGE_URL, extras, ClipLocalVideoActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        View container = activity.findViewById(R.id.frame_layout_preview_video);
        View window = activity.findViewById(R.id.scrollview);
        int tall = container.getHeight() - 140;
        assertTrue(tall > 0);
        assertEquals(tall, window.getLayoutParams().height);
        assertEquals((int) (tall * 9.0 / 16), window.getLayoutParams().width);

        View ratio = activity.findViewById(R.id.img_change_scope);
        ratio.performClick();
        assertEquals(container.getWidth(), window.getLayoutParams().width);
        assertEquals(container.getWidth(), window.getLayoutParams().height);
        ratio.performClick(); // back to the first allowed ratio
        assertEquals(tall, window.getLayoutParams().height);

        activity.findViewById(R.id.img_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tagPageAsksForTheTagsAndClosesWithoutAResultWhenNoneCome() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("URL", PageUrlConstants.SHARE_VIDEO_TAG_PAGE_URL + "?biz_scene=share");
        Activity activity = Robolectric.buildActivity(ShareVideoTagsActivity.class,
                pageIntent(PageUrlConstants.SHARE_VIDEO_TAG_PAGE_URL, extras, ShareVideoTagsActivity.class)).setup().get();
        assertEquals("选择以下分类的标签", ((TextView) activity.findViewById(R.id.tp_share_title_back)).getText().toString());
        assertFalse(activity.findViewById(R.id.share_video_submit).isEnabled());

        // There is no tag server here: the request fails, so there is nothing to pick and the page closes.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.share_video_tag_group_container)).getChildCount());
    }
}
