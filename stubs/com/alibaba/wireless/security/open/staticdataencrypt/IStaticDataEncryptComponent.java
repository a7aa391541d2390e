// Stand-in for the Alibaba Security Guard SDK (com.alibaba.wireless.security.open). It holds no
// keys: nothing is encrypted or decrypted; the dynamic data store keeps strings on the device.
package com.alibaba.wireless.security.open.staticdataencrypt;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataEncryptComponent {
    String staticSafeEncrypt(int mode, String key, String data, String authCode) throws SecException;

    String staticSafeDecrypt(int mode, String key, String data, String authCode) throws SecException;

    byte[] staticBinarySafeEncrypt(int mode, String key, byte[] data, String authCode) throws SecException;

    byte[] staticBinarySafeDecrypt(int mode, String key, byte[] data, String authCode) throws SecException;
}
