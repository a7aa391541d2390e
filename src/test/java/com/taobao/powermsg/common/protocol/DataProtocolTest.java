/*
 * Round-trip tests for DataProtocol packets and their nano protobuf header. One test writes two
 * packets, appends two stray bytes, and parses the stream back. It checks the flag fields and
 * lengths, and cuts the header out of the saved packet bytes to decode it again. The other test
 * shows how unset header fields read back.
 */
package com.taobao.powermsg.common.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.protobuf.nano.MessageNano;
import com.taobao.powermsg.common.protocol.header.nano.HeaderV1;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class DataProtocolTest {

    /**
     * The result is a copy of a with b's bytes appended after a.length.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    @Test
    public void aWrittenPacketParsesBackWithItsFlagsAndProtobufHeader() throws Exception {
        HeaderV1.Header header = new HeaderV1.Header();
        header.topic = "live_room_42";
        header.priority = 3;
        header.config = new HeaderV1.Header.Config();
        header.config.delayRate = 7;
        byte[] headerBytes = MessageNano.toByteArray(header);
        byte[] body = {9, 8, 7};

        // The asserts below read these arguments back as mqttMsgType 3, dupFlag 1, qosLevel 2,
        // retain 1, sysCode 5, type 17 and namespace 1500.
        byte[] packet = new DataProtocol(3, 1, 2, 1, 1, 2, 5, 17, 2, 1500)
                .write(headerBytes, body, null);
        // A second packet follows, then a truncated third that is dropped.
        byte[] stream = concat(concat(packet, new DataProtocol(1, 0, 0, 0, 1, 0, 0, 1, 0, 7)
                .write(null, null, new byte[]{1})), new byte[]{0x30, 0x08});

        List<DataProtocol> parsed = DataProtocol.parse(stream);
        // The two trailing bytes do not make up a whole packet, so only two packets come back.
        assertEquals(2, parsed.size());
        DataProtocol first = parsed.get(0);
        assertEquals(3, first.mqttMsgType);
        assertEquals(1, first.dupFlag);
        assertEquals(2, first.qosLevel);
        assertEquals(1, first.retain);
        assertEquals(17, first.type);
        assertEquals(5, first.sysCode);
        assertEquals(1500, first.namespace);
        assertEquals(headerBytes.length, first.headerLength);
        assertEquals(3, first.bodyLength);
        assertEquals(0, first.bizLength);
        // protocolData holds exactly the first packet's written bytes, which lets the header be
        // cut from it below.
        assertArrayEquals(packet, first.protocolData);

        // The header bytes start two bytes after getHeaderLengthOffset(0) and run for headerLength
        // bytes.
        byte[] readHeader = Arrays.copyOfRange(first.protocolData, DataProtocol.getHeaderLengthOffset(0) + 2,
                DataProtocol.getHeaderLengthOffset(0) + 2 + first.headerLength);
        HeaderV1.Header back = HeaderV1.Header.parseFrom(readHeader);
        assertEquals("live_room_42", back.topic);
        assertEquals(3, back.priority);
        assertEquals(7, back.config.delayRate);
        // The second packet carried only a one-byte third part, which is read back as bizLength.
        assertEquals(1, parsed.get(1).bizLength);
    }

    @Test
    public void anUnsetConfigIsNotWrittenAndReadsBackAsNull() throws Exception {
        HeaderV1.Header header = new HeaderV1.Header();
        header.messageId = "m1";
        HeaderV1.Header back = HeaderV1.Header.parseFrom(MessageNano.toByteArray(header));
        assertEquals("m1", back.messageId);
        // Nano protobuf leaves an unset message field null and reads an unset string as "".
        assertNull(back.config);
        assertEquals("", back.topic);
    }
}
