// Stand-in for the Alipay SDK's packet holder class: the pay window clears its cached static field
// "t" by reflection when it closes. No Alipay SDK is served; the field is only held here.
package com.alipay.sdk.packet;

public class d {
    static Object t;
}
