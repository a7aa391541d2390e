/*
 * Robolectric tests for the record, preview, merge and edit pages. Each test opens a page through
 * an intent that the manifest resolves from the page's url, or opens a host activity directly by
 * class. The page gets session data that a DefaultProject writes into a Bundle, plus
 * DrabelorParams parsed from the url's query. The test then checks views, modes and the next
 * started intent. Each page is opened through open(), which records its controller in `pages`.
 * tearDown destroys those pages, clears the static session configuration and the customizer
 * singleton, so no test inherits another's pages or settings. RecordHubHost builds the record hub
 * by hand, so the hub can be tested without the full record page.
 */
package com.taobao.taopai.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoActivity_Module;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SimpleSourceBase;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultRecordSupply;
import com.taobao.taopai.container.record.CustomModuleManager;
import com.taobao.taopai.container.record.RecorderModelCompat;
import com.taobao.taopai.container.record.module.MediaCaptureModule;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.record.DefaultMediaCapCustomizer;
import com.taobao.taopai.dlc.DownloadableContentCache;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quanoto.R;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.edit.CutFeatureFragment;
import com.taobao.taopai.business.edit.FilterFeatureFragment;
import com.taobao.taopai.business.edit.TPEditFragmentPagerAdapter;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.view.RectangleOutlineProgressDrawable;
import com.taobao.tixel.nle.DefaultProject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import res.ResourceUtils;

/** The record side's pages of the video SDK, opened from the urls their callers go to. */
@RunWith(RobolectricTestRunner.class)
public class RecordEditPagesTest {

    /**
     * Robolectric's application; its package manager resolves the page urls against the test
     * manifest.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers opened by open(), in opening order; tearDown walks this list.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();

    @After
    public void tearDown() {
        // Pages go through pause, stop and destroy in lifecycle order, so work tied to a page ends
        // with its test.
        for (ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
        // One test sets this static configuration; clearing it keeps the basic-compositor choice
        // out of later tests.
        Sessions.sConfiguration = null;
        // The customizer is a process-wide singleton, so whatever a page installed in it is
        // dropped here.
        CustomManager.getInstance().destroyCustomizer();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and makes the page visible, so views
        // exist before the asserts; the controller is kept for tearDown.
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        pages.add(page);
        return page.get();
    }

    /** The intent the SDK's page controller builds for a page url, resolved through the manifest. */
    private Intent pageIntent(String url, Class<? extends Activity> expected) {
        // setPackage limits resolution to this app's activities, so only an intent filter in its
        // own manifest can match the url's scheme and path.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // Fails when no activity declares the url, and the next line fails when a different
        // activity claims it.
        assertNotNull(info);
        assertEquals(expected.getName(), info.activityInfo.name);
        // Setting the class name makes the intent explicit for buildActivity while it keeps
        // ACTION_VIEW and the url as data for the page to read.
        return intent.setClassName(app, info.activityInfo.name);
    }

    /**
     * mkdirs creates any missing parent directories and does nothing when the directory already
     * exists.
     */
    private static File smallFile(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes eight bytes, so the file exists and is non-empty without holding any real
            // media.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        return file;
    }

