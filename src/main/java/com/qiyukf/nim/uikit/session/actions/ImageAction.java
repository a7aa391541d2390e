/*
 * Panel action that lets the user pick a photo and sends it as an image message.
 */
package com.qiyukf.nim.uikit.session.actions;

import com.quanoto.R;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;

import java.io.File;

public class ImageAction extends PickImageAction
{
    private static final long serialVersionUID = 3588202058146493713L;
    
    public ImageAction() {
        super(R.drawable.ysf_message_plus_photo_selector, R.string.ysf_input_panel_photo, true);
    }
    
    @Override
    protected void onPicked(final File file) {
        // The file's own name is passed as the image's display name.
        this.sendMessage(MessageBuilder.createImageMessage(this.getAccount(), this.getSessionType(), file, file.getName()));
    }
}
