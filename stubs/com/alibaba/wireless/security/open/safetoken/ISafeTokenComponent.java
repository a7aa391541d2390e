// Stand-in for the Alibaba Security Guard SDK (com.alibaba.wireless.security.open). It holds no
// keys: no safe token can be stored, so none exists.
package com.alibaba.wireless.security.open.safetoken;

import com.alibaba.wireless.security.open.SecException;

public interface ISafeTokenComponent {
    boolean isTokenExisted(String key) throws SecException;

    void removeToken(String key) throws SecException;
}
