/*
 * Packs collections, maps and boxed values into a Pack, reads string lists, and implements the
 * variable-length integer format: seven bits per byte, lowest group first, with the high bit set
 * on every byte except the last. popVarInt is the reader that Unpack.popVarInt delegates to.
 */
package com.qiyukf.nimlib.push.packet.pack;

import com.qiyukf.nimlib.push.packet.marshal.Marshallable;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PackHelper {
    static {
        ReportUtil.addClassCallTime(-207205727);
    }

    /**
     * Writes the element count and then each element, and writes a null collection as count 0, the
     * same bytes as an empty one.
     */
    public static void packCollection(Pack out, Collection<?> coll) {
        if (coll == null) {
            out.putVarInt(0);
        } else {
            out.putVarInt(coll.size());
            Iterator iter = coll.iterator();

            while(iter.hasNext()) {
                Object o = iter.next();
                packObjectInternal(out, o);
            }
        }

    }

    /**
     * Writes the entry count and then each key followed by its value, in the map's iteration
     * order.
     */
    public static void packMap(Pack out, Map<?, ?> map) {
        if (map == null) {
            out.putVarInt(0);
        } else {
            out.putVarInt(map.size());
            Iterator keys = map.keySet().iterator();

            while(keys.hasNext()) {
                Object o = keys.next();
                Object v = map.get(o);
                packObjectInternal(out, o);
                packObjectInternal(out, v);
            }
        }

    }

    /**
     * Dispatches on runtime type; a nested Collection is written through packCollection, while a
     * nested Map that is not Marshallable throws IllegalArgumentException.
     */
    private static void packObjectInternal(Pack out, Object o) {
        if (o instanceof Integer) {
            out.putInt((Integer)o);
        } else if (o instanceof Short) {
            out.putShort((Short)o);
        } else if (o instanceof Long) {
            out.putLong((Long)o);
        } else if (o instanceof String) {
            out.putString((String)o);
        } else if (o instanceof Marshallable) {
            out.putMarshallable((Marshallable)o);
        } else if (o instanceof Collection) {
            packCollection(out, (Collection)o);
        } else if (o instanceof byte[]) {
            out.putVarbin((byte[])o);
        } else {
            if (!(o instanceof Byte)) {
                throw new IllegalArgumentException("unmarshallable type: " + o.getClass());
            }

            out.putByte((Byte)o);
        }

    }

    public static void packObject(Pack out, byte b) {
        out.putByte(b);
    }

    public static void packObject(Pack out, int i) {
        out.putInt(i);
    }

    public static void packObject(Pack out, long l) {
        out.putLong(l);
    }

    public static Property unpackProperty(Unpack in) {
        Property p = new Property();
        in.popMarshallable(p);
        return p;
    }

    public static List<String> unpackStrings(Unpack in) {
        int len = in.popVarInt();
        // Each string needs at least one byte for its length prefix, so a count above the
        // remaining bytes is rejected before the list is allocated.
        if (len < 0 || len > in.length()) {
            throw new UnpackException();
        }
        List<String> l = new ArrayList(len);

        for(int i = 0; i < len; ++i) {
            l.add(in.popString());
        }

        return l;
    }

    // Decodes a variable-length integer: 7 bits per byte, high bit marks continuation
    public static int bytesToLength(byte[] bytes) {
        // For bytes 0xAC 0x02 the first adds 44 and continues because its high bit is set, and the
        // second adds 2 * 128, giving 300.
        int index = 0;
        int multiplier = 1;
        int len = 0;

        byte b;
        do {
            b = bytes[index];
            len += (b & 127) * multiplier;
            multiplier *= 128;
            ++index;
        } while((b & 128) != 0);

        return len;
    }

    public static byte[] lengthToBytes(int length) {
        int index = 0;
        // Four bytes of seven bits each hold values below 2^28; for 300 the loop writes 44 | 128 =
        // 0xAC and then 2.
        byte[] buf = new byte[4];

        do {
            byte digit = (byte)(length % 128);
            length /= 128;
            if (length > 0) {
                digit = (byte)(digit | 128);
            }

            buf[index++] = digit;
        } while(length > 0);

        byte[] result = new byte[index];
        System.arraycopy(buf, 0, result, 0, index);
        return result;
    }

    /**
     * Counts the bytes lengthToBytes produces: 127 needs 1, while 128 and 300 need 2.
     */
    public static int getByteCount(int length) {
        int byteCount = 0;

        do {
            length /= 128;
            ++byteCount;
        } while(length > 0);

        return byteCount;
    }

    /**
     * popByte throws UnpackException if the input ends in the middle of a number.
     */
    public static int popVarInt(Unpack p) {
        int multiplier = 1;
        int value = 0;

        byte d;
        do {
            d = p.popByte();
            value += (d & 127) * multiplier;
            multiplier *= 128;
        } while((d & 128) != 0);

        return value;
    }
}
