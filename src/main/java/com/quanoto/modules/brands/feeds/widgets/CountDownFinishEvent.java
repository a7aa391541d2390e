/*
 * Empty event posted on the default EventBus when a sale countdown ends.
 */
package com.quanoto.modules.brands.feeds.widgets;

import java.io.Serializable;

public class CountDownFinishEvent implements Serializable {
    private static final long serialVersionUID = -5574429150558951750L;
}
