package app.shared.modules.seeding;

import android.content.Context;
import android.os.Bundle;

import com.quanoto.core.app.ActivityResultCallback;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.SingleFragmentActivity;
import com.quanoto.modules.seeding.location.KLLocationDescFragment;
import com.quanoto.modules.seeding.video.model.VideoLocationVo;
import com.quanoto.modules.track.BaseAction;

/**
 * Opens the community's location pages.
 */
public final class SeedingLauncher {

    /**
     * The location description page (KLLocationDescFragment in the single-fragment screen) for the
     * location; it hands the location back, with its description, under "serial_obj".
     */
    public static void launchLocationPage(Context context, VideoLocationVo location, BaseAction action, ActivityResultCallback callback) {
        Bundle args = new Bundle();
        args.putSerializable("serial_obj", location);
        Router.from(context).to(SingleFragmentActivity.class)
                .withExtra("fragment_name", KLLocationDescFragment.class.getName())
                .withExtra("fragment_tag", KLLocationDescFragment.class.getName())
                .withExtra("fragment_argu", args)
                .withExtra("com_quanoto_modules_track_skip_action", action)
                .startForResult(callback);
    }
}
