/*
 * DinamicX user context holding a data provider and weak references to the action callback and
 * info channel.
 */
package dx.channel;

import com.taobao.android.dinamicx.DXUserContext;

import java.lang.ref.WeakReference;

public class ChannelUserContext extends DXUserContext {
    public DataProvider data;
    public WeakReference<ActionCallback> viewEngine;
    public WeakReference<InfoChannel> dataChannel;
}
