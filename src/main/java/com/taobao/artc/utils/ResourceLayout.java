/*
 * Describes how fixed-size records are laid out in a byte buffer: a list of accessors, each with a
 * semantic id, name, type, component count and byte offset, plus a stride between records. Builder
 * collects accessors in call order, and get() freezes them into a ResourceLayout. Its constructor
 * flattens them into an int array holding four entries per accessor and a parallel name array. The
 * static lookup helpers work on those flat arrays, so callers fetch them with getIntegerCache and
 * getStringCache and then search by name or semantic to get an accessor index.
 */
package com.taobao.artc.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ResourceLayout {

    static {
        ReportUtil.addClassCallTime(1559889810);
    }

    /**
     * Describes a single accessor.
     */
    public static final class Accessor {
        static {
            ReportUtil.addClassCallTime(1305106233);
        }

        public String name;
        /**
         * The semantic is the id that findAccessorBySemantic matches; the offset is a byte offset
         * inside one record, to which readers add index times stride.
         */
        public int semantic;
        public int type;
        public int count; //1,2,3,4,...
        public int offset;
    }

    /**
     * 用于创建动态配置的Layout结构
     */
    public static class Builder {
        static {
            ReportUtil.addClassCallTime(1035021417);
        }

        public final ArrayList<Accessor> list;
        /**
         * Byte distance between consecutive records; it stays 0 unless setStride is called.
         */
        public int stride;

        /**
         * An accessor for a 2D float vector.
         */
        public Builder add2fv(int semantic, int count, int offset) {
            // Unlike the other shorthand helpers, this one passes the caller's count through.
            return add(semantic, null, 0, count, offset);
        }

        public Builder add1i(int semantic, int offset) {
            // Each shorthand helper records a nameless accessor with type 0 and count 1 at the
            // given offset.
            return add(semantic, null, 0, 1, offset);
        }

        public Builder add1f(int semantic, int offset) {
            return add(semantic, null, 0, 1, offset);
        }

        public Builder add3f(int semantic, int offset) {
            return add(semantic, null, 0, 1, offset);
        }

        public Builder add4i(int semantic, int offset) {
            return add(semantic, null, 0, 1, offset);
        }

        public Builder(){
            list = new ArrayList<Accessor>();
        }

        public ResourceLayout get() {
            return new ResourceLayout(this);
        }

        public Builder add(int semantic, String name, int type, int count, int offset) {
            Accessor accessor = new Accessor();
            accessor.semantic = semantic;
            accessor.name = name;
            accessor.type = type;
            accessor.count = count;
            accessor.offset = offset;
            list.add(accessor);
            return this;
        }

        public Builder setStride(int stride){
            this.stride = stride;
            return this;
        }
    }

    // The values in the "icache" map to:
    // 0SEMANTIC
    // 1TYPE
    // 2COUNT
    // 3OFFSET
    private final int stride;
    private final Accessor[] accessorList;
    private final int[] icache;
    private final String[] scache;

    public ResourceLayout(Builder builder) {
        stride = builder.stride;
        final ArrayList<Accessor> list = builder.list;
        final int count = list.size();
        accessorList = list.toArray(new Accessor[0]);
        int i = 0, j = 0;
        // Accessor i occupies slots 4i to 4i+3, so in a layout of three accessors the second one's
        // offset sits at icache[7].
        int[] icache = new int[count * 4];
        String[] scache = new String[count];
        while (i < count) {
            Accessor accessor = list.get(i);
            scache[i] = accessor.name;
            j = 4 * i;
            icache[j + 0] = accessor.semantic;
            icache[j + 1] = accessor.type;
            icache[j + 2] = accessor.count;
            icache[j + 3] = accessor.offset;
            ++i;
        }
        this.icache = icache;
        this.scache = scache;
    }

    public int[] getIntegerCache() {
        return icache;
    }

    public int getStride() {
        return stride;
    }

    public String[] getStringCache() {
        return scache;
    }

    public static int findAccessorByName(String[] scache, String name) {
        for (int i = 0; i < scache.length; ++i) {
            if (scache[i].equals(name))
                return i;
        }
        return -1;
    }

    /**
     * Checks only the semantic slot of each four-int group and returns the first matching index,
     * or -1; when 257 is added first, searching for 257 yields 0.
     */
    public static int findAccessorBySemantic(int[] icache, int semantic) {
        for (int index = 0; index < icache.length / 4; ++index) {
            if (semantic == icache[index * 4 + 0])
                return index;
        }
        return -1;
    }

    public static String getName(String[] scache, int accessor) {
        return scache[accessor];
    }

    public static int getOffset(int[] icache, int accessor) {
        return icache[accessor * 4 + 3];
    }
}
