/*
 * Renders the rating section of a service card in one of two forms, picked by the card's type: a
 * row of at most two action buttons, or a star bar with an optional floating tip. In star mode the
 * handler first gathers dialog entries from the package's rating data into a shared list, then
 * installs a rating listener. A user star tap rounds the value, logs a click, forwards the card's
 * event mark to the JS manager and opens a reused dialog fed with that list. The dialog's callback
 * pushes its rating back onto the bar. setData relies on the views bound in initView.
 */
package com.taobao.cainiao.logistic.ui.jsnewview.componnet.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.hybrid.bifrost.utils.JsParamParserUtils;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardFeedback;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardFeedbackLight;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardFeedbackStar;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsButtonData;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.PingjiaModelDTO;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.ui.jsnewview.componnet.ServiceOperationButton;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailFeedbackDialog;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailTemplateBaseLayout;
import com.taobao.cainiao.service.manager.ContainerServiceManager;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Desc: 服务区------评价
 */
public class LogisticDetailFeedbackTemplate extends LogisticDetailTemplateBaseLayout {

    private LinearLayout mLightFeedbackLayout;
    private LinearLayout mStarFeedbackLayout;
    private RatingBar mRatingBar;
    private RelativeLayout mFloatingTipLayout;
    private TextView mFloatingTip;
    private ImageView mFloatingTipBg;

    /**
     * Created on the first star tap and reused for every later one.
     */
    private LogisticDetailFeedbackDialog mFeedbackDialog;

    /**
     * Saved by setData before any early return, so click handlers use the latest manager.
     */
    private LogisticDetailJsManager mJsManager;
    /**
     * Upper bound on light buttons; entries past the second are ignored.
     */
    private final int SHOW_SIZE_COUNT = 2;

    /**
     * Filled by handleEvaluateData with entries of view type 2 or 3 and handed to the dialog each
     * time it opens; stays null until such an entry arrives.
     */
    private List<PingjiaModelDTO> evaluateDialogModel;  //固定dialog中的评论

    public LogisticDetailFeedbackTemplate(Context context) {
        this(context, null);
    }

