/*
 * A popup screen where the user rates a customer-service session with one of five emojis, picks
 * tags and writes a comment of at most 60 characters, then submits it through the Qiyu Evaluation
 * SDK. The intent supplies a list of EvaluationInfo indexed by emoji position, and an exchange
 * string that is sent with the evaluation. Tapping an emoji runs setData, which fills the tag
 * grid, the hint and the buttons from the matching entry and animates the grid to the new row
 * count. The comment box grows from 40dp to 80dp when its placeholder view is tapped and shrinks
 * again when the keyboard closes over empty text. Submitting works out a level, collects the
 * selected tags and shows a loading view, and a result code of 200 closes the screen.
 */
package com.quanoto.modules.qiyu.fragment;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.CollectInterestCoverable;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.BasePopupActivity;
import com.quanoto.modules.comment.order.widget.RatingEmojiView;
import com.quanoto.modules.customer.CustomerServiceStarter;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.notification.utils.TitleActionListener;
import com.quanoto.modules.qiyu.adapter.QiyuCommentTagAdapter;
import com.quanoto.modules.qiyu.model.EvaluationInfo;
import com.quanoto.modules.qiyu.model.EvaluationTag;
import com.quanoto.modules.qiyu.widgets.QiyuGridView;
import com.quanoto.modules.qiyu.widgets.QiyuRatingEmojiView;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.Evaluation;

import java.util.ArrayList;
import java.util.List;

public class QiyuCommentActivity extends BasePopupActivity implements TextWatcher,  TitleActionListener, View.OnTouchListener, View.OnClickListener {

    public static final String INTENT_IN_STR_EXCHANGE = "intent_in_exchange";
    public static final String INTENT_IN_SERI_COMMENT_DATA = "bundle_comment_data";

    /**
     * Pixel heights of the comment box at its two ends. The box animator is compared against these
     * to spot its first and last frames.
     */
    private static final int MIN_EDITTEXT_HEIGHT = DensityUtils.dpToPx(40);
    private static final int MAX_EDITTEXT_HEIGHT = DensityUtils.dpToPx(80);
    /**
     * Cap on the tag grid height once the tags need more than two rows.
     */
    private static final int MAX_TAGS_HEIGHT = DensityUtils.dpToPx(120);


    private QiyuRatingEmojiView mQiyuRatingEmojiView;

    private ScrollView mScrollView;
    private FrameLayout mAnimationFl;
    private FrameLayout mTagsContainerFl;
    private TextView mRatingDescTv;
    private QiyuGridView mGridView;
    private FrameLayout mEditBoxFl;
    private EditText mCommentBoxEt;
    private TextView mCommentCountTv;
    private View mPostCommentTv;
    private View mContactQuanotoTv;
    private View mTagsBottomView;
    private View mFocusView;

    private View mViewMaskBg;
    private LoadingView mLoadingView;

    private QiyuCommentTagAdapter mCommentTagAdapter;

    private ValueAnimator mCommentBoxAnimator;
    private ValueAnimator mTagAnimator;

    /**
     * Holds the number of tag rows, not tags, as set in setTagAnimator; refreshTagBottomView reads
     * it.
     */
    private int mCurrentEvaluationTagCount;
    /**
     * Grid height in pixels last given to the tag grid. Zero means no height has been set yet, so
     * the first one is applied without animation.
     */
    private int mLastEvaluationTagHeight;
    /**
     * System touch slop; a move no larger than this on the scroll view counts as a tap.
     */
    private int mTouchSlot;

    /**
     * Entry i belongs to emoji index i. It is null when the intent carries no list.
     */
    private List<EvaluationInfo> mEvaluationInfos;
    private String mExchange;



    /**
     * True from the placeholder tap until hideKeyboard runs. It is separate from the inherited
     * isKeyboardShown(), and hideKeyboard acts only when both are true.
     */
    private boolean mIsShowingKeyboard;

