/*
 * Top-level home response envelope: a status code and message wrapping the response body.
 */
package com.quanoto.modules.main.model;

import java.io.Serializable;

public class HomeV7DataModel implements Serializable {

    private static final long serialVersionUID = -3613109722626316517L;

    public HomeV7ResponseModel body;

    public int code;

    public String msg;

}
