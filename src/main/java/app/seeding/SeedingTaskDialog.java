/*
 * Shows a task popup filled from a SeedingTaskModel: an upper block with title, subtitle and
 * image, a lower image, an HTML prompt and an action button. bindTask sizes the images from
 * dimensions parsed out of their URLs and hides any empty part. The action button's handler routes
 * by the model's more-reward URL: it posts an event, starts a lottery draw through
 * SeedingPopupManager, or opens the URL. The constructor inflates the views, so bindTask must be
 * called after it.
 */
package app.seeding;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.tab.SeedingTaskEvent;
import com.quanoto.modules.seeding.taskpopup.model.SeedingTaskModel;

import app.dialog.MessageDialog;
import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import router.RouterInitializer;

public class SeedingTaskDialog extends MessageDialog {

    /**
     * Set to true just before dismissing, after the action button posts an event or opens a URL. A
     * blank URL or the lottery path leaves it false.
     */
    public boolean taskHandled = false;

    public SeedingTaskModel task;

    public View container;

    public TextView titleText;

    public TextView subtitleText;

    public QuanotoImageView upImage;

    public QuanotoImageView downImage;

    public TextView promptText;

    public TextView actionButton;

    /**
     * Made visible and given a click handler only when the model has button text; the lottery
     * action hides it while the draw runs.
     */
    public View closeButton;

    /**
     * Cleared when a lottery draw starts.
     */
    public boolean dismissable = true;

    public SeedingTaskDialog(Context context) {
        super(context, R.style.activity_popup_dialog_style_1);
        initViews();
    }

    private void onCloseClick(View view) {
        if (isShowing()) {
            dismiss();
        }
    }

    public void initViews() {
        setContentView(R.layout.seeding_task_dialog);

        container = findViewById(R.id.d4l);
        titleText = (TextView) findViewById(R.id.d4n);
        subtitleText = (TextView) findViewById(R.id.d4o);
        upImage = (QuanotoImageView) findViewById(R.id.d4m);
        closeButton = findViewById(R.id.sn);
        downImage = (QuanotoImageView) findViewById(R.id.d4j);
        promptText = (TextView) findViewById(R.id.d4i);
        actionButton = (TextView) findViewById(R.id.d4h);
    }

