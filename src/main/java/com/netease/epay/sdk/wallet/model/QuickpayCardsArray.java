package com.netease.epay.sdk.wallet.model;

import com.netease.epay.sdk.base.model.Card;

import java.util.ArrayList;

/** Answer of get_user_bank_card_list.htm: the account's bound cards. */
public class QuickpayCardsArray {
    public ArrayList<Card> cardInfos;
}
