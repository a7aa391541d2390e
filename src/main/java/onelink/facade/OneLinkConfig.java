/*
 * Immutable settings for the link facade, built through Builder: debug defaults to false and
 * appKey to "YOUR_APP_KEY" until a setter changes them, and build copies both values into public
 * final fields.
 */
package onelink.facade;

public final class OneLinkConfig {


    public final boolean debug;
    public final String appKey;

    private OneLinkConfig(Builder builder) {
        this.debug = builder.debug;
        this.appKey = builder.appKey;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "KLOneLinkConfiguration{" +
                "debug=" +
                debug +
                ", appKey='" + appKey + '\'' +
                '}';
    }

    public static final class Builder {
        private boolean debug;
        private String appKey;

        /**
         * Defaults apply only when a setter is never called; setAppKey(null) keeps null here
         * rather than restoring the default.
         */
        private Builder() {
            debug = false;
            appKey = "YOUR_APP_KEY";
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public OneLinkConfig build() {
            return new OneLinkConfig(this);
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }
}
