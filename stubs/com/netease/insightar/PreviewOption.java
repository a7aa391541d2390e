// Stand-in for the NetEase InsightAR engine SDK (com.netease.insightar): what an AR event's material
// preparation asks for.
package com.netease.insightar;

public class PreviewOption {

    private final String eventId;
    private final boolean needUpdateState;
    private final String localResourcePath;

    PreviewOption(String eventId, boolean needUpdateState, String localResourcePath) {
        this.eventId = eventId;
        this.needUpdateState = needUpdateState;
        this.localResourcePath = localResourcePath;
    }

    public String getEventId() {
        return eventId;
    }

    public boolean isNeedUpdateState() {
        return needUpdateState;
    }

    public String getLocalResourcePath() {
        return localResourcePath;
    }

    public static class OptionBuilder {
        private String eventId;
        private boolean needUpdateState;
        private String localResourcePath;

        public OptionBuilder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public OptionBuilder setNeedUpdateState(boolean needUpdateState) {
            this.needUpdateState = needUpdateState;
            return this;
        }

        public OptionBuilder setLocalResourcePath(String localResourcePath) {
            this.localResourcePath = localResourcePath;
            return this;
        }

        public PreviewOption build() {
            return new PreviewOption(eventId, needUpdateState, localResourcePath);
        }
    }
}
