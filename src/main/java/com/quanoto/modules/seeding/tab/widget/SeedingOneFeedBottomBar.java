/*
 * Bottom bar of a feed card showing the favor count, the comment count and a share button, all
 * handled by one click listener. setData applies the personal-center look when that flag was set
 * beforehand, then writes short-formatted counts and the praise state. While attached, the bar
 * listens on the default EventBus for comment-count messages about its own discussion and updates
 * the count in place. Sharing picks a video share, an image share or the helper's default share
 * based on the bound mCode.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.idea.SeedingShareMenu;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.weex.event.WeexMessage;

import app.feed.PraiseHelper;

import app.seeding3.SeedingNavigator;

import app.util.DensityUtils;
import app.util.StringHelper;

import de.greenrobot.event.EventBus;

/**
 * bottom bar
 */
public class SeedingOneFeedBottomBar extends SeedingOneFeedBaseView implements View.OnClickListener {
    private TextView  mSeedingOneFeedBottomFavor;
    private TextView  mSeedingOneFeedBottomComment;
    private ImageView mSeedingOneFeedBottomShare;

    private OnFavorNumChangeListener mOnFavorNumChangeListener;
    /**
     * Set only through setPersonCenter and never cleared; it must be set before setData, which is
     * where the alternate icons, color and favor height are applied.
     */
    private boolean mPersonCenter = false;
    public SeedingOneFeedBottomBar(Context context) {
        super(context);
        init();
    }

    public SeedingOneFeedBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingOneFeedBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public int getResId() {
        return R.layout.seeding_one_feed_bottom_bar;
    }

    @Override
    public void findViewsById() {
        mSeedingOneFeedBottomFavor = (TextView) findViewById(R.id.seeding_one_feed_bottom_favor);
        mSeedingOneFeedBottomComment = (TextView)findViewById(R.id.seeding_one_feed_bottom_comment);
        mSeedingOneFeedBottomShare = (ImageView)findViewById(R.id.seeding_one_feed_bottom_share);
    }

    @Override
    public void initData() {
        // One listener serves all three buttons; onClick tells them apart by view id.
        mSeedingOneFeedBottomFavor.setOnClickListener(this);
        mSeedingOneFeedBottomComment.setOnClickListener(this);
        mSeedingOneFeedBottomShare.setOnClickListener(this);
    }

    public void setPersonCenter() {
        this.mPersonCenter = true;
    }

