// Stand-in for the Qiyu (NetEase) customer-service SDK's input panel (com.qiyukf.nim.uikit), as the
// app customises it: the quick-entry row above the input, the text box with its send button, the
// evaluation entry and the "+" button (whose taps go to the app's external click listener). The SDK's
// emoji picker, action panel, voice input and FAQ suggestions are not in the build.
package com.qiyukf.nim.uikit.session.module.input;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.qiyukf.nim.uikit.session.module.Container;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.protocol.attach.notification.BotQuickEntryNotificationAttachment;
import com.quanoto.R;
import com.quanoto.modules.qiyu.widgets.BottomBotQiuckContainer;

import java.util.List;

public class InputPanel {

    private final Container container;
    private final EditText textInput;
    private final View evaluationEntry;
    private final View plusButton;
    private final BottomBotQiuckContainer quickEntryContainer;

    public InputPanel(Container container, View root) {
        this.container = container;
        textInput = root.findViewById(R.id.ysf_input_text);
        evaluationEntry = root.findViewById(R.id.ysf_input_evaluation);
        plusButton = root.findViewById(R.id.ysf_input_plus);
        quickEntryContainer = root.findViewById(R.id.ysf_input_quick_entries);
        root.findViewById(R.id.ysf_input_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /** Sends the typed text as a text message of the chat's session; the box is cleared once it went. */
    private void send() {
        String text = textInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        if (container.proxy.sendMessage(message, false)) {
            textInput.setText("");
        }
    }

    /** Hides the soft keyboard. */
    public void collapse() {
        InputMethodManager imm = (InputMethodManager) textInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
        }
    }

    /** Shows the quick entries above the input (an empty list hides the row). */
    public void setQuickEntryList(List<BotQuickEntryNotificationAttachment.QuickEntry> list, int from) {
        quickEntryContainer.setDatas(list);
    }

    public void setActionClickListener(BottomBotQiuckContainer.ItemClickListener listener) {
        quickEntryContainer.setItemClickListener(listener);
    }

    /** Taps on the evaluation entry and the "+" button. */
    public void setExternalClickListener(View.OnClickListener listener) {
        evaluationEntry.setOnClickListener(listener);
        plusButton.setOnClickListener(listener);
    }

    /** The evaluation entry shows while the session can be rated (state 1) and hides otherwise. */
    public void onEvaluationStateChange(int state) {
        evaluationEntry.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }
}
