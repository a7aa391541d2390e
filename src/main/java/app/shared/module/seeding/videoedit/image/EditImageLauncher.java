package app.shared.module.seeding.videoedit.image;

import android.app.Activity;
import android.content.Intent;

import com.quanoto.modules.comment.imaging.IMGBaseActivity;
import com.quanoto.modules.comment.imaging.IMGEditActivity;

import java.util.ArrayList;

/**
 * Opens the picture editor on one picture; the edited paths come back to the caller under its
 * request code.
 */
public final class EditImageLauncher {

    private EditImageLauncher() {
    }

    public static void launch(Activity activity, String imagePath, int requestCode) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(imagePath);
        Intent intent = new Intent(activity, IMGEditActivity.class);
        intent.putStringArrayListExtra(IMGBaseActivity.EXTRA_IMAGE_PATHS, paths);
        activity.startActivityForResult(intent, requestCode);
    }
}
