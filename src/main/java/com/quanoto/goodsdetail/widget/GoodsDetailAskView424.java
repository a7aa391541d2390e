/*
 * Shows the goods-detail Q&A block: a title with the question count, up to two question rows with
 * answer counts, or a placeholder when there are no questions. setData is the entry point. It
 * hides the whole view for a null model or a disabled entry. Otherwise it stores the model, fills
 * the title and rows, and wires clicks. Each click goes through skip, which records a click event
 * and opens the answer page for the stored goods id. The overridden setVisibility also collapses
 * the height to zero when gone, so the item takes no space in a RecyclerView.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.goodsdetail.model.GoodsDetailAsk;
import com.quanoto.goodsdetail.model.QuestionViewData;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.ObjectUtils;

import app.util2.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.json.TimedJson;
import router.RouterInitializer;

/**
 * 商详问答模块
 */

public class GoodsDetailAskView424 extends LinearLayout {

    //标题
    private TextView mTitle;

    //问答容器
    private View mQuanotoQuestionContainer;

    //第一条问答
    private View mQuanotoQuestionFirst;

    //第二条问答
    private View mQuanotoQuestionSecond;

    //第一条问题标题
    private TextView mQuanotoQuestionTitleFirst;

    //第一条问题回答数
    private TextView mQuanotoQuestionNumFirst;

    //第二条问题标题
    private TextView mQuanotoQuestionTitleSecond;

    //第二条问题回答数
    private TextView mQuanotoQuestionNumSecond;

    //无问答
    private View mQuanotoQuestionNone;

    //箭头
    private View mArrow;

    private ImageView mQuanotoQuestionNumFirstIv;
    private ImageView mQuanotoQuestionNumSecondIv;
    private TextView mNoneAsk;

    /**
     * Set by setData; skip does nothing until it is non-null.
     */
    private GoodsDetailAsk mGoodsDetailAsk;

    public GoodsDetailAskView424(Context context) {
        this(context, null);
    }

