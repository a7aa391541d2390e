/*
 * Shows the goods' question entry: a title with the question count and up to two question rows, or
 * an empty-state block when the list is empty. getData sends a GET to the gateway with the goods
 * id. Its callbacks return early unless the activity is still alive, pass the result to setData
 * and report it to the hosting GoodsDetailActivity. setData sets visibility from isEntryEnable,
 * notifies the optional GoodsDetailQuestionCallback, then fills the title and rows.
 * exposureStatistics fires a one-time exposure event once the view is far enough up the screen.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.comment.model.QuestionDetailData;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.goodsdetail.manager.EntryResponseCallback;
import com.quanoto.modules.goodsdetail.manager.EntryResponseParser;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailEntryView;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问大家View
 */
public class GoodsDetailQuanotoQuestionViewNew extends LinearLayout {
    /**
     * Set only outside edit mode. setTitle and both response callbacks read it, and the callbacks
     * cast it to GoodsDetailActivity.
     */
    private Context mContext;
    private boolean mIsFactoryGoods;
    private TextView mNoneAsk;
    private TextView mTitle;
    private View mQuanotoQuestionContainer;
    private View mQuanotoQuestionFirst;
    private View mQuanotoQuestionSecond;
    private View mQuanotoQuestionNone;
    private TextView mQuanotoQuestionNumFirst;
    private TextView mQuanotoQuestionNumSecond;
    private TextView mQuanotoQuestionTitleFirst;
    private TextView mQuanotoQuestionTitleSecond;
    private ImageView mArrow;
    private ImageView mQuanotoQuestionNumFirstIv;
    private ImageView mQuanotoQuestionNumSecondIv;
    /**
     * Stored by getData. Each setData call with a non-null result tells it whether the entry is
     * enabled.
     */
    private GoodsDetailQuestionCallback mGoodsDetailQuestionInterface;
    /**
     * Reused buffer for getLocationInWindow. Index 1 receives the view's top y in the window.
     */
    private int[] mLocation = new int[2];
    /**
     * Becomes true when the exposure event fires. Nothing here resets it.
     */
    private boolean hasExposure = false;

    public GoodsDetailQuanotoQuestionViewNew(Context context) {
        this(context, null);
    }

    public GoodsDetailQuanotoQuestionViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailQuanotoQuestionViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In a layout preview nothing is inflated, so mContext and every child view field stay
        // null.
        if (!isInEditMode()) {
            mContext = context;
            initView();
        }
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.pl));
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View view = LayoutInflater.from(getContext()).inflate(R.layout.v_, this);
        mTitle = (TextView) view.findViewById(R.id.bp1);
        mQuanotoQuestionContainer = view.findViewById(R.id.bpe);
        mQuanotoQuestionFirst = view.findViewById(R.id.bp4);
        mQuanotoQuestionSecond = view.findViewById(R.id.bp8);
        mQuanotoQuestionNumFirst = (TextView) view.findViewById(R.id.bp5);
        mQuanotoQuestionNumSecond = (TextView) view.findViewById(R.id.bp9);
        mQuanotoQuestionTitleFirst = (TextView) view.findViewById(R.id.bp7);
        mQuanotoQuestionTitleSecond = (TextView) view.findViewById(R.id.bpa);
        mQuanotoQuestionNone = view.findViewById(R.id.bpb);
        mNoneAsk = (TextView) view.findViewById(R.id.bpc);
        mNoneAsk.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(15), 0, ColorUtils.getColor(R.color.l6), DensityUtils.dp2px(0.5f)));
        mArrow = (ImageView) view.findViewById(R.id.bp2);
        mQuanotoQuestionNumFirstIv = (ImageView) view.findViewById(R.id.bp6);
        mQuanotoQuestionNumSecondIv = (ImageView) view.findViewById(R.id.bp_);
    }

    /**
     * An empty list shows the none block and hides the arrow and the row container. Otherwise each
     * of the first two rows is shown only when its item is non-null. Its answer label is shown
     * only when the count is above zero, and items past the second are ignored.
     */
    private void setQuestion(final GoodsDetailEntryView questionInfo) {
        List<QuestionDetailData.QuestionViewData> questionList = questionInfo.getQuestionList();

        if (CollectionUtils.isEmpty(questionList)) {
            mQuanotoQuestionNone.setVisibility(View.VISIBLE);
            mArrow.setVisibility(View.GONE);
            mQuanotoQuestionContainer.setVisibility(View.GONE);
        } else {
            mQuanotoQuestionNone.setVisibility(View.GONE);
            mArrow.setVisibility(View.VISIBLE);
            mQuanotoQuestionContainer.setVisibility(View.VISIBLE);
            final QuestionDetailData.QuestionViewData questionViewData1 = questionList.get(0);
            if (ObjectUtils.isNotNull(questionViewData1)) {
                mQuanotoQuestionFirst.setVisibility(View.VISIBLE);
                mQuanotoQuestionTitleFirst.setText(questionViewData1.questionContent);
                if (questionViewData1.answerCount > 0) {
                    // Example: an answerCount of 3 gives the label "3个回答".
                    mQuanotoQuestionNumFirst.setText(questionViewData1.answerCount + "个回答");
                    mQuanotoQuestionNumFirst.setVisibility(View.VISIBLE);
                } else {
                    mQuanotoQuestionNumFirst.setVisibility(View.GONE);
                }
            } else {
                mQuanotoQuestionFirst.setVisibility(View.GONE);
            }

            // The second row needs at least two items. A one-item list hides it, even if an
            // earlier call had shown it.
            if (questionList.size() > 1 && ObjectUtils.isNotNull(questionList.get(1))) {
                final QuestionDetailData.QuestionViewData questionViewData2 = questionList.get(1);
                if (ObjectUtils.isNotNull(questionViewData2)) {
                    mQuanotoQuestionSecond.setVisibility(View.VISIBLE);
                    mQuanotoQuestionTitleSecond.setText(questionViewData2.questionContent);
                    if (questionViewData2.answerCount > 0) {
                        mQuanotoQuestionNumSecond.setText(questionViewData2.answerCount + "个回答");
                        mQuanotoQuestionNumSecond.setVisibility(View.VISIBLE);
                    } else {
                        mQuanotoQuestionNumSecond.setVisibility(View.GONE);
                    }
                } else {
                    mQuanotoQuestionSecond.setVisibility(View.GONE);
                }
            } else {
                mQuanotoQuestionSecond.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With zero questions, this hides both rows and shows the a36 string. Otherwise it formats a3d
     * with the count and sets the title color to a0. setData calls this before setQuestion, so
     * when the list is non-empty, setQuestion's row visibility replaces what this method set.
     */
    private void setTitle(final GoodsDetailEntryView questionInfo) {
        if (questionInfo.getQuestionCount() == 0) {
            mQuanotoQuestionFirst.setVisibility(View.GONE);
            mQuanotoQuestionSecond.setVisibility(View.GONE);
            mTitle.setText(mContext.getResources().getString(R.string.a36));
        } else {
            mTitle.setTextColor(mContext.getResources().getColor(R.color.a0));
            mTitle.setText(String.format(mContext.getResources().getString(R.string.a3d), questionInfo.getQuestionCount()));
        }
    }

    /**
     * 问大家--曝光统计
     */
    public void exposureStatistics(int[] mGoodsScreenLocation) {
        // Returns early for a missing or too-short position array, and once the event has fired.
        if (mGoodsScreenLocation == null || mGoodsScreenLocation.length < 2 || hasExposure) {
            return;
        }
        getLocationInWindow(mLocation);
        int sh = (int) (getHeight() * 0.3333);
        // The same rule as the buy-list view. Example: top at 800 and height 240 give sh 79,
        // because 240 × 0.3333 = 79.99. With a reference y of 900, 879 < 900, so the event fires.
        if (mLocation[1] + sh < mGoodsScreenLocation[1]) {
            TrackUtils.track(getContext(), new ExposureAction().
                    startBuild().
                    buildActionType("问大家版块曝光").
                    buildZone("问大家").
                    commit());
            hasExposure = true;
        }
    }

    public void getData(final GoodsDetail goodsDetail, final GoodsDetailQuestionCallback goodsDetailQuestionInterface) {
        // goodsDetail is dereferenced without a check, so it must be non-null. The flag records
        // whether factory store data is present.
        mIsFactoryGoods = goodsDetail.getFactoryStoreGoods() != null;
        mGoodsDetailQuestionInterface = goodsDetailQuestionInterface;
        long goodsId = goodsDetail.getGoodsId();

        RequestCallbacks.RequestCallback2<GoodsDetailEntryView> callback = new RequestCallbacks.RequestCallback2<GoodsDetailEntryView>() {
            @Override
            public final void onFailure(int code, String msg) {
                // When mContext is not reported alive, the early return skips both the view update
                // and the cast to GoodsDetailActivity.
                if (!ActivityUtils.isActivityAlive(mContext)) {
                    return;
                }
                // On failure the view hides, and the activity still receives a null entry with the
                // same 0 and 1 arguments as on success.
                setVisibility(View.GONE);
                ((GoodsDetailActivity) mContext).setDotCommAttribute(null, 0, 1);
            }

            @Override
            public final void onSuccess(GoodsDetailEntryView obj) {
                if (!ActivityUtils.isActivityAlive(mContext)) {
                    return;
                }
                // setData hides the view for a null result, and the activity receives the same
                // object either way.
                setData(obj);
                ((GoodsDetailActivity) mContext).setDotCommAttribute(obj, 0, 1);
            }
        };
        // goodsId is the only parameter and is stored as a Long value.
        Map<String, Long> params = new HashMap<>();
        params.put("goodsId", goodsId);
        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        RequestBuilder<GoodsDetailEntryView> requestBuilder = new RequestBuilder<>();
        requestBuilder.setHost(ApiHosts.getGatewayHost())
                .setPath("/gw/qa/goods/entry")
                .setParams(params)
                .setParser(new EntryResponseParser())
                .setCallback(new EntryResponseCallback(callback));
        netClient.get(requestBuilder);
    }

    /**
     * Visibility follows isEntryEnable, but the title, rows and answer icons are filled even when
     * the entry is disabled and the view hidden.
     */
    protected void setData(final GoodsDetailEntryView questionInfo) {
        if (ObjectUtils.isNull(questionInfo)) {
            setVisibility(View.GONE);
            return;
        }
        if (questionInfo.isEntryEnable()) {
            setVisibility(View.VISIBLE);
            if (mGoodsDetailQuestionInterface != null) {
                mGoodsDetailQuestionInterface.setEntryEnabled(true);
            }
        } else {
            setVisibility(View.GONE);
            if (mGoodsDetailQuestionInterface != null) {
                mGoodsDetailQuestionInterface.setEntryEnabled(false);
            }
        }
        setTitle(questionInfo);
        setQuestion(questionInfo);
        // Both answer icons are given the same drawable on every call.
        mQuanotoQuestionNumFirstIv.setImageResource(R.drawable.ao7);
        mQuanotoQuestionNumSecondIv.setImageResource(R.drawable.ao7);
    }

    /**
     * Host hook that learns whether the question entry is enabled. setData calls it with true or
     * false whenever the result is non-null and a callback was passed to getData.
     */
    public interface GoodsDetailQuestionCallback {
        void setEntryEnabled(boolean isEntryEnable);
    }
}
