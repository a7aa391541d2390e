/*
 * Carries a framework Packet as-is. Reading wraps the native pointer in a new Packet. Building a
 * native instance uses the Packet from setPacket if set, otherwise one made by the PacketFactory
 * from graph, otherwise returns 0.
 */
package com.taobao.cameralink.manager.model.flowdata;

import com.taobao.cameralink.framework.Graph;
import com.taobao.cameralink.framework.Packet;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CLPacket extends AbsCLPackDataModel {

  private Packet packet;
  /**
   * Consulted only when no packet is set, and it receives the inherited graph at the moment
   * realMakeNativeInstance runs.
   */
  private PacketFactory packetFactory;

  static {
    ReportUtil.addClassCallTime(230607843);
  }

  @Override
  public void fetchDataFromNativeObj() throws Throwable {
    packet = Packet.create(this.getNativePtr());

  }

  @Override
  public long realMakeNativeInstance() throws Throwable {
    if (this.packet != null) {
      return packet.getNativeHandle();
    } else if (this.packetFactory != null){
      return packetFactory.create(graph).getNativeHandle();
    } else {
      return 0;
    }
  }

  @Override
  public void formJson(String json) {

  }

  @Override
  public String toJson() {
    return null;
  }

  public interface PacketFactory {
    Packet create(Graph graph);
  }


  public Packet getPacket() {
    return packet;
  }

  public void setPacket(Packet packet) {
    this.packet = packet;
  }

  public void setPacketFactory(PacketFactory packetFactory) {
    this.packetFactory = packetFactory;
  }
}