    @Override
    public void setData(SeedingFeedModel model, JSONObject jsonObject, int position) {
        super.setData(model, jsonObject, position);
        if (isInvalidData()) {
            return;
        }
        if (mPersonCenter) {
            mSeedingOneFeedBottomFavor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.seeding_one_feed_bottom_bar_img_1, 0, 0, 0);
            mSeedingOneFeedBottomFavor.setTextColor(getContext().getResources().getColor(R.color.r7));
            // The 45dp height and bottom padding are applied only when the favor view already has
            // layout params.
            if (mSeedingOneFeedBottomFavor.getLayoutParams() != null) {
                mSeedingOneFeedBottomFavor.getLayoutParams().height = DensityUtils.dpToPx(45.0F);
                mSeedingOneFeedBottomFavor.setPadding(0, 0, 0, DensityUtils.dpToPx(10.0F));
            }
            mSeedingOneFeedBottomComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.seeding_one_feed_bottom_bar_img_2, 0, 0, 0);
            mSeedingOneFeedBottomShare.setImageDrawable(getContext().getResources().getDrawable(R.drawable.seeding_one_feed_bottom_bar_img_3));
        }
        mSeedingOneFeedBottomFavor.setText(StringHelper.formatNumberShort(mDiscussion.getFavorNum()));
        // A zero count shows a string resource in place of a number; other counts go through
        // formatNumberShort.
        mSeedingOneFeedBottomComment.setText(mDiscussion.getCommentNum() == 0 ? StringHelper.getStringRes(R.string.idea_title_view_holder_text_1) : StringHelper.formatNumberShort(mDiscussion.getCommentNum()));
        setFavor();
    }

    @Override
    public void setFavor() {
        PraiseHelper.refreshPraiseView(mDiscussion, mSeedingOneFeedBottomFavor);
    }

    public void setmOnFavorNumChangeListener(OnFavorNumChangeListener listener) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps a re-attach from registering twice; registerSticky also
        // delivers the latest sticky event of each subscribed type right away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeStickyEvent(this);
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onEventMainThread(WeexMessage event) {
        super.onEventMainThread(event);
        // Only messages whose payload parses as JSON and whose code is 300000 count, and mainId
        // must match the bound discussion id. The model's comment count is then changed along with
        // the text, so a later rebind of the same model shows the new count.
        if (event != null && event.mObj != null && JSON.parse(event.mObj.toString()) != null) {
            if (event.mWhat == 300000) {
                JSONObject dataObject = (JSONObject) JSON.parse(event.mObj.toString());
                String discussionId = StringHelper.objectToString(dataObject.getString("mainId"));
                if (!StringHelper.isEmptyChars(discussionId) && discussionId.equals(mDiscussion.getId())) {
                    int commentNum = dataObject.getInteger("commentNum");
                    mDiscussion.setCommentNum(commentNum);
                    mSeedingOneFeedBottomComment.setText(mDiscussion.getCommentNum() == 0 ? StringHelper.getStringRes(R.string.idea_title_view_holder_text_1) : StringHelper.formatNumberShort(mDiscussion.getCommentNum()));
                }
            }
        }
    }

    /**
     * 点击赞、或者评论、或者分享
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.seeding_one_feed_bottom_favor) {
            // PraiseHelper.vote gets the favor view along with the discussion, so updating the
            // displayed favor state is left to it.
            PraiseHelper.vote(mSeedingOneFeedBottomFavor, mDiscussion, new PraiseHelper.PraiseCallback() {
                @Override
                public void onPraised(int i) {

                }

                @Override
                public void onPraising(int i) {

                }

                @Override
                public void onPraiseFailed(int i) {

                }
            });
        } else if (v.getId() == R.id.seeding_one_feed_bottom_comment) {
            // Commenting requires login. Code "010103" passes from = 1, and other codes are mapped
            // to the content type by toContentType.
            if (PraiseHelper.checkLogin(v)) {
                int from;
                if ("010103".equals(mCode)) {
                    from = 1;
                } else{
                    from = SeedingShareHelper.toContentType(mCode);
                }
                SeedingNavigator.openCommentList(getContext(), mDiscussion.getId(), from);
            }
        } else if (v.getId() == R.id.seeding_one_feed_bottom_share) {
            // Code 010110 shares as video: the share URL falls back to a type 6 detail URL built
            // from the discussion id, and the image is the video cover or an empty string.
            if ("010110".equals(mCode)) {
                // The cast requires the view's context to be an Activity, whose decor view anchors
                // the share menu.
                SeedingShareMenu shareMenu = new SeedingShareMenu(getContext(), ((Activity) getContext()).getWindow().getDecorView(), 3);
                String url = StringHelper.isEmptyChars(mDiscussion.getShareH5Url()) ? SeedingShareHelper.buildDetailUrl(6, mDiscussion.getId()) : mDiscussion.getShareH5Url();
                String img = getShareImage(mDiscussion);
                String content = StringHelper.getStringRes(R.string.seeding_one_feed_bottom_bar_text_1);
                shareMenu.initVideoShare(mDiscussion, img, url, content);
            } else if ("010123".equals(mCode)) {
                SeedingShareMenu shareMenu = new SeedingShareMenu(getContext(), ((Activity) getContext()).getWindow().getDecorView(), 3);
                String url = StringHelper.isEmptyChars(mDiscussion.getShareH5Url()) ? SeedingShareHelper.buildDetailUrl(10, mDiscussion.getId()) : mDiscussion.getShareH5Url();
                String img = null == mDiscussion.getShareCoverUrl() ? "" : mDiscussion.getShareCoverUrl();
                String content = StringHelper.getStringRes(R.string.seeding_one_feed_bottom_bar_text_1);
                shareMenu.initImage(mDiscussion, img, url, content);
            } else {
                // Any other code goes to the helper's default discussion share, which receives
                // mCode.
                SeedingShareHelper.shareDiscussion(getContext(), mDiscussion, mCode);
            }
        }
    }

    /**
     * 获得视频图片
     */
    private static String getShareImage(SeedingShareHelper.IShareData seedingFeedModel) {
        // Returns the video cover URL, or an empty string when the data or its video info is null.
        if (seedingFeedModel != null && seedingFeedModel.getVideoInfo() != null) {
            return seedingFeedModel.getVideoInfo().getCoverUrl();
        }
        return "";
    }
}
