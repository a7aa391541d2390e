/*
 * Supplies the info channel and action callback that DXUserContextFactory.createContext reads.
 */
package dx.channel;

import app.garrarex.PelriToManager;

public interface ChannelHost {
    InfoChannel getDXDataChannel();

    ActionCallback getViewEngine();

    PelriToManager getDXManager();
}
