// Stand-in for the Alipay inside SDK's behavior kinds (the SDK's analytics logger is not served).
package com.alipay.android.phone.inside.log.api.behavior;

public enum BehaviorType {
    EVENT, CLICK, OPENPAGE
}
