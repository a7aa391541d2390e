/*
 * Turns the comboInfo JSON string of a recommendation attachment into a ComboInfo object.
 * afterParse reads comboInfoStr and builds comboInfoObj, including its goods list. getComboInfoObj
 * then returns that object, or null when decoding threw.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.text.TextUtils;

import com.qiyukf.basesdk.utils.JSONHelper;
import com.qiyukf.unicorn.protocol.attach.KLYsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.qiyukf.unicorn.protocol.attach.model.ComboGoodsList;
import com.qiyukf.unicorn.protocol.attach.model.ComboInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@CmdId(802)
public class ComboRecommendAttachment extends KLYsfAttachmentBase {

    private static final long serialVersionUID = 3426227990481011002L;

    @AttachTag("cmd")
    private int cmd;

    @AttachTag("comboInfo")
    private String comboInfoStr;

    /**
     * Not tagged, so it holds only what afterParse or setComboInfoObj put there, and stays null
     * until then.
     */
    private ComboInfo comboInfoObj;

    static {
        ReportUtil.addClassCallTime(-1713704903);
    }

    public int getCmd() {
        return cmd;
    }

    /**
     * 获取套餐推荐信息
     */
    public ComboInfo getComboInfoObj() {
        return comboInfoObj;
    }

    @Override
    public void afterParse(JSONObject object) {
        try {
            // A null or empty string skips decoding and leaves comboInfoObj as it was, including
            // any earlier value.
            if (!TextUtils.isEmpty(comboInfoStr)){
                comboInfoObj = new ComboInfo();
                JSONObject jsonObjectComboInfo = JSONHelper.parse(comboInfoStr);
                // Missing keys fall back to org.json defaults, such as 0 for the int reads and NaN
                // for the price.
                comboInfoObj.setComboId(jsonObjectComboInfo.optInt("comboId"));
                comboInfoObj.setComboName(jsonObjectComboInfo.optString("comboName"));
                comboInfoObj.setUrlLink(jsonObjectComboInfo.optString("urlLink"));
                comboInfoObj.setMinComboTotalPrice(jsonObjectComboInfo.optDouble("minComboTotalPrice"));
                JSONArray jsonArray = jsonObjectComboInfo.optJSONArray("comboGoodsList");
                // The goods list is set only when the array exists and has entries; otherwise
                // ComboInfo keeps whatever list it starts with.
                if (jsonArray != null && jsonArray.length() > 0){
                    ComboGoodsList comboGoodsList;
                    List<ComboGoodsList> list = new ArrayList<>();
                    JSONObject jsonObject;
                    for (int k = 0; k < jsonArray.length(); k++){
                        // If entry k is not a JSON object, optJSONObject returns null and the next
                        // call throws, sending control to the catch below.
                        jsonObject = jsonArray.optJSONObject(k);
                        comboGoodsList = new ComboGoodsList();
                        comboGoodsList.setGoodsAmount(jsonObject.optInt("goodsAmount"));
                        comboGoodsList.setImageUrl(jsonObject.optString("imageUrl"));
                        comboGoodsList.setGoodsId(jsonObject.optInt("goodsId"));
                        list.add(comboGoodsList);
                    }
                    comboInfoObj.setComboGoodsList(list);
                }
            }
        } catch (Exception e) {
            // Any exception while decoding discards the partly built object, so callers get null
            // instead of half-filled data.
            comboInfoObj = null;
        }
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    /**
     * Sets only the raw string; comboInfoObj is rebuilt from it only when afterParse runs again.
     */
    public void setComboInfo(String comboInfo) {
        this.comboInfoStr = comboInfo;
    }

    public void setComboInfoObj(ComboInfo comboInfoObj) {
        this.comboInfoObj = comboInfoObj;
    }
}
