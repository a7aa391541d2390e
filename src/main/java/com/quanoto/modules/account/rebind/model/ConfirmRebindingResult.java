package com.quanoto.modules.account.rebind.model;

import java.io.Serializable;

/**
 * Answer of the rebinding check: how many times the phone can still be changed.
 */
public class ConfirmRebindingResult implements Serializable {
    private static final long serialVersionUID = 2932409166307187384L;

    public int times;
}
