/*
 * Records one connection in the media graph: the source and sink holders, the port index on each
 * side, and a mutable bit set of link state. Bits are only ever added here, never cleared, and
 * getNeighbor walks from one end of the link to the other.
 */
package com.taobao.drabelor.mediafw.impl;

/**
 * Internal data of a media graph.
 */
class DefaultMediaNodeLink
{
    public final DefaultNodeHolder<?> source;

    public final DefaultNodeHolder<?> sink;

    public final int sourceIndex;

    public final int sinkIndex;

    public int state;

    public
    DefaultMediaNodeLink(
        DefaultNodeHolder<?> source,
        int sourceIndex,
        DefaultNodeHolder<?> sink,
        int sinkIndex)
    {
        this.source = source;
        this.sourceIndex = sourceIndex;
        this.sink = sink;
        this.sinkIndex = sinkIndex;
    }

    public boolean
    hasStatusBit(int value)
    {
        // True when the AND of value and state is positive.
        return (value & this.state) > 0;
    }

    public boolean
    isSink(DefaultNodeHolder<?> node)
    {
        return this.sink == node;
    }

    public boolean
    isSource(DefaultNodeHolder<?> node)
    {
        return this.source == node;
    }

    public void
    setStatusBit(int value)
    {
        this.state |= value;
    }

    public DefaultNodeHolder<?>
    getNeighbor(DefaultNodeHolder<?> node)
    {
        // Any node that is not the sink, including one on neither end, yields the sink.
        return isSink(node) ? source : sink;
    }

}
