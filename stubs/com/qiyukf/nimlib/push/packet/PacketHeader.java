// Stand-in for the packet header of the Qiyu/NIM IM SDK's binary protocol (com.qiyukf.nimlib.push.packet):
// service id, command id, serial id and result code. The tree does not give the wire layout (its
// PackagePacker is missing); this stand-in writes them in that order (byte, byte, short, short),
// little-endian like the rest of the protocol. No packet goes to a server.
package com.qiyukf.nimlib.push.packet;

import com.qiyukf.nimlib.push.packet.marshal.Marshallable;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.qiyukf.nimlib.push.packet.pack.Unpack;

public class PacketHeader implements Marshallable {
    private byte serviceId;
    private byte commandId;
    private short serialId;
    private short resCode;

    public PacketHeader() {
    }

    public PacketHeader(byte serviceId, byte commandId) {
        this.serviceId = serviceId;
        this.commandId = commandId;
    }

    public byte getServiceId() {
        return serviceId;
    }

    public byte getCommandId() {
        return commandId;
    }

    public short getSerialId() {
        return serialId;
    }

    public void setSerialId(short serialId) {
        this.serialId = serialId;
    }

    public short getResCode() {
        return resCode;
    }

    public void setResCode(short resCode) {
        this.resCode = resCode;
    }

    /** A copy of this header. */
    public PacketHeader duplicate() {
        PacketHeader copy = new PacketHeader(serviceId, commandId);
        copy.serialId = serialId;
        copy.resCode = resCode;
        return copy;
    }

    @Override
    public void marshal(Pack out) {
        out.putByte(serviceId);
        out.putByte(commandId);
        out.putShort(serialId);
        out.putShort(resCode);
    }

    @Override
    public void unmarshal(Unpack in) {
        serviceId = in.popByte();
        commandId = in.popByte();
        serialId = in.popShort();
        resCode = in.popShort();
    }

    @Override
    public String toString() {
        return "PacketHeader{sid=" + serviceId + ", cid=" + commandId + ", serial=" + serialId + ", res=" + resCode + "}";
    }
}
