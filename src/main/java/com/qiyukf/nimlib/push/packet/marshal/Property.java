/*
 * Holds int keys mapped to string values in a SparseArray, which keeps its keys in ascending
 * order. It serializes as a varint entry count followed by a varint key and a string for each
 * entry. Numeric values are stored as decimal strings and parsed when read, giving 0 when a key is
 * missing or its value cannot be parsed.
 */
package com.qiyukf.nimlib.push.packet.marshal;

import android.util.SparseArray;

import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Property implements Marshallable {
    public SparseArray<String> props = new SparseArray();

    static {
        ReportUtil.addClassCallTime(1372420130);
        ReportUtil.addClassCallTime(-2051105099);
    }

    @Override
    public void marshal(Pack out) {
        // Entries are written in index order, that is by ascending key, so equal contents produce
        // identical bytes.
        out.putVarInt(this.props.size());

        for(int i = 0; i < this.props.size(); ++i) {
            out.putVarInt(this.props.keyAt(i));
            out.putString(this.props.valueAt(i));
        }

    }

    @Override
    public void unmarshal(Unpack in) {
        int count = in.popVarInt();

        for(int i = 0; i < count; ++i) {
            int k = in.popVarInt();
            String v = in.popString();
            // Goes through put, so a repeated key keeps the last value read.
            this.put(k, v);
        }

    }

    /**
     * Both arrays keep their keys sorted, so comparing entry by entry at the same index compares
     * the whole contents. This is an overload and not an override of Object.equals, so hash-based
     * collections still compare Property objects by identity.
     */
    public boolean equals(Property another) {
        if (this.size() != another.size()) {
            return false;
        } else {
            for(int i = 0; i < this.size(); ++i) {
                if (this.ketAt(i) != another.ketAt(i) || !this.valueAt(i).equals(another.valueAt(i))) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Returns the key at sorted index i, which must lie in 0 to size() - 1.
     */
    public int ketAt(int i) {
        return this.props.keyAt(i);
    }

    public String valueAt(int i) {
        return this.props.valueAt(i);
    }

    public String get(int key) {
        return this.props.get(key);
    }

    public void put(int key, String value) {
        if (value != null) {
            this.props.put(key, value);
        }

    }

    /**
     * Returns 0 for a missing key, an empty value or a value that does not parse, so "12a" gives
     * 0; getLong follows the same rules.
     */
    public int getInteger(int key) {
        String val = this.props.get(key);
        int ret = 0;
        if (val != null && !val.equals("")) {
            try {
                ret = Integer.parseInt(val);
            } catch (Exception e) {
                ;
            }

            return ret;
        } else {
            return ret;
        }
    }

    public void put(int key, int value) {
        this.props.put(key, String.valueOf(value));
    }

    public long getLong(int key) {
        String val = this.props.get(key);
        long ret = 0L;
        if (val != null && !val.equals("")) {
            try {
                ret = Long.parseLong(val);
            } catch (Exception e) {
                ;
            }

            return ret;
        } else {
            return ret;
        }
    }

    public void put(int key, long value) {
        this.props.put(key, String.valueOf(value));
    }

    public int size() {
        return this.props.size();
    }

    public void clear() {
        this.props.clear();
    }

    /**
     * Copies each entry into a new SparseArray, so later puts or removes on either object leave
     * the other unchanged.
     */
    public Property duplicate() {
        Property another = new Property();

        for(int i = 0; i < this.props.size(); ++i) {
            another.put(this.props.keyAt(i), this.props.valueAt(i));
        }

        return another;
    }

    public void remove(int k) {
        this.props.remove(k);
    }

    /**
     * Entries from a overwrite values under the same keys here; keys present only in this object
     * are kept.
     */
    public void merge(Property a) {
        for(int i = 0; i < a.size(); ++i) {
            this.props.put(a.props.keyAt(i), a.props.valueAt(i));
        }

    }

    @Override
    public String toString() {
        return this.props.toString();
    }

    public boolean contains(int key) {
        return this.props.indexOfKey(key) >= 0;
    }
}
