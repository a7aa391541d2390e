/*
 * Shows one discussion as a card in a two-column list and turns taps on the card into navigation
 * or a vote request. Each constructor calls init, which inflates the layout and caches the child
 * views. setData then fills those views from a Discussion and registers this view as the click
 * listener for the author row and the favor label. onClick reads the Discussion stored by setData,
 * so taps do nothing until data is bound. A favor tap starts a vote request only when none is
 * pending, which the mIsLiking flag tracks.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.component.ApiCallbacks;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.SeedingRouter;
import com.quanoto.modules.seeding.tab.DiscussionApi;
import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;

public class SeedingWaterFallItemView extends FrameLayout implements View.OnClickListener {
    /**
     * Column width: screen width minus 30dp, halved. If dpToPx(30) gives 90 on a 1080-pixel
     * screen, WIDTH is (1080 - 90) / 2 = 495. It is computed once, when the class loads.
     */
    private static final int WIDTH = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30)) / 2;
    private TextView mSeedingFaqsDesc;
    private TextView mSeedingFaqsFavor;
    private RelativeLayout mUserLayout;
    private QuanotoImageView mSeedingFaqsUserHeader;
    private TextView mSeedingFaqsUserName;
    private Discussion mDiscussion;
    private QuanotoImageView mSeedingFaqsImage;
    private TextView mSeedingFaqsTitle;
    /**
     * True while a vote request is pending. onClick sets it and both request callbacks clear it.
     */
    private boolean mIsLiking;

    public SeedingWaterFallItemView(Context context) {
        super(context);
        init();
    }

    public SeedingWaterFallItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingWaterFallItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The inflated layout is attached to this FrameLayout, so the findViewById calls below can
     * find its children. This must run before setData uses the cached fields.
     */
    private void init() {
        inflate(getContext(), R.layout.seeding_waterfall_item_view, this);
        mSeedingFaqsImage = (QuanotoImageView) findViewById(R.id.seeding_faqs_image);
        mSeedingFaqsTitle = (TextView) findViewById(R.id.seeding_faqs_title);
        mSeedingFaqsDesc = (TextView) findViewById(R.id.seeding_faqs_desc);
        mUserLayout = (RelativeLayout) findViewById(R.id.seeding_faqs_user_layout);
        mSeedingFaqsUserHeader = (QuanotoImageView) findViewById(R.id.seeding_faqs_user_header);
        mSeedingFaqsFavor = (TextView) findViewById(R.id.seeding_faqs_favor);
        mSeedingFaqsUserName = (TextView) findViewById(R.id.seeding_faqs_user_name);
    }

    public void setData(Discussion discussion) {
        // A null discussion leaves the views and mDiscussion exactly as the last call left them.
        if (discussion == null) {
            return;
        }
        mDiscussion = discussion;
        //标题
        String title = discussion.getTitle();
        if (StringUtils.isEmpty(title)) {
            mSeedingFaqsTitle.setVisibility(GONE);
            mSeedingFaqsDesc.setMaxLines(2);
        } else {
            mSeedingFaqsTitle.setVisibility(View.VISIBLE);
            mSeedingFaqsTitle.setText(title);
            mSeedingFaqsDesc.setMaxLines(2);
        }
        String desc = discussion.getDesc();
        if (StringUtils.isEmpty(desc)) {
            mSeedingFaqsDesc.setVisibility(GONE);
        } else {
            mSeedingFaqsDesc.setVisibility(View.VISIBLE);
            mSeedingFaqsDesc.setText(desc);
        }
        //发现页面图片的展示
        String url = null;
        // Without images the slot keeps a 4:3 shape. With WIDTH 495 this gives 495 * 3 / 4 = 371
        // in integer math.
        int imageHeight = WIDTH * 3 / 4;
        if (!CollectionUtils.isEmpty(discussion.getImgList())) {
            url = discussion.getImgList().get(0);
            // The first image's ratio, taken from its URL, sets the height. A ratio of 0.75 gives
            // 495 / 0.75 = 660, and the cast truncates any fraction.
            float aspectRatio = StringUtils.getAspectRatio(url);
            imageHeight = (int) (WIDTH / aspectRatio);
        }
        // The height is written into the view's existing layout params, so the slot matches the
        // size requested from the loader below.
        mSeedingFaqsImage.getLayoutParams().height = imageHeight;
        int requestWidth = WIDTH;
        int requestHeight = imageHeight;
        ImageLoader.load(new ImageRequest(mSeedingFaqsImage, url), requestWidth, requestHeight);
        //点赞数
        mSeedingFaqsFavor.setSelected(discussion.getVoteStatus() == 1);
        // A count of zero or below shows the plain favor label instead of a number.
        if (discussion.getFavorNum() <= 0) {
            mSeedingFaqsFavor.setText(getContext().getString(R.string.seeding_favor));
        } else {
            mSeedingFaqsFavor.setText(StringUtils.formatCount(discussion.getFavorNum()));
        }
        //用户昵称和头像
        if (discussion.getUserInfo() == null) {
            // The empty name and the default header replace anything a previous setData bound to
            // this view.
            mSeedingFaqsUserName.setText("");
            ImageLoader.load(R.drawable.seed_user_header, mSeedingFaqsUserHeader);
        } else {
            mSeedingFaqsUserName.setText(discussion.getUserInfo().getNickName());
            if (StringUtils.isEmpty(discussion.getUserInfo().getProfilePhoto())) {
                ImageLoader.load(R.drawable.seed_user_header, mSeedingFaqsUserHeader);
            } else {
                ImageRequest imageRequest = new ImageRequest(mSeedingFaqsUserHeader, discussion.getUserInfo().getProfilePhoto());
                imageRequest.isCircle = true;
                imageRequest.placeHolderResId = R.drawable.seed_user_header;
                imageRequest.failureResId = R.drawable.seed_user_header;
                // The avatar is requested at 25dp square.
                int limitSize = DensityUtils.dpToPx(25);
                ImageLoader.load(imageRequest, limitSize, limitSize);
            }
        }
        mUserLayout.setOnClickListener(this);
        mSeedingFaqsFavor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Guards taps that arrive before any successful setData.
        if (mDiscussion == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.seeding_faqs_user_layout:
                if (mDiscussion != null && mDiscussion.getUserInfo() != null && mDiscussion.getUserInfo().getOpenid() != null) {
                    SeedingRouter.openUserPage(getContext(), mDiscussion.getUserInfo().getOpenid(), false);
                }
                break;
            case R.id.seeding_faqs_favor:
                // A tap continues only when ClickHelper allows it and no request is pending. The
                // toast appears only for a pending request; a tap that ClickHelper rejects is
                // ignored without a message.
                if (!com.quanoto.modules.seeding.helper.ClickHelper.isClickAllowed(v) || mIsLiking) {
                    if (mIsLiking) {
                        ToastUtils.show(getContext().getString(R.string.seeding_check_frequently));
                    }
                } else {
                    mIsLiking = true;
                    postLike();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The request sends the stored discussion's id and its current vote status. Both callbacks
     * clear mIsLiking so the next tap can vote again. An error also shows the message it received.
     */
    private void postLike() {
        DiscussionApi.vote(new ApiCallbacks.Wrapper<>(new ApiCallbacks.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                mIsLiking = false;
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mIsLiking = false;
                ToastUtils.show(errorMessage);
            }
        }, null), mDiscussion.getId(), mDiscussion.getVoteStatus());
    }
}
