/*
 * Plays a video whose URI comes from the VIDEO_URL intent extra, using a VideoView with a
 * MediaController. onCreate registers a connectivity receiver and then sets up the view. A switch
 * to an available non-Wi-Fi network pauses playback and shows a prompt that cannot be cancelled:
 * one choice starts playback again, the other finishes the activity. onPause saves the position
 * and closes any open prompt, and onResume seeks back, shows a prompt again if one existed, then
 * starts playback unless a prompt is open. Finishing the video finishes the activity.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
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
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogUtils;

/**
 * Plays a goods detail video.
 * Pauses and asks the user when the active network is not Wi-Fi, and keeps the playback position across pauses.
 */
public class VideoActivity extends BaseActivity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    public static final String VIDEO_URL = "video_url";
    private static final String POSITION_WHEN_PAUSED = "position_when_pause";

    /**
     * -1 means nothing to restore; onResume seeks only for values of 0 or more and then resets the
     * field to -1.
     */
    private int mPositionWhenPaused = -1; // VideoView position

    private VideoView mVideoView;
    private LinearLayout mLoadingView;
    private CommonDialog mHintDialog;

    private boolean isDialogShow;

    private BroadcastReceiver mNetworkChangedReceiver = new BroadcastReceiver() { // check if net-changed or not

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo activeNetwork = ((ConnectivityManager) VideoActivity.this
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // A lost network (null) or Wi-Fi leaves playback running.
                if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.getType() != ConnectivityManager.TYPE_WIFI) {
                    mVideoView.pause();
                    // The flag is reset only when onPause closes the prompt unanswered, so onResume
                    // asks again; once answered, the prompt is not shown again.
                    if (!isDialogShow) {
                        showDialog();
                        isDialogShow = true;
                    }
                }
            }
        }

    };

    /**
     * init for VideoView
     */
    private void init() {
        // With an empty or missing extra no URI is set, so onPrepared never hides the loading
        // view.
        mVideoView = (VideoView) findViewById(R.id.a4h);
        mLoadingView = (LinearLayout) findViewById(R.id.a4i);
        MediaController mediaController = new MediaController(this);
        mVideoView.setMediaController(mediaController);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.requestFocus();

        Intent intent = getIntent();
        if (intent != null) {
            String videoUrl = intent.getStringExtra(VIDEO_URL);
            if (!TextUtils.isEmpty(videoUrl)) {
                mVideoView.setVideoURI(Uri.parse(videoUrl));
            }
        }
    }

    /**
     * show dialog to ask whether to continue playing on a non-Wi-Fi network
     */
    private void showDialog() {
        DialogUtils.initDialog();
        // Each call builds a new dialog and replaces mHintDialog, which onResume later checks for
        // null.
        mHintDialog = DialogUtils.createDialog(this, getString(R.string.b0a),
                getString(R.string.aar),
                getString(R.string.b1n));
        mHintDialog.setPositiveClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mHintDialog.dismiss();
                mVideoView.start();
            }
        });
        mHintDialog.setNegativeClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mHintDialog.dismiss();
                finish();
            }
        });
        mHintDialog.setCancelable(false);
        mHintDialog.show();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.de);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver uses mVideoView, which init sets; broadcasts run on the main thread, so
        // init has finished before any delivery.
        registerReceiver(mNetworkChangedReceiver, filter);

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNetworkChangedReceiver != null) {
            unregisterReceiver(mNetworkChangedReceiver);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves error handling to VideoView's default behaviour.
        return false;
    }

    @Override
    public void onPause() {
        // Read before pausing so the saved value is the point where playback stopped.
        mPositionWhenPaused = mVideoView.getCurrentPosition();
        mVideoView.pause();
        // Clearing the flag makes onResume show a fresh prompt for an unanswered one.
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
            isDialogShow = false;
        }
        super.onPause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs before onResume, so a recreated activity seeks to the saved position.
        mPositionWhenPaused = savedInstanceState.getInt(POSITION_WHEN_PAUSED);
    }

    @Override
    public void onResume() {
        LogUtils.d("mPositionWhenPaused:" + mPositionWhenPaused);
        // For example, after recreation the player reports 0 while 12000 ms was saved, so it seeks
        // to 12000; an equal position skips the seek.
        if (mPositionWhenPaused >= 0 && mPositionWhenPaused != mVideoView.getCurrentPosition()) {
            mLoadingView.setVisibility(View.GONE);
            mVideoView.seekTo(mPositionWhenPaused);
            mPositionWhenPaused = -1;
        }
        // Shows the prompt again only if one was created before and onPause closed it unanswered.
        if (!isDialogShow && mHintDialog != null) {
            showDialog();
            isDialogShow = true;
        }
        // Playback waits while the prompt is open, so the user must answer it first.
        if (mHintDialog == null || !mHintDialog.isShowing()) {
            mVideoView.start();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the position taken in onPause, or -1 if there is none to restore.
        outState.putInt(POSITION_WHEN_PAUSED, mPositionWhenPaused);
    }
}
