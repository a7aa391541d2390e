/*
 * Holds the per-bank points offers and a flag for whether points are used by default, both filled
 * by Gson from the named JSON keys.
 */
package com.netease.epay.sdk.train.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BankJifenInfo {

    @SerializedName(value = "bankJifens")
    private ArrayList<BankJifenDto> bankJifens;
    @SerializedName("useBankJifenAsDefault")
    private boolean useBankJifenAsDefault;

    public ArrayList<BankJifenDto> getBankJifens() {
        return bankJifens;
    }

    public boolean isUseBankJifenAsDefault() {
        return useBankJifenAsDefault;
    }
}
