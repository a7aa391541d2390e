/*
 * Serializable container grouping a list of HomeEvnelorModel entries with one
 * HomeEvnelorMockModel; both fields are public and may stay null.
 */
package com.quanoto.modules.main.evnelor;

import java.io.Serializable;
import java.util.List;

public class HomeEvnelorResponseModel implements Serializable {
    private static final long serialVersionUID = -8228255147791997603L;
    public List<HomeEvnelorModel> popupList;
    public HomeEvnelorMockModel mockData;

}
