/*
 * Contract for a closeable node in a media pipeline, covering lifecycle calls, command and message
 * delivery, and the linking of numbered source and sink ports to ports of other nodes.
 */
package com.taobao.drabelor.mediafw;

import java.io.Closeable;

public interface MediaNode extends Closeable {

  /**
   * Three stable states, plus one value for each direction of transition between neighbouring
   * stable states.
   */
  enum State {
    LOADED,
    IDLE,
    EXECUTING,

    LOADED_TO_IDLE,
    IDLE_TO_LOADED,
    IDLE_TO_EXECUTING,
    EXECUTING_TO_IDLE,
  }

  int realize() throws Throwable;

  int unrealize() throws Throwable;

  int start() throws Throwable;

  int stop() throws Throwable;

  /**
   * Sends a command to the MediaNode.
   */
  int sendCommand(int command, int arg1, int arg2);

  ProducerPort getSourcePort(
    int portIndex);

  ConsumerPort getSinkPort(
    int portIndex);

  void setSourcePortLink(
    int sourcePortIndex,
    ConsumerPort sinkPort)
    throws IndexOutOfBoundsException, ClassCastException;

  void setSinkPortLink(
    int sinkPortIndex,
    ProducerPort sourcePort)
    throws IndexOutOfBoundsException, ClassCastException;

  void onNodeMessage(
    int messageType,
    int arg0);

  void onHostMessage(
    int messageType,
    int arg0);
}
