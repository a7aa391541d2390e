/*
 * A popup screen where the user rates a customer-service session by picking one of five emoji,
 * optionally toggling tags and typing up to 60 characters, then submits through the Qiyu
 * Evaluation SDK. The intent supplies the per-level EvaluationInfo list, the exchange id passed to
 * evaluate, and an optional preselected emoji index. Each emoji pick runs setData, which rebuilds
 * the tag chips, hint, label and buttons and animates the tag area to its new height. Tapping a
 * placeholder focus view opens the keyboard and grows the comment box. mIsShowingKeyboard and the
 * base class's isKeyboardShown() must both be true before hideKeyboard acts. postComment turns the
 * chosen emoji and selected tags into a level and tag names, and a 200 result closes the popup
 * with RESULT_OK.
 */
package com.quanoto.modules.customer.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanoto.modules.brick.component.BasePopupActivity;
import com.quanoto.modules.customer.widget.QiyuEvaluationEmojiView;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.qiyu.model.EvaluationInfo;
import com.quanoto.modules.qiyu.model.EvaluationTag;
import com.quanoto.modules.qiyu.widgets.CustomerFlowLayout;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.Evaluation;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.core.biz.ui.keyboard.KeyboardVisibilityListener;
import app.shared.base.graphics.drawable.RoundedBorderDrawable;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class QiyuCommentActivity extends BasePopupActivity implements View.OnClickListener,
        View.OnTouchListener, TextWatcher, KeyboardVisibilityListener {
    public ScrollView mScrollView;
    public View mFocusView;
    public FrameLayout mAnimationFl;
    public FrameLayout mEditBoxFl;
    private TextView mRatingDescTv;
    public LoadingView mLoadingView;
    /**
     * Set when the user taps mFocusView to start typing and cleared by hideKeyboard; it is kept
     * apart from the base class's isKeyboardShown().
     */
    public boolean mIsShowingKeyboard;

    private int mTouchSlot;
    /**
     * Raw Y of the last ACTION_DOWN on the scroll view, compared on ACTION_UP to tell a tap from a
     * drag.
     */
    private float mRawY;

    private FrameLayout mTagsContainerFl;
    public CustomerFlowLayout mFlowLayout;
    /**
     * Height last given to the flow layout; 0 means none has been set yet, so the next height is
     * applied without animation.
     */
    private int mLastEvaluationTagHeight;
    /**
     * Despite its name this holds the number of tag lines computed in setTagAnimator, not the
     * number of tags.
     */
    private int mCurrentEvaluationTagCount;
    private View mTagsBottomView;
    public EditText mCommentBoxEt;
    private View mPostCommentTv;
    public TextView mCommentCountTv;
    private View mContactQuanotoTv;

    private List<EvaluationInfo> mEvaluationInfos;
    private QiyuEvaluationEmojiView mQiyuRatingEmojiView;
    private ValueAnimator mCommentBoxAnimator;
    private ValueAnimator mTagAnimator;

    static {
        ReportUtil.addClassCallTime(303026388);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-468432129);
        ReportUtil.addClassCallTime(1670231405);
        ReportUtil.addClassCallTime(293997574);
    }

    /**
     * Both bounds use the same dpToPx calls as mCommentBoxAnimator, so the animator's end values
     * equal these exactly and the equality checks in its update listener can match.
     */
    public static final int MIN_EDITTEXT_HEIGHT = DensityUtils.dpToPx(40);
    public static final int MAX_EDITTEXT_HEIGHT = DensityUtils.dpToPx(80);
    /**
     * Cap for the tag area, reached once the tags need more than two lines.
     */
    private static final int MAX_TAGS_HEIGHT = DensityUtils.dpToPx(120);
    private View mViewMaskBg;
    private String mExchange;

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.customer_popup_enter, R.anim.customer_popup_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the popup's enter/exit animations apply to this launch,
        // mirroring the call in finish().
        overridePendingTransition(R.anim.customer_popup_enter, R.anim.customer_popup_exit);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_comment_layout);
        // Order matters: views must exist before the animators target them, and listeners must be
        // attached before initData can call setData.
        initView();
        initAnimator();
        initListener();
        initData();
    }

    /**
     * Reads the selected emoji index, the comment text and the selected tags, then submits them.
     * The level comes from the matching EvaluationInfo when one exists; with no list it falls back
     * to getLevelByPosition, e.g. index 2 gives 50.
     */
    public void postComment() {
        // Closes the keyboard before the loading view appears.
        hideKeyboard();

        int position = mQiyuRatingEmojiView.getMCurrentSelectedIndex();
        int level;
        String tip = mCommentBoxEt.getText().toString();
        List<String> tagList = new ArrayList<>();
        // With no server-provided evaluation data, no tags can be selected, so tagList stays
        // empty.
        if (CollectionUtils.isEmpty(mEvaluationInfos)) {
            level = getLevelByPosition(position);
        } else {
            if (position < mEvaluationInfos.size()) {
                List<EvaluationTag> tagNameList = mEvaluationInfos.get(position).getTagList();
                level = mEvaluationInfos.get(position).getLevel();
                if (!CollectionUtils.isEmpty(tagNameList)) {
                    // Tag selection lives on the EvaluationTag objects themselves (toggled in
                    // fillData), so it is read back from mEvaluationInfos here.
                    for (EvaluationTag item : tagNameList) {
                        if (item.isSelected()) {
                            tagList.add(item.getName());
                        }
                    }
                }
            } else {
                // 兜底的
                level = getLevelByPosition(4);
            }
        }
        mLoadingView.loadingShow();
        postCommentInternal(level, tip, tagList);
    }

    private void initView() {
        mQiyuRatingEmojiView = (QiyuEvaluationEmojiView) findViewById(R.id.qiyu_rating_emojiview);
        mViewMaskBg = findViewById(R.id.viewMaskBg);
        mAnimationFl = (FrameLayout) findViewById(R.id.animation_fl);
        mFlowLayout = (CustomerFlowLayout) findViewById(R.id.flow_layout);
        mFlowLayout.setIsHorizontalCenter(false);
        mRatingDescTv = (TextView) findViewById(R.id.rating_desc_tv);
        mCommentBoxEt = (EditText) findViewById(R.id.comment_box_et);
        mPostCommentTv = findViewById(R.id.post_comment_tv);
        mContactQuanotoTv = findViewById(R.id.contact_service_tv);
        mTagsContainerFl = (FrameLayout) findViewById(R.id.tags_container_fl);
        mTagsBottomView = findViewById(R.id.tags_bottom_view);
        mEditBoxFl = (FrameLayout) findViewById(R.id.edit_box_fl);
        mCommentCountTv = (TextView) findViewById(R.id.comment_count_tv);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mFocusView = findViewById(R.id.focus_view);
        // The loading view receives a null click listener here.
        mLoadingView.setLoadingTransLate();
        mLoadingView.setOnClickListener(null);
    }

    private void initListener() {
        findViewById(R.id.viewTop).setOnClickListener(this);
        mViewMaskBg.setOnClickListener(this);
        // Touches on the outer frame and on the scroll view both pass through onTouch so they can
        // close the keyboard.
        mAnimationFl.setOnTouchListener(this);
        mFocusView.setOnClickListener(this);
        mScrollView.setOnTouchListener(this);
        mPostCommentTv.setOnClickListener(this);
        mQiyuRatingEmojiView.setOnItemClick(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer position) {
                setData(position);
                // The Kotlin Function1 signature requires a Unit return, and null is returned in
                // its place.
                return null;
            }
        });
        mCommentBoxEt.addTextChangedListener(this);
    }

    private void initData() {
        // System touch slop in pixels, the threshold onTouch uses to tell a tap from a scroll.
        mTouchSlot = ViewConfiguration.get(this).getScaledTouchSlop();

        mEvaluationInfos = (List<EvaluationInfo>) getIntent().getSerializableExtra("bundle_comment_data");
        mExchange = getIntent().getStringExtra("intent_in_exchange");
        int position = getIntent().getIntExtra("bundle_emoji_index", -1);
        // Clears any emoji selection before the optional preselection below is applied.
        mQiyuRatingEmojiView.rebuildAllEmojis(); // 清空已选中的表情
        // -1 is the default when the caller supplied no index; in that case no tags, label or
        // buttons are filled until the user picks an emoji.
        if (position != -1) {
            mQiyuRatingEmojiView.setSelectedIcon(position);
            setData(position);
        }
        // Starts the counter at "0/60".
        setInputCount(0);
    }

    private void postCommentInternal(int evaluation, String tip, List<String> tags) {
        Evaluation.getInstance().evaluate(mExchange, evaluation,
                tip, tags, new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        // The SDK answers asynchronously, so the activity may already be gone;
                        // views are touched only while it is alive.
                        if (activityIsAlive()) {
                            mLoadingView.setVisibility(View.GONE);
                            // Only code 200 closes the popup and reports RESULT_OK; any other code
                            // leaves the form open with a retry toast, so the user can submit
                            // again.
                            if (code == 200) {
                                closeActivity(mAnimationFl);
                                setResult(RESULT_OK);
                            } else {
                                ToastUtils.show(getString(R.string.customer_net_err_retry));
                            }
                        }
                    }
                });
    }

    private void initAnimator() {
        // Grows the comment box from 40dp to 80dp over 300 ms. The shown code only starts it
        // forward, from onClick.
        mCommentBoxAnimator = ValueAnimator.ofInt(DensityUtils.dpToPx(40), DensityUtils.dpToPx(80));
        mCommentBoxAnimator.setTarget(mEditBoxFl);
        mCommentBoxAnimator.setDuration(300);
        mCommentBoxAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                // Only fires when the animator reaches the small height while the typing flag is
                // off. Focus then moves back to the placeholder view, and an empty box also hides
                // the counter.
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
                    }, 300);
                }
                // Height is written into the existing layout params and reassigned so the frame
                // relayouts on every animation frame.
                mEditBoxFl.getLayoutParams().height = height;
                mEditBoxFl.setLayoutParams(mEditBoxFl.getLayoutParams());
            }
        });

        // Created without values; setTagAnimator sets the from/to heights before each start.
        mTagAnimator = new ValueAnimator();
        mTagAnimator.setTarget(mFlowLayout);
        mTagAnimator.setInterpolator(new AccelerateInterpolator());
        mTagAnimator.setDuration(300);
        mTagAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                mFlowLayout.getLayoutParams().height = height;
                mFlowLayout.setLayoutParams(mFlowLayout.getLayoutParams());
            }
        });
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        super.onKeyboardShow(keyboardHeight);
        // The tag bottom view is hidden while the keyboard is up, see refreshTagBottomView.
        refreshTagBottomView();
        if (!TextUtils.isEmpty(mCommentBoxEt.getText())) {
            // When there is already text, the scroll is posted so it runs after the
            // keyboard-driven relayout, keeping the comment box visible.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                    mCommentBoxEt.requestFocus();
                }
            });
        }
        mFlowLayout.setKeyboardShown(true);
    }

    @Override
    public void onKeyboardHide(int keyboardHeight) {
        super.onKeyboardHide(keyboardHeight);
        refreshTagBottomView();
        mFlowLayout.setKeyboardShown(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.viewTop || v.getId() == R.id.viewMaskBg) {
            closeActivity(mAnimationFl);
        } else if (v.getId() == R.id.post_comment_tv) {
            postComment();
        } else if (v.getId() == R.id.focus_view) {
            // Tapping the placeholder switches into typing mode: the counter appears and the
            // placeholder disappears to expose the real EditText.
            mIsShowingKeyboard = true;
            mCommentCountTv.setVisibility(View.VISIBLE);
            mFocusView.setVisibility(View.GONE);

            KeyboardUtils.showKeyboard(mCommentBoxEt);
            // The box is grown only when empty; one that already has text is assumed to be at full
            // height.
            if (TextUtils.isEmpty(mCommentBoxEt.getText())) {
                mCommentBoxAnimator.start();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mScrollView) {
            // While the keyboard is shown, every scroll-view event is consumed, so the content
            // does not scroll. A short tap still closes the keyboard.
            if (isKeyboardShown()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // a tap rather than a scroll closes the keyboard
                        float dy = Math.abs(event.getRawY() - mRawY);
                        // E.g. with a 24 px slop, a 10 px movement between down and up counts as a
                        // tap and hides the keyboard, while a 40 px drag does nothing.
                        if (dy <= mTouchSlot) {
                            hideKeyboard();
                        }
                        break;
                }
                return true;
            }
        } else {
            // Any touch on the outer frame while the keyboard is up only closes the keyboard; the
            // event is consumed and goes no further.
            if (isKeyboardShown()) {
                hideKeyboard();
                return true;
            }
        }
        // With no keyboard, events are left to the view's normal handling.
        return false;
    }

    private void hideKeyboard() {
        // Both the system state and the typing flag must agree, so calling this when the user
        // never started typing is a no-op.
        if (isKeyboardShown() && mIsShowingKeyboard) {
            mIsShowingKeyboard = false;
            KeyboardUtils.hideKeyboard(this);
            // With text present, the placeholder stays visible and focused, so a later tap on it
            // reopens the keyboard.
            if (!TextUtils.isEmpty(mCommentBoxEt.getText())) {
                mFocusView.setVisibility(View.VISIBLE);
                mFocusView.requestFocus();
            }
        }
    }

    private int getLevelByPosition(int position) {
        // Maps emoji index to the SDK level: 0 gives 1, and 1 to 4 give 25, 50, 75 and 100.
        return position == 0 ? 1 : position * 25;
    }

    private String getHintDesc(int position) {
        // Indices outside 0 to 4 leave the hint empty.
        String content = "";
        switch (position) {
            case 0:
                content = "消消气，跟小助手说说您遇到了什么问题~";
                break;
            case 1:
                content = "跟小助手说说您遇到了什么问题~";
                break;
            case 2:
                content = "感觉一般，告诉小助手需要改进的地方~";
                break;
            case 3:
                content = "告诉小助手还需要改进的地方~";
                break;
            case 4:
                content = "其他想和小助手说的~";
                break;
        }
        return content;
    }

    private String getRatingDesc(int position) {
        // Indices outside 0 to 4 give an empty label.
        String desc = "";
        switch (position) {
            case 0:
                desc = "非常不满意";
                break;
            case 1:
                desc = "不满意";
                break;
            case 2:
                desc = "感觉一般";
                break;
            case 3:
                desc = "比较满意";
                break;
            case 4:
                desc = "非常满意";
                break;
        }
        return desc;
    }

    public void setData(int position) {
        // 保持键盘关闭
        hideKeyboard();
        // Covers missing data and any index outside the list: no tags are shown, and the hint and
        // buttons keep their previous state.
        if (CollectionUtils.isEmpty(mEvaluationInfos) || position < 0 || position >= mEvaluationInfos.size()) {
            // 此时兜底 不设置任何评价标签
            fillData(null);
            mTagsBottomView.setVisibility(View.GONE);
        } else {
            List<EvaluationTag> tagList = null;
            if (position < mEvaluationInfos.size()) {
                tagList = mEvaluationInfos.get(position).getTagList();
            }
            fillData(tagList);
            // The hint is set only when server data exists for this index.
            mCommentBoxEt.setHint(getHintDesc(position));
            setEvaluationTagView(tagList);
            setEvaluationButtonView(mEvaluationInfos.get(position));
        }

        // The label, edit box and submit button are shown for every pick, including the fallback
        // branch.
        mRatingDescTv.setText(getRatingDesc(position));
        mEditBoxFl.setVisibility(View.VISIBLE);
        mPostCommentTv.setVisibility(View.VISIBLE);
    }

    private void setEvaluationTagView(List<EvaluationTag> tagList) {
        if (CollectionUtils.isEmpty(tagList)) {
            // Without tags, bottom padding on the label keeps a gap where the tag area would be.
            mRatingDescTv.setPadding(0, 0, 0,
                    (int) DensityUtils.dpToPxExact(this, 37.5f));
            mTagsContainerFl.setVisibility(View.GONE);
        } else {
            setTagAnimator(tagList.size());
            mTagsContainerFl.setVisibility(View.VISIBLE);
            mRatingDescTv.setPadding(0, 0, 0, 0);
        }
    }

    private void setEvaluationButtonView(final EvaluationInfo info) {
        if (info == null) {
            return;
        }

        // When enabled, a second bordered button appears; its click submits the rating first, then
        // opens the customer-service chat with the info's channel id as group.
        if (info.showEvaluateBtn) {
            mContactQuanotoTv.setVisibility(View.VISIBLE);
            mContactQuanotoTv.setBackground(new RoundedBorderDrawable(DensityUtils.dpToPx(45), 0, 0xff999999, 1));
            mContactQuanotoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postComment();
                    CustomerLauncher.with(QiyuCommentActivity.this)
                            .setFrom(14)
                            .setGroupId(info.qiyuKefuChannelId)
                            .launch();
                }
            });
            ((ViewGroup.MarginLayoutParams) mPostCommentTv.getLayoutParams()).leftMargin = DensityUtils.dpToPx(15);
        } else {
            // 只剩"提交"按钮 居中
            mContactQuanotoTv.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) mPostCommentTv.getLayoutParams()).leftMargin = 0;
        }

        // The submit button's gradient background is rebuilt on every call, whichever branch ran.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xffff0000, 0xffff3164});
        drawable.setCornerRadius(DensityUtils.dpToPx(45));
        mPostCommentTv.setBackground(drawable);
    }

    private void refreshTagBottomView() {
        // The bottom view is shown only for more than two tag lines, which is when the area is
        // capped at MAX_TAGS_HEIGHT, and only while the keyboard is hidden.
        if (mCurrentEvaluationTagCount > 2 && !isKeyboardShown()) {
            mTagsBottomView.setVisibility(View.VISIBLE);
        } else {
            mTagsBottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Styles a chip: red background and red text when selected, grey background and dark text
     * otherwise.
     */
    public void setTagView(TextView tagView, boolean isSelected) {
        if (isSelected) {
            tagView.setBackground(getResources().getDrawable(R.drawable.customer_tasg_red_bg));
            tagView.setTextColor(Color.parseColor("#FF0000"));
        } else {
            tagView.setBackground(getResources().getDrawable(R.drawable.customer_tags_bg));
            tagView.setTextColor(Color.parseColor("#333333"));
        }
    }

    private void fillData(List<EvaluationTag> evaluationTagList) {
        // Old chips are always removed first, so an empty or null list leaves the tag area empty.
        mFlowLayout.removeAllViews();
        if (evaluationTagList != null && evaluationTagList.size() > 0) {
            for (final EvaluationTag evaluationTag : evaluationTagList) {
                final TextView tagView = new TextView(this);
                tagView.setTextSize(14);
                tagView.setPadding(DensityUtils.roundDpToPx(12), 0, DensityUtils.roundDpToPx(12), 0);
                tagView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtils.roundDpToPx(30)));
                // Chips start from the tag's stored flag, so selections made under one emoji
                // reappear when the user returns to it.
                setTagView(tagView, evaluationTag.isSelected());

                tagView.setText(evaluationTag.getName());

                tagView.setGravity(Gravity.CENTER);

                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the model flag, which postComment reads, then restyles this chip
                        // to match.
                        evaluationTag.setSelected(!evaluationTag.isSelected());
                        setTagView(tagView, evaluationTag.isSelected());
                    }
                });
                mFlowLayout.addView(tagView);
            }
        }
    }

    private void setTagAnimator(int tagSize) {
        // Layout assumes two chips per line. E.g. 3 tags give 2 lines and 2 × 50dp − 10dp = 90dp,
        // while 5 tags give 3 lines and hit the 120dp cap.
        int lineCount = (tagSize + 1) / 2;
        int currentTagHeight;
        if (lineCount > 2) {
            currentTagHeight = MAX_TAGS_HEIGHT;
        } else {
            currentTagHeight = lineCount * DensityUtils.dpToPx(50) - DensityUtils.dpToPx(10);
        }
        mCurrentEvaluationTagCount = lineCount;
        refreshTagBottomView();
        // The first height is applied directly; later ones animate from the previous height, e.g.
        // 40dp to 90dp.
        if (mLastEvaluationTagHeight == 0) {
            mLastEvaluationTagHeight = currentTagHeight;
            mFlowLayout.getLayoutParams().height = currentTagHeight;
            mFlowLayout.requestLayout();
        } else {
            mTagAnimator.setIntValues(mLastEvaluationTagHeight, currentTagHeight);
            mLastEvaluationTagHeight = currentTagHeight;
            mTagAnimator.start();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int len = TextUtils.isEmpty(s) ? 0 : s.length();
        setInputCount(len);
        // Text over 60 characters is cut to the first 60 with the cursor at the end. The setText
        // call re-enters this listener with 60 characters, which sets the counter to "60/60" and
        // stops there.
        if (s.length() > 60) {
            mCommentBoxEt.setText(mCommentBoxEt.getText().subSequence(0, 60));
            mCommentBoxEt.setSelection(60);
        }
    }

    private void setInputCount(int count) {
        // Locale.ENGLISH keeps the digits in ASCII whatever the device locale.
        mCommentCountTv.setText(String.format(Locale.ENGLISH, "%d/60", count));
    }
}
