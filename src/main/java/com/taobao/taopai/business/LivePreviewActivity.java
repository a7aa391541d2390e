/*
 * Lets the user preview the clips of the session's project one at a time, optionally delete them,
 * and then return the remaining clips to the caller. onCreate sets up four things: a
 * CompositingPlayer drawing into a SurfaceView, a clip list adapter over a VideoListModel, a
 * thumbnailer, and a property callback on the model. When the model reports a selection change,
 * onItemSelected gives the project and the selected VideoTrack to the player. Lifecycle events are
 * forwarded to the player. Both the confirm button and Back go through commitAndFinish, which
 * returns RESULT_OK with the raw index of each track in the project's video track group, stored
 * under "selection".
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.edit.AspectRatioBinding;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.ClipListAdapter;
import com.taobao.taopai.business.record.VideoListModel;
import com.taobao.taopai.business.ut.LiveVideoPreviewPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.view.SimpleDividerItemDecoration;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.VideoTrack;

import androidx.core.content.res.ResourcesCompat;

public class LivePreviewActivity extends BaseActivity {

    /**
     * Set from the launching Intent in onCreate; when true, the remove button is hidden.
     */
    private boolean mIsHideDeleteButton = false;

    private VideoListModel videoListModel;

    private TextView removeVideo;

    private Thumbnailer thumbnailer;

    private SurfaceView svPreview;

    private CompositingPlayer compositingPlayer;

    private AspectRatioBinding bindingAspectRatio;

    /**
     * Reacts only to property id 13 and ignores every other property change on the model.
     */
    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (propertyId == 13) {
                onItemSelected();
            }
        }
    };

    public static Intent newIntent(Context context) {
        return newIntent( context, false );
    }

    /**
     * The flag is read back in onCreate under the same "HIDE_DELETE_BUTTON" key, with a default of
     * false.
     */
    public static Intent newIntent(Context context, boolean hideDeleteButton) {
        return new Intent(context, LivePreviewActivity.class).putExtra( "HIDE_DELETE_BUTTON", hideDeleteButton );
    }

    /**
     * Reads the array that commitAndFinish stores under "selection"; it is null if the result
     * Intent has no such extra.
     */
    public static int[] getSelection(Intent data) {
        return data.getIntArrayExtra("selection");
    }

    /**
     * Switches the player to the currently selected track. It returns without touching the player
     * when the index is negative or the model yields no track.
     */
    private void onItemSelected() {
        if (videoListModel.getCurrentIndex() < 0) {
            return;
        }

        VideoTrack videoTrack = videoListModel.getCurrentItem();
        if (videoTrack == null) {
            return;
        }
        compositingPlayer.setProject(session.getProject(), videoTrack);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The usage hint is set on the inherited session before the player and thumbnailer are
        // created from it.
        session.setUsageHint(SessionUsage.VIDEO_PREVIEW);

        setContentView(R.layout.drabelor_activity_live_preview);

        mIsHideDeleteButton = getIntent().getBooleanExtra( "HIDE_DELETE_BUTTON", false );

        View aspectRatioContainer = findViewById(R.id.live_preview_container);
        bindingAspectRatio = new AspectRatioBinding(aspectRatioContainer);

        svPreview = (SurfaceView) findViewById(R.id.live_preview_surface);

        RecyclerView recyclerView = findViewById(R.id.live_preview_clip_list);
        // With no item animator, list changes such as a deletion are drawn at once.
        recyclerView.setItemAnimator(null);
        recyclerView.setItemViewCacheSize(32);

        Drawable divider = ResourcesCompat.getDrawable(getResources(), R.drawable.drabelor_clip_divider, getTheme());
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(divider));

        // The player is created before the broken-session check. If onCreate finishes early,
        // onDestroy still has a player to close.
        this.compositingPlayer = bootstrap.createPlayer(session, svPreview.getHolder());
        compositingPlayer.setShardMask(-131073);

        if (session.isBroken()) {
            this.finish();
            return;
        }

        Project project = session.getProject();
        bindingAspectRatio.setAspectRatio(ProjectCompat.getAspectRatio(project));
        // The surface buffer takes the project's pixel size whatever the view size is; for
        // example, a 720x1280 project renders into a 720x1280 buffer. The container keeps the
        // aspect ratio.
        svPreview.getHolder().setFixedSize(project.getWidth(), project.getHeight());

        videoListModel = new VideoListModel(project);
        thumbnailer = bootstrap.createThumbnailer(session);

        // The adapter shares videoListModel with the remove button and the property callback, so
        // selection and deletions go through one model.
        ClipListAdapter videoListAdapter = new ClipListAdapter(videoListModel, thumbnailer);
        recyclerView.setAdapter(videoListAdapter);

        findViewById(R.id.live_preview_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitAndFinish();
            }
        });

        removeVideo = (TextView) findViewById(R.id.live_preview_remove);
        removeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TPUTUtil.onVideoRecordingPreviewDeleteSelectedClip();
                // Removal goes through the model; a resulting selection change reaches the player
                // through onPropertyChanged.
                videoListModel.removeSelected();
            }
        });

        // Registered before selectLast, so a change that selectLast reports under id 13 reaches
        // onItemSelected.
        videoListModel.addOnPropertyChangedCallback(onPropertyChanged);

        videoListModel.selectLast();
        // with a single clip the selection is applied directly
        if (1 == videoListModel.getItemCount()) {
            onItemSelected();
        }

        if ( mIsHideDeleteButton ) {
            removeVideo.setVisibility( View.GONE );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closed after super.onDestroy. compositingPlayer is assigned before any early return in
        // onCreate.
        compositingPlayer.close();
    }

    @Override
    public void onPause() {
        // On the way down the player is told before the superclass runs; on the way up (onResume,
        // onStart) it is told after.
        compositingPlayer.onPagePause();
        LiveVideoPreviewPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LiveVideoPreviewPageTracker.TRACKER.onActivityResume(this, mDrabelorParams);

        compositingPlayer.onPageResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        compositingPlayer.onPageStart();
    }

    @Override
    public void onStop() {
        compositingPlayer.onPageStop();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back does not cancel: like the confirm button, it commits the current tracks with
        // RESULT_OK.
        commitAndFinish();
    }

    private void commitAndFinish() {
        // Reads the project's video track group afresh, so the result reflects any removals. For
        // example, two tracks with raw indices 0 and 2 give {0, 2}, and an empty group gives an
        // empty array.
        NodeList<? extends Node> childNodes = ProjectCompat.getVideoTrackGroup(session.getProject()).getChildNodes();
        int length = childNodes.getLength();
        int[] selection = new int[length];
        for (int i = 0; i < length; i++) {
            Track track = (Track) childNodes.item(i);
            selection[i] = ProjectCompat.getRawIndex(track);
        }
        Intent result = new Intent();
        result.putExtra("selection", selection);
        this.setResult(Activity.RESULT_OK, result);
        this.finish();
    }
}
