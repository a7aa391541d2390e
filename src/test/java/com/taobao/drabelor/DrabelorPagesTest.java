/*
 * Opens the SDK's pages under Robolectric the way their callers open them: by resolving page urls
 * through the manifest, by building intents with params or project extras, or by showing dialog
 * fragments on a host activity. Activities go through open, which keeps each controller so
 * closePages can destroy them after the test. A page that runs a media session keeps a
 * Tixel/Vision thread alive until it is destroyed, and visionThreads finds such threads. Results
 * are read back from Robolectric shadows: result code and intent, the next started activity or the
 * latest toast. Work posted to the main looper is awaited by idling the looper, in a polling loop
 * when a background thread is involved.
 */
package com.taobao.drabelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.drabelor.business.R;
import com.taobao.drabelor.business.TPQNAActivity;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.LivePreviewActivity;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.tixel.nle.DefaultProject;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.drabelor.business.qianniu.view.ShopTagDialogFragment;
import com.taobao.drabelor.business.image.album.loader.ImageCursorLoader;
import com.taobao.drabelor.business.request.DataServiceException;
import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.drabelor.business.share.PublishExceptionSupport;
import com.taobao.drabelor.business.view.share.LoadingView;
import com.taobao.taopai.business.module.upload.UploaderTaskException;

import mtopsdk.mtop.domain.MtopResponse;
import uploader.UploadError;

import java.util.ArrayList;
import com.taobao.drabelor.business.module.upload.TaskManager;
import com.taobao.drabelor.business.module.upload.UploadManagerActivity;
import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.drabelor.business.weex.DrabelorWeexUploadProgressView;
import com.taobao.drabelor.business.weex.DrabelorWeexModule;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

