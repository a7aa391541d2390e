/*
 * Models one bank's points-deduction offer, read from JSON through Gson field names, and turns it
 * into display text. isUseable needs bankId, jifenBankId and deductionAmount to be present.
 * getDeductionDesc then uses the isMark flag to choose between a discount text and an
 * unused-points text. toJson writes the object back out through the shared Gson instance.
 */
package com.netease.epay.sdk.train.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.SdkGson;
import com.netease.epay.sdk.transport.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BankJifenDto {

    @SerializedName("bankId")
    private String bankId;
    @SerializedName("jifenBankId")
    private String jifenBankId;
    @SerializedName("bankJifenAmount")
    private String bankJifenAmount;
    @SerializedName("deductionAmount")
    private String deductionAmount;
    @SerializedName("bankName")
    private String bankName;
    @SerializedName("totalJifenAmount")
    private String totalJifenAmount;
    @SerializedName("bankNickName")
    private String bankNickName;

    /**
     * Mutable flag that callers set. getDeductionDesc reads it to pick the discount text over the
     * unused-points text.
     */
    @Expose(serialize = false, deserialize = false)
    public boolean isMark;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getJifenBankId() {
        return jifenBankId;
    }

    public void setJifenBankId(String jifenBankId) {
        this.jifenBankId = jifenBankId;
    }

    public String getBankJifenAmount() {
        return bankJifenAmount;
    }

    public void setBankJifenAmount(String bankJifenAmount) {
        this.bankJifenAmount = bankJifenAmount;
    }

    public String getDeductionAmount() {
        return deductionAmount;
    }

    public void setDeductionAmount(String deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    public String getTotalJifenAmount() {
        return totalJifenAmount;
    }

    public void setTotalJifenAmount(String totalJifenAmount) {
        this.totalJifenAmount = totalJifenAmount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNickName() {
        return bankNickName;
    }

    @SerializedName("limitQuickPayIds")
    private ArrayList<String> limitQuickPayIds;

    /**
     * TextUtils.isEmpty counts both null and zero length as empty. If any of the three is empty,
     * the offer is unusable and its description is empty.
     */
    public boolean isUseable() {
        return !TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(jifenBankId) && !TextUtils.isEmpty(deductionAmount);
    }

    public ArrayList<String> getLimitQuickPayIds() {
        return limitQuickPayIds;
    }

    public String getDeductionDesc() {
        // Usable and marked gives the discount string with bankNickName and deductionAmount.
        // Usable but unmarked gives the unused string with bankNickName and bankJifenAmount passed
        // through getSplitNum. Not usable gives an empty string whatever isMark holds.
        return isUseable() ? isMark ? LogicUtil.getStringByRes(R.string.epaysdk_jifen_discount, bankNickName, deductionAmount) : LogicUtil.getStringByRes(R.string.epaysdk_jifen_unused, bankNickName, LogicUtil.getSplitNum(bankJifenAmount)) : "";
    }

    public JSONObject toJson() {
        JSONObject json = null;
        try {
            // Converts to a Gson string, then parses it into an org.json object. On a
            // JSONException the stack trace is printed and null is returned, so callers must
            // handle null.
            json = new JSONObject(SdkGson.getGson().toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
