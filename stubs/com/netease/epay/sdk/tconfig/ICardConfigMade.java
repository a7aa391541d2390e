// Stand-in for part of the NetEase epay SDK's page settings (com.netease.epay.sdk.tconfig), which the
// tree lacks; written from its callers (CardPayActivity and the add-card pages it hosts).
package com.netease.epay.sdk.tconfig;

/** A screen that hosts the add-card pages and gives them the settings of the current business. */
public interface ICardConfigMade {
    AddCardConfig getConfig();
}
