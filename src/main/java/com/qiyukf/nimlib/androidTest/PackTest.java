/*
 * Round-trip tests for the binary packing layer: each helper writes one value with Pack, builds an
 * Unpack over the same buffer, reads the value back and asserts it matches. The cases cover fixed
 * ints, varints, strings, length-prefixed byte arrays, raw bytes, Property maps and a composite
 * PackData record. PackData's pack and unpack must use the same field order, because the buffer
 * carries no field names. A null string or null byte array passes when it comes back empty.
 */
package com.qiyukf.nimlib.androidTest;

import android.test.InstrumentationTestCase;
import android.text.TextUtils;

import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.qiyukf.nimlib.push.packet.pack.PackHelper;
import com.qiyukf.nimlib.push.packet.pack.Unpack;

import java.util.ArrayList;
import java.util.List;

public class PackTest extends InstrumentationTestCase {

    /**
     * The smallest case: one int is written and must be the first value popped from the same
     * buffer.
     */
    public void testInt() {
        Pack pack = new Pack();
        pack.putInt(1);

        Unpack unpack = new Unpack(pack.getBuffer());
        assertTrue(unpack.popInt() == 1);
    }

    public void testString() {
        str("111");
        str("dff");
        str(null);
        str("");
    }

    /**
     * The nested calls check 100, 10 000, 1 000 000 and 100 000 000 in turn, so the varint must
     * encode multi-byte values; all of them stay below the int maximum.
     */
    public void testVarInt() {
        // each round trip returns its value, which is scaled for the next one
        varInt(varInt(varInt(varInt(100) * 100) * 100) * 100);
    }

    /**
     * Checks an empty Property, one with keys 1, 44 and 155, and one with a negative key, -1.
     */
    public void testProperty() {
        Property property = new Property();
        property(property);

        property = new Property();
        property.put(1, "afdad");
        property.put(44, "afdad");
        property.put(155, "afdad");
        property(property);

        Property another = new Property();
        another.put(-1, "adfa");
        property(another);
    }

    /**
     * Checks a null array, an empty array and ten zero bytes.
     */
    public void testBytes() {
        bytes(null);
        bytes(new byte[]{});
        bytes(new byte[10]);
    }

    /**
     * There is no null case here, because raw bytes are read back with an explicit count.
     */
    public void testRaw() {
        raw(new byte[]{});
        raw(new byte[10]);
    }

    /**
     * Whole-record round trip: the result is checked through PackData.equals, not field by field.
     */
    public void testComposed() {
        PackData pack = genTestData();
        Pack packed = pack.pack();
        Unpack unpack = new Unpack(packed.getBuffer());
        PackData unpacked = new PackData();
        unpacked.unpack(unpack);

        assertEquals(pack, unpacked);
    }

    /**
     * Returns its argument unchanged so that testVarInt can chain calls and scale each result for
     * the next round.
     */
    private int varInt(int value) {
        Pack pack = new Pack();
        pack.putVarInt(value);

        Unpack unpack = new Unpack(pack.getBuffer());
        assertTrue(unpack.popVarInt() == value);
        return value;
    }

    private void str(String value) {
        Pack pack = new Pack();
        pack.putString(value);

        Unpack unpack = new Unpack(pack.getBuffer());
        String unpacked = unpack.popString();
        // A null input passes when it pops back as an empty string; otherwise TextUtils.equals
        // decides, and it treats two nulls as equal.
        if (value == null && unpacked.length() == 0 || TextUtils.equals(value, unpacked)) {
            assertTrue(true);
        } else {
            assertTrue(false);
        }
    }

    /**
     * Property is packed as a marshallable and read back with PackHelper, so the check depends on
     * Property.equals.
     */
    private void property(Property property) {
        Pack pack = new Pack();
        pack.putMarshallable(property);

        Unpack unpack = new Unpack(pack.getBuffer());
        Property unmarshalled = PackHelper.unpackProperty(unpack);

        assertTrue(unmarshalled.equals(property));
    }

    /**
     * Only presence and length are asserted, not byte content; a null input must come back as a
     * zero-length array.
     */
    private void bytes(byte[] value) {
        Pack pack = new Pack();
        pack.putVarbin(value);

        Unpack unpack = new Unpack(pack.getBuffer());
        byte[] unpacked = unpack.popVarbin();
        if (value == null && unpacked.length == 0) {
            assertTrue(true);
        } else if (value == null && unpacked != null || value != null && unpacked == null) {
            assertTrue(false);
        } else if (value.length != value.length) {
            assertTrue(false);
        } else {
            assertTrue(value.length == unpacked.length);
        }
    }

    private void raw(byte[] value) {
        Pack pack = new Pack();
        pack.putRaw(value);

        Unpack unpack = new Unpack(pack.getBuffer());
        // The count passed to popRaw is unpack.length(), which reads the raw bytes back as the
        // whole buffer this helper filled.
        byte[] unpacked = unpack.popRaw(unpack.length());
        if (value == null && unpacked.length == 0) {
            assertTrue(true);
        } else if (value == null && unpacked != null || value != null && unpacked == null) {
            assertTrue(false);
        } else if (value.length != value.length) {
            assertTrue(false);
        } else {
            assertTrue(value.length == unpacked.length);
        }
    }

    /**
     * Fills every PackData field with a known value, including two Property entries and two list
     * strings.
     */
    private PackData genTestData() {
        PackData d = new PackData();
        d.i = 1;
        d.integer = 2;
        d.l = 3;
        d.L = 4L;
        d.str = "test str";
        d.property = new Property();
        d.property.put(1, "1");
        d.property.put(2, "2");
        d.strList = new ArrayList<String>();
        d.strList.add("11");
        d.strList.add("22");

        return d;
    }

    /**
     * Test record mixing primitives, boxed numbers, a string, a Property and a string list, used
     * to check that mixed values round-trip through one buffer.
     */
    private class PackData {
        private int i;
        private Integer integer;
        private long l;
        private Long L;
        private String str;
        private Property property;
        private List<String> strList;

        public Pack pack() {
            Pack pack = new Pack();
            pack.putInt(i);
            // The boxed Integer and Long are auto-unboxed when packed, so a null in either field
            // would throw NullPointerException.
            pack.putInt(integer);
            pack.putLong(l);
            pack.putLong(L);
            pack.putString(str);
            pack.putMarshallable(property);
            // The list is written through PackHelper and is read back by unpackStrings in unpack.
            PackHelper.packCollection(pack, strList);

            return pack;
        }

        /**
         * Pops values in exactly the order pack wrote them; swapping two lines would misread every
         * value after the swap.
         */
        public void unpack(Unpack unpack) {
            i = unpack.popInt();
            integer = unpack.popInt();
            l = unpack.popLong();
            L = unpack.popLong();
            str = unpack.popString();
            property = PackHelper.unpackProperty(unpack);
            strList = PackHelper.unpackStrings(unpack);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof PackData)) {
                return false;
            }

            PackData o = (PackData) obj;
            // The string lists are compared by size only, and integer and L must be non-null or
            // equals throws.
            return i == o.i && integer.equals(o.integer) && l == o.l && L.equals(o.L)
                    && TextUtils.equals(str, o.str) && property.equals(o.property)
                    && strList.size() == o.strList.size();
        }
    }
}
