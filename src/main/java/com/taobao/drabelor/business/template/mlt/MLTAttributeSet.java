/*
 * Holds descriptive attributes of a producer; MLTProducer exposes cover, desc, guide and tag
 * through its getters.
 */
package com.taobao.drabelor.business.template.mlt;

import androidx.annotation.Keep;

@Keep
public class MLTAttributeSet {

    public String resourceId;

    public int type;

    public String cover;

    public String desc;

    public String guide;

    public String tag;

    public Object name;

    public MLTAttributeSet() {
        super();
    }

}
