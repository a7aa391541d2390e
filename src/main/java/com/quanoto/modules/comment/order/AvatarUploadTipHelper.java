package com.quanoto.modules.comment.order;

import android.app.Activity;
import android.widget.LinearLayout;

import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;

import app.dialog.DialogFactory;
import app.dialog.PlainDialog;
import app.util.DensityUtils;

/**
 * After a comment, shows the picture the server sent that invites the user to upload an avatar,
 * in the app's picture dialog (a tap on it closes the dialog).
 */
public final class AvatarUploadTipHelper {
    private AvatarUploadTipHelper() {
    }

    public static void showUploadTip(Activity activity, String tipPicUrl) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        QuanotoImageView picture = new QuanotoImageView(activity);
        int width = DensityUtils.getScreenWidth() * 3 / 4;
        picture.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        ImageLoader.load(new ImageRequest().setUrl(tipPicUrl).into(picture), width, width);
        PlainDialog dialog = DialogFactory.getInstance().createViewDialog(activity, picture);
        dialog.show();
    }
}
