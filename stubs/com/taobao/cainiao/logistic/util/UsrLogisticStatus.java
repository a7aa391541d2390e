// Stand-in for the Cainiao logistics SDK's user-facing package states: the status codes of the logistics
// server (statusCode of LogisticsPackageStatusDO), in the order a package goes through them.
package com.taobao.cainiao.logistic.util;

public enum UsrLogisticStatus {
    CONSIGN("CONSIGN", 1),
    GOT("GOT", 2),
    DELIVERING("DELIVERING", 3),
    AGENT_SIGN("AGENT_SIGN", 4),
    SIGN("SIGN", 5);

    private final String status;
    private final int order;

    UsrLogisticStatus(String status, int order) {
        this.status = status;
        this.order = order;
    }

    public String getStatus() {
        return status;
    }

    public int getOrder() {
        return order;
    }

    /** The state of a status code, or null for a code this list does not know. */
    public static UsrLogisticStatus get(String statusCode) {
        for (UsrLogisticStatus value : values()) {
            if (value.status.equals(statusCode)) {
                return value;
            }
        }
        return null;
    }
}
