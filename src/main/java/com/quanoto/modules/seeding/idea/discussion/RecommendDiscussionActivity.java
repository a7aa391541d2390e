/*
 * Hosts a ViewPager of RecommendDetailFragment pages, one per discussion id, starting from the
 * "discussionId" intent extra. Each fragment that loads reports its previous and next ids through
 * loadDatabyId, which grows the ordered id list mRecommends and the id-to-answer map mAnswerMap
 * and pushes the list to the pager adapter. Page selection moves mCurrentIndex, and
 * setCurrentRecommendAnswer turns that into mRecommendAnswer and mId, which the share action,
 * comment jumps and statistics read. The activity also receives WriterAnswerEvent over EventBus
 * between onCreate and onDestroy.
 */
package com.quanoto.modules.seeding.idea.discussion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.seeding.faq.model.CheckResult;
import com.quanoto.modules.seeding.faq.model.QuestionDetail;
import com.quanoto.modules.seeding.faq.model.WriterAnswerEvent;
import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.idea.BaseSeedingArticleActivity2;
import com.quanoto.modules.seeding.idea.BaseSeedingArticleFragment;
import com.quanoto.modules.seeding.idea.SeedingShareMenu;
import com.quanoto.modules.seeding.idea.discussion.model.RecommendAnswerIndexData;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.idea.model.RecommendAnswer;
import com.quanoto.modules.seeding.idea.viewholder.CommentNavigator;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.weex.event.WeexMessage;

import app.util2.ListUtils;
import app.seeding3.SeedingNavigator;
import app.feed.PraiseHelper;
import faq.TopicApi;
import app.util.PreferenceUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 推荐answer详情页
 */

