// Stand-in for the NetEase login SDK's single-sign-on ticket (com.netease.loginapi.SsoTicket):
// one product's ticket for the signed-in user, as the SSO tickets request returns it.
package com.netease.loginapi;

import java.io.Serializable;

public class SsoTicket implements Serializable {
    private final String product;
    private final String productName;
    private final String ticket;
    private final String username;

    public SsoTicket(String product, String productName, String ticket, String username) {
        this.product = product;
        this.productName = productName;
        this.ticket = ticket;
        this.username = username;
    }

    public String getProduct() {
        return product;
    }

    public String getProductName() {
        return productName;
    }

    public String getTicket() {
        return ticket;
    }

    public String getUsername() {
        return username;
    }
}
