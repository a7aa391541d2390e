/*
 * List row for the goods detail page that previews the product's question-and-answer section and
 * opens the full answers page on tap. setData hides the row when there is no data or the entry is
 * disabled. Otherwise setTitle writes the heading with the question count, and setQuestion fills
 * at most two question rows or a placeholder. The overridden setVisibility also collapses the
 * row's height to 0 while it is gone, so a hidden row takes no space in the RecyclerView.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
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

public class GoodsDetailAskView extends LinearLayout {

    private View mQuanotoQuestionNone;
    private TextView mTitle;
    private View mQuanotoQuestionContainer;
    private View mQuanotoQuestionFirst;
    private View mQuanotoQuestionSecond;
    private TextView mQuanotoQuestionNumFirst;
    private TextView mQuanotoQuestionNumSecond;
    private TextView mQuanotoQuestionTitleFirst;
    private TextView mQuanotoQuestionTitleSecond;
    private TextView mNoneAsk;
    private View mArrow;
    private ImageView mQuanotoQuestionNumFirstIv;
    private ImageView mQuanotoQuestionNumSecondIv;

    public GoodsDetailAskView(Context context) {
        this(context, null);
    }

    public GoodsDetailAskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailAskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Skips inflation in the layout editor preview.
        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_ask_view, this);
        // RecyclerView layout params are set here because setVisibility rewrites their height and
        // needs them to exist.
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
        //边框宽度
        int width = DensityUtils.dip2px(0.5F);
        // Outline background for the no-questions label, built from a 15 dp value, 0, the normal
        // goods text colour and the 0.5 dp border width.
        mNoneAsk.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(15), 0, ColorUtils.getColor(GoodsDetailResources.ColorRes.normal_goods_text_color), width));
        mArrow = findViewById(GoodsDetailResources.IdRes.quanoto_question_arrow);
        mQuanotoQuestionNumFirstIv = (ImageView) findViewById(GoodsDetailResources.IdRes.quanoto_question_title_first_ask);
        mQuanotoQuestionNumSecondIv = (ImageView) findViewById(GoodsDetailResources.IdRes.quanoto_question_title_second_ask);
    }

    /**
     * Binds one GoodsDetailAsk. The heading is set before the rows because setQuestion, which runs
     * second, has the final say on which question rows show.
     */
    public void setData(final GoodsDetailAsk ask) {
        if (ask == null) {
            setVisibility(GONE);
        } else if (!ask.isEntryEnable()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setTitle(ask);
            setQuestion(ask);

            mQuanotoQuestionNumFirstIv.setImageResource(GoodsDetailResources.DrawableRes.goods_detail_question_new_normal);
            mQuanotoQuestionNumSecondIv.setImageResource(GoodsDetailResources.DrawableRes.goods_detail_question_new_normal);
            // The whole row is the tap target. It routes to the answers page with the goods id and
            // a flag to return to goods detail, and it picks the tracking zone and block by
            // whether any questions exist.
            setOnClickListener(view -> {
                BaseAction.ActionBuilder skipAction = new SkipAction().startBuild();
                if (ask.getQuestionCount() > 0) {
                    skipAction.buildZone("问大家-有问答");
                    skipAction.buildUTBlock("askeveryone-q&a");
                    skipAction.builderUTPosition("-");
                } else {
                    skipAction.buildZone("问大家-无问答");
                    skipAction.buildUTBlock("askeveryone-noq&a");
                    skipAction.builderUTPosition("-");
                }
                skipAction.buildScm(ask.scmInfo);
                skipAction.buildID(ask.getGoodsId() + "");
                Router.build(getContext()).withPage("answerPage").withExtra("goodsId", String.valueOf(ask.getGoodsId())).withExtra("backGoodsDetail", true).withExtra("com_quanoto_modules_track_skip_action", skipAction.commit()).start();
            });
        }
    }

    /**
     * An empty list shows the placeholder and hides the arrow and the rows. Otherwise the first
     * two entries fill the two rows, and a null entry hides its row. The answer label shows only
     * for a positive count, so 3 becomes 3个回答 and 0 hides the label. Entries past the second are
     * ignored.
     */
    private void setQuestion(GoodsDetailAsk ask) {
        List<QuestionViewData> questionList = ask.getQuestionList();
        if (CollectionUtils.isEmpty(questionList)) {
            mQuanotoQuestionNone.setVisibility(VISIBLE);
            mArrow.setVisibility(GONE);
            mQuanotoQuestionContainer.setVisibility(GONE);
        } else {
            mQuanotoQuestionNone.setVisibility(GONE);
            mArrow.setVisibility(VISIBLE);
            mQuanotoQuestionContainer.setVisibility(VISIBLE);
            QuestionViewData data = questionList.get(0);
            if (ObjectUtils.isNotNull(data)) {
                mQuanotoQuestionFirst.setVisibility(VISIBLE);
                mQuanotoQuestionTitleFirst.setText(data.questionContent);
                if (data.answerCount > 0) {
                    mQuanotoQuestionNumFirst.setText(data.answerCount + "个回答");
                    mQuanotoQuestionNumFirst.setVisibility(VISIBLE);
                } else {
                    mQuanotoQuestionNumFirst.setVisibility(GONE);
                }
            } else {
                mQuanotoQuestionFirst.setVisibility(GONE);
            }

            // The size check means a single-question list hides the second row instead of reading
            // past the end.
            if (questionList.size() > 1 && ObjectUtils.isNotNull(questionList.get(1))) {
                QuestionViewData data1 = questionList.get(1);
                if (ObjectUtils.isNotNull(data1)) {
                    mQuanotoQuestionSecond.setVisibility(VISIBLE);
                    mQuanotoQuestionTitleSecond.setText(data1.questionContent);
                    if (data1.answerCount > 0) {
                        mQuanotoQuestionNumSecond.setText(data1.answerCount + "个回答");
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
     * A count of 0 gives the plain heading and hides both rows. Any other count is shown in
     * brackets in a darker colour, so 12 gives 问大家(12).
     */
    private void setTitle(GoodsDetailAsk ask) {
        if (ask.getQuestionCount() == 0) {
            mQuanotoQuestionFirst.setVisibility(GONE);
            mQuanotoQuestionSecond.setVisibility(GONE);
            mTitle.setText("问大家");
        } else {
            mTitle.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.black_333333));
            mTitle.setText(String.format("问大家(%d)", ask.getQuestionCount()));
        }
    }

    /**
     * Keeps the row's height in step with its visibility: 0 while GONE and wrap content otherwise,
     * so the hidden row takes no height in the list. The layout params must already exist, which
     * initView provides.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
