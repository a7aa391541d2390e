/*
 * A chat input action that lets the user pick an image and sends it as an image message. A click
 * opens the image picker through the router with cropping turned off and waits for the result.
 * When the returned intent carries a data URI, its path becomes a File, which the inherited
 * builder turns into a message passed to MessageService. onActivityResult repeats the same
 * handling, so a result delivered to the action itself is sent the same way.
 */
package com.quanoto.modules.qiyu.action;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.quanoto.core.app.ActivityResultCallback;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.quanoto.R;
import com.qiyukf.unicorn.api.customization.action.BaseAction;
import com.qiyukf.unicorn.api.msg.MessageService;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class UploadImageAction extends BaseAction implements ActivityResultCallback {
    private static final long serialVersionUID = -5259078942536647655L;

    static {
        ReportUtil.addClassCallTime(-238178021);
        ReportUtil.addClassCallTime(-1956580594);
    }

    public UploadImageAction() {
        super(R.drawable.customer_bottom_upload_photo, R.string.customer_sdk_upload_image);
    }

    @Override
    public int getActionFontColor() {
        // The fixed hex string is parsed again on every call.
        return Color.parseColor("#5f5689");
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View view) {
        ClickTracker.trackClick(view);
        // The anonymous callback, not this object, receives the picker's result for this click,
        // and passing false asks the picker not to crop.
        Router.with(getActivity()).url("http://www.quanoto.com/image/imagepick.html").putExtra("extra_crop_image", Boolean.valueOf(false)).startForResult(new ActivityResultCallback() {
            @Override
            public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
                if (intent != null && intent.getData() != null) {
                    String data = intent.getData().getPath();
                    File file = new File(data);
                    MessageService.sendMessage(UploadImageAction.this.buidlImageMessage(file));

                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The base class handles the result first, and a result without an intent or data URI is
        // then ignored.
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null && intent.getData() != null) {
            String data = intent.getData().getPath();
            File file = new File(data);
            MessageService.sendMessage(buidlImageMessage(file));

        }
    }
}
