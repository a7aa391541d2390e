// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: the host's handler that hands a page its prefetched data.
package com.taobao.pha.core.prefetch;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IDataHandler;

public interface IPrefetchDataHandler {

    void getData(String path, IDataCallback<IDataHandler.Response> callback);
}
