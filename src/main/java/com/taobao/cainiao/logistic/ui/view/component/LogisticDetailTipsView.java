/*
 * Shows the notice card from the package's template data: an optional icon, highlighted title text
 * that sends its event mark through the JS manager, a row of operation buttons, and a close image
 * that deletes the notice-card item from the detail list. setData fills every part and keeps the
 * JS manager in a field for the title's click listener. The button row is rebuilt only when the
 * card has buttons.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.js.entity.LogisticsDetailNoticeCardData;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsButtonData;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailRecycleAdapter;
import com.taobao.cainiao.logistic.ui.jsnewview.componnet.ServiceOperationButton;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailActivity;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.manager.ContainerServiceManager;
import app.util.DensityUtils;

public class LogisticDetailTipsView extends FrameLayout {
    private ImageView mIconImageView;
    private TextView mContentTextView;
    private ImageView mCloseImage;

    /**
     * Stored by setData and read when the title is clicked, so the click uses the manager from the
     * latest successful setData call.
     */
    private LogisticDetailJsManager mJsManager;
    private LinearLayout mButtonsLayout;
    private Context mContext;

    public LogisticDetailTipsView(Context context) {
        this(context,null);
    }

    public LogisticDetailTipsView(Context context,  AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LogisticDetailTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.logistic_detail_tips_flayout, this);
        mContentTextView = (TextView) findViewById(R.id.logistic_detail_tips_content_text);
        mIconImageView = (ImageView) findViewById(R.id.logistic_detail_tips_icon_image);
        mButtonsLayout = (LinearLayout) findViewById(R.id.logistic_detail_tips_buttons_layot);
        mCloseImage = (ImageView) findViewById(R.id.logistic_detail_tips_close_image);
    }

    public void setData(LogisticsPackageDO logisticsPackage, final LogisticDetailJsManager jsManager) {
        // A missing package, template data or notice card hides the view and returns before
        // mJsManager is updated.
        if (logisticsPackage == null || logisticsPackage.templateInfoData == null || logisticsPackage.templateInfoData.noticeCardModel == null){
            this.setVisibility(GONE);
            return;
        }
        mJsManager = jsManager;
        this.setVisibility(VISIBLE);
        final LogisticsDetailNoticeCardData cardData = logisticsPackage.templateInfoData.noticeCardModel;
        // deal icon data
        if (cardData.iconImage != null && !TextUtils.isEmpty(cardData.iconImage.imageUrl)){
            mIconImageView.setVisibility(VISIBLE);
            LogisticDetailUIUtil.setImageByUrl(mIconImageView, cardData.iconImage.imageUrl, true, R.drawable.ic_default_package_s);
        }else {
            mIconImageView.setVisibility(GONE);
        }

        // deal content data
        if (cardData.titleLabel != null){
            // Sets the title text with its highlight portion passed separately. When titleLabel is
            // null, the text and listener from an earlier call stay.
            LogisticDetailUIUtil.setTextViewHighLight(mContentTextView, cardData.titleLabel.text, cardData.titleLabel.highlightText);
            mContentTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click does nothing unless a manager is present and the title has a
                    // non-empty event mark, which is read from cardData at click time.
                    if (mJsManager != null && !TextUtils.isEmpty(cardData.titleLabel.eventMark)){
                        mJsManager.packageButtonClickDegradeOpenUrl(cardData.titleLabel.eventMark, false, false);
                    }
                }
            });
        }

        // deal button data
        if (cardData.buttonArray != null && cardData.buttonArray.size() > 0){
            mButtonsLayout.removeAllViews();
            // The buttons are added from last to first, so an array [A, B, C] lands in the row as
            // C, B, A. A null or empty array skips this block and leaves the earlier buttons in
            // place.
            for (int i = cardData.buttonArray.size()-1; i >= 0; i--) {
                LogisticsButtonData buttonData = cardData.buttonArray.get(i);
                ServiceOperationButton operationButton = new ServiceOperationButton(mContext);
                operationButton.setButtonImageIconShow(false);
                // Each button is 51 dp wide with wrap-content height, with a 6 dp left margin as
                // spacing.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 51), LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DensityUtils.dip2px(mContext, 6), 0, 0, 0);
                // Each button is built from the tips button layout, together with its own data,
                // the JS manager and the whole package.
                operationButton.setDataWithResourceId(R.layout.logistic_detail_tips_operation_button_layout, buttonData, jsManager, logisticsPackage);
                mButtonsLayout.addView(operationButton, layoutParams);
            }
        }

        mCloseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close action goes through the activity held by ContainerServiceManager
                // instead of this view's context.
                Activity activity = ContainerServiceManager.getInstance().getActivity();
                // If no activity is available, nothing happens. Otherwise the NOTICE_CARD_TEMPLATE
                // item is deleted from the detail list.
                if (activity != null){
                    ((LogisticDetailActivity) activity).deleteLogisticDetailItem(LogisticDetailRecycleAdapter.LogisticListItemType.NOTICE_CARD_TEMPLATE);
                }
            }
        });
    }
}
