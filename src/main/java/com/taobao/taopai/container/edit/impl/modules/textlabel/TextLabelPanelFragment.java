/*
 * Drives the text-label editing panel, which has a strip of video thumbnails and a button that
 * opens a text-input dialog. A confirmed dialog result becomes a new TextTrack, which is set as
 * the module group's current model. Dragging the edges of the strip's overlay then writes that
 * track's in and out points. Player progress moves the strip, and scrolling the strip seeks the
 * player. onViewCreated registers this fragment as a session observer and a panel callback on the
 * module group, and onDestroy removes both.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanoto.R;
import com.taobao.drabelor.business.edit.font.TextInputDialogFragment;
import com.taobao.taopai.business.edit.font.model.FontViewModel;
import com.taobao.taopai.business.edit.view.TPVideoClipAreaView;
import com.taobao.taopai.business.edit.view.TPVideoHorizonScrollView;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.dom.v1.TextTrack;

import java.util.ArrayList;

import res.ResourceUtils;

public final class TextLabelPanelFragment extends CustomFragment<TextLabelPanelFragmentModule> implements IObserver {

    /**
     * Holds the most recent input dialog. Its target is cleared before a new dialog is built, so
     * an older dialog no longer reports its result to this fragment.
     */
    private TextInputDialogFragment textInputDialogFragment;

    //播放器控制
    private PlayerController mPlayerController;
    private VideoEditor mVideoEditor;
    private DecorationEditor mDecorationEditor;
    /**
     * Same list object as the module group's font view models, so labels the group adds appear
     * here. Its size is what the four-label limit checks.
     */
    private ArrayList<FontViewModel> fontViewModels;

    //底部视频进度条
    private TPVideoHorizonScrollView fontSeekBar;

    private TextView tvEditFont;

    /**
     * Called before the input dialog opens. It takes every existing label's touch view out of edit
     * mode and hides the strip's range overlay.
     */
    private void hideCurrentFontStyle(){
        for (FontViewModel fontViewModel : fontViewModels) {
            fontViewModel.touchView.setEditable(false);
        }
        fontSeekBar.hideDragOverlay();
    }

    /**
     * Refuses to add a label when fewer than 3000 ms of video remain after the playhead. For
     * example, duration 10000 and position 7500 leave 2500, so a toast is shown and nothing opens.
     * Otherwise it pauses playback, and with four labels already present it stops with a limit
     * toast.
     */
    private void showInputPanel(int typeface) {

        final int currentMs = mPlayerController.getCurrentMs();

        int totalDuration = mPlayerController.getDurationMs();
        if(totalDuration - currentMs < 3000){
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.drabelor_text_out_insert), Toast.LENGTH_SHORT).show();
            return;
        }

        mPlayerController.pause();
        if (this.fontViewModels.size() == 4) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.drabelor_text_limited), Toast.LENGTH_SHORT).show();
            return;
        }

        hideCurrentFontStyle();

        if (null != textInputDialogFragment) {
            textInputDialogFragment.setTargetFragment(null, 0);
        }
        // Builds a dialog preset with the given typeface; the edit-text button passes -1.
        textInputDialogFragment = new TextInputDialogFragment.Builder()
            .setTypeface(typeface)
            .get(null, -1);

        // onActivityResult matches request code 256 to route the dialog's result to
        // onTextInputResult.
        textInputDialogFragment.setTargetFragment(this, 256);
        textInputDialogFragment.show(getActivity().getSupportFragmentManager(), "text-input");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 256 is handled here; every other code goes to the superclass.
        switch (requestCode) {
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;

            case 256:
                onTextInputResult(resultCode, data);
                break;
        }
    }

    /**
     * Ignores any result other than RESULT_OK. On success it reads text, typeface, color and size
     * from the intent and forwards them to the public overload.
     */
    private void onTextInputResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        final String text = TextInputDialogFragment.getText(data);
        final int typeface = TextInputDialogFragment.getTypeface(data);
        final int color = TextInputDialogFragment.getTextColor(data);
        final float fontSize = TextInputDialogFragment.getTextSize(data);

        onTextInputResult(text,fontSize,color,typeface);

    }

    /**
     * Creates a text track through the decoration editor and fills its style and text. The track
     * is wrapped in a new FontViewModel, which becomes the group's current model before the group
     * is asked to add it. The strip then shows a 3000 ms drag overlay, and later edge drags update
     * this current model's time range.
     */
    public void onTextInputResult(String text,float fontSize,int color,int typeface){
        TextTrack textTrack = mDecorationEditor.createTextTrack();
        textTrack.setFontSize(fontSize);
        textTrack.setTextColor(color);
        textTrack.setText(text);
        textTrack.setTypeface(typeface);

        getModule().getModuleGroup().mCurrentModel = new FontViewModel();
        getModule().getModuleGroup().mCurrentModel.fontModel = textTrack;
        getModule().getModuleGroup().addFont();
        fontSeekBar.showInitDragOverlay(3000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches from the session and the group so neither keeps calling into a destroyed
        // fragment.
        getModule().getEditorSession().removeObserver(this);

        getModule().getModuleGroup().unRegisterPanelInterface();
    }

    @Override
    public void onCommandResponse(final String cmd, final Object eventArg) {
    }

    @Override
    public void onEditorDataChanged(String key) {
    }

    @Override
    public void onPlayStateChanged(String cmd, Object state) {
        switch (cmd) {
            case "state_player_video_progress":
                // Converts progress in ms to a fraction of the player duration for the strip: 2500
                // of 10000 ms gives 0.25. The range overlay is hidden on every progress tick.
                fontSeekBar.slideViewTo((int)state * 1.0f /mPlayerController.getDurationMs());
                fontSeekBar.hideDragOverlay();
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated without a parent, so no layout parameters from the container are
        // applied.
        return inflater.inflate(R.layout.layout_modules_text_panel, null);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each panel starts with no labels and no current model. The list is cleared before the
        // fontViewModels reference is taken below.
        getModule().getModuleGroup().getFontViewModels().clear();
        getModule().getModuleGroup().mCurrentModel = null;

        mVideoEditor = getModule().getEditorSession().getVideoEditor();
        mDecorationEditor = getModule().getEditorSession().getDecorationEditor();
        mPlayerController = getModule().getEditorSession().getPlayController();
        fontViewModels = getModule().getModuleGroup().getFontViewModels();

        getModule().getEditorSession().addObserver(this);

        // While a label is editable, the strip shows that label's in-to-out range. The overlay is
        // hidden when editing ends or a label is removed.
        getModule().getModuleGroup().registerPanelInterface(new TextLabelModuleGroup.IPanelInterface() {
            @Override
            public void fontEditable(FontViewModel fontViewModel, boolean editable) {
                if (editable) {

                    fontSeekBar.showDragOverlayRange(ProjectCompat.getInPointMillis(fontViewModel.fontModel),ProjectCompat.getOutPointMillis(fontViewModel.fontModel));
                } else {
                    fontSeekBar.hideDragOverlay();
                }
            }

            @Override
            public void removeFont() {
                fontSeekBar.hideDragOverlay();
            }
        });

        if (getArguments() != null) {
            // Optional background color name from the arguments. It is resolved through
            // CustomManager and skipped when it is empty or the lookup returns Integer.MIN_VALUE.
            String bgColor = getArguments().getString("key_module_bgcolor");
            if(bgColor != null && !"".equals(bgColor)){
                int id = CustomManager.getInstance().getResourceId(bgColor);
                if(id != Integer.MIN_VALUE) {
                    view.setBackgroundColor(ResourceUtils.getColor(getContext(), id));
                }
            }
        }

        this.fontSeekBar = (TPVideoHorizonScrollView)view.findViewById(R.id.fontseekbar);
        final TimelineThumbnailer thumbnailer = mVideoEditor.createTimelineThumbnailer();
        int duration = (int)mVideoEditor.getDurationMs();
        // The strip gets the thumbnailer and the video editor's duration in ms. The clip-edge
        // listeners below act only while the group has a current model.
        fontSeekBar.init(
            thumbnailer,
            duration,
            1000,
            new TPVideoClipAreaView.VideoClipAreaChangedListener() {

                @Override
                public void onClipStartChanged(long startTime) {

                    FontViewModel fontViewModel = getModule().getModuleGroup().mCurrentModel;
                    if (null != fontViewModel) {
                        TextTrack fontModel = fontViewModel.fontModel;
                        // Stores the new start, then rewrites the track's time range relative to
                        // the video editor's current slices; the end handler below does the same.
                        ProjectCompat.setInPointMillis(fontModel, (int)startTime);
                        ProjectCompat.writeRelativeTimeRange(fontModel, mVideoEditor.getSlices());
                    }
                }

                @Override
                public void onClipEndChanged(long endTime) {

                    FontViewModel fontViewModel = getModule().getModuleGroup().mCurrentModel;
                    if (null != fontViewModel) {
                        TextTrack fontModel = fontViewModel.fontModel;
                        ProjectCompat.setOutPointMillis(fontModel, (int)endTime);
                        ProjectCompat.writeRelativeTimeRange(fontModel, mVideoEditor.getSlices());
                    }
                }

                @Override
                public void onDragStart() {
                    // The strip stops intercepting touches while an overlay edge is dragged, so
                    // scrolling does not claim the gesture. onDragEnd restores interception.
                    fontSeekBar.disableInterceptTouchEvent();
                }

                @Override
                public void onDragEnd() {
                    fontSeekBar.enableInterceptTouchEvent();
                }
            }
        );

        fontSeekBar.hideDragOverlay();
        fontSeekBar.setScrollListener(new TPVideoHorizonScrollView.IHorizonScrollListener() {
            @Override
            public void onScrollChanged(float value) {
                // Inverse of the progress mapping: a scroll fraction of 0.25 on a 10000 ms video
                // seeks to 2500 ms.
                int progress = (int)(mPlayerController.getDurationMs()*value);
                mPlayerController.seekToTime(progress);
            }

            @Override
            public void onVideoClipTouched() {
                mPlayerController.pause();
            }
        });

        tvEditFont = view.findViewById(R.id.tv_edit_text);
        tvEditFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputPanel(-1);
            }
        });

    }

}
