// Stand-in for the Alibaba Security Guard SDK (com.alibaba.wireless.security.open). It holds no
// keys: nothing is encrypted or decrypted; the dynamic data store keeps strings on the device.
package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataStoreComponent {
    /** A value packed into the app's security image; null here, as no image is present. */
    String getExtraData(String key, String authCode) throws SecException;

    /** An app key packed into the security image; null here, as no image is present. */
    String getAppKeyByIndex(int index, String authCode) throws SecException;
}
