package com.taobao.android.artry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import com.quanoto.R;
import com.quanoto.modules.artry.GraphListActivity;
import com.quanoto.modules.artry.MakeupWebActivity;
import com.quanoto.modules.artry.OperatorFragment;
import com.quanoto.modules.artry.PreviewActivity;
import com.taobao.android.artry.bizreceiver.BizSource;
import com.taobao.android.artry.bizreceiver.CommonBizReceiver;
import com.taobao.android.artry.dycontainer.ARCameraFragment;
import com.taobao.android.artry.dycontainer.base.CameraFragment;
import com.taobao.android.artry.dycontainer.base.interfaces.BizNameConstant;
import com.taobao.android.artry.dycontainer.skin.ARSkinMeasureCameraFragment;
import com.taobao.android.artry.dycontainer.skin_cameralink.SkinDetectCameralinkContainer;
import com.taobao.cameralink.api.EnvironmentProxy;
import com.taobao.cameralink.manager.DefaultCameraLinkManager;
import com.taobao.cameralink.resource.v2.ARResourceDescribe;
import com.taobao.cameralink.resource.v2.ARResourceLruCache;
import com.taobao.cameralink.resource.v2.ARResourceUsage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The AR try-on pages of the taobao AR kit, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ArTryCameraPagesTest {

    /**
     * Web page the makeup link loads; open encodes it into the link's loadUrl parameter.
     */
    private static final String PAGE = "https://m.example.com/artry/makeup.html";

    /** What a page's bridge call is answered. */
    static class Answer implements IJsApiSucceedCallBack, IJsApiFailedCallBack {
        /**
         * Results passed to succeed, in arrival order; await stops as soon as either list has an
         * entry.
         */
        final List<String> succeeded = new ArrayList<>();
        final List<String> failed = new ArrayList<>();

        @Override
        public void succeed(String result) {
            succeeded.add(result);
        }

        @Override
        public void fail(String result) {
            failed.add(result);
        }
    }

    /** A page's call "AICamera.action(params)" through the WindVane bridge. */
    private static Answer call(Activity page, String action, String params) {
        // Builds the call context for a page's AICamera call, with the action as its method name
        // and params as its JSON argument.
        WVCallMethodContext call = new WVCallMethodContext();
        call.objectName = "AICamera";
        call.methodName = action;
        call.params = params;
        Answer answer = new Answer();
        // The plugin entry manager is made on the page, so the call is resolved against that
        // activity; the same Answer is passed as both the success and the failure callback.
        WVJsBridge.getInstance().exCallMethod(new WVPluginEntryManager(page, null), call, answer, answer);
        return answer;
    }

    /** The phone's two cameras: the back one (0) and the front one (1). */
    @Before
    public void cameras() {
        // Ids 0 and 1 are registered as back (orientation 90) and front (orientation 270), so code
        // that lists or opens cameras finds both facings.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    /**
     * Controller of the page last opened, kept so a test can move it on to pause after finishing
     * it.
     */
    private ActivityController<MakeupWebViewActivity> opened;

    private MakeupWebViewActivity open(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupWebViewActivity.class);
        // The query is appended as it is, so callers start it with '&': "&SkinMeasurement=1" gives
        // loadUrl=<encoded page>&SkinMeasurement=1, and "" adds nothing.
        intent.setData(Uri.parse("quanoto://artry/makeup?loadUrl=" + Uri.encode(PAGE) + query));
        opened = Robolectric.buildActivity(MakeupWebViewActivity.class, intent).setup();
        MakeupWebViewActivity page = opened.get();
        // Runs whatever start-up posted to the main looper before the page is looked at.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void await(Answer answer) {
        // At most 100 rounds of 50 ms, about five seconds, ending at the first answer of either
        // kind; on timeout it returns quietly and leaves the failure to the caller's assertions.
        for (int i = 0; i < 100 && answer.succeeded.isEmpty() && answer.failed.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // An interrupt only ends that sleep early; the loop goes on.
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
    }

    @Test
    public void theMakeupPageHostsTheArCameraUnderItsWebPageAndRefusesAnEngineItDoesNotKnow() {
        MakeupWebViewActivity page = open("");

        // With no extra query parameter the camera container holds an ARCameraFragment.
        Fragment camera = page.getSupportFragmentManager().findFragmentById(R.id.m_camera_container);
        assertTrue(camera instanceof ARCameraFragment);
        // The params give a version and no engine type, and the page answers through fail with
        // ENGINE_TYPE_ERROR.
        Answer setup = call(page, "setupAREngineEnv", "{\"version\":\"1.0\"}");
        await(setup);
        // Exactly one failure, so the call was answered once.
        assertEquals(1, setup.failed.size());
        assertTrue(setup.failed.get(0).contains("ENGINE_TYPE_ERROR"));
    }

    @Test
    public void aSkinMeasurementLinkHostsTheSkinDetectContainer() {
        MakeupWebViewActivity page = open("&SkinMeasurement=1");

        Fragment camera = page.getSupportFragmentManager().findFragmentById(R.id.m_camera_container);
        assertTrue(camera instanceof SkinDetectCameralinkContainer);
    }

    @Test
    public void aCameraBusinessLinkHostsTheSmartCamera() {
        // A business name in arCameraBizName makes the container hold a CameraFragment instead.
        MakeupWebViewActivity page = open("&arCameraBizName=" + BizNameConstant.PET_ANALYSIS_FRAME);

        Fragment camera = page.getSupportFragmentManager().findFragmentById(R.id.m_camera_container);
        assertTrue(camera instanceof CameraFragment);
        // the smart camera answers the page's AICamera calls until its page has gone
        page.finish();
        opened.pause();
    }

    @Test
    public void aPhotoPickWhoseStoragePermissionIsRefusedIsAnsweredAsAFailure() {
        MakeupWebViewActivity page = open("&arCameraBizName=" + BizNameConstant.PET_ANALYSIS_FRAME);

        // The photo pick asks for a storage permission first; idling lets that request be made so
        // it can be read back.
        Answer pick = call(page, "AIChoosePhoto", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // The answer is fed back with the request code and permissions the page itself asked with,
        // and one PERMISSION_DENIED result.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        await(pick);
        assertEquals(1, pick.failed.size());
        // Same ending as the camera business test: finish, then pause the controller.
        page.finish();
        opened.pause();
    }

    @Test
    public void theSkinMeasureCameraSetsUpItsEngine() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Created with null params and attached with commitNow, so it is in place before its
        // engine is set up.
        ARSkinMeasureCameraFragment skin = ARSkinMeasureCameraFragment.createARSkinMeasureCameraFragment(null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, skin).commitNow();

        final List<String> results = new ArrayList<>();
        // The result's SUCCESS and CODE are joined, so a good setup reads "true SUCCESS".
        skin.setupAREngine(new JSONObject(), r -> results.add(r.SUCCESS + " " + r.CODE));
        // Up to 40 rounds of 50 ms, about two seconds.
        for (int i = 0; i < 40 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
        assertEquals("[true SUCCESS]", results.toString());
    }

    @Test
    public void aWaitedDownloadOfResourcesWithoutAListIsAnsweredAsAFailure() {
        CommonBizReceiver receiver = new CommonBizReceiver(BizSource.H5, RuntimeEnvironment.getApplication());
        // A copy-on-write list, since the answer may be added from another thread while this one
        // reads it.
        final List<Boolean> answers = new java.util.concurrent.CopyOnWriteArrayList<>();
        // An empty JSONObject carries no resource list, so the callback's success flag comes back
        // false.
        receiver.onAction("downloadResources", new JSONObject(), (success, result) -> answers.add(success));
        // The loop only sleeps and never idles the main looper, so the answer has to arrive
        // without main-looper work.
        for (int i = 0; i < 40 && answers.isEmpty(); i++) {
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
        assertEquals("[false]", answers.toString());
    }

    @Test
    public void theGraphListSaysWhenNoGraphCanBeDebugged() {
        GraphListActivity list = Robolectric.buildActivity(GraphListActivity.class).setup().get();

        RecyclerView graphs = list.findViewById(R.id.graphs);
        // With no graph configs found the list is empty and a toast reports it.
        assertEquals(0, graphs.getAdapter().getItemCount());
        assertEquals("没有可以调试的graph配置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePreviewOfAMissingGraphClosesForWantOfEngineParams() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
        // A test unit file name that is not present, so the engine gets no start-up params.
        intent.putExtra("graph_test_unit_json_key", "none.json");
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertTrue(preview.getSupportFragmentManager().findFragmentById(R.id.fl_camera) instanceof ARCameraFragment);

        for (int i = 0; i < 40 && !preview.isFinishing(); i++) {
            // idleMainLooper with 100 ms also moves the clock on, so delayed main-thread posts run
            // as well as ready ones.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
        assertTrue(preview.isFinishing());
        assertEquals("引擎初始参数为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEnginesSetupShowsTheTestUnitsItemsAndAnItemBeforeSetupIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // Sets the test unit config directly to one item, lipstick, then reports a successful
        // engine setup so the operator list is built from it.
        preview.mTestUnitConfig = JSONObject.parseObject("{\"lipstick\":{\"type\":\"lip\"}}");
        preview.sendResult(true, new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();

        Fragment operator = preview.getSupportFragmentManager().findFragmentByTag(OperatorFragment.TAG);
        RecyclerView items = operator.getView().findViewById(R.id.fl_title_back);
        // Measuring and laying out at 1000 by 200 makes the RecyclerView bind its rows;
        // findViewByPosition finds no view without it.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 200);
        assertEquals(1, items.getAdapter().getItemCount());
        View row = items.getLayoutManager().findViewByPosition(0);
        assertEquals("lipstick", ((TextView) row.findViewById(R.id.aq1)).getText().toString());

        // A later failed setup leaves the engine unusable, so applying the item shows the refusal
        // toast instead.
        preview.sendResult(false, new JSONObject());
        row.findViewById(R.id.ahp).performClick();
        assertEquals("引擎创建失败，无法apply效果...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMakeupWebPageLoadsItsAddressOverHttpsUnderTheTryOnKit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupWebActivity.class);
        // The address is given over http; the page is expected to load it over https.
        intent.setData(Uri.parse("quanoto://artry/makeupweb?useARTryJSSDK=true&backButtonVisible=true&loadUrl="
                + Uri.encode("http://m.example.com/artry/lips.html")));
        MakeupWebActivity page = Robolectric.buildActivity(MakeupWebActivity.class, intent).setup().get();
        // Polls until the page has a load address, for about two seconds at most.
        for (int i = 0; i < 40 && page.getCurrentLoadUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }

        assertEquals("https://m.example.com/artry/lips.html", page.getCurrentLoadUrl());
        // backButtonVisible=true shows the back control, and clicking it closes the page.
        View back = page.findViewById(R.id.num_component);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aMakeupWebLinkWithoutTheKitFlagStillLoadsItsAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupWebActivity.class);
        // No useARTryJSSDK flag here, and the https address still loads unchanged.
        intent.setData(Uri.parse("quanoto://artry/makeupweb?loadUrl=" + Uri.encode("https://m.example.com/artry/lips.html")));
        MakeupWebActivity page = Robolectric.buildActivity(MakeupWebActivity.class, intent).setup().get();
        for (int i = 0; i < 40 && page.getCurrentLoadUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }

        assertEquals("https://m.example.com/artry/lips.html", page.getCurrentLoadUrl());
    }

    @Test
    public void aMakeupWebLinkWithNoWebAddressClosesThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupWebActivity.class);
        // No loadUrl: the page shows a toast and finishes within setup, so nothing needs polling.
        intent.setData(Uri.parse("quanoto://artry/makeupweb?useARTryJSSDK=true"));
        MakeupWebActivity page = Robolectric.buildActivity(MakeupWebActivity.class, intent).setup().get();

        assertTrue(page.isFinishing());
        assertEquals("页面地址无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTimedStartWithTwoSourcesStartsTheGraphOnceBothHaveReportedSuccess() throws Exception {
        DefaultCameraLinkManager manager = new DefaultCameraLinkManager("timed");
        // The callback's constructor is not public and takes the outer manager, as an inner
        // class's does, so reflection builds one bound to this manager.
        Constructor<DefaultCameraLinkManager.CameraLinkSourceInitResultCallback> create =
                DefaultCameraLinkManager.CameraLinkSourceInitResultCallback.class.getDeclaredConstructor(DefaultCameraLinkManager.class);
        create.setAccessible(true);
        DefaultCameraLinkManager.CameraLinkSourceInitResultCallback sources = create.newInstance(manager);
        AtomicInteger graphStarts = new AtomicInteger();
        // Two sources are expected; the task run when all have reported just counts graph starts.
        sources.mTotalSourceNum = 2;
        sources.mTaskWhenAllFinished = graphStarts::incrementAndGet;

        // Two reports for two sources; the task should run once after the second, not once per
        // report.
        sources.onCall(null);
        sources.onCall(null);
        // The task may run on another thread, so this polls up to 100 rounds of 20 ms, and
        // AtomicInteger makes its count visible here.
        for (int i = 0; i < 100 && graphStarts.get() == 0; i++) {
            Thread.sleep(20);
        }

        // Exactly one start: neither none nor one per source.
        assertEquals(1, graphStarts.get());
    }

    @Test
    public void anAssetCopiedToTheCacheIsOneKeyWithItsCopyAndAssetsUsedInPlaceKeepTheirOwnPaths() throws Exception {
        // The resource classes get their context through EnvironmentProxy, so a helper returning
        // the test application is installed first.
        EnvironmentProxy.setEnvironmentHelper(new EnvironmentProxy.EnvironmentHelper() {
            @Override
            public Context getApplicationContext() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public String getTTID() {
                return "";
            }

            @Override
            public String getProcessName() {
                return "";
            }
        });
        // The cache is built and read off the main thread, as it is in the app.
        Object[] found = new Object[4];
        Thread reader = new Thread(() -> {
            // The third argument true is the case of an asset copied into the cache; the copy's
            // local path is then described as a second resource.
            ARResourceDescribe copied = new ARResourceDescribe("assets://graph/face.bin", ARResourceUsage.TEST, true);
            found[0] = copied;
            // Describing the copy's path must give a resource equal to the first, with the same
            // hash, so asset and copy are one cache key.
            found[1] = new ARResourceDescribe(copied.generateLocalFilePath(), ARResourceUsage.TEST);
            ARResourceLruCache cache = ARResourceLruCache.getInstance(ARResourceUsage.TEST);
            // Looking up by asset address gives that address back as mLocalPath, for the copied
            // asset and for an asset used in place alike.
            found[2] = cache.getResourceUrl("assets://graph/face.bin").mLocalPath;
            found[3] = cache.getResourceUrl("assets://graph/hand.bin").mLocalPath;
        });
        reader.start();
        reader.join();

        assertEquals(found[0], found[1]);
        assertEquals(found[0].hashCode(), found[1].hashCode());
        assertEquals("assets://graph/face.bin", found[2]);
        assertEquals("assets://graph/hand.bin", found[3]);
    }
}