    public void bindTask(final SeedingTaskModel taskModel) {
        // The model is stored before the null check, so a null model leaves task null and every
        // view as inflated.
        this.task = taskModel;
        if (null == taskModel) return;
        // whether the lower image is shown; decides the prompt's top margin
        boolean inflate = true;
        // height of the upper container in dp
        int bottomMargin = 75;
        // The upper block is hidden only when title, subtitle and upper image URL are all blank;
        // otherwise its height is rebuilt below.
        if (StringHelper.isBlank(taskModel.getTitle()) && StringHelper.isBlank(taskModel.getSubtitle()) && StringHelper.isBlank(taskModel.getUpImgUrl())) {
            container.setVisibility(View.GONE);
        } else {
            titleText.setText(taskModel.getTitle());
            subtitleText.setText(taskModel.getSubtitle());
            // Image sizes come from the URL itself. Only a two-value result is used, width then
            // height, each divided by 3 to get dp, so 300 by 240 shows the image at 100dp by 80dp.
            float size[] = StringHelper.parseImageSize(task.getUpImgUrl());
            if (StringHelper.isNotEmpty(task.getUpImgUrl()) && size != null && size.length == 2) {
                ImageOptions2 upOption = new ImageOptions2(upImage, task.getUpImgUrl());

                if (StringHelper.isNotEmpty(task.getMoreRewardUrl())) {
                    switch (task.getMoreRewardUrl()) {
                        // For the lottery action, the upper image loads without a fade.
                        case "native://Lottery":
                            upOption.setFadeEnabled(false);
                            break;
                        default:
                            break;
                    }
                }
                ImageLoaderManager.displayImageSized(upOption,
                        DensityUtils.dpToPx(size[0] / 3), DensityUtils.dpToPx(size[1] / 3));

                if (null != upImage.getLayoutParams()) {
                    upImage.getLayoutParams().height = DensityUtils.dpToPx(size[1] / 3);
                    upImage.getLayoutParams().width = DensityUtils.dpToPx(size[0] / 3);
                    // Setting the changed params again makes the view lay out at its new size.
                    upImage.setLayoutParams(upImage.getLayoutParams());
                }

                upImage.setVisibility(View.VISIBLE);
                // The upper block grows by the image height in dp: for a height of 240, 75 plus 80
                // gives 155dp.
                bottomMargin = (int) (bottomMargin + (size[1] / 3));
            } else {
                upImage.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
            if (null == rootLayoutParams) {
                // When the container has no params yet, new full-width params are created with the
                // computed height.
                rootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(bottomMargin));
            } else {
                rootLayoutParams.height = DensityUtils.dpToPx(bottomMargin);
            }
            container.setLayoutParams(rootLayoutParams);
        }

        float size[] = StringHelper.parseImageSize(task.getDownImgUrl());
        if (StringHelper.isNotEmpty(task.getDownImgUrl()) && size != null && size.length == 2) {
            ImageLoaderManager.displayImageSized(new ImageOptions2(downImage, task.getDownImgUrl()),
                    DensityUtils.dpToPx(size[0] / 3), DensityUtils.dpToPx(size[1] / 3));
            if (null != downImage.getLayoutParams()) {
                downImage.getLayoutParams().height = DensityUtils.dpToPx(size[1] / 3);
                downImage.getLayoutParams().width = DensityUtils.dpToPx(size[0] / 3);
                downImage.setLayoutParams(downImage.getLayoutParams());
            }
            downImage.setVisibility(View.VISIBLE);
        } else {
            // With no usable lower image, inflate is cleared, so the prompt gets its own top
            // margin below.
            inflate = false;
            downImage.setVisibility(View.GONE);
        }

        if (StringHelper.isNotEmpty(task.getPrompt())) {
            // The prompt is rendered as HTML markup.
            promptText.setText(Html.fromHtml(task.getPrompt()));
            if (null != promptText.getLayoutParams() && !inflate) {
                LinearLayout.LayoutParams promptLp = (LinearLayout.LayoutParams) promptText.getLayoutParams();
                // A 19dp top margin separates the prompt from the upper block when no lower image
                // sits between them.
                promptLp.topMargin = DensityUtils.dpToPx(19f);
            }
        } else {
            promptText.setVisibility(View.GONE);
            if (null != actionButton.getLayoutParams()) {
                LinearLayout.LayoutParams btnLp = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
                // Without a prompt, the button takes a 25dp top margin instead.
                btnLp.topMargin = DensityUtils.dpToPx(25f);
            }
        }

        if (StringHelper.isNotEmpty(task.getBtnText())) {
            actionButton.setText(task.getBtnText());
            actionButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(view -> onCloseClick(view));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A blank more-reward URL just closes the dialog, without marking the task
                    // handled.
                    if (StringHelper.isBlank(task.getMoreRewardUrl())) {
                        dismiss();
                        return;
                    }
                    switch (task.getMoreRewardUrl()) {
                        case "native://Browse":
                        case "native://LikeIt": {
                            SeedingTaskEvent seedingTaskEvent = new SeedingTaskEvent();
                            seedingTaskEvent.actionUrl = task.getMoreRewardUrl();
                            // Only the LikeIt URL sets the manager's likeItSet flag; both URLs are
                            // posted as a SeedingTaskEvent on the default EventBus.
                            if (task.getMoreRewardUrl().equals("native://LikeIt")) {
                                SeedingPopupManager.getInstance().likeItSet = true;
                            }
                            EventBus.getDefault().post(seedingTaskEvent);
                            break;
                        }
                        case "native://Lottery": {
                            closeButton.setVisibility(View.GONE);
                            List<String> ids = taskModel.getIds();
                            if (ListUtils.isNotEmpty(ids)) {
                                // Only the first id is drawn. The dialog stays open until
                                // drawLottery dismisses it, either on error or about 2 seconds
                                // after a result.
                                SeedingPopupManager.getInstance().drawLottery(ids.get(0), SeedingTaskDialog.this);
                                dismissable = false;
                            } else {
                                // With no ids, only a toast is shown.
                                ToastUtils.showTextToast("当前网络异常");
                            }
                            // Returning here skips both the taskHandled flag and the dismiss
                            // below.
                            return;
                        }
                        default:
                            // Any other URL is opened through the router, using the view's
                            // context.
                            RouterInitializer.createRouter(view.getContext()).url(task.getMoreRewardUrl()).start();
                    }
                    taskHandled = true;
                    dismiss();
                }
            });
        } else {
            // Without button text, the button is hidden, and no click handler is attached to it or
            // to the close button.
            actionButton.setVisibility(View.GONE);
        }
    }
}
