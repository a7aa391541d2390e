/*
 * Serializable holder of a boolean outcome and its description text.
 */
package com.quanoto.modules.seeding.live.zhuanke;

import java.io.Serializable;

public class MarkResultModel implements Serializable {
    public boolean result;
    public String desc;
}
