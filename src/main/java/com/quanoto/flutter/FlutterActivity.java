/*
 * Hosts a Flutter view in this activity. onCreate builds the view from the intent's data uri
 * string and adds it to the layout's container. onDestroy hands the same view to the cleaner.
 * onResume reports a page resume under the name that getStatisticPageType derives from that uri.
 */
package com.quanoto.flutter;

import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.support.FlutterViewCleaner;
import com.quanoto.modules.statistics.StatisticsTracker;

import app.log2.ErrorReporter;

import io.flutter.facade.Flutter;
import io.flutter.view.FlutterView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Activity hosting a FlutterView created from the intent's data uri.
 * The "flutter_track_page_name" query parameter sets the track page name.
 */
public class FlutterActivity extends BaseActivity {

    public static final String FLUTTER_TRACK_PAGE_NAME = "flutter_track_page_name";
    FlutterView mFragmentView;

    @Override
    public String getStatisticPageType() {
        // Resolution order: the decoded track-page query value first, otherwise the uri path
        // without its leading slash (possibly empty), and the superclass value only when the
        // intent has no data uri.
        try {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String trackPageName = uri.getQueryParameter(FLUTTER_TRACK_PAGE_NAME);
                if (trackPageName != null) {
                    try {
                        // getQueryParameter has already decoded the value once, so this decodes it
                        // a second time; e.g. a parameter sent as home%2520page arrives here as
                        // home%20page and returns home page.
                        return URLDecoder.decode(trackPageName, "UTF-8");
                    } catch (IllegalArgumentException e) {
                        // A malformed escape such as a trailing 50% makes the decoder throw, so
                        // the value is returned as given.
                        return trackPageName;
                    }
                } else {
                    return getRouterPath(uri);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return super.getStatisticPageType();
    }

    /**
     * Strips one leading slash: a path of /goods/detail yields goods/detail, while a null path or
     * one without a leading slash yields an empty string rather than null.
     */
    private String getRouterPath(Uri uri) {
        String path = uri.getPath();
        if (path != null && path.startsWith("/")) {
            return path.substring(1);
        } else {
            return "";
        }
    }

    private void fixFlash(FlutterView view) {
        // put the surface on top with a translucent format
        view.setZOrderOnTop(true);
        view.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flutter);

        Uri uri = getIntent().getData();
        String uriString = uri != null ? uri.toString() : null;
        try {
            // Any failure while creating or attaching the view is caught and reported, which
            // leaves the container empty and mFragmentView possibly null; onDestroy still passes
            // that field to the cleaner.
            mFragmentView = Flutter.createView(this, getLifecycle(), uriString);
            fixFlash(mFragmentView);
            FrameLayout container = (FrameLayout)this.findViewById(R.id.flutter_container);
            container.addView(mFragmentView);
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FlutterViewCleaner.clean(mFragmentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsTracker.trackPageResume(getStatisticPageType());
    }
}
