// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.model) that the tree
// lacks; written from its implementations (cards, balance, marketing entries, add-card marker).
package com.netease.epay.sdk.base.model;

/** One way to pay, as the pay chooser lists it. */
public interface IPayChooser {

    boolean isUsable();

    String getTitle();

    String getDesp();

    String getIconUrl();

    /** The drawable shown while, or instead of, the icon at getIconUrl. */
    int getIconDefaultRes();

    String getLabel();
}
