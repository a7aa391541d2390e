/*
 * Maps strings to longs in a HashMap and serializes them as a varint count, then for each entry a
 * string key followed by an 8-byte long. Wire order follows the HashMap's iteration order. A null
 * Long is stored as 0 and a missing key reads as 0, so the two look the same to get.
 */
package com.qiyukf.nimlib.push.packet.marshal;

import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StrLongMap implements Marshallable {
    public Map<String, Long> strLongMap = new HashMap();

    static {
        ReportUtil.addClassCallTime(-238423844);
        ReportUtil.addClassCallTime(-2051105099);
    }

    public StrLongMap() {
    }

    public static StrLongMap unpack(Unpack in) {
        StrLongMap ret = new StrLongMap();
        ret.unmarshal(in);
        return ret;
    }

    @Override
    public void marshal(Pack out) {
        out.putVarInt(this.strLongMap.size());

        String key;
        // The loop's update clause writes each key's long after the key's string, giving key and
        // value pairs.
        for(Iterator keys = this.iterator(); keys.hasNext(); out.putLong(this.get(key))) {
            key = (String)keys.next();
            out.putString(key);
        }

    }

    @Override
    public void unmarshal(Unpack in) {
        int len = in.popVarInt();

        for(int i = 0; i < len; ++i) {
            // Java evaluates arguments left to right, so the string is popped before the long,
            // matching the order marshal writes them.
            this.put(in.popString(), in.popLong());
        }

    }

    public boolean equals(StrLongMap nl) {
        return this.strLongMap.equals(nl.strLongMap);
    }

    public Iterator<String> iterator() {
        return this.strLongMap.keySet().iterator();
    }

    public long get(String nickName) {
        Long l = this.strLongMap.get(nickName);
        return l == null ? 0L : l;
    }

    public void put(String nickName, Long status) {
        this.strLongMap.put(nickName, status == null ? 0L : status);
    }

    public int size() {
        return this.strLongMap.size();
    }
}
