package framework.core.business.qiyu.helper;

import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.ResponseParsers;
import com.quanoto.modules.qiyu.model.AppMsgBoxView;
import com.quanoto.modules.qiyu.model.CustomerBoxModel;
import com.qiyukf.unicorn.api.pop.POPManager;
import com.qiyukf.unicorn.api.pop.Session;

import java.util.HashMap;

import app.common.biz.customer.config.CustomerConfig;
import framework.core.business.net.callback.NetCallbacks;

/**
 * The user's own chat with the platform's customer service among the chat SDK's sessions (the
 * self-run shop's session), and the customer-service boxes of the app's own service.
 */
public final class QiyuCustomerHelper {
    /** The tree names no path for the customer-service boxes; this one sits beside the box list's. */
    public static final String PATH_CUSTOMER_BOXES = "/gw/appmessage/user/customerBox";

    private QiyuCustomerHelper() {
    }

    /** Whether a session is the one with the platform's customer service. */
    public static boolean isCustomerSession(String contactId) {
        return CustomerConfig.isSelfShop(contactId);
    }

    public static Session getSelfSession() {
        for (Session session : POPManager.getSessionList()) {
            if (isCustomerSession(session.getContactId())) {
                return session;
            }
        }
        return null;
    }

    public static boolean hasSelfSession() {
        return getSelfSession() != null;
    }

    /** Unread messages of the user's own customer-service chat. */
    public static int getUnreadCount() {
        Session self = getSelfSession();
        return self == null ? 0 : self.getUnreadCount();
    }

    /** The user's own customer-service session as the box list shows it: its last content, now. */
    public static Session createSession(String content) {
        AppMsgBoxView session = new AppMsgBoxView();
        session.setContactId(CustomerConfig.SELF_SHOP_ID);
        session.setBoxType(2);
        session.setContent(content);
        session.setLastestContent(content);
        session.setTime(System.currentTimeMillis());
        session.setUnreadCount(getUnreadCount());
        return session;
    }

    /** Drops a session of the app's own service from the chat SDK's list, its messages kept. */
    public static void removeSession(String contactId) {
        POPManager.deleteSession(contactId, false);
    }

    /** The app's own customer-service boxes: the user's own box and the shops' boxes. */
    public static void requestCustomerBoxes(final NetCallbacks.DataCallback<CustomerBoxModel> callback) {
        new QuanotoRequestEngine().requestApi(ApiHosts.getGatewayHost(), PATH_CUSTOMER_BOXES, null,
                new HashMap<String, String>(), PATH_CUSTOMER_BOXES, ResponseParsers.objectParser(CustomerBoxModel.class),
                new NetCallbacks.ResponseCallback<>(callback, null));
    }
}
