package com.quanoto.modules.qrcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.util.PreferenceUtils;

/**
 * The blacklist handleResult checks every scanned text against. (Opening the screen is not tested:
 * layout amp_scan_top puts fl_container in a LinearLayout, while ScanTopView casts its params to
 * RelativeLayout's.)
 */
@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeActivityTest {

    @Before
    public void consentGiven() {
        com.quanoto.modules.boot.init.AppInitializer.init();
        PreferenceUtils.putString("ScanQRCodeActivity_scan_url_blacklist", ""); // outlives a test in this process
    }

    @Test
    public void noStoredBlacklistFallsBackToDefaults() {
        assertEquals(Arrays.asList("kundi.store", "chuanta.quest", "gjsj.tk"), ScanQRCodeActivity.getUrlBlackList());
    }

    @Test
    public void storedBlacklistReplacesDefaults() {
        PreferenceUtils.putString("ScanQRCodeActivity_scan_url_blacklist", "[\"bad.example\"]");
        assertEquals(Arrays.asList("bad.example"), ScanQRCodeActivity.getUrlBlackList());
    }

    @Test
    public void unparsableNullBlacklistFallsBackToDefaults() {
        PreferenceUtils.putString("ScanQRCodeActivity_scan_url_blacklist", "null");
        assertTrue(ScanQRCodeActivity.getUrlBlackList().contains("gjsj.tk"));
    }
}
