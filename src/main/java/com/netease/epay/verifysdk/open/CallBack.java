package com.netease.epay.verifysdk.open;

/**
 * The verification's result for the app: "000000" with what it produced (the face check's token, an IdCard,
 * a BankCard), else the failure's code and text with no data.
 */
public interface CallBack {

    void onResult(String code, String msg, Object data);
}