    public GoodsDetailAskView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailAskView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In editor preview the views are not inflated, and the fields stay null.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_ask_view, this);
        // These layout params are what setVisibility later resizes; without them setVisibility
        // would have no params to change.
        RecyclerView.LayoutParams itemParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        setLayoutParams(itemParams);
        mTitle = findViewById(R.id.ask_title);
        mQuanotoQuestionContainer = findViewById(R.id.ask_question_container);
        mQuanotoQuestionFirst = findViewById(R.id.ask_question_first);
        mQuanotoQuestionSecond = findViewById(R.id.ask_question_second);
        mQuanotoQuestionNumFirst = findViewById(R.id.ask_question_num_first);
        mQuanotoQuestionNumSecond = findViewById(R.id.ask_question_num_second);
        mQuanotoQuestionTitleFirst = findViewById(R.id.ask_question_title_first);
        mQuanotoQuestionTitleSecond = findViewById(R.id.ask_question_title_second);
        mQuanotoQuestionNone = findViewById(R.id.ask_question_none);

        mNoneAsk = findViewById(R.id.none_ask);
        // Rounded outline for the placeholder label: scaled radius 15, border width 0.5 dp in the
        // ask_none_border color.
        RoundRectDrawable drawable = new RoundRectDrawable(DensityUtils.scaleInt(15), 0, ColorDrawables.getColorRes(R.color.ask_none_border), DensityUtils.dpToPx(0.5f));
        mNoneAsk.setBackground(drawable);

        mArrow = findViewById(R.id.ask_arrow);

        mQuanotoQuestionNumFirstIv =  findViewById(R.id.ask_question_num_first_iv);
        mQuanotoQuestionNumSecondIv =  findViewById(R.id.ask_question_num_second_iv);
    }

    /**
     * 显示问题
     */
    private void setQuestion(final GoodsDetailAsk goodsDetailAsk) {
        // An empty list shows only the placeholder and hides the arrow and the question container;
        // its click goes to the answer page with position goto_ask.
        List<QuestionViewData> questionList = goodsDetailAsk.questionList;
        if (ListUtils.isEmptyCollection(questionList)) {
            mQuanotoQuestionNone.setVisibility(View.VISIBLE);
            mArrow.setVisibility(View.GONE);
            mQuanotoQuestionContainer.setVisibility(View.GONE);
            mQuanotoQuestionNone.setOnClickListener(v -> skip("goto_ask"));
            UTTrackHelper.exposeSimple(mQuanotoQuestionNone, "askothers", "goto_ask", null);
            return;
        }

        mQuanotoQuestionNone.setVisibility(View.GONE);
        mArrow.setVisibility(View.VISIBLE);
        mQuanotoQuestionContainer.setVisibility(View.VISIBLE);

        //第一条问答
        QuestionViewData first = questionList.get(0);
        // The first row is shown only if ObjectUtils.notEmpty accepts the item.
        if (ObjectUtils.notEmpty(first)) {
            mQuanotoQuestionFirst.setVisibility(View.VISIBLE);

            mQuanotoQuestionTitleFirst.setText(first.questionContent);
            // E.g. answerCount 3 shows "3个回答"; zero or less hides the count.
            if (first.answerCount > 0) {
                mQuanotoQuestionNumFirst.setText(first.answerCount + "个回答");
                mQuanotoQuestionNumFirst.setVisibility(View.VISIBLE);
            } else {
                mQuanotoQuestionNumFirst.setVisibility(View.GONE);
            }

            mQuanotoQuestionFirst.setOnClickListener(v -> skip("first_question"));

            UTTrackHelper.exposeSimple(mQuanotoQuestionFirst, "askothers", "first_question", null);
        } else {
            mQuanotoQuestionFirst.setVisibility(View.GONE);
        }

        //第二条问答
        if (questionList.size() <= 1 || !ObjectUtils.notEmpty(questionList.get(1))) {
            // A list with one item, or a second item that ObjectUtils.notEmpty rejects, hides the
            // second row.
            mQuanotoQuestionSecond.setVisibility(View.GONE);
            return;
        }
        QuestionViewData second = questionList.get(1);

        if (ObjectUtils.notEmpty(second)) {
            mQuanotoQuestionSecond.setVisibility(View.VISIBLE);

            mQuanotoQuestionTitleSecond.setText(second.questionContent);
            if (second.answerCount > 0) {
                mQuanotoQuestionNumSecond.setText(second.answerCount + "个回答");
                mQuanotoQuestionNumSecond.setVisibility(View.VISIBLE);
            } else {
                mQuanotoQuestionNumSecond.setVisibility(View.GONE);
            }

            mQuanotoQuestionSecond.setOnClickListener(v -> skip("second_question"));

            UTTrackHelper.exposeSimple(mQuanotoQuestionSecond, "askothers", "second_question", null);
        } else {
            mQuanotoQuestionSecond.setVisibility(View.GONE);
        }
    }

    /**
     * Runs before setQuestion. So when questionCount is 0 but the list has items, setQuestion
     * makes the rows visible again.
     */
    private void setTitle(final GoodsDetailAsk goodsDetailAsk) {
        if (goodsDetailAsk.questionCount == 0) {
            mQuanotoQuestionFirst.setVisibility(View.GONE);
            mQuanotoQuestionSecond.setVisibility(View.GONE);
            // The title keeps its default color here, since only the non-zero branch sets
            // ask_title_text.
            mTitle.setText("问答");
        } else {
            mTitle.setTextColor(ColorDrawables.getColorRes(R.color.ask_title_text));
            // E.g. questionCount 12 gives "问答(12)".
            mTitle.setText(String.format("问答(%d)", goodsDetailAsk.questionCount));
        }
    }

    /**
     * 跳转Ask页
     */
    private void skip(String position) {
        // The position string names the clicked element and is used in both the click event and
        // the skip action.
        if (mGoodsDetailAsk != null) {
            TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                    .buildUTBlock("askothers")
                    .builderUTPosition(position)
                    .commit());

            // page_id carries the goods id for the skip action's tracking keys.
            Map<String, String> pageKeys = new HashMap<>();
            pageKeys.put("page_id", String.valueOf(mGoodsDetailAsk.goodsId));

            // The same goodsId and backGoodsDetail values are sent both as plain extras and as a
            // JSON map.
            Map<String, Object> params = new HashMap<>();
            params.put("goodsId", String.valueOf(mGoodsDetailAsk.goodsId));
            params.put("backGoodsDetail", Boolean.TRUE);

            RouterInitializer.createRouter(getContext()).to("answerPage")
                    .putExtra("goodsId", String.valueOf(mGoodsDetailAsk.goodsId))
                    .putExtra("backGoodsDetail", Boolean.TRUE)
                    .putExtra("flutterRouterParamsJsonMap",
                            TimedJson.toJsonString(params))
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildUTBlock("askothers")
                            .builderUTPosition(position)
                            .buildUTKeys(pageKeys)
                            .commit())
                    .start();
        }
    }

    /**
     * Each call redraws the block from the given model, replacing the stored model and all click
     * listeners.
     */
    public void setData(GoodsDetailAsk goodsDetailAsk) {
        if (goodsDetailAsk == null) {
            setVisibility(GONE);
            return;
        } else if (!goodsDetailAsk.entryEnable) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        mGoodsDetailAsk = goodsDetailAsk;

        // Order matters: setQuestion runs last, so its row visibility wins over setTitle's.
        setTitle(goodsDetailAsk);

        setQuestion(goodsDetailAsk);

        //问答“icon”图标
        mQuanotoQuestionNumFirstIv.setImageResource(R.drawable.ask_answer_icon);
        mQuanotoQuestionNumSecondIv.setImageResource(R.drawable.ask_answer_icon);

        // Catches clicks on areas without their own listener; the question rows and placeholder
        // report their own positions.
        setOnClickListener((v -> skip("askothers")));
    }

    /**
     * Height follows visibility: 0 when gone, wrap_content otherwise.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == View.GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
