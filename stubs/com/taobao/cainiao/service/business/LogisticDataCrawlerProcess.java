// Stand-in for the Cainiao logistics SDK's callback for the host's fetch of a package's logistics data.
package com.taobao.cainiao.service.business;

public interface LogisticDataCrawlerProcess {

    void afterCrawler();
}
