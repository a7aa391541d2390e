/*
 * Serializable holder carrying one public url string and no behaviour.
 */
package com.quanoto.modules.main.evnelor;

import java.io.Serializable;

public class HomeEvnelorMockModel implements Serializable {
    private static final long serialVersionUID = 1624491719713931962L;
    public String url;
}
