package com.quanoto.modules.arinsight.model;

import java.io.Serializable;

/**
 * The result of a coin played or won, handed to the doll scene (g_UpdateUserInfo).
 */
public class OperateCion implements Serializable {
    private static final long serialVersionUID = 1L;

    public String userId;
    public String showMenu;
    public String situation;
    public String probability;
    public String coin;
}
