package app.core.base.service;

import android.text.TextUtils;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.notification.model.NotificationItemInfo;
import com.quanoto.modules.notification.model.NotificationModel;

import app.util.PreferenceUtils;

import java.util.List;

/**
 * Reads the settings saved under "notificationInfo" each time, so a prompt sees the latest answer
 * and the status a banner stored back.
 */
public class NotificationServiceImpl implements NotificationService {

    @Override
    public NotificationModel getNotificationModel() {
        String json = PreferenceUtils.getString("notificationInfo", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils.parseObject(json, NotificationModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The items are kept in the order of their types, the first item being type 1.
     */
    @Override
    public NotificationItemInfo getNotificationItemInfo(int type) {
        NotificationModel model = getNotificationModel();
        List<NotificationItemInfo> items = model == null ? null : model.getNotificationItems();
        if (items == null || type < 1 || type > items.size()) {
            return null;
        }
        return items.get(type - 1);
    }
}
