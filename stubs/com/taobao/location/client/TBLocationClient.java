// Stand-in for the location SDK's client (com.taobao.location.client): the SDK and its location service
// are not here, so no location is ever cached.
package com.taobao.location.client;

import com.taobao.location.common.TBLocationDTO;

public class TBLocationClient {

    public static TBLocationDTO getCacheLocation() {
        return null;
    }
}
