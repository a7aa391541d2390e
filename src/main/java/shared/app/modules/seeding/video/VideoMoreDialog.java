package shared.app.modules.seeding.video;

import android.app.AlertDialog;
import android.content.Context;

import com.quanoto.R;
import com.quanoto.modules.seeding.videodetail.msg.VideoTabMsg;

import de.greenrobot.event.EventBus;

/**
 * Tells the viewer at the end of a video feed that more videos wait in the channel; going there
 * switches the feed page to its channel tab.
 */
public class VideoMoreDialog {

    private final Context context;

    public VideoMoreDialog(Context context) {
        this.context = context;
    }

    public void show() {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.video_more_dialog_message)
                .setPositiveButton(R.string.video_more_dialog_go, (dialog, which) ->
                        EventBus.getDefault().post(new VideoTabMsg(1)))
                .setNegativeButton(R.string.video_more_dialog_stay, null)
                .show();
    }
}
