/*
 * Deprecated drawing track that adds a source URI and an indexed parameter list. The list's length
 * is set through setParameterCount before values are stored by index.
 */
package com.taobao.tixel.dom.nle;

import com.taobao.tixel.dom.v1.DrawingTrack;

@Deprecated
public interface AnimationTrack extends DrawingTrack {
    String getSourceUri();

    Object getParameter(final int index);

    void setSourceUri(final String sourceUri);

    void setParameterCount(final int parameterCount);

    void setParameter(final int index, final Object parameter);
}
