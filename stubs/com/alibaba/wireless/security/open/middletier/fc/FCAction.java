// Stand-in for the flow-control actions of the Alibaba Security Guard SDK
// (com.alibaba.wireless.security.open.middletier.fc): what the SDK tells a caller to do with a
// response that its risk control stopped.
package com.alibaba.wireless.security.open.middletier.fc;

public final class FCAction {
    private FCAction() {
    }

    public enum FCMainAction {
        SUCCESS, CANCEL, FAIL, RETRY, TIMEOUT
    }

    public enum FCSubAction {
        NONE(0L), LOGIN(1L), WUA(2L), VERIFY(4L);

        private final long value;

        FCSubAction(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }
    }
}
