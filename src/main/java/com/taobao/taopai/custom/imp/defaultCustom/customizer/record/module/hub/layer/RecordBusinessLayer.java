/*
 * Drives the filter, sticker and music entries on the recording screen, plus an optional side
 * entrance view supplied by a business customizer. The constructor runs a fixed sequence. First
 * customInit picks the customizer and its entrance descriptors. Next initView binds the entry
 * TextViews to this click listener. Then filter, sticker and music visibility are set from
 * DrabelorParams. Music goes straight to a dialog when the audio editor already holds a track;
 * otherwise it opens a picker page, whose result comes back through onActivityResult with request
 * code 5. updateCaptureMode swaps the side entrance between picture and video descriptors.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanoto.R;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.module.capture.PasterManager;
import com.taobao.taopai.business.module.music.TPMusicDialogFragment;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPBusinessUtil;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.AudioEditor;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.record.MediaCaptureToolCustomizer;
import com.taobao.taopai.custom.api.record.descriptor.EntranceDescriptor;
import com.taobao.drabelor.social.SocialRecordTracker;

import java.util.List;
import java.util.Map;

public class RecordBusinessLayer extends BasicViewLayer implements View.OnClickListener {
    private final DrabelorParams mDrabelorParams;

    private TextView mFilterTV;
    private TextView mMusicTV;
    private TextView mPasterTV;
    private RelativeLayout mBtnSideEntranceLayout;
    /**
     * Wrap-content params pinned to the parent's bottom. The same instance is used for every side
     * entrance view added.
     */
    private RelativeLayout.LayoutParams mEntranceViewLayoutParams;
    private LayoutInflater mLayoutInflater;
    /**
     * Descriptor currently shown in the side entrance layout. It is compared by reference to skip
     * rebuilding.
     */
    private EntranceDescriptor mCurrentBtnSideDesc;
    /**
     * Filled by customInit from entrance type codes 0, 1, 3 and 2 respectively. Each stays null
     * when no descriptor carries its type.
     */
    private EntranceDescriptor mBtnSideVideoModeDesc;
    private EntranceDescriptor mBtnSidePicModeDesc;
    private EntranceDescriptor mToolSetTopVideoModeDesc;
    private EntranceDescriptor mToolSetTopPicModeDesc;

    /**
     * Null when customizer 1 is not a MediaCaptureToolCustomizer. customInit then stops early, and
     * updateCaptureMode does nothing.
     */
    private MediaCaptureToolCustomizer mBizCustomizer;
    private AudioEditor mAudioEditor;


    private Handler mMainHandler;

    private final BeautyFilterManager mBeautyFilterManager;
    private PasterManager mPasterManager;
    private Fragment mFragment;
    private RecorderModel mRecorderModel;
    private MediaEditorSession mMediaEditorSession;

    public RecordBusinessLayer(View contentView, Fragment fragment,DrabelorParams drabelorParams,RecorderModel recorderModel, MediaEditorSession editorSession) {
        super(contentView.getContext(), contentView);
        mDrabelorParams = drabelorParams;
        mRecorderModel = recorderModel;
        // recorderModel must be non-null here, since its filter manager is passed to the beauty
        // filter panel bound to filter_layout.
        mBeautyFilterManager = new BeautyFilterManager(contentView.findViewById(R.id.filter_layout), mDrabelorParams,mRecorderModel,mRecorderModel.getFilterManager());
        mMediaEditorSession = editorSession;
        mAudioEditor = mMediaEditorSession.getAudioEditor();
        mFragment = fragment;
        mLayoutInflater = LayoutInflater.from(contentView.getContext());
        mMainHandler = new Handler(Looper.getMainLooper());
        // initView must bind the TextViews before initFilter, initPaster and initMusic set their
        // visibility; otherwise those calls would use null fields.
        customInit();
        initView();
        initFilter();
        initPaster();
        initMusic();
    }

    /**
     * A descriptor fills every slot whose type it contains, and a later descriptor with the same
     * type overwrites an earlier one. For example, descriptors A{0,2} then B{0} leave video side =
     * B and top video = A.
     */
    private void customInit() {
        TaopaiCustomizer customizer = CustomManager.getInstance().getCustomizer(1);
        if (customizer instanceof MediaCaptureToolCustomizer) {
            mBizCustomizer = (MediaCaptureToolCustomizer) customizer;
        }

        if (mBizCustomizer == null) {
            return;
        }

        List<EntranceDescriptor> entranceDescriptors = mBizCustomizer.getEntranceDescriptors();
        for (EntranceDescriptor descriptor : entranceDescriptors) {
            if (descriptor.isContainsType(0)) {
                mBtnSideVideoModeDesc = descriptor;
            }
            if (descriptor.isContainsType(1)) {
                mBtnSidePicModeDesc = descriptor;
            }
            if (descriptor.isContainsType(3)) {
                mToolSetTopPicModeDesc = descriptor;
            }
            if (descriptor.isContainsType(2)) {
                mToolSetTopVideoModeDesc = descriptor;
            }
        }
    }

    /**
     * Opens the music dialog directly for a track already held as the external source. Otherwise
     * it starts the music selection page with request code 5, which onActivityResult handles.
     */
    private void handleMusicLogic() {
        MusicInfo musicInfo = mAudioEditor.getExternalSource();
        if (musicInfo != null) {
            showMusicDialog(musicInfo);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("drabelor_enter_param", mDrabelorParams);
            TPControllerInstance.getInstance(getActivity()).nextTo(mFragment, PageUrlConstants.SELECT_MUSIC_PAGE_URL, bundle, 5, "musicChoose");
        }
    }

    /**
     * The filter entry is shown only when the params report a record filter entry. Closing the
     * filter window calls updateTouchEnable(true).
     */
    private void initFilter() {
        setFilterVisibility(mDrabelorParams.hasRecordFilterEntry());

        mBeautyFilterManager.setWindowDismissListener(() -> {
            updateTouchEnable(true);
        });

    }

    /**
     * The sticker entry is hidden when pasterEntryOff is set. Closing the sticker window calls
     * updateTouchEnable(true).
     */
    private void initPaster() {
        setPasterVisibility(!mDrabelorParams.pasterEntryOff);

        View pasterLayout = findViewById(R.id.paster_layout);
        // The sticker panel lives in paster_layout and browses the recorder model's sticker
        // catalog; onDestory destroys it.
        mPasterManager = new PasterManager(pasterLayout, mRecorderModel.getStickerCatalogNavigation(), mDrabelorParams);

        mPasterManager.setWindowDismissListener(() -> {
            updateTouchEnable(true);
        });

    }

    private void initView() {
        mEntranceViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mEntranceViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mBtnSideEntranceLayout = findViewById(R.id.btn_side_entrance_layout);

        mFilterTV = findViewById(R.id.record_filter_tv);
        mMusicTV = findViewById(R.id.record_music_tv);
        mPasterTV = findViewById(R.id.record_paster_tv);

        mFilterTV.setOnClickListener(this);
        mPasterTV.setOnClickListener(this);
        mMusicTV.setOnClickListener(this);

    }

    /**
     * The preview audio is muted while the dialog is open, and the dialog receives the track and
     * the params as serialized arguments.
     */
    private void showMusicDialog(MusicInfo musicInfo) {
        TPMusicDialogFragment musicDialogFragment = new TPMusicDialogFragment();
        musicDialogFragment.show(mFragment.getChildFragmentManager(), "tp");
        mAudioEditor.setMutePreview(true);

        Bundle bundle1 = new Bundle();
        bundle1.putSerializable(TPMusicDialogFragment.TP_MUSIC_MUSIC_INFO, musicInfo);

        bundle1.putSerializable("drabelor_enter_param", mDrabelorParams);

        musicDialogFragment.setArguments(bundle1);

        // A null selection is still stored as the external source, and the preview is unmuted
        // either way. The in, out and scroll interval is applied only when both the selection and
        // its musicAttr exist.
        musicDialogFragment.registerTpMusicFragment((selectedMusic, str) -> {
            mAudioEditor.setExternalSource(selectedMusic);
            if (selectedMusic != null && selectedMusic.musicAttr != null) {
                mAudioEditor.setAudioInterval(selectedMusic.musicAttr.in, selectedMusic.musicAttr.out, selectedMusic.musicAttr.scroll);
            }
            mAudioEditor.setMutePreview(false);
        });

    }

    /**
     * Returns early for the same descriptor, including null followed by null. It is only called
     * after updateCaptureMode has checked that mBizCustomizer is non-null.
     */
    private void updateBtnSideEntrance(EntranceDescriptor newBtnSideDesc) {
        if (mCurrentBtnSideDesc == newBtnSideDesc) {
            return;
        }
        mCurrentBtnSideDesc = newBtnSideDesc;

        // Cleared even when the new descriptor yields no view, which leaves the side entrance
        // empty.
        mBtnSideEntranceLayout.removeAllViews();

        View entranceView = mBizCustomizer.getEntranceView(newBtnSideDesc, mLayoutInflater);
        if (entranceView != null) {
            entranceView.setVisibility(View.VISIBLE);

            ViewParent viewParent;
            // A View can have only one parent, so addView would throw IllegalStateException for a
            // view still attached elsewhere. It is detached first. A parent that is not a
            // ViewGroup leaves the view unadded.
            if ((viewParent = entranceView.getParent()) != null) {
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(entranceView);
                    mBtnSideEntranceLayout.addView(entranceView, mEntranceViewLayoutParams);
                }
            } else {
                mBtnSideEntranceLayout.addView(entranceView, mEntranceViewLayoutParams);
            }
        }

    }

    private void updateTouchEnable(boolean touchEnable) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("state", "record_state_touch_enable");
        map.put("data", touchEnable);
    }

    /**
     * Handles only RESULT_OK with non-null data and request code 5, which is the music page
     * started in handleMusicLogic. The chosen track opens the music dialog and a music edit panel
     * event is tracked.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 5) {
                MusicInfo musicInfo = TPBusinessUtil.getSelectedMusic(data);
                showMusicDialog(musicInfo);
                RecordPageTracker.TRACKER.onMusicEditPanel(mDrabelorParams);

            }
        }
    }

    @Override
    public void onClick(View view) {
        // Filter and sticker clicks open their panels and pass false to updateTouchEnable. Their
        // dismiss listeners later pass true.
        switch (view.getId()) {
            case R.id.record_filter_tv:
                mBeautyFilterManager.showFilter();
                updateTouchEnable(false);
                SocialRecordTracker.onFilterClick(mDrabelorParams);
                break;
            case R.id.record_paster_tv:
                mPasterManager.showPaster();
                updateTouchEnable(false);

                break;
            case R.id.record_music_tv:
                handleMusicLogic();
                SocialRecordTracker.onMusicClick(mDrabelorParams);
                break;
        }
    }


    /**
     * After this, updateBtnSideEntrance and setTempletePoseVisibility would pass a null inflater
     * to getEntranceView.
     */
    public void onDestory() {
        mLayoutInflater = null;
        mPasterManager.destroy();
    }

    /**
     * The view is fetched again from the customizer and toggled only when the current side
     * descriptor's entranceName is "onionPose". The exposure event is tracked whenever visibility
     * is true, even without that entrance.
     */
    public void setTempletePoseVisibility(boolean visibility) {
        if (mBizCustomizer != null && mCurrentBtnSideDesc != null && "onionPose".equals(mCurrentBtnSideDesc.entranceName)) {
            View view = mBizCustomizer.getEntranceView(mCurrentBtnSideDesc, mLayoutInflater);
            view.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }

        if (visibility) {
            SocialRecordTracker.exposurePoseButton(mDrabelorParams);
        }
    }

    /**
     * Any other mode string is only forwarded to the customizer and leaves the side entrance
     * unchanged.
     */
    public final void updateCaptureMode(String captureMode) {
        if (mBizCustomizer == null) {
            return;
        }
        mBizCustomizer.changeCaptureMode(captureMode);

        if ("record_mode_pic".equals(captureMode)) {
            updateBtnSideEntrance(mBtnSidePicModeDesc);
        } else if ("record_mode_video".equals(captureMode)) {
            updateBtnSideEntrance(mBtnSideVideoModeDesc);
        }
    }

    /**
     * Only "record_cap_start" is handled, hiding the side entrance. Here, only
     * setBtnSideEntranceVisibility shows it again.
     */
    public final void updateState(String state) {
        switch (state) {
            case "record_cap_start":
                mBtnSideEntranceLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The music entry is hidden when recordMusicOff is set.
     */
    private void initMusic() {
        setMusicVisibility(!mDrabelorParams.recordMusicOff);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden entry frees its layout space.
     */
    private void setVisibility(View view, boolean visibility) {
        view.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public final void setBtnSideEntranceVisibility(boolean show) {
        mBtnSideEntranceLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setFilterVisibility(boolean visibility) {
        setVisibility(mFilterTV, visibility);
    }

    public void setMusicVisibility(boolean visibility) {
        setVisibility(mMusicTV, visibility);
    }

    public void setPasterVisibility(boolean visibility) {
        setVisibility(mPasterTV, visibility);
    }
}
