/*
 * Shows the goods-detail 问大家 entry as a vertical card. setData hides the whole card when there is
 * no data or the entry is disabled. Otherwise it fills the title with the question count, shows up
 * to two question rows or an empty placeholder, and installs a click handler. A click goes through
 * onAskClick, which builds a tracking SkipAction and opens the answer page for the goods. Child
 * views are looked up once in initView, and every later method relies on those fields. The
 * setVisibility override collapses the height to zero when hidden, so the card takes no space in
 * its list.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsDetailAsk;
import com.quanoto.goodsdetail.model.QuestionViewData;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;

import java.util.List;

public class GoodsDetailAskView417 extends LinearLayout {
    private TextView mTitle;
    /**
     * Wraps both question rows; it is hidden as a whole when the question list is empty.
     */
    private View mQuanotoQuestionContainer;
    private View mQuanotoQuestionFirst;
    private View mQuanotoQuestionSecond;
    private TextView mQuanotoQuestionNumFirst;
    private TextView mQuanotoQuestionNumSecond;
    private TextView mQuanotoQuestionTitleFirst;
    private TextView mQuanotoQuestionTitleSecond;
    /**
     * Placeholder shown instead of the question container when there are no questions.
     */
    private View mQuanotoQuestionNone;
    private TextView mNoneAsk;
    private View mArrow;
    private ImageView mQuanotoQuestionNumFirstIv;
    private ImageView mQuanotoQuestionNumSecondIv;

    public GoodsDetailAskView417(Context context) {
        this(context, null);
    }

    public GoodsDetailAskView417(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailAskView417(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor preview, inflation and lookups are skipped, so no child field is
        // set in that mode.
        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_ask_view417, this);
        // Installs RecyclerView layout params up front, because the setVisibility override reads
        // these params back and changes their height.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mTitle = (TextView) findViewById(GoodsDetailResources.IdRes.quanoto_question_goodsdetail_title);
        mQuanotoQuestionContainer = findViewById(GoodsDetailResources.IdRes.quanoto_question_container);
        mQuanotoQuestionFirst = findViewById(GoodsDetailResources.IdRes.quanoto_question_first);
        mQuanotoQuestionSecond = findViewById(GoodsDetailResources.IdRes.quanoto_question_second);
        mQuanotoQuestionNumFirst = (TextView) findViewById(GoodsDetailResources.IdRes.quanoto_question_num_first);
        mQuanotoQuestionNumSecond = (TextView) findViewById(GoodsDetailResources.IdRes.quanoto_question_num_second);
        mQuanotoQuestionTitleFirst = (TextView) findViewById(GoodsDetailResources.IdRes.quanoto_question_title_first);
        mQuanotoQuestionTitleSecond = (TextView) findViewById(GoodsDetailResources.IdRes.quanoto_question_title_second);
        mQuanotoQuestionNone = findViewById(GoodsDetailResources.IdRes.quanoto_question_none);
        mNoneAsk = (TextView) findViewById(GoodsDetailResources.IdRes.none_ask);
        // Gives mNoneAsk a RoundRectDrawable background at 15dp, passing a transparent color, the
        // normal goods text color and a 0.5dp width.
        mNoneAsk.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(15), Color.TRANSPARENT, ColorUtils.getColor(GoodsDetailResources.ColorRes.normal_goods_text_color), DensityUtils.dpToPxFloat(0.5F)));
        mArrow = findViewById(GoodsDetailResources.IdRes.quanoto_question_arrow);
        mQuanotoQuestionNumFirstIv = (ImageView) findViewById(GoodsDetailResources.IdRes.quanoto_question_title_first_ask);
        mQuanotoQuestionNumSecondIv = (ImageView) findViewById(GoodsDetailResources.IdRes.quanoto_question_title_second_ask);
    }

    /**
     * Accepts null: a null ask, or one whose entry is disabled, hides the card and returns before
     * any child view is touched. setTitle runs before setQuestion because both change the question
     * row visibility, and setQuestion's decision must be the one that stays.
     */
    public void setData(final GoodsDetailAsk ask) {
        if (ask == null) {
            setVisibility(GONE);
            return;
        } else if (ask.isEntryEnable()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }
        setTitle(ask);
        setQuestion(ask);
        mQuanotoQuestionNumFirstIv.setImageResource(GoodsDetailResources.DrawableRes.icon_ask_black);
        mQuanotoQuestionNumSecondIv.setImageResource(GoodsDetailResources.DrawableRes.icon_ask_black);
        // The listener is replaced on every call, so a click always uses the ask passed to the
        // latest setData.
        setOnClickListener((view) -> onAskClick(ask, view));
    }

    /**
     * 问大家入口点击
     */
    final void onAskClick(final GoodsDetailAsk ask, final View v) {
        // The zone and UT block are picked by whether the ask has any question. A count of 3 uses
        // the 有问答 pair and 0 uses the 无问答 pair; the UT position is "-" either way.
        SkipAction action = new SkipAction();
        BaseAction.ActionBuilder actionBuilder = action.startBuild();
        if (ask.getQuestionCount() > 0) {
            actionBuilder.buildZone("问大家-有问答");
            actionBuilder.buildUTBlock("askeveryone-q&a");
            actionBuilder.builderUTPosition("-");
        } else {
            actionBuilder.buildZone("问大家-无问答");
            actionBuilder.buildUTBlock("askeveryone-noq&a");
            actionBuilder.builderUTPosition("-");
        }
        actionBuilder.buildScm(ask.scmInfo);
        actionBuilder.buildID(ask.getGoodsId() + "");

        // The goods id goes as a string, backGoodsDetail is always true from this entry, and the
        // committed action travels under the track extra key.
        Router.from(getContext()).toPage("answerPage").putExtra("goodsId",String.valueOf(ask.getGoodsId())).putExtra("backGoodsDetail",true)
                .putExtra("com_quanoto_modules_track_skip_action",actionBuilder.commit()).start();
    }

    /**
     * 设置问大家
     */
    private void setQuestion(GoodsDetailAsk ask) {
        final List<QuestionViewData> questions = ask.getQuestionList();
        // A null or empty list shows the placeholder and hides both the arrow and the question
        // container.
        if (CollectionUtils.isEmpty(questions)) {
            mQuanotoQuestionNone.setVisibility(VISIBLE);
            mArrow.setVisibility(GONE);
            mQuanotoQuestionContainer.setVisibility(GONE);
        } else {
            mQuanotoQuestionNone.setVisibility(GONE);
            mArrow.setVisibility(VISIBLE);
            mQuanotoQuestionContainer.setVisibility(VISIBLE);
            QuestionViewData question = questions.get(0);
            // The first row is shown only if ObjectUtils.notAllFieldNull accepts the first
            // element.
            if (ObjectUtils.notAllFieldNull(question)) {
                mQuanotoQuestionFirst.setVisibility(VISIBLE);
                mQuanotoQuestionTitleFirst.setText(question.questionContent);
                // The answer label appears only for a positive count: 3 becomes 3个回答, while 0
                // hides the label instead of showing zero.
                if (question.answerCount > 0) {
                    mQuanotoQuestionNumFirst.setText(question.answerCount + "个回答");
                    mQuanotoQuestionNumFirst.setVisibility(VISIBLE);
                } else {
                    mQuanotoQuestionNumFirst.setVisibility(GONE);
                }
            } else {
                mQuanotoQuestionFirst.setVisibility(GONE);
            }

            // The size check guards get(1), so a one-element list hides the second row.
            if (questions.size() > 1 && ObjectUtils.notAllFieldNull(questions.get(1))) {
                question = questions.get(1);
                if (ObjectUtils.notAllFieldNull(question)) {
                    mQuanotoQuestionSecond.setVisibility(VISIBLE);
                    mQuanotoQuestionTitleSecond.setText(question.questionContent);
                    if (question.answerCount > 0) {
                        mQuanotoQuestionNumSecond.setText(question.answerCount + "个回答");
                        mQuanotoQuestionNumSecond.setVisibility(VISIBLE);
                    } else {
                        mQuanotoQuestionNumSecond.setVisibility(GONE);
                    }
                } else {
                    mQuanotoQuestionSecond.setVisibility(GONE);
                }
            } else {
                mQuanotoQuestionSecond.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置问大家的标题
     */
    private void setTitle(GoodsDetailAsk ask) {
        // With a zero count the title is plain 问大家 and both rows are hidden. setQuestion runs next
        // and can show the rows again if the list still has entries.
        if (ask.getQuestionCount() == 0) {
            mQuanotoQuestionFirst.setVisibility(GONE);
            mQuanotoQuestionSecond.setVisibility(GONE);
            mTitle.setText("问大家");
        } else {
            mTitle.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.black_333333));
            // A count of 12 renders as 问大家(12); the title color is set only on this branch.
            mTitle.setText(String.format("问大家(%d)", ask.getQuestionCount()));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = this.getLayoutParams();
        // Height is 0 when GONE and wrap content otherwise, so a collapsed card leaves no gap in
        // its list. getLayoutParams must be non-null here, which initView ensures.
        if (visibility == GONE) {
            params.height = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        this.setLayoutParams(params);
    }
}
