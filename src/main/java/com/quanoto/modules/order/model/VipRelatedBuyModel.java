/*
 * Holds an icon and message shown together for a related super-member purchase.
 */
package com.quanoto.modules.order.model;

import java.io.Serializable;

/**
 * 超级会员连带Icon的Model
*/
public class VipRelatedBuyModel implements Serializable {
    private static final long serialVersionUID = -8354505607653379687L;

    public String icon;
    public String msg;
}
