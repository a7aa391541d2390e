/*
 * Builds ChannelUserContext objects. The data provider is stored directly, while the callback and
 * channel are wrapped in WeakReferences so the context does not keep them alive. createContext
 * takes both from a ChannelHost, and createContextWithChannels takes them as arguments.
 */
package dx.channel;

import java.lang.ref.WeakReference;

public class DXUserContextFactory {
    public static ChannelUserContext createContext(DataProvider dataProvider, Object channelClient) {
        ChannelUserContext context = new ChannelUserContext();
        context.data = dataProvider;

        // Any other client, null included, leaves viewEngine and dataChannel as null fields rather
        // than empty references, so readers must check the field before calling get().
        if (channelClient instanceof ChannelHost) {
            ChannelHost host = (ChannelHost) channelClient;
            context.dataChannel = new WeakReference<>(host.getDXDataChannel());
            context.viewEngine = new WeakReference<>(host.getViewEngine());
        }

        return context;
    }

    public static ChannelUserContext createContextWithChannels(DataProvider dataProvider,
                                                               ActionCallback engine,
                                                               InfoChannel channel) {
        ChannelUserContext context = new ChannelUserContext();
        context.viewEngine = new WeakReference<>(engine);
        context.data = dataProvider;
        context.dataChannel = new WeakReference<>(channel);
        return context;
    }
}
