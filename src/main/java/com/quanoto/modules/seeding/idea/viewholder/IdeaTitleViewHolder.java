/*
 * Binds a title row whose layout is picked by the item's title type. Each bind first hides every
 * optional view and resets background and padding, because holders are reused and each case turns
 * on only what it needs. Type 2 has the most parts: a comment button styled by build-floor state,
 * either a reply hint with the signed-in user's avatar or a remaining-count label, and an optional
 * tappable banner. Taps on the reply hint text or the comment button require sign-in first and
 * then hand off to the host context when it implements CommentNavigator.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;

import app.activity2.ActivityResultListener;
import app.image2.ImageLoaderManager;
import app.seeding3.SeedingUserRepository;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;
import router.RouterInitializer;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.idea.SeedingArticleView;
import com.quanoto.modules.seeding.idea.model.IdeaTitleItem;

/**
 * 图文标题行容器
 */
public class IdeaTitleViewHolder extends BaseViewHolder implements View.OnClickListener {

    public static final int viewType = -2131493602;

    public TextView titleView;
    public TextView countView;
    public TextView commentButton;
    public QuanotoImageView bannerImage;
    public View topicContainer;
    public View headerContainer;
    public View replyHintView;
    public TextView extroText;
    public View verifyBadge;
    public QuanotoImageView avatarView;

    /**
     * Captured from the inflated layout in the constructor, so a non-build-floor bind can undo the
     * build-floor icon, text and color that a reused holder may still show.
     */
    private final Drawable[] defaultCommentDrawables;
    private final CharSequence defaultCommentText;
    private final ColorStateList defaultCommentColors;

    public IdeaTitleViewHolder(View itemView) {
        super(itemView);

        topicContainer = itemView.findViewById(R.id.ll);
        titleView = (TextView) itemView.findViewById(R.id.jd);
        countView = (TextView) itemView.findViewById(R.id.je);
        commentButton = (TextView) itemView.findViewById(R.id.jc);
        defaultCommentDrawables = commentButton.getCompoundDrawables();
        defaultCommentText = commentButton.getText();
        defaultCommentColors = commentButton.getTextColors();
        replyHintView = itemView.findViewById(R.id.jt);
        extroText = (TextView) itemView.findViewById(R.id.ju);
        verifyBadge = itemView.findViewById(R.id.jw);
        avatarView = (QuanotoImageView) itemView.findViewById(R.id.jv);

        headerContainer = itemView.findViewById(R.id.header_container_2);
        bannerImage = (QuanotoImageView) itemView.findViewById(R.id.jf);

        // Both views share onClick, which tells them apart by view id.
        extroText.setOnClickListener(this);
        commentButton.setOnClickListener(this);
    }

    @Override
    public void bindItem(int position) {
        if (item == null || item.getItemType() != viewType) {
            return;
        }

        final IdeaTitleItem idea = (IdeaTitleItem) item;

        // 重置视图状态
        headerContainer.setVisibility(View.GONE);
        headerContainer.setPadding(0, 0, 0, 0);
        replyHintView.setVisibility(View.GONE);
        commentButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        countView.setVisibility(View.GONE);
        bannerImage.setVisibility(View.GONE);
        topicContainer.setVisibility(View.VISIBLE);
        // The background color is reset on every bind because cases 2 and 4 clear it and case 3
        // may replace it.
        itemView.setBackgroundColor(context.getResources().getColor(R.color.tv));

        // A value other than 1 to 4 keeps the reset state, in which only the topic container is
        // shown.
        int titleType = idea.getTitleType();
        switch (titleType) {
            case 1:
                headerContainer.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(context.getString(R.string.idea_title_view_holder_text_5));
                break;
            case 2:
                itemView.setBackground(null);
                headerContainer.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(context.getString(R.string.idea_title_view_holder_text_1));

                // Build-floor mode swaps in its own left icon, text and color; the else branch
                // restores the captured defaults, including all four compound drawables.
                if (idea.isBuildFloor()) {
                    commentButton.setCompoundDrawablesWithIntrinsicBounds(
                            context.getResources().getDrawable(R.drawable.idea_title_view_holder_img_1), null, null, null);
                    commentButton.setText(StringHelper.getStringRes(R.string.idea_title_view_holder_text_3));
                    commentButton.setTextColor(ColorDrawables.getColorRes(R.color.nx));
                } else {
                    commentButton.setCompoundDrawables(defaultCommentDrawables[0], defaultCommentDrawables[1],
                            defaultCommentDrawables[2], defaultCommentDrawables[3]);
                    commentButton.setText(defaultCommentText);
                    commentButton.setTextColor(defaultCommentColors);
                }

                // Three outcomes: zero left shows the reply hint, with a fixed string in
                // build-floor mode or the item's extra info otherwise, and loads the avatar;
                // build-floor mode with a nonzero count keeps the count hidden; otherwise the
                // count label shows the number, for example 5 formatted into the string resource.
                if (idea.getLeftNum() == 0) {
                    replyHintView.setVisibility(View.VISIBLE);
                    extroText.setText(idea.isBuildFloor()? context.getString(R.string.idea_title_view_holder_text_6) : idea.getExtroInfo());
                    loadUserAvatar();
                } else if (idea.isBuildFloor()) {
                    countView.setVisibility(View.GONE);
                } else {
                    countView.setText(context.getString(R.string.idea_title_view_holder_text_2, idea.getLeftNum()));
                    countView.setVisibility(View.VISIBLE);
                }
                // When a banner image is present it replaces the topic container.
                if (idea.getBanner() != null && !StringHelper.isEmptyChars(idea.getBanner().getImage())) {
                    int imageHeight;
                    // URLs containing "klsize" get screen width divided by the ratio that
                    // getImageRatio reads from the URL. Other URLs use a fixed 172/960 of the
                    // width, for example 1080 * 172 / 960 = 193. Multiplying first keeps integer
                    // division from truncating early, since 1080 / 960 would already give 1.
                    if (idea.getBanner().getImage().contains("klsize")) {
                        imageHeight =
                                (int) (DensityUtils.getScreenWidth() / StringHelper.getImageRatio(idea.getBanner().getImage()));
                    } else {
                        imageHeight = DensityUtils.getScreenWidth() * 172 / 960;
                    }
                    // The same height is written into the layout params and passed to the loader,
                    // so the decoded image matches the slot.
                    bannerImage.getLayoutParams().height = imageHeight;
                    ImageLoaderManager.displayImageSized(new ImageOptions2(bannerImage, idea.getBanner().getImage()),
                            DensityUtils.getScreenWidth(), imageHeight);
                    bannerImage.setVisibility(View.VISIBLE);
                    topicContainer.setVisibility(View.GONE);

                    // The listener is cleared when there is no link, so a reused holder cannot
                    // open an earlier banner's link.
                    if (!StringHelper.isEmptyChars(idea.getBanner().getLink())) {
                        bannerImage.setOnClickListener(view -> openBannerLink(idea, view));
                    } else {
                        bannerImage.setOnClickListener(null);
                    }
                }
                break;
            case 4:
                headerContainer.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(context.getString(R.string.id_text_3));
                itemView.setBackground(null);
                break;
            case 3:
                headerContainer.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(context.getString(R.string.idea_title_view_holder_text_4));
                // A color value of 0 counts as no color, and the background is removed.
                if (idea.getBackgroundColor() != 0) {
                    itemView.setBackgroundColor(idea.getBackgroundColor());
                } else {
                    itemView.setBackground(null);
                }

                // When the host reports a hot topic, the topic container is hidden and the header
                // is pulled up 10dp through negative top padding; the reset at the start of
                // bindItem restores zero padding on the next bind.
                if (context instanceof SeedingArticleView &&
                        ((SeedingArticleView) context).hasHotTopic()) {
                    topicContainer.setVisibility(View.GONE);
                    headerContainer.setPadding(0, -DensityUtils.dpToPx(10.0F), 0, 0);
                }
                break;
        }
    }

