/*
 * Builds a frameless dialog for a seeding task. The constructor inflates the layout and caches its
 * views. bind then reads a SeedingTaskModel to set the title, prompt and reward rows, pick which
 * buttons show, and resize the banner. The secondary and primary buttons both ask
 * SeedingPopupManager to receive the reward for the model's ids and then dismiss. The primary one
 * first opens the more-reward URL when the task is first or popup type 2 and that URL is set, and
 * records this in rewardClaimed.
 */
package app.seeding;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.modules.seeding.taskpopup.model.RewardItem;
import com.quanoto.modules.seeding.taskpopup.model.SeedingTaskModel;

import app.util.DensityUtils;
import app.util.StringHelper;

import router.RouterInitializer;

import app.dialog.MessageDialog;
import app.util2.ListUtils;

public class SeedingTaskDialog2 extends MessageDialog {

    public View contentLayout;
    public View footerView;
    public TextView titleText3;
    public View extraRewardLayout;
    public TextView extraRewardText;
    public View actionContainer;
    public View closeView;
    public View beanRewardLayout;
    public TextView beanRewardText;
    public View bannerView;
    public Button secondaryButton;
    public Button primaryButton;
    public TextView promptText;
    /**
     * Set to true only by the primary button when it opens the more-reward URL; nothing in this
     * class resets it.
     */
    public boolean rewardClaimed = false;

    public SeedingTaskDialog2(Context context) {
        super(context, R.style.DialogNoFrame);
        // The views are looked up here, so every view field is set before bind can run.
        initViews4();
    }

    /**
     * Inflates seeding_task_view and stores each view that bind uses; calling it again re-inflates
     * and replaces those references, dropping anything bind had set.
     */
    public final void initViews4() {
        setContentView(R.layout.seeding_task_view);
        contentLayout = findViewById(R.id.clContentView);
        footerView = findViewById(R.id.clFooterView);
        titleText3 = findViewById(R.id.tvTitle);
        extraRewardLayout = findViewById(R.id.clExtraRewardLayout);
        extraRewardText = findViewById(R.id.tvExtraSponsorReward);
        actionContainer = findViewById(R.id.llActionContainer);
        closeView = findViewById(R.id.ivMaterialAppItemClose);
        beanRewardLayout = findViewById(R.id.clBeanRewardLayout);
        beanRewardText = findViewById(R.id.tvBeanSponsorReward);
        bannerView = findViewById(R.id.ivBannerImage);
        promptText = findViewById(R.id.tvPrompt);
        secondaryButton = findViewById(R.id.btnSecondary);
        primaryButton = findViewById(R.id.btnPrimary);
    }

    public void bind(final SeedingTaskModel model) {
        // A null model leaves the layout as inflated and attaches no click listeners, not even to
        // the close icon.
        if (model == null) {
            return;
        }
        // Turned on only when the extra reward row is shown together with the bean row or a
        // prompt; then the banner gets a fixed 200dp height.
        boolean shouldShowBanner = false;
        // Popup type 2 hides the action row (INVISIBLE keeps its space) and removes the footer,
        // then changes the content's bottom margin to 25dp on its existing params object.
        if (model.getPopupType() == 2) {
            actionContainer.setVisibility(View.INVISIBLE);
            footerView.setVisibility(View.GONE);
            if(contentLayout.getLayoutParams()!=null){
                RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                params.bottomMargin = DensityUtils.dpToPx(25);
            }
        }
        titleText3.setText(model.getTitle());
        boolean hasBeanSponsorReward = false;
        boolean hasHideSponsorReward = false;
        // The prompt is rendered as HTML; with an empty prompt the view keeps whatever visibility
        // the layout gives it.
        if (StringHelper.isNotEmpty(model.getPrompt())) {
            promptText.setVisibility(View.VISIBLE);
            promptText.setText(Html.fromHtml(model.getPrompt()));
        }
        // Rewards show only when the list is non-empty and the model reports a reward. Type 2
        // fills the extra row, type 1 fills the bean row, and other types are skipped. If a type
        // repeats, the last item's text is kept.
        if (!ListUtils.isEmptyCollection(model.getRewardList()) && model.isHasReward()) {
            for (RewardItem rewardItem : model.getRewardList()) {
                switch (rewardItem.getRewardType()) {
                    case 2:
                        hasHideSponsorReward = true;
                        extraRewardLayout.setVisibility(View.VISIBLE);
                        extraRewardText.setText(rewardItem.getRewardDesc());
                        break;
                    case 1:
                            hasBeanSponsorReward = true;
                            beanRewardLayout.setVisibility(View.VISIBLE);
                            // The bean text is the fixed prefix followed by the description, so a
                            // description of "20" reads as the prefix then "20".
                            beanRewardText.setText("考拉豆+"+rewardItem.getRewardDesc());
                        break;
                    default:
                }
            }
            // Example: a type 2 reward alone with no prompt keeps the default margin and banner
            // size; adding a type 1 reward or a non-empty prompt gives the extra row a 12dp bottom
            // margin and sets shouldShowBanner.
            if ((hasHideSponsorReward && hasBeanSponsorReward) || (
                hasHideSponsorReward && StringHelper.isNotEmpty(model.getPrompt())))  {
                LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) extraRewardLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.bottomMargin = DensityUtils.dpToPx(12);
                }
                extraRewardLayout.setLayoutParams(layoutParams);
                shouldShowBanner = true;
            }

        }
        // First-time or type 2 tasks show the secondary button. Otherwise the primary button gets
        // the fixed claim label and a 240dp width, the secondary button is removed, and the close
        // icon appears.
        if (model.isFirst() || model.getPopupType() == 2) {
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SeedingPopupManager.getInstance().receiveReward(v.getContext(), model.getIds());
                    dismiss();
                }
            });
        } else {
            primaryButton.setText("立即领取");
            secondaryButton.setVisibility(View.GONE);
            closeView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) primaryButton.getLayoutParams();
            // If the button has no params yet, new 240dp by 36dp params are created before the
            // width is applied.
            if (params == null) {
                params =
                    new LinearLayout.LayoutParams(DensityUtils.dpToPxInt(240),
                        DensityUtils.dpToPx(36));
            }
            params.width = DensityUtils.dpToPxInt(240);
            primaryButton.setLayoutParams(params);
        }

        if (shouldShowBanner) {
            LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) bannerView.getLayoutParams();

            if (layoutParams == null) {
                layoutParams =
                    new LinearLayout.LayoutParams(DensityUtils.dpToPxInt(300),
                        DensityUtils.dpToPx(200));
            }
            layoutParams.height = DensityUtils.dpToPxInt(200);
            bannerView.setLayoutParams(layoutParams);
        }

        // The close icon only dismisses; unlike both buttons, it never calls receiveReward.
        closeView.setOnClickListener(this::onCloseClick);
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing happens only for first or type 2 tasks with a non-empty URL;
                // receiveReward and dismiss run on every click either way.
                if ((model.isFirst() || model.getPopupType() == 2) && StringHelper.isNotEmpty(model.getMoreRewardUrl())) {
                    RouterInitializer.createRouter(v.getContext()).toUrl(model.getMoreRewardUrl()).start();
                    rewardClaimed = true;
                }
                SeedingPopupManager.getInstance()
                    .receiveReward(v.getContext(), model.getIds());
                dismiss();
            }
        });
    }

    /**
     * Dismisses only while showing, so a second click after the dialog has closed does nothing.
     */
    private void onCloseClick(View view) {
        if (isShowing()) {
            dismiss();
        }
    }
}
