// Stand-in for the ZCache offline-package SDK (com.taobao.zcache): no package is ever installed,
// so pages and scripts are loaded from the network.
package com.taobao.zcachecorewrapper.model;

import java.io.Serializable;

/** How a package update ended: errCode 0 is success. */
public class Error implements Serializable {
    public int errCode;
    public String errMsg;

    public Error() {
    }

    public Error(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
