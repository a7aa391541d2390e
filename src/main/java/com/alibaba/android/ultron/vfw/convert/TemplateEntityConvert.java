/*
 * Converts templates in both directions between the Ultron DynamicTemplate model and the DinamicX
 * DXTemplateItem, one item or a whole list at a time. A null single item gives an empty new
 * object, and a null or empty list gives an empty list. The version moves from a string to a long
 * and back with String.valueOf.
 */
package com.alibaba.android.ultron.vfw.convert;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.ultron.common.model.DynamicTemplate;

import java.util.ArrayList;
import java.util.List;

public class TemplateEntityConvert {
    public static DXTemplateItem convertToDXTemplateItem(DynamicTemplate dynamicTemplate) {
        DXTemplateItem dXTemplateItem = new DXTemplateItem();
        if (dynamicTemplate == null) {
            return dXTemplateItem;
        }
        dXTemplateItem.name = dynamicTemplate.name;
        String versionText = dynamicTemplate.version;
        // Non-numeric versions are mapped to -1
        long version = -1;
        try {
            version = Long.parseLong(versionText);
        } catch (NumberFormatException ignored) {
        }
        // "12" becomes 12, while "1.0" or null becomes -1.
        dXTemplateItem.version = version;
        dXTemplateItem.templateUrl = dynamicTemplate.url;
        return dXTemplateItem;
    }

    /**
     * Null elements are not skipped; each one becomes an empty item.
     */
    public static List<DXTemplateItem> convertToDXTemplateItemList(List<DynamicTemplate> list) {
        List<DXTemplateItem> items = new ArrayList<>();
        if (list != null && list.size() != 0) {
            for (DynamicTemplate template : list) {
                items.add(convertToDXTemplateItem(template));
            }
        }
        return items;
    }

    public static DynamicTemplate convertToDynamicTemplate(DXTemplateItem dXTemplateItem) {
        DynamicTemplate dynamicTemplate = new DynamicTemplate();
        if (dXTemplateItem == null) {
            return dynamicTemplate;
        }
        dynamicTemplate.name = dXTemplateItem.name;
        // The text comes from the long, so a version that was unparsable comes back as "-1"
        // instead of its original text.
        dynamicTemplate.version = String.valueOf(dXTemplateItem.version);
        dynamicTemplate.url = dXTemplateItem.templateUrl;
        return dynamicTemplate;
    }

    public static ArrayList<DynamicTemplate> convertToDynamicTemplateList(List<DXTemplateItem> list) {
        ArrayList<DynamicTemplate> templates = new ArrayList<>();
        if (list != null && list.size() != 0) {
            for (DXTemplateItem item : list) {
                templates.add(convertToDynamicTemplate(item));
            }
        }
        return templates;
    }
}
