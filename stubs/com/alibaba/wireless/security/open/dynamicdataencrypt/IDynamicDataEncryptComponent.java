// Stand-in for the Alibaba Security Guard SDK (com.alibaba.wireless.security.open). It holds no
// keys: nothing is encrypted or decrypted.
package com.alibaba.wireless.security.open.dynamicdataencrypt;

import com.alibaba.wireless.security.open.SecException;

public interface IDynamicDataEncryptComponent {
    String dynamicEncrypt(String data) throws SecException;

    String dynamicDecrypt(String data) throws SecException;
}
