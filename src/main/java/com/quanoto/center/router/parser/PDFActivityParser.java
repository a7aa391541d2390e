/*
 * Routes PDF links to a viewer screen. resolve records a tracking action for the Uri, then builds
 * one of two Intents: a PDF viewer Intent carrying the url query parameter, or, for a logged-out
 * user inside MainActivity, an Intent back to MainActivity.
 */
package com.quanoto.center.router.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.order.activity.PDFActivity;

/**
 * PDF Activity
 */
public class PDFActivityParser implements RouterParser {
    @Override
    public Intent resolve(Context context, Uri uri) {
        TrackHelper.trackAction(context, new MonitorAction().startBuild().buildID(uri.toString()).
                buildZone("RouterParser").buildPosition("PDFActivityParser").commit());
        Intent intent = null;
        // Both conditions must hold, so a logged-out user coming from any other context still gets
        // the PDF viewer.
        if (!ServiceRegistry.getService(AccountService.class).isLogin() && context instanceof MainActivity) {
            intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            try {
                String url = uri.getQueryParameter("url");
                intent = new Intent(context, PDFActivity.class);
                intent.putExtra("PDF_URL", url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return intent;
    }

    @Override
    public boolean accepts(Uri uri) {
        String path = uri.getPath();
        // Only the path is tested, so query text such as ?url=... has no effect on acceptance.
        return path.startsWith("/app/pdf.html");
    }
}
