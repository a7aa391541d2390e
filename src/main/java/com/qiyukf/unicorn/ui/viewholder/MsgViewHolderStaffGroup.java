/*
 * Shows a staff-group message as a clickable list of consult categories, with the attachment's
 * message as the header and no footer. When the configured dialog style is positive, binding also
 * opens a category dialog once per message. A tap on the list and a pick in the dialog both go
 * through onItemClick(IMMessage, ConsultCategory). That method disables further picks and asks the
 * session manager for staff in the chosen category. The shown and clickable flags are kept on the
 * attachment and saved through the message service, so they stay set when the view is rebound.
 */
package com.qiyukf.unicorn.ui.viewholder;

import android.view.Gravity;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.UnicornImpl;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.model.ConsultCategory;
import com.qiyukf.unicorn.protocol.attach.notification.StaffGroupAttachment;
import com.qiyukf.unicorn.session.SessionManager;
import com.qiyukf.unicorn.widget.dialog.CategoryDialog;
import com.qiyukf.unicorn.widget.dialog.UnicornDialog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class MsgViewHolderStaffGroup extends MsgViewHolderClickableList<ConsultCategory> {
    static {
        ReportUtil.addClassCallTime(1235899141);
    }

    @Override
    public String getHeaderString() {
        StaffGroupAttachment attachment = (StaffGroupAttachment) message.getAttachment();
        return attachment.getMessage();
    }

    @Override
    public String getFooterString() {
        return null;
    }

    @Override
    public List<ConsultCategory> getEntryList() {
        StaffGroupAttachment attachment = (StaffGroupAttachment) message.getAttachment();
        return attachment.getCategoryList();
    }

    @Override
    public void onItemClick(ConsultCategory entry) {
        onItemClick(message, entry);
    }

    @Override
    public void setItemText(TextView textView, ConsultCategory entry) {
        textView.setText(entry.label);
    }

    @Override
    public boolean isClickable() {
        // This turns false after the first pick, because onItemClick clears it.
        StaffGroupAttachment attachment = (StaffGroupAttachment) message.getAttachment();
        return attachment.isClickable();
    }

    @Override
    public void bindContentView() {
        super.bindContentView();
        // The dialog is tried on every bind, but the checks inside it stop it from opening again
        // once it has been shown or a pick has been made.
        showStaffGroupDialog(message);
    }

    private void showStaffGroupDialog(final IMMessage message) {
        YSFOptions options = UnicornImpl.getOptions();
        // A style of zero or below turns the dialog off, so only the in-bubble list is offered.
        if (options.categoryDialogStyle <= 0) {
            return;
        }

        final StaffGroupAttachment attachment = (StaffGroupAttachment) message.getAttachment();
        if (!attachment.isClickable() || attachment.isShown()) {
            return;
        }

        final List<ConsultCategory> entryList = attachment.getCategoryList();
        String[] items = new String[entryList.size()];
        for (int i = 0; i < entryList.size(); i++) {
            items[i] = entryList.get(i).label;
        }

        // Style 1 gives Gravity.CENTER, and any other positive style, such as 2, gives
        // Gravity.BOTTOM.
        int gravity = (options.categoryDialogStyle == 1) ? Gravity.CENTER : Gravity.BOTTOM;
        CategoryDialog dialog = new CategoryDialog(context, gravity);
        dialog.setTitle(attachment.getMessage());
        dialog.setItems(items);
        dialog.setOnClickListener(new UnicornDialog.OnClickListener() {
            @Override
            public void onClick(int which) {
                // The items array was built in the same order as entryList, so which maps back to
                // the same category.
                onItemClick(message, entryList.get(which));
            }
        });
        dialog.show();

        // The flag is set before the status update, so the update saves shown as true.
        attachment.setShown(true);
        // 更新到数据库以及内存
        NIMClient.getService(MsgService.class).updateIMMessageStatus(message, true);
    }

    public void onItemClick(IMMessage message, ConsultCategory entry) {
        StaffGroupAttachment attachment = (StaffGroupAttachment) message.getAttachment();
        // This blocks a second pick, for example a list tap after a choice was already made in the
        // dialog.
        if (!attachment.isClickable()) {
            return;
        }

        // Clicks are disabled and saved before the staff request, so repeated taps do nothing.
        attachment.setClickable(false);
        // 更新到数据库以及内存
        NIMClient.getService(MsgService.class).updateIMMessageStatus(message, true);

        // If entry is null, the type passed is 0.
        SessionManager
                .getInstance()
                .requestStaff(message.getSessionId(), true,
                        entry, (entry != null ? entry.type : 0));
    }
}
