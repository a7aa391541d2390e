/*
 * Turns the package's STANDARD_CARD_SERVICE JSON string into the service card's list of templates.
 * getServiceCardData walks the dataList array, dispatches each item by its numeric type to one of
 * four handlers, and stores each non-null result as the type plus a JSON string of the UI model.
 * The handlers parse the item's cardBasicInfoDTO string into an entity and copy its fields into UI
 * models through three small builders. The feedback handler also writes the feedback type into a
 * static field on LogisticDetailDataManager, so parsing changes shared state.
 */
package com.taobao.cainiao.logistic.hybrid.degrade;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cainiao.logistic.hybrid.bifrost.utils.JsParamParserUtils;
import com.taobao.cainiao.logistic.js.entity.LogisticsDetailServiceCardData;
import com.taobao.cainiao.logistic.js.entity.LogisticsDetailServiceTemplateBaseUI;
import com.taobao.cainiao.logistic.js.entity.LogisticsDetailServiceTemplateBaseUIData;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardBaseData;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardBaseInfo;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardFeedback;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardFeedbackLight;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardFeedbackStar;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardImportantData;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardImportantInfo;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardOperation;
import com.taobao.cainiao.logistic.js.entity.LogisticsSubIconData;
import com.taobao.cainiao.logistic.js.entity.LogisticsSubTitleData;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsButtonData;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsImageData;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsLabelData;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailDataManager;
import com.taobao.cainiao.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务卡片降级处理
 */
public class LogisticDetailServiceCardDegradeManager {

    /**
     * Copies its arguments unchanged into a new button; callers map their own field names onto
     * these positions, so argument order matters.
     */
    private static LogisticsButtonData getButtonData(String styleType, String text, String imageUrl, String desc, String actionType, String eventMark){
        LogisticsButtonData data = new LogisticsButtonData();
        data.styleType = styleType;
        data.text = text;
        data.imageUrl = imageUrl;
        data.desc = desc;
        data.actionType = actionType;
        data.eventMark = eventMark;
        return data;
    }

    /**
     * The event mark is kept only together with a non-empty icon, so a card without an icon yields
     * an empty image object.
     */
    private static LogisticsImageData getIconImageData(String icon, String iconEvent){
        LogisticsImageData data = new LogisticsImageData();
        if(!TextUtils.isEmpty(icon)){
            data.imageUrl = icon;
            data.eventMark = iconEvent;
        }
        return data;
    }

    /**
     * An empty eventMark leaves the field at its default instead of storing an empty string.
     */
    private static LogisticsLabelData getLabelData(String text, String highlightText, String eventMark, boolean needReload){
        LogisticsLabelData data = new LogisticsLabelData();
        data.text = text;
        data.highlightText = highlightText;
        if(!TextUtils.isEmpty(eventMark)){
            data.eventMark = eventMark;
        }
        return data;
    }

    public static LogisticsDetailServiceCardData getServiceCardData(LogisticsPackageDO lpdo){

        LogisticsDetailServiceCardData data = new LogisticsDetailServiceCardData();
        // A null package yields a card whose templateArray is never created.
        if (lpdo == null) {
            return data;
        }
        data.templateArray = new ArrayList<>();
        // Without the JSON string the card still has an empty, non-null template list.
        if(lpdo.extPackageAttr != null && lpdo.extPackageAttr.STANDARD_CARD_SERVICE != null){
            // One try covers the whole loop: a missing dataList, a non-object entry or a
            // non-numeric type throws, and the swallowed exception stops processing at that item
            // while keeping the templates already added.
            try{
                JSONObject cardService = JSON.parseObject(lpdo.extPackageAttr.STANDARD_CARD_SERVICE);
                if(cardService != null){
                    JSONArray dataListArray = cardService.getJSONArray("dataList");
                    for(int i = 0; i < dataListArray.size(); i++){
                        JSONObject itemObject = (JSONObject) dataListArray.get(i);
                        int itemType = Integer.parseInt(itemObject.getString("type"));
                        String cardBasicInfoObject = itemObject.getString("cardBasicInfoDTO");
                        LogisticsDetailServiceTemplateBaseUI ui = null;
                        if(!TextUtils.isEmpty(cardBasicInfoObject)){
                            // Example: types 1, 5 and 4 give a base template, nothing for 5, and
                            // an operation template only if handlerOperation finds a matching
                            // button. Items with an empty cardBasicInfoDTO are skipped whatever
                            // their type.
                            switch (itemType){
                                case 1:
                                    ui = handlerBaseInfo(cardBasicInfoObject);
                                    break;
                                case 2:
                                    ui = handlerImportantInfo(cardBasicInfoObject);
                                    break;
                                case 3:
                                    ui = handlerFeedback(cardBasicInfoObject);
                                    break;
                                case 4:
                                    ui = handlerOperation(cardBasicInfoObject);
                                    break;
                                default:
                                    break;
                            }
                        }
                       if(ui != null){
                           LogisticsDetailServiceTemplateBaseUIData uiData = new LogisticsDetailServiceTemplateBaseUIData();
                           uiData.type = itemType;
                           // The UI model is stored as a JSON string, tagged with the item type it
                           // was built from.
                           uiData.templateModel = JSON.toJSONString(ui);
                           data.templateArray.add(uiData);
                       }
                    }
                }
            }catch (Exception e){

            }
        }
        return data;
    }

