// Stand-in for part of the NetEase epay SDK that the tree lacks; written from its implementers.
package com.netease.epay.sdk.base.model;

/** One way to pay in the pay chooser (a card, the balance, adding a card, ...). */
public interface IPayChooser {

    boolean isUsable();

    String getTitle();

    String getDesp();

    String getIconUrl();

    int getIconDefaultRes();

    String getLabel();
}
