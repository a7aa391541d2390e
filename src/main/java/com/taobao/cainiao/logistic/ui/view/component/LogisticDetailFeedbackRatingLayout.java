/*
 * Shows a labelled star rating for a package's service provider and reports the user's changes.
 * initView inflates the row into this layout and listens to the RatingBar. setInfo picks the label
 * from the provider type and sets the starting score. Each change the user makes is rounded to
 * whole stars, shown in the description text, then passed to the registered callback.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;

public class LogisticDetailFeedbackRatingLayout extends LinearLayout {

    /**
     * Optional; while it is null, a user change only updates the bar and its text.
     */
    private OnRatingChangeCallback mOnRatingChangeCallback;

    private Context mContext;

    private RatingBar mRatingBar;
    private TextView mRatingTv;
    private TextView mNameTv;

    public LogisticDetailFeedbackRatingLayout(Context context) {
        this(context, null);
    }

    public LogisticDetailFeedbackRatingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailFeedbackRatingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setOnRatingChangeCallback(OnRatingChangeCallback onRatingChangeCallback) {
        mOnRatingChangeCallback = onRatingChangeCallback;
    }

    /**
     * An empty name hides the label instead of showing a blank line.
     */
    private void setName(String name) {
        if (TextUtils.isEmpty(name)) {
            mNameTv.setVisibility(GONE);
        } else {
            mNameTv.setText(name);
            mNameTv.setVisibility(VISIBLE);
        }
    }

    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_logistic_detail_feedback_rationbar, this);
        mNameTv = findViewById(R.id.logistic_detail_feedback_rationbar_type);
        mRatingTv = findViewById(R.id.logistic_detail_feedback_rationbar_desc);
        mRatingBar = findViewById(R.id.logistic_detail_feedback_rationbar);
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Changes made from code arrive with fromUser false. That stops the setRating call
                // in setRatingInfo from running this listener again.
                if (fromUser) {
                    // Rounds half up to a whole star: 3.5 becomes 4 and 3.4 becomes 3.
                    int realRating = (int)(rating + 0.5f);
                    setRatingInfo(realRating);
                    if (mOnRatingChangeCallback != null) {
                        mOnRatingChangeCallback.onRating(realRating);
                    }
                }
            }
        });
    }

    /**
     * Does nothing when isServiceProviderOk fails, so the name and score keep their earlier
     * values. When it passes, the code reads the provider through extPackageAttr and logs a show
     * event on every call.
     */
    public void setInfo(LogisticsPackageDO bagDatas, int score) {
        boolean serviceProviderOk = LogisticDetailDataUtil.isServiceProviderOk(bagDatas);
        if (serviceProviderOk) {
            MilavanStatistics.ctrlShow("Page_CNMailDetail", "detail_mancard_display");
            String name = "";
            // Type 6 uses a fixed literal label, type 1 fills the provider name into its string,
            // type 2 uses the store label, and any other type the courier label.
            switch (bagDatas.extPackageAttr.SERVICE_PROVIDER_SERVICE.type) {
                case 6:
                    name = "评价本次快递代收服务";
                    break;
                case 1:
                    name = getResources().getString(R.string.cn_logistic_feedback_delivery_name_tip, bagDatas.extPackageAttr.SERVICE_PROVIDER_SERVICE.providerName);
                    break;
                case 2:
                    name = getResources().getString(R.string.cn_logistic_feedback_store_name_tip);
                    break;
                default:
                    name = getResources().getString(R.string.cn_logistic_feedback_courier_name_tip);
                    break;
            }
            setName(name);
            setRatingInfo(score);
        }
    }

    /**
     * The bar always takes the given score. A score outside 1 to 5, such as 0, gets the default
     * description.
     */
    public void setRatingInfo(int score) {
        mRatingBar.setRating(score);
        String title = "";
        switch (score) {
            case 1:
                title = mContext.getResources().getString(R.string.cn_logistic_feedback_rating_1);
                break;
            case 2:
                title = mContext.getResources().getString(R.string.cn_logistic_feedback_rating_2);
                break;
            case 3:
                title = mContext.getResources().getString(R.string.cn_logistic_feedback_rating_3);
                break;
            case 4:
                title = mContext.getResources().getString(R.string.cn_logistic_feedback_rating_4);
                break;
            case 5:
                title = mContext.getResources().getString(R.string.cn_logistic_feedback_rating_5);
                break;
            default:
                title = mContext.getResources().getString(R.string.cn_logistic_feedback_rating_default);
        }
        mRatingTv.setText(title);
    }

    /**
     * Receives the rounded whole-star score after the text has already been updated.
     */
    public interface OnRatingChangeCallback {
        void onRating(int score);
    }
}
