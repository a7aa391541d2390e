// Stand-in for the session bookkeeping of the Qiyu (NetEase) customer-service SDK (com.qiyukf),
// written beside EvaluationManager, which it hands out (so it cannot live in stubs/). Nothing
// talks to a server: a chat has no running session (id 0) until one is recorded here.
package com.qiyukf.unicorn.session;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionManager {

    /** Hears events of a chat session. */
    public interface OnEventListener {
        void onEvaluationEvent(String sessionId);
    }

    /** How the staff member who took a chat was assigned. */
    public static class AssignStaffConfig {
        private String staffReadSwitch;

        public String getStaffReadSwitch() {
            return staffReadSwitch;
        }

        public void setStaffReadSwitch(String staffReadSwitch) {
            this.staffReadSwitch = staffReadSwitch;
        }
    }

    private static final SessionManager INSTANCE = new SessionManager();

    private final Map<String, Long> sessionIds = new ConcurrentHashMap<>();
    private final Map<String, Long> queueRobotSessionIds = new ConcurrentHashMap<>();
    private final Map<String, Integer> staffTypes = new ConcurrentHashMap<>();
    private final Map<String, AssignStaffConfig> assignStaffConfigs = new ConcurrentHashMap<>();
    private final Map<String, ProductDetail> lastProductDetails = new ConcurrentHashMap<>();
    private final EvaluationManager evaluationManager = new EvaluationManager();
    private volatile ConsultSource consultSource;
    private volatile OnEventListener listener;
    private volatile boolean vipStaff;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public EvaluationManager getEvaluationManager() {
        return evaluationManager;
    }

    /** The running session of a chat, 0 when none. */
    public long getSessionId(String exchange) {
        Long id = exchange == null ? null : sessionIds.get(exchange);
        return id == null ? 0 : id;
    }

    public void setSessionId(String exchange, long sessionId) {
        if (exchange != null) {
            sessionIds.put(exchange, sessionId);
        }
    }

    public long getInQueueRobotSessionId(String exchange) {
        Long id = exchange == null ? null : queueRobotSessionIds.get(exchange);
        return id == null ? 0 : id;
    }

    /** 0 a person, 1 the robot. */
    public int getStaffType(String exchange) {
        Integer t = exchange == null ? null : staffTypes.get(exchange);
        return t == null ? 0 : t;
    }

    public void setStaffType(String exchange, int staffType) {
        if (exchange != null) {
            staffTypes.put(exchange, staffType);
        }
    }

    public AssignStaffConfig getAssignStaffConfig(String exchange) {
        return exchange == null ? null : assignStaffConfigs.get(exchange);
    }

    public boolean isVipStaff() {
        return vipStaff;
    }

    public ConsultSource getConsultSource() {
        return consultSource;
    }

    public void setConsultSource(ConsultSource consultSource) {
        this.consultSource = consultSource;
    }

    public ProductDetail getLastProductDetail(String exchange) {
        return exchange == null ? null : lastProductDetails.get(exchange);
    }

    public void setLastProductDetail(String exchange, ProductDetail detail) {
        if (exchange == null) {
            return;
        }
        if (detail == null) {
            lastProductDetails.remove(exchange);
        } else {
            lastProductDetails.put(exchange, detail);
        }
    }

    public OnEventListener getListener() {
        return listener;
    }

    public void setListener(OnEventListener listener) {
        this.listener = listener;
    }
}