    public LogisticDetailFeedbackTemplate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailFeedbackTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.logistic_detail_js_feedback_view;
    }

    @Override
    public void initView() {
        mLightFeedbackLayout = (LinearLayout) findViewById(R.id.modular_comp_light_feedback_area);
        mStarFeedbackLayout = (LinearLayout) findViewById(R.id.modular_comp_star_feedback_area);
        mRatingBar = (RatingBar) findViewById(R.id.service_feedback_star_bar);
        mFloatingTipLayout = (RelativeLayout) findViewById(R.id.modular_comp_floating_star);
        mFloatingTip = (TextView) findViewById(R.id.modular_comp_floating_star_tv);
        mFloatingTipBg = (ImageView) findViewById(R.id.modular_comp_floating_star_bkg);
        mFloatingTipBg.setColorFilter(getResources().getColor(R.color.logistic_color_E51414));

    }

    /**
     * Type 1 parses feedbackData as light data and hides the whole template if parsing yields
     * null; type 2 parses it as star data and passes the result on even when it is null; any other
     * type changes nothing.
     */
    public void setData(LogisticsServiceCardFeedback feedback, LogisticsPackageDO bagDatas, LogisticDetailJsManager jsManager) {
        mJsManager = jsManager;
        if (feedback == null || TextUtils.isEmpty(feedback.feedbackData)) {
            return;
        }
        if (feedback.type == 1) {
            mLightFeedbackLayout.setVisibility(VISIBLE);
            mStarFeedbackLayout.setVisibility(GONE);
            LogisticsServiceCardFeedbackLight cardFeedbackLight = JsParamParserUtils.parseObject(feedback.feedbackData, LogisticsServiceCardFeedbackLight.class);
            if (cardFeedbackLight == null) {
                setVisibility(GONE);
                return;
            }
            handlerLightFeedback(cardFeedbackLight, jsManager, bagDatas);
        } else if (feedback.type == 2) {
            mLightFeedbackLayout.setVisibility(GONE);
            mStarFeedbackLayout.setVisibility(VISIBLE);
            handlerStarFeedback(bagDatas, JsParamParserUtils.parseObject(feedback.feedbackData, LogisticsServiceCardFeedbackStar.class));
        }
    }

    /**
     * Adds one ServiceOperationButton per entry, capped at SHOW_SIZE_COUNT, so three entries yield
     * two buttons. With exactly two entries each button gets zero width and weight 1, so they
     * share the row; a single button gets a fixed 133 dp width. Every button carries an 8 dp end
     * margin.
     */
    private void handlerLightFeedback(LogisticsServiceCardFeedbackLight cardFeedbackLight, LogisticDetailJsManager jsManager, LogisticsPackageDO bagDatas) {
        int size = cardFeedbackLight.lightFeedbackButtonArray.size();
        if (size > SHOW_SIZE_COUNT) {
            size = SHOW_SIZE_COUNT;
        }

        //每个按钮都用layout_width=0,layout_weight=1布局,所以需要设置LinearLayout的gravity
        //否则按钮会占满父控件，marginEnd就会失效
        LinearLayout.LayoutParams childLayoutParams = null;
        // Old buttons are removed so repeated setData calls do not stack rows.
        mLightFeedbackLayout.removeAllViews();
        ((LinearLayout.LayoutParams) mLightFeedbackLayout.getLayoutParams()).gravity = Gravity.RIGHT;

        for (int i = 0; i < size; i++) {
            LogisticsButtonData data = cardFeedbackLight.lightFeedbackButtonArray.get(i);
            ServiceOperationButton button = new ServiceOperationButton(mContext);
            button.setData(data, jsManager, bagDatas);

            if (size == 2) {
                childLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                childLayoutParams.weight = 1;
            } else {
                childLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 133.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            childLayoutParams.setMargins(0, 0, DensityUtils.dip2px(mContext, 8.0f), 0);
            mLightFeedbackLayout.addView(button, childLayoutParams);
        }
    }



    private void handlerStarFeedback(LogisticsPackageDO bagDatas, LogisticsServiceCardFeedbackStar feedbackStar) {
        // Without rating data the star section gets no listener, no tip and no dialog.
        if (bagDatas.extPackageAttr == null || bagDatas.extPackageAttr.PINGJIA_V2_SERVICE == null) {
            return;
        }

        // Snaps user taps to whole stars, e.g. 3.5 becomes 4 and 3.4 becomes 3; setRating then
        // fires this listener again with fromUser false, so it does not loop.
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    mRatingBar.setRating((int) (rating + 0.5f));
                }
            }
        });

        // Collected before the dialog listener is installed, so the first dialog opening already
        // sees the list.
        handleEvaluateData(bagDatas.extPackageAttr.PINGJIA_V2_SERVICE.modelList);

        if (feedbackStar == null || TextUtils.isEmpty(feedbackStar.floatingTipText)) {
            mFloatingTipLayout.setVisibility(GONE);
        } else {
            mFloatingTipLayout.setVisibility(VISIBLE);
            ViewGroup.LayoutParams imageLayoutParams = mFloatingTipBg.getLayoutParams();
            // Background width grows with the tip text: 11 dp per character plus 22 dp, so a
            // 4-character tip gets 66 dp.
            imageLayoutParams.width = DensityUtils.dip2px(mContext, (11 * feedbackStar.floatingTipText.length() + 22));
            mFloatingTipBg.setLayoutParams(imageLayoutParams);
            mFloatingTip.setText(feedbackStar.floatingTipText);

        }

        setFeedbackDialog(bagDatas, feedbackStar);
    }

    /**
     * Installs the listener that turns a user rating into a dialog. A value of 0 is ignored, so
     * the dialog never opens for an empty rating. Otherwise the value is rounded half up (2.5
     * gives 3) and written back to the bar. It is then logged with the service provider type when
     * present, forwarded as the card's event mark when one exists, and passed to
     * showFeedBackDialog as an int.
     */
    private void setFeedbackDialog(LogisticsPackageDO bagDatas, LogisticsServiceCardFeedbackStar feedbackData) {
        // This replaces the listener set in handlerStarFeedback.
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    if (rating == 0) {
                        return;
                    }
                    rating = (float) ((int) (rating + 0.5f));
                    mRatingBar.setRating(rating);
                    HashMap<String, String> params = new HashMap<>();
                    if (bagDatas.extPackageAttr.SERVICE_PROVIDER_SERVICE != null) {
                        params.put("type", String.valueOf(bagDatas.extPackageAttr.SERVICE_PROVIDER_SERVICE.type));
                    }
                    MilavanStatistics.ctrlClick("Page_CNMailDetail", "detail_ratecard_click", params);
                    if (mJsManager != null && feedbackData != null && !TextUtils.isEmpty(feedbackData.eventMark)) {
                        mJsManager.packageButtonClick(feedbackData.eventMark);
                    }
                    int finalRating = (int) rating;
                    showFeedBackDialog(finalRating, bagDatas);
                }
            }
        });
    }

    /**
     * Data and callback are refreshed only when the dialog is not already visible, so a second tap
     * while it is open changes nothing. The callback sets the bar's rating programmatically, which
     * reaches the listener with fromUser false and therefore does not reopen the dialog.
     */
    private void showFeedBackDialog(int finalRating, LogisticsPackageDO bagDatas) {
        if (mFeedbackDialog == null) {
            mFeedbackDialog = new LogisticDetailFeedbackDialog(mContext, ContainerServiceManager.getInstance().getCommonDialogAnimStyle());
        }

        if (!mFeedbackDialog.isShowing()) {
            mFeedbackDialog.setData(bagDatas, evaluateDialogModel, finalRating);
            mFeedbackDialog.setRatingCallback(new LogisticDetailFeedbackDialog.RatingCallback() {
                @Override
                public void rating(int rating) {
                    mRatingBar.setRating(rating);
                }
            });
            MilavanStatistics.ctrlShow("Page_CNMailDetail", "detail_ratecard_popupdisplay");
            mFeedbackDialog.show();
        }
    }


    /**
     * Rebuilds evaluateDialogModel from the package's rating models, keeping those with view type
     * 2 or 3 in their original order and skipping the rest. A null or empty input returns before
     * clearing, so the list from an earlier call is kept. If no entry matches, the list ends up
     * empty, or stays null if it was never created.
     */
    private void handleEvaluateData(List<PingjiaModelDTO> modelList) {
        if (modelList == null || modelList.size() == 0) {
            return;
        }
        if (evaluateDialogModel != null) {
            evaluateDialogModel.clear();
        }
        for (PingjiaModelDTO model : modelList) {
            switch (model.viewType) {
                case 3:
                    if (evaluateDialogModel == null) {
                        evaluateDialogModel = new ArrayList<>();
                    }
                    evaluateDialogModel.add(model);
                    break;
                case 2:
                    if (evaluateDialogModel == null) {
                        evaluateDialogModel = new ArrayList<>();
                    }
                    evaluateDialogModel.add(model);
                    break;
                default:
                    break;
            }
        }
    }
}