    /**
     * Signed-out users get the placeholder avatar with no request. Signed-in users get it for null
     * info, an empty photo URL, loading, decode failure or a failed request. The verify badge is
     * updated only when a photo is shown.
     */
    public final void loadUserAvatar() {
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            avatarView.setImageResource(R.drawable.buy_list_view_img_1);
            return;
        }

        SeedingUserRepository.loadUserInfo(new CallbackHolder.Callback2<SeedingUserInfo>() {
            @Override
            public void onSuccess(SeedingUserInfo userInfo) {
                if (userInfo == null || StringHelper.isEmptyChars(userInfo.getProfilePhoto())) {
                    avatarView.setImageResource(R.drawable.buy_list_view_img_1);
                } else {
                    ImageLoaderManager.displayImageSized(
                            new ImageOptions2(avatarView, userInfo.getProfilePhoto())
                                    .setProgressiveRender(true)
                                    .setPlaceholderImageResId(R.drawable.buy_list_view_img_1)
                                    .setFailureImageResId(R.drawable.buy_list_view_img_1),
                            DensityUtils.scaleInt(36), DensityUtils.scaleInt(36));

                    if (StringHelper.isNotEmpty(userInfo.getVerifyDesc())) {
                        verifyBadge.setVisibility(View.VISIBLE);
                    } else {
                        verifyBadge.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                avatarView.setImageResource(R.drawable.buy_list_view_img_1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // ju is the reply hint text and jc is the comment button.
        if (view.getId() == R.id.ju || view.getId() == R.id.jc) {
            // 跳转评论区
            boolean isLogin = ServiceRegistry.getService(AccountService.class).isLogin();
            // Sign-in uses request code 0. After a successful sign-in, the same view is clicked
            // again so the jump now goes ahead, and the avatar is reloaded because it showed the
            // placeholder while signed out.
            if (!isLogin) {
                ServiceRegistry.getService(AccountService.class).startAccountAction(
                        view.getContext(), null, 0, new ActivityResultListener() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                if (Activity.RESULT_OK == resultCode && requestCode == 0) {
                                    view.performClick();
                                    loadUserAvatar();
                                }
                            }
                        });
                return;
            }

            // The item's extra info is passed only if the bound item is still a title item. The
            // last two flags are true and false here, while SeeAllCommentViewHolder passes false
            // and false.
            if (context instanceof CommentNavigator) {
                String extroInfo = null;
                if (item != null && item.getItemType() == IdeaTitleViewHolder.viewType) {
                    extroInfo = ((IdeaTitleItem) item).getExtroInfo();
                }
                ((CommentNavigator) context).jumpToComment(view, null, null, extroInfo, true, false);
            }
        }
    }

    private void openBannerLink(IdeaTitleItem item, View view) {
        // Opens the banner's link through the app router, resolved from the host context.
        RouterInitializer.createRouter(context).toUrl(item.getBanner().getLink()).start();
    }

}
