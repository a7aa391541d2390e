/*
 * Interstitial screen that gets a native library module loaded before LikeMediaActivity opens.
 * isSoPrepared hands the load to DrabelorLibLoader, and onCreateAfterSoLoaded forwards the
 * original launch intent to LikeMediaActivity and closes this screen. The retry callback on the
 * loading view runs the load again.
 */
package com.quanoto.modules.seeding.like.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.LoadingView;
import com.taobao.android.nativelib.updater.SoLoaderManager;

import so.loader.DrabelorLibLoader;

public class SoLoadingActivity extends BaseActivity {
    private Intent mIntent;

    public SoLoadingActivity() {
    }

    @Override
    public String getStatisticPageType() {
        return "so_loading_page";
    }

    @Override
    public boolean shouldFlowTrack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that every extra the caller put on the launch intent can be passed on once the
        // library is ready.
        this.mIntent = this.getIntent();
        this.setContentView(R.layout.j1);
        this.mLoadingView = (LoadingView)this.findViewById(R.id.btk);
        // A retry from the loading view's error state calls isSoPrepared again, this time with no
        // listener.
        this.mLoadingView.setOnKLNetWrongRefreshListener(() -> {
            this.isSoPrepared(this, null);
        });
    }

    @Override
    public void onCreateAfterSoLoaded() {
        if (this.mIntent != null) {
            // Re-targets the incoming intent rather than building a new one, so its extras arrive
            // unchanged; with a null intent nothing starts, but the screen still finishes.
            this.mIntent.setClass(this, LikeMediaActivity.class);
            this.startActivity(this.mIntent);
        }

        this.finish();
    }

    @Override
    public boolean isSoPrepared(final Context context, SoLoaderManager.SoLoadListener listener) {
        return DrabelorLibLoader.loadModule(context, listener);
    }
}
