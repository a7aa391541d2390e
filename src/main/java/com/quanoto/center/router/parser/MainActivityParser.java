/*
 * Decides which links open the home screen and builds the home intent with optional page-preview
 * extras. accepts takes either a preview link or a link that isHomeLink treats as home. A preview
 * link is recognised by one host plus previewTime, pageId and resNonce in the query. resolve
 * records the source page id, if there is one, and copies the preview parameters into extras.
 */
package com.quanoto.center.router.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;

import app.util.PreferenceUtils;
import app.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入Home页面
 */
public class MainActivityParser implements RouterParser {

    @Override
    public boolean accepts(Uri uri) {
        String query = uri.getQuery();
        String path = uri.getPath();
        String host = uri.getHost();
        if ((!TextUtils.isEmpty(host)) && (!TextUtils.isEmpty(query))) {
            if (host.equals("m.shop.example")) {
                // These are substring checks on the raw query, so a key that appears inside
                // another parameter's name or value also counts.
                if(query.contains("previewTime") && query.contains("pageId") && query.contains("resNonce")) {
                    return true;
                }
            }
        }

        // isHomeLink can write a preference, so this accept test has a side effect for the
        // community welcome link.
        return isHomeLink(host, path);
    }

    @Override
    public Intent resolve(Context context, Uri uri) {
        /*来源*/
        String sourceId = "";
        if (context instanceof BaseActivity) {
            sourceId = ((BaseActivity) context).getStatisticPageID();
        }
        TrackHelper.trackAction(context, new MonitorAction().startBuild().
                buildID(uri.toString()).buildExtKey("source", sourceId).
                buildZone("RouterParser")
                .buildPosition("MainActivityParser").commit());
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK lets the intent start from a context that is not an activity, and CLEAR_TOP
        // returns to an existing MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent.select.tab", 0);
        try{
            // Parameters absent from the uri are stored as null extras.
            intent.putExtra("intent.home.selecte.guidance", uri.getQueryParameter("guidanceId"));
            intent.putExtra("intent.home.selected.pageId", uri.getQueryParameter("pageId"));
            intent.putExtra("intent.home.selected.res.nonce", uri.getQueryParameter("resNonce"));
            intent.putExtra("intent.home.selected.preview.timestamp", uri.getQueryParameter("previewTime"));
        }catch (Exception e){
            e.printStackTrace();
        }
        return intent;
    }

    public static boolean isHomeLink(String host, String path) {
        if(!TextUtils.isEmpty(host) && host.equals("community.shop.example")) {
            if (!TextUtils.isEmpty(path) && path.equals("/welcome.html")) {
                // The flag is written before returning true, so it is set every time this link is
                // tested, whether or not it is then opened.
                PreferenceUtils.putInt("seeding_main", 1);
                return true;
            }
        }

        List<String> hosts = new ArrayList<>();
        hosts.add("app.shop.example");
        hosts.add("m.shop.example");
        hosts.add("www.shop.example");
        hosts.add("shop.example");
        hosts.add("www.shop.hk.example");
        if (!TextUtils.isEmpty(host) && hosts.contains(host)) {
            // Example: on a listed host, a path of /home.html, /homeV390.html or "/", or a blank
            // path, is home. /home.html?x=1 still matches because the query is not part of the
            // path, while /home is rejected.
            boolean isHomePath = StringHelper.isBlank(path) || path.equals("/home.html") || path.equals("/homeV390.html") || path.equals("/");
            if (isHomePath) {
                return true;
            }
        }
        return false;
    }
}
