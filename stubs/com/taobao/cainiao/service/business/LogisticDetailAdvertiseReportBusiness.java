// Stand-in for the Cainiao logistics SDK's host-implemented advertisement report service (a field of
// LogisticDetailAdvertiseReportManager; nothing calls a member of it).
package com.taobao.cainiao.service.business;

public interface LogisticDetailAdvertiseReportBusiness {
}
