/*
 * Runs the video editing screen. In init the session is tied to an edit mission, and the editor
 * model and dependency component are built. Once permissions are granted, the project is loaded
 * and the preview player is created on a surface sized to the project. The screen then shows
 * either template tag indicators or a tab pager of feature fragments. The model reports time and
 * state changes through a property callback that updates the play button and tag indicator.
 * Lifecycle callbacks are forwarded to the player, and leaving goes either through an exit dialog
 * or to the next page with a result bundle built from the project.
 */
package com.taobao.taopai.business;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Observable;
import androidx.databinding.Observable.OnPropertyChangedCallback;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.edit.EditTypeDecider;
import com.taobao.taopai.business.edit.EditorHost;
import com.taobao.taopai.business.edit.EditorModel;
import com.taobao.taopai.business.edit.TPEditFeatureBaseFragment;
import com.taobao.taopai.business.edit.TPEditFragmentPagerAdapter;
import com.taobao.taopai.business.edit.filter.TPEditFilterController;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.widget.PlayIndicatorView;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ui.common.OnActivityResult;
import com.taobao.taopai.business.ut.VideoEditPageTracker;
import com.taobao.taopai.business.util.CompletionUtils;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.module.capture.ScrollViewPager;
import com.taobao.taopai.logging.Log;
import com.taobao.drabelor.media.MediaPlayer2;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.session.SessionUsage;

import java.util.ArrayList;

