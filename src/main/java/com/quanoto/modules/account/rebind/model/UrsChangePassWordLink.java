package com.quanoto.modules.account.rebind.model;

import java.io.Serializable;

/**
 * Answer of the change-password-link query of a phone account. The phone page only sends the
 * query; it reads nothing from the answer.
 */
public class UrsChangePassWordLink implements Serializable {
    private static final long serialVersionUID = -7421963102357820467L;
}
