// Stand-in for the Alipay inside SDK's gateway settings of its public RPC service (the SDK is not served):
// made with the host's Application; the stand-in RPC factory reads none of them (no gateway is reached).
package com.alipay.android.phone.inside.commonservice.pub;

import android.content.Context;

import com.alipay.mobile.common.rpc.Config;

public class DefaultConfigForPub implements Config {
    public DefaultConfigForPub(Context context) {
    }
}