    /**
     * 处理服务卡片基础信息
     */
    private static LogisticsServiceCardBaseInfo handlerBaseInfo(String cardBasicInfoObject){

        LogisticsServiceCardBaseInfo baseInfo = new LogisticsServiceCardBaseInfo();

        // baseInfo is returned even when parsing yields null, so the caller still adds a template
        // with empty fields.
        LogisticsServiceCardBaseData baseData = JsParamParserUtils.parseObject(
                        cardBasicInfoObject, LogisticsServiceCardBaseData.class);
        if(baseData != null){
            baseInfo.iconImage = getIconImageData(baseData.icon, baseData.cardUrl);
            baseInfo.iconTagUrl = baseData.iconSuperScript;
            baseInfo.titleLabel = getLabelData(baseData.title, baseData.titleHighLightText, baseData.titleUrl, baseData.titleNeedReload);
            if(!CommonUtil.isArrayEmpty(baseData.subTitleList)){
                ArrayList<LogisticsSubTitleData> subTitleDataList = new ArrayList<>();
                // The new list holds the same element objects as subTitleList, so the loop below
                // rewrites those parsed objects in place, filling titleValue and a title label
                // from each one's own subTitle fields; index i therefore points at the same object
                // in both lists.
                subTitleDataList.addAll(baseData.subTitleList);
                for(int i = 0; i < baseData.subTitleList.size(); i++){
                    LogisticsSubTitleData sourceData = baseData.subTitleList.get(i);
                    subTitleDataList.get(i).titleValue = sourceData.subTitleValue;
                    subTitleDataList.get(i).title = getLabelData(sourceData.subTitle, sourceData.subTitleHighLightText, "", false);
                }
                baseInfo.subTitleList = subTitleDataList;
            }
            if(!CommonUtil.isArrayEmpty(baseData.subIconList)){
                ArrayList<LogisticsButtonData> buttonList = new ArrayList<>();
                for(LogisticsSubIconData iconData : baseData.subIconList){
                    // Maps subIconText to text, subIcon to image, subIconValue to desc and
                    // subIconUrl to the event mark.
                    buttonList.add(getButtonData(iconData.styleType, iconData.subIconText, iconData.subIcon, iconData.subIconValue, iconData.actionType, iconData.subIconUrl));
                }
                baseInfo.extraFunctionButtonList = buttonList;
            }
        }
        return baseInfo;
    }

    /**
     * 处理服务卡片关键信息
     */
    private static LogisticsServiceCardImportantInfo handlerImportantInfo(String cardBasicInfoObject){
        LogisticsServiceCardImportantInfo info = new LogisticsServiceCardImportantInfo();

        LogisticsServiceCardImportantData data = JsParamParserUtils.parseObject(
                cardBasicInfoObject, LogisticsServiceCardImportantData.class);

        // As in the base handler, a null parse result still returns an empty info object, never
        // null.
        if(data != null){
            info.mainInfoLabel = getLabelData(data.mainInfo, data.mainInfoHighLightText, "", false);
            // The description gets no highlight and no event mark.
            info.infoDescLabel = getLabelData(data.infoDesc, "", "", false);
            info.styleType = data.styleType;
        }
        return info;
    }

