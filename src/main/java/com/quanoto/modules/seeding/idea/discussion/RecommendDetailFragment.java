/*
 * Shows one recommended answer: it fetches a RecommendAnswer, tags its banner images with topic
 * and discussion ids, and reports the previous, current and next ids plus the answer to a hosting
 * LoadDataListener. Rendering through setAnswerData waits until both the data has arrived and the
 * page has become visible at least once. mIsFirstVisible and mRecommendAnswer carry that
 * handshake, so whichever of onSuccess and onVisibilityChanged happens second does the rendering.
 */
package com.quanoto.modules.seeding.idea.discussion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.idea.BaseSeedingArticleFragment;
import com.quanoto.modules.seeding.idea.discussion.model.RecommendAnswerIndexData;
import com.quanoto.modules.seeding.idea.model.ContentBannerItem;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.idea.model.RecommendAnswer;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;

import app.dialog.DialogFactory;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendDetailFragment extends BaseSeedingArticleFragment {
    private boolean mIsFirstVisible;
    private RecommendAnswer mRecommendAnswer;
    protected LoadDataListener mLoadDataListener;

    /**
     * The shouldLimitUserInfo argument is stored under the "fromTab" key, the same key the
     * three-argument variant uses for fromTab.
     */
    public static BaseSeedingArticleFragment invoke(String id, String uri, String From, boolean shouldLimitUserInfo) {
        RecommendDetailFragment fragment = new RecommendDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("uri", uri);
        bundle.putString("from", From);
        bundle.putBoolean("fromTab", shouldLimitUserInfo);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Builds the same arguments as the other factory but with no "id" entry.
     */
    public static BaseSeedingArticleFragment invoke(String uri, String From, boolean fromTab) {
        RecommendDetailFragment fragment = new RecommendDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uri", uri);
        bundle.putString("from", From);
        bundle.putBoolean("fromTab", fromTab);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void initTitle() {
        // The pager activity in this document supplies its own title bar, and the fragment's title
        // layout stays hidden.
        mTitleLayout.setVisibility(View.GONE);
    }

    @Override
    public String getShareLink(String id) {
        return SeedingShareHelper.buildDetailUrl(this.getArticleType(), id);
    }

    @Override
    public String getShareImage(IdeaData ideaData) {
        // Returns an empty string, not null, when there is no data.
        if (ideaData == null)
            return "";
        else
            return ideaData.getCoverImg();
    }

    @Override
    public List<ShareMeta.ShareOption> getShareSeedOptions() {
        List<ShareMeta.ShareOption> shareOptions = new ArrayList<>();
        // WeChat is the single share target offered.
        shareOptions.add(SharePlatformOptions.createWechatOption());
        return shareOptions;
    }

    @Override
    public int getArticleType() {
        // The same value is hard-coded in RecommendDiscussionActivity's getArticleType and
        // getShareLink.
        return 9;
    }

    @Override
    public String getDeleteStr() {
        return null;
    }

    @Override
    public boolean shouldFlowTrack() {
        return false;
    }

    @Override
    public boolean showUserTitle() {
        return false;
    }

    @Override
    public int getContentId() {
        return R.layout.seeding_fragment_recommend_answer;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement LoadDataListener, the field stays null and onSuccess
        // skips the callbacks to the host.
        if (activity instanceof LoadDataListener) {
            mLoadDataListener = (LoadDataListener) activity;
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        // mIsFirstVisible only ever becomes true, so later visibility changes never render again;
        // before any data arrives, this just records visibility for onSuccess.
        if (isVisibleToUser && !mIsFirstVisible) {
            mIsFirstVisible = true;
            if (mRecommendAnswer != null) {
                setAnswerData(mRecommendAnswer);
            }
        }
    }

    private void setAnswerData(RecommendAnswer recommendAnswer) {
        // Without a discussion there is nothing to render, and none of the follow-up requests
        // start.
        if (recommendAnswer.getDiscussion() == null) {
            return;
        }
        mIdeaData = recommendAnswer.getDiscussion();
        // Puts the topic at the head of the discussion's own item list, changing the list held by
        // the answer object; each call adds one more topic item at index 0.
        mIdeaData.getBaseItemList().add(0, recommendAnswer.getTopic());
        getFollowStatus(true);
        getCommentConfig(true);
        // While the entry animation is still running, the list is only stored in mIdeaBaseList;
        // otherwise setupBaseData gets it at once.
        if (!mIsAnimatorEnd) {
            mIdeaBaseList = mIdeaData.getBaseItemList();
        } else {
            setupBaseData(mIdeaData.getBaseItemList());
        }
        getCommentData();
        // For album or shop origins, getRelatedDate is not called and slot 3 of
        // mRequestsCompleteStatus is set to 1 in its place.
        if (isFromAlbum() || isFromShop()) {
            mRequestsCompleteStatus[3] = 1;
        } else {
            getRelatedDate();
        }
        getHotTopic();
    }

    @Override
    public void getBaseData() {
        // The callback is wrapped in SafeCallback together with this fragment.
        mManager.fetchRecommendAnswer(getBaseDataUrlPath(mId),
                getArticleType(), mIsFromTab, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<RecommendAnswer>() {
            @Override
            public void onSuccess(RecommendAnswer recommendAnswer) {
                if (recommendAnswer == null) {
                    return;
                }
                // Copies the discussion id onto the topic, so the topic item carries the
                // discussion it belongs to.
                if (recommendAnswer.getTopic() != null && recommendAnswer.getDiscussion() != null) {
                    recommendAnswer.getTopic().setDiscussionId(recommendAnswer.getDiscussion().getId());
                }
                // Banner images are tagged before the answer is stored or passed to the host, so
                // both see the tagged items.
                addBoringDotData(recommendAnswer);
                mRecommendAnswer = recommendAnswer;
                if (mLoadDataListener != null) {
                    // current is the id this fragment requested (mId), not the id in the response;
                    // the activity keys its answer map and page list by it.
                    RecommendAnswerIndexData indexData = new RecommendAnswerIndexData();
                    indexData.setPre(recommendAnswer.getPreviousId());
                    indexData.setNext(recommendAnswer.getNextId());
                    indexData.setCurrent(mId);
                    mLoadDataListener.loadDatabyId(indexData, recommendAnswer);
                    mLoadDataListener.updateAnswerData(recommendAnswer);
                }
                // Not visible yet: the stored mRecommendAnswer is rendered later by
                // onVisibilityChanged.
                if (!mIsFirstVisible) {
                    return;
                }
                setAnswerData(recommendAnswer);
            }

            @Override
            public void onFail(final int errorCode, String msg) {
                // Codes -10 and -11 show a dialog whose action leaves the page; any other code
                // toasts the message, switches the loading view to its no-network state and hides
                // the bottom bar.
                switch (errorCode) {
                    case -10:
                    case -11:
                        DialogFactory.getInstance().createDialogWithTitle(getActivity(), "", msg, () -> {
                            // Inside this lambda, this is the anonymous callback, so the call
                            // reaches the private goBack declared below.
                            this.goBack();
                        }).show();
                        break;
                    default:
                        ToastUtils.showTextToast(msg);
                        mLoadingView.noNetworkShow();
                        mBottomLayout.setVisibility(View.GONE);
                        break;
                }
            }

            private void goBack() {
                if (mActivityEventListener != null) {
                    mActivityEventListener.onActivityBackPressed();
                }
            }
        }, this));
    }

    @Override
    public String getBaseDataUrlPath(String id) {
        return "/api/discussion/" + id;
    }

    /**
     * Sets the topic id and this fragment's mId on every image of every ContentBannerItem; it does
     * nothing if the discussion, its item list or the topic is null, and banners with no image
     * list are skipped.
     */
    public void addBoringDotData(RecommendAnswer recommendAnswer) {
        if (recommendAnswer == null) {
            return;
        }
        IdeaData ideaData = recommendAnswer.getDiscussion();
        if (ideaData == null || ideaData.getBaseItemList() == null || recommendAnswer.getTopic() == null) {
            return;
        }
        for (BaseItem baseItem : ideaData.getBaseItemList()) {
            if (baseItem instanceof ContentBannerItem) {
                ContentBannerItem contentBannerItem = (ContentBannerItem) baseItem;
                if (contentBannerItem.getImageList() == null) {
                    continue;
                }
                for (ContentBannerItem.ContentImageBannerItem contentImageBannerItem : contentBannerItem.getImageList()) {
                    contentImageBannerItem.setTopicId(recommendAnswer.getTopic().getId());
                    contentImageBannerItem.setDiscussionId(mId);
                }
            }
        }
    }

    public RecommendAnswer getRecommendAnswer() {
        return mRecommendAnswer;
    }

    /**
     * Implemented by the hosting activity; onSuccess calls loadDatabyId first and then
     * updateAnswerData.
     */
    public interface LoadDataListener {
        void loadDatabyId(RecommendAnswerIndexData recommendAnswerIndexData, RecommendAnswer recommendAnswer);

        void updateAnswerData(RecommendAnswer recommendAnswer);
    }
}
