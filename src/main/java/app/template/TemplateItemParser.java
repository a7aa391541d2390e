/*
 * Builds a DXTemplateItem from a JSON object's nested "template" entry, copying its name, version
 * and url.
 */
package app.template;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

/**
 * 解析模板参数
 */
public class TemplateItemParser {

    public static DXTemplateItem parseTemplateItem(JSONObject templateItem) {
        DXTemplateItem templateInfo = new DXTemplateItem();

        JSONObject template = templateItem.getJSONObject("template");
        // Without a "template" entry, an item with unset fields is returned rather than null.
        if (template != null) {
            templateInfo.name = template.getString("name");
            templateInfo.version = template.getLong("version");
            templateInfo.templateUrl  = template.getString("url");
        }

        return templateInfo;
    }
}