    @Test
    public void mergePageHandsOnAnUneditedVideoAndDeletesItsDraft() throws Exception {
        File video = smallFile(app.getCacheDir(), "take.mp4");
        // The draft directory is built from the same scene (seeding) and key (d42) that the intent
        // carries; the test expects the page to remove it.
        File draft = new File(new File(new File(ResourceUtils.getCacheDir(app), "drabelor_draft"), "seeding"), "d42");
        smallFile(draft, "desc.json");
        // The project carries a 720x1280 size and the original file path; fillSessionData writes
        // both into the extras that the page reads back.
        DefaultProject project = new DefaultProject(null);
        ProjectCompat.setVideoSize(project, 720, 1280);
        ProjectCompat.setOrgVideoPath(project, video.getAbsolutePath());
        Bundle extras = new Bundle();
        project.fillSessionData(extras);
        // biz_scene=seeding is parsed from the url query into the enter params.
        DrabelorParams params = DrabelorParams.from(Uri.parse(PageUrlConstants.MERGE_VIDEO_PAGE_URL + "?biz_scene=seeding"));
        extras.putSerializable(BaseActivity.EXTRA_ENTER_PARAMS, params);
        Intent intent = pageIntent(PageUrlConstants.MERGE_VIDEO_PAGE_URL, TPMergeVideoActivity.class)
                .putExtras(extras).putExtra("draftKey", "d42");

        TPMergeVideoActivity page = open(TPMergeVideoActivity.class, intent);

        // Under the upload size limit and not edited: the original file is the merge's output.
        assertEquals(video.getAbsolutePath(), page.mDrabelorParams.videoPath);
        // The export error view stays hidden, so the page did not take its failure branch.
        assertEquals(View.GONE, page.findViewById(R.id.export_error).getVisibility());
        // The whole draft directory is gone, not only desc.json inside it.
        assertFalse(draft.exists());
        ImageView progress = page.findViewById(R.id.progress);
        assertTrue(progress.getDrawable() instanceof RectangleOutlineProgressDrawable);
        // The progress view's ratio comes from the project's size: width 720 and height 1280 give
        // "720:1280".
        assertEquals("720:1280", ((ConstraintLayout.LayoutParams) progress.getLayoutParams()).dimensionRatio);
    }

