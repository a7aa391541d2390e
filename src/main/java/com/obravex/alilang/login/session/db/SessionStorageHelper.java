/*
 * Stores the login session in a storage named "login" at version 1, mostly as fastjson strings
 * under fixed keys, with typed save and get pairs for user, token, certificate and UMID records,
 * plus a server time offset and the last login name. When the storage is created, onCreate moves
 * any data that DataUpdater reports into the new keys in a set order: token and user first, then
 * the certificate only if the user has an ID, then the UMID only if a certificate was built, then
 * the time offset, and finally it clears the old records. Object reads go through getData, which
 * yields null for missing or unparseable values. Object writes go through saveData, which skips
 * null.
 */
package com.obravex.alilang.login.session.db;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.obravex.alilang.login.storage.Storage;
import com.obravex.alilang.login.storage.StorageHelper;
import com.obravex.alilang.login.session.CertInfo;
import com.obravex.alilang.login.session.TokenInfo;
import com.obravex.alilang.login.session.UmidInfo;
import com.obravex.alilang.login.session.UserInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 本地存储帮助类
 */
public class SessionStorageHelper extends StorageHelper {
    /**
     * Passed to the base helper as the storage version; onUpgrade and onDowngrade are empty, so
     * raising it changes no stored data.
     */
    private static final int VERSION = 1;

    private static final String KEY_TOKEN_INFO = "storage_key_token_info";       // token
    private static final String KEY_USER_INFO = "storage_key_user_info";         // 用户信息
    private static final String KEY_CERT_INFO = "storage_key_cert_info";           // 证书信息
    private static final String KEY_UMID = "storage_key_umid";                   // UMID

    // 上次登录的账号
    private static final String KEY_LAST_LOGIN_NAME = "storage_key_last_login_name";


    private static final String KEY_SERVER_TIME_OFFSET = "storage_server_time_offset";    // 服务器端时间偏移量

    static {
        ReportUtil.addClassCallTime(281419604);
    }

    public SessionStorageHelper(Context context) {
        super(context, "login", VERSION, MODE_SECURITY);
    }

    /**
     * Migration runs only when DataUpdater reports old data, so a fresh install writes nothing
     * here; all writes go through getStorage() rather than the storage parameter.
     */
    @Override
    protected void onCreate(Storage storage) {
        DataUpdater updater = new DataUpdater(mContext);
        // 执行数据的更新
        if (updater.hasOldData()) {
            //1. 将旧空间的token数据通过updater的getTokenInfo方法读取到，调用saveTokenInfo存入新空间；
            TokenInfo tokenInfo = updater.getTokenInfo();
            saveTokenInfo(tokenInfo);

            //2. 将旧空间的user数据通过updater的getUserInfo方法读取到，调用saveUserInfo存入新空间；
            UserInfo userInfo = updater.getUserInfo();
            saveUserInfo(userInfo);

            //3. 证书问题需要特殊处理。
            CertInfo certInfo = null;
            // The old certificate content is looked up by user ID, so without an ID neither a
            // certificate nor a UMID is migrated.
            if (!TextUtils.isEmpty(userInfo.userId)) {
                certInfo = getOldCertInfo(updater, userInfo);
                saveCertInfo(certInfo);
            }

            //4. 处理umid，读取旧空间umid存入新空间。
            if (certInfo != null) {
                UmidInfo umidInfo = new UmidInfo();
                // Both certificate password and content are passed so getOldUmid can recover the
                // UMID from the certificate when the old UMID record is empty.
                umidInfo.umid = getOldUmid(certInfo.password, certInfo.content);
                saveUmid(umidInfo);
            }

            //5. 将updater中的偏移时间存入新空间
            saveServerTimeOffset(updater.getServerTimeOffset());
            // 清除旧空间的数据
            updater.clearUserInfo();
            // Old records are cleared only after every new key is written, so an exception earlier
            // in this block leaves them in place.
            updater.clearTokenInfo();
            updater.clearCertPassword();
            updater.clearServerTimeOffset();
        }

    }

    /**
     * Combines two old sources into one record: the password from DataUpdater and the content that
     * CertContentReader finds for the user ID.
     */
    private CertInfo getOldCertInfo(DataUpdater updater, UserInfo userInfo) {
        CertInfo certInfo = new CertInfo();
        // 先获取密码
        certInfo.password = updater.getCertPassword();

        // 获取证书
        CertContentReader can = new CertContentReader(this.mContext);
        certInfo.content = can.getCertContent(userInfo.userId);
        return certInfo;
    }

