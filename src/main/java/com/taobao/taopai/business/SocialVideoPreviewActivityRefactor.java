/*
 * Hosts the video preview screen and routes the user to the edit, cover, and merge steps. init
 * builds the editor dependency component and the publish model, then creates a
 * BaseEditorContainerV2 whose callbacks lead back into gotoMergeActivity, the cover picker, and
 * finish. The lifecycle methods forward start, resume, pause, stop, destroy, and orientation to
 * that container. The edit buttons record a "to_edit_type" in the inherited mDrabelorParams before
 * opening the edit page. When the user comes back through onNewIntent, the params and session are
 * replaced and the screen is flagged as coming from edit. A cover picked on the cover page is
 * stored in both the model and the params.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.flares.InfoCollect;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.drabelor.business.share.PublishModel;
import com.taobao.taopai.business.ut.PreviewPageTracker;
import com.taobao.taopai.business.util.CompletionUtils;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.videomerge.VideoMergeHelper;
import com.taobao.taopai.business.videomerge.VideoMergeService;
import com.taobao.taopai.container.edit.BaseEditorContainerV2;
import com.taobao.drabelor.social.SocialRecordTracker;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.nle.Track;

import java.io.File;
import java.util.List;

public class SocialVideoPreviewActivityRefactor extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, ObjectLocator<Void> {

    private BaseEditorContainerV2 mContainer;
    private PublishModel model;
    /**
     * Built in init and handed out only through locate, when asked for EditorComponent.
     */
    private EditorComponent component;//editor的依赖Components

    /**
     * Segment count, paster id, and speed level come from intent extras in init (defaults 0, null,
     * 0) and are only reported in the merge completion event.
     */
    private int mSegmentCount;


    private String mPasterId;

    private int mLevel;

    /**
     * Set by onNewIntent; while false, gotoMergeActivity clears the extra params before passing
     * them on.
     */
    private boolean mIsFromEdit = false;

    /**
     * The "to_edit_type" set in onClick travels to the edit page inside mDrabelorParams.
     */
    private void gotoEditPage() {
        Bundle args = new Bundle();
        // The inherited session writes its data into the Bundle first, so the next page can
        // rebuild the same session next to the params.
        session.fillSessionData(args);
        args.putSerializable("drabelor_enter_param", this.mDrabelorParams);
        TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.EDIT_PAGE_URL, args);
    }


    private void startSelectCoverIntent() {
        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);
        // Started with request code SHARE_POSTER_IMAGE so onActivityResult can pick out the
        // returned cover.
        TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL, bundle, SHARE_POSTER_IMAGE);
    }

    @Override
    public void beforeSuperCreate(Bundle savedInstanceState) {
        super.beforeSuperCreate(savedInstanceState);
        if (null != savedInstanceState) {
            // Empties the saved-state Bundle in place after the base hook has run, so later code
            // holding the same Bundle object finds no saved entries.
            savedInstanceState.clear();
        }
    }

    @Override
    public Bundle createResult() {
        return new SessionResult.Builder()
                .setProject(mDrabelorParams)
                .setSession(session)
                .get();
    }

    public void gotoMergeActivity() {

        if (!mIsFromEdit) {
            mDrabelorParams.clearExtraParam();
        }

        InfoCollect.getInstance().sendVideoInfo(this);
        Bundle params = new Bundle();
        session.fillSessionData(params);
        params.putSerializable("drabelor_enter_param", mDrabelorParams);

        // The condition reduces to "downgrade or next() failed". When downgraded, next() is never
        // called because of short-circuiting and the merge page URL is opened directly. Otherwise
        // the controller's own next step is tried first, and the explicit merge URL is used only
        // when that returns false.
        boolean downgrade = OrangeUtil.getUpdateArchRoundOneDowngrade();
        if (!downgrade && !TPControllerInstance.getInstance(this).next(params, "")
                || downgrade) {
            TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.MERGE_VIDEO_PAGE_URL, params);
        }
        // With async merge, a VideoMergeService is also started with the same session data and
        // params, in addition to the page navigation above.
        if (mDrabelorParams.isAsyncMerge()) {
            Intent intent = new Intent(this, VideoMergeService.class);
            Bundle bundle = new Bundle();
            session.fillSessionData(bundle);
            intent.putExtras(bundle);
            intent.putExtra("drabelor_enter_param", mDrabelorParams);
            startService(intent);
        }

        VideoMergeHelper.commitCompleteEvent(session.getProject(), mDrabelorParams, mLevel, mPasterId, mSegmentCount);
    }

    @Override
    public void init() {
        // Fullscreen is set before the container view is attached.
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        Intent intent = getIntent();
        mSegmentCount = intent.getIntExtra("SEGMENT_COUNT", 0);
        mPasterId = intent.getStringExtra("PASTER_ID");
        mLevel = intent.getIntExtra("SPEED_LEVEL", 0);

        // The component captures the params object that is current at init time.
        component = DaggerEditorComponent.builder()
                .setSessionClient(session)
                .setParams(mDrabelorParams)
                .setActivity(this)
                .get();

        DataService dataService = DataService.newInstance(this);
        model = new PublishModel(this, mDrabelorParams, dataService);
        session.setUsageHint(SessionUsage.VIDEO_PREVIEW);

        // The container's merge callback also logs the next step with the current project, and its
        // cover callback logs the cover tab after starting the picker.
        mContainer =
                new BaseEditorContainerV2(this, getSupportFragmentManager(), session, this.mDrabelorParams, bootstrap, new BaseEditorContainerV2.ActivityCallback() {
                    @Override
                    public void gotoMergeActivity() {
                        SocialVideoPreviewActivityRefactor.this.gotoMergeActivity();
                        TPUTUtil.VideoPreview.next(mDrabelorParams, session.getProject());

                    }

                    @Override
                    public void openSelectCover() {
                        startSelectCoverIntent();
                        TPUTUtil.VideoPreview.coverTab(mDrabelorParams);
                    }

                    @Override
                    public void finish() {
                        SocialVideoPreviewActivityRefactor.this.finish();
                    }
                });
        setContentView(mContainer.getContainView());
        mContainer.create();
        // Seeds the container with the orientation at creation; later changes arrive through
        // onConfigurationChanged.
        mContainer.updateOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        //如果当前的Session还有效，则直接返回true
        if (!ProjectCompat.isEmpty(session.getProject())) {
            return true;
        }


        //否则恢复当前的新进录制
        String elements = mDrabelorParams.elements;
        // Otherwise the project is rebuilt from the file URL of the first entry in the JSON
        // "elements" list. The video tracks are cleared, size and ratio are taken from the probed
        // video info, one track is added at position 0, and the document duration is set to that
        // track's out point. A null or empty elements string, or a null probe result, yields
        // false.
        if (null != elements && !elements.equals("")) {
            List<Elements> elementsList = JSON.parseArray(mDrabelorParams.elements, Elements.class);
            VideoInfo info = CompletionUtils.CompletionVideoInfo(elementsList.get(0).getFileUrl());

            if (null != info) {
                Project project = session.getProject();
                ProjectCompat.clearVideoTrackList(project);
                ProjectCompat.setVideoSize(project, info.getWidth(), info.getHeight());
                ProjectCompat.setRatio(project, info.getRatioType());
                Track videoTrack = ProjectCompat.addVideoTrack(project, info.getPath(), 0);
                project.getDocument().setDuration(videoTrack.getOutPoint());

                return true;
            }
        }
        return false;
    }

    /**
     * Request code shared by startSelectCoverIntent and onActivityResult.
     */
    private static final int SHARE_POSTER_IMAGE = 111;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case SHARE_POSTER_IMAGE:
                String posterImagePath = data.getStringExtra("coverPath");
                // The cover is accepted only when a path is returned and points to a readable
                // file. It is kept in both the model and the params, so the params passed to merge
                // carry it too.
                if (!TextUtils.isEmpty(posterImagePath) && new File(posterImagePath).canRead()) {
                    model.setPosterImagePath(posterImagePath);
                    mDrabelorParams.coverImagePath = posterImagePath;
                }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.tp_share_video_preview_save_btn:
                TPUTUtil.VideoShare.onSaveCheckedChanged();
                // Only the save toggle is handled; it sets the model's save flag to the new
                // checked state.
                model.setSaveEnabled(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tp_btn_back: {
                finish();
                break;
            }

            // Each edit button logs its entrance, writes its own "to_edit_type" value into the
            // params, and opens the same edit page, which reads the type from those params.
            case R.id.social_share_video_edit_btn_cut: {
                SocialRecordTracker.onEditClipEntrance(this.mDrabelorParams);
                this.mDrabelorParams.put("to_edit_type", "cut");
                gotoEditPage();
                break;
            }
            case R.id.social_share_video_edit_btn_filter: {
                SocialRecordTracker.onEditFilterEntrance(this.mDrabelorParams);
                this.mDrabelorParams.put("to_edit_type", "filter");
                gotoEditPage();
                break;
            }
            case R.id.social_share_video_edit_btn_music: {
                SocialRecordTracker.onEditMusicEntrance(this.mDrabelorParams);
                this.mDrabelorParams.put("to_edit_type", "music");
                gotoEditPage();
                break;
            }

            case R.id.tb_social_videoEdit_paster: {
                SocialRecordTracker.onEditEffectEntrance(this.mDrabelorParams);
                this.mDrabelorParams.put("to_edit_type", "effect");
                gotoEditPage();
                break;
            }
            case R.id.tb_social_nextBtn: {
                gotoMergeActivity();
                break;
            }
            case R.id.social_share_video_edit_btn_cover:
                // Unlike the edit buttons, the cover entrance is logged after the picker is
                // started.
                startSelectCoverIntent();
                SocialRecordTracker.onEditCoverEntrance(mDrabelorParams);
                break;

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mContainer.updateOrientation(newConfig.orientation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContainer != null) {
            mContainer.destroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Arriving here means the user came back from a later page with fresh params. Those params
        // replace the current ones in this activity and in the model, and the session is
        // re-initialized from the new intent.
        mIsFromEdit = true;
        mDrabelorParams = (DrabelorParams) intent.getSerializableExtra("drabelor_enter_param");
        model.updateParams(mDrabelorParams);
        session.initialize(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        PreviewPageTracker.TRACKER.onActivityPause(this);
        if (null != mContainer) {
            mContainer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PreviewPageTracker.TRACKER.onActivityResume(this, this.mDrabelorParams);
        if (null != mContainer) {
            mContainer.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != mContainer) {
            mContainer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mContainer) {
            mContainer.stop();
        }
    }

    @Override
    public <T> T locate(Void key, Class<T> type) {
        if (EditorComponent.class == type) {
            return type.cast(component);
        }
        return null;
    }

    @Override
    public void goToNormalNext() {
        gotoMergeActivity();
    }
}
