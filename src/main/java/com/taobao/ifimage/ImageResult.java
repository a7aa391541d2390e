/*
 * Callback through which a handler reports a loaded image or a failure.
 */
package com.taobao.ifimage;

public interface ImageResult {

    void success(FlutterImage frameImage, boolean shouldOnlyPaintOnce);

    void failed();

}
