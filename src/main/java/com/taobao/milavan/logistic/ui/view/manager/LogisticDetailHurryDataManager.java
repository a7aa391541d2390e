/*
 * Builds the tip entity for an exception-service bubble on a package: a title, a button text and a
 * click action. It returns null unless the nested bubble window has a non-empty title. The
 * bubble's own button is used when it has both text and a jump URL. Otherwise the button falls
 * back, in order, to the courier IM link, the courier phone, the first company's contact phone,
 * and then the online-service URL, each with a fixed label. Every click handler dismisses the
 * given dialog after acting, and the fallback handlers also record a click statistic.
 */
package com.taobao.milavan.logistic.ui.view.manager;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.cainiao.logistic.component.PhoneCallDialog;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.ReminderDTO;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.ui.view.entity.LogisticDetalCommonTipsEntity;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import com.taobao.cainiao.service.support.RouterSupport;

public class LogisticDetailHurryDataManager {
    /**
     * The dialog is only touched inside click handlers, which dismiss it after navigating or
     * opening a phone dialog. mContext is held by those handlers for that work.
     */
    public static LogisticDetalCommonTipsEntity getData(final Context mContext, final Dialog dialog, final LogisticsPackageDO mBagObject) {
        LogisticDetalCommonTipsEntity result = null;
        // Each level of the nested path is null-checked before the title is read, so any missing
        // level yields null rather than an exception.
        if (mBagObject != null && mBagObject.extPackageAttr != null && mBagObject.extPackageAttr.LSA_EXCEPTION_SERVICE != null
                && mBagObject.extPackageAttr.LSA_EXCEPTION_SERVICE.BUBBLE != null && mBagObject.extPackageAttr.LSA_EXCEPTION_SERVICE.BUBBLE.windowVO != null
                && !TextUtils.isEmpty(mBagObject.extPackageAttr.LSA_EXCEPTION_SERVICE.BUBBLE.windowVO.title)) {
            result = new LogisticDetalCommonTipsEntity();
            final ReminderDTO urgentReminderDTO = mBagObject.extPackageAttr.LSA_EXCEPTION_SERVICE.BUBBLE;
            result.title = urgentReminderDTO.windowVO.title;
            String buttonText = urgentReminderDTO.windowVO.buttonDesc;
            View.OnClickListener buttonClickListener = null;
            // The listener is created only for a non-empty jump URL. buttonText may still be empty
            // at this point.
            if (!TextUtils.isEmpty(urgentReminderDTO.windowVO.jumpUrl)) {
                buttonClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RouterSupport.getInstance().navigation(mContext, urgentReminderDTO.windowVO.jumpUrl);
                        dialog.dismiss();
                    }
                };
            }
            // The fallback runs when either the text or the listener is missing. For example, if
            // buttonDesc is set but jumpUrl is empty, the listener is null and a matching fallback
            // replaces both. If no fallback matches, the original buttonDesc is kept with a null
            // listener.
            if (TextUtils.isEmpty(buttonText) || buttonClickListener == null) {
                // The IM link is preferred over the courier telephone; both show the same label.
                if (mBagObject.extPackageAttr.EXPRESS_MAN_SERVICE != null && mBagObject.extPackageAttr.EXPRESS_MAN_SERVICE.expressManDeliveryIMInfo != null
                        && !TextUtils.isEmpty(mBagObject.extPackageAttr.EXPRESS_MAN_SERVICE.expressManDeliveryIMInfo.openImLink)) {
                    buttonClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouterSupport.getInstance().navigation(mContext, mBagObject.extPackageAttr.EXPRESS_MAN_SERVICE.expressManDeliveryIMInfo.openImLink);
                            dialog.dismiss();
                            MilavanStatistics.ctrlClick("Page_CNMailDetail", "detail_Feeds_press_contactIM");
                        }
                    };
                    buttonText = "联系快递员";
                } else if (mBagObject.extPackageAttr.EXPRESS_MAN_SERVICE != null && !TextUtils.isEmpty(mBagObject.extPackageAttr.EXPRESS_MAN_SERVICE.telephone)) {
                    buttonClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new PhoneCallDialog(mContext, mBagObject.extPackageAttr.EXPRESS_MAN_SERVICE.telephone).show();
                            dialog.dismiss();
                            MilavanStatistics.ctrlClick("Page_CNMailDetail", "detail_Feeds_press_contact");
                        }
                    };
                    buttonText = "联系快递员";
                } else {
                    // Uses the first company entry's contact only after
                    // LogisticDetailDataUtil.isHaveCPInfo accepts the package.
                    if (LogisticDetailDataUtil.isHaveCPInfo(mBagObject) && !TextUtils.isEmpty(mBagObject.companyList.get(0).companyContact)) {
                        buttonClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new PhoneCallDialog(mContext, mBagObject.companyList.get(0).companyContact).show();
                                dialog.dismiss();
                                MilavanStatistics.ctrlClick("Page_CNMailDetail", "detail_Feeds_press_help");
                            }
                        };
                        buttonText = "联系客服";
                    } else if (mBagObject.extPackageAttr.ONLINE_SERVICE != null && !TextUtils.isEmpty(mBagObject.extPackageAttr.ONLINE_SERVICE.onlineServiceUrl)) {
                        buttonClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RouterSupport.getInstance().navigation(mContext, mBagObject.extPackageAttr.ONLINE_SERVICE.onlineServiceUrl);
                                dialog.dismiss();
                                MilavanStatistics.ctrlClick("Page_CNMailDetail", "detail_Feeds_press_help");
                            }
                        };
                        buttonText = "联系客服";
                    }
                }
            }

            // Both fields are assigned even when null, so the entity always has a title but may
            // have no usable button.
            result.buttonText = buttonText;
            result.buttonClickListener = buttonClickListener;
        }
        return result;
    }
}
