/*
 * Holds an icon URL, raw shop JSON, a raw entries JSON string, a message and a shown flag under
 * command id 90. afterParse turns entries into ConsultCategory objects, turns the shop string into
 * a ShopInfoImpl and sets clickable, so it must run before the matching getters or getCopyText can
 * see them. getContent and getCopyText build display text from the message and the category
 * labels.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.basesdk.utils.JSONHelper;
import com.qiyukf.nim.uikit.session.emoji.MoonUtil;
import com.qiyukf.unicorn.model.ConsultCategory;
import com.qiyukf.unicorn.model.ShopInfoImpl;
import com.qiyukf.unicorn.protocol.attach.CopyableAttachment;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@CmdId(90)
public class StaffGroupAttachment extends YsfAttachmentBase implements CopyableAttachment {

    @AttachTag("iconurl")
    private String staffIcon;
    @AttachTag("shop")
    private String shopString;
    @AttachTag("entries")
    private String entries;
    @AttachTag("message")
    private String message;
    @AttachTag("isShown")
    private boolean isShown;

    private boolean clickable;
    private List<ConsultCategory> categoryList;
    private ShopInfoImpl shopInfo;

    static {
        ReportUtil.addClassCallTime(-743912534);
        ReportUtil.addClassCallTime(1804773006);
    }

    public void afterParse(JSONObject content) {
        JSONArray array = JSONHelper.parseArray(entries);
        // When parseArray yields null, categoryList keeps its previous value, null by default, and
        // getCopyText then adds no labels.
        if (array != null) {
            categoryList = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                ConsultCategory category = new ConsultCategory();
                JSONObject jsonObject = JSONHelper.getJSONObject(array, i);
                category.type = JSONHelper.getInt(jsonObject, "type");
                category.id = JSONHelper.getLong(jsonObject, "id");
                // Type 1 stores the id as a group id and type 2 as a staff id; for example
                // {type:2, id:7} calls setStaffId(7). Any other type sets neither, but id is still
                // kept.
                if (category.type == 1) {
                    category.setGroupId(category.id);
                } else if (category.type == 2) {
                    category.setStaffId(category.id);
                }
                category.label = JSONHelper.getString(jsonObject, "label");
                category.entryId = JSONHelper.getLong(jsonObject, "entryid");
                categoryList.add(category);
            }
        }

        if (!TextUtils.isEmpty(shopString)) {
            shopInfo = new ShopInfoImpl();
            shopInfo.fromJson(shopString);
        }
        // A missing clickable key defaults to true, so only an explicit value in the content can
        // make it false.
        if (content.has("clickable")) {
            clickable = JSONHelper.getBoolean(content, "clickable");
        } else {
            clickable = true;
        }
    }

    public List<ConsultCategory> getCategoryList() {
        return categoryList;
    }

    public String getMessage() {
        return message;
    }

    public ShopInfoImpl getShopInfo() {
        return shopInfo;
    }

    public String getStaffIcon() {
        return staffIcon;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isShown() {
        return isShown;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShown(boolean shown) {
        isShown = shown;
    }

    public JSONObject toJsonObject(boolean store) {
        JSONObject json = super.toJsonObject(store);
        // When store is false, the local clickable and isShown values are put into the JSON from
        // super; when it is true, that JSON is returned unchanged.
        if (!store) {
            JSONHelper.put(json, "clickable", clickable);
            JSONHelper.put(json, "isShown", isShown);
        }
        return json;
    }

    @Override
    public String getContent(Context context) {
        // Each \n in the copy text becomes a space before the text is bracketed; the \r of each
        // label separator is kept.
        return "[" + getCopyText(context).replace("\n", " ") + "]";
    }

    @Override
    public String getCopyText(Context context) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(message)) {
            sb.append(message);
        }
        if (categoryList != null) {
            for (ConsultCategory category : categoryList) {
                // Every label is preceded by \r\n, so with an empty message the text begins with a
                // line break.
                sb.append("\r\n");
                sb.append(category.label);
            }
        }
        return MoonUtil.replaceATags(context, sb.toString(), null).toString();
    }
}
