/*
 * Finds the recorder screen's views and sets their visibility and state from RecorderModel,
 * TPClipManager and DrabelorParams. update recomputes every rule. It runs at construction, on
 * clip-list changes, and when the mode picker centers position 0. Clicks on the aspect-ratio
 * button cycle the model's ratio mode. Clicks on the question-change button go to the model's
 * callback. updateInWindowMode hides the record controls and question panel in window mode until
 * the next update.
 */
package com.taobao.taopai.business.record;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.edit.view.RecordModeScrollView;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.clip.TPClipManager;

public class RecorderBinding implements View.OnClickListener {
  private final View ll169landscapetips;
  private final View llBottomFunction;
  private final View viewActionButtonParent;
  private final View viewParallelRecordParent;
  private final View viewRecordBtnParent;
  private final View ivPreview;
  private final View viewRecordModeParent;
  private final View viewPaster;
  private final View viewFilter;
  private final View viewMusic;
  private final View viewImported;
  private final TextView viewRatioSwitch;
  private final TPClipManager clipManager;
  private RecordModeScrollView scrollView;
  private View viewQnaRoot;
  private View viewQnaChange;
  private String qnaText;
  private TextView viewQnaText;
  private final RecorderModel model;
  private final DrabelorParams params;

  public RecorderBinding(View root, TPClipManager cm, RecorderModel model, DrabelorParams params) {
    this.clipManager = cm;
    this.model = model;
    this.params = params;

    Resources resources = root.getContext().getResources();

    /* 横屏模式下的提示 */
    ll169landscapetips = root.findViewById(R.id.ll_16_9_landscape_tips);
    /* 底部功能栏 */
    llBottomFunction = root.findViewById(R.id.tixel_record_thumbnails_ll);
    /* “比例”“取消”按钮区容器 */
    viewActionButtonParent = root.findViewById(R.id.layout_action_button_parent);

    viewParallelRecordParent = root.findViewById(R.id.viewParallelRecordParent);
    viewRecordBtnParent = root.findViewById(R.id.record_btn_parent);
    viewRecordModeParent = root.findViewById(R.id.layout_record_mode_parent);

    viewRatioSwitch = (TextView)viewActionButtonParent.findViewById(R.id.btn_aspect_ratio);
    viewRatioSwitch.setOnClickListener(this);
    viewPaster = root.findViewById(R.id.tixel_record_bt_video_sticker);
    viewFilter = root.findViewById(R.id.ivFilter);
    viewMusic = root.findViewById(R.id.tixel_record_bt_record_music);
    viewImported = root.findViewById(R.id.tixel_record_bt_import);

    ivPreview = root.findViewById(R.id.ivPreview);
    // Same view as viewRecordModeParent, cast so its mode API can be used.
    scrollView = (RecordModeScrollView) root.findViewById(R.id.layout_record_mode_parent);

    String[] modes;

    // The picker's labels come from a string array chosen by params. The centered index is later
    // stored as the workflow type.
    modes= resources.getStringArray(params.getRecordModeListRes());
    scrollView.initView(modes);

    scrollView.setRecordModeListener(new RecordModeScrollView.RecodeModeScrollListener() {
      @Override
      public void itemCentered(int position) {
        // The centered index becomes the workflow type. Only position 0 refreshes the views
        // immediately; other positions wait for the next update.
        model.setWorkflowType(position);
        if (position == 0) {
          update();
        }
      }
    });

    /* qna */
    viewQnaRoot = root.findViewById(R.id.qna_root);
    viewQnaText = (TextView) root.findViewById(R.id.qna_text);
    viewQnaChange = root.findViewById(R.id.change_qna);
    viewQnaChange.setOnClickListener(this);

    // update runs after hide and sets the preview to VISIBLE or INVISIBLE, so the GONE state does
    // not last past construction.
    hide();
    update();
  }

