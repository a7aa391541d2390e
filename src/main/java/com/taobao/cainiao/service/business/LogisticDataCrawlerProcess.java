// Stand-in for the Cainiao logistics SDK's callback of a host's crawler that fills a package's trace; the host
// business (LogisticDetailGuoguoBusiness) calls it when it is done.
package com.taobao.cainiao.service.business;

public interface LogisticDataCrawlerProcess {
    void afterCrawler();
}
