/*
 * Adapts a MediaNode to the pipeline's node-holder lifecycle by forwarding realize, start, stop,
 * unrealize, commands and messages to the held node. End-of-stream events become host message 1,
 * with the sink port index or -1 for the whole node. Exceptions from these messages and
 * IOException from close are logged, not rethrown.
 */
package com.taobao.drabelor.mediafw.impl;

import com.taobao.drabelor.mediafw.MediaNode;
import com.taobao.tixel.logging.Log;

import java.io.IOException;

class DefaultMediaNodeHost<N extends MediaNode>
      extends DefaultNodeHolder<N>
{

    public
    DefaultMediaNodeHost(DefaultMediaPipeline graph, int id, String name)
    {
        super(graph, id, name);
    }

    @Override
    public int
    doRealize() throws Throwable
    {
        // Returns whatever status the node's realize gives back; the other lifecycle methods
        // forward the same way.
        return get().realize();
    }

    @Override
    public int
    doStart() throws Throwable
    {
        return get().start();
    }

    @Override
    public int
    doStop() throws Throwable
    {
        return get().stop();
    }

    @Override
    public int
    doUnrealize() throws Throwable
    {
        return get().unrealize();
    }

    @Override
    public void
    onNodeMessage(int what, int arg1)
    {
        get().onNodeMessage(what, arg1);
    }

    @Override
    public void
    onSinkPortLinkEndOfStream(int sinkPort)
    {
        try {
            get().onHostMessage(1, sinkPort);
        } catch (Exception e) {
            Log.fe("DefaultMediaNodeHost", "Node(%d, %s) onSinkPortLinkEndOfStream", e, id, name);
        }
    }

    @Override
    public int
    sendCommand(int opcode, int param1, int param2)
    {
        return get().sendCommand(opcode, param1, param2);
    }

    @Override
    public void
    sendEndOfStream()
    {
        try {
            get().onHostMessage(1, -1);
        } catch (Exception e) {
            Log.fe("DefaultMediaNodeHost", "Node(%d, %s) sendEndOfStream", e, id, name);
        }
    }

    @Override
    public void
    release()
    {
        try {
            get().close();
        } catch (IOException e) {
            Log.fe("DefaultMediaNodeHost", "Node(%d, %s) close", e, id, name);
        }
    }

}
