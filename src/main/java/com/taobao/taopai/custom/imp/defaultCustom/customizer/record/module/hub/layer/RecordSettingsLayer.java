/*
 * Drives the record screen's settings bar: the ratio, flash, countdown, camera-facing and speed
 * buttons, plus the picture/video mode switch. The constructor takes the camera, record and video
 * editors from one MediaEditorSession and registers an observer on it. It then binds the views,
 * builds the supported-ratio maps and applies the initial visibility and ratio icon. Clicks go
 * through onClick to those editors and to SocialRecordTracker, while each visibility setter
 * combines the caller's flag with switches in DrabelorParams. onDestory must be called to
 * unregister the observer from the session.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import com.quanoto.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.media.ShiftSpeedManager;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.CameraEditor;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.drabelor.social.SocialRecordTracker;

import java.util.HashMap;

import res.ResourceUtils;

@SuppressLint("UseSparseArrays")
public class RecordSettingsLayer extends BasicViewLayer implements View.OnClickListener {

  /** 高宽比 */
  private ImageView mRatioImageView;
  /** 闪光灯 */
  private ImageView mFlashImageView;
  /** 切换前后置 */
  private ImageView mFrontImageView;
  /** 倒计时 **/
  private ImageView mCountdownImageView;
  /** 快慢 */
  private ImageView mSpeedImageView;
  /**
   * Keys are ratio codes 1, 2, 4 and 8, each mapped to its icon. Only codes allowed by
   * DrabelorParams are added. The ratio button is shown only when more than one entry exists.
   */
  private HashMap<Integer, Integer> mSupportRatioModels = new HashMap<>();
  /**
   * Uses the same ratio codes as mSupportRatioModels, but is filled from the picture ratio flags
   * of DrabelorParams.
   */
  private HashMap<Integer, Integer> mSupportPicRatioModels = new HashMap<>();

  private RecordEditor mRecordEditor;
  private VideoEditor mVideoEditor;
  private CameraEditor mCameraEditor;
  private MediaEditorSession mMediaEditorSession;
  private boolean mIsTemplateRecorderMode = false;
  private DrabelorParams mDrabelorParams;
  private ShiftSpeedManager mShiftSpeedManager;

  private TextView mModelPicTextView;
  private TextView mModelVideoTextView;

  private View mModelPicView;
  private View mModelVideoView;

  private LinearLayout mModelLayout;

  private LinearLayout mModelPicLayout;
  private LinearLayout mModelVideoLayout;

  /**
   * Added to the session in the constructor and removed in onDestory.
   */
  private IObserver observer = new IObserver() {
    @Override
    public void onCommandResponse(String err, Object message) {
    }

    @Override
    public void onEditorDataChanged(String key) {
      switch (key) {
        case "state_data_recordModeChange":

          break;
      }
    }

    @Override
    public void onPlayStateChanged(String state, Object message) {
    }
  };

  /**
   * Order matters here: initView must run before anything touches the views, and
   * initSupportVideoRatio must fill the map before setVideoRatioVisibility checks its size. The
   * ratio icon starts at defaultAspectRatio; a code other than 1, 2, 4 or 8 leaves the icon as
   * laid out.
   */
  public RecordSettingsLayer(Context context, View rootView, DrabelorParams drabelorParams, MediaEditorSession editorSession) {
    super(context, rootView);
    mDrabelorParams = drabelorParams;
    mMediaEditorSession = editorSession;
    mCameraEditor = mMediaEditorSession.getCameraEditor();
    mRecordEditor = mMediaEditorSession.getRecordEditor();
    mVideoEditor = mMediaEditorSession.getVideoEditor();
    mMediaEditorSession.addObserver(observer);
    initView();
    initSupportVideoRatio();
    initSupportPicRatio();
    setVideoRatioVisibility(true);
    setVideoRatio(mDrabelorParams.defaultAspectRatio);

    // Created after the ratio setup; hideSpeedView checks it for null, while onClick and
    // setSpeedLevel use it directly.
    mShiftSpeedManager = new ShiftSpeedManager(findViewById(R.id.drabelor_record_speed_shift_layout), mRecordEditor);
    setCameraFrontVisibility(true);
    setSpeedVisibility(true);
  }

  /**
   * The video editor chooses the next ratio; the button icon is not touched here, so it changes
   * only when setVideoRatio is called.
   */
  private void doChangeVideoRatio() {
    int nextRatio = mVideoEditor.getNextRatio();
    mVideoEditor.setVideoRatio(nextRatio);
  }

  /**
   * A code is added only when DrabelorParams allows it for pictures, so the map may stay empty.
   */
  private void initSupportPicRatio() {
    if (mDrabelorParams.hasAspectPicRatio(1)) {
      mSupportPicRatioModels.put(1, R.drawable.drabelor_icon_ratio_1);
    }
    if (mDrabelorParams.hasAspectPicRatio(8)) {
      mSupportPicRatioModels.put(8, R.drawable.drabelor_icon_ratio_16_9);
    }
    if (mDrabelorParams.hasAspectPicRatio(2)) {
      mSupportPicRatioModels.put(2, R.drawable.drabelor_icon_ratio_9_16);
    }
    if (mDrabelorParams.hasAspectPicRatio(4)) {
      mSupportPicRatioModels.put(4, R.drawable.drabelor_icon_ratio_full_screen);
    }
  }
  
  /**
   * Feeds setVideoRatioVisibility: if only codes 1 and 4 are allowed, the map has two entries and
   * the button may show; with a single entry the button stays hidden.
   */
  private void initSupportVideoRatio() {
    if (mDrabelorParams.hasAspectRatio(1)) {
      mSupportRatioModels.put(1, R.drawable.drabelor_icon_ratio_1);
    }
    if (mDrabelorParams.hasAspectRatio(8)) {
      mSupportRatioModels.put(8, R.drawable.drabelor_icon_ratio_16_9);
    }
    if (mDrabelorParams.hasAspectRatio(2)) {
      mSupportRatioModels.put(2, R.drawable.drabelor_icon_ratio_9_16);
    }
    if (mDrabelorParams.hasAspectRatio(4)) {
      mSupportRatioModels.put(4, R.drawable.drabelor_icon_ratio_full_screen);
    }
  }

  /**
   * Binds the views from the root view and routes seven clickable views to onClick; the lookups
   * are cast and used without null checks, so every id must exist in the layout.
   */
  private void initView(){
    mRatioImageView = (ImageView) findViewById(R.id.drabelor_record_ratio_iv);
    mFlashImageView = (ImageView) findViewById(R.id.drabelor_record_flash_iv);
    mCountdownImageView = (ImageView) findViewById(R.id.drabelor_record_countdown_iv);
    mSpeedImageView = (ImageView) findViewById(R.id.drabelor_record_speed_iv);
    mFrontImageView = (ImageView) findViewById(R.id.drabelor_record_front_iv);
    mModelPicTextView = (TextView)findViewById(R.id.drabelor_text_pic);
    mModelVideoTextView = (TextView)findViewById(R.id.drabelor_text_video);
    mModelPicView = findViewById(R.id.drabelor_view_pic);
    mModelVideoView = findViewById(R.id.drabelor_view_video);
    mModelPicLayout = (LinearLayout) findViewById(R.id.record_model_pic_layout);
    mModelVideoLayout = (LinearLayout) findViewById(R.id.record_model_video_layout);
    mModelLayout = (LinearLayout)findViewById(R.id.record_model_layout);
    
    mRatioImageView.setOnClickListener(this);
    mFlashImageView.setOnClickListener(this);
    mCountdownImageView.setOnClickListener(this);
    mSpeedImageView.setOnClickListener(this);
    mFrontImageView.setOnClickListener(this);
    mModelPicLayout.setOnClickListener(this);
    mModelVideoLayout.setOnClickListener(this);
  }

  /**
   * 隐藏拍摄过程中，不该出现的控件
   */
  public void hideFunctionUI(){
    mRatioImageView.setVisibility(View.GONE);
    mFlashImageView.setVisibility(View.GONE);
    mCountdownImageView.setVisibility(View.GONE);
    mSpeedImageView.setVisibility(View.GONE);
    mFrontImageView.setVisibility(View.GONE);
  }

  /**
   * 隐藏变速view
   */
  public void hideSpeedView() {
    if (mShiftSpeedManager != null) {
      mShiftSpeedManager.hide();
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.drabelor_record_ratio_iv) {
      doChangeVideoRatio();
    } else if (id == R.id.drabelor_record_front_iv) {
      toggleCamera();
    } else if (id == R.id.drabelor_record_flash_iv) {
      // Reads the current flash state from the camera editor and flips it; the icon's selected
      // state is set separately through doChangeFlashlight.
      mCameraEditor.setFlashOn(!mCameraEditor.isFlashOn());
    } else if (id == R.id.drabelor_record_speed_iv) {
      mShiftSpeedManager.show();
      SocialRecordTracker.onSpeedEntrance(mDrabelorParams);
    } else if (id == R.id.record_model_pic_layout) {
      SocialRecordTracker.switchState(mDrabelorParams);
      mRecordEditor.setRecordMode("record_mode_pic");
    } else if (id == R.id.record_model_video_layout) { // 打点
      SocialRecordTracker.switchState(mDrabelorParams);
      mRecordEditor.setRecordMode("record_mode_video");
    }
  }

  public void setCameraFrontVisibility(boolean show) {
    // A disabled flag in DrabelorParams always overrides the caller; the button also needs a
    // front-facing camera.
    show = show && !mDrabelorParams.recordCamRotateOff;
    setVisibility(mFrontImageView, mCameraEditor.hasFrontFacingCamera() && show);
  }
  
  public void setCountdownVisibility(boolean show) {
    // The DrabelorParams timer switch overrides the caller's flag.
    show = show && !mDrabelorParams.recordTimerOff;
    setVisibility(mCountdownImageView, show);
  }

  public void setFlashVisibility(boolean show) {
    show = show && !mDrabelorParams.recordFlashOff;
    setVisibility(mFlashImageView, show);
  }

  public void setFlashlightEnabled(boolean enable) {
    // Null-checked, unlike the other view setters.
    if (mFlashImageView != null) {
      mFlashImageView.setEnabled(enable);
    }
  }

  public void setVideoRatio(int ratio) {
    // Maps a ratio code to its icon; any other code leaves the current icon unchanged.
    switch (ratio) {
      case 1:
        mRatioImageView.setImageResource(R.drawable.drabelor_icon_ratio_1);
        break;
      case 2:
        mRatioImageView.setImageResource(R.drawable.drabelor_icon_ratio_9_16);
        break;
      case 8:
        mRatioImageView.setImageResource(R.drawable.drabelor_icon_ratio_16_9);
        break;
      case 4:
        mRatioImageView.setImageResource(R.drawable.drabelor_icon_ratio_full_screen);
        break;
    }
  }

  public void setVideoRatioVisibility(boolean visible) {
    // Shown only when the aspect mode is not locked, at least two video ratios are supported,
    // template mode is off, the caller asks for it and recordRatioOff is false.
    visible = !mVideoEditor.isAspectRatioModeLocked() && mSupportRatioModels.size() > 1 && !mIsTemplateRecorderMode && visible;
    visible = visible && !mDrabelorParams.recordRatioOff;
    setVisibility(mRatioImageView, visible);
  }

  public void toggleCamera() {
    // The tracker receives the facing read after the switch.
    mCameraEditor.switchCameraFacing();
    SocialRecordTracker.changeCameraFront(mDrabelorParams, mCameraEditor.getCameraFacing());
  }

  private void setVisibility(View view, boolean show) {
    // Uses GONE rather than INVISIBLE, so a hidden button gives up its space in the layout.
    view.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  public void doChangeFlashlight(boolean selected) {
    // Only changes the icon's selected state; the camera flash itself is not touched.
    mFlashImageView.setSelected(selected);
  }

  public View getModelPicView() {
    return mModelPicView;
  }

  public View getModelVideoView() {
    return mModelVideoView;
  }

  public void onDestory() {
    // Undoes the addObserver call made in the constructor.
    mMediaEditorSession.removeObserver(observer);
  }

  /**
   * Pairs a drawable id with its ratio code.
   */
  public class SupportRatioModel {
    public SupportRatioModel(int drawableId, int ratio) {
      this.drawableId = drawableId;
      this.ratio = ratio;
    }

    public int drawableId;
    public int ratio;
  }

  public void setModelLayoutVisibility(boolean isShow) {
    setVisibility(mModelLayout , isShow);
  }

  public void setModelPicLayoutVisibility(boolean show) {
    setVisibility(mModelPicLayout, show);
  }

  public void setModelPicTextColor(int colorRes) {
    // colorRes is a color resource id, resolved with the layer's context.
    mModelPicTextView.setTextColor(ResourceUtils.getColor(getContext(), colorRes));
  }

  public void setModelPicViewVisibility(boolean show ) {
    setVisibility(mModelPicView, show );
  }

  public void setModelVideoLayoutVisibility(boolean show) {
    setVisibility(mModelVideoLayout, show);
  }

  public void setModelVideoTextColor(int colorRes) {
    mModelVideoTextView.setTextColor(ResourceUtils.getColor(getContext(), colorRes));
  }

  public void setModelVideoViewVisibility(boolean show ) {
    setVisibility(mModelVideoView, show );
  }

  public void setSpeedLevel(int which) {
    // Passes the level straight to ShiftSpeedManager.
    mShiftSpeedManager.setSpeedLevel(which);
  }

  public void setSpeedVisibility(boolean visible) {
    // A speed entry turned off in DrabelorParams wins over the caller's flag.
    setVisibility(mSpeedImageView, !mDrabelorParams.isSpeedEntryOff() && visible);
  }

  public void setTemplateRecorderMode(boolean templateRecorderMode) {
    // Only stores the flag; it takes effect the next time setVideoRatioVisibility runs.
    this.mIsTemplateRecorderMode = templateRecorderMode;
  }
}
