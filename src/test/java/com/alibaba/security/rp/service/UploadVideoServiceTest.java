/*
 * Tests the service that uploads verification videos. The start intent carries a verify token and
 * two parallel arrays of paths and types that are matched by index. With a token, every upload
 * ends and the service must stop itself. With a null token no upload starts and the service must
 * keep running.
 */
package com.alibaba.security.rp.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class UploadVideoServiceTest {

    /**
     * videoPaths and videoTypes line up by index: the first path is the face video and the second
     * is the action video.
     */
    private static Intent videos(String token) {
        return new Intent(RuntimeEnvironment.getApplication(), UploadVideoService.class)
                .putExtra("verifyToken", token)
                .putExtra("videoPaths", new String[]{"/sdcard/rp/face.mp4", "/sdcard/rp/action.mp4"})
                .putExtra("videoTypes", new String[]{"face", "action"});
    }

    @Test
    public void serviceStopsItselfOnceEveryVideoUploadHasEnded() {
        // No upload service answers here: each upload ends at once, failed.
        ServiceController<UploadVideoService> controller =
                Robolectric.buildService(UploadVideoService.class, videos("token-1")).create().startCommand(0, 1);
        // Runs the queued main-thread work so that upload results are delivered before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void withoutAVerifyTokenNothingIsUploadedAndTheServiceWaits() {
        ServiceController<UploadVideoService> controller =
                Robolectric.buildService(UploadVideoService.class, videos(null)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // Without a token no upload runs, so nothing ever ends one and the service never stops
        // itself.
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
    }
}
