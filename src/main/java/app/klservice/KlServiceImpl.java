package app.klservice;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.triver.Triver;

import app.scan.ThirdPartyScanService;

/**
 * Scanned links that are no page of the app's white list but a third party's mini app (a link
 * that names a mini app by its app id) open in the mini-app engine, as the router's mini-app
 * links do; true when the engine opened it.
 */
public class KlServiceImpl implements ThirdPartyScanService {

    @Override
    public boolean handleScanResult(Context context, String result) {
        Uri uri = result == null ? null : Uri.parse(result);
        if (!Triver.isTriverUrl(uri)) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("_main_process", true);
        return Triver.openApp(context, uri, bundle);
    }
}
