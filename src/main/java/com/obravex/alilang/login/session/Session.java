/*
 * Keeps the in-memory login state (tokens, certificate, user, umid info and server time offset)
 * backed by SessionStorageHelper, with the state methods synchronized on the instance. init loads
 * everything from storage; before it runs every field is null and the offset is zero.
 * setTokenInfo, setCertInfo and setLoginInfo change only memory and reach storage when save is
 * called, while saveTokenInfo and setServerTimeOffset write through at once. Certificate changes,
 * including those from clear, are pushed to registered listeners.
 */
package com.obravex.alilang.login.session;

import android.content.Context;

import com.obravex.alilang.login.session.db.SessionStorageHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class Session {
    public interface OnChangeListener {
        void onCertInfoChange(CertInfo certInfo);
    }

    private final SessionStorageHelper mStorageHelper;
    private CertInfo mCertInfo;
    private TokenInfo mTokenInfo;
    private UserInfo mUserInfo;
    private UmidInfo mUmidInfo;
    private long mServerTimeOffset;
    /**
     * Listeners are called in registration order; one registered twice is called twice, and
     * removal drops only its first occurrence.
     */
    private final List<OnChangeListener> mListeners = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(500546982);
    }

    public Session(Context context) {
        mStorageHelper = new SessionStorageHelper(context);
    }

    public synchronized void init() {
        mUserInfo = mStorageHelper.getUserInfo();
        mTokenInfo = mStorageHelper.getTokenInfo();
        mCertInfo = mStorageHelper.getCertInfo();
        mUmidInfo = mStorageHelper.getUmid();
        mServerTimeOffset = mStorageHelper.getServerTimeOffset();
    }

    /**
     * True only when both tokens are non-empty and the certificate has content and password; a
     * good token with no certificate gives false.
     */
    public synchronized boolean isValid() {
        return TokenInfo.isValid(mTokenInfo) && CertInfo.isValid(mCertInfo);
    }

    public synchronized boolean isTokenValid() {
        return TokenInfo.isValid(mTokenInfo);
    }

    /**
     * A missing or incomplete certificate wipes tokens, user and certificate in memory and
     * storage, and listeners receive null.
     */
    public synchronized void checkCertInfo() {
        if (!CertInfo.isValid(mCertInfo)) {
            clear();
        }
    }

    /**
     * Memory only; the token does not survive a restart unless save or saveTokenInfo follows.
     */
    public synchronized void setTokenInfo(TokenInfo tokenInfo) {
        mTokenInfo = tokenInfo;
    }

    public synchronized void saveTokenInfo(TokenInfo tokenInfo) {
        mTokenInfo = tokenInfo;
        mStorageHelper.saveTokenInfo(mTokenInfo);
    }

    /**
     * Memory only; listeners are called while the lock is held, even when the new value is null or
     * unchanged.
     */
    public synchronized void setCertInfo(CertInfo certInfo) {
        mCertInfo = certInfo;
        notifyCertInfoChange();
    }

    /**
     * Runs only under the Session lock, so listeners must not add or remove listeners from inside
     * the callback while this list is being iterated.
     */
    private void notifyCertInfoChange() {
        for (OnChangeListener listener : mListeners) {
            listener.onCertInfoChange(mCertInfo);
        }
    }

    /**
     * Memory only, like setTokenInfo; save persists it.
     */
    public synchronized void setLoginInfo(UserInfo userInfo, UmidInfo umidInfo) {
        mUserInfo = userInfo;
        mUmidInfo = umidInfo;
    }

    public synchronized String getAccessToken() {
        return mTokenInfo != null ? mTokenInfo.accessToken : null;
    }

    public synchronized String getRefreshToken() {
        return mTokenInfo != null ? mTokenInfo.refreshToken : null;
    }

    public synchronized String getUmid() {
        return mUmidInfo != null ? mUmidInfo.umid : null;
    }

    public synchronized String getSecurityToken() {
        return mUmidInfo != null ? mUmidInfo.securityToken : null;
    }

    /**
     * Drops tokens and user but keeps the certificate and umid info, and does not notify listeners
     * because the certificate is unchanged.
     */
    public synchronized void clearToken() {
        mTokenInfo = null;
        mUserInfo = null;
        mStorageHelper.clearTokenInfo();
    }

    /**
     * Umid info and the server time offset stay in memory; listeners are told the certificate is
     * now null.
     */
    public synchronized void clear() {
        mCertInfo = null;
        mTokenInfo = null;
        mUserInfo = null;
        mStorageHelper.clearSessionInfo();
        notifyCertInfoChange();
    }

    /**
     * Passes all four records to the helper as they are, including any that are null.
     */
    public synchronized void save() {
        mStorageHelper.saveTokenInfo(mTokenInfo);
        mStorageHelper.saveCertInfo(mCertInfo);
        mStorageHelper.saveUserInfo(mUserInfo);
        mStorageHelper.saveUmid(mUmidInfo);
    }

    public synchronized long getServerTimeOffset() {
        return mServerTimeOffset;
    }

    public synchronized void setServerTimeOffset(long offset) {
        mServerTimeOffset = offset;
        mStorageHelper.saveServerTimeOffset(mServerTimeOffset);
    }

    public synchronized void addOnChangeListener(OnChangeListener listener) {
        mListeners.add(listener);
    }

    public synchronized void removeOnChangeListerer(OnChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Hands out a copy, so callers cannot change the held certificate except through setCertInfo.
     */
    public synchronized CertInfo getCertInfo() {
        return mCertInfo == null ? null : mCertInfo.clone();
    }

    public synchronized boolean hasUserInfo() {
        return mUserInfo != null;
    }

    public synchronized String getUserId() {
        return mUserInfo != null ? mUserInfo.userId : null;
    }

    /**
     * Defaults to true when no user is loaded.
     */
    public synchronized boolean isMainland() {
        return mUserInfo == null || mUserInfo.isMainland;
    }

    public synchronized String getNickName() {
        return mUserInfo != null ? mUserInfo.nickName : null;
    }

    public synchronized String getLastName() {
        return mUserInfo != null ? mUserInfo.lastName : null;
    }

    public synchronized String getEmpId() {
        return mUserInfo != null ? mUserInfo.empId : null;
    }

    /**
     * Not synchronized and not cached: reads and writes go straight to storage, independent of
     * init.
     */
    public void setLastLoginName(String lastLoginName) {
        mStorageHelper.saveLastLoginName(lastLoginName);
    }

    public String getLastLoginName() {
        return mStorageHelper.getLastLoginName();
    }
}
