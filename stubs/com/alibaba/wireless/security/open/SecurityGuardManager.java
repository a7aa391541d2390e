// Stand-in for the Alibaba Security Guard SDK (com.alibaba.wireless.security.open). It holds no
// keys: nothing is encrypted or decrypted; the dynamic data store keeps strings on the device.
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.safetoken.ISafeTokenComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

/**
 * A lazily created singleton: the application context of the first non-null context opens one
 * private SharedPreferences file, which every dynamic data store shares, and values are kept as
 * plain strings, with putString always returning 1. A null context throws only while no instance
 * exists. Every encrypt and decrypt call throws SecException with ERROR_NO_KEY, no safe token ever
 * exists, and static store lookups give null.
 */
public class SecurityGuardManager {

    /** Error code of a call that needs keys of the security image. */
    public static final int ERROR_NO_KEY = 1001;

    private static volatile SecurityGuardManager instance;

    private final SharedPreferences store;

    private SecurityGuardManager(Context context) {
        store = context.getApplicationContext().getSharedPreferences("security_guard_store", Context.MODE_PRIVATE);
    }

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        if (instance == null) {
            if (context == null) {
                throw new SecException("no context", 0);
            }
            synchronized (SecurityGuardManager.class) {
                if (instance == null) {
                    instance = new SecurityGuardManager(context);
                }
            }
        }
        return instance;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return new IDynamicDataStoreComponent() {
            @Override
            public String getString(String key) {
                return store.getString(key, null);
            }

            @Override
            public int putString(String key, String value) {
                store.edit().putString(key, value).apply();
                return 1;
            }

            @Override
            public void removeString(String key) {
                store.edit().remove(key).apply();
            }
        };
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return new IDynamicDataEncryptComponent() {
            @Override
            public String dynamicEncrypt(String data) throws SecException {
                throw new SecException(ERROR_NO_KEY);
            }

            @Override
            public String dynamicDecrypt(String data) throws SecException {
                throw new SecException(ERROR_NO_KEY);
            }
        };
    }

    public ISafeTokenComponent getSafeTokenComp() {
        return new ISafeTokenComponent() {
            @Override
            public boolean isTokenExisted(String key) {
                return false;
            }

            @Override
            public void removeToken(String key) {
            }
        };
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getExtraData(String key, String authCode) {
                return null;
            }

            @Override
            public String getAppKeyByIndex(int index, String authCode) {
                return null;
            }
        };
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public String staticSafeEncrypt(int mode, String key, String data, String authCode) throws SecException {
                throw new SecException(ERROR_NO_KEY);
            }

            @Override
            public String staticSafeDecrypt(int mode, String key, String data, String authCode) throws SecException {
                throw new SecException(ERROR_NO_KEY);
            }

            @Override
            public byte[] staticBinarySafeEncrypt(int mode, String key, byte[] data, String authCode) throws SecException {
                throw new SecException(ERROR_NO_KEY);
            }

            @Override
            public byte[] staticBinarySafeDecrypt(int mode, String key, byte[] data, String authCode) throws SecException {
                throw new SecException(ERROR_NO_KEY);
            }
        };
    }
}
