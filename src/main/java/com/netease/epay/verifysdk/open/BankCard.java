package com.netease.epay.verifysdk.open;

/** A scanned bank card, as the app gets it: its number, without spaces. */
public class BankCard {

    public String cardNum;
}