    /**
     * Returns the old UMID record when it is non-empty; otherwise it tries extraction from the
     * certificate, which needs both content and password to be non-empty, and else returns what
     * readUmid gave.
     */
    private String getOldUmid(String certPwd, String content) {
        OldUmidReader uer = new OldUmidReader(this.mContext);
        String umid = uer.readUmid();

//        当umid为空，cert不为空，cert密码不为空的时候，则需要用原来密码解密一次pfx将umid给还原出来；
        if (TextUtils.isEmpty(umid) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(certPwd)) {
            umid = uer.getUmidFromCert(certPwd, content);
        }
        return umid;
    }

    @Override
    protected void onUpgrade(Storage storage, int oldVersion, int newVersion) {

    }

    @Override
    protected void onDowngrade(Storage storage, int oldVersion, int newVersion) {

    }

    public void saveUserInfo(UserInfo info) {
        saveData(KEY_USER_INFO, info);
    }

    public UserInfo getUserInfo() {
        return getData(KEY_USER_INFO, UserInfo.class);
    }

    public void saveTokenInfo(TokenInfo info) {
        saveData(KEY_TOKEN_INFO, info);
    }

    public TokenInfo getTokenInfo() {
        TokenInfo tokenInfo = getData(KEY_TOKEN_INFO, TokenInfo.class);
        return tokenInfo;
    }

    public void saveCertInfo(CertInfo info) {
        saveData(KEY_CERT_INFO, info);
    }

    public CertInfo getCertInfo() {
        CertInfo certInfo = getData(KEY_CERT_INFO, CertInfo.class);
        return certInfo;
    }

    /**
     * A missing key and a JSONException both give null, so every typed getter can return null and
     * callers must check.
     */
    private <T> T getData(String key, Class<T> clazz) {
        T data = null;
        String json = getStorage().getString(key, null);
        if (json != null) {
            try {
                data = JSON.parseObject(json, clazz);
            } catch (JSONException ignored) {
            }
        }
        return data;
    }

    /**
     * A null value is ignored, which leaves any earlier value under the key in place rather than
     * removing it.
     */
    private <T> void saveData(String key, T data) {
        if (data != null) {
            getStorage().putString(key, JSON.toJSONString(data));
        }
    }

    public UmidInfo getUmid() {
        UmidInfo umidInfo = getData(KEY_UMID, UmidInfo.class);
        return umidInfo;
    }

    public void saveUmid(UmidInfo info) {
        saveData(KEY_UMID, info);
    }

    /**
     * Removes the user, certificate and token records; the UMID, time offset and last login name
     * stay.
     */
    public void clearSessionInfo() {
        Storage storage = getStorage();

        storage.remove(KEY_USER_INFO);
        storage.remove(KEY_CERT_INFO);
        storage.remove(KEY_TOKEN_INFO);
    }

    /**
     * Removes the user record as well as the token, while the certificate record stays.
     */
    public void clearTokenInfo() {
        Storage storage = getStorage();

        storage.remove(KEY_USER_INFO);
        storage.remove(KEY_TOKEN_INFO);
    }

    /**
     * The offset is kept as a decimal string; absent, empty or unparseable values yield 0, e.g.
     * "1500" gives 1500 and "abc" gives 0.
     */
    public long getServerTimeOffset() {
        long offset = 0;
        String value = getStorage().getString(KEY_SERVER_TIME_OFFSET, null);
        if (!TextUtils.isEmpty(value)) {
            try {
                offset = Long.parseLong(value);
            } catch (NumberFormatException e) {
            }
        }
        return offset;
    }

    public void saveServerTimeOffset(long offset) {
        getStorage().putString(KEY_SERVER_TIME_OFFSET, String.valueOf(offset));
    }

    /**
     * Writes the string as given with no numeric check; getServerTimeOffset turns a non-number
     * back into 0 on read.
     */
    private void saveServerTimeOffset(String offset) {
        getStorage().putString(KEY_SERVER_TIME_OFFSET, offset);
    }

    /**
     * 保存最近一次登录的账号
     */
    public void saveLastLoginName(String lastLoginName) {
        getStorage().putString(KEY_LAST_LOGIN_NAME, lastLoginName);
    }

    /**
     * Returns an empty string, not null, when no name was saved.
     */
    public String getLastLoginName() {
        return getStorage().getString(KEY_LAST_LOGIN_NAME, "");
    }

}
