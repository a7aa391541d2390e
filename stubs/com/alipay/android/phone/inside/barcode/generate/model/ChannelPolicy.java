// Stand-in for the Alipay inside SDK's pay-code channel policies (the SDK is not served): the policy a
// caller names for the code's pay channel, parsed from its name; any other name is no channel.
package com.alipay.android.phone.inside.barcode.generate.model;

public enum ChannelPolicy {
    DEFAULT("DEFAULT"), LAST_SELECT("LAST_SELECT"), NO_CHANNEL("NO_CHANNEL");

    private final String value;

    ChannelPolicy(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static ChannelPolicy parse(String value) {
        for (ChannelPolicy policy : values()) {
            if (policy.value.equals(value)) {
                return policy;
            }
        }
        return NO_CHANNEL;
    }
}
