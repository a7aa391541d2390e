/*
 * Decodes the JSON array held in the result string into a map from shop id to session status.
 * afterParse first runs the base class handling, then walks the array and fills sessionStatusMap,
 * which getSessionStatusMap returns. The map stays null when the array is missing or empty.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.basesdk.utils.JSONHelper;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@CmdId(value = 502, offline = false)
public class ReceiveSessionAttachment extends YsfAttachmentBase {

    @AttachTag("result")
    private String result;

    private Map<String, Integer> sessionStatusMap;

    static {
        ReportUtil.addClassCallTime(-109967010);
    }

    public Map<String, Integer> getSessionStatusMap() {
        return sessionStatusMap;
    }

    @Override
    public void afterParse(JSONObject json) {
        super.afterParse(json);
        // result 是一个数组，每项含 shop.id 和 sessionStatus.status，按店铺 id 记录会话状态
        JSONArray jsonArray = JSONHelper.parseArray(result);
        if (jsonArray != null && jsonArray.length() > 0) {
            sessionStatusMap = new HashMap<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = JSONHelper.getJSONObject(jsonArray, i);
                JSONObject shop = JSONHelper.getJSONObject(object, "shop");
                String id = JSONHelper.getString(shop, "id");
                JSONObject status = JSONHelper.getJSONObject(object, "sessionStatus");
                int s = JSONHelper.getInt(status, "status");
                // A repeated shop id overwrites the earlier entry, so the last one wins: two
                // entries for id "7" with status 1 and then 2 leave 2 in the map.
                sessionStatusMap.put(id, s);
            }
        }
    }
}