  /**
   * Maps the modes 1, 2, 4 and 8 to their ratio labels. Any other value leaves the current text
   * unchanged.
   */
  private void setRatioWidget(int mode) {
    switch (mode) {
      case 1:
        viewRatioSwitch.setText("9:16");
        break;
      case 2:
        viewRatioSwitch.setText("1:1");
        break;
      case 4:
        viewRatioSwitch.setText("16:9");
        break;
      case 8:
        viewRatioSwitch.setText("3:4");
        break;
      default:
        break;
    }
  }


  public void hide() {
    if (null != ivPreview) {
      ivPreview.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_aspect_ratio:
        // The label is changed before the model, with the mode the model suggests next.
        int newMode = model.getNextRatioMode();
        setRatioWidget(newMode);
        model.setVideoAspectRatioMode(newMode);
        break;
      case R.id.change_qna:
        // Asks for a new question only when a callback is set; the analytics event is sent either
        // way.
        if(model.getCallback() != null){
          model.getCallback().tochangeQna();
        }
        TPUTUtil.QNA.onChangeQClicked();
        break;

    }
  }

  public void setPreviewOnClickListener(View.OnClickListener listener) {
    if (null != ivPreview) {
      ivPreview.setOnClickListener(listener);
    }
  }

  public void update() {

    if (null != ivPreview) {
      // INVISIBLE keeps the preview's layout space while there are no clips.
      int visibility = (clipManager.isEmpty()) ? View.INVISIBLE : View.VISIBLE;
      ivPreview.setVisibility(visibility);
    }

    /* 横屏提示相关逻辑: 视频为横屏且允许手机屏幕自动旋转，且始终为竖屏，提示框展示 */
    if (null != ll169landscapetips) {
      int ll169visibility;
      // The tip shows only when auto-rotate is allowed, recording is idle, the video is landscape
      // and the device is still portrait.
      if (!model.isAutoRotateDisabled() && !model.isRecording() && model.isVideoLandscape() && !model.isDeviceLandscape()) {
        ll169visibility = View.VISIBLE;
      } else {
        ll169visibility = View.INVISIBLE;
      }
      ll169landscapetips.setVisibility(ll169visibility);
    }

    /* 底部功能栏相关逻辑：沉浸式横屏时不可见 */
    if (null != llBottomFunction) {
      int llBottombarVisibility;
      if (model.isVideoLandscape() && model.isDeviceLandscape()) {
        llBottombarVisibility = View.INVISIBLE;
      } else {
        llBottombarVisibility = View.VISIBLE;
      }
      llBottomFunction.setVisibility(llBottombarVisibility);
    }
    /* 取消和比例按钮相关逻辑：沉浸式横屏时取消显示；录制过程中不显示；没有段落时切换比例按钮可点击可激活*/
    if (null != viewActionButtonParent) {
      int actionButtonVisibility;
      // Hidden while recording or when both the video and the device are landscape.
      if (!model.isRecording() && !(model.isVideoLandscape() && model.isDeviceLandscape())) {
        actionButtonVisibility = View.VISIBLE;
      } else {
        actionButtonVisibility = View.INVISIBLE;
      }
      viewActionButtonParent.setVisibility(actionButtonVisibility);

      // Once clips exist, the ratio switch is locked, so every clip keeps one ratio.
      if (!model.isClipsEmpty()) {
        viewRatioSwitch.setClickable(false);
        viewRatioSwitch.setActivated(false);
      } else {

        viewRatioSwitch.setClickable(true);
        viewRatioSwitch.setActivated(true);
      }

      // Hidden when the supported list is null or has fewer than two entries, since there is
      // nothing to switch to.
      if (model.getRatioSupported() == null || model.getRatioSupported().size() < 2) {
        viewRatioSwitch.setVisibility(View.GONE);
      } else {
        viewRatioSwitch.setVisibility(View.VISIBLE);
      }
      setRatioWidget(model.getVideoAspectRatioMode());
    }

    // Entry buttons follow this shared value unless params or the model turn them off.
    int recorderButtonsVisibility = model.isRecording() ? View.INVISIBLE : View.VISIBLE;
    if(params.pasterEntryOff){
      viewPaster.setVisibility(View.INVISIBLE);
    }else {
      viewPaster.setVisibility(recorderButtonsVisibility);
    }

    if(model.isFilterEntryOff()){
      viewFilter.setVisibility(View.INVISIBLE);
    } else {
      viewFilter.setVisibility(recorderButtonsVisibility);
    }

    if(params.recordMusicOff){
      viewMusic.setVisibility(View.INVISIBLE);
    }else {
      viewMusic.setVisibility(recorderButtonsVisibility);
    }

    // Import appears only when params enable it and no clips exist.
    viewImported.setVisibility(params.hasRecordVideoPickerButton() && model.isClipsEmpty() ? recorderButtonsVisibility : View.INVISIBLE);

    // These overrides come after the earlier assignments, so they win. With clips present, music
    // is hidden even if params allow it.
    if(!model.isClipsEmpty()){
      viewMusic.setVisibility(View.INVISIBLE);
    }

    if(model.isPortraitToLandscapeMode()){
      viewImported.setVisibility(View.INVISIBLE);
    }

    /* 录制模式选择相关逻辑：非强制问答模式、没有片段且不在录制时才展示 */
    int scrollViewVisibility;
    // The mode picker is shown only when questions are not forced, recording is idle and there are
    // no clips.
    if (!model.forceQnaMode() && !model.isRecording() && model.isClipsEmpty()) {
      scrollViewVisibility = View.VISIBLE;
    } else {
      scrollViewVisibility = View.INVISIBLE;
    }
    scrollView.setVisibility(scrollViewVisibility);
    scrollView.setMode(model.getWorkflowType());

    int viewSize;
    // The question panel shows when questions are forced or the workflow type is 1, as happens
    // when the picker centers index 1.
    if (model.forceQnaMode() || model.getWorkflowType() == 1) {
      viewSize = View.VISIBLE;
    } else {
      viewSize = View.INVISIBLE;
    }
    viewQnaRoot.setVisibility(viewSize);
    // In forced mode the text comes from the topic title. Otherwise it keeps whatever setQnaText
    // last set.
    if (model.forceQnaMode()) {
      viewQnaText.setText(params.topicTitle);
    }
    int viewchangeSize;
    // The change button needs a visible panel, no clips, non-forced mode and no recording.
    if (viewSize == View.VISIBLE && model.isClipsEmpty() && !model.forceQnaMode() && !model.isRecording()) {
      viewchangeSize = View.VISIBLE;
    } else {
      viewchangeSize = View.INVISIBLE;
    }
    viewQnaChange.setVisibility(viewchangeSize);
  }

  /**
   * Does not check clips or recording, so it can show the mode picker when update would hide it,
   * until update runs again.
   */
  public void updateInWindowMode(boolean inWindowMode) {
    int scrollViewVisibility;
    if (inWindowMode) {
      scrollViewVisibility = View.INVISIBLE;
    } else {
      scrollViewVisibility = View.VISIBLE;
    }
    viewParallelRecordParent.setVisibility(scrollViewVisibility);
    viewRecordBtnParent.setVisibility(scrollViewVisibility);
    viewRecordModeParent.setVisibility(scrollViewVisibility);
    scrollView.setVisibility(scrollViewVisibility);

    int viewSize;
    // In window mode the question panel is always hidden. Otherwise it follows the same rule as
    // update.
    if (scrollViewVisibility == View.VISIBLE && (model.forceQnaMode() || model.getWorkflowType() == 1)) {
      viewSize = View.VISIBLE;
    } else {
      viewSize = View.INVISIBLE;
    }
    viewQnaRoot.setVisibility(viewSize);
  }

  public void onClipListChanged() {
    update();
  }

  public void setQnaText(String qna){
    viewQnaText.setText(qna);
  }
}
