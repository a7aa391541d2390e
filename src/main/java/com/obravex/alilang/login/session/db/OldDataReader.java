/*
 * Reads and removes values kept by an older storage layout, trying the security SDK's data store
 * first and falling back to a private SharedPreferences file whose values may be encrypted. The
 * constructor throws IllegalStateException if the SDK manager or either component is unavailable,
 * so creating an instance can fail. The fallback catches any Throwable, and removal clears a key
 * from both places.
 */
package com.obravex.alilang.login.session.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obravex.alilang.login.log.LogHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

public class OldDataReader {
    private static final String LOG_TAG;
    private static final String SHARED_PREFERENCES_NAME = "TMP_SP_NAME";
    private final IDynamicDataStoreComponent mDdsComp;
    private final IDynamicDataEncryptComponent mDdeComp;
    private final SharedPreferences mPreferences;

    static {
        ReportUtil.addClassCallTime(533139827);
        LOG_TAG = LogHelper.makeLogTag(OldDataReader.class);
    }

    OldDataReader(Context context) {
        SecurityGuardManager securityManager = SecurityGuardManager.getInstance(context);
        if (securityManager == null) {
            throw new IllegalStateException("Failed to get SecurityGuardManager");
        }
        mDdsComp = securityManager.getDynamicDataStoreComp();
        if (mDdsComp == null) {
            throw new IllegalStateException("Failed to get DynamicDataStoreComp");
        }
        mDdeComp = securityManager.getDynamicDataEncryptComp();
        if (mDdeComp == null) {
            throw new IllegalStateException("Failed to get DynamicDataEncrypt");
        }
        mPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An empty value from the data store counts as missing, so the preferences fallback is tried.
     */
    public String getSecurityValue(String name) {
        String result = mDdsComp.getString(name);
        if (TextUtils.isEmpty(result)) {
            result = getSecurityValueBack(name);
        }
        return result;
    }

    private String getSecurityValueBack(String name) {
        String result;
        try {
            result = mPreferences.getString(name, null);
            if (!TextUtils.isEmpty(result)) {
                // The stored text is first treated as ciphertext; if decryption gives an empty
                // result the raw text is returned, so values written unencrypted still read back.
                result = mDdeComp.dynamicDecrypt(result);
                if (TextUtils.isEmpty(result)) {
                    result = mPreferences.getString(name, null);
                }
            }
        } catch (Throwable t) {
            // If decryption throws, the error is logged and the raw stored text is used, as in the
            // empty-result case.
            LogHelper.e(LOG_TAG, "Failed to getSecurityValueBack", t);
            result = mPreferences.getString(name, null);
        }
        return result;
    }

    public void removeSecurityValue(String name) {
        mDdsComp.removeString(name);
        removeSecurityValueBack(name);
    }

    private void removeSecurityValueBack(String name) {
        // apply writes to disk in the background, but the key is gone from the in-memory
        // preferences at once, so a following read already misses it.
        mPreferences.edit().remove(name).apply();
    }
}
