/*
 * Coordinates the chat input's bottom area so that at most one of the soft keyboard, the emoji
 * picker and the action panel is open, with a voice-record mode as an alternative to the text box.
 * Each show method records its state in a flag and hides the others; onConfigurationChanged
 * replays those flags to restore the same state. The panel height is shared through static state:
 * setKeyboardHeight clamps a measured height and persists it, and getValidBottomHeight reads it
 * back lazily, clamped to the same 200 to 380 dp range.
 */
package com.qiyukf.nim.uikit.session.module.input;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.basesdk.utils.PermissionReq;
import app.util.KeyboardUtils;
import app.util.DensityUtils;
import com.qiyukf.unicorn.util.ToastUtil;
import com.qiyukf.nim.uikit.session.emoji.EmoticonPickerView;
import com.qiyukf.nim.uikit.session.emoji.IEmoticonSelectedListener;
import com.qiyukf.unicorn.api.customization.action.BaseAction;
import com.qiyukf.unicorn.cache.UnicornPreferences;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class BottomLayoutHelper {
    static {
        ReportUtil.addClassCallTime(728390230);
    }

    private static final int maxBottomHeight = DensityUtils.dp2px(380);
    private static final int minBottomHeight = DensityUtils.dp2px(200);
    /**
     * Shared by every instance; 0 means it has not been loaded from preferences yet.
     */
    private static int lastKeyboardHeight;
    private Fragment fragment;
    private List<BaseAction> actions;
    private int bgColor;
    private View actionPanelBottomLayout;
    private MessageBottomContainer emoticonContainer;
    private EmoticonPickerView emoticonPickerView;
    private View messageInputLayout;
    private EditText messageEditText;
    private View textSwitchButton;
    private View audioSwitchButton;
    private TextView audioRecordBtn;
    private LinearLayout messageActivityBottomLayout;

    private boolean isEmojiShow = false;
    private boolean isKeyboardShow = false;
    private boolean isActionPanelShow = false;
    private CallbackToHideAction callbackToHideAction;
    private InputPanel mInputPanel;
    private IEmoticonSelectedListener listener;

    public interface CallbackToHideAction {
        void callback(boolean b);
    }

    public static int getEmotionPagerHeight() {
        // Reads the cached field directly without triggering the lazy load, so it reflects only a
        // height already set or loaded.
        return lastKeyboardHeight - DensityUtils.dp2px(40);
    }

    private static int getKeyboardHeight() {
        if (lastKeyboardHeight == 0) {
            // Loads the persisted height once, with minBottomHeight as the default when none is
            // stored.
            lastKeyboardHeight = UnicornPreferences.getKeyboardHeight(minBottomHeight);
        }
        return lastKeyboardHeight;
    }

    /**
     * The result is clamped to the allowed range, e.g. a stored 150 dp gives 200 dp and a stored
     * 500 dp gives 380 dp.
     */
    public static int getValidBottomHeight() {
        int result = getKeyboardHeight();
        result = Math.max(minBottomHeight, result);
        result = Math.min(maxBottomHeight, result);
        NimLog.ui("getValidBottomHeight:" + result);
        return result;
    }

    public BottomLayoutHelper(Fragment fragment, LinearLayout messageActivityBottomLayout, IEmoticonSelectedListener emoticonSelectedListener, List<BaseAction> actions, int colorInt) {
        this.fragment = fragment;
        this.listener = emoticonSelectedListener;
        this.actions = actions;
        this.bgColor = colorInt;
        // The emoticon listener must also be an InputPanel, otherwise this cast throws
        // ClassCastException.
        mInputPanel = (InputPanel) emoticonSelectedListener;
        this.messageActivityBottomLayout = messageActivityBottomLayout;

        emoticonContainer = messageActivityBottomLayout.findViewById(R.id.emoticon_container);
        emoticonPickerView = messageActivityBottomLayout.findViewById(R.id.emoticon_picker_view);

        messageInputLayout = messageActivityBottomLayout.findViewById(R.id.message_input_layout);
        messageEditText = messageActivityBottomLayout.findViewById(R.id.message_edit_text);

        audioSwitchButton = messageActivityBottomLayout.findViewById(R.id.message_audio_switch);
        textSwitchButton = messageActivityBottomLayout.findViewById(R.id.message_text_switch);

        audioRecordBtn = messageActivityBottomLayout.findViewById(R.id.message_audio_recorder_btn);

    }

    /**
     * Replaces any previous panel: it climbs from the old panel view to the ancestor that is a
     * direct child of the bottom layout, removes that whole inflated subtree, then inflates a
     * fresh one, so the page and dot views are rebuilt from the current action list.
     */
    private void addActionPanelLayout() {
        if (actionPanelBottomLayout != null) {
            View old = actionPanelBottomLayout;
            while (old.getParent() != messageActivityBottomLayout) {
                old = (View) old.getParent();
            }
            messageActivityBottomLayout.removeView(old);
        }
        View.inflate(fragment.getContext(), R.layout.ysf_bottom_panel_layout, messageActivityBottomLayout);
        actionPanelBottomLayout = messageActivityBottomLayout.findViewById(R.id.action_panel_bottom_layout);
        actionPanelBottomLayout.setBackgroundColor(bgColor);
        ActionsPanel.init(actionPanelBottomLayout, actions);
    }

    /**
     * Clamps first, then compares with the persisted value rather than the cache. The cache and
     * preferences are written only on a real change, e.g. 250 dp against a stored 250 dp returns
     * false and writes nothing.
     */
    public static boolean setKeyboardHeight(int value) {
        value = Math.min(value, maxBottomHeight);
        value = Math.max(value, minBottomHeight);
        final int lastValue = UnicornPreferences.getKeyboardHeight(minBottomHeight);
        final boolean changed = lastValue != value;
        if (changed) {
            lastKeyboardHeight = value;
            UnicornPreferences.setKeyboardHeight(value);
        }
        return changed;
    }

    private void showActionPanelLayout() {
        isActionPanelShow = true;
        // setHideActionListener must have been called before the panel is shown, since the
        // callback is invoked unconditionally here.
        callbackToHideAction.callback(true);
        // The action list is fetched again on every show, so changes made through the InputPanel
        // appear the next time the panel opens.
        actions = mInputPanel.getActionList();
        addActionPanelLayout();
        // The emoji picker and the keyboard are closed so that only the action panel occupies the
        // bottom area.
        hideEmojiLayout(false);
        hideKeyboard();
        actionPanelBottomLayout.setVisibility(View.VISIBLE);

    }

    private void showEmojiLayout() {
        isEmojiShow = true;
        // Emoji input needs the text box, so the voice-record mode is switched back to text first.
        showAudioLayout(false);
        hideKeyboard();
        hideActionPanelLayout(false);
        messageEditText.requestFocus();
        emoticonPickerView.setVisibility(View.VISIBLE);
        emoticonContainer.setVisibility(View.VISIBLE);
        emoticonPickerView.show(listener);
    }

    private void showKeyboard() {
        isKeyboardShow = true;
        KeyboardUtils.showKeyboard(messageEditText);
    }


    public View getActionPanelLayout() {
        return actionPanelBottomLayout;
    }

    public void hideActionPanelLayout(boolean z) {
        if (actionPanelBottomLayout == null) {
            return;
        }
        // The hide callback fires only when the panel was actually open, so repeated hides report
        // nothing.
        if (isActionPanelShow) {
            callbackToHideAction.callback(false);
        }
        isActionPanelShow = false;
        actionPanelBottomLayout.setVisibility(View.GONE);
        // true hands focus back to typing by opening the keyboard, false just closes the panel.
        if (z) {
            showKeyboard();
        }
    }

    public void hideAll() {
        hideKeyboard();
        hideEmojiLayout(false);
        hideActionPanelLayout(false);
    }

    public void hideEmojiLayout(boolean z) {
        if (emoticonPickerView == null) {
            return;
        }
        isEmojiShow = false;
        emoticonPickerView.setVisibility(View.GONE);
        emoticonContainer.setVisibility(View.GONE);
        if (z) {
            showKeyboard();
        }
    }

    /**
     * The flags are checked in priority order, emoji then action panel then keyboard, so the
     * single panel that was open before the change is shown again.
     */
    public void onConfigurationChanged() {
        // 表情面板
        if (isEmojiShow){
            showEmojiLayout();
        } else if (isActionPanelShow) {
            showActionPanelLayout();
        } else if (isKeyboardShow) {
            hideEmojiLayout(true);
            hideActionPanelLayout(true);
        }else{
            hideEmojiLayout(false);
            hideActionPanelLayout(false);
        }
    }

    public void setHideActionListener(CallbackToHideAction callbackToHideAction) {
        this.callbackToHideAction = callbackToHideAction;
    }

    /**
     * true swaps the text box for the record button and shows the switch back to text; false does
     * the reverse.
     */
    public void showAudioLayout(boolean z) {
        audioRecordBtn.setVisibility(z ? View.VISIBLE : View.GONE);
        messageEditText.setVisibility(z ? View.GONE : View.VISIBLE);
        textSwitchButton.setVisibility(z ? View.VISIBLE : View.GONE);
        audioSwitchButton.setVisibility(z ? View.GONE : View.VISIBLE);
    }

    private void hideKeyboard() {
        isKeyboardShow = false;
        KeyboardUtils.hideKeyboard(messageEditText);
    }

    public void showAudioRecordView() {
        hideKeyboard();
        // The permission result arrives later; the panels are closed and the record button shown
        // only once it is granted, while the keyboard is already hidden beforehand.
        PermissionReq.with(fragment)
                .permissions(Manifest.permission.RECORD_AUDIO)
                .result(new PermissionReq.Result() {
                    @Override
                    public void onGranted() {
                        hideEmojiLayout(false);
                        hideActionPanelLayout(false);
                        showAudioLayout(true);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.showToast(R.string.yx_send_audio_permission_failed);
                    }
                }).request();
    }

    /**
     * true ends with the keyboard open on the text box; false only closes the panels and leaves
     * the keyboard closed.
     */
    public void showEditor(boolean z) {
        showAudioLayout(false);
        hideEmojiLayout(z);
        hideActionPanelLayout(z);
        messageInputLayout.setVisibility(View.VISIBLE);
        if (z) {
            showKeyboard();
        }
    }

    public void toggleActionPanelLayout() {
        // A null panel means it has never been built, which counts as hidden, so the first toggle
        // creates and shows it.
        if (null == actionPanelBottomLayout || actionPanelBottomLayout.getVisibility() == View.GONE) {
            showActionPanelLayout();
        } else {
            hideActionPanelLayout(true);
        }
    }

    public void toggleEmojiLayout() {
        // When the picker is open, toggling closes it and opens the keyboard in its place.
        if (emoticonPickerView == null || emoticonPickerView.getVisibility() == View.GONE) {
            showEmojiLayout();
        } else {
            hideEmojiLayout(true);
        }
    }
}
