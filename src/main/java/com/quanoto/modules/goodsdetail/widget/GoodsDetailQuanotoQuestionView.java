/*
 * Shows the question-and-answer entry for a product: a title with the question count or an
 * empty-state text, and up to two question rows with their answer counts. getData fetches the
 * entry for the goods id and, while the activity is alive, passes the result to setData and to the
 * hosting GoodsDetailActivity's setDotCommAttribute. On failure it hides the view and passes null
 * instead. setData sets visibility from the entry's enable flag, tells the
 * QuestionVisibilityListener, then binds the title before the question rows.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.comment.model.QuestionDetailData;
import com.quanoto.modules.brick.component.ApiComponent;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import goodsdetail.GoodsDetailNetManager;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailEntryView;

import java.util.List;

public class GoodsDetailQuanotoQuestionView extends LinearLayout {

    private TextView mTitle;
    private TextView mQuestionDescription;
    private Context mContext;
    private QuestionVisibilityListener mGoodsDetailQuestionInterface;

    private View mQuanotoQuestionFirst;
    private View mQuanotoQuestionSecond;
    private TextView mQuanotoQuestionNumFirst;
    private TextView mQuanotoQuestionNumSecond;
    private TextView mQuanotoQuestionTitleFirst;
    private TextView mQuanotoQuestionTitleSecond;

    public GoodsDetailQuanotoQuestionView(Context context) {
        this(context, null);
    }

    public GoodsDetailQuanotoQuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * In edit mode no layout is inflated and mContext is left null.
     */
    public GoodsDetailQuanotoQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            mContext = context;
            initView();
        }
    }

    /**
     * Fills at most two rows from the first two list entries, each showing its question text plus
     * "N个回答"; a null or absent entry hides its row. With a one-element list the first row shows
     * and the second hides, and an empty or null list hides both.
     */
    private void setQuestion(GoodsDetailEntryView data) {
        List<QuestionDetailData.QuestionViewData> questionList = data.getQuestionList();
        if (CollectionUtils.isEmpty(questionList)) {
            mQuanotoQuestionFirst.setVisibility(GONE);
            mQuanotoQuestionSecond.setVisibility(GONE);
        } else {
            QuestionDetailData.QuestionViewData questionViewData = questionList.get(0);
            if (ObjectUtils.isNotNull(questionViewData)) {
                mQuanotoQuestionFirst.setVisibility(VISIBLE);
                mQuanotoQuestionTitleFirst.setText(questionViewData.questionContent);
                mQuanotoQuestionNumFirst.setText(questionViewData.answerCount + "个回答");
            } else {
                mQuanotoQuestionFirst.setVisibility(GONE);
            }
            if (questionList.size() > 1 && ObjectUtils.isNotNull(questionList.get(1))) {
                QuestionDetailData.QuestionViewData questionViewData1 = questionList.get(1);
                if (ObjectUtils.isNotNull(questionViewData1)) {
                    mQuanotoQuestionSecond.setVisibility(VISIBLE);
                    mQuanotoQuestionTitleSecond.setText(questionViewData1.questionContent);
                    mQuanotoQuestionNumSecond.setText(questionViewData1.answerCount + "个回答");
                } else {
                    mQuanotoQuestionSecond.setVisibility(GONE);
                }
            } else {
                mQuanotoQuestionSecond.setVisibility(GONE);
            }
        }
    }

    /**
     * A zero count hides both rows and shows the empty-state description and title. Otherwise it
     * clears the description, sets the title colour and formats the count into the title. setData
     * runs setQuestion afterwards, so a non-empty question list can show rows again even when the
     * count is 0.
     */
    private void setTitle(GoodsDetailEntryView data) {
        if (data.getQuestionCount() == 0) {
            mQuanotoQuestionFirst.setVisibility(GONE);
            mQuanotoQuestionSecond.setVisibility(GONE);
            mQuestionDescription.setText(getResources().getString(R.string.quanoto_question_goodsdetail_description));
            mTitle.setText(mContext.getResources().getString(R.string.quanoto_question_empty));
        } else {
            mQuestionDescription.setText("");
            mTitle.setTextColor(mContext.getResources().getColor(R.color.black_333333));
            mTitle.setText(String.format(mContext.getResources().getString(R.string.quanoto_question_num),
                    data.getQuestionCount()));
        }
    }

    /**
     * Both callbacks check that the activity is alive and cast mContext to GoodsDetailActivity, so
     * this view must be hosted there. The listener is stored before the request so setData can
     * report visibility when the reply arrives.
     */
    public void getData(GoodsDetail detail, QuestionVisibilityListener questionInterface) {
        mGoodsDetailQuestionInterface = questionInterface;
        GoodsDetailNetManager.getQuestionEntry(detail.getGoodsId(), new ApiComponent.ApiCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (ActivityUtils.isActivityAlive(mContext)) {
                    GoodsDetailQuanotoQuestionView.this.setVisibility(GONE);
                    ((GoodsDetailActivity)mContext).setDotCommAttribute(null, 0, 1);
                }
            }

            @Override
            public void onSuccess(Object o) {
                GoodsDetailEntryView result = (GoodsDetailEntryView) o;
                if (ActivityUtils.isActivityAlive(mContext)) {
                    setData(result);
                    ((GoodsDetailActivity)mContext).setDotCommAttribute(result, 0, 1);
                }
            }
        });
    }

    /**
     * 初始化View
     */
    protected void initView() {
        setOrientation(LinearLayout.VERTICAL);

        setBackgroundColor(getResources().getColor(R.color.white));

        LayoutParams contenLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(contenLayoutParams);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_quanoto_question, this);
        mTitle = (TextView) view.findViewById(R.id.quanoto_question_goodsdetail_title);
        mQuestionDescription = (TextView)view.findViewById(R.id.quanoto_question_goodsdetail_description);
        mQuanotoQuestionFirst = view.findViewById(R.id.quanoto_question_first);
        mQuanotoQuestionSecond = view.findViewById(R.id.quanoto_question_second);
        mQuanotoQuestionNumFirst = (TextView)view.findViewById(R.id.quanoto_question_num_first);
        mQuanotoQuestionNumSecond = (TextView)view.findViewById(R.id.quanoto_question_num_second);
        mQuanotoQuestionTitleFirst = (TextView)view.findViewById(R.id.quanoto_question_title_first);
        mQuanotoQuestionTitleSecond = (TextView)view.findViewById(R.id.quanoto_question_title_second);
    }

    /**
     * 进行UI数据填充
     */
    protected void setData(GoodsDetailEntryView data) {
        // A null entry hides the view without notifying the listener. Otherwise the enable flag
        // decides visibility and is reported, and the title and rows are bound even when the entry
        // is disabled.
        if (ObjectUtils.isNull(data)) {
            setVisibility(GONE);
        } else {
            if (data.isEntryEnable()) {
                setVisibility(VISIBLE);
                if (mGoodsDetailQuestionInterface != null) {
                    mGoodsDetailQuestionInterface.onEntryVisibilityChanged(true);
                }
            } else {
                setVisibility(GONE);
                if (mGoodsDetailQuestionInterface != null) {
                    mGoodsDetailQuestionInterface.onEntryVisibilityChanged(false);
                }
            }
            setTitle(data);
            setQuestion(data);
        }
    }

    /**
     * Told whether the question entry is shown, once for each non-null entry result.
     */
    public interface QuestionVisibilityListener {
        void onEntryVisibilityChanged(boolean show);
    }
}
