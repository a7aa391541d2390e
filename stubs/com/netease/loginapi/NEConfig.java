// Stand-in for the NetEase URS account SDK facade (com.netease.loginapi). There is no account
// server: every request answers with an error through its callback.
// Keeps the account configuration in memory for this process.
package com.netease.loginapi;

public final class NEConfig {

    private static volatile String sId;
    private static volatile String sKey;
    private static volatile String sToken;
    private static volatile String sUserName;
    private static volatile String sProduct;
    private static volatile String sSsn;
    private static volatile String sAccessToken;
    private static volatile int sAccountType;
    private static volatile String sServerPublicKey;
    private static volatile String sClientPrivateKey;
    private static volatile boolean sInitDone;

    private NEConfig() {
    }

    static void init(String product, String serverPublicKey, String clientPrivateKey) {
        sProduct = product;
        sServerPublicKey = serverPublicKey;
        sClientPrivateKey = clientPrivateKey;
    }

    public static String getId() {
        return sId;
    }

    public static void setId(String id) {
        sId = id;
    }

    public static String getKey() {
        return sKey;
    }

    public static void setKey(String key) {
        sKey = key;
    }

    public static String getToken() {
        return sToken;
    }

    public static void setToken(String token) {
        sToken = token;
    }

    public static String getUserName() {
        return sUserName;
    }

    public static void setUserName(String userName) {
        sUserName = userName;
    }

    public static String getProduct() {
        return sProduct;
    }

    public static void setSSN(String ssn) {
        sSsn = ssn;
    }

    public static void setAccessToken(String accessToken) {
        sAccessToken = accessToken;
    }

    public static void setAccountType(int type) {
        sAccountType = type;
    }

    public static int getAccountTypeByToken(String token) {
        return token == null || token.isEmpty() ? 0 : 1;
    }

    public static int getAccountTypeBySsn(String ssn) {
        return ssn == null || ssn.isEmpty() ? 0 : 1;
    }

    public static String getURSServerPublicKey() {
        return sServerPublicKey;
    }

    public static String getURSClientPrivateKey() {
        return sClientPrivateKey;
    }

    /** True until an initialisation has completed. */
    public static boolean needMobInit() {
        return !sInitDone || sId == null || sKey == null;
    }

    public static void newInitDone() {
        sInitDone = true;
    }

    public static void reset() {
        sId = null;
        sKey = null;
        sToken = null;
        sUserName = null;
        sSsn = null;
        sAccessToken = null;
        sAccountType = 0;
    }
}
