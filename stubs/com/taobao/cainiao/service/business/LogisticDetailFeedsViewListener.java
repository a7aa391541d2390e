// Stand-in for the Cainiao logistics SDK's host-implemented listener of the transit feeds view (looked up by name
// in CNBusinessManager).
package com.taobao.cainiao.service.business;

public interface LogisticDetailFeedsViewListener {

    boolean isShowGuoGuoSource();
}
