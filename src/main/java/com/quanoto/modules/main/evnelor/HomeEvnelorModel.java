/*
 * Serializable pair of public strings, uuid and evnelorLink; HomeEvnelorResponseModel keeps a list
 * of them.
 */
package com.quanoto.modules.main.evnelor;

import java.io.Serializable;

public class HomeEvnelorModel implements Serializable {
    private static final long serialVersionUID = -6932583122938309932L;
    public String uuid;
    public String evnelorLink;
}
