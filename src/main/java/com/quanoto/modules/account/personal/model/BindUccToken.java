package com.quanoto.modules.account.personal.model;

import java.io.Serializable;

/**
 * The answer of the "apply UCC token" call (AccountBindApi.applyUccToken): the user token that a
 * UCC bind or trust login is started with.
 */
public class BindUccToken implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uccUserToken;

    public String getUccUserToken() {
        return uccUserToken;
    }

    public void setUccUserToken(String uccUserToken) {
        this.uccUserToken = uccUserToken;
    }
}