    @Test
    public void previewPageFitsTheTakeAndGoesOnToTheMergePage() throws Exception {
        File video = smallFile(app.getCacheDir(), "clip.mp4");
        DefaultProject project = new DefaultProject(null);
        ProjectCompat.setVideoSize(project, 720, 1280);
        // The take goes in as a video track at index 0 instead of as the original path, as the
        // record page hands it on.
        ProjectCompat.addVideoTrack(project, video.getAbsolutePath(), 0);
        Bundle extras = new Bundle();
        project.fillSessionData(extras);
        extras.putSerializable(BaseActivity.EXTRA_ENTER_PARAMS,
                DrabelorParams.from(Uri.parse(PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_URL + "?biz_scene=seeding")));
        // The record page's extras: the preview opens from its post-recording url.
        SocialVideoPreviewActivityRefactor page = open(SocialVideoPreviewActivityRefactor.class,
                pageIntent(PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_URL, SocialVideoPreviewActivityRefactor.class)
                        .putExtras(extras).putExtra("SEGMENT_COUNT", 2));

        View preview = page.findViewById(R.id.aliya_video_containter);
        // The "H," prefix tells ConstraintLayout to derive the height from the width at 720:1280,
        // so the preview keeps the take's shape.
        assertEquals("H,720:1280", ((ConstraintLayout.LayoutParams) preview.getLayoutParams()).dimensionRatio);

        // Tapping next is expected to start the merge page with the url as data, the same kind of
        // enter params, and the project document under "drabelor_document".
        page.findViewById(R.id.tb_social_nextBtn).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PageUrlConstants.MERGE_VIDEO_PAGE_URL, next.getDataString());
        assertTrue(next.getSerializableExtra(BaseActivity.EXTRA_ENTER_PARAMS) instanceof DrabelorParams);
        assertNotNull(next.getSerializableExtra("drabelor_document"));
    }

    @Test
    public void editPageOpensOnTheAskedTabOfItsFeatures() throws Exception {
        // Storage is granted before the page opens, so the feature tabs are built during creation;
        // the next test covers a grant that comes later.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File video = smallFile(app.getCacheDir(), "edit.mp4");
        DefaultProject project = new DefaultProject(null);
        ProjectCompat.setVideoSize(project, 720, 1280);
        ProjectCompat.addVideoTrack(project, video.getAbsolutePath(), 0);
        Bundle extras = new Bundle();
        project.fillSessionData(extras);
        // The preview page's extras: the edit page opens from its edit url, asked for the filter tab, effects off.
        extras.putSerializable(BaseActivity.EXTRA_ENTER_PARAMS, DrabelorParams.from(Uri.parse(
                PageUrlConstants.EDIT_PAGE_URL + "?biz_scene=seeding&to_edit_type=filter&special_effect_off=1")));
        TPEditVideoActivity page = open(TPEditVideoActivity.class,
                pageIntent(PageUrlConstants.EDIT_PAGE_URL, TPEditVideoActivity.class).putExtras(extras));

        assertEquals(View.VISIBLE, page.findViewById(R.id.tp_edit_feature_container).getVisibility());
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        // Four feature tabs, with cut first and subtitle last.
        assertEquals(4, tabs.getTabCount());
        assertEquals(page.getString(R.string.drabelor2_cut), tabs.getTabAt(0).getText().toString());
        assertEquals(page.getString(R.string.drabelor2_subtitle), tabs.getTabAt(3).getText().toString());
        // to_edit_type=filter becomes the default tab, which the pager then shows at index 2.
        assertEquals("filter", page.getDefaultTabDesc());
        ViewPager pager = page.findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        TPEditFragmentPagerAdapter adapter = (TPEditFragmentPagerAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(0) instanceof CutFeatureFragment);
        assertTrue(adapter.getItem(2) instanceof FilterFeatureFragment);
        // The edit surface takes the same 720:1280 ratio from the project's size.
        assertEquals("720:1280", ((ConstraintLayout.LayoutParams)
                page.findViewById(R.id.gl_video_edit_sufaceview).getLayoutParams()).dimensionRatio);
    }

    @Test
    public void editPageOpenedBeforeStorageIsGrantedSetsUpItsFeatureTabsOnceTheGrantComes() throws Exception {
        File video = smallFile(app.getCacheDir(), "edit.mp4");
        DefaultProject project = new DefaultProject(null);
        // No video size is set here; this test checks only the tabs.
        ProjectCompat.addVideoTrack(project, video.getAbsolutePath(), 0);
        Bundle extras = new Bundle();
        project.fillSessionData(extras);
        extras.putSerializable(BaseActivity.EXTRA_ENTER_PARAMS, DrabelorParams.from(Uri.parse(
                PageUrlConstants.EDIT_PAGE_URL + "?biz_scene=seeding&special_effect_off=1")));
        TPEditVideoActivity page = open(TPEditVideoActivity.class,
                pageIntent(PageUrlConstants.EDIT_PAGE_URL, TPEditVideoActivity.class).putExtras(extras));

        // The grant is recorded in the shadow application first, so any permission check made in
        // the callback sees it.
        shadowOf(app).grantPermissions(PermissionUtil.PERMISSION_STORAGE);
        // The callback gets request code 5 and one result per storage permission, both granted.
        page.onRequestPermissionsResult(5, PermissionUtil.PERMISSION_STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // After the grant the feature container shows its four tabs, the same as when storage was
        // granted up front.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tp_edit_feature_container).getVisibility());
        assertEquals(4, ((TabLayout) page.findViewById(R.id.tab_layout)).getTabCount());
    }

    /**
     * The record page's hub as the page joins it: its session, clip list and recorder model, the
     * editor session over them and the default capture customizer's hub module, whose fragment it shows.
     */
    public static class RecordHubHost extends BaseActivity {
        /**
         * Filled by init; the hub test reads the record mode from it.
         */
        RecorderModel model;
        MediaEditorSession editorSession;

        @Override
        public void init() {
            // session and mDrabelorParams are inherited from BaseActivity; the catalog and filter
            // manager share this DataService and content cache.
            DataService data = new DataService();
            DownloadableContentCache cache = BusinessModule.getDownloadableContentCache(this);
            TPClipManager clips = new TPClipManager();
            model = new RecorderModel(mDrabelorParams, null, clips, session.getProject(), new int[4],
                    BusinessModule.getDownloadableContentCatalog(this, data, cache, mDrabelorParams), null, null,
                    new FaceTemplateManager(this), RecorderModule.newFilterManager(this, mDrabelorParams, cache, data));
            // The compat layer wraps the model and the session, and its CustomModuleManager works
            // on this activity's fragment manager.
            RecorderModelCompat compat = new RecorderModelCompat(mDrabelorParams, model, null, session, clips, null,
                    new CustomModuleManager(getSupportFragmentManager()));
            CompositorContext context = new CompositorContext();
            // The supply lets the compositor context reach the recorder through the compat layer
            // and the session's project.
            context.setSupply(new DefaultRecordSupply(compat, null, session.getProject()));
            editorSession = new MediaEditorManager(session, session.getProject(), context).createSession();
            DefaultMediaCapCustomizer customizer = new DefaultMediaCapCustomizer();
            // The customizer needs the params, model and editor session before the module lookup
            // below.
            customizer.setRecordEnvironment(mDrabelorParams, model, editorSession);
            MediaCaptureModule hub = (MediaCaptureModule) customizer.getModule("customizer_hub");
            // commitNow adds the hub fragment at once, so its views exist when the test's asserts
            // run.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, hub.getHubFragment()).commitNow();
        }
    }

    @Test
    public void recordHubOpensInPictureModeForAPhotoTakeAndAsksBeforeClosing() {
        // media_type=photo in the url is what puts the hub into picture mode.
        DrabelorParams params = DrabelorParams.from(Uri.parse(PageUrlConstants.VIDEO_TP_RECORD_PAGE_URL + "?biz_scene=seeding&media_type=photo"));
        // This host is opened directly by class with the params as an extra, not through
        // pageIntent.
        RecordHubHost page = open(RecordHubHost.class, new Intent(app, RecordHubHost.class)
                .putExtra(BaseActivity.EXTRA_ENTER_PARAMS, params));

        // media_type=photo: picture mode, its mode tabs hidden, no music, speed or self timer.
        assertEquals("record_mode_pic", page.model.getRecordMode());
        assertEquals(View.GONE, page.findViewById(R.id.record_model_pic_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.record_model_video_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.record_music_tv).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.drabelor_record_speed_iv).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.drabelor_record_countdown_iv).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.drabelor_view_pic).getVisibility());
        // The time label shows the params' maximum duration in seconds, formatted as a float
        // through the seconds string.
        assertEquals(page.getString(R.string.seconds, params.getMaxDurationS() * 1f),
                ((TextView) page.findViewById(R.id.tv_time)).getText().toString());

        // Closing asks first (the picture mode's question); its yes closes the page.
        page.findViewById(R.id.iv_close).performClick();
        // Running the main looper lets the posted dialog transaction commit before the fragments
        // are searched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialogFragment ask = null;
        // If several alert dialogs are present, the last one in the fragment list is kept.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlertDialogFragment) {
                ask = (AlertDialogFragment) fragment;
            }
        }
        assertNotNull(ask);
        assertEquals(2131822171, ask.getArguments().getInt("message"));
        assertFalse(page.isFinishing());
        // Activity.RESULT_OK is -1, the same value as DialogInterface.BUTTON_POSITIVE, so this is
        // the dialog's yes button.
        ask.onClick(ask.getDialog(), Activity.RESULT_OK);
        assertTrue(page.isFinishing());
    }

    @Test
    public void recordPageFromItsUrlOpensItsFragmentWithTheFlowsLimitsAndItsHubInPictureMode() {
        // The host's media configuration picks the basic compositor: the native engine is not in this build.
        Sessions.sConfiguration = new SimpleSourceBase(Collections.singletonMap("useBasicCompositorImpl", "true"));
        // The url carries the flow's limits: photo mode and max_duration=30.
        SocialRecordVideoActivity_Module page = open(SocialRecordVideoActivity_Module.class, pageIntent(
                PageUrlConstants.VIDEO_TP_RECORD_PAGE_URL + "?biz_scene=seeding&media_type=photo&max_duration=30",
                SocialRecordVideoActivity_Module.class));
        // Runs the fragment and camera work that the page posted during setup.
        shadowOf(Looper.getMainLooper()).idle();

        SocialRecordVideoFragment fragment = (SocialRecordVideoFragment)
                page.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The fragment works as an object locator; a null key still gives the flow's params.
        assertEquals("seeding", fragment.locate(null, DrabelorParams.class).bizScene);
        // The camera is a stand-in with no frames: the preview waits hidden for its configure.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.drabelor_camera_preview).getVisibility());
        // The recorder component's model has the url's limit (30 s) and the photo mode.
        RecorderModel model = fragment.locate(null, RecorderComponent4.class).getModel();
        // The url's 30 seconds shows up in the model as 30000 milliseconds.
        assertEquals(30000, model.getClipMaxDuration());
        assertEquals("record_mode_pic", model.getRecordMode());
        // The default customizer's hub is in the page's hub container, in picture mode.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.hubPannelContent)).getChildCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.drabelor_view_pic).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.record_model_video_layout).getVisibility());
    }
}
