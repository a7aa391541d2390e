// Stand-in for the Phenix image-loading SDK of Taobao (com.taobao.phenix): encoded image bytes
// that a local scheme handler answers with.
package com.taobao.phenix.entity;

public class ResponseData {
    public final byte[] data;
    public final int offset;
    public final int length;

    public ResponseData(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }
}
