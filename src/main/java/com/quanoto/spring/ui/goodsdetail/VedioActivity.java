/*
 * Plays a video from the "vedio_url" intent extra in a VideoView with standard media controls,
 * keeps the screen on, and closes the activity when playback completes. A connectivity receiver,
 * registered in onCreate and unregistered in onDestroy, pauses playback when the active network is
 * not Wi-Fi and asks, once per activity instance, whether to continue or leave. The lifecycle
 * methods share positionWhenPaused: onPause records it, onSaveInstanceState and
 * onRestoreInstanceState carry it across recreation, and onResume seeks back to it before
 * restarting playback.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quanoto.R;
import com.quanoto.spring.ui.BaseActivity;

/**
 * 视频播放Activity
 */
public class VedioActivity extends BaseActivity implements OnCompletionListener, OnErrorListener, OnPreparedListener {
    VideoView videoView;
    /**
     * -1 means no seek is pending; onResume resets it to -1 after seeking.
     */
    private int positionWhenPaused = -1;
    private LinearLayout loadingLayout;
    private AlertDialog dialog;
    /**
     * Set once the mobile-network prompt has been shown, so later changes still pause playback but
     * never prompt again.
     */
    private boolean networkAlerted;

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_vedio);
        IntentFilter intenttfilter = new IntentFilter();
        intenttfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intenttfilter);
        videoView = (VideoView) findViewById(R.id.videoView);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        MediaController mc = new MediaController(this);
        videoView.setMediaController(mc);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.requestFocus();
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("vedio_url");
            // Without a usable url no source is set, so nothing triggers onPrepared, which is what
            // hides the loading layout.
            if (!TextUtils.isEmpty(url)) {
                videoView.setVideoURI(Uri.parse(url));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }
    
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Only an available active network that is not Wi-Fi pauses playback; losing the
            // network or switching to Wi-Fi does nothing here.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                        videoView.pause();
                        if (!networkAlerted) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(VedioActivity.this);
                            builder.setMessage(R.string.video_in_2g_3g);
                            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    videoView.start();
                                }
                            });
                            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            dialog = builder.create();
                            // The dialog is non-cancelable, so the user must pick yes, which
                            // resumes playback, or no, which finishes the activity.
                            dialog.setCancelable(false);
                            dialog.show();
                            networkAlerted = true;
                        }
                    }
                }
            }
        }
    };

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled here, so VideoView applies its own default
        // error handling.
        return false;
    }

    @Override
    public void onPause() {
        // The position is captured before pausing. The dialog is dismissed here, and because
        // networkAlerted stays true it is not shown again after resuming.
        positionWhenPaused = videoView.getCurrentPosition();
        videoView.pause();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is absent, and onResume then treats 0 as a position to
        // seek to.
        positionWhenPaused = savedInstanceState.getInt("position_when_pause");
    }

    @Override
    public void onResume() {
        new StringBuilder().append("mPositionWhenPaused:").append(positionWhenPaused);
        // Seeks only when a position was recorded and differs from the player's current one. For
        // example, if playback was paused at 12000 ms and the player reports 0 after recreation,
        // it seeks to 12000 and clears the marker. start runs in every case, so resuming plays
        // even if the network prompt had paused playback.
        if (positionWhenPaused >= 0 && positionWhenPaused != videoView.getCurrentPosition()) {
            loadingLayout.setVisibility(View.GONE);
            videoView.seekTo(positionWhenPaused);
            positionWhenPaused = -1;
        }
        videoView.start();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the recorded position so a recreated instance gets it back through
        // onRestoreInstanceState and seeks there in onResume.
        outState.putInt("position_when_pause", positionWhenPaused);
    }
}
