/*
 * Starts VideoMergeService under Robolectric the way the preview page does and checks the
 * merge-state broadcasts it sends and that it stops itself. Three cases are covered: an unedited
 * imported video, a start without an intent, and recorded clips that need the native export. A
 * local broadcast receiver registered before each test records every ACTION_VIDEO_MERGE intent,
 * and each started service controller is kept for teardown. Teardown unregisters the receiver,
 * destroys the services, then quits and joins each HandlerThread that did not exist when the test
 * instance was made.
 */
package com.taobao.taopai.business.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.videomerge.AsyncMergeConst;
import com.taobao.taopai.business.videomerge.AsyncMergeManager;
import com.taobao.taopai.business.videomerge.VideoMergeService;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.tixel.nle.DefaultProject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The recorder's pages and the merge that follows them, reached as the program reaches them. */
@RunWith(RobolectricTestRunner.class)
public class RecorderPagesTest {

    /**
     * Files made here are deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every merge broadcast in arrival order; the tests assert on its size and extras.
     */
    private final List<Intent> mergeStates = new ArrayList<>();
    private final BroadcastReceiver mergeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mergeStates.add(intent);
        }
    };
    private final List<ServiceController<?>> services = new ArrayList<>();

    /**
     * A snapshot of the live threads taken when JUnit creates the test instance, one per test,
     * used to tell which HandlerThreads the test started.
     */
    private final Set<Thread> threadsBefore = new HashSet<>(Thread.getAllStackTraces().keySet());

    @Before
    public void listen() {
        LocalBroadcastManager.getInstance(app).registerReceiver(mergeReceiver,
                new IntentFilter(AsyncMergeConst.ACTION_VIDEO_MERGE));
    }

    @After
    public void close() throws InterruptedException {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(mergeReceiver);
        for (ServiceController<?> service : services) {
            // Destroying each service runs its own cleanup before the leftover threads are
            // handled.
            service.destroy();
        }
        // The merge leaves its session's (and a failed export's) handler threads to the process: end them here.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!threadsBefore.contains(thread) && thread instanceof HandlerThread) {
                ((HandlerThread) thread).quit();
                // Waits at most one second for each quit thread to end.
                thread.join(1000);
            }
        }
    }

    /** As the preview page starts the async merge: the session's data and the flow's params. */
    private VideoMergeService startMerge(DefaultProject project) {
        Bundle data = new Bundle();
        // The project writes its session data into the bundle, which becomes the service intent's
        // extras.
        project.fillSessionData(data);
        Intent intent = new Intent(app, VideoMergeService.class).putExtras(data);
        intent.putExtra("drabelor_enter_param",
                DrabelorParams.from(Uri.parse("http://h5.m.shop.example/drabelor/tpdefault.html?biz_scene=seeding")));
        ServiceController<VideoMergeService> service = Robolectric.buildService(VideoMergeService.class, intent);
        services.add(service);
        // startCommand uses flags 0 and start id 1; idling runs what the service posted to the
        // main thread.
        service.create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        return service.get();
    }

    /** An imported video left as it was needs no export: its own file is the result. */
    @Test
    public void mergeServiceHandsAnUneditedImportOnAsItIsAndStops() throws Exception {
        File video = tmp.newFile("import.mp4");
        FileOutputStream out = new FileOutputStream(video);
        // Writes 1024 zero bytes so that the imported file is not empty.
        out.write(new byte[1024]);
        out.close();
        DefaultProject project = new DefaultProject(null);
        // Only the original video path is set and no clip list, so the project is an import left
        // as it was.
        ProjectCompat.setOrgVideoPath(project, video.getPath());
        VideoMergeService service = startMerge(project);

        assertEquals(1, mergeStates.size());
        Intent done = mergeStates.get(0);
        // State 4 comes with the import's own path as the output, and AsyncMergeManager keeps the
        // same path.
        assertEquals(4, done.getIntExtra(AsyncMergeConst.KEY_MERGE_STATE, -1));
        assertEquals(video.getPath(), done.getStringExtra(AsyncMergeConst.KEY_OUTPUT_PATH));
        assertEquals(video.getPath(), AsyncMergeManager.getVideoOutPath());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** Restarted by the system without its intent: the merge fails, says so and the service stops. */
    @Test
    public void mergeServiceWithoutItsIntentReportsTheFailureAndStops() {
        // Built without an intent, so the start command below receives none.
        ServiceController<VideoMergeService> controller = Robolectric.buildService(VideoMergeService.class);
        services.add(controller);
        VideoMergeService service = controller.create().get();
        // onStartCommand is called directly with a null intent, as a system restart can deliver
        // it.
        service.onStartCommand(null, 0, 1);
        ShadowLooper.idleMainLooper();

        assertEquals(1, mergeStates.size());
        // State 0 comes with the message "intent is null".
        assertEquals(0, mergeStates.get(0).getIntExtra(AsyncMergeConst.KEY_MERGE_STATE, -1));
        assertEquals("intent is null", mergeStates.get(0).getStringExtra(AsyncMergeConst.KEY_MERGE_ERR_MSG));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** Recorded clips are joined and exported through the session (its trackers set), which needs the native engine: the failure is told, the service stops. */
    @Test
    public void mergeServiceExportsRecordedClipsThroughTheSessionExporter() throws Exception {
        File video = tmp.newFile("clip0.mp4");
        DefaultProject project = new DefaultProject(null);
        ArrayList<TPVideoBean> list = new ArrayList<>();
        TPVideoBean clip = new TPVideoBean();
        clip.videoFile = video.getPath();
        // A single clip of an empty file, with videoTimes set to 1000.
        clip.videoTimes = 1000;
        list.add(clip);
        ProjectCompat.setClipList(project, list);
        VideoMergeService service = startMerge(project);
        // The export runs off the main thread, so the loop polls up to 50 times with 100 ms sleeps
        // (about five seconds), idling the looper until a broadcast arrives.
        for (int i = 0; i < 50 && mergeStates.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, mergeStates.size());
        assertEquals(0, mergeStates.get(0).getIntExtra(AsyncMergeConst.KEY_MERGE_STATE, -1));
        assertNotNull(mergeStates.get(0).getStringExtra(AsyncMergeConst.KEY_MERGE_ERR_MSG));
        // AsyncMergeManager's stored state matches the broadcast state 0.
        assertEquals(0, AsyncMergeManager.getVideoMergeState());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
