/*
 * Decides which exception notice a logistics package shows and builds the entity the view binds:
 * text, highlight and an optional click action. getShowContent picks the BOARD or BUBBLE reminder
 * and hands it to setTipsWithExceptionItem. That method records a display event and attaches
 * either navigation to jumpUrl or a tips dialog filled by configDialog. Both isShowExceptionTips
 * overloads rest on this entity, and the Context overload builds a fresh one on every call, so
 * each call also records a display event.
 */
package com.taobao.cainiao.logistic.ui.view.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.R;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.ReminderDTO;
import com.taobao.cainiao.logistic.ui.view.customer.LogisticDetailTipsDialog;
import com.taobao.cainiao.logistic.ui.view.entity.LogisticDetalExceptionViewEntity;
import com.taobao.cainiao.logistic.util.BuryPointUtil;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import com.taobao.cainiao.service.support.RouterSupport;

/**
 * description : 物流详情：异常楼层
 */
public class LogisticDetailExceptionViewManager {

    /**
     * Expects reminderDTO.windowVO to be non-null; its only caller runs it after checking that
     * windowVO has a title. The button falls back to a string resource when buttonDesc is empty
     * and only closes the dialog.
     */
    private static void configDialog(final Context context,final LogisticDetailTipsDialog dialog, final ReminderDTO reminderDTO) {
        dialog.setTitle(reminderDTO.windowVO.title);

        dialog.setDesc(reminderDTO.windowVO.desc);

        dialog.setButtonText(!TextUtils.isEmpty(reminderDTO.windowVO.buttonDesc) ? reminderDTO.windowVO.buttonDesc : context.getString(R.string.logistic_detail_exception_button));

        dialog.setImage(reminderDTO.windowVO.imgUrl, reminderDTO.windowVO.jumpUrl);

        dialog.setButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * @param context calling context
     * @param lpdo  data entity to display
     * @return  exception object
     */
    public static LogisticDetalExceptionViewEntity getShowContent(Context context,LogisticsPackageDO lpdo){
        // Trace: a BOARD with a title wins even when a map is shown; otherwise BUBBLE is used only
        // if no map is shown and its feature.noMapAdaptType equals "1"; if neither holds,
        // reminderDTO stays null.
        ReminderDTO reminderDTO = null;
        // the board takes precedence; the bubble is used only when no map is shown
        if (hasBoardData(lpdo)){
            reminderDTO = lpdo.extPackageAttr.LSA_EXCEPTION_SERVICE.BOARD;
        } else {
            if (!LogisticDetailDataUtil.isShowMap(lpdo) && hasBubbleAndCanAdapt(lpdo)) {
                reminderDTO = lpdo.extPackageAttr.LSA_EXCEPTION_SERVICE.BUBBLE;
            }
        }
        // A null reminderDTO ends here with null, so callers must treat null as no notice.
        if (reminderDTO != null && !TextUtils.isEmpty(reminderDTO.title)) {
            return setTipsWithExceptionItem(lpdo,reminderDTO,context);
        }
        return null;
    }

    private static boolean hasBoardData(LogisticsPackageDO lpdo) {
        return lpdo != null && lpdo.extPackageAttr != null &&
                lpdo.extPackageAttr.LSA_EXCEPTION_SERVICE != null &&
                lpdo.extPackageAttr.LSA_EXCEPTION_SERVICE.BOARD != null &&
                !TextUtils.isEmpty(lpdo.extPackageAttr.LSA_EXCEPTION_SERVICE.BOARD.title);
    }
    /**
     * The bubble qualifies only when it has a title and a feature whose noMapAdaptType is exactly
     * "1"; any null along the chain makes it false.
     */
    private static boolean hasBubbleAndCanAdapt(LogisticsPackageDO lpdo) {
        return lpdo != null && lpdo.extPackageAttr != null &&
                lpdo.extPackageAttr.LSA_EXCEPTION_SERVICE != null &&
                lpdo.extPackageAttr.LSA_EXCEPTION_SERVICE.BUBBLE != null &&
                !TextUtils.isEmpty(lpdo.extPackageAttr.LSA_EXCEPTION_SERVICE.BUBBLE.title) &&
                lpdo.extPackageAttr.LSA_EXCEPTION_SERVICE.BUBBLE.feature != null &&
                !TextUtils.isEmpty(lpdo.extPackageAttr.LSA_EXCEPTION_SERVICE.BUBBLE.feature.noMapAdaptType) &&
                "1".equals(lpdo.extPackageAttr.LSA_EXCEPTION_SERVICE.BUBBLE.feature.noMapAdaptType);
    }

    /**
     * @param lds whether to display an exception object
     * @return true is display
     */
    public static boolean isShowExceptionTips(LogisticDetalExceptionViewEntity lds){
        // An entity with a null or empty showText counts as not showable.
        return  lds != null && !TextUtils.isEmpty(lds.showText);
    }

    private static  LogisticDetalExceptionViewEntity setTipsWithExceptionItem(final LogisticsPackageDO bagDatas,final ReminderDTO reminderDTO,final Context context) {
        if (bagDatas != null && reminderDTO!= null && !TextUtils.isEmpty(reminderDTO.title)) {
            // The display event is recorded each time an entity is built here, not when the view
            // actually appears.
            BuryPointUtil.LsaBuryPoint(bagDatas,reminderDTO, "detail_abnormal_display",BuryPointUtil.BuryType.BURY_TYPE_SHOW);
            LogisticDetalExceptionViewEntity lds = new LogisticDetalExceptionViewEntity();
            lds.showText = reminderDTO.title;
            lds.highLight = reminderDTO.highLight;
            // jumpUrl takes precedence over the dialog; if there is neither a jumpUrl nor a titled
            // windowVO, clickListener stays null and the tip cannot be clicked.
            if (!TextUtils.isEmpty(reminderDTO.jumpUrl)) {
                lds.clickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RouterSupport.getInstance().navigation(context, reminderDTO.jumpUrl);
                        BuryPointUtil.LsaBuryPoint(bagDatas, reminderDTO, "detail_abnormal", BuryPointUtil.BuryType.BURY_TYPE_CLICK);
                    }
                };
            } else {
                if (reminderDTO.windowVO!= null && !TextUtils.isEmpty(reminderDTO.windowVO.title)) {

                    lds.clickListener = new View.OnClickListener() {
                        // The dialog is created on the first click and reused after that, but
                        // configDialog refills it on every click.
                        private LogisticDetailTipsDialog dialog;

                        @Override
                        public void onClick(View v) {
                            if (dialog == null) {
                                dialog = new LogisticDetailTipsDialog(context);
                            }
                            configDialog(context, dialog, reminderDTO);
                            dialog.show();
                            BuryPointUtil.LsaBuryPoint(bagDatas, reminderDTO, "detail_abnormal", BuryPointUtil.BuryType.BURY_TYPE_CLICK);
                        }
                    };
                }
            }
            return lds;
        }
        return null;
    }

    /**
     * @param context calling context
     * @param lpdo  data entity to display
     * @return true is display
     */
    public static boolean isShowExceptionTips(Context context,LogisticsPackageDO lpdo){
        // Builds the full entity only to test it, so calling this also records the display event
        // inside setTipsWithExceptionItem.
        return isShowExceptionTips(getShowContent(context,lpdo));
    }

}
