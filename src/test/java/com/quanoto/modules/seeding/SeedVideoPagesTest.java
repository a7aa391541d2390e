/*
 * Opens the community's video pages under Robolectric and checks what each one shows and where it
 * hands off. Every page goes through open, which records its controller so tearDown can pause,
 * stop and destroy them all, and which settles pending work before returning. The record and edit
 * hub tests build TakeVideoHost, a bare BaseActivity that assembles the recorder model, editor
 * session and capture module itself. CustomManager and CustomModuleManager then pick a hub by the
 * biz_scene in the entry URL. tearDown destroys the customizer CustomManager holds, so one test's
 * choice does not reach the next. The last test follows the comment camera from its page-name
 * route, through the album request and the picture editor, back to its result.
 */
package com.quanoto.modules.seeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bradelor.title.TitleLayout;
import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.comment.imaging.IMGEditActivity;
import com.quanoto.modules.seeding.like.media.videoedit.LikeTakeVideoEditorFragment;
import com.quanoto.modules.seeding.like.media.videotake.LikeTakeVideo2Fragment;
import com.quanoto.modules.seeding.like.media.videotake.LikeTakeVideoFragment;
import com.quanoto.modules.seeding.videoedit.VideoControlParam;
import com.quanoto.modules.seeding.videoedit.takeimage.TakeImageActivity;
import com.quanoto.modules.seeding.videopicker.like.LikeVideoPickerActivity;
import com.quanoto.modules.seeding.videopicker.like.LikeVideoPickerActivity2;
import com.quanoto.modules.seeding.videopicker.like.LikeVideoPickerFragment;
import com.quanoto.modules.seeding.videopicker.like.LikeVideoPickerFragment2;
import com.quanoto.modules.seeding.videopicker.VideoPickerActivity;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.BusinessModule;
import com.taobao.taopai.business.RecorderModule;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultRecordSupply;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.record.CustomModuleManager;
import com.taobao.taopai.container.record.RecorderModelCompat;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.edit.EditorVideoHubCustomizer;
import com.taobao.taopai.dlc.DownloadableContentCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import capture.VideoCaptureModule;
import router.RouterInitializer;

