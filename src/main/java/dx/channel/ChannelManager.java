/*
 * Process-wide holder of one shared InfoStore. The constructor is private, so only the nested
 * InstanceHolder creates a ChannelManager, when that class is first touched, and getInstance
 * returns that object.
 */
package dx.channel;

public class ChannelManager {
    public InfoStore cache;

    private ChannelManager() {
        this.cache = new InfoStore();
    }

    public static ChannelManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {
        public static ChannelManager instance = new ChannelManager();

        public static ChannelManager getInstance() {
            return instance;
        }
    }
}
