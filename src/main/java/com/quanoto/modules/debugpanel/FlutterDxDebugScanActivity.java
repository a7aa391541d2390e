package com.quanoto.modules.debugpanel;

import com.quanoto.modules.qrcode.scan.ScanQRCodeActivity;

import router.RouterInitializer;

/**
 * flutter debug测试
 */
public class FlutterDxDebugScanActivity extends ScanQRCodeActivity {

    @Override
    public void handleResult(String result) {
        // Null results are ignored; others go into the qrResult parameter without encoding.
        if (result != null) {
            RouterInitializer.createRouter(this).open("http://m.shop.example/klapp?klpn=flutterDxPreviewPage&qrResult=" + result).start();
        }
    }

}