/**
 * The community's video pages: the video picker, the like-video flow's take-video and editor hubs
 * that its customizer hands the record and edit pages, and the pickers, edit, cover, effect and
 * take-image pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SeedVideoPagesTest {

    /**
     * Controllers of every page opened through open in the current test. The list is new per test,
     * since JUnit builds one instance per test.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();

    @Before
    public void setUp() {
        com.quanoto.modules.boot.init.AppInitializer.init();
    }

    @After
    public void tearDown() {
        // CustomManager is a singleton that keeps the customizer built for a scene, so that
        // customizer is destroyed before the next test registers its own provider.
        CustomManager.getInstance().destroyCustomizer();
        // Pages are closed in the order they were opened.
        for (ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
    }

    /**
     * Builds the activity and sets it up (create, start, resume, visible), keeps its controller
     * for tearDown, and settles pending work before handing the activity back.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        pages.add(page);
        SeedingPagesTest.settle();
        return page.get();
    }

    /**
     * Runs everything posted to the main looper so far, such as the follow-up work of clicks and
     * fragment transactions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoPickerShowsItsTitleAndClosesWhenTheTranscoderCantLoad() {
        // The comment video page's retry opens the picker with a control param.
        VideoControlParam control = new VideoControlParam();
        control.setDestinationUrl("http://m.shop.example/klapp?klpn=CommentVideoTransPage&&backPage=GiveCommentPage");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPickerActivity.class)
                .putExtra("control_param", control).putExtra("max_duration", 60L).putExtra("min_duration", 3L);
        VideoPickerActivity page = open(VideoPickerActivity.class, intent);

        assertTrue(page.findViewById(R.id.el5) instanceof TitleLayout);
        assertEquals(control, page.getControlParam());
        // The limits come from the extras: seconds as given.
        assertEquals(60, page.getMVideoInfo().getMaxDuration());
        assertEquals(3, page.getMVideoInfo().getMinDuration());
        // No transcoding library on this host: the picker closes.
        assertTrue(page.isFinishing());
    }

    @Test
    public void likeVideoPickerShowsTheChosenGoodsAndNoVideosOfAnEmptyAlbum() {
        // Granted before opening, because the picker reads the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Here the limits come from the data URI's query, minDuration=3 and maxDuration=60, and
        // the goods come as a JSON string extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeVideoPickerActivity.class)
                .setData(Uri.parse("native://" + LikeVideoPickerActivity.class.getName() + "?minDuration=3&maxDuration=60"))
                .putExtra("goodsModel", "{\"goodsTransparentImage\":\"https://img.example/g.png\",\"goodsShortTitle\":\"Tea cup\"}");
        LikeVideoPickerActivity page = open(LikeVideoPickerActivity.class, intent);
        // No transcoding library here: the picker closes before it shows its list.
        assertTrue(page.isFinishing());
        assertEquals(60, page.getMVideoInfo().getMaxDuration());
        assertEquals(3, page.getMVideoInfo().getMinDuration());

        // The activity is finishing but still alive, so the list fragment is added by hand with
        // 60000 ms and 3000 ms, the millisecond form of the 60 and 3 second limits. commitNow
        // attaches it before the next line runs.
        page.getSupportFragmentManager().beginTransaction()
                .add(R.id.video_picker_container, LikeVideoPickerFragment.Companion.newInstance(60000L, 3000L)).commitNow();
        // Once the empty view is inflated over boh, that id leaves the tree, so its absence means
        // the album load has ended.
        SeedingPagesTest.waitUntil(() -> page.findViewById(R.id.boh) == null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.b6m).getVisibility());
        // b8p shows the goodsShortTitle from the goodsModel extra.
        assertEquals("Tea cup", ((TextView) page.findViewById(R.id.b8p)).getText().toString());
        // The empty album shows the empty view in place of its stub.
        assertNull(page.findViewById(R.id.boh));
    }

    @Test
    public void likeVideoPicker2ShowsTheGoodsImageAndNoVideosOfAnEmptyAlbum() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // This picker reads max_duration as a long extra (90L) and the goods image from imgUrl,
        // while the data URI carries only destUrl.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeVideoPickerActivity2.class)
                .setData(Uri.parse("native://" + LikeVideoPickerActivity2.class.getName() + "?destUrl=x"))
                .putExtra("max_duration", 90L)
                .putExtra("goodsModel", "{\"imgUrl\":\"https://img.example/g.png\"}");
        LikeVideoPickerActivity2 page = open(LikeVideoPickerActivity2.class, intent);
        assertTrue(page.isFinishing());
        assertEquals(90, page.getMVideoInfo().getMaxDuration());

        page.getSupportFragmentManager().beginTransaction()
                .add(R.id.el3, LikeVideoPickerFragment2.Companion.newInstance(90000L, 3000L)).commitNow();
        // Idles so the work posted by the newly added fragment runs before the check.
        idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.goods_container).getVisibility());
    }

    /**
     * A record page's parts as the SDK's record page joins them: the session's clip list and recorder
     * model, the editor session over them, and the like flow's take-video module with the given fragment.
     */
    public static class TakeVideoHost extends BaseActivity {
        /**
         * Set in init and read by the tests, which hand them to the hub managers and the capture
         * module.
         */
        RecorderModel model;
        MediaEditorSession editorSession;
        VideoCaptureModule module;

        @Override
        public void init() {
            // init relies on mDrabelorParams and session from BaseActivity. The model, the compat
            // wrapper and the record supply share one clip manager and the session's project.
            DataService data = new DataService();
            DownloadableContentCache cache = BusinessModule.getDownloadableContentCache(this);
            TPClipManager clips = new TPClipManager();
            model = new RecorderModel(mDrabelorParams, null, clips, session.getProject(), new int[4],
                    BusinessModule.getDownloadableContentCatalog(this, data, cache, mDrabelorParams), null, null,
                    new FaceTemplateManager(this), RecorderModule.newFilterManager(this, mDrabelorParams, cache, data));
            RecorderModelCompat compat = new RecorderModelCompat(mDrabelorParams, model, null, session, clips, null,
                    new CustomModuleManager(getSupportFragmentManager()));
            CompositorContext context = new CompositorContext();
            context.setSupply(new DefaultRecordSupply(compat, null, session.getProject()));
            // Built over the same session and project as the recorder model.
            editorSession = new MediaEditorManager(session, session.getProject(), context).createSession();
            // The module is registered under customizer_hub, the same key the editor hub test asks
            // its customizer for.
            module = new VideoCaptureModule("customizer_hub", mDrabelorParams, model, editorSession);
            android.widget.FrameLayout hub = new android.widget.FrameLayout(this);
            // The content is one empty FrameLayout with the hubPannelContent id, and fragments
            // added through show land in android.R.id.content, the frame that holds it.
            hub.setId(R.id.hubPannelContent);
            setContentView(hub);
        }

        void show(Fragment fragment) {
            // commitNow attaches the fragment and creates its view before returning, so callers
            // can call requireView at once.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    private TakeVideoHost openHost() {
        // biz_scene=quanoto_taob is the scene under which the like-flow tests register their
        // provider.
        DrabelorParams params = DrabelorParams.from(Uri.parse(PageUrlConstants.VIDEO_TP_RECORD_PAGE_URL + "?biz_scene=quanoto_taob"));
        return open(TakeVideoHost.class, new Intent(RuntimeEnvironment.getApplication(), TakeVideoHost.class)
                .putExtra(BaseActivity.EXTRA_ENTER_PARAMS, params));
    }

    @Test
    public void likeTakeVideoFragmentLabelsTheRatioItSwitchesTo() {
        TakeVideoHost page = openHost();
        LikeTakeVideoFragment fragment = new LikeTakeVideoFragment();
        // The fragment gets the host's capture module before it is shown.
        fragment.setModule(page.module);
        page.show(fragment);

        TextView ratio = fragment.requireView().findViewById(R.id.video_ratio);
        ratio.performClick();
        // Idles so the click's follow-up work runs before the label is read.
        idle();
        assertEquals("9:16", ratio.getText().toString());
    }

    @Test
    public void recordPageOfTheLikeFlowShowsItsTakeVideoHub() {
        // The like flow registers its provider under its scene (as the like media page does).
        CustomManager.getInstance().registerCustomizerProvider("quanoto_taob",
                "com.quanoto.modules.seeding.like.media.uiadapter.LikeMediaCustomizerProvider");
        TakeVideoHost page = openHost();
        // A separate manager, given the host's model and editor session, asks the registered
        // provider for the hub. initHub adds that hub fragment to the host's fragment manager.
        CustomModuleManager modules = new CustomModuleManager(page.getSupportFragmentManager());
        modules.setRecordModle(page.model);
        modules.setMediaEditorSession(page.editorSession);
        modules.initHub();
        idle();

        LikeTakeVideo2Fragment hub = null;
        // Scans every attached fragment, and if several match, the last one is kept.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LikeTakeVideo2Fragment) {
                hub = (LikeTakeVideo2Fragment) fragment;
            }
        }
        assertNotNull(hub);
        View root = hub.requireView();
        // A video take starts on the stored ratio (none yet: 9:16), with nothing recorded to go on with.
        assertEquals("9:16", ((TextView) root.findViewById(R.id.ratio_text)).getText().toString());
        assertTrue(!root.findViewById(R.id.fragment_take_video_next).isEnabled());
    }

    @Test
    public void likeTakeVideoHubWithoutItsModuleClosesThePageAndBuildsNoView() {
        TakeVideoHost page = openHost();
        // No module is set on this hub before it is shown.
        LikeTakeVideo2Fragment hub = new LikeTakeVideo2Fragment();
        page.show(hub);
        idle();

        // Both checks hold after a single idle: the page is finishing and the fragment has no
        // view.
        assertTrue(page.isFinishing());
        assertEquals(null, hub.getView());
    }

    @Test
    public void likeFlowsEditorHubIsTheLikeVideoEditorPage() {
        // The like flow registers its provider under its scene; a flow of that scene loads it.
        CustomManager.getInstance().registerCustomizerProvider("quanoto_taob",
                "com.quanoto.modules.seeding.like.media.uiadapter.LikeMediaCustomizerProvider");
        TakeVideoHost page = openHost();
        // The manager takes the scene, quanoto_taob, from the page's parameters to choose the
        // provider registered above.
        CustomManager.getInstance().setDrabelorParameters(page.mDrabelorParams);
        EditorVideoHubCustomizer customizer = (EditorVideoHubCustomizer) CustomManager.getInstance().getCustomizer(4);
        // customizer_hub is the same key the host's capture module was built with.
        CustomModule hub = customizer.getModule("customizer_hub");
        // The editor session is set on the module before its fragment is fetched and shown.
        hub.setEditSession(page.editorSession);
        assertTrue(hub.getFragment() instanceof LikeTakeVideoEditorFragment);

        page.show(hub.getFragment());
        // Insets are requested and the looper idled, so the fragment's inset handling runs before
        // the window flags are read.
        page.getWindow().getDecorView().requestApplyInsets();
        idle();
        // Not a cutout screen: the editor goes full screen.
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void issuedCustomProviderHandsTheRecordPageNoHub() {
        CustomManager.getInstance().registerCustomizerProvider("issued",
                "com.taobao.taopai.custom.imp.issuedCustom.IssuedCustomProvider");
        // Same host setup, but with scene issued, matching the provider registered just above.
        DrabelorParams params = DrabelorParams.from(Uri.parse(PageUrlConstants.VIDEO_TP_RECORD_PAGE_URL + "?biz_scene=issued"));
        TakeVideoHost page = open(TakeVideoHost.class, new Intent(RuntimeEnvironment.getApplication(), TakeVideoHost.class)
                .putExtra(BaseActivity.EXTRA_ENTER_PARAMS, params));
        // The record page's module manager loads the flow's provider by its scene and asks it for the hub.
        CustomModuleManager modules = new CustomModuleManager(page.getSupportFragmentManager());
        modules.setRecordModle(page.model);
        modules.setMediaEditorSession(page.editorSession);
        modules.initHub();
        idle();
        // No fragment at all was added to the host.
        assertTrue(page.getSupportFragmentManager().getFragments().isEmpty());
        // Codes 0 to 5, six in all, each return no customizer.
        for (int code = 0; code <= 5; code++) {
            assertNull(CustomManager.getInstance().getCustomizer(code));
        }
    }

    /** The comment form's event subscriber, as the form listens for the camera's album request. */
    public static class AlbumRequests {
        final List<Object> targets = new ArrayList<>();

        /**
         * EventBus finds this method by its name and calls it for each posted QuanotoMessage. Only
         * what 121 is kept, and its object is stored unchanged.
         */
        public void onEventMainThread(QuanotoMessage message) {
            if (message.mWhat == 121) {
                targets.add(message.mObj);
            }
        }
    }

    @Test
    public void commentCameraOpensByItsPageNameAndHandsTheEditedPictureBack() {
        // The comment pages open the camera by its page name, for result 153, with their page number.
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        // The router resolves the page name, and startForResult records the intent with request
        // code 153 on the form's shadow.
        Router.with(form).buildPage("communityTakePicturePage").putExtra("notify_page", 3).startForResult(153, null);
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(TakeImageActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(153, camera.requestCode);
        // The camera is opened with exactly the intent the router built, so notify_page 3 reaches
        // it.
        TakeImageActivity page = open(TakeImageActivity.class, camera.intent);
        // Picture mode: flash and lens switch, no timer or speed.
        assertEquals(View.VISIBLE, page.findViewById(R.id.b2c).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.timer_down).getVisibility());

        // The album entry asks the comment page, by its number, for the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        AlbumRequests requests = new AlbumRequests();
        // Registered only around the click and unregistered in finally, so the subscriber does not
        // stay on the default bus after this test.
        EventBus.getDefault().register(requests);
        try {
            page.findViewById(R.id.ef1).performClick();
        } finally {
            EventBus.getDefault().unregister(requests);
        }
        // The click posts exactly one message 121, delivered before performClick returns. Its
        // object is choose_picture followed by the notify_page number, so 3 gives choose_picture3.
        assertEquals(1, requests.targets.size());
        assertEquals("choose_picture3", requests.targets.get(0));

        // The recorder hands the captured frame (message 9): it is kept as a picture and opened in the editor.
        page.handleMessage(9, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(IMGEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(16, edit.requestCode);
        String picture = edit.intent.getStringArrayListExtra("image_paths").get(0);
        // The path must end in .jpg and the file must be non-empty, so the frame was written
        // before the editor started.
        assertTrue(picture.endsWith(".jpg") && new File(picture).length() > 0);

        // The editor hands its pictures back; the camera gives them to the comment page and closes.
        IMGEditActivity editor = open(IMGEditActivity.class, edit.intent);
        ArrayList<String> edited = new ArrayList<>();
        edited.add(picture);
        editor.onEditBack(edited);
        // Robolectric does not pass results between activities by itself, so the editor's result
        // code and intent are handed to the camera through its shadow.
        shadowOf(page).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The camera forwards the same one-path list under extra_image_multi_select.
        assertEquals(edited, shadowOf(page).getResultIntent().getStringArrayListExtra("extra_image_multi_select"));
    }
}
