/*
 * Covers the audio message page at three levels: the overlay activity opened from a page URI, the
 * model that records and uploads a take, and the publish manager service behind the upload. Before
 * each test, the ServiceHostService binder is registered with the shadow application, so binding
 * to that component yields the PublishManagerService that uploads go through. The activity test
 * reads the limits from the URI query and, without microphone permission, expects the permission
 * fragment. The model test grants the permission and calls realize, record, stop, upload,
 * unrealize and finish in that order.
 */
package com.taobao.taopai.lite.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.api.BusinessModule;
import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.api.publish.PublicationException;
import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.record.permission.TPPermissionFragment;
import com.taobao.taopai.lite.tracking.AudioMessagePageTracker;
import com.taobao.taopai.publish.PublishManagerService;
import com.taobao.taopai.workspace.app.ServiceHostService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AudioMessageOverlayActivityTest {

    /**
     * max_duration=30 becomes the 30 shown in the guide text, and min_duration=3 the 3 s minimum
     * that the model enforces before a stop is accepted.
     */
    private static final Uri PAGE = Uri.parse(
            "http://h5.m.shop.example/drabelor/audio.html?max_duration=30&min_duration=3&biz_scene=qnItem&bizcode=voice");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    @Before
    public void bindThePublishService() {
        app = RuntimeEnvironment.getApplication();
        // The action selects the publish manager binder from the host service, and onBind must
        // return a PublishManagerService.
        Intent bind = new Intent(app, ServiceHostService.class)
                .setAction(ServiceHostService.ACTION_BIND_PUBLISH_MANAGER);
        IBinder binder = Robolectric.buildService(ServiceHostService.class, bind).create().get().onBind(bind);
        assertTrue(binder instanceof PublishManagerService);
        // Registering the binder under the host component means bindService calls for that
        // component connect with this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ServiceHostService.class), binder);
    }

    @Test
    public void thePageOpensFromItsUriAndAsksForTheMicrophone() {
        ActivityController<AudioMessageOverlayActivity> controller = Robolectric.buildActivity(
                AudioMessageOverlayActivity.class, new Intent(app, AudioMessageOverlayActivity.class).setData(PAGE));
        // setup runs create through resume. Idling the main looper then lets the posted fragment
        // work finish before the lookup.
        AudioMessageOverlayActivity activity = controller.setup().get();
        ShadowLooper.idleMainLooper();

        // The page fragment is added into the content view, so it is found by
        // android.R.id.content.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(page instanceof AudioMessageFragment);
        // locate returns the DrabelorParams parsed from the intent data; 30 comes from
        // max_duration.
        assertEquals(30, activity.locate(null, DrabelorParams.class).getMaxDurationS());
        TextView guide = page.getView().findViewById(R.id.tvRecorderGuide);
        // The guide string resource is formatted with the maximum duration, 30.
        assertEquals(app.getString(2131822085, 30), guide.getText().toString());
        TextView title = page.getView().findViewById(R.id.tvPageTitle);
        assertEquals(app.getString(2131822080), title.getText().toString());

        // No microphone permission: the permission dialog comes up instead of the recorder.
        boolean dialogShown = false;
        // The permission fragment is added to the page's fragment manager, so each fragment there
        // is checked for it.
        for (Fragment f : page.getFragmentManager().getFragments()) {
            dialogShown |= f instanceof TPPermissionFragment;
        }
        assertTrue(dialogShown);
        // Takes the activity through the rest of its lifecycle in order.
        controller.pause().stop().destroy();
    }

    @Test
    public void aTakeShorterThanTheMinimumIsKeptRecordingAndAFailedUploadIsReported() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DrabelorParams params = DrabelorParams.from(PAGE);
        PublishManager publishManager = BusinessModule.getPublishManager(app);
        // Recordings are written under the temporary folder, and uploads go through the publish
        // manager from the bound service.
        AudioMessageModel model = new AudioMessageModel(app, tmp.newFolder("audio"), publishManager, params,
                AudioMessagePageTracker.TRACKER);
        // With RECORD_AUDIO granted, no permission is missing, so realize can go ahead.
        assertEquals(null, model.getMissingPermissions());
        assertTrue(model.realize());

        assertTrue(model.startRecording());
        // Stopping before the 3 s minimum is refused once, and recording goes on.
        assertFalse(model.stopRecording());
        assertTrue(model.getAndClearEarlyStopAttempt());
        assertTrue(model.isRecording());
        // Advancing the main looper clock by 3 s reaches min_duration, after which stop is
        // accepted.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(model.stopRecording());
        assertTrue(model.hasAudioData());

        // The uploader here has no service: the job ends failed and the page hears why.
        boolean[] stateChanged = new boolean[1];
        model.setOnUploadStateChanged(() -> stateChanged[0] = true);
        // upload marks the data as uploading straight away; the failure only arrives when the
        // looper runs.
        model.upload();
        assertTrue(model.isAudioDataUploading());
        ShadowLooper.idleMainLooper();
        assertTrue(stateChanged[0]);
        assertFalse(model.isAudioDataUploading());
        assertFalse(model.isAudioDataUploaded());
        // The error source names PublishManager as the layer that failed, and the error is a
        // PublicationException.
        assertEquals(PublishManager.class, model.getLastErrorSource());
        assertTrue(model.getLastError() instanceof PublicationException);
        // With nothing uploaded, there is no session result.
        assertEquals(null, model.createSessionResult());

        model.unrealize();
        model.finish();
        // After unrealize and finish, the recorded take is gone.
        assertFalse(model.hasAudioData());
        // The manager obtained from BusinessModule is closed here by the test.
        publishManager.close();
    }

    @Test
    public void aRemovedPublicationIsNoLongerFoundByItsId() {
        PublishManagerService service = new PublishManagerService(app, ServiceHostService.getUploaderManager(),
                PublishModuleTracker.TRACKER);
        // publish takes a callback that fills in the new publication. The result gets an id, and
        // findPublication maps that id back to the same object.
        Publication publication = service.publish(p -> p.setBizScene("qnItem"));
        assertSame(publication, service.findPublication(publication.getId()));
        // Removing by id drops the mapping, so the same lookup then gives null.
        service.removePublication(publication.getId());
        assertNull(service.findPublication(publication.getId()));
    }
}
