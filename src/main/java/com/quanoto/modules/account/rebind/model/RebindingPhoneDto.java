package com.quanoto.modules.account.rebind.model;

import java.io.Serializable;

/**
 * Body of the phone re-binding requests (sent as "rebindingPhoneDto"): the encrypted login auth
 * and the token of the previous step, or the identity check of the account holder (real name and
 * id card), or the account found for the new phone and whether to bind it.
 */
public class RebindingPhoneDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String aesUrsAuth;
    public String token;
    public String userName;
    public String realName;
    public String idCard;
    public String newYdAccountId;
    public boolean bind;
}
