// Stand-in for the Alibaba Security Guard SDK (com.alibaba.wireless.security.open). It holds no
// keys: nothing is encrypted or decrypted; the dynamic data store keeps strings on the device.
package com.alibaba.wireless.security.open.dynamicdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IDynamicDataStoreComponent {
    String getString(String key) throws SecException;

    int putString(String key, String value) throws SecException;

    void removeString(String key) throws SecException;
}
