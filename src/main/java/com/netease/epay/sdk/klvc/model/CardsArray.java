/*
 * Holder for a list of CardInfo entries.
 */
package com.netease.epay.sdk.klvc.model;

import java.util.ArrayList;

public class CardsArray {
    public ArrayList<CardInfo> cardInfos;
}