/** The video SDK's drabelor pages, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class DrabelorPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every page opened through open, in opening order. closePages destroys them,
     * and the upload test removes and closes its own page first.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();

    /** Each page's media session keeps a vision thread until the page is destroyed. */
    @After
    public void closePages() {
        for (ActivityController<?> page : pages) {
            // close drives each remaining page down to destroy, which ends its media session.
            page.close();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible. The controller is kept so the
        // page can be destroyed later.
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        pages.add(page);
        return page.get();
    }

    private static List<Thread> visionThreads() {
        List<Thread> threads = new ArrayList<>();
        // Scans every thread the JVM knows by name. Comparing the lists from before and after
        // shows which threads a page started.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("Tixel/Vision".equals(thread.getName()) && thread.isAlive()) {
                threads.add(thread);
            }
        }
        return threads;
    }

    /** The intent that the SDK's navigation adapter builds for a page url, resolved through the manifest. */
    private Intent pageIntent(String url, Class<? extends Activity> expected) {
        // setPackage limits resolution to this app's activities. The assertions then check that
        // the manifest maps the url to the expected class.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(expected.getName(), info.activityInfo.name);
        // The class name is set explicitly so Robolectric can build the activity from this intent.
        return intent.setClassName(app, info.activityInfo.name);
    }

    private TPQNAActivity openQna(TPQNAActivity.QNAModel selected) {
        Intent intent = pageIntent(PageUrlConstants.QNA_PAGE_URL, TPQNAActivity.class);
        if (selected != null) {
            // Without a selection the page gets no qna_info extra at all, which is how a first
            // visit is modelled.
            intent.putExtra("qna_info", selected);
        }
        TPQNAActivity activity = open(TPQNAActivity.class, intent);
        // Runs posted work, such as the fragment commit, before the test looks for the Weex
        // fragment in fl_weex_root.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static TPQNAActivity.QNAModel model(String id, String title) {
        TPQNAActivity.QNAModel model = new TPQNAActivity.QNAModel();
        model.id = id;
        model.title = title;
        return model;
    }

    @Test
    public void qnaPageOpensTheQuestionPageWithTheSelectionAsItsData() {
        TPQNAActivity activity = openQna(model("42", "How big?"));
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fl_weex_root);
        assertTrue(fragment instanceof WeexPageFragment);
        // arg_init_data holds the JSON the page sends to its Weex fragment: the fixed bizType plus
        // the selection's id and title.
        JSONObject data = JSON.parseObject(fragment.getArguments().getString("arg_init_data"));
        assertEquals("guang", data.getString("bizType"));
        assertEquals("42", data.getString("id"));
        assertEquals("How big?", data.getString("title"));
        // No configured page url: the built-in page is opened.
        assertTrue(((WeexPageFragment) fragment).getOriginalUrl().contains("wh_weex=true"));
    }

    @Test
    public void qnaPageSendsOnlyTheBizTypeWithoutATitledSelection() {
        // An empty title counts as no selection: only bizType is sent, and the id is left out even
        // though it is 7.
        TPQNAActivity activity = openQna(model("7", ""));
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_weex_root);
        JSONObject data = JSON.parseObject(fragment.getArguments().getString("arg_init_data"));
        assertEquals("guang", data.getString("bizType"));
        assertFalse(data.containsKey("id"));
    }

    @Test
    public void qnaPageAnswersThePickedQuestionOrNoSelection() {
        TPQNAActivity activity = openQna(null);
        Map<String, String> picked = new HashMap<>();
        picked.put("id", "9");
        picked.put("title", "Which size?");
        // An answer with id and title finishes the page with RESULT_OK and returns both values in
        // the result intent.
        activity.jsCallback.jsFinished(picked);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TPQNAActivity.QNAModel result = TPQNAActivity.getSelectedInfo(shadowOf(activity).getResultIntent());
        assertEquals("9", result.id);
        assertEquals("Which size?", result.title);

        // A second page opened with an old selection. An answer without an id clears the selection
        // rather than keeping the old one.
        TPQNAActivity none = openQna(model("3", "Old"));
        Map<String, String> cleared = new HashMap<>();
        cleared.put("title", "ignored");
        none.jsCallback.jsFinished(cleared);
        TPQNAActivity.QNAModel noSelection = TPQNAActivity.getSelectedInfo(shadowOf(none).getResultIntent());
        // -1 and an empty title mark no selection; the title in the answer is dropped because its
        // id is missing.
        assertEquals("-1", noSelection.id);
        assertEquals("", noSelection.title);
    }

    @Test
    public void qnaPageKeepsOpenOnAnEmptyAnswerAndHandsTheSelectionBackOnBack() {
        TPQNAActivity activity = openQna(model("5", "Kept"));
        // An empty answer leaves the page open and shows the no-result toast.
        activity.jsCallback.jsFinished(new HashMap<String, String>());
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.tp_gohi_link_item_no_result), ShadowToast.getTextOfLatestToast());

        // onKeyDown returns true for back: the page handles it by finishing with RESULT_OK and its
        // current selection, id 5.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("5", TPQNAActivity.getSelectedInfo(shadowOf(activity).getResultIntent()).id);
    }

    @Test
    public void weexModuleCallsOfTheQuestionPageReachThePage() {
        TPQNAActivity activity = openQna(model("5", "Kept"));
        WeexPageFragment fragment = (WeexPageFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_weex_root);
        // The module as the Weex bridge hands a page's JS calls to it: bound to the page's instance.
        DrabelorWeexModule module = new DrabelorWeexModule();
        // The field is set by hand to the fragment's instance, so the module's calls reach this
        // page.
        module.mWXSDKInstance = fragment.getWXSDKInstance();

        // openUrl: the SDK's navigation opens the page url as a view intent of this app.
        module.openUrl("");
        // An empty url starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        module.openUrl(PageUrlConstants.QNA_PAGE_URL);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(PageUrlConstants.QNA_PAGE_URL), next.getData());
        // Checks that the started url resolves through the manifest to the question page again.
        pageIntent(next.getDataString(), TPQNAActivity.class);

        // finished: the picked question goes back to the caller.
        module.finished(new HashMap<String, String>());
        assertFalse(activity.isFinishing());
        Map<String, String> picked = new HashMap<>();
        picked.put("id", "9");
        picked.put("title", "Which size?");
        module.finished(picked);
        assertTrue(activity.isFinishing());
        assertEquals("9", TPQNAActivity.getSelectedInfo(shadowOf(activity).getResultIntent()).id);

        // back: the page hands its selection back.
        TPQNAActivity other = openQna(model("3", "Old"));
        DrabelorWeexModule otherModule = new DrabelorWeexModule();
        otherModule.mWXSDKInstance = ((WeexPageFragment) other.getSupportFragmentManager()
                .findFragmentById(R.id.fl_weex_root)).getWXSDKInstance();
        // With a null argument, back finishes the other page with its own selection, id 3.
        otherModule.back(null);
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        assertEquals("3", TPQNAActivity.getSelectedInfo(shadowOf(other).getResultIntent()).id);
    }

    private static ShopTagDialogFragment showTags(android.support.v4.app.FragmentActivity host, String oldTag,
                                                  final String[] picked, String... tags) {
        // newInstance takes the tags and the tag to preselect. The callback stores the confirmed
        // tag in picked[0] so the caller can read it back.
        ShopTagDialogFragment dialog = ShopTagDialogFragment.newInstance(new ArrayList<>(Arrays.asList(tags)), oldTag);
        dialog.setOkCallback(new ShopTagDialogFragment.Callback() {
            @Override
            public void onSelectTagOk(String selectedTag) {
                picked[0] = selectedTag;
            }
        });
        dialog.show(host.getSupportFragmentManager(), "shop_tag");
        // Adds the dialog now rather than later, so getView is ready when the method returns.
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void shopTagDialogListsTheTagsInRowsOfThreeAndHandsThePickedOneBack() {
        android.support.v4.app.FragmentActivity host =
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        String[] picked = new String[1];
        // Four tags in rows of three give two rows: Bags, Shoes and Hats, then Coats. Shoes, the
        // old tag, is preselected at row 0, index 1.
        ShopTagDialogFragment dialog = showTags(host, "Shoes", picked, "Bags", "Shoes", "Hats", "Coats");
        LinearLayout rows = dialog.getView().findViewById(R.id.radioGroup_container);
        assertEquals(2, rows.getChildCount());
        assertEquals(3, ((LinearLayout) rows.getChildAt(0)).getChildCount());
        TextView shoes = (TextView) ((LinearLayout) rows.getChildAt(0)).getChildAt(1);
        assertTrue(shoes.isSelected());
        TextView coats = (TextView) ((LinearLayout) rows.getChildAt(1)).getChildAt(0);
        coats.performClick();
        assertTrue(coats.isSelected());
        // Selection is single: picking Coats unselects Shoes.
        assertFalse(shoes.isSelected());

        dialog.getView().findViewById(R.id.tp_tag_ok).performClick();
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals("Coats", picked[0]);
        // OK hands the selected tag to the callback and dismisses the dialog, so it is no longer
        // added.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void shopTagDialogStaysOpenWithoutASelection() {
        android.support.v4.app.FragmentActivity host =
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        String[] picked = new String[1];
        // No old tag and no click, so nothing is selected when OK is pressed.
        ShopTagDialogFragment dialog = showTags(host, null, picked, "Bags");
        dialog.getView().findViewById(R.id.tp_tag_ok).performClick();
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals(null, picked[0]);
        assertTrue(dialog.isAdded());
        // With nothing selected, OK keeps the dialog open, leaves picked[0] null and shows a
        // prompt toast.
        assertEquals("请选择一个标签！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishFailuresAreToldApartAsNetworkOrUploadErrors() {
        // Only an mtop network error maps to the network message. A business failure, an upload
        // error and null all give the upload-failure message.
        assertEquals(R.string.drabelor_share_network_error, PublishExceptionSupport.getExceptionMessage(
                new DataServiceException(new MtopResponse(MtopResponse.NETWORK_ERROR, "no network"))));
        assertEquals(R.string.drabelor_share_upload_fail, PublishExceptionSupport.getExceptionMessage(
                new DataServiceException(new MtopResponse("FAIL_BIZ", "refused"))));
        assertEquals(R.string.drabelor_share_upload_fail, PublishExceptionSupport.getExceptionMessage(
                new UploaderTaskException(new UploadError("500", "1", "server"))));
        assertEquals(R.string.drabelor_share_upload_fail, PublishExceptionSupport.getExceptionMessage(null));
    }

    @Test
    public void recordUrlOffersThePictureRatiosOfItsPicShotRatioAndNotThoseOfItsVideoShotRatio() {
        // Binary masks: shot_ratio 1 is 9:16 only, pic_shot_ratio 100 is 1:1 only.
        DrabelorParams params = DrabelorParams.from(Uri.parse(
                "http://h5.m.shop.example/drabelor/tprecord.html?shot_ratio=1&pic_shot_ratio=100"));
        // hasAspectPicRatio reads pic_shot_ratio; shot_ratio has no effect on the answer.
        assertTrue(params.hasAspectPicRatio(1));
        assertFalse(params.hasAspectPicRatio(2));
    }

    @Test
    public void loadingDialogKeepsOpenOnBackByDefaultAndClosesOnBackWhenCancelable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with only the activity, the dialog is not cancelable. The two-argument form with
        // true makes back close it.
        LoadingView loading = new LoadingView(activity);
        loading.show();
        pressBack(loading);
        assertTrue(loading.isShowing());
        loading.dismiss();

        LoadingView cancelable = new LoadingView(activity, true);
        cancelable.show();
        pressBack(cancelable);
        assertFalse(cancelable.isShowing());
    }

    private static void pressBack(LoadingView dialog) {
        // The shown dialog's window is attached on the main looper; back is tracked from there.
        ShadowLooper.idleMainLooper();
        // A dialog acts on back at the key up that follows a tracked key down, so both events are
        // sent.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void imageLoaderQueriesAllImagesOrOneBucket() {
        // With the all-buckets id, the selection filters only by media type and non-zero size,
        // with one argument.
        ImageCursorLoader loader = (ImageCursorLoader) ImageCursorLoader.newInstance(app, MediaAlbums.All_BUCKET_ID);
        assertEquals("media_type=? AND _size>0", loader.getSelection());
        assertEquals(Arrays.asList("1"), Arrays.asList(loader.getSelectionArgs()));
        loader.updateLoaderByBucketId("377");
        // A bucket id adds a bucket_id clause between the two conditions, and its value becomes
        // the second argument.
        assertEquals("media_type=? AND bucket_id=? AND _size>0", loader.getSelection());
        assertEquals(Arrays.asList("1", "377"), Arrays.asList(loader.getSelectionArgs()));
    }

    @Test
    public void uploadManagerPageListsTheCachedTasksAndPushesTheirProgress() throws Exception {
        ShareVideoInfo video = new ShareVideoInfo();
        video.mLocalVideoPath = "/sdcard/tea.mp4";
        video.mLocalVideoCoverPath = "/sdcard/tea.jpg";
        video.mDuration = 125;
        video.mTitle = "Tea";
        // A task that an earlier run left in the task cache.
        File cached = new File(TPFileUtils.getTaskManagerWorkDir(app), "earlier");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cached))) {
            out.writeObject(TaskModel.create(1, video, null));
        }

        // A page of the video flow, opened with the flow's params (here those of the record url).
        Intent intent = new Intent(app, UploadManagerActivity.class).putExtra(BaseActivity.EXTRA_PARAMS,
                DrabelorParams.from(Uri.parse("http://h5.m.shop.example/drabelor/tprecord.html?biz_scene=weitao_daren")));
        // Vision threads already alive before this page opens are subtracted, so only the one this
        // page starts is counted.
        List<Thread> earlier = visionThreads();
        UploadManagerActivity activity = open(UploadManagerActivity.class, intent);
        ShadowLooper.idleMainLooper();
        // The page's media session (the bootstrap's DefaultSessionClient) runs its vision thread.
        List<Thread> vision = visionThreads();
        vision.removeAll(earlier);
        assertEquals(1, vision.size());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_weex_root);
        assertTrue(fragment instanceof WeexPageFragment);
        JSONObject task = JSON.parseObject(fragment.getArguments().getString("arg_init_data"))
                .getJSONArray("bizData").getJSONObject(0);
        assertEquals("/sdcard/tea.mp4", task.getString("localVideoPath"));
        assertEquals("file:///sdcard/tea.jpg", task.getString("coverImg"));
        // mDuration 125 is shown as hours, minutes and seconds: 125 = 2 × 60 + 5, so 00:02:05.
        assertEquals("00:02:05", task.getString("duration"));
        assertEquals("504", task.getString("width"));
        assertEquals("Tea", task.getString("title"));

        // The page's upload-progress component, as the Weex engine makes it for the task's key.
        DrabelorWeexUploadProgressView progressView = new DrabelorWeexUploadProgressView(
                ((WeexPageFragment) fragment).getWXSDKInstance(), null, null);
        progressView.createView();
        // The task key is the local video path, which ties this view to progress updates for that
        // video.
        progressView.setTaskKey("/sdcard/tea.mp4");
        View root = progressView.getHostView();
        TextView percent = root.findViewById(com.quanoto.R.id.tv_percent);
        // Progress for the same video reaches the view at once and is shown as 40%.
        TaskManager.get().updateProgress(video, 40);
        assertEquals("40%", percent.getText().toString());
        // Read back from the cache, the task is marked as interrupted: the retry row shows.
        assertEquals(View.VISIBLE, root.findViewById(com.quanoto.R.id.ll_retry_root).getVisibility());
        assertEquals(View.GONE, root.findViewById(com.quanoto.R.id.ll_upload_root).getVisibility());
        // Paused (-1) and resumed (-2) are no progress values: nothing is pushed.
        TaskManager.get().updateProgress(video, -1);
        assertEquals("40%", percent.getText().toString());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Destroyed, the page closes its session, which ends the vision thread.
        pages.remove(0).close();
        vision.get(0).join(5000);
        assertFalse(vision.get(0).isAlive());
    }

    @Test
    public void previewPageShowsEachClipsFirstKeyFrameFromTheSessionsThumbnailer() throws Exception {
        // The shadow retriever returns this 320 by 160 bitmap for the clip's path at time 0.
        ShadowMediaMetadataRetriever.addFrame("/sdcard/take.mp4", 0, Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888));
        // The recorded clip in the project, as the record page hands it to the preview page.
        DefaultProject project = new DefaultProject(null);
        TPVideoBean clip = new TPVideoBean();
        clip.videoFile = "/sdcard/take.mp4";
        clip.videoTimes = 1000;
        ProjectCompat.setClipList(project, new ArrayList<>(Arrays.asList(clip)));
        Bundle extras = new Bundle();
        // fillSessionData writes the project into the extras, which the preview page reads as its
        // session data.
        project.fillSessionData(extras);
        extras.putSerializable(BaseActivity.EXTRA_ENTER_PARAMS,
                DrabelorParams.from(Uri.parse("http://h5.m.shop.example/drabelor/tpdefault.html?biz_scene=seeding")));
        LivePreviewActivity activity = open(LivePreviewActivity.class, LivePreviewActivity.newIntent(app).putExtras(extras));

        // The frame is read off the main thread and shown scaled to 80 pixels on its long side.
        RecyclerView clips = activity.findViewById(com.quanoto.R.id.live_preview_clip_list);
        ImageView thumbnail = (ImageView) clips.getChildAt(0);
        // Up to 100 polls 20 ms apart, 2 s in all, while the frame is loaded off the main thread.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        assertEquals(80, shown.getWidth());
        // 320 by 160 scaled so the long side is 80: factor 80 / 320 = 0.25, so the height is 160 ×
        // 0.25 = 40.
        assertEquals(40, shown.getHeight());
    }
}
