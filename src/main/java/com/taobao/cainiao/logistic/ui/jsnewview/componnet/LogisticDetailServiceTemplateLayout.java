/*
 * Renders the service card of a logistics detail page as a vertical stack of template views, one
 * per entry in the package's `serviceCardModel.templateArray`. `setData` clears any previous
 * children, then `handlerServiceData` validates the payload, adjusts the top spacing and
 * background depending on whether a map is shown, and builds the views. Each entry's numeric
 * `type` picks a template view class and the JSON parse target for its `templateModel`; the parsed
 * object, the whole package and the JS manager are handed to the template. `initView` must have
 * run first, because both views it looks up are used without null checks.
 */
package com.taobao.cainiao.logistic.ui.jsnewview.componnet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.hybrid.bifrost.utils.JsParamParserUtils;
import com.taobao.cainiao.logistic.js.entity.LogisticsDetailServiceCardData;
import com.taobao.cainiao.logistic.js.entity.LogisticsDetailServiceTemplateBaseUIData;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardBaseInfo;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardFeedback;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardImportantInfo;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardOperation;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardThirdBussiness;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.ui.jsnewview.componnet.service.LogisticDetailBaseInfoTemplate;
import com.taobao.cainiao.logistic.ui.jsnewview.componnet.service.LogisticDetailDeliveryToDoorTemplate;
import com.taobao.cainiao.logistic.ui.jsnewview.componnet.service.LogisticDetailFeedbackTemplate;
import com.taobao.cainiao.logistic.ui.jsnewview.componnet.service.LogisticDetailImportantTemplate;
import com.taobao.cainiao.logistic.ui.jsnewview.componnet.service.LogisticDetailOperationTemplate;
import com.taobao.cainiao.logistic.ui.jsnewview.componnet.service.LogisticDetailThirdBussinessTemplate;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailCardBaseLayout;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailTemplateBaseLayout;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import app.util.DensityUtils;

public class LogisticDetailServiceTemplateLayout extends LogisticDetailCardBaseLayout {
    /**
     * Container that receives one child view per template entry; it is emptied on every `setData`
     * call.
     */
    private LinearLayout mServiceTemplateLayout;
    /**
     * Strip shown above the templates only when the package data says a map is displayed.
     */
    private View mGoodsBackground;

    private LogisticsDetailServiceCardData mServiceCardData;
    private LogisticsPackageDO mBagsData;
    private LogisticDetailJsManager mJSManager;

    public LogisticDetailServiceTemplateLayout(Context context) {
        this(context, null);
    }

    public LogisticDetailServiceTemplateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailServiceTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hides the whole container and returns early when any level of
     * `templateInfoData.serviceCardModel.templateArray` is null or the array is empty, so later
     * steps can iterate the array without null checks.
     */
    private void handlerServiceData(LogisticsPackageDO bagsData, final LogisticDetailJsManager mJSManager) {
        //数据校验
        if (bagsData.templateInfoData == null || bagsData.templateInfoData.serviceCardModel == null
                || bagsData.templateInfoData.serviceCardModel.templateArray == null
                || bagsData.templateInfoData.serviceCardModel.templateArray.size() == 0) {
            mServiceTemplateLayout.setVisibility(GONE);
            return;
        }
        mServiceTemplateLayout.setVisibility(VISIBLE);
        // The existing params object is changed in place; the cast assumes the parent layout
        // supplies margin-capable params.
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mServiceTemplateLayout.getLayoutParams();
        // With a map, the background strip is shown and the gap shrinks to 2dp; without one, the
        // strip is hidden and a 10dp gap is used instead.
        if (LogisticDetailDataUtil.isShowMap(bagsData)) {
            mGoodsBackground.setVisibility(VISIBLE);
            layoutParams.topMargin = DensityUtils.dip2px(mContext, 2);
        } else {
            layoutParams.topMargin = DensityUtils.dip2px(mContext, 10);
            mGoodsBackground.setVisibility(GONE);
        }

        //数据初始化
        mServiceCardData = bagsData.templateInfoData.serviceCardModel;
        // Templates are appended in array order, so the server-side order becomes the on-screen
        // top-to-bottom order.
        for (LogisticsDetailServiceTemplateBaseUIData templateBaseUIData : mServiceCardData.templateArray) {
            //创建对应view
            LogisticsServiceCardBaseInfo baseInfoData = null;  //base_info（1）
            LogisticsServiceCardImportantInfo importantInfoData = null;  //important_info (2)
            LogisticsServiceCardFeedback feedbackData = null;  //feedback (3)
            LogisticsServiceCardOperation operationData = null;   //operation (4)
            LogisticsServiceCardThirdBussiness thirdBussinessData = null;   //third_bussiness (5)

            LogisticDetailTemplateBaseLayout baseLayout = null;
            // An unknown type matches no case, leaves `baseLayout` null and adds nothing for that
            // entry.
            switch (templateBaseUIData.type) {
                case 1:
                    baseLayout = new LogisticDetailBaseInfoTemplate(getContext());
                    // A null parse result breaks out before `setData`, so the template's data
                    // setter is only called with a parsed object.
                    baseInfoData = JsParamParserUtils.parseObject(templateBaseUIData.templateModel, LogisticsServiceCardBaseInfo.class);
                    if (baseInfoData == null) {
                        break;
                    }
                    ((LogisticDetailBaseInfoTemplate) baseLayout).setData(baseInfoData, bagsData, mJSManager);
                    break;
                case 2:
                    baseLayout = new LogisticDetailImportantTemplate(getContext());
                    importantInfoData = JsParamParserUtils.parseObject(templateBaseUIData.templateModel, LogisticsServiceCardImportantInfo.class);
                    if (importantInfoData == null) {
                        break;
                    }
                    ((LogisticDetailImportantTemplate) baseLayout).setData(importantInfoData, bagsData, mJSManager);
                    break;
                case 3:
                    baseLayout = new LogisticDetailFeedbackTemplate(getContext());
                    feedbackData = JsParamParserUtils.parseObject(templateBaseUIData.templateModel, LogisticsServiceCardFeedback.class);
                    if (feedbackData == null) {
                        break;
                    }
                    ((LogisticDetailFeedbackTemplate) baseLayout).setData(feedbackData, bagsData, mJSManager);
                    break;
                case 4:
                    baseLayout = new LogisticDetailOperationTemplate(getContext());
                    operationData = JsParamParserUtils.parseObject(templateBaseUIData.templateModel, LogisticsServiceCardOperation.class);
                    if (operationData == null) {
                        break;
                    }
                    ((LogisticDetailOperationTemplate) baseLayout).setData(operationData, bagsData, mJSManager);
                    break;
                case 5:
                    baseLayout = new LogisticDetailThirdBussinessTemplate(getContext());
                    thirdBussinessData = JsParamParserUtils.parseObject(templateBaseUIData.templateModel, LogisticsServiceCardThirdBussiness.class);
                    if (thirdBussinessData == null) {
                        break;
                    }
                    ((LogisticDetailThirdBussinessTemplate) baseLayout).setData(thirdBussinessData, bagsData, mJSManager);
                    break;

                case 6:
                    baseLayout = new LogisticDetailDeliveryToDoorTemplate(getContext());
                    // Type 6 reuses the operation payload class of type 4 but feeds it to the
                    // delivery-to-door template. For example, the same JSON shape with type 4 or
                    // type 6 ends up in different views.
                    operationData = JsParamParserUtils.parseObject(templateBaseUIData.templateModel, LogisticsServiceCardOperation.class);
                    if (operationData == null) {
                        break;
                    }
                    ((LogisticDetailDeliveryToDoorTemplate) baseLayout).setData(operationData, bagsData, mJSManager);
                    break;
            }

            if (baseLayout != null) {
                mServiceTemplateLayout.addView(baseLayout);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.logistic_detail_item_service_template;
    }

    @Override
    public void initView() {
        // Forces a vertical stack regardless of what the XML declares.
        setOrientation(LinearLayout.VERTICAL);
        mGoodsBackground = this.findViewById(R.id.goods_background);
        mServiceTemplateLayout = (LinearLayout) findViewById(R.id.logistic_item_service_layout);
    }

    public void resetView() {
        // Only the dynamically added template views are removed; the background strip keeps its
        // last visibility until the next `handlerServiceData` run.
        mServiceTemplateLayout.removeAllViews();
    }

    public void setData(LogisticsPackageDO data, LogisticDetailJsManager mJSManager) {
        // Clearing first keeps repeated `setData` calls from stacking duplicate templates on top
        // of the old ones.
        resetView();

        mBagsData = data;
        this.mJSManager = mJSManager;
        handlerServiceData(data, mJSManager);
    }
}
