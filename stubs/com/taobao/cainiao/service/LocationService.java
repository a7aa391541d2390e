// Stand-in for the Cainiao logistics SDK's location service, which the host app provides; no
// implementation is in the tree, so LocationSupport finds none and never locates.
package com.taobao.cainiao.service;

import com.taobao.cainiao.service.listener.LocationListener;

public interface LocationService {
    void startLocating(LocationListener locationListener);

    enum LocationType {
    }
}
