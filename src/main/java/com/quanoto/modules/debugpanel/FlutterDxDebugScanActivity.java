package com.quanoto.modules.debugpanel;

import android.net.Uri;

import com.quanoto.modules.qrcode.scan.ScanQRCodeActivity;

import router.RouterInitializer;

/**
 * flutter debug测试
 */
public class FlutterDxDebugScanActivity extends ScanQRCodeActivity {

    @Override
    public void handleResult(String result) {
        // Null results are ignored; others go, encoded, into the qrResult parameter.
        if (result != null) {
            RouterInitializer.createRouter(this).open("http://m.shop.example/klapp?klpn=flutterDxPreviewPage&qrResult=" + Uri.encode(result)).start();
        }
    }

}
