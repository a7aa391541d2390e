/*
 * Shows a dialog with one activity image and a close area. The constructor inflates the layout and
 * finds the views. bindActivity must be called next, because only it stores the model and attaches
 * the click handlers that make the image and close area respond.
 */
package app.seeding;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.taskpopup.model.ActivityModel;
import com.quanoto.modules.track.SkipAction;

import app.dialog.MessageDialog;
import app.image2.ImageLoaderManager;
import app.util.DensityUtils;

import router.RouterInitializer;

/**
 * Full-image activity popup. Tapping the image opens activityModel.link with a tracking extra
 * when a link is set, then dismisses. The close area or a tap outside only dismisses.
 */
public class ActivityPopupDialog extends MessageDialog {
    public ActivityModel activityModel;

    /**
     * Set by bindActivity from whether the model's link is non-empty; onImageClick routes only
     * when it is true.
     */
    public boolean hasLink = false;

    public View closeArea;

    public QuanotoImageView image;

    public ActivityPopupDialog(Context context) {
        super(context, R.style.activity_popup_dialog_style_1);
        initViews3();
    }

    private void onImageClick(View view) {
        if (hasLink) {
            // The router opens the link with a SkipAction tracking extra that records the current
            // page, the action type and the zone.
            RouterInitializer.createRouter(getContext()).url(activityModel.link).putExtra("com_quanoto_modules_track_skip_action",new SkipAction().startBuild().
                    buildCurrentPage("discoveryTabPage").buildActionType("跳转").buildZone("首页弹窗").commit()).start();
        }
        dismissIfShowing();
    }

    /**
     * Checks isShowing first, so a second click, or a close after an earlier dismiss, does
     * nothing.
     */
    public final void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void initViews3() {
        setContentView(R.layout.activity_popup_dialog);
        closeArea = findViewById(R.id.sn);
        image = (QuanotoImageView) findViewById(R.id.d4k);
        // A touch outside the dialog also cancels it, in addition to the close area.
        setCanceledOnTouchOutside(true);
    }

    public void bindActivity(ActivityModel activityModel) {
        // A null model leaves the dialog with no image and no click handlers.
        if (activityModel == null) {
            return;
        }
        this.activityModel = activityModel;
        hasLink = !TextUtils.isEmpty(activityModel.link);
        // The image is requested at 300dp by 300dp, converted to pixels.
        ImageLoaderManager.displayImageSized(new ImageOptions2(image, this.activityModel.image), DensityUtils.dpToPx(300f), DensityUtils.dpToPx(300f));
        image.setOnClickListener(view -> onImageClick(view));
        closeArea.setOnClickListener(view -> onCloseClick(view));
    }

    private void onCloseClick(View view) {
        dismissIfShowing();
    }


}
