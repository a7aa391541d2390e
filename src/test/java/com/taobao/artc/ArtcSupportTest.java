package com.taobao.artc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.taobao.artc.api.ArtcException;
import com.taobao.artc.lwp.ArtcLWPChannel;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.Preconditions;
import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArtcSupportTest {

    @Test
    public void theBatteryReceiverKeepsLevelAsPercentAndTemperatureInDegrees() {
        Context context = RuntimeEnvironment.getApplication();
        ArtcDeviceInfo info = new ArtcDeviceInfo(context);
        info.init();
        try {
            context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra("level", 45).putExtra("scale", 50).putExtra("temperature", 315));
            ShadowLooper.idleMainLooper();
            assertEquals(90, ArtcDeviceInfo.battery_perc);
            assertEquals(31, ArtcDeviceInfo.temperature);

            // A zero scale leaves the percentage as it was.
            context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra("level", 10).putExtra("scale", 0));
            ShadowLooper.idleMainLooper();
            assertEquals(90, ArtcDeviceInfo.battery_perc);
        } finally {
            info.uninit();
        }
    }

    @Test
    public void signallingGoesOutThroughTheLwpSenderWithItsCommandTranslated() {
        List<String> sent = new ArrayList<>();
        ArtcLWPChannel.setSender((command, channelId, rId, data) ->
                sent.add(command + "/" + channelId + "/" + rId + "/" + data.length));
        ArtcSignalChannel.registerSignalChannelHandler(new ArtcLWPChannel());
        try {
            assertNull(ArtcSignalChannel.sendSignalData(new byte[3],
                    "{\"commandId\":\"sdp\",\"channelId\":\"c1\",\"sequenceId\":\"7\"}"));
            ArtcSignalChannel.sendSignalData(new byte[1],
                    "{\"commandId\":\"hangup\",\"channelId\":\"c1\",\"sequenceId\":\"8\"}");
            assertEquals("reportStatus/c1/7/3", sent.get(0));
            assertEquals("hangup/c1/8/1", sent.get(1));
            assertTrue(ArtcSignalChannel.cancelSendSignalData("x", "{}"));
        } finally {
            ArtcSignalChannel.unregisterSignalChannelHandler();
            ArtcLWPChannel.setSender(null);
        }
    }

    @Test
    public void preconditionsRefuseNullAndEmptyText() throws Exception {
        Preconditions.checkNotNull("ok", "a", 1);
        try {
            Preconditions.checkNotNull(null, "a", "");
            fail();
        } catch (ArtcException e) {
            assertEquals("references is null", e.getMessage());
        }
        try {
            Preconditions.checkArgument("bad channel", false);
            fail();
        } catch (ArtcException e) {
            assertEquals("bad channel", e.getMessage());
        }
    }

    @Test
    public void theQuickJsEngineStopsAtItsMissingNativeLibrary() {
        assertEquals(Boolean.FALSE, QuickJS.soLoaded);
        try {
            JSEngine.createInstance(RuntimeEnvironment.getApplication(), null);
            fail();
        } catch (RuntimeException e) {
            assertEquals("QuickJS so loaded failed!", e.getMessage());
        }
    }
}
