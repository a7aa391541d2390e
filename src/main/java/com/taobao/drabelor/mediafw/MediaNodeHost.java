package com.taobao.drabelor.mediafw;

import com.taobao.taopai.exception.CalledFromWrongThreadException;

/**
 * A node reports its state, errors, progress, port configuration and end of stream through this
 * host. It also posts messages and callbacks through it.
 */
public abstract class MediaNodeHost {
  /**
   * Returns the ID of this node
   */
  @Deprecated
  public abstract int getID();

  /**
   * Returns the short name of this node
   */
  @Deprecated
  public abstract String getName();

  /**
   * Returns a string describing this node
   */
  public abstract String getLongName();

  public abstract void threadGuard() throws CalledFromWrongThreadException;

  public abstract void onStateChanged(MediaNode.State state);

  public abstract void sendError(
    Throwable ex,
    int source);

  public abstract void sendProgress(float progress);

  public abstract void onSourcePortConfigured(int sourcePortIndex);

  public abstract void onSinkPortConfigured(int sinkPortIndex);

  public abstract void notifySourcePortEndOfStream(
    int sourcePortIndex);

  public abstract void postMessage(
    int messageType,
    int arg0);

  public abstract void postCallback(Runnable callback);
}