public class TPEditVideoActivity extends BaseActivity implements OnActivityResult,
        TPEditFilterController.IFilterChangedListener, EditorHost,
        com.taobao.tixel.api.function.Supplier<EditorModel> , ObjectLocator<Void> {

    private static final String TAG = "drabelor-TPEditVideoActivity";
    /**
     * Created in init and handed out through get() and locate(); its property callbacks drive
     * onTimeChanged and onStateChanged.
     */
    private EditorModel model;

    private View btnPlay;
    private View btnBack;
    private View btnGoNext;
    /**
     * Index into featureList of the tab opened first, chosen from the to_edit_type parameter; it
     * stays 0 in preview mode, where no tabs are built.
     */
    private int defaultTabIndex;
    /**
     * Overlay above the preview, sized to the project aspect ratio and returned as the text editor
     * layer.
     */
    private FrameLayout flPreviewExtraContaner;
    /**
     * Null until initView runs, so the lifecycle and state callbacks check it before each use.
     */
    private CompositingPlayer compositingPlayer;
    private SurfaceView surfaceView;
    private TPEditFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Set only in preview mode when the project has template tags; while it is null,
     * updateTemplatePreView returns at once.
     */
    private PlayIndicatorView playIndicatorView;
    private EditorComponent component;
    private TixelMission mTixelMission;

    /**
     * Feature keys for the tabs, null in preview mode; a key that yields no fragment is skipped by
     * the pager but kept in this list.
     */
    ArrayList<String> featureList;

    /**
     * Registered on the model in init; it routes the two property ids to UI refreshes and ignores
     * every other id.
     */
    private final OnPropertyChangedCallback onPropertyChanged = new OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(
                Observable sender,
                int propertyId) {
            // 4: playback time changed, 5: player state changed
            if (4 == propertyId) {
                onTimeChanged();
            } else if (5 == propertyId) {
                onStateChanged();
            }
        }
    };

    /**
     * Returns the feature key of the first tab, or null when no list was built or the index is
     * past its end, e.g. index 2 with a two-entry list.
     */
    public String getDefaultTabDesc() {
        if (null != featureList && featureList.size() > defaultTabIndex) {
            return featureList.get(defaultTabIndex);
        }
        return null;
    }

    /**
     * Packs only the part of the project the current mode edits: the audio track in music mode,
     * the filter in filter mode, and an empty bundle in any other mode; gotoMergeActivity then
     * adds session data to it.
     */
    @Override
    public Bundle createResult() {
        final Project project = session.getProject();
        Bundle bundle = new Bundle();
        if (mDrabelorParams.isMusicEditorMode()) {
            bundle.putSerializable("qn_template_music", ProjectCompat.getAudioTrack(project));
        } else if(mDrabelorParams.isFilterEditorMode()) {
            bundle.putSerializable("qn_template_filter", ProjectCompat.getFilter(project));
        }
        return bundle;
    }

    /**
     * The sub-mission and usage hint are set before the mission and component are built, and the
     * model must exist before the callback is added. View setup runs here only when permissions
     * are already granted; otherwise onRequestPermissionsResult runs the same data, view and edit
     * area steps.
     */
    @Override
    public void init() {
        Log.e(TAG, "init");
        session.setSubMission(SubMission.VIDEOEDIT);
        session.setUsageHint(SessionUsage.VIDEO_EDIT);
        this.mTixelMission = bootstrap.createMission(session);
        component=DaggerEditorComponent.builder().setActivity(this).setParams(mDrabelorParams).setSessionClient(session).get();

        this.model = new EditorModel(
                bootstrap,
                session
        );
        model.addOnPropertyChangedCallback(onPropertyChanged);
        // hide actionbar
        ActionBar mActionBar = getActionBar();
        if (mActionBar != null)
            mActionBar.hide();
        if (PermissionUtil.checkDrabeLorPermissions(this))  {
            // Stops before any view work when the project is broken, because the activity is
            // already finishing.
            if (!initDataOrQuit()) {
                return;
            }
            initView();
            initEditArea();
        }
    }

    public int getDefaultTabIndex(){
        return defaultTabIndex;
    }

    /**
     * Loads the project through the model, then reports, toasts and finishes when the session
     * marks it broken; it returns true only when setup may go on.
     */
    private boolean initDataOrQuit() {
        model.initialize();
        if (session.isBroken()) {
            TPUTUtil.VideoEdit.onProjectLoadFailure();
            ToastUtil.toastShow(this, getResources().getString(R.string.drabelor_projcet_broken));
            finish();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Preview mode shows the template tag strip instead of tabs. Otherwise the feature keys come
     * from the launch params, and each key that yields a fragment becomes a titled pager page.
     */
    private void initEditArea() {
        if(mDrabelorParams.isPreviewEditorMode()){
            handlePreviewTags();
        }else{
            findViewById(R.id.tp_edit_feature_container).setVisibility(View.VISIBLE);
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            ScrollViewPager viewPager = (ScrollViewPager) findViewById(R.id.view_pager);
            EditTypeDecider editTypeDecider = new EditTypeDecider();
            featureList = editTypeDecider.getEditFeature(mDrabelorParams);
            // A read-only audio track removes the music tab before the default index is looked up.
            if (ProjectCompat.isAudioTrackReadOnly(session.getProject())){
                featureList.remove("music");
            }
            // Looked up in the trimmed list, so a removed music entry shifts later indices down by
            // one.
            defaultTabIndex = editTypeDecider.getFeatureIndex(featureList, mDrabelorParams.get("to_edit_type"));
            fragmentPagerAdapter = (new TPEditFragmentPagerAdapter(getSupportFragmentManager()));
            fragmentPagerAdapter.setFirstIndex(defaultTabIndex);
            for (String feature : featureList) {
                TPEditFeatureBaseFragment fragment;
                fragment = editTypeDecider.createFragment(this, feature);
                if (null == fragment) {
                    Log.e(TAG, "unsupported feature: " + feature);
                    continue;
                }
                fragmentPagerAdapter.addFragment(fragment, editTypeDecider.getFeatureShowName(this, feature));
            }
            // Keeps every feature page alive instead of recreating pages that scroll off screen.
            viewPager.setOffscreenPageLimit(featureList.size());
            viewPager.setAdapter(fragmentPagerAdapter);
            viewPager.setCurrentItem(defaultTabIndex);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                @Override
                public void onPageSelected(int position) {
                    // Counts an exposure each time the page whose title equals the feature tab
                    // string is selected; the match is by title, not by position.
                    if (fragmentPagerAdapter.getPageTitle(position).equals(getResources().getString(R.string.tp_videoedit_bottom_text_feature))){
                        TPUTUtil.VideoEdit.filterTabExposure();

                    }
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            tabLayout.setupWithViewPager(viewPager);
            // setCurrentItem ran before the listener was added, so the exposure for a default
            // feature tab is counted here instead.
            if (fragmentPagerAdapter.getPageTitle(defaultTabIndex).equals(getResources().getString(R.string.tp_videoedit_bottom_text_feature))){
                TPUTUtil.VideoEdit.filterTabExposure();
            }
        }
    }

    /**
     * Does nothing when the project has no template tags, which leaves the container hidden.
     * Otherwise it fills the indicator strip, and tapping a tag seeks the player to that tag's
     * start time.
     */
    private void handlePreviewTags() {
        final ArrayList<VideoTagInfo> tagInfos = ProjectCompat.getTemplateVideoTags(session.getProject());
        if(tagInfos == null || tagInfos.size() == 0) return;
        findViewById(R.id.tp_edit_feature_container).setVisibility(View.VISIBLE);
        LinearLayout indicatorContainer = findViewById(R.id.indicator_box);
        playIndicatorView = findViewById(R.id.play_indicator_view);
        indicatorContainer.setVisibility(View.VISIBLE);
        playIndicatorView.fillContainer(tagInfos);
        playIndicatorView.setTagSelectedListener(new PlayIndicatorView.ITagSelectedListener() {
            @Override
            public void tagSelected(int index) {
                // compositingPlayer is already set here because initView runs before initEditArea.
                compositingPlayer.seekTo(tagInfos.get(index).startTime);
            }
        });
    }

    /**
     * Sets the layout, wires the three buttons, sizes the surface and overlay to the project's
     * width-to-height ratio, and creates the player on the surface holder; it must run after
     * initDataOrQuit so the project is loaded.
     */
    public void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.e(TAG, "initView begin");
        setContentView(R.layout.activity_vide_edit_new_);
        btnPlay = findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (compositingPlayer != null) {
                    // Flips the requested play state; the button's activated look follows the
                    // actual state later through onStateChanged.
                    final boolean newState = !compositingPlayer.isTargetPlaying();
                    compositingPlayer.setTargetPlaying(newState);
                }
            }
        });
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProcessFinished();
            }
        });
        btnGoNext = findViewById(R.id.btnGoNext);
        btnGoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the model before goNext so the edits are stored before leaving.
                model.save();
                goNext();
            }
        });
        flPreviewExtraContaner = findViewById(R.id.flPreviewExtraContaner);
        surfaceView = findViewById(R.id.gl_video_edit_sufaceview);
        ConstraintLayout constraintLayout = findViewById(R.id.clVideoPreview);
        final Project project = session.getProject();
        TPViewUtil.setConstraintRatio(surfaceView, project.getWidth(), project.getHeight());
        TPViewUtil.setConstraintRatio(flPreviewExtraContaner, project.getWidth(), project.getHeight());
        // Fixes the surface buffer to the project's pixel size, e.g. 720 by 1280, whatever size
        // the view has on screen.
        surfaceView.getHolder().setFixedSize(project.getWidth(), project.getHeight());
        // hidden until the preview container has been laid out
        surfaceView.setVisibility(View.GONE);
        // Each layout change posts the show step, so it runs after the current layout pass is
        // done.
        constraintLayout.addOnLayoutChangeListener((View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) -> {
            constraintLayout.post(() -> {
                surfaceView.setVisibility(View.VISIBLE);
            });
        });
        // Bound to the surface holder; setProject then hands it the loaded project, and the model
        // is given the same player.
        compositingPlayer = bootstrap.createPlayer(
                session,
                surfaceView.getHolder()
        );
        compositingPlayer.setShardMask(-196609);
        compositingPlayer.setProject(project);
        model.setPlayer(compositingPlayer);
        // Starts with the not-playing look until the first state change arrives.
        btnPlay.setActivated(false);
    }

    /**
     * Accepts a project that already has content. Otherwise it needs a non-empty elements JSON
     * array and takes the file URL of its first element. From that video's size, ratio and path it
     * adds a video track at time 0. It returns false when no video info is resolved.
     */
    @Override
    public boolean isParamsAvailable(Intent intent) {
        if (!ProjectCompat.isEmpty(session.getProject())) {
            return true;
        }
        String mElements = mDrabelorParams.elements;
        if (mElements == null || (mElements.equals(""))) {
            return false;
        }
        VideoInfo videoInfo = CompletionUtils.CompletionVideoInfo(JSON.parseArray(mDrabelorParams.elements, Elements.class).get(0).getFileUrl());
        if (videoInfo != null) {
            Project project = session.getProject();
            ProjectCompat.setVideoSize(project,videoInfo.getWidth(), videoInfo.getHeight());
            ProjectCompat.setRatio(project,videoInfo.getRatioType());
            ProjectCompat.addVideoTrack(project,videoInfo.getPath(), 0.0f);
            return true;
        } else {
            return false;
        }
    }

    /**
     * When the editor was entered directly, leaving needs confirmation: the dialog is created with
     * request code 1, the case handled in onActivityResult. In any other flow the activity just
     * finishes.
     */
    private void onProcessFinished() {
        if (mDrabelorParams.isDirectToEdit()) {
            FragmentManager fm = getSupportFragmentManager();
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            AlertDialogFragment dialogFragment = builder
                    .setPositiveButton(R.string.confirm)
                    .setNegativeButton(R.string.cancel)
                    .setMessage(R.string.tp_videoedit_exit)
                    .setCanceledOnTouchOutside(false)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(this, 1);
            dialogFragment.showAllowingStateLoss(fm, null);

        } else {
            finish();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exit path as the back button and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onProcessFinished();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes with a toast if the cut left the project empty. Otherwise it tells the player the
     * content changed, lets the model apply the cut and commits a clip entry on the mission.
     */
    @Override
    public void onCutFinish() {
        if (ProjectCompat.isEmpty(session.getProject())) {
            ToastUtil.toastShow(TPEditVideoActivity.this, "无视频可编辑，请重拍！");
            finish();
            return;
        }
        final CompositingPlayer player = this.compositingPlayer;
        if (null != player) {
            player.notifyContentChanged(512);
        }
        model.videoCut();
        mTixelMission.commit("clip");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                onConfirmExit(resultCode);
                break;
        }
    }

    /**
     * Only a confirm (RESULT_OK) closes the editor; a cancel leaves it open.
     */
    private void onConfirmExit(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * Each lifecycle callback forwards to the player only when it exists, since it is created only
     * after permissions are granted and views are built.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
        CompositingPlayer player = this.compositingPlayer;
        if (player != null) player.onPagePause();
        VideoEditPageTracker.TRACKER.onActivityPause(TPEditVideoActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        VideoEditPageTracker.TRACKER.onActivityResume(TPEditVideoActivity.this, this.mDrabelorParams);
        CompositingPlayer player = this.compositingPlayer;
        if (player != null) player.onPageResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        CompositingPlayer player = this.compositingPlayer;
        if (player != null) player.onPageStart();
    }

    @Override
    public void onStop() {
        // The player is stopped before the super call, the reverse of onStart, which calls super
        // first.
        CompositingPlayer player = this.compositingPlayer;
        if (player != null) player.onPageStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        // Closes the player before super.onDestroy runs.
        CompositingPlayer player = this.compositingPlayer;
        if (null!=player){
            player.close();
        }
        super.onDestroy();
    }

    /**
     * Runs the deferred setup from init when permissions are granted, and finishes the activity
     * when they are refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            if (!initDataOrQuit()) {
                return;
            }
            initView();
            initEditArea();
        } else {
            finish();
        }
    }

    /**
     * Stores the chosen index on the filter resource, writes the filter into the project, then
     * tells the player the content changed.
     */
    @Override
    public void filterChanged(FilterRes1 filterRes1, int index) {
        final Project project = session.getProject();
        filterRes1.filterIndex = index;
        ProjectCompat.setFilter(project,filterRes1);
        compositingPlayer.notifyContentChanged(1);
    }

    @Override
    public void goToNormalNext() {
        gotoMergeActivity();
    }

    @Override
    public FrameLayout getTextEditorLayer() {
        return flPreviewExtraContaner;
    }

    /**
     * Mirrors the player's actual playing state onto the play button's activated look.
     */
    private void onStateChanged() {
        final MediaPlayer2 player = this.compositingPlayer;
        if (player == null) return;
        final boolean isPlaying = player.isPlaying();
        btnPlay.setActivated(isPlaying);
    }

    /**
     * Called on each time change; it passes the current position to the tag indicator update.
     */
    private void onTimeChanged() {
        final CompositingPlayer player = this.compositingPlayer;
        if (player == null) return;
        updateTemplatePreView(player.getCurrentTimeMillis());
    }

    /**
     * Highlights the first tag whose half-open range [startTime, endTime) holds the time; e.g.
     * with tags 0–3000 and 3000–6000, time 3000 ms selects the second. A time outside every tag
     * leaves the indicator unchanged.
     */
    private void updateTemplatePreView(int currentTimeMillis) {
        if(playIndicatorView == null) return;
        final ArrayList<VideoTagInfo> tagInfos = ProjectCompat.getTemplateVideoTags(session.getProject());
        if(tagInfos == null || tagInfos.size() == 0) return;
        for (int i = 0; i < tagInfos.size(); i++) {
            VideoTagInfo tagInfo = tagInfos.get(i);
            if(currentTimeMillis >= tagInfo.startTime && currentTimeMillis < tagInfo.endTime){
                playIndicatorView.updateIndicator(i);
                return;
            }
        }

    }

    /**
     * Direct-to-edit flows go to the merge page. Other flows go to the post-edit url with
     * clear-top and single-top flags. Both bundles carry the mode result, session data and the
     * launch params.
     */
    private void gotoMergeActivity(){
        final Project project = session.getProject();
        if (mDrabelorParams.isDirectToEdit()) {
            Bundle result = createResult();
            session.fillSessionData(result);
            result.putSerializable("drabelor_enter_param", mDrabelorParams);
            TPControllerInstance.getInstance(TPEditVideoActivity.this)
                    .nextTo(PageUrlConstants.MERGE_VIDEO_PAGE_URL, result);
        } else {
            String activityUrl = mDrabelorParams.getPostEditActivityUrl();
            Bundle bundle = createResult();
            Intent intent = new Intent();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            session.fillSessionData(bundle);
            bundle.putSerializable("drabelor_enter_param", mDrabelorParams);
            TPControllerInstance.getInstance(TPEditVideoActivity.this).nextTo(activityUrl, bundle, new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP,Intent.FLAG_ACTIVITY_SINGLE_TOP});
        }
        // Tracking runs after navigation is requested, in both branches.
        TPUTUtil.onVideoEditToNext(project, mDrabelorParams);

    }

    @Override
    public void changed(int index) {

    }

    /**
     * Supplies the model created in init to callers of the Supplier interface.
     */
    @Override
    public EditorModel get() {
        return this.model;
    }

    /**
     * Resolves only the component and the model, by exact class match; any other class yields
     * null, even a supertype of either one.
     */
    @Override
    public <T> T locate(Void _object, Class<T> objectClass) {
        if (EditorComponent.class == objectClass) {
            return objectClass.cast(component);
        } else if (EditorModel.class == objectClass) {
            return objectClass.cast(model);
        }
        return null;
    }

    public Project getProject() {
        return session.getProject();
    }
}
