/*
 * Shows a file-attachment message as a bubble with a type icon, the file name and a status line.
 * It fills its views through the base holder's hooks: layout id, view lookup, binding and click.
 * bindContentView uses the fields set by inflateContentView, so those views must be looked up
 * first. Tapping opens the download screen unless the file has expired without being downloaded.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.basesdk.utils.file.FileUtil;
import com.qiyukf.nimlib.util.file.FileDownloadManager;
import com.qiyukf.nimlib.util.file.FileIcons;
import com.quanoto.R;
import com.qiyukf.unicorn.api.msg.attachment.FileAttachment;
import com.qiyukf.unicorn.ui.activity.FileDownloadActivity;
import com.qiyukf.unicorn.widget.FileNameTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MsgViewHolderFile extends MsgViewHolderBase {

    private LinearLayout llContent;
    private ImageView fileIcon;
    private FileNameTextView fileNameLabel;
    private TextView fileStatusLabel;

    static {
        ReportUtil.addClassCallTime(-1654306523);
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_file;
    }

    @Override
    protected void inflateContentView() {
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        fileIcon = (ImageView) findViewById(R.id.message_item_file_icon_image);
        fileNameLabel = (FileNameTextView) findViewById(R.id.message_item_file_name_label);
        fileStatusLabel = (TextView) findViewById(R.id.message_item_file_status_label);
    }

    @Override
    protected void bindContentView() {
        llContent.setBackgroundResource(getContentBackground());
        // The cast relies on this holder being chosen only for FileAttachment or its subclasses.
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        // The icon is chosen from the display name, not from the stored file.
        int iconResId = FileIcons.getIcon(attachment.getDisplayName(), false);
        fileIcon.setImageResource(iconResId);
        fileNameLabel.setText(attachment.getDisplayName());
        updateFileStatusLabel(attachment);
    }

    private void updateFileStatusLabel(FileAttachment attachment) {
        StringBuilder sb = new StringBuilder();
        // Example: the size text, two spaces, then one state word.
        sb.append(FileUtil.formatFileSize(attachment.getSize()));
        sb.append("  ");
        // Downloaded is checked first, so a downloaded file reads as downloaded even when it is
        // also out of date.
        if (FileDownloadManager.hasDownload(message)) {
            sb.append(context.getString(R.string.ysf_msg_file_downloaded));
        } else if (FileDownloadManager.isOutOfDate(message)) {
            sb.append(context.getString(R.string.ysf_msg_file_expired));
        } else {
            sb.append(context.getString(R.string.ysf_msg_file_not_downloaded));
        }
        fileStatusLabel.setText(sb.toString());
    }

    @Override
    protected void onItemClick() {
        // Does nothing only when the file is not downloaded and is out of date.
        if (FileDownloadManager.hasDownload(message) || !FileDownloadManager.isOutOfDate(message)) {
            FileDownloadActivity.start(context, message);
        }
    }


    /**
     * Both side backgrounds return 0; the bubble background is set on llContent in bindContentView
     * instead.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    private int getContentBackground() {
        // Received messages get the left-side selector and sent ones get the right-side selector.
        return isReceivedMessage() ? R.drawable.ysf_message_left_bg_product_selector : R.drawable.ysf_message_right_bg_product_selector;
    }
}
