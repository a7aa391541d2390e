// Stand-in for the Qiyu (NetEase) customer-service SDK's session manager (com.qiyukf.unicorn): the
// state of the link to the service's staff, per exchange (shop). With no chat server no staff is ever
// assigned, so no session is opened (its id stays 0).
package com.qiyukf.unicorn.session;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.event.EventService;
import com.qiyukf.unicorn.model.ConsultCategory;

import java.util.HashMap;
import java.util.Map;

public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private final Map<String, Long> sessionIds = new HashMap<>();
    private final Map<String, ProductDetail> lastProducts = new HashMap<>();
    private ConsultSource consultSource;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** Whether the session is served by a VIP staff member (none without the server). */
    public boolean isVipStaff() {
        return false;
    }

    /** The open session's id with the exchange's staff; 0 when none is open. */
    public long getSessionId(String exchange) {
        Long id = sessionIds.get(exchange);
        return id == null ? 0 : id;
    }

    /** Records the session opened with the exchange's staff; 0 closes it. */
    public void setSessionId(String exchange, long sessionId) {
        if (sessionId > 0) {
            sessionIds.put(exchange, sessionId);
        } else {
            sessionIds.remove(exchange);
        }
    }

    public ProductDetail getLastProductDetail(String exchange) {
        return lastProducts.get(exchange);
    }

    public void setLastProductDetail(String exchange, ProductDetail detail) {
        lastProducts.put(exchange, detail);
    }

    /** The source of the next staff request (set when the user asks for another staff member). */
    public ConsultSource getConsultSource() {
        return consultSource;
    }

    public void setConsultSource(ConsultSource consultSource) {
        this.consultSource = consultSource;
    }

    /**
     * Asks for staff from an entry of the staff-group menu. {@code type} is what the menu's row passes,
     * the entry's type (0 without an entry), read as StaffGroupAttachment reads it: 1 the entry's id is
     * a group's, 2 a staff member's. With no chat server the request goes only to the app's handler
     * of the staff request (EventService).
     */
    public void requestStaff(String exchange, boolean humanOnly, ConsultCategory category, int type) {
        long groupId = category != null && type == 1 ? category.id : 0;
        long staffId = category != null && type == 2 ? category.id : 0;
        EventService.requestStaff(exchange, humanOnly, staffId, groupId, 0);
    }
}
