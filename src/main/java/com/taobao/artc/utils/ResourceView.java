/*
 * Wraps a byte buffer of fixed-stride records and reads or writes fields through the accessors of
 * a ResourceLayout. Callers resolve an accessor index once with findAccessor, and getOffset then
 * turns accessor plus record index into a byte position for the typed read and write methods.
 * Absolute get and put calls leave the buffer position alone. The vector and four-int methods
 * first clear the buffer or its float view and then move the position, so they share and overwrite
 * that cursor.
 */
package com.taobao.artc.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class ResourceView implements Closeable{

    public final static ResourceView EMPTY;

    static {
        ReportUtil.addClassCallTime(-1258405619);
        // EMPTY has no storage, an empty layout and count 0, so isEmpty reports true.
        final ResourceLayout.Builder builder = new ResourceLayout.Builder();
        final ResourceLayout layout    = builder.get();
        final ByteBuffer     storage   = null;
        final int            primitive = 0;
        EMPTY = new ResourceView(storage, primitive, layout);
    }

    private final int[] icache;

    private final String[] scache;

    private final int stride;

    private ByteBuffer storage;
    private FloatBuffer floatStorage;

    private int count;

    public ResourceView(ByteBuffer storage, int count, ResourceLayout layout) {
        this.storage = storage;
        // The float view shares the same bytes, so float positions are byte offsets divided by 4.
        this.floatStorage = storage==null? null : storage.asFloatBuffer();

        this.stride = layout.getStride();

        this.count = count;

        this.icache = layout.getIntegerCache();
        this.scache = layout.getStringCache();
    }

    public int findAccessor(int semantic) {
        return ResourceLayout.findAccessorBySemantic(icache, semantic);
    }

    public int getCount() {
        return count;
    }

    public int getOffset(int accessor, int index) {
        // NOTE: Explicitly not range-checking the index.
        return (index * stride) + ResourceLayout.getOffset(icache, accessor);
    }

    public ByteBuffer getStorage() {
        if (storage != null) ((Buffer) storage).clear();
        return this.storage;
    }

    /**
     * Clears the float view, moves it to offset/4 and reads term.length floats; a byte offset that
     * is not a multiple of 4 rounds down to the previous float.
     */
    public void getfv(int offset, float[] term) {
        ((Buffer) floatStorage).clear();
        ((Buffer) floatStorage).position(offset / 4);
        floatStorage.get(term);
    }

    public int geti(int offset, int index) {
        return storage.getInt(offset + index * 4);
    }

    public int findAccessor(String name) {
        return ResourceLayout.findAccessorByName(scache, name);
    }

    public int findOffset(int semantic, int index) {
        return getOffset(findAccessor(semantic), index);
    }

    public boolean isEmpty() {
        return count == 0;
    }


    public float readf(int accessor, int index, int component) {
        int offset = getOffset(accessor, index);
        offset += component * 4;
        return storage.getFloat(offset);
    }

    public void readv(int accessor, int index, int size, ByteBuffer dst) {

        int offset = getOffset(accessor, index);

        ((Buffer) storage).clear();
        ((Buffer) storage).position(offset);

        ((Buffer) storage).limit(size + offset);

        // Because the limit is offset plus size, put copies exactly size bytes, and storage keeps
        // that position and limit until the next clear.
        dst.put(storage);

    }

    public void write1f(int accessor, int index, float term) {
        int offset;
        offset = getOffset(accessor, index);
        storage.putFloat(offset, term);
    }

    public void write1i(int accessor, int index, int term) {
        final int offset = getOffset(accessor, index);
        storage.putInt(offset, term);
    }

    public void write4i(int accessor, int index, int x, int y, int z, int w) {
        ((Buffer) storage).clear();
        int offset = getOffset(accessor, index);
        ((Buffer) storage).position(offset);
        // These relative puts move the position forward by 16 bytes across the four ints.
        storage.putInt(x);
        storage.putInt(y);
        storage.putInt(z);
        storage.putInt(w);

    }

    public void writefv(int accessor, int index, float[] term) {
        ((Buffer) floatStorage).clear();
        int offset = getOffset(accessor, index);
        ((Buffer) floatStorage).position(offset / 4);
        floatStorage.put(term);
    }

    @Override
    public void close() {
        // Only drops the buffer reference and zeroes count, so isEmpty then reports true.
        storage = null;
        count = 0;
    }
}
