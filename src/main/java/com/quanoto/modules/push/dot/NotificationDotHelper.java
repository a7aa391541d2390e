/*
 * Records push-permission analytics events by filling the attributes inherited from
 * BaseDotBuilderExt and then calling its responseDot or clickDot. responsePush reports the on or
 * off state and passes the page name as the event name. The two dialog methods use a fixed event
 * name and carry the page under the "place" attribute instead. The three status codes describe how
 * the system and app notification settings disagree, and they choose both the recorded status text
 * and the button label.
 */
package com.quanoto.modules.push.dot;

import android.content.Context;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.modules.statistics.BaseDotBuilderExt;

public class NotificationDotHelper extends BaseDotBuilderExt {
    /**
     * 系统允许但app禁止
     */
    public static final int STATUS_SYSTEM_YES_APP_NO = 0;
    /**
     * 系统禁止但app允许
     */
    public static final int STATUS_SYSTEM_NO_APP_YES = 1;
    /**
     * 系统禁止且app禁止
     */
    public static final int STATUS_SYSTEM_NO_APP_NO = 2;

    private static final long serialVersionUID = 8850316294514437445L;

    public void responsePush(boolean isOpen, String pageName) {
        setStatus(isOpen ? "开" : "关");
        setActionType("状态");
        responseDot(pageName, null);
    }

    public void responsePushDialog(int status, String pageName) {
        setActionType("出现");
        putPlace(pageName);
        setStatus(describeSystemSetting(status));
        responseDot("模拟弹窗", null);
    }

    /**
     * Every attribute is set before clickDot is called, so status, button name and place are all
     * in the attribute set when the click is sent.
     */
    public void clickPushDialogButtonDot(int status, boolean isCancelButton, String pageName) {
        setActionType("点击");
        setStatus(describeSystemSetting(status));
        addOpenButtonDot(status, isCancelButton);
        putPlace(pageName);
        clickDot("模拟弹窗", null);
    }

    /**
     * Any status other than the three constants leaves value null, so the event then gets a null
     * status.
     */
    private String describeSystemSetting(int status) {
        String value = null;
        switch (status) {
            case STATUS_SYSTEM_YES_APP_NO:
                value = "系统允许但APP禁止";
                break;
            case STATUS_SYSTEM_NO_APP_YES:
                value = "系统禁止但APP允许";
                break;
            case STATUS_SYSTEM_NO_APP_NO:
                value = "系统禁止且APP禁止";
                break;
        }
        return value;
    }

    private void putPlace(String pageName) {
        attributeMap.put("place", pageName);
    }

    /**
     * 记录点击的按钮名称
     */
    private void addOpenButtonDot(int status, boolean isCancelButton) {
        // A cancel tap records the cancel label whatever the status. Status 0 records the app-side
        // open label, and statuses 1 and 2 record the system-side open label. Any other status
        // sets no button name at all.
        Context context = HTApplication.getInstance();
        if (isCancelButton) {
            setButtonName(context.getString(R.string.cancel));
        } else {
            switch (status) {
                case STATUS_SYSTEM_YES_APP_NO:
                    setButtonName(context.getString(R.string.app_notification_open));
                    break;
                case STATUS_SYSTEM_NO_APP_YES:
                case STATUS_SYSTEM_NO_APP_NO:
                    setButtonName(context.getString(R.string.system_notification_open));
                    break;
            }
        }
    }

}
