/*
 * Strategy that loads one kind of request and reports through ImageResult.
 */
package com.taobao.ifimage;

public interface ImageRequestHandler<T extends ImageRequest> {

    void handleRequest(T request, ImageResult imageResult);

}