    @Override
    protected boolean shouldFixKeyboard() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fade transitions on entry, matched by the same pair in finish().
        overridePendingTransition(R.anim.anim_fast_alpha_0_to_1, R.anim.anim_fast_alpha_1_to_0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiyu_comment_activity);
        // The order matters: views are looked up before listeners and animators use them, and
        // initData sets the adapter on the grid found here.
        initView();
        initListener();
        initAnimator();
        initData();
    }

    private void initView() {
        mQiyuRatingEmojiView = (QiyuRatingEmojiView) findViewById(R.id.qiyu_comment_rating_qrev);
        mViewMaskBg = findViewById(R.id.qiyu_comment_view_mask);
        mAnimationFl = (FrameLayout) findViewById(R.id.qiyu_comment_animation_fl);
        mGridView = (QiyuGridView) findViewById(R.id.qiyu_comment_tags_nsgv);
        mGridView.setNumColumns(2);
        mGridView.setHorizontalSpacing(DensityUtils.dpToPx(10));
        mGridView.setVerticalSpacing(DensityUtils.dpToPx(10));
        mRatingDescTv = (TextView) findViewById(R.id.qiyu_comment_rating_desc_tv);
        mCommentBoxEt = (EditText) findViewById(R.id.qiyu_comment_box_et);
        mPostCommentTv = findViewById(R.id.qiyu_comment_post_tv);
        mContactQuanotoTv = findViewById(R.id.qiyu_comment_post_contact_tv);
        mTagsContainerFl = (FrameLayout) findViewById(R.id.qiyu_comment_tags_container_fl);
        mTagsBottomView = findViewById(R.id.qiyu_comment_tags_bg_view);
        mEditBoxFl = (FrameLayout) findViewById(R.id.qiyu_comment_edit_box_fl);
        mCommentCountTv = (TextView) findViewById(R.id.qiyu_comment_count_tv);
        mScrollView = (ScrollView) findViewById(R.id.qiyu_comment_scroll_sv);
        mLoadingView = (LoadingView) findViewById(R.id.qiyu_comment_loading_lv);
        mFocusView = findViewById(R.id.qiyu_comment_focus_view);
        mLoadingView.setLoadingTransLate();
        mLoadingView.setOnClickListener(null);
    }

    private void initListener() {
        findViewById(R.id.qiyu_comment_close_iv).setOnClickListener(this);
        mViewMaskBg.setOnClickListener(this);
        mAnimationFl.setOnTouchListener(this);
        mFocusView.setOnClickListener(this);
        mScrollView.setOnTouchListener(this);
        mPostCommentTv.setOnClickListener(this);
        mQiyuRatingEmojiView.setOnEmojiClickListener(new RatingEmojiView.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(int index) {
                setData(index);
            }
        });
        mCommentBoxEt.addTextChangedListener(this);
    }

    private void initAnimator() {
        // Animates from 40dp up to 80dp; hideKeyboard calls reverse() to shrink the box back to
        // 40dp.
        mCommentBoxAnimator = ValueAnimator.ofInt(DensityUtils.dpToPx(40), DensityUtils.dpToPx(80));
        mCommentBoxAnimator.setTarget(mEditBoxFl);
        mCommentBoxAnimator.setDuration(300);
        mCommentBoxAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                // At the 40dp end with no keyboard requested, the box is collapsed: focus moves to
                // the placeholder view, and the counter is hidden if there is no text. At the 80dp
                // end with the keyboard requested, the view scrolls to the bottom and focus
                // returns to the edit text after 300ms.
                if (height == MIN_EDITTEXT_HEIGHT && !mIsShowingKeyboard) {
                    mCommentBoxEt.clearFocus();
                    mFocusView.setVisibility(View.VISIBLE);
                    mFocusView.requestFocus();
                    if (TextUtils.isEmpty(mCommentBoxEt.getText())) {
                        mCommentCountTv.setVisibility(View.GONE);
                    }
                } else if (height == MAX_EDITTEXT_HEIGHT && mIsShowingKeyboard) {
                    mScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.fullScroll(View.FOCUS_DOWN);
                            mCommentBoxEt.requestFocus();
                        }
                    },300);
                }
                // Applying the new height on every frame and reassigning the layout params makes
                // the view lay out again.
                mEditBoxFl.getLayoutParams().height = height;
                mEditBoxFl.setLayoutParams(mEditBoxFl.getLayoutParams());
            }
        });

        // Created without values; setTagAnimator sets the start and end heights before each start.
        mTagAnimator = new ValueAnimator();
        mTagAnimator.setTarget(mGridView);
        mTagAnimator.setInterpolator(new AccelerateInterpolator());
        mTagAnimator.setDuration(300);
        mTagAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                mGridView.getLayoutParams().height = height;
                mGridView.setLayoutParams(mGridView.getLayoutParams());
            }
        });
    }

    private void initData() {
        mTouchSlot = ViewConfiguration.get(this).getScaledTouchSlop();
        // Unchecked cast of the serialized extra; it is null if the extra is absent.
        mEvaluationInfos = (List<EvaluationInfo>) getIntent().getSerializableExtra(INTENT_IN_SERI_COMMENT_DATA);
        mExchange = getIntent().getStringExtra(INTENT_IN_STR_EXCHANGE);
        mCommentTagAdapter = new QiyuCommentTagAdapter(this, 0);
        mGridView.setAdapter(mCommentTagAdapter);
        // The emoji view starts with no rating chosen, so tags, the comment box and the post
        // button stay in their layout state until the first emoji tap.
        mQiyuRatingEmojiView.resetDefaultIcon();
    }

    @Override
    protected void onKeyboardShow(int keyboardHeight) {
        // The bottom view under the tags is hidden while the keyboard is up. If text already
        // exists, a posted scroll keeps the box in view once layout has settled.
        super.onKeyboardShow(keyboardHeight);
        refreshTagBottomView();
        if (!TextUtils.isEmpty(mCommentBoxEt.getText())) {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                    mCommentBoxEt.requestFocus();
                }
            });
        }
        mGridView.setKeyboardShown(true);
    }

    @Override
    protected void onKeyboardHide(int keyboardHeight) {
        super.onKeyboardHide(keyboardHeight);
        refreshTagBottomView();
        mGridView.setKeyboardShown(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Limits the comment to 60 characters, with the counter showing how many are left. For
        // example, pasting 62 characters shows -2, then the text is cut to 60. Setting the text
        // calls this method again with length 60, so the counter ends at 0, and the cursor is
        // moved to the end.
        if (TextUtils.isEmpty(s)) {
            mCommentCountTv.setText("60");
        } else {
            mCommentCountTv.setText(String.valueOf(60 - s.length()));
            if (s.length() > 60) {
                mCommentBoxEt.setText(mCommentBoxEt.getText().subSequence(0, 60));
                mCommentBoxEt.setSelection(60);
            }
        }
    }

    /**
     * Hint for emoji index 0 to 4; any other index gives an empty hint.
     */
    private String getHintDesc(int ratingStar) {
        switch (ratingStar) {
            case 0:
                return "消消气，跟小海豚说说遇到了什么问题";
            case 1:
                return "跟小海豚说说遇到的问题吧";
            case 2:
                return "感觉一般";
            case 3:
                return "告诉海豚需要改进的地方吧";
            case 4:
                return "其他想和小海豚说的";
        }
        return "";
    }

    private String getRatingDesc(int ratingStar) {
        switch (ratingStar) {
            case 0:
                return "非常不满意";
            case 1:
                return "不满意";
            case 2:
                return "感觉一般";
            case 3:
                return "比较满意";
            case 4:
                return "非常满意";
        }
        return "";
    }

    /**
     * Maps an emoji position to a level when no EvaluationInfo supplies one: 0 gives 1, and 1 to 4
     * give 25, 50, 75 and 100.
     */
    private int getLevelByPosition(int position) {
        if (position == 0) {
            return 1;
        }
        return position * 25;
    }

    @Override
    public void finish() {
        super.finish();
        // The same fade pair as in onCreate, applied when the screen closes.
        overridePendingTransition(R.anim.anim_fast_alpha_0_to_1, R.anim.anim_fast_alpha_1_to_0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qiyu_comment_focus_view:
                // A tap on the placeholder opens the keyboard. The box grows only when empty,
                // because a box holding text is never shrunk by hideKeyboard and is still 80dp
                // tall.
                mIsShowingKeyboard = true;
                mCommentCountTv.setVisibility(View.VISIBLE);
                mFocusView.setVisibility(View.GONE);
                KeyboardUtils.showKeyboard(mCommentBoxEt);
                if (TextUtils.isEmpty(mCommentBoxEt.getText())) {
                    mCommentBoxAnimator.start();
                }
                break;
            case R.id.qiyu_comment_close_iv:
            // The close icon and the dimmed mask both close the screen through the same animated
            // container.
            case R.id.qiyu_comment_view_mask:
                closeActivity(mAnimationFl);
                break;
            case R.id.qiyu_comment_post_tv:
                postComment();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the keyboard is up, every touch on the scroll view is consumed, so it does not
        // scroll. A down and up whose raw Y values differ by no more than the touch slop count as
        // a tap and close the keyboard.
        if (v == mScrollView) {
            if (isKeyboardShown()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(event.getRawY() - mRawY) <= mTouchSlot) {
                            hideKeyboard();
                        }
                        break;
                }
                return true;
            }
        } else if (isKeyboardShown()) {
            hideKeyboard();
            return true;
        }
        return false;
    }


    private void refreshTagBottomView() {
        // The bottom view is shown only when the tags need more than two rows and the keyboard is
        // down.
        if (mCurrentEvaluationTagCount > 2 && !isKeyboardShown()) {
            mTagsBottomView.setVisibility(View.VISIBLE);
        } else {
            mTagsBottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Raw Y of the last ACTION_DOWN on the scroll view, read on ACTION_UP.
     */
    private float mRawY;


    private void hideKeyboard() {
        // Requiring both flags means the box is collapsed only after a keyboard opened from the
        // placeholder.
        if (isKeyboardShown() && mIsShowingKeyboard) {
            mIsShowingKeyboard = false;
            KeyboardUtils.hideKeyboard(QiyuCommentActivity.this);
            if (TextUtils.isEmpty(mCommentBoxEt.getText())) {
                // An empty box shrinks to 40dp, and the animator's last frame restores the
                // placeholder. A box with text keeps 80dp, and the placeholder is restored here at
                // once.
                mCommentBoxAnimator.reverse();
            } else {
                mFocusView.setVisibility(View.VISIBLE);
                mFocusView.requestFocus();
            }
        }
    }

    private void setData(int ratingStar) {
        hideKeyboard();
        // An empty list or an index outside it clears the tags, but leaves the hint, the tag
        // container and the buttons as they were.
        if (CollectionUtils.isEmpty(mEvaluationInfos) || ratingStar < 0 || ratingStar >= mEvaluationInfos.size()) {
            mCommentTagAdapter.dataList.clear();
            mCommentTagAdapter.notifyDataSetChanged();
            mTagsBottomView.setVisibility(View.GONE);
        } else {
            List<EvaluationTag> evaluationTagList = null;
            if (ratingStar < mEvaluationInfos.size()) {
                evaluationTagList = mEvaluationInfos.get(ratingStar).getTagList();
            }
            mCommentTagAdapter.setData(evaluationTagList);
            mCommentBoxEt.setHint(getHintDesc(ratingStar));
            setEvaluationTagView(evaluationTagList);
            setEvaluationButtonView(mEvaluationInfos.get(ratingStar));
        }
        // The description and the box are shown in both branches; the description is empty for an
        // index outside 0 to 4.
        mRatingDescTv.setText(getRatingDesc(ratingStar));
        mRatingDescTv.setTextColor(ContextCompat.getColor(this, R.color.color_5E94E2));
        mEditBoxFl.setVisibility(View.VISIBLE);
        mPostCommentTv.setVisibility(View.VISIBLE);
    }

    private void setEvaluationButtonView(final EvaluationInfo evaluationInfo) {
        // A null entry leaves both buttons as they were.
        if (evaluationInfo != null) {
            if (evaluationInfo.showEvaluateBtn) {
                mContactQuanotoTv.setVisibility(View.VISIBLE);
                // The contact button is drawn as a white fill with a blue outline. Tapping it
                // submits the comment and then opens customer service with source 14 and the
                // entry's channel id.
                mContactQuanotoTv.setBackground(new CollectInterestCoverable(DensityUtils.dpToPx(22), Color.WHITE,
                        getResources().getColor(R.color.color_5E94E2), 1));
                mContactQuanotoTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postComment();
                        CustomerServiceStarter.with(QiyuCommentActivity.this).setSource(14).setChannelId(evaluationInfo.qiyuKefuChannelId).start();
                    }
                });
                ((ViewGroup.MarginLayoutParams)mPostCommentTv.getLayoutParams()).leftMargin = DensityUtils.dpToPx(10);
            } else {
                mContactQuanotoTv.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams)mPostCommentTv.getLayoutParams()).leftMargin = 0;
            }
            mPostCommentTv.setBackground(new CollectInterestCoverable(DensityUtils.dpToPx(22), getResources().getColor(R.color.color_5E94E2),
                    getResources().getColor(R.color.color_5E94E2), 1));
        }
    }

    private void setEvaluationTagView(List<EvaluationTag> evaluationTagList) {
        // With tags, the container is shown and the grid is sized to the row count. Without tags,
        // the container is hidden and the description gets 37.5dp of bottom padding instead.
        if (!CollectionUtils.isEmpty(evaluationTagList)) {
            int count = evaluationTagList.size();
            mTagsContainerFl.setVisibility(View.VISIBLE);
            mRatingDescTv.setPadding(0, 0, 0, 0);
            setTagAnimator(count);
        } else {
            mRatingDescTv.setPadding(0, 0, 0, (int) DensityUtils.dpToPxFloat(this, 37.5f));
            mTagsContainerFl.setVisibility(View.GONE);
        }
    }


    private void setTagAnimator(int tagCount) {
        // There are two columns, so rows equal the tag count divided by two and rounded up. Each
        // row takes 50dp less one 10dp gap. For example, 1 tag gives 40dp, 3 tags give 2 rows and
        // 90dp, and 5 tags give 3 rows, capped at 120dp.
        int targetRowNum = (tagCount + 1) / 2;
        int targetHeight;
        if (targetRowNum > 2) {
            targetHeight = MAX_TAGS_HEIGHT;
        } else {
            targetHeight = DensityUtils.dpToPx(50) * targetRowNum - DensityUtils.dpToPx(10);
        }
        mCurrentEvaluationTagCount = targetRowNum;
        refreshTagBottomView();
        // The first height is set directly; later ones animate from the previous height.
        if (mLastEvaluationTagHeight == 0) {
            mLastEvaluationTagHeight = targetHeight;
            mGridView.getLayoutParams().height = targetHeight;
            mGridView.requestLayout();
        } else {
            // The old height must be read into the animator before the field is overwritten.
            mTagAnimator.setIntValues(mLastEvaluationTagHeight, targetHeight);
            mLastEvaluationTagHeight = targetHeight;
            mTagAnimator.start();
        }
    }

    private void postComment() {
        hideKeyboard();
        // The level comes from the matching EvaluationInfo when it exists. With a list shorter
        // than the index it is 100, and with no list it comes from getLevelByPosition. For
        // example, index 3 with no list gives 75.
        int ratingStar = mQiyuRatingEmojiView.getCurrentSelectEmojiIndex();
        int level;
        List<String> labels = new ArrayList<>();
        if (!CollectionUtils.isEmpty(mEvaluationInfos)) {
            if (ratingStar < mEvaluationInfos.size()) {
                List<EvaluationTag> evaluationTagList = mEvaluationInfos.get(ratingStar).getTagList();
                level = mEvaluationInfos.get(ratingStar).getLevel();
                if (!CollectionUtils.isEmpty(evaluationTagList)) {
                    // Only tags marked selected are sent, by name.
                    for (EvaluationTag tag : evaluationTagList) {
                        if (tag.isSelected()) {
                            labels.add(tag.getName());
                        }
                    }
                }
            } else {
                level = getLevelByPosition(4);
            }
        } else {
            level = getLevelByPosition(ratingStar);
        }
        String text = mCommentBoxEt.getText().toString();
        // The loading view stays up until the SDK callback hides it.
        mLoadingView.loadingShow();
        postCommentInternal(level, text, labels);
    }

    private void postCommentInternal(int level, String text, List<String> labels) {
        // The SDK result may arrive after the screen has gone, so views are touched only while it
        // is alive. A code of 200 closes the screen; any other code shows a toast and leaves it
        // open for another try.
        Evaluation.getInstance().evaluate(mExchange, level, text, labels, new RequestCallbackWrapper() {
            @Override
            public void onResult(int code, Object result, Throwable throwable) {
                if (activityIsAlive()) {
                    mLoadingView.setVisibility(View.GONE);
                    if (code == 200) {
                        closeActivity(mAnimationFl);
                    } else {
                        ToastUtils.show(getString(R.string.comment_fail_and_try_again));
                    }
                }
            }
        });
    }
}
