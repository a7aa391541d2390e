package com.netease.epay.verifysdk.open;

/** The app's parameters of a verification (EpayVerifyApi): its platform, the server's token, the page's options. */
public class InitParams {

    public String platformId;
    public String verifyToken;
    /** Whether the entry page shows its loading screen while the verification starts. */
    public boolean needLoading = true;
    /** The masked name the face check shows as the face's owner. */
    public String maskName;
    /** The caller's business token of an ID card scan, and whether the card must be the wallet owner's. */
    public String uuid;
    public boolean checkIdentity;
}
