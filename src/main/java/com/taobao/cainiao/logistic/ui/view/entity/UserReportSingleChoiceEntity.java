/*
 * Holds one report choice: its text, moduleId and sceneId, a PingjiaOrderDTO, the hasPingJia flag,
 * pingjiaTitle and a string-to-string ratedCodes map.
 */
package com.taobao.cainiao.logistic.ui.view.entity;

import com.taobao.milavan.logistic.response.model.PingjiaOrderDTO;

import java.util.Map;

public class UserReportSingleChoiceEntity {
    public String text;
    public String moduleId;
    public long sceneId;
    public PingjiaOrderDTO pingjiaOrderDTO;
    public boolean hasPingJia;
    public String pingjiaTitle;
    public Map<String,String> ratedCodes;
}