public class RecommendDiscussionActivity extends BaseSeedingArticleActivity2
        implements RecommendDetailFragment.LoadDataListener, CommentNavigator, SeedingShareMenu.SeedingActionListener {
    private ViewPager mViewPager;
    private DiscussionPagerAdapter mAdapter;
    private String mId;
    private String mOldId;
    /**
     * Pager position of the current page; it is also an index into mRecommends.
     */
    private int mCurrentIndex;
    /**
     * Discussion ids in page order; loadDatabyId inserts around existing entries and adjusts
     * mCurrentIndex to match.
     */
    private LinkedList<String> mRecommends;
    /**
     * Answers keyed by the id each fragment requested.
     */
    private Map<String, RecommendAnswer> mAnswerMap;
    private RecommendAnswer mRecommendAnswer;
    /**
     * The answer shown before the last selection, compared in onPageSelected to skip tracking when
     * the answer did not change.
     */
    private RecommendAnswer mLastRecommendAnswer;
    /**
     * False until the first page selection, or until loadDatabyId finds no previous id; the
     * selection that sees false only sets it, without building a tracking action.
     */
    private boolean mManualPageView;
    private View mGuideView;
    private View mGuideBtn;
    private ImageView mShareImg;
    private RecommendAnswer.TopicBean mTopicBean;
    private SeedingShareMenu mShareWindowHelper;
    private View rootView;

    @Override
    public int getContentViewId() {
        return R.layout.seeding_activity_discussion;
    }

    @Override
    public void initData() {
        super.initData();
        mRecommends = new LinkedList<>();
        mAnswerMap = new HashMap<>(16);
    }

    private BaseAction.ActionBuilder mActionBuilder;
    @Override
    public void initView() {
        rootView = findViewById(R.id.title_wrapper);
        mTitleLayout = findViewById(R.id.title_layout);
        // The share icon is found by tag 4096, the same number onTitleAction compares its action
        // against.
        mShareImg = (ImageView) mTitleLayout.findViewWithTag(4096);
        ((TextView) mTitleLayout.findViewWithTag(1048576)).setText(R.string.idea_detail_and_answer);
        // Hidden until updateAnswerData receives a non-null answer.
        mShareImg.setVisibility(View.GONE);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mAdapter = new DiscussionPagerAdapter(getSupportFragmentManager());
        mAdapter.setParams(mUri, mFrom, mFromTable);
        mId = getIntent().getStringExtra("discussionId");
        mAdapter.addFragmentId(mId);
        // mOldId starts equal to mId; afterwards setCurrentRecommendAnswer keeps it one step
        // behind.
        mOldId = mId;
        mActionBuilder = new SkipAction().startBuild();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // -1 marks "no offset seen yet"; it is reset after every selection.
            public int lastOffset = -1;
            public boolean isDragging;
            public boolean leftSwipe = false;
            public boolean rightSwipe = false;

            @Override
            public void onPageScrollStateChanged(int state) {
                // Each time a drag starts, a WeexMessage with mWhat 300020 goes out on the default
                // EventBus.
                isDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
                if (isDragging) {
                    WeexMessage event = new WeexMessage();
                    event.mWhat = 300020;
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (isDragging) {
                    // Direction comes from successive pixel offsets while dragging, e.g. 120 then
                    // 80 sets leftSwipe and 80 then 120 sets rightSwipe; equal offsets leave both
                    // flags as they were.
                    if (lastOffset > positionOffsetPixels) {
                        leftSwipe = true;
                        rightSwipe = false;

                    } else if (lastOffset < positionOffsetPixels) {
                        leftSwipe = false;
                        rightSwipe = true;
                    }
                }
                lastOffset = positionOffsetPixels;
            }

            @Override
            public void onPageSelected(int position) {
                // Swipe-back is enabled only on the first page; on later pages a right swipe pages
                // back instead.
                setSwipeBackEnable(position == 0);
                mCurrentIndex = position;
                setCurrentRecommendAnswer();
                // From the second selection on, a changed answer starts a new SkipAction with the
                // previous id, its zone label chosen by swipe direction; if neither flag was set,
                // no zone is added.
                if (mManualPageView && mLastRecommendAnswer != mRecommendAnswer) {
                    mActionBuilder = new SkipAction().startBuild();
                    mActionBuilder.buildID(mOldId);
                    if (leftSwipe)
                        mActionBuilder.buildZone("左滑");
                    if (rightSwipe)
                        mActionBuilder.buildZone("右滑");
                } else {
                    mManualPageView = true;
                }
                leftSwipe = false;
                rightSwipe = false;
                lastOffset = -1;
            }

        });
        initGuideView();
    }

    private void initGuideView() {
        // The guide shows until the user taps it once; the tap stores true under
        // "seeding_dission_guide", so it stays hidden on later launches.
        boolean isShown = PreferenceUtils.getBoolean("seeding_dission_guide", false);
        mGuideView = findViewById(R.id.guide_view);
        mGuideBtn = findViewById(R.id.guide_btn);
        if (!isShown) {
            mGuideView.setVisibility(View.VISIBLE);
        } else {
            mGuideView.setVisibility(View.GONE);
        }
        mGuideView.setOnClickListener(v -> {
            PreferenceUtils.putBoolean("seeding_dission_guide", true);
            mGuideView.setVisibility(View.GONE);
        });
    }

    private void setCurrentRecommendAnswer() {
        // Before the first loadDatabyId fills the list, or for a position past its end, the
        // current answer and ids stay unchanged.
        if (mCurrentIndex >= mRecommends.size()) {
            return;
        }
        String current = mRecommends.get(mCurrentIndex);
        mLastRecommendAnswer = mRecommendAnswer;
        mRecommendAnswer = mAnswerMap.get(current);
        // mId advances only when the answer has a discussion with user info; otherwise mId keeps
        // its old value even though mRecommendAnswer may now be null.
        if (mRecommendAnswer != null && mRecommendAnswer.getDiscussion() != null && mRecommendAnswer.getDiscussion().getUserInfo() != null) {
            mOldId = mId;
            mId = mRecommendAnswer.getDiscussion().getId();
        }
    }

    @Override
    public BaseSeedingArticleFragment getFragment(String uri, String from, boolean fromTab) {
        return RecommendDetailFragment.invoke(uri, from, fromTab);
    }

    @Override
    public String getStatisticPageType() {
        return "communityRecDetailPage";
    }

    @Override
    public String getStatisticPageID() {
        return mId;
    }

    public String getShareImage(IdeaData ideaData) {
        // Uses the first image of the discussion, or an empty string when there is none.
        if (ideaData == null || ListUtils.isEmptyCollection(ideaData.getImgList())) {
            return "";
        } else {
            return ideaData.getImgList().get(0);
        }
    }

    public int getArticleType() {
        return 9;
    }

    public String getShareLink(String id) {
        return SeedingShareHelper.buildDetailUrl(9, id);
    }

    public boolean showIdeaDraftDialog() {
        return false;
    }

    @Override
    public void jumpToComment(View view, String commentId, String topicId, String name, boolean addTag, boolean isDeleted) {
        // Refreshes mId first, so the comment list opens for the page now on screen.
        setCurrentRecommendAnswer();
        if (!PraiseHelper.checkLogin(view)) {
            return;
        }
        // After the login check, the comment list opens only when commentId is blank; any other id
        // does nothing here.
        if (StringHelper.isBlank(commentId)) {
            SeedingNavigator.openCommentListWithAction(view.getContext(), mId, getArticleType(), commentId, null);
        }
    }

    @Override
    public void loadDatabyId(RecommendAnswerIndexData recommendAnswerIndexData, RecommendAnswer recommendAnswer) {
        // Example: with an empty list, B loading with pre A and next C takes the else branch and
        // gives [A,B,C] with mCurrentIndex 1. If A later loads with pre Z, Z is inserted at A's
        // index, giving [Z,A,B,C], and mCurrentIndex is incremented because every page shifted
        // right. If C loads with next D, D goes to index+1, giving [A,B,C,D].
        String current = recommendAnswerIndexData.getCurrent();
        mAnswerMap.put(current, recommendAnswer);
        int index = mRecommends.indexOf(current);
        if (index >= 0) {
            boolean isInsert = false;
            if (!TextUtils.isEmpty(recommendAnswerIndexData.getPre()) && !mRecommends.contains(recommendAnswerIndexData.getPre())) {
                isInsert = true;
                mCurrentIndex++;
                mRecommends.add(index, recommendAnswerIndexData.getPre());
            }
            if (!TextUtils.isEmpty(recommendAnswerIndexData.getNext()) && !mRecommends.contains(recommendAnswerIndexData.getNext())) {
                isInsert = true;
                mRecommends.add(index + 1, recommendAnswerIndexData.getNext());
            }
            if (isInsert) {
                mAdapter.setFragmentIds(mRecommends);
            }
        } else {
            if (!TextUtils.isEmpty(recommendAnswerIndexData.getPre())) {
                mCurrentIndex = 1;
                mRecommends.add(recommendAnswerIndexData.getPre());
            } else {
                // With no previous id, the current page is first and the next selection is tracked
                // as a swipe.
                mManualPageView = true;
                mCurrentIndex = 0;
            }
            mRecommends.add(recommendAnswerIndexData.getCurrent());
            if (!TextUtils.isEmpty(recommendAnswerIndexData.getNext())) {
                mRecommends.add(recommendAnswerIndexData.getNext());
            }
            mAdapter.setFragmentIds(mRecommends);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy; onEventMainThread receives
        // WriterAnswerEvent only between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        setCurrentRecommendAnswer();
        // After the base handling, title actions are ignored unless the current answer has a
        // discussion with user info.
        if (mRecommendAnswer == null || mRecommendAnswer.getDiscussion() == null || mRecommendAnswer.getDiscussion().getUserInfo() == null) {
            return;
        }
        IdeaData mIdeaData = mRecommendAnswer.getDiscussion();
        mTopicBean = mRecommendAnswer.getTopic();
        // 4096 matches the share icon's tag; each tap builds a new share menu for the current
        // discussion.
        if (action == 4096) {
            String shareLink = getShareLink(mId);
            String coverImg = getShareImage(mRecommendAnswer.getDiscussion());
            mShareWindowHelper = new SeedingShareMenu(this, rootView, 1);
            mShareWindowHelper.listener = this;
            mShareWindowHelper.initImage(mIdeaData, coverImg, shareLink, getDeleteStr());
        }
    }

    @Override
    public void deleteSuccess(SeedingShareHelper.IShareData entry) {
        // Finishes only while the activity is still alive.
        if (isAlive()) {
            finish();
        }
    }

    public String getDeleteStr() {
        return getString(R.string.delete_discussion);
    }

    @Override
    public void deleteFail(String msg) {
        ToastUtils.showTextToast(msg);
    }

    @Override
    public void readyToDelete() {
    }

    @Override
    public void onEditAction(SeedingShareHelper.IShareData shareData) {

    }

    @Override
    public void updateAnswerData(RecommendAnswer recommendAnswer) {
        if (recommendAnswer == null) {
            return;
        }
        // The share icon is shown the first time any page reports a non-null answer and then stays
        // visible.
        if (mShareImg.getVisibility() == View.GONE) {
            mShareImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread; events without a topic are
     * ignored in writerAnswer.
     */
    public void onEventMainThread(WriterAnswerEvent checkAnswerEvent) {
        writerAnswer(checkAnswerEvent.getTopicBean());
    }

    /**
     * Asks the server whether the user may answer the topic and shows the server's toast when not.
     * A null result is handled as failure code 400 with no message, which shows the generic
     * no-network toast.
     */
    private void writerAnswer(RecommendAnswer.TopicBean topicBean) {
        if (topicBean == null) {
            return;
        }
        mTopicBean = topicBean;
        TopicApi.INSTANCE.checkDiscussion(mTopicBean.getId(), new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<CheckResult>() {
            @Override
            public void onSuccess(CheckResult checkResult) {
                if (checkResult == null) {
                    onFail(400, null);
                    return;
                }
                if (!checkResult.canAnswer) {
                    ToastUtils.showTextToast(checkResult.toast);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showTextToast(TextUtils.isEmpty(msg) ? getString(R.string.no_network_toast) : msg);
            }
        }, this));
    }

    private void getData() {
    }

    /**
     * Needs mTopicBean to be set and passes its id as both arguments. Success does nothing;
     * failure code -11 shows the message, and any other code reports false to the callback.
     */
    private void getDataCommon(ValueCallback<Boolean> callback) {
        TopicApi.INSTANCE.getQuestionDetail(mTopicBean.getId(), mTopicBean.getId(),
                new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<QuestionDetail>() {
            @Override
            public void onSuccess(QuestionDetail questionDetail) {

            }

            @Override
            public void onFail(int code, String msg) {
                if (code == -11) {
                    ToastUtils.showTextToast(msg);
                } else {
                    callback.onReceiveValue(false);
                }
            }
        }, this));
    }
}
