/*
 * Static helpers that reshape a page JSON object for the category detail view. Every method
 * catches any exception and returns null, so callers must check the result for null.
 */
package com.quanoto.goodsdetail.categorydetail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.json.TimedJson;

/**
 * 类目详情模板JSON生成工具类
 */
public class CategoryDetailJsonHelper {

    /**
     * Walks data, carouselForCategory, fields and perfumePicVO in turn, returning null at the
     * first missing level; a null faceObj throws inside the try and also yields null.
     */
    public static JSONObject extractPerfumePicVo(JSONObject faceObj) {
        try {
            JSONObject dataObj = faceObj.getJSONObject("data");
            if (dataObj == null) {
                return null;
            }
            JSONObject carouselForCategoryObj = dataObj.getJSONObject("carouselForCategory");
            if (carouselForCategoryObj == null) {
                return null;
            }
            JSONObject fieldsObj = carouselForCategoryObj.getJSONObject("fields");
            if (fieldsObj == null) {
                return null;
            }
            return fieldsObj.getJSONObject("perfumePicVO");
        } catch (Exception e) {
        }
        return null;
    }

    public static JSONObject buildCategoryDetailTemplate(JSONObject faceObj) {
        try {
            // Reparses faceObj's JSON text so the root and global edits below go to the parsed
            // object; a missing hierarchy or global throws and returns null.
            JSONObject categoryDetailTemplateObj = TimedJson.parseJsonObject(faceObj.toJSONString());
            JSONObject hierarchy = categoryDetailTemplateObj.getJSONObject("hierarchy");
            // 设置categoryDetailContainer为根节点
            hierarchy.put("root", "categoryDetailContainer");
            categoryDetailTemplateObj.getJSONObject("global").put("openRadiusAndMargin", false);
            return categoryDetailTemplateObj;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Edits dtoModel in place and returns it. Only firstCardContainer may be absent; a missing
     * dynamic_goodsdetail array throws after categoryDetailContainer has already been removed from
     * structure.
     */
    public static JSONObject stripCategoryDetailContainer(JSONObject dtoModel) {
        try {
            JSONObject structure = dtoModel.getJSONObject("hierarchy").getJSONObject("structure");
            structure.remove("categoryDetailContainer");
            JSONArray mainContainerArr = structure.getJSONArray("dynamic_goodsdetail");
            JSONArray firstCardContainerArr = structure.getJSONArray("firstCardContainer");
            if (firstCardContainerArr != null) {
                firstCardContainerArr.remove("detailColorCard");
            }
            // remove(Object) drops only the first equal name and ignores names that are absent.
            mainContainerArr.remove("categoryDetailContainer");
            mainContainerArr.remove("carouselContainer");
            mainContainerArr.remove("detailColorCard");
            return dtoModel;
        } catch (Exception e) {
        }
        return null;
    }
}
