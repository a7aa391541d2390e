/*
 * Pre-check response passed to VerificationActivity as an intent extra, hence Serializable;
 * isIdentified decides which view the presenter shows.
 */
package com.netease.epay.sdk.klvc.upgrade.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class PreCheckInfo implements Serializable{
    private static final long serialVersionUID = -3597912536425807958L;

    public boolean isIdentified;
    public List<String> verifiedBanks;
}