    /**
     * 处理服务卡片反馈信息
     */
    private static LogisticsDetailServiceTemplateBaseUI handlerFeedback(String cardBasicInfoObject){
        LogisticsServiceCardFeedback feedback = new LogisticsServiceCardFeedback();

        // The same class serves as the raw parsed entity, whose feedBack field is itself a JSON
        // string, and as the output, whose feedbackData gets a serialised light or star model.
        LogisticsServiceCardFeedback rawFeedBack = JsParamParserUtils.parseObject(cardBasicInfoObject, LogisticsServiceCardFeedback.class);

        if(rawFeedBack != null){
            feedback.type = rawFeedBack.type;
            // An exception in either branch, such as a null object from parsing feedBack, is
            // swallowed and leaves feedback with its type but no feedbackData; the template is
            // still added by the caller.
            try {
                // Type 1 becomes light feedback with buttons, type 2 star feedback with a tip; any
                // other type keeps only the type field.
                if(rawFeedBack.type == 1){
                    JSONObject object = JSON.parseObject(rawFeedBack.feedBack);
                    JSONArray array = object.getJSONArray("buttonList");
                    if(!CommonUtil.isArrayEmpty(array)){
                        List<LogisticsButtonData> buttonDataList = new ArrayList<>();
                        for(int i = 0 ; i < array.size(); i++){
                            // Each entry is read with the button's own field names (buttonText,
                            // buttonIcon, buttonUrl) and remapped through getButtonData into text,
                            // imageUrl and eventMark.
                            LogisticsButtonData buttonData = ((JSONObject)array.get(i)).toJavaObject(LogisticsButtonData.class);
                            buttonDataList.add(getButtonData(buttonData.styleType, buttonData.buttonText, buttonData.buttonIcon, buttonData.desc, buttonData.actionType, buttonData.buttonUrl));
                        }
                        if(!CommonUtil.isArrayEmpty(buttonDataList)){
                            LogisticsServiceCardFeedbackLight light = new LogisticsServiceCardFeedbackLight();
                            light.lightFeedbackButtonArray = buttonDataList;
                            light.feedBackType = object.getString("feedBackType");
                            // Each type 1 card parsed overwrites this static value, so the last
                            // one wins.
                            LogisticDetailDataManager.feedBackType = light.feedBackType;
                            feedback.feedbackData = JSON.toJSONString(light);
                        }
                    }
                }
                else if(rawFeedBack.type == 2){
                    JSONObject object = JSON.parseObject(rawFeedBack.feedBack);
                    if(object != null){
                        // Star feedback needs a non-empty accessText; without it feedbackData
                        // stays unset.
                        String tip = object.getString("accessText");
                        if(!TextUtils.isEmpty(tip)){
                            LogisticsServiceCardFeedbackStar star = new LogisticsServiceCardFeedbackStar();
                            star.floatingTipText = tip;
                            feedback.feedbackData = JSON.toJSONString(star);
                        }
                    }
                }
            }catch (Exception e){

            }
        }
        return feedback;
    }

    /**
     * 处理服务卡片操作信息
     */
    private static LogisticsDetailServiceTemplateBaseUI handlerOperation(String cardBasicInfoObject){
        LogisticsServiceCardOperation operation = new LogisticsServiceCardOperation();

        LogisticsServiceCardOperation rawOperation = JsParamParserUtils.parseObject(cardBasicInfoObject, LogisticsServiceCardOperation.class);
        if(rawOperation != null && rawOperation.buttonArray != null && rawOperation.buttonArray.size() > 0){
            operation.buttonArray = new ArrayList<>();
            // keep only the first button whose action type is 2001
            for(LogisticsButtonData button : rawOperation.buttonArray){
                // Mutates the parsed button in place: text is taken from buttonText and the event
                // mark is the action type itself.
                if(String.valueOf(2001).equals(button.actionType)){
                    button.text = button.buttonText;
                    button.eventMark = button.actionType;
                    operation.buttonArray.add(button);
                    break;
                }
            }
        }
        // Null here makes getServiceCardData drop the item, so a type 4 item without a matching
        // button adds no template.
        if(operation.buttonArray == null || operation.buttonArray.size() < 1){
            return null;
        }
        return operation;
    }

}
