// Stand-in for the Cainiao logistics SDK's marker of a service implementation that BaseCNManager
// loads by class name.
package com.taobao.cainiao.service.base;

public interface CommonService {
}
