/*
 * Encodes and decodes a binary packet: five fixed bytes of bit-packed fields, then header, body
 * and biz sections, each preceded by a two-byte length written low byte first. The static offset
 * helpers locate each length field from a start position plus the header and body lengths, so
 * those lengths must be known before later offsets are asked for. write builds one packet; parse
 * splits a buffer into consecutive packets.
 */
package com.taobao.powermsg.common.protocol;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class DataProtocol {
    public byte mqttMsgType;
    public byte dupFlag;
    public byte qosLevel;
    public byte retain;

    public byte version;
    public byte serializeType;

    public byte type;
    public byte sysCode;

    public byte typeVersion;

    public int namespace;

    public int headerLength;
    public int bodyLength;
    public int bizLength;

    public byte[] protocolData;

    static {
        ReportUtil.addClassCallTime(1167548405);
    }

    public DataProtocol(){
    }

    public DataProtocol(int mqttMsgType, int dupFlag, int qosLevel, int retain, int version, int serializeType, int sysCode, int type, int typeVersion, int namespace){
        this.mqttMsgType = (byte)mqttMsgType;
        this.dupFlag = (byte)dupFlag;
        this.qosLevel = (byte)qosLevel;
        this.retain = (byte)retain;
        this.version = (byte)version;
        this.serializeType = (byte)serializeType;
        this.sysCode = (byte)sysCode;
        this.type = (byte)type;
        this.typeVersion = (byte)typeVersion;
        this.namespace = namespace;

    }

    public static int getHeaderLengthOffset(int initOffset){
        int firstFixdLength = 5;
        return initOffset + firstFixdLength;
    }

    /**
     * Skips the header length bytes and the header; start 0 with headerLength 3 gives 5+2+3 = 10.
     */
    public static int getBodyLengthOffset(int initOffset, DataProtocol dataProtocol){
        return getHeaderLengthOffset(initOffset)+1+dataProtocol.headerLength+1;
    }

    /**
     * Continuing with bodyLength 4: 10+2+4 = 16.
     */
    public static int getBizLengthOffset(int initOffset, DataProtocol dataProtocol){
        return getBodyLengthOffset(initOffset,dataProtocol)+1+dataProtocol.bodyLength+1;
    }

    /**
     * Maps a signed byte to 0..255, e.g. -1 becomes 255.
     */
    public int changeByte(int b){
        return b<0?b+256:b;
    }

    /**
     * Sets the three length fields as a side effect, null counting as 0; lengths 3, 4 and 0 give
     * 16+2+0 = 18.
     */
    private int getTotalDataLength(byte[] headerByte, byte[] bodytByte, byte[] bizByte){
        headerLength = headerByte==null?0:headerByte.length;
        bodyLength = bodytByte==null?0:bodytByte.length;
        bizLength = bizByte==null?0:bizByte.length;
        return getBizLengthOffset(0,this)+1+bizLength+1;
    }

    public static List<DataProtocol> parse(byte[] data){
        List<DataProtocol> dataProtocols = new ArrayList<DataProtocol>();
        int offset = 0;
        while(offset<data.length){ //循环解析数据包
            DataProtocol dataProtocol = new DataProtocol();
            int oldOffset = offset;
            int remaining = data.length - oldOffset;
            // Seven bytes (the fixed prefix plus the header length field) are needed first; a
            // shorter tail ends parsing and is left out of the result.
            if(remaining < getHeaderLengthOffset(0)+2){
                break;
            }
            // Retain is bit 0, QoS bits 1-2, dup bit 3 and message type the top four bits; masking
            // after the shift drops sign extension.
            dataProtocol.retain = (byte)(data[offset]&0x01);
            dataProtocol.qosLevel = (byte)((data[offset]>>1)&0x03);
            dataProtocol.dupFlag = (byte)((data[offset]>>3)&0x01);
            dataProtocol.mqttMsgType = (byte)((data[offset]>>4)&0x0F);
            offset++;

            dataProtocol.serializeType = (byte)(data[offset]&0x07);
            dataProtocol.version = (byte)((data[offset]>>3)&0x1F);
            offset++;

            dataProtocol.type = (byte)(data[offset]&0x1F);
            dataProtocol.sysCode = (byte)((data[offset]>>5)&0x07);
            offset++;

            dataProtocol.typeVersion = (byte)((data[offset]>>3)&0x1F);
            // The low three bits of the fourth byte times 256 plus the fifth byte, so 0 to 2047;
            // the pre-increment moves onto the fifth byte.
            dataProtocol.namespace = dataProtocol.changeByte(data[offset]&0x07)*256+ dataProtocol.changeByte(data[++offset]);
            offset++;

            // Later reads use positions computed from oldOffset, not the running offset.
            dataProtocol.headerLength = dataProtocol.changeByte(data[getHeaderLengthOffset(oldOffset)])+dataProtocol.changeByte(data[getHeaderLengthOffset(oldOffset)+1])*256;
            // Each check compares offsets from 0 with the bytes remaining, so a length field is
            // read only when it lies inside the buffer.
            if(getBodyLengthOffset(0, dataProtocol)+2 > remaining){
                break;
            }
            dataProtocol.bodyLength = dataProtocol.changeByte(data[getBodyLengthOffset(oldOffset, dataProtocol)])+dataProtocol.changeByte(data[getBodyLengthOffset(oldOffset, dataProtocol)+1])*256;
            if(getBizLengthOffset(0, dataProtocol)+2 > remaining){
                break;
            }
            dataProtocol.bizLength = dataProtocol.changeByte(data[getBizLengthOffset(oldOffset, dataProtocol)])+dataProtocol.changeByte(data[getBizLengthOffset(oldOffset, dataProtocol)+1])*256;
            // protocolData copies the whole raw packet, prefix and length fields included; the
            // next packet starts right after it.
            int packetLength = getBizLengthOffset(0, dataProtocol)+1+dataProtocol.bizLength+1;
            if(packetLength > remaining){
                break;
            }

            dataProtocol.protocolData = new byte[packetLength];
            System.arraycopy(data, oldOffset, dataProtocol.protocolData, 0, packetLength);
            offset = oldOffset + packetLength;
            dataProtocols.add(dataProtocol);

        }
        return dataProtocols;
    }

    public byte[] write(byte[] headerByte, byte[] bodytByte, byte[] bizByte){
        // Must run first: the offset helpers below read the length fields it sets.
        int dataLength = getTotalDataLength(headerByte,bodytByte,bizByte);
        byte[] data = new byte[dataLength];

        // Uses the same bit positions parse reads; the low-bit fields are OR-ed in unmasked.
        data[0] = (byte)((mqttMsgType<<4)&0xF0);
        data[0] |= (byte)((dupFlag<<3)&0xF8);
        data[0] |= (byte)((qosLevel<<1)&0xFE);
        data[0] |= retain;

        data[1] = (byte)((version<<3)&0xF8);
        data[1] |= serializeType;

        data[2] = (byte)((sysCode<<5)&0xE0);
        data[2] |= type;

        data[3] = (byte)((typeVersion<<3)&0xF8);
        data[3] |= (byte)(namespace/256);
        data[4] = (byte)(namespace%256);

        data[getHeaderLengthOffset(0)+1] = (byte)(headerLength/256);
        data[getHeaderLengthOffset(0)] = (byte)(headerLength%256);

        data[getBodyLengthOffset(0, this)+1] = (byte)(bodyLength/256);
        data[getBodyLengthOffset(0, this)] = (byte)(bodyLength%256);

        data[getBizLengthOffset(0, this)+1] = (byte)(bizLength/256);
        data[getBizLengthOffset(0, this)] = (byte)(bizLength%256);

        // Empty or null sections are skipped, so a null array is never copied.
        if(headerLength!=0){
            System.arraycopy(headerByte, 0, data, getHeaderLengthOffset(0)+2, headerLength);
        }

        if(bodyLength!=0){
            System.arraycopy(bodytByte, 0, data, getBodyLengthOffset(0, this)+2, bodyLength);
        }

        if(bizLength!=0){
            System.arraycopy(bizByte, 0, data, getBizLengthOffset(0, this)+2, bizLength);
        }

        return data;
    }

}
